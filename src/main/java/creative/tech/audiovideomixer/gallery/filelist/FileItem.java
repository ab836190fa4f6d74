/*
 * Holds one file-list entry, with a name, info text, icon and a selectable flag; entries sort by
 * name.
 */
package creative.tech.audiovideomixer.gallery.filelist;

import android.graphics.drawable.Drawable;

public class FileItem implements Comparable<Object> {

	private String name = "";
	private String info = "";
	private Drawable icon;
	private boolean visible = true;
	public boolean selectable = false;

	public FileItem(String name, String info, Drawable icon, boolean selectable) {
		this.icon = icon;
		this.name = name;
		this.info = info;
		this.selectable = selectable;
	}

	/**
	 * Uses String.compareTo, so ordering is case-sensitive; a null name on this item throws
	 * IllegalArgumentException.
	 */
	public int compareName(FileItem another) {
		if (name == null)
			throw new IllegalArgumentException();
		return name.compareTo(another.getName());
	}

	public String getName() {
		return name;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public String getInfo() {
		return info;
	}

	public Drawable getIcon() {
		return icon;
	}

	/**
	 * Casts the argument, so comparing with anything but a FileItem throws ClassCastException;
	 * e.g. "B" sorts before "a".
	 */
	@Override
	public int compareTo(Object another) {
		return compareName((FileItem) another);
	}
}
