package com.mineto;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;

import com.mineto.data.SpUtil;
import com.mineto.stub.StubServer;
import com.mineto.ui.activity.LoginActivity;

import java.time.Duration;
import java.util.Random;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Shared by the tests: the stub server on the port of R.string.server_url, a wait that lets the
 * main looper run, and a login through LoginActivity as a person does it.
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
        activity.findViewById(R.id.tvCode).performClick();
        shadowOf(getMainLooper()).idle();
        waitFor("the SMS code", () -> server().smsCode(phone) != null);
        ((EditText) activity.findViewById(R.id.codeEt)).setText(server().smsCode(phone));
        activity.findViewById(R.id.loginTv).performClick();
        waitFor("the login", () -> !SpUtil.find("token").isEmpty());
        return phone;
    }
}
