package com.mineto.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mineto.R;
import com.mineto.TestSupport;
import com.mineto.data.SpUtil;
import com.mineto.ui.activity.InvideActivity;
import com.mineto.ui.activity.LevelActivity;
import com.mineto.ui.activity.MainActivity;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FriendFragmentTest {

    private ActivityController<MainActivity> main;

    /** Opens MainActivity and taps the friends tab. */
    private MainActivity friendTab() {
        TestSupport.server();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = main.get();
        ArrayList<View> tab = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(tab, activity.getString(R.string.friend), View.FIND_VIEWS_WITH_TEXT);
        ((View) tab.get(0).getParent()).performClick();
        TestSupport.settle();
        shadowOf(activity).clearNextStartedActivities();
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void guestSeesInvitePanelAndIsSentToInvide() {
        MainActivity activity = friendTab();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.inviteFl).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.friendLy).getVisibility());
        activity.findViewById(R.id.tvInvite).performClick();
        assertEquals(InvideActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        TestSupport.settle();
    }

    @Test
    public void memberSeesTeamAndLevel() {
        TestSupport.login();
        final MainActivity activity = friendTab();
        final GridView grid = activity.findViewById(R.id.friendGv);
        TestSupport.waitFor("the team", () -> grid.getAdapter() != null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.friendLy).getVisibility());
        assertEquals(activity.getString(R.string.level_1), text(activity, R.id.levelNumTv));
        assertEquals("¥20.8", text(activity, R.id.totalTv));
        assertEquals(String.format(activity.getString(R.string.friend_num), 2), text(activity, R.id.friendNumTv));
        assertEquals(String.format(activity.getString(R.string.invite_have), 1), text(activity, R.id.inviteTv));
        assertEquals(2, grid.getAdapter().getCount());
        View cell = grid.getAdapter().getView(0, null, grid);
        assertEquals("小鱼儿", ((TextView) cell.findViewById(R.id.nicknameTv)).getText().toString());

        SpUtil.save("login_type", "4");
        main.pause().resume();
        assertEquals(activity.getString(R.string.level_4), text(activity, R.id.levelNumTv));

        activity.findViewById(R.id.levelUpdateTv).performClick();
        Intent toLevel = shadowOf(activity).getNextStartedActivity();
        LevelActivity level = Robolectric.buildActivity(LevelActivity.class, toLevel).setup().get();
        assertEquals(level.getString(R.string.level_title), text(level, R.id.titleTv));
        assertEquals(level.getString(R.string.level_4), text(level, R.id.levelNumTv));
        level.findViewById(R.id.arrowLeftIv).performClick();
        assertTrue(level.isFinishing());
        TestSupport.settle();
    }

    @Test
    public void unknownTokenShowsRequestFail() {
        SpUtil.save("token", "unknown");
        SpUtil.save("login_type", "1");
        MainActivity activity = friendTab();
        TestSupport.waitFor("request_fail", () -> activity.getString(R.string.request_fail).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void levelButtonSharesPictureToEachNetwork() throws Exception {
        TestSupport.login();
        MainActivity activity = friendTab();
        int[] entries = {R.id.weixinTv, R.id.momentTv, R.id.weiboTv, R.id.qqTv, R.id.qzoneTv};
        String[] apps = {"com.tencent.mm/.ui.tools.ShareImgUI", "com.tencent.mm/.ui.tools.ShareToTimeLineUI",
                "com.sina.weibo/.Share", "com.tencent.mobileqq/.activity.JumpActivity", "com.qzone/.Share"};
        for (int i = 0; i < 5; i++) {
            ComponentName app = ComponentName.unflattenFromString(apps[i]);
            shadowOf(activity.getPackageManager()).addActivityIfNotPresent(app);
            shadowOf(activity.getPackageManager()).addIntentFilterForActivity(app, new IntentFilter(Intent.ACTION_SEND, "image/png"));
        }
        for (int i = 0; i < 5; i++) {
            activity.findViewById(R.id.levelTv).performClick();
            PopupWindow window = shadowOf(activity.getApplication()).getLatestPopupWindow();
            window.getContentView().findViewById(entries[i]).performClick();
            assertFalse(window.isShowing());
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            TestSupport.waitFor("the share", () -> shadowOf(activity).peekNextStartedActivity() != null);
            Intent share = shadowOf(activity).getNextStartedActivity();
            assertTrue(apps[i].startsWith(share.getComponent() != null ? share.getComponent().flattenToShortString() : share.getPackage()));
            assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            TestSupport.settle();
        }
    }

    @Test
    public void loginType0SeesInvitePanelAndFailedPictureOrLowLevelDoNotShare() {
        TestSupport.login();
        SpUtil.save("login_type", "0");
        SpUtil.save("shareurl", "http://localhost:" + TestSupport.server().port() + "/img/missing.jpg");
        MainActivity activity = friendTab();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.inviteFl).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.friendLy).getVisibility());
        activity.findViewById(R.id.tvInvite).performClick();
        shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.weixinTv).performClick();
        TestSupport.waitFor("share_fail", () -> activity.getString(R.string.share_fail).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        TestSupport.settle();
        SpUtil.save("login_type", "4");
        activity.findViewById(R.id.levelTv).performClick();
        assertEquals(activity.getString(R.string.level_tips), ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(activity).peekNextStartedActivity() == null);
        TestSupport.settle();
    }
}
