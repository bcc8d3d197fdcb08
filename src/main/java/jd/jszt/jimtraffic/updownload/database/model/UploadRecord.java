package jd.jszt.jimtraffic.updownload.database.model;

/**
 * A row of the upload table; url is what the server answered for the file.
 */
public class UploadRecord {
    public long id;
    public int type;
    public String tag;
    public String url;
    public String filePath;
    public String fileName;
    public long fileSize;
    public String fileType;
    public long dateTime;
}
