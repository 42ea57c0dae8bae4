package com.mineto;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.hjm.bottomtabbar.BottomTabBar;
import com.mineto.constant.Extra;
import com.mineto.data.SpUtil;
import com.mineto.stub.StubServer;
import com.mineto.ui.activity.DetailActivity;
import com.mineto.ui.activity.LoginActivity;
import com.mineto.ui.activity.MainActivity;
import com.mineto.ui.view.LoadDialog;

import java.time.Duration;
import java.util.Random;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

/**
 * Shared by the tests: the stub server on the port of R.string.server_url, a wait that lets the
 * main looper run, a login through LoginActivity as a person does it, and the taps, screens and
 * installed share apps several test classes use.
 */
public final class TestSupport {
    private static final Random RANDOM = new Random();

    private TestSupport() {
    }

    public static StubServer server() {
        // ButterKnife's debounce re-enables clicks from a task on the main looper; a test that ended
        // before it ran would leave clicks off for the tests after it.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        return StubServer.start(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.server_url)).getPort());
    }

    /** Runs the main looper until the condition holds; fails after 20 s. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets queued main-thread work and replies already on their way arrive. */
    public static void settle() {
        for (int i = 0; i < 30; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A phone number no other test has used, so each login makes a new user. */
    public static String newPhone() {
        return "139" + (10000000 + RANDOM.nextInt(89999999));
    }

    /** Logs a new user in through LoginActivity; afterwards SpUtil holds the token. */
    public static String login() {
        final String phone = newPhone();
        server();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.phoneEt)).setText(phone);
        click(activity, R.id.tvCode);
        waitFor("the SMS code", () -> server().smsCode(phone) != null);
        ((EditText) activity.findViewById(R.id.codeEt)).setText(server().smsCode(phone));
        activity.findViewById(R.id.loginTv).performClick();
        waitFor("the login", () -> !SpUtil.find("token").isEmpty());
        return phone;
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps the view, lets the main looper run, and returns the activity the tap started, or null. */
    public static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Taps the bottom tab at index and returns it. */
    public static ViewGroup tab(MainActivity main, int index) {
        BottomTabBar bar = main.findViewById(R.id.bottom_tab_bar);
        ViewGroup tab = (ViewGroup) ((ViewGroup) bar.getChildAt(bar.getChildCount() - 1)).getChildAt(index);
        tab.performClick();
        settle();
        return tab;
    }

    /** Drags from the middle of the view by dy pixels, as a finger does. */
    public static void drag(View view, int dy) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    public static void assertOpens(Intent detail, String id) {
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(id, detail.getStringExtra(Extra.DETAIL_ID));
    }

    /** The product page as a product tap opens it, once its loading dialog is gone. */
    public static DetailActivity openDetail(String id) {
        server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class).putExtra(Extra.DETAIL_ID, id);
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        final Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LoadDialog);
        assertEquals("加载中…", ((TextView) dialog.findViewById(R.id.loadTv)).getText().toString());
        waitFor("the detail", () -> !dialog.isShowing());
        return activity;
    }

    /** Makes the app component "package/class" installed, taking the filter's intents. */
    public static void install(String component, IntentFilter filter) throws Exception {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(ComponentName.unflattenFromString(component));
        pm.addIntentFilterForActivity(ComponentName.unflattenFromString(component), filter);
    }

    /**
     * Installs the WeChat, Moments, Weibo, QQ and Qzone share targets and returns where each share
     * goes: the app's component, or only its package.
     */
    public static String[] installShareApps() throws Exception {
        String[] targets = {"com.tencent.mm/com.tencent.mm.ui.tools.ShareImgUI",
                "com.tencent.mm/com.tencent.mm.ui.tools.ShareToTimeLineUI", "com.sina.weibo",
                "com.tencent.mobileqq/com.tencent.mobileqq.activity.JumpActivity", "com.qzone"};
        for (String target : targets) {
            IntentFilter filter = IntentFilter.create(Intent.ACTION_SEND, "text/plain");
            filter.addDataType("image/png");
            install(target.contains("/") ? target : target + "/.Share", filter);
        }
        return targets;
    }
}
