/*
 * Opens the share screen the way a product page does for a user with a token, then checks text
 * sharing, picture selection, and the share card. Without a selected picture, each network button
 * copies or sends text through an ACTION_SEND intent aimed at that network's app, or shows a "not
 * installed" toast while the app is missing. With a picture selected, each button opens the card
 * screen, which draws the product card and a QR code and shares it as a PNG file once its picture
 * has loaded.
 */
package com.mineto.ui.activity;

import static com.mineto.TestSupport.click;
import static com.mineto.TestSupport.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.mineto.R;
import com.mineto.TestSupport;
import com.mineto.constant.Extra;
import com.mineto.data.SpUtil;
import com.mineto.model.product.Detail;

import java.io.FileInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The share screen, the share card and the share classes. */
@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {
    /**
     * BUTTONS and SNS are parallel: button i opens the card with share type SNS[i], and
     * installShareApps returns its targets in the same order.
     */
    private static final int[] BUTTONS = {R.id.weixinLy, R.id.mementLy, R.id.weiboLy, R.id.qqLy, R.id.qzoneLy};
    private static final String[] SNS = {"weixin", "moment", "weibo", "qq", "qzone"};

    /** The share screen as the product page of a user with a token opens it. */
    private static ShareActivity open() {
        // Any stored token makes the product page open sharing instead of login.
        SpUtil.save("token", "t");
        Intent share = click(TestSupport.openDetail("10001"), R.id.shareLy);
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, share).setup().get();
        TestSupport.settle();
        return activity;
    }

    /**
     * Checks that the intent is a send of the given MIME type aimed at the target, matched as the
     * flattened component when the intent names one and as the package otherwise, and hands the
     * intent back for further checks.
     */
    private static Intent sent(Intent intent, String type, String target) {
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals(type, intent.getType());
        assertEquals(target, intent.getComponent() != null ? intent.getComponent().flattenToString() : intent.getPackage());
        return intent;
    }

    /**
     * The radio button is looked up again after settling, since the tap can rebind the row.
     */
    private static RadioButton tapPicture(ShareActivity activity, int position) {
        RecyclerView pictures = activity.findViewById(R.id.rv_pic);
        pictures.getChildAt(position).findViewById(R.id.imageIv).performClick();
        TestSupport.settle();
        return pictures.getChildAt(position).findViewById(R.id.radio);
    }

    @Test
    public void textIsCopiedAndSharedToEachNetwork() throws Exception {
        ShareActivity activity = open();
        Detail detail = activity.detail;
        // The full share text is the product name, price before and after the coupon, and the
        // product's share link, separated by blank lines.
        String text = "夏季碎花雪纺连衣裙 女中长款\n\n【在售价】199.0元\n\n【券后价】89.9元\n\n【下单链接】" + detail.share_url;
        assertEquals(text, text(activity.getWindow().getDecorView(), R.id.nameTv));
        click(activity, R.id.copyLy);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(text, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制到剪贴板", ShadowToast.getTextOfLatestToast());

        // Before the apps are installed, a network button starts nothing and only reports the
        // missing app.
        assertNull(click(activity, R.id.weiboLy));
        assertEquals("未安装微博", ShadowToast.getTextOfLatestToast());
        String[] targets = TestSupport.installShareApps();
        for (int i = 0; i < BUTTONS.length; i++) {
            // The first four networks receive the full text; the fifth, QQ Zone, receives a
            // shorter three-line form with the coupon amount.
            assertEquals(i < 4 ? text : "夏季碎花雪纺连衣裙 女中长款\n券后价¥89.9，领券立减20.0元\n" + detail.share_url,
                    sent(click(activity, BUTTONS[i]), "text/plain", targets[i]).getStringExtra(Intent.EXTRA_TEXT));
        }
    }

    @Test
    public void tappingAPictureSelectsItForTheCardAndTappingAgainClearsIt() {
        ShareActivity activity = open();
        // With picture 1 selected, every network goes through the card screen, carrying the share
        // type, that picture's path, and the product.
        assertTrue(tapPicture(activity, 1).isChecked());
        for (int i = 0; i < BUTTONS.length; i++) {
            Intent card = click(activity, BUTTONS[i]);
            assertEquals(CreateViewActivity.class.getName(), card.getComponent().getClassName());
            assertEquals(SNS[i], card.getStringExtra(Extra.SNS_TYPE));
            assertEquals(activity.detail.details[1], card.getStringExtra(Extra.SHARE_PATH));
            assertEquals(activity.detail.share_url, ((Detail) card.getSerializableExtra(Extra.DETAIL)).share_url);
        }
        // A second tap clears the selection, so the weixin button is back to sending text and
        // reports that the app is missing.
        assertFalse(tapPicture(activity, 1).isChecked());
        assertNull(click(activity, R.id.weixinLy));
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cardShowsTheProductAndSharesItsDrawingOnceThePictureLoaded() throws Exception {
        ShareActivity share = open();
        tapPicture(share, 0);
        // Picture 0 is selected, then the QQ Zone button opens the card for that network.
        final CreateViewActivity activity = Robolectric.buildActivity(CreateViewActivity.class, click(share, R.id.qzoneLy)).setup().get();
        View card = activity.getWindow().getDecorView();
        assertEquals("图片将分享到QQ空间", text(card, R.id.shareToTv));
        assertEquals("夏季碎花雪纺连衣裙 女中长款", text(card, R.id.shareNameTv));
        assertEquals("¥199.0", text(card, R.id.nowTv));
        assertEquals("¥89.9", text(card, R.id.beforeTv));
        assertEquals("20.0元券", text(card, R.id.couponTv));
        // The confirm button becomes clickable only once the card picture has loaded.
        TestSupport.waitFor("the card picture", () -> activity.findViewById(R.id.okTv).isClickable());
        TestSupport.waitFor("the QR code", () -> ((ImageView) activity.findViewById(R.id.codeIv)).getDrawable() != null);

        assertNull(click(activity, R.id.okTv));
        assertEquals("未安装QQ空间", ShadowToast.getTextOfLatestToast());
        TestSupport.installShareApps();
        Intent sent = sent(click(activity, R.id.okTv), "image/png", "com.qzone");
        // The first four bytes of the shared file must be 0x89 'P' 'N' 'G', the start of the PNG
        // signature.
        byte[] head = new byte[4];
        try (FileInputStream in = new FileInputStream(((Uri) sent.getParcelableExtra(Intent.EXTRA_STREAM)).getPath())) {
            in.read(head);
        }
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, head);
        // Cancel closes the card screen.
        click(activity, R.id.cancelTv);
        assertTrue(activity.isFinishing());
    }
}
