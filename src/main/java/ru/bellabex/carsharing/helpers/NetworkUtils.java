/*
 * Network helpers. They open an HTTPS connection with 20-second connect and read timeouts, read a
 * response stream into one string, check for an active network, and gather the object-valued
 * members of a JSON object into an array.
 */
package ru.bellabex.carsharing.helpers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Iterator;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONObject;

public class NetworkUtils {

    public static HttpsURLConnection openConnection(String string) throws IOException {
        URL url = new URL(string);
        // A URL whose scheme is not https makes this cast throw ClassCastException. The connection
        // is set up here but not yet connected.
        HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
        connection.setReadTimeout(20000);
        connection.setConnectTimeout(20000);
        return connection;
    }

    /**
     * readLine drops line terminators, so lines are joined with no separator. The caller's stream
     * is closed at the end, also when reading fails.
     */
    public static String readStream(InputStream inputStream) throws IOException {
        // No charset is given, so the platform default is used, which on Android is UTF-8.
        final InputStreamReader streamReader = new InputStreamReader(inputStream);
        final BufferedReader bufferedReader = new BufferedReader(streamReader);
        final StringBuilder response = new StringBuilder();
        String line;
        try {
            while ((line = bufferedReader.readLine()) != null) {
                response.append(line);
            }
        } finally {
            bufferedReader.close();
            streamReader.close();
            inputStream.close();
        }
        return response.toString();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and the absence of an active network both give false. A
        // network that is still connecting counts as available.
        NetworkInfo activeNetworkInfo = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * A null container gives null. A container with no JSONObject members gives an empty array.
     * Arrays, strings and numbers are skipped, and the order follows the iteration order of
     * keys().
     */
    public static JSONArray extractJsonObjects(JSONObject jsonObjectContainer) {
        JSONArray array = null;
        if (jsonObjectContainer != null) {
            Iterator<String> jsonNamesIter = jsonObjectContainer.keys();
            array = new JSONArray();

            while (jsonNamesIter.hasNext()) {
                String keyName = jsonNamesIter.next();
                if (jsonObjectContainer.opt(keyName) instanceof JSONObject) {
                    array.put(jsonObjectContainer.opt(keyName));
                }
            }
        }

        return array;
    }

}
