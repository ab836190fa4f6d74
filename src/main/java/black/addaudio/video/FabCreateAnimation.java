/*
 * Builds a vertical column of round buttons in code: three item buttons, hidden at first, and the
 * main button, added last so that it sits below them. The main button flips the open flag through
 * openMenu and closeMenu, which show or hide every item with a fade and report the new state to
 * the listener. An item tap only reports its index and leaves the menu as it is. The listener's
 * boolean results are not read.
 */
package black.addaudio.video;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * A round main button that opens and closes a small menu of item buttons above it. Opening tells
 * the listener onMenuToggled(0), closing onMenuToggled(1), and an item tap onItemSelected with the
 * item's position.
 */
public class FabCreateAnimation extends LinearLayout {

	public interface MenuListener {
		boolean onMenuToggled(int position);

		boolean onItemSelected(int position);
	}

	/**
	 * The count and order of these labels set the number of item buttons and the positions passed
	 * to onItemSelected, with "Pick" as 0.
	 */
	private static final String[] ITEMS = { "Pick", "Videos", "Folders" };

	private final Button[] itemButtons = new Button[ITEMS.length];
	private MenuListener menuListener;
	private boolean open = false;

	public FabCreateAnimation(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.RIGHT);
		for (int i = 0; i < ITEMS.length; i++) {
			// Each click listener captures its own copy of the index, so every button reports its
			// own position.
			final int position = i;
			itemButtons[i] = roundButton(ITEMS[i], Color.parseColor("#0277BD"), 56);
			// Small text with no inner padding keeps each word whole on one line.
			itemButtons[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			itemButtons[i].setPadding(0, 0, 0, 0);
			itemButtons[i].setVisibility(GONE);
			itemButtons[i].setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (menuListener != null) {
						menuListener.onItemSelected(position);
					}
				}
			});
		}
		// roundButton appends each button to this layout, so creating the main button after the
		// items places it under them.
		Button mainButton = roundButton("New", Color.parseColor("#C62828"), 64);
		mainButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (open) {
					closeMenu();
				} else {
					openMenu();
				}
			}
		});
	}

	private Button roundButton(String text, int color, int sizeDp) {
		// Example: 56 dp at density 2 is 112 px, with a top margin of 112 / 8 = 14 px.
		int size = (int) (sizeDp * getResources().getDisplayMetrics().density);
		ShapeDrawable circle = new ShapeDrawable(new OvalShape());
		circle.getPaint().setColor(color);
		Button button = new Button(getContext());
		button.setText(text);
		button.setTextColor(Color.WHITE);
		button.setBackgroundDrawable(circle);
		LayoutParams params = new LayoutParams(size, size);
		params.topMargin = size / 8;
		addView(button, params);
		return button;
	}

	public void setMenuListener(MenuListener listener) {
		menuListener = listener;
	}

	/**
	 * There is no open guard here; the only caller is the main button's handler, which calls this
	 * method only while the menu is closed.
	 */
	private void openMenu() {
		open = true;
		for (Button item : itemButtons) {
			item.setVisibility(VISIBLE);
			item.startAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in));
		}
		if (menuListener != null) {
			menuListener.onMenuToggled(0);
		}
	}

	public void closeMenu() {
		// closeMenu is public. The guard makes repeat calls do nothing and keeps onMenuToggled(1)
		// from being sent twice.
		if (!open) {
			return;
		}
		open = false;
		for (Button item : itemButtons) {
			// The fade-out still draws while the item is already gone from the layout.
			item.startAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out));
			item.setVisibility(GONE);
		}
		if (menuListener != null) {
			menuListener.onMenuToggled(1);
		}
	}
}
