/*
 * Keeps the login state in static fields and runs requests on background threads, reporting the
 * results to a Handler. The user id and secret from setUser let a task fetch an access token. The
 * reply is parsed into oauthToken and oauthTokenSecret, which later signed requests and
 * getMyappParameter read. Each signing call makes a fresh random key from a UUID with its dashes
 * removed and hands it to the native code in AppSDNU.
 */
package cn.edu.cylerex.i.util.xauth;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.UUID;

import cn.edu.cylerex.drawer.error.UpdateException;

public class RequestHelper {
    /**
     * These stay empty until a token reply is parsed. setOauthToken never clears them, so they
     * keep the last complete pair.
     */
    public static String oauthToken = "";
    public static String oauthTokenSecret = "";
    private static String userId;
    private static String userSecret;

    public RequestHelper() {
    }

    public static void setUser(String userId, String userSecret) {
        RequestHelper.userId = userId;
        RequestHelper.userSecret = userSecret;
    }

    /**
     * Starts one new thread per call. A null url makes the task request an access token instead of
     * a signed request.
     */
    public static void startThread(Handler mainHandler, String url, String requestMethod, Activity activity) {
        RequestTask task = new RequestTask(activity, mainHandler, url, requestMethod);
        Thread t = new Thread(task);
        t.start();
    }

    public static void startThread(Handler mainHandler, String url, Activity activity) {
        RequestTask task = new RequestTask(activity, mainHandler, url, "GET");
        Thread t = new Thread(task);
        t.start();
    }

    /**
     * Both values must be non-null to update. A reply missing either key leaves the previous pair
     * unchanged.
     */
    public static void setOauthToken(String token, String tokenSecret) {
        if (token != null && tokenSecret != null) {
            oauthToken = token;
            oauthTokenSecret = tokenSecret;
        }

    }

    private static void parseTokenResponse(String response) {
        // Parses a query-string body such as "oauth_token=a&oauth_token_secret=b". Any pair that
        // does not split into exactly two parts is skipped, such as "k=" or "a=b=c". An "error"
        // reply therefore yields no pair.
        HashMap resp = new HashMap();
        String[] params = response.split("&");

        for (int j = 0; j < params.length; ++j) {
            String[] kv = params[j].split("=");
            if (kv.length == 2) {
                resp.put(kv[0], kv[1]);
            }
        }

        setOauthToken((String) resp.get("oauth_token"), (String) resp.get("oauth_token_secret"));
    }

    private static String requestAccessToken() {
        // Removing the four dashes from a UUID string leaves 32 hex characters.
        String randomKey = UUID.randomUUID().toString().replaceAll("-", "");
        String authorization = AppSDNU.doAccessTokenNative(userId, userSecret, randomKey);
        StringBuilder builder = new StringBuilder();
        // The token URL is the concatenation of two strings returned by the native library.
        String urlString = builder.append(AppSDNU.get(4)).append(AppSDNU.get(5)).toString();
        String response = NetworkChecker.httpRequest(urlString, "GET", 5000, authorization);
        // The response is never null, because httpRequest returns "error" on failure.
        Log.d("Test_jni", "the response length is " + response.length());
        parseTokenResponse(response);
        return response;
    }

    public static String sendSignedRequest(String url, String requestMethod) {
        String randomKey = UUID.randomUUID().toString().replaceAll("-", "");
        String resp = "error";

        try {
            // The header is signed over the decoded URL, while the request goes to the URL as
            // given. An encoding exception leaves resp as "error".
            String decodeUrl = URLDecoder.decode(url, "UTF-8");
            String header = AppSDNU.doMethodNative(decodeUrl, requestMethod, oauthToken, oauthTokenSecret, randomKey);
            Log.d("header", "the header length is" + header.length());
            resp = NetworkChecker.httpRequest(url, requestMethod, 5000, header);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return resp;
    }

    public static String getRequestParameter() {
        String randomKey = UUID.randomUUID().toString().replaceAll("-", "");
        return AppSDNU.getRequestPara(randomKey);
    }

    /**
     * Needs both a user id from setUser and a token from an earlier token request. It checks the
     * user id first and throws UpdateException naming whichever is missing.
     */
    public static String getMyappParameter(String signatureText) throws UpdateException {
        if (userId != null && !"".equals(userId)) {
            if (oauthToken != null && !"".equals(oauthToken)) {
                String randomKey = UUID.randomUUID().toString().replaceAll("-", "");
                return AppSDNU.getMyappRequestPara(randomKey, signatureText, oauthToken);
            } else {
                throw new UpdateException("tokenKey is null");
            }
        } else {
            throw new UpdateException("userID is null");
        }
    }

    /**
     * Carries one request's parameters to a background thread. It reads RequestHelper's static
     * credentials when it runs, not when it is built.
     */
    private static class RequestTask implements Runnable {
        private Activity activity;
        private Handler handler;
        private String url;
        private String method;

        public RequestTask(Activity activity, Handler handler, String url, String method) {
            this.activity = activity;
            this.handler = handler;
            this.url = url;
            this.method = method;
        }

        public void run() {
            Message msg = null;
            String result = "";
            // Message codes are 1 for a signed-request result and 2 for a token reply, and 0
            // replaces either when the result is exactly "error". With a null url and no
            // credentials, result stays empty and msg stays null, so nothing is sent.
            if (this.url != null) {
                result = RequestHelper.sendSignedRequest(this.url, this.method);
                msg = this.handler.obtainMessage(1, result);
            } else if (RequestHelper.userId != null && RequestHelper.userSecret != null) {
                result = RequestHelper.requestAccessToken();
                msg = this.handler.obtainMessage(2, result);
            }

            if (result.equals("error")) {
                msg = this.handler.obtainMessage(0, result);
            }

            // The result is dropped if the activity is gone or finishing. This is checked only at
            // send time, after the request has already run.
            if (this.activity != null && !this.activity.isFinishing() && msg != null) {
                msg.sendToTarget();
            }

        }
    }
}
