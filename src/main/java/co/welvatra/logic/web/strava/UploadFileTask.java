/*
 * ApiCall that sends one GPX file to Strava as a ride and emits the status object the upload
 * returns.
 */
package co.welvatra.logic.web.strava;

import co.welvatra.logic.web.CloudApi;

import com.sweetzpot.stravazpot.common.api.StravaConfig;
import com.sweetzpot.stravazpot.upload.api.UploadAPI;
import com.sweetzpot.stravazpot.upload.model.DataType;
import com.sweetzpot.stravazpot.upload.model.UploadActivityType;
import com.sweetzpot.stravazpot.upload.model.UploadStatus;

import io.reactivex.SingleEmitter;

import java.io.File;

/**
 * Uploads one GPX file as a ride.
 */
public final class UploadFileTask implements CloudApi.ApiCall<UploadStatus> {
    private final RouteApi api;
    private final File file;

    public UploadFileTask(RouteApi api, File file) {
        this.api = api;
        this.file = file;
    }

    @Override
    public final void perform(SingleEmitter<UploadStatus> emitter) {
        // The token is read when perform runs, not at construction, so the config uses whatever
        // token is stored then, which is null after deauthorise.
        StravaConfig config = StravaConfig.withToken(api.preferences.getStravaAuthToken()).build();
        // The emitted status is Strava's first answer; nothing here polls for the upload to finish
        // processing.
        emitter.onSuccess(new UploadAPI(config).uploadFile(file)
                .withDataType(DataType.GPX)
                .withActivityType(UploadActivityType.RIDE)
                .execute());
    }
}
