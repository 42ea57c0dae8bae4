/*
 * Checks the me tab of MainActivity under Robolectric. It covers a logged-in user's name, server
 * avatar and the screens its rows open, and a guest's default avatar and login redirect. It also
 * changes the avatar from SettingActivity: the test answers an ACTION_GET_CONTENT request with its
 * own picture, waits for the upload, confirms the new head on the server, and expects the
 * still-open me tab to follow. avatarWidth tells the server's picture from the picked one by
 * width.
 */
package com.mineto.ui.fragment;

import static com.mineto.TestSupport.click;
import static com.mineto.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.mineto.R;
import com.mineto.TestSupport;
import com.mineto.data.SpUtil;
import com.mineto.net.retrofit.ApiRequest;
import com.mineto.ui.activity.HistoryActivity;
import com.mineto.ui.activity.LoginActivity;
import com.mineto.ui.activity.MainActivity;
import com.mineto.ui.activity.MoneyActivity;
import com.mineto.ui.activity.SettingActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MeFragmentTest {
    /**
     * Opens MainActivity on tab 2 and leaves login and server setup to the caller.
     */
    private static MainActivity meTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.tab(main, 2);
        return main;
    }

    /** The width of the avatar shown: the server's pictures are 100 wide, the one picked here 40. */
    private static int avatarWidth(Activity activity) {
        Drawable avatar = ((ImageView) activity.findViewById(R.id.ivAvatar)).getDrawable();
        // Returns 0 for any drawable that is not a bitmap, so waits keep polling while a
        // placeholder shows.
        return avatar instanceof BitmapDrawable ? ((BitmapDrawable) avatar).getBitmap().getWidth() : 0;
    }

    @Test
    public void userSeesServerInfoAndAvatar_andReachesHisScreens() {
        String phone = TestSupport.login();
        // Clearing the cached info makes the wait below depend on a fresh fetch by the tab.
        ApiRequest.setUserInfo(null);
        MainActivity main = meTab();
        TestSupport.waitFor("the user's info", () -> ApiRequest.getUserInfo() != null);
        // The default nickname is 用户 followed by the phone number from its eighth character on.
        assertEquals("用户" + phone.substring(7), text(main.getWindow().getDecorView(), R.id.tvNickname));
        TestSupport.waitFor("the avatar", () -> avatarWidth(main) == 100);

        // Rows and screens are paired by index.
        int[] rows = {R.id.userLl, R.id.moneyRl, R.id.historyRl};
        Class<?>[] screens = {SettingActivity.class, MoneyActivity.class, HistoryActivity.class};
        for (int i = 0; i < rows.length; i++) {
            assertEquals(screens[i].getName(), click(main, rows[i]).getComponent().getClassName());
        }
    }

    @Test
    public void guestIsSentToLogin() {
        TestSupport.server();
        MainActivity main = meTab();
        assertEquals(main.getString(R.string.me_login_register), text(main.getWindow().getDecorView(), R.id.tvNickname));
        // A guest gets the bundled default avatar resource, not a downloaded picture.
        assertEquals(R.mipmap.def_avatar, shadowOf(((ImageView) main.findViewById(R.id.ivAvatar)).getDrawable()).getCreatedFromResId());
        assertEquals(LoginActivity.class.getName(), click(main, R.id.moneyRl).getComponent().getClassName());
    }

    @Test
    public void pickedAvatarIsShownUploadedAndShownOnMeTab() throws Exception {
        TestSupport.login();
        MainActivity main = meTab();
        TestSupport.waitFor("the avatar", () -> avatarWidth(main) == 100);
        // Kept to prove that the server's head changes after the upload.
        String oldHead = ApiRequest.getUserInfo().headThumb;
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, click(main, R.id.userLl)).setup().get();

        setting.findViewById(R.id.llAvatar).performClick();
        // Tapping the avatar row asks for content with a result, which the test answers itself
        // below.
        ShadowActivity.IntentForResult pick = shadowOf(setting).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        File png = new File(setting.getCacheDir(), "red.png");
        // The picture is 40 by 40, so its width tells it apart from the server's 100-wide ones.
        Bitmap red = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        red.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        Files.write(png.toPath(), bytes.toByteArray());
        shadowOf(setting).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));

        TestSupport.waitFor("the picked avatar", () -> avatarWidth(setting) == 40);
        TestSupport.waitFor("the upload", () -> setting.getString(R.string.uploading_success).equals(ShadowToast.getTextOfLatestToast()));
        // Asked straight from the API with the saved token, so the change is seen on the server
        // and not only in the app's cache.
        String newHead = ApiRequest.getApi().userInfo(SpUtil.find("token")).execute().body().data.headThumb;
        assertNotEquals(oldHead, newHead);
        // The me tab, which was never resumed, still updates to the new avatar and cached head.
        TestSupport.waitFor("the new avatar on the me tab", () -> avatarWidth(main) == 40);
        assertEquals(newHead, ApiRequest.getUserInfo().headThumb);

        // A file that is no picture is not sent.
        setting.findViewById(R.id.llAvatar).performClick();
        File text = new File(setting.getCacheDir(), "note.txt");
        Files.write(text.toPath(), "不是图片".getBytes("UTF-8"));
        shadowOf(setting).receiveResult(shadowOf(setting).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(text)));
        // The non-picture is refused at once: there is no wait, and the fail toast is already the
        // latest.
        assertEquals(setting.getString(R.string.uploading_fail), ShadowToast.getTextOfLatestToast());
    }
}
