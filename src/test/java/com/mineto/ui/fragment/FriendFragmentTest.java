/*
 * Drives the friends tab of MainActivity under Robolectric, with TestSupport preparing the server
 * and login and SpUtil holding the token, login type and share picture address. Each test saves
 * those values first and then opens the tab. Lifecycle steps on the kept controller make the tab
 * read the values again, or end the activity while a request is still open. The checks cover the
 * guest invite panel, the member's team and level, a failed request, sharing a picture to five
 * networks, and share failures, including ones that arrive after the screen has closed.
 */
package com.mineto.ui.fragment;

import static com.mineto.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.mineto.R;
import com.mineto.TestSupport;
import com.mineto.data.SpUtil;
import com.mineto.ui.activity.InvideActivity;
import com.mineto.ui.activity.LevelActivity;
import com.mineto.ui.activity.MainActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FriendFragmentTest {

    /**
     * Kept so tests can pause, resume or destroy the same activity after friendTab returns.
     */
    private ActivityController<MainActivity> main;

    /** Opens MainActivity, taps the friends tab and drops the permission request MainActivity starts. */
    private MainActivity friendTab() {
        TestSupport.server();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        TestSupport.tab(main.get(), 1);
        shadowOf(main.get()).clearNextStartedActivities();
        return main.get();
    }

    @Test
    public void guestSeesInvitePanelAndIsSentToInvide() {
        MainActivity activity = friendTab();
        // Without a login the invite panel shows and the friend list stays gone.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.inviteFl).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.friendLy).getVisibility());
        assertEquals(InvideActivity.class.getName(), TestSupport.click(activity, R.id.tvInvite).getComponent().getClassName());
    }

    @Test
    public void memberSeesTeamAndLevel() {
        TestSupport.login();
        final MainActivity activity = friendTab();
        final View page = activity.getWindow().getDecorView();
        final GridView grid = activity.findViewById(R.id.friendGv);
        // The team arrives asynchronously, and the grid has no adapter until the reply is bound.
        TestSupport.waitFor("the team", () -> grid.getAdapter() != null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.friendLy).getVisibility());
        assertEquals(activity.getString(R.string.level_1), text(page, R.id.levelNumTv));
        assertEquals("¥20.8", text(page, R.id.totalTv));
        // The counts fill the format strings: two friends in the grid and one invite.
        assertEquals(String.format(activity.getString(R.string.friend_num), 2), text(page, R.id.friendNumTv));
        assertEquals(String.format(activity.getString(R.string.invite_have), 1), text(page, R.id.inviteTv));
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("小鱼儿", text(grid.getAdapter().getView(0, null, grid), R.id.nicknameTv));

        // The new login type is picked up once the activity pauses and resumes, with level 4
        // replacing level 1.
        SpUtil.save("login_type", "4");
        main.pause().resume();
        assertEquals(activity.getString(R.string.level_4), text(page, R.id.levelNumTv));

        // LevelActivity is built from the intent the level button started, so it gets whatever
        // extras the tab put in; it shows level 4 too, and its back arrow finishes it.
        LevelActivity level = Robolectric.buildActivity(LevelActivity.class, TestSupport.click(activity, R.id.levelUpdateTv)).setup().get();
        assertEquals(level.getString(R.string.level_title), text(level.getWindow().getDecorView(), R.id.titleTv));
        assertEquals(level.getString(R.string.level_4), text(level.getWindow().getDecorView(), R.id.levelNumTv));
        level.findViewById(R.id.arrowLeftIv).performClick();
        assertTrue(level.isFinishing());
    }

    @Test
    public void unknownTokenShowsRequestFail() {
        // With the token saved as unknown, the team request ends in the request_fail toast.
        SpUtil.save("token", "unknown");
        SpUtil.save("login_type", "1");
        MainActivity activity = friendTab();
        TestSupport.waitFor("request_fail", () -> activity.getString(R.string.request_fail).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void levelButtonSharesPictureToEachNetwork() throws Exception {
        TestSupport.login();
        MainActivity activity = friendTab();
        // Entries and targets are matched by index, so targets must list the apps in the same
        // order as these five buttons.
        int[] entries = {R.id.weixinTv, R.id.momentTv, R.id.weiboTv, R.id.qqTv, R.id.qzoneTv};
        String[] targets = TestSupport.installShareApps();
        for (int i = 0; i < 5; i++) {
            activity.findViewById(R.id.levelTv).performClick();
            PopupWindow window = shadowOf(activity.getApplication()).getLatestPopupWindow();
            window.getContentView().findViewById(entries[i]).performClick();
            // Choosing a network closes the popup and shows a dialog until the share intent
            // starts.
            assertFalse(window.isShowing());
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            TestSupport.waitFor("the share", () -> shadowOf(activity).peekNextStartedActivity() != null);
            Intent share = shadowOf(activity).getNextStartedActivity();
            // Some shares name a component and others only a package, so the target is compared as
            // whichever one is set.
            assertEquals(targets[i], share.getComponent() != null ? share.getComponent().flattenToString() : share.getPackage());
            assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            // Lets pending work finish before the next round opens the popup again.
            TestSupport.settle();
        }
    }

    @Test
    public void repliesAfterTheScreenClosedAreDropped() throws Exception {
        TestSupport.login();
        // This first screen is closed right after a pause and resume, so its replies come back to
        // a destroyed screen and must not break the rounds below.
        friendTab();
        main.pause().resume();
        main.pause().stop().destroy();
        TestSupport.settle();

        // Each button's share picture still loading when the screen closes.
        try (ServerSocket picture = new ServerSocket(0)) {
            picture.setSoTimeout(20000);
            SpUtil.save("shareurl", "http://localhost:" + picture.getLocalPort() + "/share.png");
            for (int button : new int[]{R.id.tvInvite, R.id.levelTv}) {
                // Cleared so that the toast awaited below comes from this round.
                ShadowToast.reset();
                MainActivity activity = friendTab();
                activity.findViewById(button).performClick();
                shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.weixinTv).performClick();
                try (Socket download = picture.accept()) {
                    BufferedReader request = new BufferedReader(new InputStreamReader(download.getInputStream()));
                    // Reads the request head up to its empty line, which proves the download
                    // started before the screen is closed.
                    while (!request.readLine().isEmpty()) {
                        // the request's head
                    }
                    // The activity is destroyed while the picture download is still open.
                    main.pause().stop().destroy();
                    // An empty 404 then fails the download after the screen is gone, and the share
                    // still ends in the share_fail toast.
                    download.getOutputStream().write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\n\r\n".getBytes());
                }
                TestSupport.waitFor("share_fail", () -> activity.getString(R.string.share_fail).equals(ShadowToast.getTextOfLatestToast()));
            }
        }
    }

    @Test
    public void loginType0SeesInvitePanelAndFailedPictureOrLowLevelDoNotShare() {
        TestSupport.login();
        // A login type of 0 keeps a logged-in user on the invite panel, the same one a guest sees.
        SpUtil.save("login_type", "0");
        // The share picture points at a path the test expects to fail, which must end in
        // share_fail with the dialog dismissed.
        SpUtil.save("shareurl", "http://localhost:" + TestSupport.server().port() + "/img/missing.jpg");
        MainActivity activity = friendTab();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.inviteFl).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.friendLy).getVisibility());
        activity.findViewById(R.id.tvInvite).performClick();
        shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.weixinTv).performClick();
        TestSupport.waitFor("share_fail", () -> activity.getString(R.string.share_fail).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        TestSupport.settle();
        // With the type changed but no resume, the level button starts no activity and only toasts
        // level_tips.
        SpUtil.save("login_type", "4");
        assertNull(TestSupport.click(activity, R.id.levelTv));
        assertEquals(activity.getString(R.string.level_tips), ShadowToast.getTextOfLatestToast());
    }
}
