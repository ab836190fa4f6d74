package black.addaudio.tovideo;

/**
 * A span within one file. Times are in whatever unit callers pass to setStart and setEnd.
 */
public class ClipRange {
    private String path;
    private int offset = 0;
    private int start = 0;
    private int end = 0;


    /** Get the filepath */
    public String getPath() {
        return path;
    }

    /** Set the start time */
    public void setStart(int startTime) {
        start = startTime;
    }

    /** Set the filepath */
    public void setPath(String p) {
        path = p;
    }

    /** Get the start time */
    public int getStart() {
        return start;
    }

 
    /** Set the end time */
    public void setEnd(int endTime) {
        end = endTime;
    }

    /** Get the length of this clip - end - start */
    public int getLength() {
        // E.g. start 2000 and end 5000 give 3000. The result is negative if end is set before
        // start.
        return end - start;
    }
}
