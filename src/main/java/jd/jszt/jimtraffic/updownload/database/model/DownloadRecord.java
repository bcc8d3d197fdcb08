package jd.jszt.jimtraffic.updownload.database.model;

import java.io.File;

/**
 * A row of the download table; tempPath/tempName hold the partial file until it is complete.
 */
public class DownloadRecord {
    public long id;
    public String type;
    public String tag;
    public String url;
    public String filePath;
    public String fileName;
    public String tempPath;
    public String tempName;
    public long dateTime;

    /** The finished file, or null while it downloads. */
    public String getLocalPath() {
        return fileName == null ? null : new File(filePath, fileName).getAbsolutePath();
    }
}
