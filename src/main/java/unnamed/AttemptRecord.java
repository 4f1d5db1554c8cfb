package unnamed;

/**
 * One intruder photo: the file's path, the time in ms as a decimal string, and the locked app.
 */
public class AttemptRecord {
    /**
     * Fixed once made. time is text, so parse it before comparing or sorting by time.
     */
    private final String frontPath;
    private final String time;
    private final String packageName;

    public AttemptRecord(String frontPath, String time, String packageName) {
        this.frontPath = frontPath;
        this.time = time;
        this.packageName = packageName;
    }

    public String getFrontPath() {
        return frontPath;
    }

    public String getTime() {
        return time;
    }

    public String getPackageName() {
        return packageName;
    }
}
