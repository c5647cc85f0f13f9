/*
 * Finishes a firmware download. It reads the downloaded file into memory, deletes it, decrypts the
 * bytes with FormatUtils.aesCrypt, and compares their SHA-256 digest with the hex hash stored in
 * the Firmware record. Matching bytes are emitted; a null decryption or a digest mismatch emits a
 * File corrupted server error, and any exception or failed download emits the translated
 * exception.
 */
package co.welvatra.logic.web;

import co.welvatra.logic.model.Firmware;

import co.welvatra.utils.WelvatraException;
import co.welvatra.utils.FormatUtils;

import com.google.android.gms.common.util.IOUtils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.common.primitives.Bytes;
import com.google.firebase.storage.FileDownloadTask;

import io.reactivex.SingleEmitter;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;
import java.util.Arrays;

final class VerifyDownloadedFirmware implements OnCompleteListener<FileDownloadTask.TaskSnapshot> {
    private final CloudApi service;
    private final File file;
    private final SingleEmitter<byte[]> callback;
    private final Firmware firmwareInfo;

    VerifyDownloadedFirmware(CloudApi service, File file, SingleEmitter<byte[]> callback, Firmware firmwareInfo) {
        this.service = service;
        this.file = file;
        this.callback = callback;
        this.firmwareInfo = firmwareInfo;
    }

    /**
     * Decrypts the downloaded firmware and verifies its hash
     */
    @Override
    public final void onComplete(Task<FileDownloadTask.TaskSnapshot> task) {
        if (task.isSuccessful()) {
            try {
                // The whole file is held in memory, since the decrypted bytes are what the emitter
                // receives.
                byte[] encryptedBytes = IOUtils.toByteArray(new FileInputStream(file));

                // delete file after reading it contents
                file.delete();
                // The key is assembled to 32 bytes (11+10+4+7) and the IV to 16 bytes (8+4+4).
                byte[] secret = Bytes.concat(new byte[11], new byte[10],
                        new byte[4], new byte[7]);
                byte[] iv = Bytes.concat(new byte[8], new byte[4], new byte[4]);
                byte[] decryptedBytes = FormatUtils.aesCrypt(encryptedBytes, secret, iv, false);
                // A null from aesCrypt is treated as a decryption failure and reported the same
                // way as a hash mismatch.
                if (decryptedBytes == null) {
                    CloudApi.notifyError(callback, WelvatraException.newServerError("File corrupted"));
                } else {
                    // valid file check the hash
                    MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
                    byte[] hashedValue = messageDigest.digest(decryptedBytes);
                    // hashedValue is a hex string, so a 64-character value yields the 32 bytes
                    // that a SHA-256 digest has.
                    byte[] fileHash = FormatUtils.fromHexString(firmwareInfo.hashedValue);
                    if (Arrays.equals(hashedValue, fileHash)) {
                        callback.onSuccess(decryptedBytes);
                    } else {
                        // hash don't match
                        CloudApi.notifyError(callback, WelvatraException.newServerError("File corrupted"));
                    }
                }
            } catch (Exception e) {
                // Exceptions from reading, decryption or hashing are caught here and translated
                // like task failures.
                CloudApi.notifyError(callback, service.translateException(e));
            }
        } else {
            CloudApi.notifyError(callback, service.translateException(task.getException()));
        }
    }
}
