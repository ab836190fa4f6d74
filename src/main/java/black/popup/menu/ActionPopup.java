/*
 * Wraps a PopupWindow around a LinearLayout that gets one TextView row per added item. Each row
 * keeps the position it had when created. A tap calls the listener with that position and the
 * item's action id, then dismisses the popup.
 */
package black.popup.menu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A popup window that lists its items, icon and title, in the given orientation. A tap tells the
 * listener the item's position and action id, then closes the popup.
 */
public class ActionPopup extends PopupWindow {

	public interface OnItemClickListener {
		void onItemClick(ActionPopup source, int pos, int actionId);
	}

	private final LinearLayout container;
	private OnItemClickListener onItemClickListener;

	public ActionPopup(Context context, int orientation) {
		super(context);
		container = new LinearLayout(context);
		container.setOrientation(orientation);
		setContentView(container);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		// Together with focus, which lets the popup take keys such as back, this lets a touch
		// outside the window close it.
		setOutsideTouchable(true);
		setFocusable(true);
	}

	public void addItem(final ActionPopupItem item) {
		// The position is the number of rows added before this one, so the first item gets 0 and
		// the second gets 1.
		final int pos = container.getChildCount();
		TextView view = new TextView(container.getContext());
		view.setText(item.title);
		view.setTextColor(Color.BLACK);
		view.setGravity(Gravity.CENTER_VERTICAL);
		view.setCompoundDrawablesWithIntrinsicBounds(item.icon, null, null, null);
		view.setCompoundDrawablePadding(12);
		// These paddings, like the drawable padding, are raw pixels, not dp.
		view.setPadding(16, 8, 32, 8);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onItemClickListener != null) {
					onItemClickListener.onItemClick(ActionPopup.this, pos, item.actionId);
				}
				// The popup closes after every tap, with or without a listener.
				dismiss();
			}
		});
		container.addView(view);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		onItemClickListener = listener;
	}

	public void show(View anchor) {
		// The popup opens below the anchor view.
		showAsDropDown(anchor);
	}
}
