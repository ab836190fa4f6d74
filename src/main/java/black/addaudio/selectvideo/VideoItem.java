/*
 * Holds one video row, filled by SelectVideo's loader and read by VideoAdapter.
 */
package black.addaudio.selectvideo;

import android.graphics.Bitmap;

public class VideoItem {

	public String title = null;
	public String uri = null;
	public String path = null ;
	public String durationText = null;
	public String sizeText = null;
	/**
	 * SelectVideo passes null here; the grid loads images from uri instead.
	 */
	public Bitmap thumbnail = null;

	public VideoItem(String title, String uri,String path,String durationText,String sizeText,Bitmap thumbnail) {
		this.title = title;
		this.uri = uri;
		this.path = path;
		this.durationText = durationText;
		this.sizeText = sizeText;
		this.thumbnail = thumbnail;
	}

	public String getUri() {
		return uri;
	}
}
