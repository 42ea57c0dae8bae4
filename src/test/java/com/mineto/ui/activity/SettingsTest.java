/*
 * Covers the settings screen and the two editors it opens. The screen shows defaults without a
 * cached user and rereads the cached user on resume; the nickname editor saves to the server and
 * the cached user, even when nothing is cached; and the payee editor checks each field in order,
 * needs the SMS code the server sent, and shows the saved payee when opened again.
 */
package com.mineto.ui.activity;

import static com.mineto.TestSupport.click;
import static com.mineto.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.mineto.R;
import com.mineto.TestSupport;
import com.mineto.data.SpUtil;
import com.mineto.net.retrofit.ApiRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void settingShowsCachedInfo_defaultsWithout_refreshedOnReturn() {
        // With no cached user, the nickname and payee rows show "未设置" and the avatar is the
        // default picture resource.
        ApiRequest.setUserInfo(null);
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity setting = controller.get();
        View page = setting.getWindow().getDecorView();
        assertEquals("未设置", text(page, R.id.tvNickname));
        assertEquals("未设置", text(page, R.id.tvMoney));
        assertEquals(R.mipmap.def_avatar, shadowOf(((ImageView) setting.findViewById(R.id.ivAvatar)).getDrawable()).getCreatedFromResId());

        TestSupport.login();
        // Pausing and resuming makes the screen read the now-cached user again; the payee row
        // stays unset because no payee was registered.
        controller.pause().resume();
        assertEquals(ApiRequest.getUserInfo().nickname, text(page, R.id.tvNickname));
        assertEquals("未设置", text(page, R.id.tvMoney));
        ImageView avatar = setting.findViewById(R.id.ivAvatar);
        // The avatar arrives asynchronously and is the 100-pixel-wide picture the test server
        // serves.
        TestSupport.waitFor("the avatar", () -> ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 100);
        // Changing only the cached flag is enough to show "已设置" on resume, so the row follows the
        // cached user and not a new server reply.
        ApiRequest.getUserInfo().isreceivables = 1;
        controller.pause().resume();
        assertEquals("已设置", text(page, R.id.tvMoney));
    }

    @Test
    public void nicknameIsSavedOnServerAndCache() throws Exception {
        TestSupport.login();
        String old = ApiRequest.getUserInfo().nickname;
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Tapping the nickname row yields the intent that opens the editor, which starts out
        // holding the current nickname.
        NickNameActivity nick = Robolectric.buildActivity(NickNameActivity.class, click(setting, R.id.nicknameRl)).setup().get();
        EditText field = nick.findViewById(R.id.etNikename);
        assertEquals(old, field.getText().toString());

        // An empty nickname is refused with a toast and the editor stays open.
        field.setText("");
        click(nick, R.id.tv_ok);
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(nick.isFinishing());

        field.setText("小明");
        click(nick, R.id.tv_ok);
        TestSupport.waitFor("the save", nick::isFinishing);
        assertEquals("小明", ApiRequest.getUserInfo().nickname);
        // The new name is stored both in the cached user and on the server.
        assertEquals("小明", ApiRequest.getApi().userInfo(SpUtil.find("token")).execute().body().data.nickname);

        NickNameActivity same = Robolectric.buildActivity(NickNameActivity.class, click(setting, R.id.nicknameRl)).setup().get();
        // An unchanged name closes the editor at once without any toast; the reset makes sure an
        // older toast is not mistaken for one.
        ShadowToast.reset();
        click(same, R.id.tv_ok);
        assertTrue(same.isFinishing());
        assertEquals(null, ShadowToast.getTextOfLatestToast());

        // Saved as well without cached user info.
        ApiRequest.setUserInfo(null);
        // Opened without extras, the editor still saves the typed name to the server.
        NickNameActivity uncached = Robolectric.buildActivity(NickNameActivity.class).setup().get();
        ((EditText) uncached.findViewById(R.id.etNikename)).setText("小红");
        click(uncached, R.id.tv_ok);
        TestSupport.waitFor("the save", uncached::isFinishing);
        assertEquals("小红", ApiRequest.getApi().userInfo(SpUtil.find("token")).execute().body().data.nickname);
    }

    @Test
    public void payInfoNeedsNameAccountAndTheSmsCode() throws Exception {
        TestSupport.login();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        PayInfoActivity pay = Robolectric.buildActivity(PayInfoActivity.class, click(setting, R.id.payInfoRl)).setup().get();
        click(pay, R.id.tvVerify);
        String token = SpUtil.find("token");
        // The code goes by SMS only; the server checks it.
        TestSupport.waitFor("the code", () -> TestSupport.server().payeeCode(token) != null);
        String code = TestSupport.server().payeeCode(token);
        // The pattern accepts any count from 100 to 199, which tolerates time passing after the
        // 120-second countdown starts; the button stays disabled meanwhile.
        assertTrue(pay.tvVerify.getText().toString().matches("1\\d\\d秒后重新获取"));
        assertFalse(pay.tvVerify.isClickable());

        // Each case fills one more field than the one before, so the toasts show the order of
        // checks: name, account, code present, then the server's refusal of a wrong code.
        String[][] cases = {{"", "", "", "姓名不能为空"}, {"张三", "", "", "支付宝账号不能为空"},
                {"张三", "zs@example.com", "", "请输入验证码"}, {"张三", "zs@example.com", "000000", "验证码错误"}};
        for (String[] c : cases) {
            pay.etPayName.setText(c[0]);
            pay.etPayNum.setText(c[1]);
            pay.etVerify.setText(c[2]);
            click(pay, R.id.tv_ok);
            TestSupport.waitFor(c[3], () -> c[3].equals(ShadowToast.getTextOfLatestToast()));
        }
        // With the real code the save succeeds, the editor closes, and the cached user is marked
        // as having a payee.
        pay.etVerify.setText(code);
        click(pay, R.id.tv_ok);
        TestSupport.waitFor("the save", pay::isFinishing);
        assertEquals(1, ApiRequest.getUserInfo().isreceivables);

        // A fresh editor loads the saved name and account from the server.
        PayInfoActivity again = Robolectric.buildActivity(PayInfoActivity.class, click(setting, R.id.payInfoRl)).setup().get();
        TestSupport.waitFor("the payee info", () -> again.etPayName.getText().toString().equals("张三"));
        assertEquals("zs@example.com", again.etPayNum.getText().toString());
    }
}
