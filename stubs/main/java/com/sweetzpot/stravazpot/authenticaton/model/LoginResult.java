// Stand-in for StravaZpot's LoginResult (not served here): the answer to a token exchange.
package com.sweetzpot.stravazpot.authenticaton.model;

public class LoginResult {
    private final Token token;

    public LoginResult(Token token) {
        this.token = token;
    }

    public Token getToken() {
        return token;
    }
}
