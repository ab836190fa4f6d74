/*
 * Robolectric tests for the home list of the app's own mixes. setUp adds four media-store video
 * rows: two existing files in the app folder, one row whose file was never created, and one video
 * in another folder. Only the first two should be listed, with the newest datetaken first. row()
 * lays out the ListView so its children can be read and clicked; MyVideoPlayerTest also uses it.
 * The tests cover row text, thumbnails, a repeated resume, playing a row, the row popup (edit,
 * delete, share) and the floating menu. The adapter is read through the static
 * HomeAct.videoAdapter.
 */
package black.addaudio.tovideo;

import static black.addaudio.tovideo.TestMedia.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import black.addaudio.selectvideo.SelectVideo;

import creative.tech.audiovideomixer.R;
import creative.tech.audiovideomixer.gallery.SelectVideoFileActivity;

import java.io.File;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaStore;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class HomeActTest {
    /**
     * Relative folder of the app's output; MyVideoPlayerTest reuses it.
     */
    static final String FOLDER = "Add Audio To Video/";
    String older, newer;
    Uri newerUri;

    @Before
    public void setUp() throws Exception {
        TestMedia.setUp();
        // With a null fixture the file is created empty, but the shadow player still reports it as
        // 6 s long.
        older = TestMedia.file(FOLDER + "Mix_1.mp4", null);
        newer = TestMedia.file(FOLDER + "Mix_2.mp4", null);
        // 125000 ms is 125 s, shown as "02:05"; 1500000 bytes is shown as "1.5 MB", which means
        // 1000-based units.
        TestMedia.row(older, 1000, 125000, 1500000);
        // 3720000 ms is 62 minutes, shown as "62:00" with no hour field; 3000000000 bytes is shown
        // as "3.0 GB". The uri is kept to compare against the shared stream.
        newerUri = TestMedia.row(newer, 3000, 3720000, 3000000000L);
        // A media row for a path with no file, which the list must leave out.
        TestMedia.row(new File(Environment.getExternalStorageDirectory(), FOLDER + "gone.mp4").getPath(), 4000, 1000, 1000);
        // A real video outside the app folder, which the list must also leave out.
        TestMedia.row(TestMedia.file("Movies/other.mp4", null), 5000, 1000, 1000);
    }

    static View row(HomeAct home, int position) {
        ListView list = (ListView) home.findViewById(R.id.listview);
        // populateItems lays out the rows, without which getChildAt would return null.
        shadowOf(list).populateItems();
        return list.getChildAt(position);
    }

    @Test
    public void startListsTheAppsVideosNewestFirst() throws Exception {
        HomeAct home = TestMedia.startHome();
        assertEquals(2, ((ListView) home.findViewById(R.id.listview)).getAdapter().getCount());
        View first = row(home, 0), second = row(home, 1);
        assertEquals("Mix_2.mp4", text(first, R.id.tv_videoName));
        assertEquals("Time : 62:00", text(first, R.id.fileduration));
        assertEquals("Size : 3.0 GB", text(first, R.id.filesize));
        assertEquals("Mix_1.mp4", text(second, R.id.tv_videoName));
        assertEquals("Time : 02:05", text(second, R.id.fileduration));
        assertEquals("Size : 1.5 MB", text(second, R.id.filesize));
        assertTrue(new File(Environment.getExternalStorageDirectory(), FOLDER).isDirectory());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void startShowsEachRowsThumbnail() throws Exception {
        // Native graphics mode lets the red stub bitmap be drawn and have its pixels read back.
        Bitmap thumbnail = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
        thumbnail.eraseColor(Color.RED);
        ShadowMediaStore.setStubBitmapForThumbnails(thumbnail);
        ImageView shown = (ImageView) row(TestMedia.startHome(), 0).findViewById(R.id.img_thumbnail);
        // The image loader decodes on its own threads and posts the result to the main looper.
        for (long end = System.currentTimeMillis() + 10000; !(shown.getDrawable() instanceof BitmapDrawable); Thread.sleep(20)) {
            // Fails the test if the loader has not delivered a bitmap within 10 s.
            assertTrue("no thumbnail within 10 s", System.currentTimeMillis() < end);
            // Runs the results the loader threads posted since the last pass.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Point (75, 75) lies inside the 96 px stub, so it must be red.
        assertEquals(Color.RED, ((BitmapDrawable) shown.getDrawable()).getBitmap().getPixel(75, 75));
    }

    @Test
    public void resumingAgainBeforeTheListLoadsListsEachVideoOnce() throws Exception {
        ArrayList<Runnable> loads = new ArrayList<Runnable>();
        // Queues AsyncTasks instead of running them at once, so the loads from start and from the
        // second resume are both pending at the same time.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        Robolectric.buildActivity(HomeAct.class).setup().pause().resume();
        assertEquals(2, loads.size());
        // Running both loads must still leave 2 rows, not 4, which means the list is not filled
        // twice.
        loads.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, HomeAct.videoAdapter.getCount());
    }

    @Test
    public void rowTapPlaysTheVideo() throws Exception {
        HomeAct home = TestMedia.startHome();
        // Row 0 is Mix_2 because it was taken later (3000 against 1000).
        row(home, 0).performClick();
        Intent play = shadowOf(home).getNextStartedActivity();
        assertEquals(MyVideoPlayer.class.getName(), play.getComponent().getClassName());
        assertEquals(newer, play.getStringExtra("song"));
        // State "0" marks playback started from the home list.
        assertEquals("0", play.getStringExtra("state"));
    }

    /**
     * Opens a row's options popup and taps its item-th entry; as these tests use them, entry 0 is
     * edit, 1 is delete and 2 is share. The popup must close after the tap.
     */
    private void popupItem(HomeAct home, int row, int item) {
        row(home, row).findViewById(R.id.imgbtn_options).performClick();
        assertTrue(home.actionPopup.isShowing());
        ((ViewGroup) home.actionPopup.getContentView()).getChildAt(item).performClick();
        assertFalse(home.actionPopup.isShowing());
    }

    @Test
    public void rowMenuEditsDeletesAndShares() throws Exception {
        HomeAct home = TestMedia.startHome();
        popupItem(home, 0, 0);
        Intent edit = shadowOf(home).getNextStartedActivity();
        assertEquals(AddAudioInVideo.class.getName(), edit.getComponent().getClassName());
        assertEquals(newer, edit.getStringExtra("song"));

        popupItem(home, 0, 2);
        Intent share = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The share sends the row's media-store uri.
        assertEquals(newerUri, share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("video/*", share.getType());

        popupItem(home, 0, 1);
        // Cancelling must leave the file and both rows in place.
        TestMedia.answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(new File(newer).exists());
        assertEquals(2, HomeAct.videoAdapter.getCount());
        popupItem(home, 0, 1);
        // Confirming removes the file, its media row and its adapter entry.
        TestMedia.answer(DialogInterface.BUTTON_POSITIVE);
        assertFalse(new File(newer).exists());
        Cursor media = home.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null,
                "_data=?", new String[] { newer }, null);
        assertEquals(0, media.getCount());
        assertEquals(1, HomeAct.videoAdapter.getCount());
        assertEquals("Mix_1.mp4", text(row(home, 0), R.id.tv_videoName));
        // The row now first in the list plays its own video, not the deleted one.
        row(home, 0).performClick();
        // After the delete, row 0 plays Mix_1, so the row's tap handler follows the current list
        // and not the deleted entry.
        assertEquals(older, shadowOf(home).getNextStartedActivity().getStringExtra("song"));
    }

    @Test
    public void floatingMenuOpensPickerGridAndGallery() throws Exception {
        HomeAct home = TestMedia.startHome();
        ViewGroup fab = (ViewGroup) home.findViewById(R.id.fabanim);
        View overlay = home.findViewById(R.id.vfabRevealBackground);
        // Child 3 of the floating menu is the toggle, and children 0–2 are its items; opening it
        // shows the overlay and the items.
        fab.getChildAt(3).performClick();
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals(View.VISIBLE, fab.getChildAt(0).getVisibility());
        // Tapping the overlay closes the menu.
        overlay.performClick();
        assertEquals(View.GONE, overlay.getVisibility());
        assertEquals(View.GONE, fab.getChildAt(0).getVisibility());

        fab.getChildAt(3).performClick();
        fab.getChildAt(0).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals("video/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        assertEquals(View.GONE, overlay.getVisibility());
        // A picked content uri is resolved through the media store to its file path, which is sent
        // on under "song".
        shadowOf(home).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(newerUri));
        assertEquals(newer, shadowOf(home).getNextStartedActivity().getStringExtra("song"));
        // A picked uri with no media row opens nothing.
        shadowOf(home).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "99")));
        // A uri with no matching media row starts no activity.
        assertNull(shadowOf(home).getNextStartedActivity());

        fab.getChildAt(3).performClick();
        fab.getChildAt(1).performClick();
        // Item 1 opens SelectVideo and item 2 opens the folder gallery.
        assertEquals(SelectVideo.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        fab.getChildAt(3).performClick();
        fab.getChildAt(2).performClick();
        assertEquals(SelectVideoFileActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
