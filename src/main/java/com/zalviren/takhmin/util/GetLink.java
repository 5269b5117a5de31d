/*
 * Fetches text from one fixed HTTP endpoint on its own thread and passes it to a GetLinkHandler.
 * run returns without calling the handler on a non-200 status. Otherwise it reads the body through
 * getStringFromServer, disconnects, and calls the handler on this same thread.
 */
package com.zalviren.takhmin.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class GetLink extends Thread {

    private GetLinkHandler getLinkHandler;

    public GetLink(GetLinkHandler getLinkHandler) {
        super();
        this.getLinkHandler = getLinkHandler;
    }

    // Number of bytes before the first zero byte.
    public int getByteArraySize(byte bytes[]) {
        // For example, after a 10-byte read the rest of the zero-filled buffer stays zero, so this
        // returns 10.
        int i = 0;
        for (i = 0; i < bytes.length; i++) {
            if (bytes[i] == 0) break;
        }
        return i;
    }

    public String getStringFromServer(HttpURLConnection conn) {
        try {
            InputStream ir = conn.getInputStream();

            byte bytes[] = new byte[4096];

            int n, read = 0;
            // Reads until the 4096-byte buffer is full or the stream ends, so anything past 4096
            // bytes is dropped.
            while (read < bytes.length && (n = ir.read(bytes, read, bytes.length - read)) > 0)
                read += n;
            return new String(bytes, 0, getByteArraySize(bytes), "UTF-8");
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void run() {
        super.run();
        // Stays tmp if connecting or reading throws, so the handler then receives tmp. An
        // IOException inside getStringFromServer yields null instead.
        String respond = "tmp";
        try {
            URL obj = new URL("http://link-server.example/khashi/link");
            HttpURLConnection conn = null;
            try{
                conn = (HttpURLConnection) obj.openConnection();
                conn.connect();
                if (conn.getResponseCode() != 200)
                    return;
                respond = getStringFromServer(conn);
            }
            catch (Exception e) {e.printStackTrace();}
            finally {if (conn != null) conn.disconnect();}
        }
        catch (Exception e){e.printStackTrace();}
        try {
            getLinkHandler.handler(respond);
        }
        catch (Exception e){e.printStackTrace();}
    }
}
