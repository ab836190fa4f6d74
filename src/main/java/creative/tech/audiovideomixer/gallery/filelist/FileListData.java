package creative.tech.audiovideomixer.gallery.filelist;

import java.util.List;

/**
 * Holds the folder, video and album item lists
 */
public class FileListData {

	/**
	 * The lists are public and unset, so each may be null until assigned.
	 */
	public List<FileItem> folders;
	public List<FileItem> videos;
	public List<FileItem> albums;
	public boolean changed;

}
