// Stand-in for StravaZpot's UploadStatus (not served here): the service's answer to an upload.
package com.sweetzpot.stravazpot.upload.model;

public class UploadStatus {
    private final long id;
    private final String status;
    private final String error;

    public UploadStatus(long id, String status, String error) {
        this.id = id;
        this.status = status;
        this.error = error;
    }

    public long getID() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    /** Null when the upload was processed. */
    public String getError() {
        return error;
    }
}
