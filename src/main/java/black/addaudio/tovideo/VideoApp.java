/*
 * Holds app-wide static selection state: a count and the chosen audio's name and path.
 */
package black.addaudio.tovideo;

import android.app.Application;

public class VideoApp extends Application {
	public static int selectionCount=0;

	public static String selectedAudioName;
	public static String selectedAudioPath;

}
