/*
 * Turns file and content URIs into file-system paths and tests paths as files or as video, image
 * or audio. The media checks use NanoHTTPD's MIME lookup, which goes by the file name's extension
 * and does not read the file's contents.
 */
package com.multi.downloder.mobile.common;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import fi.iki.elonen.NanoHTTPD;

import java.io.File;

public class FileUtil {

    /**
     * The file path behind a file or content URI, or null when it has none.
     */
    public static String getPath(Context context, Uri uri) {
        // A file URI already carries its path.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            // Content URIs are resolved through the MediaStore DATA column; providers without it
            // fail the query or the column lookup.
            String[] projection = {MediaStore.MediaColumns.DATA};
            // The cursor closes automatically; a null or empty cursor falls through and returns
            // null.
            try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                }
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    /**
     * A file to serve, rather than a folder to browse.
     */
    public static boolean isStartableFile(String path) {
        // False for folders and for paths that do not exist.
        return new File(path).isFile();
    }

    public static boolean isVideoFile(String path) {
        // An extension outside NanoHTTPD's table matches none of the three checks.
        return NanoHTTPD.getMimeTypeForFile(path).startsWith("video/");
    }

    public static boolean isImageFile(String path) {
        return NanoHTTPD.getMimeTypeForFile(path).startsWith("image/");
    }

    public static boolean isAudioFile(String path) {
        return NanoHTTPD.getMimeTypeForFile(path).startsWith("audio/");
    }
}
