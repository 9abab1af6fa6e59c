/*
 * Offers two static helpers. One reports whether the device has a usable active network. The other
 * performs one blocking HTTP GET or POST with an optional Authorization header and turns the
 * outcome into a string. Callers can tell success from failure only by that string, where the
 * literal "error" stands for every failure other than a 400 or 401 reply.
 */
package cn.edu.cylerex.i.util.xauth;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class NetworkChecker {

    public static boolean isNetworkAvailable(Context context) {
        if (context != null) {
            ConnectivityManager manager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // A null result means there is no active network, so the method falls through to
            // false, as it does for a null context.
            NetworkInfo info = manager.getActiveNetworkInfo();
            if (info != null) {
                return info.isAvailable();
            }
        }

        return false;
    }

    public static String httpRequest(String url, String method, int timeout,
                                     String header) {
        HttpClient client = null;
        HttpUriRequest request = null;
        HttpResponse response = null;

        try {
            client = new DefaultHttpClient();
            // The connect timeout is in milliseconds; RequestHelper passes 5000.
            client.getParams().setParameter("http.connection.timeout", timeout);
            // Any method other than exactly "POST", including lowercase "post", is sent as GET. A
            // null method throws inside the try and ends as "error".
            if (method.equals("POST")) {
                request = new HttpPost(url);
            } else {
                request = new HttpGet(url);
            }

            if (header != null) {
                request.setHeader("Authorization", header);
            }

            response = client.execute(request);
            int statusCode = response.getStatusLine().getStatusCode();
            if (statusCode == HttpStatus.SC_OK) {
                return EntityUtils.toString(response.getEntity());
            } else if (statusCode == HttpStatus.SC_BAD_REQUEST
                    || statusCode == HttpStatus.SC_UNAUTHORIZED) {
                // 400 and 401 bodies come back prefixed with the status code, such as
                // "statusCode:401,return is:...", so the caller sees the server's reason, and
                // these results never equal "error".
                return ("statusCode:" + statusCode + ",return is:" + EntityUtils
                        .toString(response.getEntity()));
            } else {
                return "error";
            }

        } catch (Exception e) {
            // Any exception, including a timeout, is only logged. The finally block shuts the
            // client down and the method then returns "error".
            Log.d("Test_jni", "the Exception is " + e.getMessage());
        } finally {
            if (client != null) {
                // A new client is built for every call, so its connections are released here each
                // time.
                client.getConnectionManager().shutdown();
            }
        }
        return "error";
    }
}
