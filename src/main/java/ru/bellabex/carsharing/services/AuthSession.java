/*
 * Holds, as a process-wide singleton, the broker connection settings the backend issues to this
 * device. authorize first gets a push token from PushService. It then posts an auth-data request,
 * tagged with that token as devID, over HTTPS on a new thread and stores the fields of the JSON
 * response on the singleton. Later calls reuse the cached values until reset clears login. The
 * callback always runs on that worker thread, with the session or an error code.
 */
package ru.bellabex.carsharing.services;

import android.content.Context;
import android.content.Intent;

import java.io.BufferedOutputStream;
import java.io.OutputStream;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

import ru.bellabex.carsharing.helpers.Logger;
import ru.bellabex.carsharing.helpers.NetworkUtils;
import ru.bellabex.carsharing.services.rabbit.RabbitReceiver;
import ru.bellabex.carsharing.services.rabbit.RabbitRequest;
import ru.bellabex.carsharing.smartwheels.R;

public class AuthSession {
    /**
     * Created lazily by getInstance. The request thread also reads and writes it directly through
     * instance.
     */
    private static AuthSession instance;

    public static AuthSession getInstance() {
        if (instance == null) {
            instance = new AuthSession();
        }
        return instance;
    }

    private String host;

    private int port;

    private String vhost;

    private String login;

    private String password;

    private String queueName;

    /**
     * Token from PushService. withDevId adds it to every outgoing request as devID.
     */
    private String pushToken;

    private String baseExchange;

    private String baseRouteKey;

    private String paymentAuthKey;

    private AuthSession() {
    }

    /**
     * Results of authorize, delivered on the worker thread. onError gets the server's error code,
     * or -1 when the call fails for a non-OK HTTP status or an exception.
     */
    public interface AuthCallback {
        void onSuccess(AuthSession authSession);
        void onError(int error);
    }

    /**
     * The token may be null if Firebase fails. The request still goes ahead, and withDevId then
     * sends no devID key.
     */
    public static void authorize(final Context context, final AuthCallback callback) {
        PushService.requestToken(new PushService.TokenListener() {
            @Override
            public void onToken(String token) {
                requestAuthData(context, token, callback);
            }
        });
    }

    private static void requestAuthData(final Context context, final String pushToken, final AuthCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A non-null login marks a cached session, so the network call is skipped.
                // optString yields "" for a missing field, so even an empty response still counts
                // as cached.
                if (getInstance().login == null) {
                    // Stored before the request is built, so that withDevId on the next lines tags
                    // it with this token.
                    instance.pushToken = pushToken;
                    HttpsURLConnection conn = null;
                    try {
                        conn = NetworkUtils.openConnection(context.getString(R.string.app_url));
                        conn.setDoOutput(true);
                        conn.setRequestProperty("Content-Type", "application/json");
                        conn.connect();
                        OutputStream os = conn.getOutputStream();
                        BufferedOutputStream oos = new BufferedOutputStream(os);
                        Logger.logDebug( "auth_data_req: " + withDevId(RabbitRequest.authData()));
                        // authData is rebuilt and tagged a second time here, so the bytes sent
                        // match the logged text only if authData returns the same string on each
                        // call.
                        oos.write(withDevId(RabbitRequest.authData()).getBytes());
                        oos.flush();
                        oos.close();
                        os.flush();
                        os.close();
                        // Any status other than 200 is reported as -1, without reading the body.
                        if (conn.getResponseCode() == HttpsURLConnection.HTTP_OK) {
                            String jsonAnswer = NetworkUtils.readStream(conn.getInputStream());
                            JSONObject json = new JSONObject(jsonAnswer);
                            // the response carries broker credentials, so only its error part is logged
                            Logger.logError("auth_data_res: " + json.optJSONObject("error"));
                            // Success means the error object has no code, or a null one. A
                            // response with no "error" object throws here and is reported as -1 by
                            // the catch.
                            if(json.optJSONObject("error").isNull("code")){
                                json = json.getJSONObject("response");
                                instance.host = json.optString("host");
                                instance.vhost = json.optString("vhost");
                                // optInt yields 0 when port is missing or not a number.
                                instance.port = json.optInt("port");
                                instance.login = json.optString("login");
                                instance.password = json.optString("password");
                                instance.queueName = json.optString("youQueue");
                                instance.baseExchange = json.optString("baseExchange");
                                instance.baseRouteKey = json.optString("baseRouteKey");
                                instance.paymentAuthKey = json.optString("paymentAuthKey");

                                notifySuccess(callback, instance);
                            }
                            else {
                                int errorCode = json.optJSONObject("error").optInt("code");

                                // Only code 100 is also broadcast through RabbitReceiver, as a
                                // failed auth_data response. The callback then gets the code like
                                // any other.
                                if(errorCode==100)
                                    RabbitReceiver.sendResponse(context, "auth_data", false, errorCode, new Intent());
                                notifyError(callback, errorCode);

                            }


                        } else {
                            notifyError(callback, -1);
                        }
                    } catch (Exception e) {
                        Logger.logError( "Auth error: " + e);
                        notifyError(callback, -1);
                    } finally {
                        // Releases the socket whatever the outcome.
                        if (conn != null) {
                            conn.disconnect();
                        }
                    }
                } else {
                    notifySuccess(callback, instance);
                }
            }
        }).start();
    }

    private static void notifyError(AuthCallback callback, int error) {
        if (callback != null) {
            callback.onError(error);
        }
    }

    private static void notifySuccess(AuthCallback callback, AuthSession authSession) {
        if (callback != null) {
            callback.onSuccess(authSession);
        }
    }

    /**
     * Parses input as a JSON object, adds devID and re-serialises it. The input must be a JSON
     * object string, or JSONException propagates. A null token makes put remove any existing devID
     * instead.
     */
    public static String withDevId(String input) throws JSONException {
        JSONObject inputObj = new JSONObject(input);
        inputObj.put("devID", getInstance().pushToken);
        return inputObj.toString();
    }

    /**
     * Clearing only login is enough to force the next authorize to fetch fresh data. The other
     * fields keep their old values until then.
     */
    public static void reset() {
        getInstance().login = null;
    }

    public int getPort() {
        return port;
    }

    public String getHost() {
        return host;
    }

    public String getVhost() {
        return vhost;
    }

    public String getLogin() {
        return login;
    }

    public String getQueueName() {
        return queueName;
    }

    public String getPassword() {
        return password;
    }

    public String getBaseExchange() {
        return baseExchange;
    }

    public String getBaseRouteKey() {
        return baseRouteKey;
    }

    public String getPaymentAuthKey() {
        return paymentAuthKey;
    }
}
