/*
 * Tests how the two-thumb range bar clamps a drag. bar() lays out a 1000 px bar with range 0–9800,
 * a minimum gap of 2000 and a listener that records the last range. drag() sends down, move and up
 * at y = 20.
 */
package black.addaudio.tovideo;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VideoSliceSeekBarTest {
    int[] range = new int[2];

    /** A 1000 px bar whose 10 px thumbs put progress p at x = 10 + p / 10. */
    private VideoSliceSeekBar bar() {
        VideoSliceSeekBar bar = new VideoSliceSeekBar(RuntimeEnvironment.getApplication(), null);
        bar.layout(0, 0, 1000, 40);
        bar.setSeekBarChangeListener(new VideoSliceSeekBar.SeekBarChangeListener() {
            @Override
            public void onRangeChanged(int leftProgress, int rightProgress) {
                range = new int[] { leftProgress, rightProgress };
            }
        });
        bar.setMaxValue(9800);
        bar.setLeftProgress(0);
        bar.setRightProgress(9800);
        bar.setProgressMinDiff(2000);
        return bar;
    }

    private static void drag(VideoSliceSeekBar bar, float from, float to) {
        bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, from, 20, 0));
        bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, to, 20, 0));
        bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, to, 20, 0));
    }

    @Test
    public void dragStopsAtTheMinDiffAndABlockedSliceStays() {
        VideoSliceSeekBar bar = bar();
        drag(bar, 10, 990);
        // The left thumb at x = 10 is dragged to 990, but the right thumb is at 9800, so left
        // stops at 9800 − 2000 = 7800.
        assertEquals(7800, range[0]);
        assertEquals(0, bar.getSelectedThumb());
        // x = 990 is the right thumb; dragging left is blocked because right may not go below 7800
        // + 2000.
        drag(bar, 990, 0);
        assertEquals(9800, bar.getRightProgress());
        drag(bar, 790, 500);
        // Left thumb from x = 790 to 500 gives (500 − 10) × 10 = 4900.
        assertEquals(4900, bar.getLeftProgress());
        drag(bar, 990, 600);
        // Right thumb to x = 600 would be 5900, but it is clamped to 4900 + 2000 = 6900.
        assertEquals(6900, range[1]);

        bar.setSliceBlocked(true);
        drag(bar, 500, 100);
        // With the slice blocked, the same drag leaves left at 4900.
        assertEquals(4900, bar.getLeftProgress());
    }
}
