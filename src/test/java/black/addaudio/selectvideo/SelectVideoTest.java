/*
 * Robolectric tests of SelectVideo against fake media rows set up through TestMedia. Three videos
 * are registered, one of them under "Add Audio To Video", and the screen is opened through
 * TestMedia.menu. The tests check the grid's order and filtering, the editor launch and its result
 * handling, the back button, and that size formatting agrees between HomeAct and SelectVideo.
 */
package black.addaudio.selectvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;

import black.addaudio.tovideo.AddAudioInVideo;
import black.addaudio.tovideo.HomeAct;
import black.addaudio.tovideo.TestMedia;

import creative.tech.audiovideomixer.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class SelectVideoTest {
    SelectVideo select;
    String newer;

    @Before
    public void setUp() throws Exception {
        TestMedia.setUp();
        TestMedia.row(TestMedia.file("Movies/old.mp4", null), 1000, 1000, 1000);
        TestMedia.row(newer = TestMedia.file("DCIM/new.mp4", null), 3000, 3725000, 1000);
        TestMedia.row(TestMedia.file("Add Audio To Video/Mix_1.mp4", null), 5000, 1000, 1000);
        select = TestMedia.menu(1, SelectVideo.class);
    }

    private View cell(int position) {
        GridView grid = (GridView) select.findViewById(R.id.listview);
        // Passing a null convertView makes the adapter build a fresh cell, which is enough to read
        // texts and perform clicks.
        return grid.getAdapter().getView(position, null, grid);
    }

    @Test
    public void gridShowsTheDevicesVideosNewestFirstButNotTheAppsOwn() {
        // Only two of the three registered videos appear; the one under "Add Audio To Video" is
        // left out.
        assertEquals(2, ((GridView) select.findViewById(R.id.listview)).getAdapter().getCount());
        assertEquals("new.mp4", TestMedia.text(cell(0), R.id.tv_videoName));
        assertEquals("old.mp4", TestMedia.text(cell(1), R.id.tv_videoName));
    }

    @Test
    public void tapOpensTheEditorWhoseOkClosesTheGrid() {
        cell(0).performClick();
        IntentForResult edit = shadowOf(select).getNextStartedActivityForResult();
        assertEquals(AddAudioInVideo.class.getName(), edit.intent.getComponent().getClassName());
        assertEquals(newer, edit.intent.getStringExtra("song"));
        assertEquals(101, edit.requestCode);
        // A cancelled editor leaves the grid open; only RESULT_OK finishes it and passes OK on to
        // its caller.
        shadowOf(select).receiveResult(edit.intent, Activity.RESULT_CANCELED, null);
        assertFalse(select.isFinishing());
        shadowOf(select).receiveResult(edit.intent, Activity.RESULT_OK, null);
        assertTrue(select.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
    }

    @Test
    public void backClosesTheGrid() {
        // With no folder open, the back button finishes the screen.
        select.findViewById(R.id.btn_back).performClick();
        assertTrue(select.isFinishing());
    }

    @Test
    public void sizesAndTimesAsTheListsShowThem() {
        // The flag i % 2 == 0 is true for 999 and 1500000, which must read as "999 B" and "1.5 MB"
        // (1500000 / 1000000). It is false for 1023 and 1536, which must read as "1023 B" and "1.5
        // KiB" (1536 / 1024). So true selects decimal units and false selects binary units, in
        // both formatters.
        long[] sizes = {999, 1023, 1500000, 1536};
        String[] shown = {"999 B", "1023 B", "1.5 MB", "1.5 KiB"};
        for (int i = 0; i < 4; i++) {
            assertEquals(shown[i], HomeAct.formatFileSize(sizes[i], i % 2 == 0));
            assertEquals(shown[i], SelectVideo.formatFileSize(sizes[i], i % 2 == 0));
        }
        // The newer video comes first, and its 3725000, read as milliseconds, is 3725 s = 62 min 5
        // s. It is shown as 62:05, with minutes not split into hours.
        assertEquals("62:05", select.videoList.get(0).durationText);
    }
}
