package creative.tech.audiovideomixer.gallery.filelist;

/**
 * The last laid-out height of a file-list row, as FileItemView reports it.
 */
public class ItemHeight {
	public static int height;

	public static void update(int newHeight) {
		height = newHeight;
	}
}
