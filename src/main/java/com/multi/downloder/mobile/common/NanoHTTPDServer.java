/*
 * Serves files from the device over HTTP with NanoHTTPD. serve routes each request in one of two
 * ways. An empty or root URI, or a query string of exactly "browse", gets the HTML listing from
 * HttpServerUtil.serveFileBrowser. Any other request first has a POST or PUT body parsed, then its
 * path is checked against external storage, and finally HttpServerUtil.serveFile answers with the
 * file and the request headers. The createResponse helpers build fixed-length responses that all
 * advertise byte-range support.
 */
package com.multi.downloder.mobile.common;

import android.os.Environment;
import android.text.TextUtils;

import fi.iki.elonen.NanoHTTPD;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class NanoHTTPDServer extends NanoHTTPD {
    private static final String TAG = "NanoHTTPDServer";
    /**
     * Compared with the whole query string, ignoring case: "?browse" and "?BROWSE" list the
     * folder, but "?browse=1" does not.
     */
    public static final String BROWSE_PARAM = "browse";

    /**
     * Every response carries "Accept-Ranges: bytes", which tells clients such as media players
     * that they may ask for parts of a file; this variant sends exactly totalBytes from
     * inputStream.
     */
    static NanoHTTPD.Response createResponse(NanoHTTPD.Response.Status status, String mimeType, InputStream inputStream, long totalBytes) {
        NanoHTTPD.Response response = NanoHTTPD.newFixedLengthResponse(status, mimeType, inputStream, totalBytes);
        response.addHeader("Accept-Ranges", "bytes");
        return response;
    }

    static NanoHTTPD.Response createResponse(NanoHTTPD.Response.Status status, String mimeType, String txt) {
        NanoHTTPD.Response response = NanoHTTPD.newFixedLengthResponse(status, mimeType, txt);
        response.addHeader("Accept-Ranges", "bytes");
        return response;
    }

    /**
     * Wraps a message as a 200 OK plain-text response, so the IOException reply in serve still has
     * an OK status.
     */
    static Response getResponse(String message) {
        return createResponse(Response.Status.OK, MIME_PLAINTEXT, message);
    }


    public NanoHTTPDServer(int port) {
        super(port);
    }

    @Override
    public  Response serve(IHTTPSession session) {
        // NanoHTTPD keeps the query string of the connection's previous request when this one has none; its parameters are this request's own
        if (TextUtils.isEmpty(session.getUri()) || session.getUri().equals("/") || (!session.getParameters().isEmpty() && BROWSE_PARAM.equalsIgnoreCase(session.getQueryParameterString()))) {
            return newFixedLengthResponse(HttpServerUtil.serveFileBrowser(session.getUri()));            
        }

        Map<String, String> header = session.getHeaders();
        Method method = session.getMethod();
        String uri = session.getUri();
        // Receives whatever parseBody extracts from a POST or PUT body.
        Map<String, String> files = new HashMap<>();
        if (Method.POST.equals(method) || Method.PUT.equals(method)) {
            try {
                session.parseBody(files);
            } catch (IOException ioe) {
                return getResponse("Internal Error IO Exception: " + ioe.getMessage());
            } catch (ResponseException re) {
                // A ResponseException carries its own HTTP status, which is passed to the client
                // unchanged along with its message.
                return newFixedLengthResponse(re.getStatus(), MIME_PLAINTEXT, re.getMessage());
            }
        }
        // Only files inside external storage, the folder that the browser lists, are served.
        File file = new File(uri);
        if (!HttpServerUtil.isInsideDirectory(Environment.getExternalStorageDirectory(), file)) {
            return newFixedLengthResponse(Response.Status.FORBIDDEN, MIME_PLAINTEXT, "Forbidden");
        }
        return HttpServerUtil.serveFile(uri, header, file);
    }
}
