package black.addaudio.tovideo;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The slice bar of the picked audio: the video's bar under its own name in the editor's layout.
 */
public class AudioSliceSeekBar extends VideoSliceSeekBar {

    public AudioSliceSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
