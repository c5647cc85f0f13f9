// Stand-in for StravaZpot's UploadAPI (the Strava web service, not reachable here): an upload is
// copied into StravaFolder "uploads" as <id>.gpx. Calls block; run them off the main thread.
package com.sweetzpot.stravazpot.upload.api;

import com.sweetzpot.stravazpot.common.api.StravaConfig;
import com.sweetzpot.stravazpot.common.api.StravaFolder;
import com.sweetzpot.stravazpot.common.api.exception.StravaUnauthorizedException;
import com.sweetzpot.stravazpot.upload.model.DataType;
import com.sweetzpot.stravazpot.upload.model.UploadActivityType;
import com.sweetzpot.stravazpot.upload.model.UploadStatus;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class UploadAPI {
    private final StravaConfig config;

    public UploadAPI(StravaConfig config) {
        this.config = config;
    }

    public UploadFileRequest uploadFile(File file) {
        return new UploadFileRequest(config.getToken(), file);
    }

    /** The activity type and name are accepted and not kept. */
    public static class UploadFileRequest {
        private final String token;
        private final File file;
        private DataType dataType = DataType.GPX;

        UploadFileRequest(String token, File file) {
            this.token = token;
            this.file = file;
        }

        public UploadFileRequest withDataType(DataType dataType) {
            this.dataType = dataType;
            return this;
        }

        public UploadFileRequest withActivityType(UploadActivityType activityType) {
            return this;
        }

        public UploadFileRequest withName(String name) {
            return this;
        }

        /**
         * Throws StravaUnauthorizedException for an unknown token. A file that is not GPX is
         * refused with an error status; a GPX file is kept and reported ready.
         */
        public UploadStatus execute() {
            if (token == null || !token.matches("\\w+") || !new File(StravaFolder.get("tokens"), token).isFile()) {
                throw new StravaUnauthorizedException("Authorization Error");
            }
            try {
                byte[] data = Files.readAllBytes(file.toPath());
                if (!new String(data, StandardCharsets.UTF_8).contains("<gpx")) {
                    return new UploadStatus(0, "There was an error processing your activity.", "Improperly formatted data.");
                }
                File dir = StravaFolder.get("uploads");
                // Strava first reports an upload as still being processed, under an id its server
                // gives; here it is ready at once, its id the current millisecond count, raised by
                // one until the file name is free.
                long id = System.currentTimeMillis();
                File target;
                while (!(target = new File(dir, id + "." + dataType.name().toLowerCase())).createNewFile()) {
                    id++;
                }
                Files.write(target.toPath(), data);
                return new UploadStatus(id, "Your activity is ready.", null);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }
}
