/*
 * AudioMixer.mix takes its cut from MixParams static fields: picture from second 1 for 3 s and
 * sound from second 2 for 3 s. Each output is read back with mp4parser, and the test checks its
 * track handlers and durations.
 */
package black.mixer;

import static org.junit.Assert.assertEquals;

import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import java.io.File;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Mixes the video fixture with the MP3 and the M4A fixture and reads each result back. */
@RunWith(RobolectricTestRunner.class)
public class AudioMixerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void mixKeepsThreeSecondsOfPictureAndNewSound() throws Exception {
        // init runs first, because the four overrides below must replace whatever it sets.
        MixParams.init(RuntimeEnvironment.getApplication());
        MixParams.videoStart = 1;
        MixParams.videoLength = 3;
        MixParams.audioStart = 2;
        MixParams.audioLength = 3;
        for (String audio : new String[]{"audio.mp3", "audio.m4a"}) {
            String out = new File(tmp.getRoot(), audio + ".mp4").getPath();
            AudioMixer.mix(path("video.mp4"), path(audio), out);
            Movie movie = MovieCreator.build(out);
            String handlers = "";
            for (Track t : movie.getTracks()) {
                handlers += t.getHandler() + " ";
                // Track length in seconds is the duration over the timescale, and it must be
                // within 0.5 s of 3.
                assertEquals(3.0, t.getDuration() / (double) t.getTrackMetaData().getTimescale(), 0.5);
            }
            // The output must hold exactly one video track followed by one sound track; the
            // message names the audio fixture.
            assertEquals(audio, "vide soun ", handlers);
        }
    }

    private static String path(String name) throws Exception {
        return new File(AudioMixerTest.class.getResource("/" + name).toURI()).getPath();
    }
}
