/*
 * Mutable holder for one download's URL, request metadata, target file, byte counts, speed and
 * status. Every field is boxed and starts null.
 */
package app.download.task;

import java.io.File;

public final class DownloadInfo {
    public Double speed;
    public String url;
    public String userAgent;
    public String mimeType;
    public String contentDisposition;
    public File file;
    public Long totalBytes;
    public Long downloadedBytes;
    public Integer status;
    public String fileName;
}
