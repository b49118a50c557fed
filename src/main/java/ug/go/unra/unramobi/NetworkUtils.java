/*
 * Static helpers for input checks and for the service base URLs, plus an instance check of whether
 * the device has a connected mobile or Wi-Fi network. getURL and getInquiryURL both build on
 * getBaseURL, so setting the server.url system property moves every service the tasks call.
 */
package ug.go.unra.unramobi;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NetworkUtils {
    private static Pattern emailPattern;
    private static Matcher matcher;
    private static String hostMarker = ".220.";
    private static String httpPrefix = "http://";
    private static String hrServicePath = "80/hr/";
    private static String inquiryServicePath = "80/inquiry/";
    Context mContext;

    public NetworkUtils(Context context) {
        this.mContext=context;
    }

    public static boolean isValidPhoneNumber(String phone) {
        // Accepts a value of exactly ten characters after trimming that starts with 0: 0123456789
        // passes and 123456789 fails. startsWith checks the untrimmed value, so a leading space
        // fails, and a null argument throws.
        return phone.trim().length() == 10 && phone.startsWith("0");
    }

    public static boolean isValidEmail(String Email) {
        emailPattern = Pattern.compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");
        matcher = emailPattern.matcher(Email);
        return matcher.matches();
    }

    public static boolean isNull(String val) {
        // Null, empty and whitespace-only strings all count as null.
        return val == null || val.trim().length() == 0;
    }

    public static String getURL() {
        return getBaseURL() + "hr/";
    }
    public static String getBaseURL() {
        // The server.url system property overrides the built-in default; getURL appends hr/ and
        // getInquiryURL appends inquiry/ to whichever base applies.
        return System.getProperty("server.url", "http://203.0.113.10:8080/");
    }
    public static String getInquiryURL() {
        return getBaseURL() + "inquiry/";
    }

    // Checks mobile data first, then Wi-Fi.
    public boolean isNetworkAvailable() {
        boolean isOnline;
        try {
            ConnectivityManager conMgr = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo sim = conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (sim != null && sim.getState() == NetworkInfo.State.CONNECTED) {
                isOnline = true;
            } else {
                NetworkInfo wifi = conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                // Wi-Fi is checked only when mobile data is absent or not CONNECTED, and a state
                // still connecting counts as offline.
                isOnline = wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED;
            }
        } catch (Exception e) {
            // Any failure during the check reports offline instead of throwing.
            e.printStackTrace();
            isOnline = false;
        }
        return isOnline;
    }
}
