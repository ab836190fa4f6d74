/*
 * Robolectric tests for the video player screen, reached two ways: by tapping a home row and by
 * pressing play on the share screen (with MixParams.outputPath set). setUp adds one video to the
 * app folder with a media row, so it is the home list's row 0. prepared() fakes the video view's
 * preparation with a chosen duration. After the player shows name, length, play/pause, seeking,
 * delete and share, leaving differs by route: from the share screen it opens home on a cleared
 * stack, and from home it simply finishes.
 */
package black.addaudio.tovideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import black.mixer.MixParams;

import creative.tech.audiovideomixer.R;
import creative.tech.audiovideomixer.activity.ShareActivity;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class MyVideoPlayerTest {
    String path;
    Uri uri;

    @Before
    public void setUp() throws Exception {
        TestMedia.setUp();
        // The name has two dots, and the screen shows "Mix.final", so only the last extension is
        // dropped.
        path = TestMedia.file(HomeActTest.FOLDER + "Mix.final.mp4", null);
        uri = TestMedia.row(path, 1000, 6000, 1000);
    }

    private MyVideoPlayer fromHome() throws Exception {
        HomeAct home = TestMedia.startHome();
        HomeActTest.row(home, 0).performClick();
        return TestMedia.next(home, MyVideoPlayer.class);
    }

    private MyVideoPlayer fromShare() {
        // The share screen is built with no intent; it takes its file only from
        // MixParams.outputPath.
        MixParams.outputPath = path;
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class).setup().get();
        share.findViewById(R.id.btn_play).performClick();
        return TestMedia.next(share, MyVideoPlayer.class);
    }

    /**
     * Sets the shadow duration and then calls the prepared listener with a null player, so the
     * screen can only learn the length from the view.
     */
    private static void prepared(MyVideoPlayer player, int duration) {
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.videoView));
        video.setDuration(duration);
        video.getOnPreparedListener().onPrepared(null);
    }

    private static String text(MyVideoPlayer player, int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }

    private static void assertHomeOnClearedStack(MyVideoPlayer player) {
        Intent home = shadowOf(player).getNextStartedActivity();
        assertEquals(HomeAct.class.getName(), home.getComponent().getClassName());
        // The flags must be exactly CLEAR_TOP and NEW_TASK, and the player must finish as well.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK, home.getFlags());
        assertTrue(player.isFinishing());
    }

    @Test
    public void showsNameAndLengthOncePrepared() throws Exception {
        MyVideoPlayer player = fromHome();
        assertEquals("Mix.final", text(player, R.id.txt_filename));
        prepared(player, 3725000);
        // 3725000 ms is 3725 s, which is 62 min 5 s, shown as "62:05" with no hour field.
        assertEquals("62:05", text(player, R.id.tvEndVideo));
    }

    @Test
    public void playStartsFromTheBarAndPauseSwitchesBack() throws Exception {
        MyVideoPlayer player = fromHome();
        prepared(player, 6000);
        ((SeekBar) player.findViewById(R.id.sbVideo)).setProgress(2500);
        View play = player.findViewById(R.id.btnPlayVideo);
        play.performClick();
        assertTrue(player.videoView.isPlaying());
        assertEquals(2500, player.videoView.getCurrentPosition());
        assertEquals(R.drawable.vpause_btn, shadowOf(play.getBackground()).getCreatedFromResId());
        play.performClick();
        assertFalse(player.videoView.isPlaying());
        assertEquals(R.drawable.vplay_btn, shadowOf(play.getBackground()).getCreatedFromResId());
    }

    @Test
    public void dragOnTheBarSeeksAndShowsTheTime() throws Exception {
        MyVideoPlayer player = fromHome();
        prepared(player, 125000);
        SeekBar bar = (SeekBar) player.findViewById(R.id.sbVideo);
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Pressing and releasing at the bar's right edge seeks to the full 125000 ms, shown as
            // "02:05".
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, bar.getWidth(), 1, 0));
        }
        assertEquals(125000, player.videoView.getCurrentPosition());
        assertEquals("02:05", text(player, R.id.tvStartVideo));
    }

    @Test
    public void deleteAsksThenRemovesFileAndRowAndLeaves() throws Exception {
        MyVideoPlayer player = fromHome();
        player.findViewById(R.id.btn_delete).performClick();
        // Cancelling keeps the file.
        TestMedia.answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(new File(path).exists());
        player.findViewById(R.id.btn_delete).performClick();
        TestMedia.answer(DialogInterface.BUTTON_POSITIVE);
        assertFalse(new File(path).exists());
        assertEquals(0, player.getContentResolver().query(uri, null, null, null, null).getCount());
        assertTrue(player.isFinishing());
        // From the home route, the delete finishes without starting any activity.
        assertEquals(null, shadowOf(player).getNextStartedActivity());

        // A second file at the storage root with its own row; path is reassigned so that fromShare
        // opens it.
        TestMedia.row(path = TestMedia.file("Mix_2.mp4", null), 2000, 6000, 1000);
        player = fromShare();
        player.findViewById(R.id.btn_delete).performClick();
        TestMedia.answer(DialogInterface.BUTTON_POSITIVE);
        assertHomeOnClearedStack(player);
    }

    @Test
    public void shareSendsTheMediaStoreUri() throws Exception {
        MyVideoPlayer player = fromHome();
        player.findViewById(R.id.btn_share).performClick();
        Intent share = shadowOf(player).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", share.getType());
        // The share sends the media-store uri from setUp.
        assertEquals(uri, share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void backFromTheShareScreenOpensHomeOnAClearedStack() {
        MyVideoPlayer player = fromShare();
        // The system back press and the screen's back button must both open home on a cleared
        // stack.
        player.onBackPressed();
        assertHomeOnClearedStack(player);
        player = fromShare();
        player.findViewById(R.id.btn_back).performClick();
        assertHomeOnClearedStack(player);
    }
}
