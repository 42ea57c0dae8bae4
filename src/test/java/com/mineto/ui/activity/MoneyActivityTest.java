package com.mineto.ui.activity;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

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

    private static double balance() throws Exception {
        return ApiRequest.getApi().drawingbalance(SpUtil.find("token")).execute().body().data.balance;
    }

    @Test
    public void withdrawsGoodAmountsOnly() throws Exception {
        TestSupport.login();
        String token = SpUtil.find("token");
        String code = ApiRequest.getApi().sendSmsForReceivables(token).execute().body().data.code;
        ApiRequest.getApi().settingRecInfo(token, "张三", "zs@example.com", code).execute();

        MoneyActivity money = Robolectric.buildActivity(MoneyActivity.class).setup().get();
        TextView can = money.findViewById(R.id.canMoneyTv);
        TestSupport.waitFor("the balance", () -> can.getText().toString().equals("可提现金额：¥100.0"));
        TestSupport.waitFor("the payee", () -> ((TextView) money.findViewById(R.id.nameTv)).getText().toString().equals("张三"));
        assertEquals("zs@example.com", ((TextView) money.findViewById(R.id.numberTv)).getText().toString());

        String[][] cases = {{"", "请输入提现金额"}, {"0", "提现金额不正确"}, {"100.01", "提现金额不正确"}, {"30", "提现申请已提交"}};
        for (String[] c : cases) {
            ShadowToast.reset();
            ((EditText) money.findViewById(R.id.balanceEt)).setText(c[0]);
            money.findViewById(R.id.tv_ok).performClick();
            TestSupport.settle();
            TestSupport.waitFor(c[1], () -> c[1].equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(c[0].equals("30") ? 70.0 : 100.0, balance(), 0.001);
        }
    }
}
