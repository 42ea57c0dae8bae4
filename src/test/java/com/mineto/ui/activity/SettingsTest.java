package com.mineto.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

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

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static <T extends Activity> T open(Activity from, int row, Class<T> cls) {
        from.findViewById(row).performClick();
        TestSupport.settle();
        return Robolectric.buildActivity(cls, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        TestSupport.settle();
    }

    @Test
    public void settingShowsCachedInfo_defaultsWithout_refreshedOnReturn() {
        ApiRequest.setUserInfo(null);
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity setting = controller.get();
        assertEquals("未设置", text(setting, R.id.tvNickname));
        assertEquals("未设置", text(setting, R.id.tvMoney));
        assertEquals(R.mipmap.def_avatar, shadowOf(((ImageView) setting.findViewById(R.id.ivAvatar)).getDrawable()).getCreatedFromResId());

        TestSupport.login();
        controller.pause().resume();
        assertEquals(ApiRequest.getUserInfo().nickname, text(setting, R.id.tvNickname));
        assertEquals("未设置", text(setting, R.id.tvMoney));
        ImageView avatar = setting.findViewById(R.id.ivAvatar);
        TestSupport.waitFor("the avatar", () -> ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 100);
        ApiRequest.getUserInfo().isreceivables = 1;
        controller.pause().resume();
        assertEquals("已设置", text(setting, R.id.tvMoney));
    }

    @Test
    public void nicknameIsSavedOnServerAndCache() throws Exception {
        TestSupport.login();
        String old = ApiRequest.getUserInfo().nickname;
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        NickNameActivity nick = open(setting, R.id.nicknameRl, NickNameActivity.class);
        EditText field = nick.findViewById(R.id.etNikename);
        assertEquals(old, field.getText().toString());

        field.setText("");
        click(nick, R.id.tv_ok);
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(nick.isFinishing());

        field.setText("小明");
        click(nick, R.id.tv_ok);
        TestSupport.waitFor("the save", nick::isFinishing);
        assertEquals("小明", ApiRequest.getUserInfo().nickname);
        assertEquals("小明", ApiRequest.getApi().userInfo(SpUtil.find("token")).execute().body().data.nickname);

        NickNameActivity same = open(setting, R.id.nicknameRl, NickNameActivity.class);
        ShadowToast.reset();
        click(same, R.id.tv_ok);
        assertTrue(same.isFinishing());
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void payInfoNeedsNameAccountAndTheSmsCode() throws Exception {
        TestSupport.login();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        PayInfoActivity pay = open(setting, R.id.payInfoRl, PayInfoActivity.class);
        click(pay, R.id.tvVerify);
        TestSupport.waitFor("the code", () -> pay.responseCode != null);
        assertTrue(text(pay, R.id.tvVerify).matches("1\\d\\d秒后重新获取"));
        assertFalse(pay.findViewById(R.id.tvVerify).isClickable());

        String[][] cases = {{"", "", "", "姓名不能为空"}, {"张三", "", "", "支付宝账号不能为空"},
                {"张三", "zs@example.com", "", "请输入验证码"}, {"张三", "zs@example.com", "000000", "验证码错误"}};
        for (String[] c : cases) {
            ((EditText) pay.findViewById(R.id.etPayName)).setText(c[0]);
            ((EditText) pay.findViewById(R.id.etPayNum)).setText(c[1]);
            ((EditText) pay.findViewById(R.id.etVerify)).setText(c[2]);
            click(pay, R.id.tv_ok);
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        ((EditText) pay.findViewById(R.id.etVerify)).setText(pay.responseCode);
        click(pay, R.id.tv_ok);
        TestSupport.waitFor("the save", pay::isFinishing);
        assertEquals(1, ApiRequest.getUserInfo().isreceivables);

        PayInfoActivity again = open(setting, R.id.payInfoRl, PayInfoActivity.class);
        TestSupport.waitFor("the payee info", () -> text(again, R.id.etPayName).equals("张三"));
        assertEquals("zs@example.com", text(again, R.id.etPayNum));
    }
}
