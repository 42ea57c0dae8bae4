/*
 * Covers login from three sides: a guest who shares from a product page is sent through the invite
 * screen to login and, once logged in, on to sharing; empty fields and a wrong SMS code are
 * refused without storing a token; and SpUtil values survive a reload from disk. The SMS code is
 * read from the test server's record of what it sent, and the send-code button's 120-second
 * countdown is checked both at its start and after it runs out.
 */
package com.mineto.ui.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.mineto.R;
import com.mineto.TestSupport;
import com.mineto.constant.Extra;
import com.mineto.data.SpUtil;
import com.mineto.net.retrofit.ApiRequest;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void guestSharingFromDetailLogsInThenShares() {
        // No cached user, so the product page treats the user as a guest and its share button goes
        // to the invite screen.
        ApiRequest.setUserInfo(null);
        TestSupport.server();
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class,
                new Intent().putExtra(Extra.DETAIL_ID, "10001")).setup().get();
        // TestSupport.click returns the intent that the click started, which is how each hop in
        // the flow is followed.
        Intent toInvide = TestSupport.click(detail, R.id.shareLy);
        assertEquals(InvideActivity.class.getName(), toInvide.getComponent().getClassName());

        InvideActivity invide = Robolectric.buildActivity(InvideActivity.class, toInvide).setup().get();
        Intent toLogin = TestSupport.click(invide, R.id.toLoginTv);
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        // The TO_DETAIL flag makes login hand control back to the product page; the result is
        // checked further down, where that page starts the share screen.
        assertTrue(toLogin.getBooleanExtra(LoginActivity.TO_DETAIL, false));
        assertTrue(invide.isFinishing());

        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        final String phone = TestSupport.newPhone();
        ((EditText) login.findViewById(R.id.phoneEt)).setText(phone);
        TextView tvCode = login.findViewById(R.id.tvCode);
        TestSupport.click(login, R.id.tvCode);
        // The countdown text shows 120 right after the tap, before any time passes.
        assertEquals(login.getString(R.string.login_verify_btn_tips, 120), tvCode.getText().toString());
        TestSupport.waitFor("the SMS code", () -> TestSupport.server().smsCode(phone) != null);
        ((EditText) login.findViewById(R.id.codeEt)).setText(TestSupport.server().smsCode(phone));
        login.findViewById(R.id.loginTv).performClick();
        TestSupport.waitFor("the login", login::isFinishing);

        assertFalse(SpUtil.find("token").isEmpty());
        assertEquals("1", SpUtil.find("login_type"));
        assertTrue(SpUtil.find("shareurl").endsWith(".png"));
        assertTrue(ApiRequest.getUserInfo().nickname.endsWith(phone.substring(7)));
        // The share screen is started by the product page, not by the login screen, once login
        // finishes.
        assertEquals(ShareActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        // Advancing the main looper by the full 120 seconds lets the countdown run out and put the
        // button text back.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(120));
        assertEquals(login.getString(R.string.verify_get), tvCode.getText().toString());
    }

    @Test
    public void loginRefusesEmptyFieldsAndWrongCode() {
        TestSupport.server();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With no phone, neither button proceeds: both show the phone hint, and the code button
        // keeps its label, so no countdown started.
        TestSupport.click(login, R.id.tvCode);
        assertEquals(login.getString(R.string.login_phone_tips), ShadowToast.getTextOfLatestToast());
        assertEquals(login.getString(R.string.verify_get), TestSupport.text(login.getWindow().getDecorView(), R.id.tvCode));

        TestSupport.click(login, R.id.loginTv);
        assertEquals(login.getString(R.string.login_phone_tips), ShadowToast.getTextOfLatestToast());

        final String phone = TestSupport.newPhone();
        ((EditText) login.findViewById(R.id.phoneEt)).setText(phone);
        // A phone without a code gives the code hint before any request is made.
        TestSupport.click(login, R.id.loginTv);
        assertEquals(login.getString(R.string.code_tips), ShadowToast.getTextOfLatestToast());

        TestSupport.click(login, R.id.tvCode);
        TestSupport.waitFor("the SMS code", () -> TestSupport.server().smsCode(phone) != null);
        ((EditText) login.findViewById(R.id.codeEt)).setText("000000");
        login.findViewById(R.id.loginTv).performClick();
        TestSupport.waitFor("the refusal", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        // No token was ever stored, and find reports that as an empty string.
        assertEquals("", SpUtil.find("token"));
    }

    @Test
    public void spUtilKeepsValuesAcrossRestart() throws Exception {
        // nanoTime makes the URL unique, so finding it on disk cannot be a leftover from another
        // run.
        String url = "http://localhost/img/share_" + System.nanoTime() + ".png";
        SpUtil.save("shareurl", url);

        // Clearing the framework's static SharedPreferences cache makes init read the file again,
        // so the value checked next has to come from disk and not from memory.
        ReflectionHelpers.setStaticField(Class.forName("android.app.ContextImpl"), "sSharedPrefsCache", null);
        SpUtil.init(RuntimeEnvironment.getApplication());
        assertEquals(url, SpUtil.find("shareurl"));
        boolean onDisk = false;
        // Every file under shared_prefs is scanned, since the test does not depend on which
        // preference file SpUtil writes to.
        for (File file : new File(RuntimeEnvironment.getApplication().getDataDir(), "shared_prefs").listFiles()) {
            onDisk |= new String(Files.readAllBytes(file.toPath()), "UTF-8").contains(url);
        }
        assertTrue(onDisk);
    }
}
