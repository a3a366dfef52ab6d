/*
 * Fetches a URL's body as text with a blocking GET, turning any I/O failure into null.
 */
package com.talrenor.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {

    /**
     * A plain GET: the answer's body, or null when the request fails.
     */
    public static String performGetRequest(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Five seconds each to connect and to read, so an unreachable host gives up instead of
            // blocking the caller without limit.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            // Throws an IOException for HTTP error statuses (400 and above), so those also end in
            // null.
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            in.close();
            // Decoded as UTF-8 whatever charset the server declares.
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
