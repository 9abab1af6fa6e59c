/*
 * Exposes native functions from the appsdnu library. RequestHelper uses them to build signed
 * authorization headers and request parameters from keys, tokens and a random key.
 */
package cn.edu.cylerex.i.util.xauth;

public class AppSDNU {

    static {
        // Runs once when the class initializes. If the library is missing, the first use of this
        // class throws UnsatisfiedLinkError.
        System.loadLibrary("appsdnu");
    }

    public static native void setAppKey(String sdnuKey, String sdnuSecret);

    public static native String get(int index);

    public static native String doMethodNative(String url, String method, String tokenKey, String tokenSecret, String randomKey);

    public static native String doAccessTokenNative(String xauthUsername, String xauthPassword, String randomkey);

    public static native String getRequestPara(String randomKey);

    public static native String getMyappRequestPara(String randomKey, String signatureText, String tokenKey);

}
