package com.lorvonia.cardfortenants.cardfortenants;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.MerchantServer;

/** Each test gets a fresh stub server, seeded from stubs/server-data.json, that the app talks to. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {
    protected MerchantServer server;
    /**
     * Keyed by instance identity so each launched screen finds its own controller. Only activities
     * opened through launch are in here, so destroy, leaveAndComeBack and tap on any other
     * activity throw NullPointerException.
     */
    private static final java.util.Map<Activity, ActivityController<?>> CONTROLLERS = new java.util.IdentityHashMap<>();

    /** Each test is a fresh process: the app's own singletons start empty. */
    @Before
    public void freshProcess() throws Exception {
        // Cleared per test so a controller from an earlier test is never driven again.
        CONTROLLERS.clear();
        for (Class<?> type : new Class<?>[]{com.lorvonia.cardfortenants.cardfortenants.db.OfflineDbHelper.class,
                com.lorvonia.cardfortenants.cardfortenants.z_xing.CameraManager.class}) {
            // Each listed class must declare a static field named "instance"; without it every
            // test fails here with NoSuchFieldException. Nulling it makes the next getInstance
            // build a new object.
            java.lang.reflect.Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the server take any free port; reachServer then points the app at whatever
        // port it got.
        server = new MerchantServer(MerchantServer.DATA_FILE).start(0);
        reachServer();
    }

    /** Restarts the server on a copy of the seed data changed by edit. */
    protected void restartServerWith(java.util.function.UnaryOperator<String> edit) throws Exception {
        // Stopped before the new server starts, so only one server serves this test.
        server.stop();
        // The edited data goes to a temp file, so the seed file on disk is never changed.
        java.nio.file.Path data = java.nio.file.Files.createTempFile("server-data", ".json");
        String seed = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(MerchantServer.DATA_FILE)), "UTF-8");
        java.nio.file.Files.write(data, edit.apply(seed).getBytes("UTF-8"));
        server = new MerchantServer(data.toString()).start(0);
        reachServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the app's requests have come back and nothing is left to do. */
    protected static void settle() {
        // Returns after 300 ms with nothing to do. It gives up silently after 30 s, so a test that
        // never settles fails on its asserts, not here.
        long quietSince = System.currentTimeMillis(), giveUp = quietSince + 30000;
        while (System.currentTimeMillis() - quietSince < 300 && System.currentTimeMillis() < giveUp) {
            // An open request counts as busy even when the looper is idle, because the answer
            // comes back from another thread and only then posts to the main looper.
            if (!shadowOf(Looper.getMainLooper()).isIdle() || com.lzy.okgo.request.BaseRequest.inFlight() > 0) quietSince = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The pause gives worker threads time to run between idles.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        // setup() runs create, start and resume. The controller is kept for later lifecycle calls
        // and new intents.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        CONTROLLERS.put(controller.get(), controller);
        settle();
        return controller.get();
    }

    protected static <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** The host destroys a screen that was left. */
    protected static void destroy(Activity activity) {
        CONTROLLERS.get(activity).pause().stop().destroy();
        settle();
    }

    /** The user goes to another screen and comes back to this one. */
    protected static void leaveAndComeBack(Activity activity) {
        CONTROLLERS.get(activity).pause().resume();
        settle();
    }

    /** Until undone with reachServer, every request fails on the network. */
    protected void loseNetwork() {
        // Nothing listens on port 1, and the stub never gets it because it binds its own free
        // port, so every connection is refused.
        System.setProperty("cardfortenants.api", "http://127.0.0.1:1");
    }

    protected void reachServer() {
        System.setProperty("cardfortenants.api", "http://127.0.0.1:" + server.port());
    }

    /** Settles until the app asks to start an activity (work on other threads included), or five seconds pass. */
    protected static Intent awaitStarted() {
        // Returns null after five seconds if nothing was started.
        long end = System.currentTimeMillis() + 5000;
        Intent next;
        while ((next = nextStarted()) == null && System.currentTimeMillis() < end) settle();
        return next;
    }

    /** The next activity the app asked to start, or null. */
    protected static Intent nextStarted() {
        // Each call removes the intent it returns, so tests call this once to drop an intent they
        // don't need.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Hands the screen a tapped card the way foreground dispatch does: an NFC intent with the Tag. */
    protected static void tap(Activity activity, android.nfc.Tag tag) {
        // Goes through the controller so the screen gets it in onNewIntent, as with a real tap.
        CONTROLLERS.get(activity).newIntent(new Intent(android.nfc.NfcAdapter.ACTION_TECH_DISCOVERED)
                .putExtra(android.nfc.NfcAdapter.EXTRA_TAG, tag));
        settle();
    }

    /** Logs in through the login screen as a user would; the home screen's intent is left queued. */
    protected static void logIn(String mid, String password) {
        Activity login = launch(com.lorvonia.cardfortenants.cardfortenants.activitys.LoginActivity.class);
        type(login, R.id.edit_login_uname, mid);
        type(login, R.id.edit_login_upwd, password);
        click(login.findViewById(R.id.btn_toLogin));
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The message of the result dialog on screen (BaseActivity.showPayResultDialog). */
    protected static String resultDialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tx_msg)).getText().toString();
    }

    /** Taps the view under root that shows text (a dialog's button, say). */
    protected static void clickText(View root, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Uses the last match. With no match it throws IndexOutOfBoundsException.
        click(found.get(found.size() - 1));
    }

    protected static void click(View view) {
        view.performClick();
        settle();
    }

    /** A finger drag across view, from (x1, y1) to (x2, y2) in its own coordinates. */
    protected static void drag(View view, float x1, float y1, float x2, float y2) {
        // Ten moves, 10 ms apart, then the lift at 120 ms. From (0, 0) to (100, 0), each move
        // advances 10 px.
        long t = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x1, y1, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 10, android.view.MotionEvent.ACTION_MOVE,
                    x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10, 0));
        }
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 120, android.view.MotionEvent.ACTION_UP, x2, y2, 0));
        settleAnimations();
    }

    /** Lets a second of the main looper's clock pass (delayed posts, animations), then settles. */
    protected static void settleAnimations() {
        // Idling twice covers work that the first settle posts with a further delay.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        settle();
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
