/*
 * Downloads a firmware file from the Firebase Storage folder Firmwares into the app's private
 * Firmwares directory. It then passes the file to VerifyDownloadedFirmware, which reads, decrypts
 * and hash-checks it and completes the emitter with the resulting bytes.
 */
package co.welvatra.logic.web;

import android.content.Context;

import co.welvatra.logic.model.Firmware;

import io.reactivex.SingleEmitter;

import java.io.File;

public final class DownloadFirmware implements CloudApi.ApiCall<byte[]> {
    private final CloudApi service;
    private final Context context;
    private final Firmware firmwareInfo;

    /**
     * File is downloaded from Firebase storage to a 'Firmwares' directory in the app's files directory
     */
    @Override
    public final void perform(final SingleEmitter<byte[]> callback) {
        File directory = new File(context.getFilesDir(), "Firmwares");
        if (!directory.exists()) {
            directory.mkdirs();
        }
        // The storage path is Firmwares/ followed by fileName, the same name used for the local
        // file.
        File file = new File(directory, firmwareInfo.fileName);
        service.storageRoot.child("Firmwares").child(file.getName()).getFile(file)
                .addOnCompleteListener(new VerifyDownloadedFirmware(service, file, callback, firmwareInfo));
    }

    public DownloadFirmware(CloudApi service, Context context, Firmware firmwareInfo) {
        this.service = service;
        this.context = context;
        this.firmwareInfo = firmwareInfo;
    }
}
