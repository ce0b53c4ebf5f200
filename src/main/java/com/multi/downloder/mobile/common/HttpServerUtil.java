/*
 * Builds HTML browsing pages for files under external storage and streams file bytes as NanoHTTPD
 * responses with ETag and single byte-range support. serveFileBrowser first keeps the requested
 * path inside the external storage root using isInsideDirectory. It then lists a directory as
 * links, or embeds a single file as video, image or audio. Every link and media source points back
 * at the server's own ip-and-port URL followed by the file path. serveFile answers those byte
 * requests, choosing a 206, 416, 304 or 200 response from the Range and If-None-Match headers.
 */
package com.multi.downloder.mobile.common;

import android.os.Environment;
import android.text.TextUtils;

import com.multi.downloder.mobile.MyApplication;
import com.multi.downloder.mobile.utils.UtilMethods;

import fi.iki.elonen.NanoHTTPD;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Map;

class HttpServerUtil {
    private static final String TAG = "HttpServerUtil";

    static String serveFileBrowser(String path) {
        File[] listFiles;
        String html = "<!DOCTYPE html>\n<html lang=\"en-US\">\n<head>\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">\n<title>Browsing " + NetUtils.getIPAddress() + "</title>\n</head>\n<body>\n... up ...<br><br>\n";
        File externalStorageDirectory = Environment.getExternalStorageDirectory();
        // A path that is "/", blank or resolves outside external storage falls back to listing the
        // storage root, and path is cleared to empty.
        if (!"/".equals(path) && !path.trim().isEmpty() && isInsideDirectory(externalStorageDirectory, new File(path.trim()))) {
            path = path.trim();
            listFiles = new File(path).listFiles();
        } else {
            listFiles = externalStorageDirectory.listFiles();
            path = "";
        }
        // listFiles is null when path names a regular file or cannot be listed, so the branches
        // below treat path as one file and pick a tag by its type, with an img tag as the default.
        if (listFiles != null) {
            for (File file : listFiles) {
                html = html + getHtmlTagLink(file.getAbsolutePath());
            }
        } else if (FileUtil.isVideoFile(path)) {
            html = html + getHtmlTagVideo(path);
        } else if (FileUtil.isImageFile(path)) {
            html = html + getHtmlTagImg(path);
        } else if (FileUtil.isAudioFile(path)) {
            html = html + getHtmlTagAudio(path);
        } else {
            html = html + getHtmlTagImg(path);
        }
        return html + "\n</body>\n</html>\n";
    }

    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved before the check.
     * The separator is appended to the base so that /storage/emulated/0abc does not match a base
     * of /storage/emulated/0 by plain prefix, while the base itself still counts as inside. Any
     * IOException while resolving counts as outside.
     */
    static boolean isInsideDirectory(File base, File file) {
        try {
            String basePath = base.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return filePath.equals(basePath) || filePath.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    private static String getHtmlTagLink(String path) {
        // Links for entries that FileUtil does not mark as startable carry a ?browse query.
        String suffix = FileUtil.isStartableFile(path) ? "" : "?browse";
        // The same HTML-encoded string is used both as the href path and as the visible link text.
        String escapedPath = TextUtils.htmlEncode(path);
        return "<a href=\"" + NetUtils.getIpAndPortUrl(MyApplication.getInstance()) + escapedPath + suffix + "\" alt=\"\">" + escapedPath + "</a>\n<br>";
    }

    private static String getHtmlTagImg(String path) {
        return "<img src=\"" + NetUtils.getIpAndPortUrl(MyApplication.getInstance()) + TextUtils.htmlEncode(path) + "\">\n<br>";
    }

    private static String getHtmlTagAudio(String path) {
        return "<audio controls src=\"" + NetUtils.getIpAndPortUrl(MyApplication.getInstance()) + TextUtils.htmlEncode(path) + "\"></audio>\n<br>";
    }

    private static String getHtmlTagVideo(String path) {
        return " <video width=\"320\" height=\"240\" controls>\n" + "  <source src=\"" + NetUtils.getIpAndPortUrl(MyApplication.getInstance()) + TextUtils.htmlEncode(path) + "\" type=\"video/mp4\">\n" + "  Your browser does not support the video tag.\n" + "</video> ";
    }

    static NanoHTTPD.Response serveFile(String uri, Map<String, String> headers, File file) {
        long end;
        NanoHTTPD.Response response;
        long start;
        UtilMethods.LogMethod(TAG, "-- Headers ----------------------------------------------");
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            UtilMethods.LogMethod(TAG, " - key, " + entry.getKey() + " value " + entry.getValue());
        }
        UtilMethods.LogMethod(TAG, "--------------------------------------------------------");
        String mimeTypeForFile = NanoHTTPD.getMimeTypeForFile(uri);
        try {
            // Hex of the String hash of absolute path, modification time and size, so the tag
            // changes whenever the file is touched or resized.
            String etag = Integer.toHexString((file.getAbsolutePath() + file.lastModified() + "" + file.length()).hashCode());
            // Header keys are looked up in lowercase.
            String range = headers.get("range");
            if (range == null || !range.startsWith("bytes=")) {
                start = 0;
                end = -1;
            } else {
                // For bytes=100-199 this gives start 100 and end 199. For bytes=100- the end text
                // is empty, so parseLong throws after start was set, leaving start 100 and end -1.
                // A suffix form like bytes=-500 has its dash at index 0 and falls to start 0 and
                // end -1.
                String byteRange = range.substring(6);
                int dash = byteRange.indexOf('-');
                if (dash > 0) {
                    long parsedStart = 0;
                    long parsedEnd = -1;
                    try {
                        parsedStart = Long.parseLong(byteRange.substring(0, dash));
                        parsedEnd = Long.parseLong(byteRange.substring(dash + 1));
                    } catch (NumberFormatException ignored) {
                    }
                    end = parsedEnd;
                    start = parsedStart;
                } else {
                    start = 0;
                    end = -1;
                }
            }
            long length = file.length();
            // Any Range header reaches this branch, including one without the bytes= prefix, which
            // is then served as a partial response from byte 0.
            if (range != null && start >= 0) {
                // A start at or past the file size gives 416 with Content-Range bytes 0-0/length;
                // for an empty file every range ends up here.
                if (start >= length) {
                    response = NanoHTTPDServer.createResponse(NanoHTTPD.Response.Status.RANGE_NOT_SATISFIABLE, "text/plain", "");
                    response.addHeader("Content-Range", "bytes 0-0/" + length);
                    response.addHeader("ETag", etag);
                } else {
                    // An open or oversized end is clamped to the last byte: with length 1000 and
                    // bytes=900-5000, end becomes 999 and dataLen is 100.
                    if (end < 0 || end >= length) {
                        end = length - 1;
                    }
                    long newLen = (end - start) + 1;
                    // An end below start, such as bytes=500-100, would give -399 and is clamped to
                    // an empty body.
                    if (newLen < 0) {
                        newLen = 0;
                    }
                    final long dataLen = newLen;
                    // Reports only the requested range length as available
                    FileInputStream stream = new FileInputStream(file) {
                        @Override
                        public int available() throws IOException {
                            return (int) dataLen;
                        }
                    };
                    // Positions the stream at the first requested byte before it is handed to the
                    // response.
                    stream.skip(start);
                    response = NanoHTTPDServer.createResponse(NanoHTTPD.Response.Status.PARTIAL_CONTENT, mimeTypeForFile, stream, dataLen);
                    response.addHeader("Content-Length", "" + dataLen);
                    response.addHeader("Content-Range", "bytes " + start + "-" + end + "/" + length);
                    response.addHeader("ETag", etag);
                    UtilMethods.LogMethod(TAG, "serveFile --1--: Start:" + start + " End:" + end);
                }
            } else if (etag.equals(headers.get("if-none-match"))) {
                response = NanoHTTPDServer.createResponse(NanoHTTPD.Response.Status.NOT_MODIFIED, mimeTypeForFile, "");
                UtilMethods.LogMethod(TAG, "serveFile --2--: Start:" + start + " End:" + end);
            } else {
                FileInputStream fileInputStream = new FileInputStream(file);
                response = NanoHTTPDServer.createResponse(NanoHTTPD.Response.Status.OK, mimeTypeForFile, fileInputStream, length);
                response.addHeader("Content-Length", "" + length);
                response.addHeader("ETag", etag);
                UtilMethods.LogMethod(TAG, "serveFile --3--: Start:" + start + " End:" + end);
            }
        } catch (IOException e) {
            UtilMethods.LogMethod("response_" + TAG, "" + e);
            response = NanoHTTPDServer.getResponse("Forbidden: Reading file failed");
        }
        // If no branch left a response object, a not-found message is returned instead.
        if (response == null) {
            response = NanoHTTPDServer.getResponse("Error 404: File not found");
        }
        return response;
    }
}
