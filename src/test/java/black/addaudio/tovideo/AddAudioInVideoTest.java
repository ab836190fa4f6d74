/*
 * Robolectric tests that drive the add-audio editor screen from start to finish. setUp copies the
 * video and MP3 fixtures into external storage, adds a media-store audio row for the MP3,
 * initialises MixParams, starts the editor with the video path as its "song" extra, and then fires
 * the video view's prepared callback. pickAudio replays the round trip through SelectAudio, and
 * the tests then cover trimming the range, the play toggle, the audio bar, writing the mix, and
 * the share screen. State persists between steps in static fields of VideoApp and MixParams, so
 * each test reads those fields after the clicks that set them.
 */
package black.addaudio.tovideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import black.mixer.MixParams;

import com.select.audiofile.SelectAudio;

import creative.tech.audiovideomixer.R;
import creative.tech.audiovideomixer.activity.ShareActivity;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowMediaScannerConnection;

@RunWith(RobolectricTestRunner.class)
public class AddAudioInVideoTest {
    /**
     * Path of the copied video fixture; it is the editor's "song" extra and later the share
     * screen's output path.
     */
    String video;
    AddAudioInVideo editor;

    @Before
    public void setUp() throws Exception {
        TestMedia.setUp();
        // TestMedia.file registers every copied path with the shadow player as 6000 ms long, which
        // is where the "00:06" end labels come from.
        video = TestMedia.file("Movies/clip.mp4", "video.mp4");
        // The audio row has a duration of 6000 ms and a registered player length of 6000 ms, so
        // the later 6000 progress check holds whichever value the editor reads.
        TestMedia.row(TestMedia.file("Music/song.mp3", "audio.mp3"), 1000, 6000, 24364);
        MixParams.init(Robolectric.setupActivity(Activity.class));
        // The editor receives the video path under the "song" key, the same key the other screens
        // use when they open it.
        editor = Robolectric.buildActivity(AddAudioInVideo.class, new Intent().putExtra("song", video)).setup().get();
        // A real shadow player prepared on the same path reports 6000 ms; handing it to the video
        // view's prepared listener runs the editor's prepared handling as if the view had loaded
        // the clip.
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(video);
        player.prepare();
        shadowOf(editor.videoView).getOnPreparedListener().onPrepared(player);
    }

    private String text(int id) {
        return ((TextView) editor.findViewById(id)).getText().toString();
    }

    /**
     * Returns the resource id the ImageView's drawable was built from, so icons can be compared
     * with R.drawable ids.
     */
    private int image(int id) {
        return shadowOf(((ImageView) editor.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Picks the first audio in SelectAudio, as the add button opens it, and hands its result back. */
    private void pickAudio() {
        editor.findViewById(R.id.imgbtn_add).performClick();
        // The add button must start the picker for a result; its request code 102 is how the
        // editor tells this result apart from the share screen's 101.
        IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(102, pick.requestCode);
        SelectAudio picker = Robolectric.buildActivity(SelectAudio.class, pick.intent).setup().get();
        // Only one audio row exists, so item 0 is song.mp3.
        shadowOf(picker.getListView()).performItemClick(0);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The result carries no data intent, so the choice reaches the editor by some other route;
        // the test later reads it from VideoApp's static fields.
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, null);
        // Simulates the audio player finishing preparation, which fills the audio bar's range.
        shadowOf(editor.audioPlayer).invokePreparedListener();
    }

    @Test
    public void videoRangeFollowsTheBarAndPlayToggles() {
        assertEquals("clip.mp4", text(R.id.textfilename));
        assertEquals("00:00", text(R.id.left_pointer));
        assertEquals("00:06", text(R.id.right_pointer));
        VideoSliceSeekBar bar = editor.videoSeekBar;
        // The touch lands at x = 1 on the left thumb, and the move to half the width drags it
        // there; half of the 6000 ms clip gives 3000 ms, shown as "00:03".
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 20, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, bar.getWidth() / 2f, 20, 0));
        assertEquals(1, bar.getSelectedThumb());
        assertEquals("00:03", text(R.id.left_pointer));

        editor.findViewById(R.id.btnPlayVideo).performClick();
        assertEquals(R.drawable.pause_btn, image(R.id.btnPlayVideo));
        editor.findViewById(R.id.btnPlayVideo).performClick();
        assertEquals(R.drawable.play_btn, image(R.id.btnPlayVideo));
    }

    @Test
    public void pickedAudioShowsItsBarAndCloseRemovesIt() {
        pickAudio();
        assertEquals(Environment.getExternalStorageDirectory() + "/Music/song.mp3", VideoApp.selectedAudioPath);
        // The name is the row's title, which is the file name without ".mp3".
        assertEquals("song", VideoApp.selectedAudioName);
        assertEquals(1, VideoApp.selectionCount);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.lnr_audio_select).getVisibility());
        assertEquals("song", text(R.id.audio_name));
        // The right end of the audio bar sits at the full 6000 ms length.
        assertEquals(6000, editor.audioSeekBar.getRightProgress());
        assertEquals("00:06", text(R.id.tvEndAudio));
        // The create button only appears once an audio is chosen, and closing the audio hides it
        // again.
        assertEquals(View.VISIBLE, editor.findViewById(R.id.toolbar_create).getVisibility());

        editor.findViewById(R.id.imgbtn_close).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.lnr_imgbtnadd).getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.toolbar_create).getVisibility());
    }

    @Test
    public void createWritesTheMixAndOpensTheShareScreen() {
        pickAudio();
        // A start of 1000 ms on a 6000 ms clip gives videoStart 1 s and videoLength (6000 − 1000)
        // / 1000 = 5 s, as asserted below.
        editor.videoSeekBar.setLeftProgress(1000);
        editor.findViewById(R.id.toolbar_create).performClick();
        // Runs what the mix task posted to the main looper, which includes writing the file and
        // starting the share screen.
        shadowOf(Looper.getMainLooper()).idle();
        File mix = new File(MixParams.outputPath);
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Add Audio To Video"), mix.getParentFile());
        // The failure message shows the actual name; the file must match Mix_<digits>.mp4 and must
        // not be empty.
        assertTrue(mix.getName(), mix.getName().matches("Mix_\\d+\\.mp4") && mix.length() > 0);
        // The new mix must also have been passed to the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(mix.getPath()));
        assertEquals(1, MixParams.videoStart);
        assertEquals(5, MixParams.videoLength);
        IntentForResult share = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(101, share.requestCode);
        assertEquals(ShareActivity.class.getName(), share.intent.getComponent().getClassName());
    }

    @Test
    public void shareScreenPlaysSharesAndDoneClosesTheEditor() {
        // Points the share screen at the fixture, so it has a real file to name, play and share.
        MixParams.outputPath = video;
        // As the mix task opens it.
        editor.startActivityForResult(new Intent(editor, ShareActivity.class), 101);
        Intent opened = shadowOf(editor).getNextStartedActivity();
        // Builds the share screen from the exact intent the editor started, so its later result
        // can be routed back as request 101.
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, opened).setup().get();
        assertEquals("clip.mp4", ((TextView) share.findViewById(R.id.txt_filename)).getText().toString());
        share.findViewById(R.id.btn_play).performClick();
        Intent play = shadowOf(share).getNextStartedActivity();
        assertEquals(MyVideoPlayer.class.getName(), play.getComponent().getClassName());
        assertEquals(video, play.getStringExtra("song"));
        // State "1" marks playback started from the share screen; the home list sends "0".
        assertEquals("1", play.getStringExtra("state"));
        share.findViewById(R.id.btn_share).performClick();
        // Sharing goes through a chooser, and the send intent sits inside it under EXTRA_INTENT.
        Intent send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/*", send.getType());
        // This screen shares a file uri, whereas the home list and player share the media-store
        // uri.
        assertEquals(Uri.fromFile(new File(video)), send.getParcelableExtra(Intent.EXTRA_STREAM));
        share.findViewById(R.id.btn_done).performClick();
        assertTrue(share.isFinishing());

        // Feeding the share screen's result code back under its own intent makes the editor finish
        // with RESULT_OK.
        shadowOf(editor).receiveResult(opened, shadowOf(share).getResultCode(), null);
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
    }
}
