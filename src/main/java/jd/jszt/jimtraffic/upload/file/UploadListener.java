package jd.jszt.jimtraffic.upload.file;

/**
 * The result of an upload: the URL the server gives the file, or a failure.
 */
public interface UploadListener {

    void onSuccess(String url);

    void onFailure();
}
