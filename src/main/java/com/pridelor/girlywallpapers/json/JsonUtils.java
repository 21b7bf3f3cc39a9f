/*
 * Static helpers. One checks the active network through ConnectivityManager. The other makes a
 * blocking HttpURLConnection request with 15-second connect and read timeouts and reads the whole
 * body into memory as UTF-8 text. Because that request blocks, callers run it off the main thread.
 */
package com.pridelor.girlywallpapers.json;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Network helpers of the feeds: whether the device is online, and the body of a request.
 */
public class JsonUtils {
    private static final int TIMEOUT = 15000;
    private Context context;

    public JsonUtils(Context context) {
        this.context = context;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // A null NetworkInfo means no network is active, and this counts as offline just like a
        // network that is not connected.
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Returns the body of the url, or null when the request fails or does not answer 200.
     */
    public static String getJSONString(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            // getResponseCode sends the request and waits for the status; a timeout or connection
            // error throws an IOException, which the catch turns into null.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream input = connection.getInputStream();
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            // Copies the body in 4 KB chunks until read returns -1 at its end.
            byte[] buffer = new byte[4096];
            int count;
            while ((count = input.read(buffer)) != -1) {
                output.write(buffer, 0, count);
            }
            input.close();
            // The body is decoded as UTF-8 whatever charset the server states.
            return output.toString("UTF-8");
        } catch (IOException e) {
            return null;
        }
    }
}
