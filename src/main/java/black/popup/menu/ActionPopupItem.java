package black.popup.menu;

import android.graphics.drawable.Drawable;

/**
 * One entry of an ActionPopup: the action id its listener receives, a title and an icon.
 */
public class ActionPopupItem {
	final int actionId;
	final String title;
	final Drawable icon;

	public ActionPopupItem(int actionId, String title, Drawable icon) {
		this.actionId = actionId;
		this.title = title;
		this.icon = icon;
	}
}
