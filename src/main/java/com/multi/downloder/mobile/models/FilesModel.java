/*
 * Describes one downloaded file by name, path, download date and size, all kept as ready-to-show
 * strings. FilesAdapter shows the name, date and size as they are, and the path is used to reach
 * the file itself.
 */
package com.multi.downloder.mobile.models;

import java.io.Serializable;

/**
 * A file in the download folder. Serializable, as it travels to SenderService in a Bundle.
 */
public class FilesModel extends BaseModel implements Serializable {

    private String fileName;
    /**
     * Not shown in the row; it is the field that locates the file on disk.
     */
    private String filePath;
    /**
     * Stored preformatted; FilesAdapter displays it without parsing it.
     */
    private String fileDownloadDate;
    private String fileSize;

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

    public String getFileDownloadDate() {
        return fileDownloadDate;
    }

    public void setFileDownloadDate(String fileDownloadDate) {
        this.fileDownloadDate = fileDownloadDate;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }
}
