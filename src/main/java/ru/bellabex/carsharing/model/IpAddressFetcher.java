package ru.bellabex.carsharing.model;

import javax.net.ssl.HttpsURLConnection;

import ru.bellabex.carsharing.helpers.NetworkUtils;

public class IpAddressFetcher {

    private static IpAddressFetcher instance;
    private String ip = "0.0.0.0";

    private static IpAddressFetcher getInstance() {
        if (instance == null) {
            instance = new IpAddressFetcher();
        }
        return instance;
    }

    private IpAddressFetcher() {

    }

    public static void fetchIp(final Callback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpsURLConnection con = NetworkUtils.openConnection("https://api.ipify.org/");
                    if (con.getResponseCode() == 200) {
                        IpAddressFetcher.getInstance().ip = NetworkUtils.readStream(con.getInputStream());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Runs after success and failure alike, on the worker thread rather than on the
                // caller's thread.
                callback.onDone();
            }
        }).start();
    }

    public static String getIp() {
        return IpAddressFetcher.getInstance().ip;
    }

    public interface Callback {

        void onDone();

    }

}
