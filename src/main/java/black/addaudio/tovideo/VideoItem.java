/*
 * Plain holder for one listed video, with display strings for title, duration and size, the file
 * and thumbnail paths, and a bitmap. Fields are public as well as reachable through getters, and
 * the bitmap has no getter.
 */
package black.addaudio.tovideo;

import android.graphics.Bitmap;

public class VideoItem {

	public String path,duration,size,thumbnailPath;
	public String title;
	public Bitmap thumbnail;

	public VideoItem(String title, String thumbnailPath, String path, String duration,String size,Bitmap thumbnail) {
		this.title = title;
		this.thumbnailPath = thumbnailPath;
		this.path=path;
		this.duration=duration;
		this.size=size;
		this.thumbnail=thumbnail;
	}

	public String getTitle() {
		return title;
	}
	public String getPath() {
		return path;
	}
	public String getThumbnailPath() {
		return thumbnailPath;
	}
	public String getDuration() {
		return duration;
	}
	public String getSize() {
		return size;
	}
	
}
