/*
 * Starts a BackendServer on a loopback port, publishes its URL in the server.url system property,
 * sets up the device under Robolectric and launches SplashScreenActivity, then prints every
 * visible non-empty text on its window. The order matters: the server, the property, the
 * permission, the device id and the network must all be in place before setup() runs the
 * activity's lifecycle, because the shadows only affect calls made after they are set. The server
 * stops once the text is printed.
 */
package ug.go.unra.unramobi;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Starts the backend stand-in on a loopback port and the app from its launcher under Robolectric, as the host:
 * the phone-state permission allowed, a device id, a network. Prints what the launcher screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Integer.getInteger returns 0 when the "port" property is absent or not an integer, so
        // the URL is always read back from server.url() and never built from the property.
        BackendServer server = BackendServer.start(Integer.getInteger("port", 0));
        System.setProperty("server.url", server.url());
        System.out.println("backend stand-in at " + server.url());

        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Registers a connected Wi-Fi NetworkInfo so that code asking the ConnectivityManager
        // about the network finds one.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        // setup() drives create, start, post-create, resume and visible, so the window's views
        // exist before they are printed.
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        System.out.println("launcher screen: " + splash.getClass().getSimpleName());
        print(splash.getWindow().getDecorView());
        server.stop();
    }

    /**
     * Walks the view tree depth first. A view that is not VISIBLE is skipped with its whole
     * subtree, so text inside a hidden or gone container never prints. Buttons and EditTexts are
     * TextView subclasses, so their text prints as well.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
