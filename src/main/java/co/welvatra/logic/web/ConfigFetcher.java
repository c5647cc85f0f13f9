package co.welvatra.logic.web;

import io.reactivex.SingleEmitter;

/**
 * Helper class to lift intricate functionality of getting config variables from firebase console.
 */
public final class ConfigFetcher implements CloudApi.ApiCall<Boolean>
{
    private final CloudApi service;
    private final String currentVersion;

    public ConfigFetcher(CloudApi cloudApi, String currentVersion)
    {
        this.service = cloudApi;
        this.currentVersion = currentVersion;
    }

    /**
     * This method retrieves the remote config variables from the cloud. The request may be rejected
     * if the app has refreshed too many times, so it's important to check the status of the request
     * before proceeding.
     * @param observable the callback to inform when the variables have been fetched/retrieved.
     */
    @Override
    public void perform(SingleEmitter<Boolean> observable)
    {
        // The argument is the cache expiry in seconds: values fetched less than 3600 s (one hour)
        // ago are served from the local cache. The current version is passed to the listener untouched.
        service.remoteConfig.fetch(3600).addOnCompleteListener(new CheckAppVersionUpdate(service, observable, currentVersion));
    }
}
