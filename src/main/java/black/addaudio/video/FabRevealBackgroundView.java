/*
 * Animates a circular reveal by hand. startFromLocation stores the centre, reports
 * STATE_FILL_STARTED and runs a 300 ms animator whose radius updates redraw a growing circle. When
 * the animator ends, STATE_FINISHED is reported and onDraw fills the whole rectangle. changeState
 * is the only place state changes after construction, so every change is also reported to the
 * listener. Taps are passed on as onRevealHidden, and the view does not reset its own state.
 */
package black.addaudio.video;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A whole-screen overlay that grows a circle of its fill colour from a point until it covers the
 * view. The listener hears each state change, and a tap on the shown overlay asks it to hide.
 */
public class FabRevealBackgroundView extends View {

	public interface OnStateChangeListener {
		void onStateChanged(int state);

		void onRevealHidden();
	}

	public static final int STATE_NOT_STARTED = 0;
	public static final int STATE_FILL_STARTED = 1;
	public static final int STATE_FINISHED = 2;

	private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnStateChangeListener onStateChangeListener;
	private int state = STATE_NOT_STARTED;
	private int centerX, centerY;
	private float radius;

	public FabRevealBackgroundView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onStateChangeListener != null) {
					onStateChangeListener.onRevealHidden();
				}
			}
		});
	}

	public void setFillPaintColor(int color) {
		fillPaint.setColor(color);
	}

	public void setOnStateChangeListener(OnStateChangeListener listener) {
		onStateChangeListener = listener;
	}

	/**
	 * location must have at least two elements; they are used directly as canvas coordinates of
	 * this view.
	 */
	public void startFromLocation(int[] location) {
		centerX = location[0];
		centerY = location[1];
		changeState(STATE_FILL_STARTED);
		// No point in the view is farther than the diagonal from any corner, so the last circle
		// covers everything. Example: 1080 × 1920 gives about 2203 px. A view with no size yet
		// animates from 0 to 0.
		ValueAnimator grow = ValueAnimator.ofFloat(0, (float) Math.hypot(getWidth(), getHeight()));
		grow.setDuration(300);
		grow.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				radius = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		grow.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				changeState(STATE_FINISHED);
			}
		});
		grow.start();
	}

	private void changeState(int newState) {
		state = newState;
		invalidate();
		if (onStateChangeListener != null) {
			onStateChangeListener.onStateChanged(newState);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// In STATE_NOT_STARTED nothing is drawn, so the overlay stays transparent until a reveal
		// starts.
		if (state == STATE_FINISHED) {
			canvas.drawRect(0, 0, getWidth(), getHeight(), fillPaint);
		} else if (state == STATE_FILL_STARTED) {
			canvas.drawCircle(centerX, centerY, radius, fillPaint);
		}
	}
}
