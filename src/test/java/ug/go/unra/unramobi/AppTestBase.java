/*
 * Base for the Robolectric tests. Before each test it routes every AsyncTask through a counting
 * executor, starts a BackendServer and publishes its address in the server.url system property,
 * grants READ_PHONE_STATE with a fixed device id and connects both network types; after each test
 * the server stops. The static helpers open activities, type, click and tap, and every click or
 * tap is followed by settle, which waits for the counted tasks and the main looper. Screens are
 * read back through text, error, shown and cell.
 */
package ug.go.unra.unramobi;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicInteger;

import backend.BackendServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Starts the backend stand-in, points the app at it and plays the device's part: a phone-state grant, a device id, a network. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    static final String DEVICE_ID = "356938035643809";

    BackendServer server;
    Application app;

    /** The app's AsyncTasks handed to the executor and not yet done. */
    static final AtomicInteger running = new AtomicInteger();

    @Before
    public void startBackend() throws Exception {
        // Each task the app executes is counted up before it is queued and counted down in
        // finally, even when it throws, so settle never waits on a task that failed. Tasks still
        // run one after another on SERIAL_EXECUTOR, off the main thread.
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            running.incrementAndGet();
            AsyncTask.SERIAL_EXECUTOR.execute(() -> {
                try {
                    task.run();
                } finally {
                    running.decrementAndGet();
                }
            });
        });
        server = BackendServer.start(0);
        // Set after the server has started so its address is known; a test may overwrite it before
        // opening a screen, as the unreachable-server test does.
        System.setProperty("server.url", server.url());
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(DEVICE_ID);
        // Starts connected; setNetwork(false) marks both mobile and Wi-Fi as disconnected.
        setNetwork(true);
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    void setNetwork(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo.State state = connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
        NetworkInfo.DetailedState detail = connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED;
        // Both types get the same state, so the device looks either fully online or fully offline.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE,
                ShadowNetworkInfo.newInstance(detail, ConnectivityManager.TYPE_MOBILE, 0, connected, state));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(detail, ConnectivityManager.TYPE_WIFI, 0, connected, state));
    }

    /** Waits until every AsyncTask has finished and the main looper has run what they posted. */
    static void settle() {
        // Gives up after 20 seconds without failing; the test then fails on its own assertions.
        long end = System.currentTimeMillis() + 20000;
        int quiet = 0;
        while (quiet < 3 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // A round counts as quiet only with no counted task and an idle main looper, and three
            // quiet rounds in a row are needed, because a result posted to the looper can start
            // another task. Any busy round resets the count to 0, and the 10 ms sleep lets the
            // background thread make progress.
            quiet = running.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Starts an activity as the system would, runs its tasks, and returns it. */
    static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume and makes it visible; settle
        // then runs whatever onCreate started, such as a list task.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** The activity the given one started last, created and shown. */
    static Activity next(Activity from) {
        // getNextStartedActivity removes the intent it returns, so each started screen is opened
        // once and a later call sees the next intent or null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        try {
            // The class comes from the intent's component, and the same intent is passed on so its
            // extras reach the new screen; an unknown class fails the test.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return start(type, intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** A call to the stand-in's hr/ service, as its staff would make it. */
    String get(String call) throws Exception {
        try (InputStream in = new URL(server.url() + "hr/" + call).openStream()) {
            // The \A delimiter makes the whole body a single token; an empty body makes next()
            // throw.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    /** Signs up an applicant at the stand-in and sets GlobalClass as LoginTask does for that account. */
    void signUp(String stage) throws Exception {
        // nanoTime keeps each address new, so repeated sign-ups never meet an existing account.
        String email = "applicant" + System.nanoTime() + "@mail.example";
        try (InputStream in = new URL(server.url() + "hr/AccountWS/createAccount?Email=" + email + "&Password=secret1").openStream()) {
            String body = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            GlobalClass globalClass = (GlobalClass) app;
            // The new account's UserId is read from the first entry of the reply's jsonResult
            // array.
            globalClass.setUserId(new JSONObject(body).getJSONArray("jsonResult").getJSONObject(0).getString("UserId"));
            globalClass.setEmail(email);
            globalClass.setCurrentStatus(stage);
        }
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static CharSequence error(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getError();
    }

    static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The value under key in row of a SimpleAdapter list. */
    static String cell(ListActivity activity, int row, String key) {
        // row is an adapter position, which does not count the list's header, while tap takes list
        // view positions, which do. So the row under a one-row header that is cell row n is tap
        // position n+1.
        return (String) ((Map<?, ?>) activity.getListAdapter().getItem(row)).get(key);
    }

    static void tap(ListActivity activity, int position) {
        activity.getListView().performItemClick(null, position, position);
        settle();
    }

    /**
     * Only sets the text: typing starts nothing, so no settle follows.
     */
    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        // performClick runs the view's listener, and settle then lets any task it started finish.
        view.performClick();
        settle();
    }
}
