/*
 * A row type for MyDBUtils, saved through xUtils' DbUtils and found by fileName in
 * findSingleVideo.
 */
package vstc.HTDFD.widgets.recordsliderview.bean;

/**
 * A cloud recording downloaded to the phone: its name "startMs-endMs", file, times, and whether
 * the download finished.
 */
public class VideoDbBean {
    /**
     * Neither set nor read here; xUtils takes a field named id as the row's key.
     */
    private int id;
    /**
     * The same text as the cloud name "startMs-endMs", which findSingleVideo matches exactly.
     */
    private String fileName;
    private String filePath;
    private long startTime;
    private long endTime;
    /**
     * Has a setter but no getter, so it is only seen through toString.
     */
    private boolean isdone;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setIsdone(boolean isdone) {
        this.isdone = isdone;
    }

    @Override
    public String toString() {
        return "VideoDbBean{fileName='" + fileName + "', filePath='" + filePath + "', isdone=" + isdone + '}';
    }
}
