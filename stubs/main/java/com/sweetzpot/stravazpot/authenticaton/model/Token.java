// Stand-in for StravaZpot's Token (not served here); toString gives the access token itself.
package com.sweetzpot.stravazpot.authenticaton.model;

public class Token {
    private final String value;

    public Token(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
