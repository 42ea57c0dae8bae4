package com.mineto.ui.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.mineto.R;
import com.mineto.TestSupport;
import com.mineto.constant.Extra;
import com.mineto.data.SpUtil;
import com.mineto.model.product.Detail;
import com.mineto.ui.adapter.LoopViewPagerAdapter;
import com.mineto.ui.view.LoadDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

    /** The product page as a product tap opens it, once its loading dialog is gone. */
    static DetailActivity open(String id) {
        TestSupport.server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class).putExtra(Extra.DETAIL_ID, id);
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        final Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LoadDialog);
        assertEquals("加载中…", ((TextView) dialog.findViewById(R.id.loadTv)).getText().toString());
        TestSupport.waitFor("the detail", () -> !dialog.isShowing());
        return activity;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the view and returns the activity it started, or null. */
    static Intent click(Activity activity, int id) {
        shadowOf(getMainLooper()).idle();
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Makes the app component "package/class" installed, taking the filter's intents. */
    static void install(String component, IntentFilter filter) throws Exception {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(ComponentName.unflattenFromString(component));
        pm.addIntentFilterForActivity(ComponentName.unflattenFromString(component), filter);
    }

    @Test
    public void productPageFillsAndLeadsToCouponAndShare() {
        DetailActivity activity = open("10001");
        String base = "http://localhost:" + TestSupport.server().port() + "/";
        assertEquals("夏季碎花雪纺连衣裙 女中长款", text(activity, R.id.nameTv));
        assertEquals("¥89.9", text(activity, R.id.beforeTv));
        assertEquals("已售12856件", text(activity, R.id.soldTv));
        assertEquals("20.0元券", text(activity, R.id.couponTv));
        assertEquals("领券立减20.0元", text(activity, R.id.lessTv));
        assertEquals("分享赚¥4.5", text(activity, R.id.shareTv));
        assertEquals("轻薄雪纺，碎花印花，收腰显瘦，夏季出游必备。", text(activity, R.id.descTv));
        final ViewPager pages = activity.findViewById(R.id.viewPager);
        assertEquals(base + "img/g10001_3.png", ((LoopViewPagerAdapter) pages.getAdapter()).getItem(2).photo);
        TestSupport.waitFor("the pictures", () -> pages.getChildCount() > 0
                && ((ImageView) pages.getChildAt(0).findViewById(R.id.ivBanner)).getDrawable() != null);

        Intent web = click(activity, R.id.getMoneyLy);
        assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(base + "coupon/10001.html", web.getStringExtra(WebviewActivity.URL_EXTRA_1));
        assertEquals(base + "goods/10001.html", web.getStringExtra(WebviewActivity.URL_EXTRA_2));

        Intent invite = click(activity, R.id.shareLy);
        assertEquals(InvideActivity.class.getName(), invite.getComponent().getClassName());
        assertTrue(invite.getBooleanExtra(LoginActivity.TO_DETAIL, false));
        SpUtil.save("token", "t");
        Intent share = click(activity, R.id.shareLy);
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(base + "coupon/10001.html", ((Detail) share.getSerializableExtra(Extra.DETAIL)).share_url);
    }

    @Test
    public void unknownProductLeavesThePageBlank() {
        DetailActivity activity = open("99999");
        assertEquals("", text(activity, R.id.nameTv));
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.viewPager)).getAdapter().getCount());
        assertNull(activity.detail);
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    /** Lets ButterKnife's debounce re-enable clicks before the looper is reset. */
    @After
    public void idle() {
        shadowOf(getMainLooper()).idle();
    }
}
