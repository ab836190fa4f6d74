package black.mixer;

import android.media.MediaScannerConnection;

import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.FileDataSourceImpl;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultFragmenterImpl;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.AACTrackImpl;
import com.googlecode.mp4parser.authoring.tracks.CroppedTrack;
import com.googlecode.mp4parser.authoring.tracks.MP3TrackImpl;
import com.googlecode.mp4parser.boxes.mp4.ESDescriptorBox;

import java.io.FileOutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * Puts a slice of an audio file (MP3, ADTS AAC, or the sound of an M4A/MP4) under a slice of a
 * video's picture, in a new MP4, with the times taken from MixParams.
 */
public class AudioMixer {

    /** Writes the mix to outputPath and has it scanned into the media store. */
    public static void mix(String videoPath, String audioPath, String outputPath) {
        try {
            Track video = track(videoPath, "vide");

            Track audio = null;
            String name = audioPath.toLowerCase();
            if (name.endsWith(".mp3")) {
                FileDataSourceImpl source = new FileDataSourceImpl(audioPath);
                source.position(id3Size(source));
                MP3TrackImpl mp3 = new MP3TrackImpl(source);
                // The library leaves this buffer at its end, which writes an empty decoder config.
                ((Buffer) mp3.getSampleDescriptionBox().getBoxes(ESDescriptorBox.class, true).get(0).getData()).rewind();
                audio = mp3;
            } else if (name.endsWith(".aac")) {
                audio = new AACTrackImpl(new FileDataSourceImpl(audioPath));
            } else {
                audio = track(audioPath, "soun");
            }

            int videoFrom = sampleAt(video, MixParams.videoStart);
            long[] sync = video.getSyncSamples();
            if (sync != null) {
                // Sync samples are numbered from 1; the cut begins on the last one at or before
                // the start.
                int key = 0;
                for (long s : sync) {
                    if (s - 1 <= videoFrom) {
                        key = (int) (s - 1);
                    }
                }
                videoFrom = key;
            }
            int videoTo = sampleAt(video, MixParams.videoStart + MixParams.videoLength);
            int audioFrom = sampleAt(audio, MixParams.audioStart);
            int audioTo = sampleAt(audio, MixParams.audioStart + MixParams.audioLength);

            Movie movie = new Movie();
            movie.addTrack(new CroppedTrack(video, videoFrom, videoTo));
            movie.addTrack(new CroppedTrack(audio, audioFrom, audioTo));
            DefaultMp4Builder builder = new DefaultMp4Builder();
            // The default fragmenter writes no chunk for a one-second cut.
            builder.setFragmenter(new DefaultFragmenterImpl(2));
            Container out = builder.build(movie);
            FileOutputStream fos = new FileOutputStream(outputPath);
            out.writeContainer(fos.getChannel());
            fos.close();

            MediaScannerConnection.scanFile(MixParams.context, new String[]{outputPath}, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The last track of the MP4 at path with that handler ("vide", "soun"), or null. */
    private static Track track(String path, String handler) throws Exception {
        Track found = null;
        for (Track t : MovieCreator.build(path).getTracks()) {
            if (t.getHandler().equals(handler)) {
                found = t;
            }
        }
        return found;
    }

    /** Index of the first sample that starts at or after the given second, or the sample count. */
    private static int sampleAt(Track track, int seconds) {
        long limit = seconds * track.getTrackMetaData().getTimescale();
        long[] durations = track.getSampleDurations();
        long time = 0;
        int i = 0;
        while (i < durations.length && time < limit) {
            time += durations[i];
            i++;
        }
        return i;
    }

    /** Length of the ID3v2 tag at the start of an MP3, or 0 when there is none. */
    private static long id3Size(FileDataSourceImpl source) throws Exception {
        ByteBuffer head = ByteBuffer.allocate(10);
        source.read(head);
        if (head.get(0) != 'I' || head.get(1) != 'D' || head.get(2) != '3') {
            return 0;
        }
        long size = 10 + ((head.get(6) & 0x7f) << 21 | (head.get(7) & 0x7f) << 14
                | (head.get(8) & 0x7f) << 7 | (head.get(9) & 0x7f));
        if ((head.get(5) & 0x10) != 0) {
            size += 10;
        }
        return size;
    }
}
