/*
 * Checks that the withdrawal screen shows the balance and payee and accepts only valid amounts. A
 * payee is registered through the API with the SMS code the test server recorded, then each amount
 * is typed, submitted, and the server balance is read back directly.
 */
package com.mineto.ui.activity;

import static com.mineto.TestSupport.text;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;

import com.mineto.R;
import com.mineto.TestSupport;
import com.mineto.data.SpUtil;
import com.mineto.net.retrofit.ApiRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MoneyActivityTest {

    /**
     * Reads the balance from the server with the stored token, bypassing the screen, so the check
     * covers what was really withdrawn.
     */
    private static double balance() throws Exception {
        return ApiRequest.getApi().drawingbalance(SpUtil.find("token")).execute().body().data.balance;
    }

    @Test
    public void withdrawsGoodAmountsOnly() throws Exception {
        TestSupport.login();
        String token = SpUtil.find("token");
        // The screen shows a payee only after one is registered, which needs the code the server
        // sent for this token.
        ApiRequest.getApi().sendSmsForReceivables(token).execute();
        String code = TestSupport.server().payeeCode(token);
        ApiRequest.getApi().settingRecInfo(token, "张三", "zs@example.com", code).execute();

        MoneyActivity money = Robolectric.buildActivity(MoneyActivity.class).setup().get();
        View page = money.getWindow().getDecorView();
        TestSupport.waitFor("the balance", () -> text(page, R.id.canMoneyTv).equals("可提现金额：¥100.0"));
        TestSupport.waitFor("the payee", () -> text(page, R.id.nameTv).equals("张三"));
        assertEquals("zs@example.com", text(page, R.id.numberTv));

        // Empty, zero, more than the 100.0 balance by one cent, a lone dot, and finally a valid
        // 30.
        String[][] cases = {{"", "请输入提现金额"}, {"0", "提现金额不正确"}, {"100.01", "提现金额不正确"}, {".", "提现金额不正确"}, {"30", "提现申请已提交"}};
        for (String[] c : cases) {
            // Three cases expect the same toast text, so the toast is reset to make each wait see
            // its own reply.
            ShadowToast.reset();
            ((EditText) money.findViewById(R.id.balanceEt)).setText(c[0]);
            TestSupport.click(money, R.id.tv_ok);
            TestSupport.waitFor(c[1], () -> c[1].equals(ShadowToast.getTextOfLatestToast()));
            // Only the valid 30 changes the balance, 100.0 to 70.0; every refused amount leaves it
            // at 100.0.
            assertEquals(c[0].equals("30") ? 70.0 : 100.0, balance(), 0.001);
        }
    }
}
