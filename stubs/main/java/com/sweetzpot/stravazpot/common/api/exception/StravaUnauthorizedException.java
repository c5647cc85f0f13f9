// Stand-in for StravaZpot's StravaUnauthorizedException (not served here): an unknown code or token.
package com.sweetzpot.stravazpot.common.api.exception;

public class StravaUnauthorizedException extends RuntimeException {
    public StravaUnauthorizedException(String message) {
        super(message);
    }
}
