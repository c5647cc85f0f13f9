package co.welvatra.logic.web;

import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import io.reactivex.SingleEmitter;

final class CheckAppVersionUpdate implements OnCompleteListener<Void> {
    private final CloudApi service;
    private final SingleEmitter<Boolean> callback;
    private final String currentVersion;

    CheckAppVersionUpdate(CloudApi service, SingleEmitter<Boolean> callback, String currentVersion) {
        this.service = service;
        this.callback = callback;
        this.currentVersion = currentVersion;
    }

    /**
     * Get latest app version from firebase remote config, compare it with current version and call the callback with the result as 'true' if latest version is newer than current version.
     */
    @Override
    public final void onComplete(Task<Void> task) {
        service.logger.logWithStack("remote config " + task.isSuccessful(), Log.INFO);
        if (task.isSuccessful()) {
            service.remoteConfig.activateFetched();
            String latestVersion = service.remoteConfig.getString("latest_app_version");
            if (TextUtils.isEmpty(latestVersion)) {
                latestVersion = "1.0.0";
            }
            service.logger.logWithStack("latest app version " + latestVersion, Log.INFO);
            callback.onSuccess(CloudApi.compareVersions(latestVersion, currentVersion) > 0);
        } else {
            if (!callback.isDisposed()) {
                CloudApi.notifyError(callback, service.translateException(task.getException()));
            }
        }
    }
}
