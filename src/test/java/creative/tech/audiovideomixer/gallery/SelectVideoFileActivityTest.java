/*
 * Robolectric tests for the folder gallery opened by the floating menu's item 2. setUp adds four
 * videos in three folders, and the gallery lists one row per folder with a video count. Tapping a
 * row swaps the list for a grid of that folder's videos, newest datetaken first, and tapping a
 * cell opens the editor for request 101. Other tests cover the case-insensitive filter and whether
 * it survives new items or a new gallery, same-named folders under different parents, and the row
 * icon and info.
 */
package creative.tech.audiovideomixer.gallery;

import static black.addaudio.tovideo.TestMedia.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import black.addaudio.tovideo.AddAudioInVideo;
import black.addaudio.tovideo.TestMedia;

import creative.tech.audiovideomixer.R;
import creative.tech.audiovideomixer.gallery.filelist.FileItem;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SelectVideoFileActivityTest {
    SelectVideoFileActivity gallery;
    String newer;

    @Before
    public void setUp() throws Exception {
        TestMedia.setUp();
        TestMedia.row(TestMedia.file("mpeg clips/a.mp4", null), 1000, 1000, 1000);
        TestMedia.row(TestMedia.file("Camera/b.mp4", null), 2000, 1000, 1000);
        TestMedia.row(newer = TestMedia.file("Camera/c.mp4", null), 3000, 1000, 1000);
        TestMedia.row(TestMedia.file("Screen/d.mp4", null), 4000, 1000, 1000);
        // Goes through the real home screen and floating menu, as a user would.
        gallery = TestMedia.menu(2, SelectVideoFileActivity.class);
    }

    private View row(int position) {
        // Lays out the folder rows so getChildAt returns them.
        shadowOf(gallery.folderList).populateItems();
        return gallery.folderList.getChildAt(position);
    }

    private String names() {
        String names = "";
        for (int i = 0; i < gallery.folderAdapter.getCount(); i++) {
            names += ((FileItem) gallery.folderAdapter.getItem(i)).getName() + ";";
        }
        return names;
    }

    @Test
    public void listsFoldersThenAFoldersVideosThenOpensTheEditor() {
        // Folders come in this order, with capitals before lowercase.
        assertEquals("Camera;Screen;mpeg clips;", names());
        assertEquals("2 videos", text(row(0), R.id.info));

        shadowOf(gallery.folderList).performItemClick(0);
        GridView grid = gallery.videoGrid;
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.GONE, gallery.folderList.getVisibility());
        assertEquals(2, grid.getAdapter().getCount());
        // c.mp4 comes first because its datetaken (3000) is later than b.mp4's (2000).
        View cell = grid.getAdapter().getView(0, null, grid);
        assertEquals("c.mp4", text(cell, R.id.file_name));
        cell.performClick();
        ShadowActivity.IntentForResult edit = shadowOf(gallery).getNextStartedActivityForResult();
        assertEquals(AddAudioInVideo.class.getName(), edit.intent.getComponent().getClassName());
        assertEquals(newer, edit.intent.getStringExtra("song"));
        assertEquals(101, edit.requestCode);
    }

    @Test
    public void filterNarrowsFoldersAnyCaseAndIsKeptOnNewItems() {
        // The filter "CAM" matches "Camera", so matching ignores case.
        gallery.folderList.setFilterText("CAM");
        assertEquals("Camera;", names());
        // Passing true keeps the active filter on the new items.
        gallery.folderAdapter.setItems(gallery.fileListData.folders, true);
        assertEquals("Camera;", names());
        gallery.folderList.clearTextFilter();
        assertEquals("Camera;Screen;mpeg clips;", names());
    }

    @Test
    public void aNewGalleryStartsWithAllFoldersAfterAFilteredOne() throws Exception {
        gallery.folderList.setFilterText("CAM");
        assertEquals("Camera;", names());
        // A new gallery starts with every folder, so the filter is not held in shared state.
        gallery = TestMedia.menu(2, SelectVideoFileActivity.class);
        assertEquals("Camera;Screen;mpeg clips;", names());
    }

    /** The row's info, then the names in the grid that a tap on the row opens. */
    private String grid(int position) {
        shadowOf(gallery.folderList).performItemClick(position);
        String files = ((FileItem) gallery.folderAdapter.getItem(position)).getInfo() + ":";
        for (int i = 0; i < gallery.videoGrid.getAdapter().getCount(); i++) {
            files += text(gallery.videoGrid.getAdapter().getView(i, null, gallery.videoGrid), R.id.file_name) + ";";
        }
        return files;
    }

    @Test
    public void foldersOfTheSameNameAreRowsOfTheirOwn() throws Exception {
        TestMedia.row(TestMedia.file("WhatsApp Video/Sent/e.mp4", null), 5000, 1000, 1000);
        TestMedia.row(TestMedia.file("WhatsApp Video/Sent/f.mp4", null), 6000, 1000, 1000);
        TestMedia.row(TestMedia.file("WhatsApp Animated Gifs/Sent/g.mp4", null), 7000, 1000, 1000);
        gallery = TestMedia.menu(2, SelectVideoFileActivity.class);
        // The two "Sent" folders have different parents and stay separate rows.
        assertEquals("Camera;Screen;Sent;Sent;mpeg clips;", names());
        // Compared as a set because the test does not fix which "Sent" comes first; "1 videos"
        // shows the count has no singular form.
        assertEquals(new HashSet<String>(Arrays.asList("2 videos:f.mp4;e.mp4;", "1 videos:g.mp4;")),
                new HashSet<String>(Arrays.asList(grid(2), grid(3))));
    }

    @Test
    public void rowsShowVideoIconForMpegNamesAndHideEmptyInfo() {
        int thumb = R.drawable.asha_marcus_video_thumb;
        View shown = row(0);
        // Row 2, "mpeg clips", gets the built-in video thumb, while row 0 shows the folder item's
        // own icon object.
        assertEquals(thumb, shadowOf(((ImageView) row(2).findViewById(R.id.icon)).getDrawable()).getCreatedFromResId());
        assertSame(gallery.fileListData.folders.get(0).getIcon(), ((ImageView) shown.findViewById(R.id.icon)).getDrawable());
        assertEquals(View.VISIBLE, shown.findViewById(R.id.info).getVisibility());
        // An item named "x.mpg" with empty info, rendered into the reused row 0 view, must hide
        // the info text that row showed.
        gallery.folderAdapter.setItems(Arrays.asList(new FileItem("x.mpg", "", null, false)), false);
        View reused = gallery.folderAdapter.getView(0, shown, gallery.folderList);
        assertEquals(View.GONE, reused.findViewById(R.id.info).getVisibility());
        assertEquals(thumb, shadowOf(((ImageView) reused.findViewById(R.id.icon)).getDrawable()).getCreatedFromResId());
    }
}
