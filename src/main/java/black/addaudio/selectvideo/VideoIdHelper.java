/*
 * Returns the current row's _ID as a decimal string for building a content URI.
 */
package black.addaudio.selectvideo;

import android.database.Cursor;
import android.provider.MediaStore;

public class VideoIdHelper
{
	public static String getVideoId(Cursor cursor)
	{
			return "" + cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));

	}
}
