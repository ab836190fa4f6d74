/*
 * Draws a range selector and turns touches into progress values. toX and toProgress convert
 * between progress units (0 to maxValue) and pixels, keeping thumbRadius of margin at each end so
 * the round thumbs are not clipped; onDraw and onTouchEvent both go through them. A drag picks a
 * thumb on ACTION_DOWN and stores it in selectedThumb. Each ACTION_MOVE then moves only that
 * thumb, clamped against the other thumb and the bar ends. Every change of a thumb goes through
 * notifyRangeChanged, which redraws and then calls the listener.
 */
package black.addaudio.tovideo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar from 0 to its max value with a selected slice between a left and a right thumb, and a
 * progress marker. Dragging a thumb keeps the thumbs at least the min diff apart; every change of
 * the range, by drag or by setLeftProgress and setRightProgress, is told to the listener.
 */
public class VideoSliceSeekBar extends View {

    public interface SeekBarChangeListener {
        void onRangeChanged(int leftProgress, int rightProgress);
    }

    public static final int SELECT_THUMB_NONE = 0;
    public static final int SELECT_THUMB_LEFT = 1;
    public static final int SELECT_THUMB_RIGHT = 2;

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;
    private SeekBarChangeListener listener;
    private int maxValue = 100;
    /**
     * rightProgress starts at 100 to match the default maxValue, so the whole bar is selected
     * until a caller sets the range; the other three start at 0.
     */
    private int leftProgress, rightProgress = 100, progressMinDiff, progressPosition;
    private boolean sliceBlocked;
    private int selectedThumb = SELECT_THUMB_NONE;

    public VideoSliceSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The radius is 10 dp in pixels, and it also sets the marker's stroke and the thickness of
        // the bar and slice.
        thumbRadius = 10 * getResources().getDisplayMetrics().density;
        barPaint.setColor(Color.LTGRAY);
        slicePaint.setColor(Color.parseColor("#0277BD"));
        thumbPaint.setColor(Color.parseColor("#E65100"));
        progressPaint.setColor(Color.RED);
        progressPaint.setStrokeWidth(thumbRadius / 3);
    }

    public void setSeekBarChangeListener(SeekBarChangeListener listener) {
        this.listener = listener;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    public int getLeftProgress() {
        return leftProgress;
    }

    /**
     * The value is stored as given, with no clamping against zero, the max or the right thumb;
     * only a drag clamps.
     */
    public void setLeftProgress(int leftProgress) {
        this.leftProgress = leftProgress;
        notifyRangeChanged();
    }

    public int getRightProgress() {
        return rightProgress;
    }

    public void setRightProgress(int rightProgress) {
        this.rightProgress = rightProgress;
        notifyRangeChanged();
    }

    /**
     * Only a drag reads this gap; setLeftProgress and setRightProgress ignore it.
     */
    public void setProgressMinDiff(int progressMinDiff) {
        this.progressMinDiff = progressMinDiff;
    }

    public void setProgressPosition(int progressPosition) {
        this.progressPosition = progressPosition;
        invalidate();
    }

    /**
     * While blocked, onTouchEvent returns false, so the view gets no further events of that
     * gesture.
     */
    public void setSliceBlocked(boolean sliceBlocked) {
        this.sliceBlocked = sliceBlocked;
    }

    public void refresh() {
        invalidate();
    }

    public int getSelectedThumb() {
        return selectedThumb;
    }

    private void notifyRangeChanged() {
        invalidate();
        if (listener != null) {
            listener.onRangeChanged(leftProgress, rightProgress);
        }
    }

    private float toX(int progress) {
        // Example: width 220 px, thumbRadius 10, maxValue 100, progress 50 gives 10 + 200 * 50 /
        // 100 = 110. Math.max keeps a zero max from dividing by zero.
        return thumbRadius + (getWidth() - 2 * thumbRadius) * progress / Math.max(maxValue, 1);
    }

    private int toProgress(float x) {
        // This is the inverse of toX, rounded: x = 110 on the same bar gives round(100 * 100 /
        // 200) = 50. Touches in the end margins give values below 0 or above the max, which the
        // move branch clamps. Math.max guards a view with no width yet.
        return Math.round((x - thumbRadius) * maxValue / Math.max(getWidth() - 2 * thumbRadius, 1));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (sliceBlocked) {
            return false;
        }
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The nearer thumb is taken, if the touch is within two thumb radii of it.
                float toLeft = Math.abs(x - toX(leftProgress));
                float toRight = Math.abs(x - toX(rightProgress));
                // A touch farther than two radii from both thumbs selects nothing, so its moves
                // change nothing. On a tie, such as overlapping thumbs, the right thumb is picked
                // because the comparison is strict.
                if (Math.min(toLeft, toRight) <= 2 * thumbRadius) {
                    selectedThumb = toLeft < toRight ? SELECT_THUMB_LEFT : SELECT_THUMB_RIGHT;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int progress = toProgress(x);
                if (selectedThumb == SELECT_THUMB_LEFT) {
                    // Example: rightProgress 80, min diff 10, finger at 95 gives min(95, 70) = 70,
                    // then max(0, 70) = 70.
                    leftProgress = Math.max(0, Math.min(progress, rightProgress - progressMinDiff));
                    notifyRangeChanged();
                } else if (selectedThumb == SELECT_THUMB_RIGHT) {
                    // Example: leftProgress 20, min diff 10, maxValue 100, finger at 25 gives
                    // max(25, 30) = 30, then min(100, 30) = 30.
                    rightProgress = Math.min(maxValue, Math.max(progress, leftProgress + progressMinDiff));
                    notifyRangeChanged();
                }
                break;
            // UP, CANCEL and every other action end the drag.
            default:
                selectedThumb = SELECT_THUMB_NONE;
                break;
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        float left = toX(leftProgress), right = toX(rightProgress);
        // The layers are drawn bottom to top: a bar two thirds of a radius thick, the thicker
        // slice, the thumbs, and last the marker line across the full height.
        canvas.drawRect(thumbRadius, centerY - thumbRadius / 3, getWidth() - thumbRadius, centerY + thumbRadius / 3, barPaint);
        canvas.drawRect(left, centerY - thumbRadius / 2, right, centerY + thumbRadius / 2, slicePaint);
        canvas.drawCircle(left, centerY, thumbRadius, thumbPaint);
        canvas.drawCircle(right, centerY, thumbRadius, thumbPaint);
        float marker = toX(progressPosition);
        canvas.drawLine(marker, 0, marker, getHeight(), progressPaint);
    }
}
