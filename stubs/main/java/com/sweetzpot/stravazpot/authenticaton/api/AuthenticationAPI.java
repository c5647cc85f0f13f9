// Stand-in for StravaZpot's AuthenticationAPI (the Strava web service, not reachable here): token
// exchange and de-authorisation against the folder in StravaFolder. Calls block; run them off the
// main thread.
package com.sweetzpot.stravazpot.authenticaton.api;

import com.sweetzpot.stravazpot.authenticaton.model.AppCredentials;
import com.sweetzpot.stravazpot.authenticaton.model.LoginResult;
import com.sweetzpot.stravazpot.authenticaton.model.Token;
import com.sweetzpot.stravazpot.common.api.StravaConfig;
import com.sweetzpot.stravazpot.common.api.StravaFolder;
import com.sweetzpot.stravazpot.common.api.exception.StravaUnauthorizedException;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;

public class AuthenticationAPI {
    private final StravaConfig config;

    public AuthenticationAPI(AuthenticationConfig config) {
        // The config is dropped, so deauthorize on this object carries no token and its execute
        // gives false; StravaZpot keeps the config it is given.
        this.config = null;
    }

    /** For deauthorize, which revokes config's token. */
    public AuthenticationAPI(StravaConfig config) {
        this.config = config;
    }

    public TokenRequest getTokenForApp(AppCredentials credentials) {
        return new TokenRequest(credentials);
    }

    public DeauthorizationRequest deauthorize() {
        return new DeauthorizationRequest(config == null ? null : config.getToken());
    }

    public static class TokenRequest {
        private final AppCredentials credentials;
        private String code;

        TokenRequest(AppCredentials credentials) {
            this.credentials = credentials;
        }

        public TokenRequest withCode(String code) {
            this.code = code;
            return this;
        }

        /**
         * Takes a code issued by StravaLoginActivity to the same client id, once, and answers with a
         * new token; throws StravaUnauthorizedException otherwise.
         */
        public LoginResult execute() {
            File codeFile = new File(StravaFolder.get("codes"), code == null || !code.matches("\\w+") ? "-" : code);
            try {
                // Any non-empty client secret passes here, whereas Strava checks the secret
                // against the app's client id.
                if (!codeFile.isFile() || credentials.getClientSecret() == null || credentials.getClientSecret().isEmpty()
                        || !new String(Files.readAllBytes(codeFile.toPath()), StandardCharsets.UTF_8)
                                .equals(String.valueOf(credentials.getClientID()))) {
                    throw new StravaUnauthorizedException("Bad Request: code invalid");
                }
                codeFile.delete();
                String token = UUID.randomUUID().toString().replace("-", "");
                Files.write(new File(StravaFolder.get("tokens"), token).toPath(),
                        String.valueOf(credentials.getClientID()).getBytes(StandardCharsets.UTF_8));
                return new LoginResult(new Token(token));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    public static class DeauthorizationRequest {
        private final String token;

        DeauthorizationRequest(String token) {
            this.token = token;
        }

        /** True if the token was known; it no longer is. */
        public boolean execute() {
            return token != null && token.matches("\\w+") && new File(StravaFolder.get("tokens"), token).delete();
        }
    }
}
