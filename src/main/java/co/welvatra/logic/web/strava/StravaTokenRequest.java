/*
 * One-shot ApiCall that trades a login code for a Strava token. Run through RouteApi.execute, it
 * blocks on the network on the subscribing thread and emits the token string.
 */
package co.welvatra.logic.web.strava;

import co.welvatra.logic.web.CloudApi;

import com.sweetzpot.stravazpot.authenticaton.api.AuthenticationAPI;
import com.sweetzpot.stravazpot.authenticaton.api.AuthenticationConfig;
import com.sweetzpot.stravazpot.authenticaton.model.AppCredentials;
import com.sweetzpot.stravazpot.authenticaton.model.LoginResult;

import io.reactivex.SingleEmitter;

/**
 * Exchanges the code from the Strava login for a token and keeps the token.
 */
public final class StravaTokenRequest implements CloudApi.ApiCall<String> {
    private final RouteApi api;
    private final int clientId;
    private final String clientSecret;
    private final String code;

    public StravaTokenRequest(RouteApi api, int clientId, String clientSecret, String code) {
        this.api = api;
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.code = code;
    }

    @Override
    public final void perform(SingleEmitter<String> emitter) {
        // Synchronous call. An exception thrown here leaves the stored token unchanged and reaches
        // the emitter as an error through Single.create.
        LoginResult result = new AuthenticationAPI(AuthenticationConfig.create().build())
                .getTokenForApp(AppCredentials.with(clientId, clientSecret))
                .withCode(code)
                .execute();
        String token = result.getToken().toString();
        // Saved before onSuccess, so isAuthorised is already true when subscribers receive the
        // token.
        api.preferences.setStravaAuthToken(token);
        emitter.onSuccess(token);
    }
}
