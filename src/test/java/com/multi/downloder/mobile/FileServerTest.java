/*
 * Starts the app's local file server through NetUtils.startServerAndGetUrl and checks it over real
 * HTTP with HttpURLConnection. The first test covers whole-file and byte-range answers and ETag
 * revalidation. The second test covers folder browsing and refusing paths outside external
 * storage. Every request goes through open, which only prepares a connection with optional Range
 * and If-None-Match headers. It then goes through read or getResponseCode, which actually send it.
 */
package com.multi.downloder.mobile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.multi.downloder.mobile.common.NetUtils;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(AppRunner.class)
public class FileServerTest {

    @Test
    public void servesRangesWithETagsAndAnswersNotModified() throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "clip.mp4");
        // Ten ASCII digits make byte offsets equal to the characters, so every range below can be
        // checked against a known slice.
        Files.write(file.toPath(), "0123456789".getBytes(StandardCharsets.US_ASCII));
        String url = NetUtils.startServerAndGetUrl(MyApplication.getInstance(), file.getPath());

        HttpURLConnection whole = open(url, null, null);
        assertEquals(200, whole.getResponseCode());
        String etag = whole.getHeaderField("ETag");
        assertArrayEquals("0123456789".getBytes(StandardCharsets.US_ASCII), read(whole));

        // Range ends are inclusive: bytes 2 to 5 are four bytes, "2345", out of a total length of
        // 10.
        HttpURLConnection part = open(url, "bytes=2-5", null);
        assertEquals(206, part.getResponseCode());
        assertEquals("bytes 2-5/10", part.getHeaderField("Content-Range"));
        assertArrayEquals("2345".getBytes(StandardCharsets.US_ASCII), read(part));
        // An open-ended range runs to the last byte, index 9 of a 10-byte file.
        assertEquals("bytes 0-9/10", open(url, "bytes=0-", null).getHeaderField("Content-Range"));
        // Offset 10 is one past the last byte, so no byte of the file can satisfy it and the
        // server must answer 416.
        assertEquals(416, open(url, "bytes=10-", null).getResponseCode());

        // Sending back the ETag from the first response must give 304, and an ETag that doesn't
        // match must give the full 200 again.
        assertEquals(304, open(url, null, etag).getResponseCode());
        assertEquals(200, open(url, null, "\"other\"").getResponseCode());
    }

    @Test
    public void browsingAndFilesStayInsideExternalStorage() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "Movies");
        folder.mkdirs();
        Files.write(new File(folder, "a.mp4").toPath(), "abc".getBytes(StandardCharsets.US_ASCII));
        String base = NetUtils.startServerAndGetUrl(MyApplication.getInstance(), folder.getPath());
        base = base.substring(0, base.indexOf('/', 8));
        File appPrivate = new File(MyApplication.getInstance().getFilesDir(), "private.txt");
        Files.write(appPrivate.toPath(), new byte[3]);
        // The app's private files directory lies outside external storage, so a direct request for
        // a file there must be refused with 403.
        assertEquals(403, open(base + appPrivate.getPath(), null, null).getResponseCode());

        // The root listing must link into the shared folder in browse mode.
        String root = new String(read(open(base + "/", null, null)), StandardCharsets.UTF_8);
        assertTrue(root, root.contains(folder.getPath() + "?browse"));
        String inside = new String(read(open(base + folder.getPath() + "?browse", null, null)), StandardCharsets.UTF_8);
        assertTrue(inside, inside.contains(folder.getPath() + "/a.mp4\""));
        // the listing's file link, asked on the connection that the listing kept alive
        assertArrayEquals("abc".getBytes(StandardCharsets.US_ASCII), read(open(base + folder.getPath() + "/a.mp4", null, null)));
        // Asking to browse /etc must not list its entries, yet the answer must still be a listing
        // that shows the shared folder.
        String outside = new String(read(open(base + "/etc?browse", null, null)), StandardCharsets.UTF_8);
        assertTrue(outside, !outside.contains("passwd") && outside.contains(folder.getPath()));
    }

    /**
     * Nothing is sent here: HttpURLConnection connects on the first call to getResponseCode, a
     * header getter or getInputStream.
     */
    private static HttpURLConnection open(String url, String range, String etag) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (range != null) {
            connection.setRequestProperty("Range", range);
        }
        if (etag != null) {
            connection.setRequestProperty("If-None-Match", etag);
        }
        return connection;
    }

    /**
     * getInputStream throws for error statuses, so call this only on responses expected to
     * succeed; the stream is closed after the whole body is read.
     */
    private static byte[] read(HttpURLConnection connection) throws Exception {
        try (InputStream in = connection.getInputStream()) {
            return in.readAllBytes();
        }
    }
}
