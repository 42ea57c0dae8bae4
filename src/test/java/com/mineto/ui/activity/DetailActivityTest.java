package com.mineto.ui.activity;

import static com.mineto.TestSupport.click;
import static com.mineto.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mineto.R;
import com.mineto.TestSupport;
import com.mineto.constant.Extra;
import com.mineto.data.SpUtil;
import com.mineto.model.product.Detail;
import com.mineto.ui.adapter.LoopViewPagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

    @Test
    public void productPageFillsAndLeadsToCouponAndShare() {
        DetailActivity activity = TestSupport.openDetail("10001");
        View page = activity.getWindow().getDecorView();
        String base = "http://localhost:" + TestSupport.server().port() + "/";
        assertEquals("夏季碎花雪纺连衣裙 女中长款", text(page, R.id.nameTv));
        assertEquals("¥89.9", text(page, R.id.beforeTv));
        assertEquals("已售12856件", text(page, R.id.soldTv));
        assertEquals("20.0元券", text(page, R.id.couponTv));
        assertEquals("领券立减20.0元", text(page, R.id.lessTv));
        assertEquals("分享赚¥4.5", text(page, R.id.shareTv));
        assertEquals("轻薄雪纺，碎花印花，收腰显瘦，夏季出游必备。", text(page, R.id.descTv));
        final ViewPager pages = activity.findViewById(R.id.viewPager);
        assertEquals(base + "img/g10001_3.png", ((LoopViewPagerAdapter) pages.getAdapter()).getItem(2).photo);
        TestSupport.waitFor("the pictures", () -> pages.getChildCount() > 0
                && ((ImageView) pages.getChildAt(0).findViewById(R.id.ivBanner)).getDrawable() != null);
        LinearLayout dots = activity.findViewById(R.id.indicators);
        assertEquals(3, dots.getChildCount());
        for (int shown = 0; shown < 4; shown++) {
            for (int dot = 0; dot < 3; dot++) {
                assertEquals(dot == shown % 3, dots.getChildAt(dot).isActivated());
            }
            pages.setCurrentItem(pages.getCurrentItem() + 1);
        }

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
        DetailActivity activity = TestSupport.openDetail("99999");
        assertEquals("", text(activity.getWindow().getDecorView(), R.id.nameTv));
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.viewPager)).getAdapter().getCount());
        assertNull(activity.detail);
        assertNull(ShadowToast.getTextOfLatestToast());
        // With no detail there is no coupon page or share to open.
        assertNull(click(activity, R.id.getMoneyLy));
        SpUtil.save("token", "t");
        assertNull(click(activity, R.id.shareLy));
    }
}
