package co.welvatra.logic.web.social;

/**
 * Auth provider for FirebaseAuth
 */
public enum AuthProvider {
    EMAIL("password"),
    GOOGLE("google.com"),
    FACEBOOK("facebook.com"),
    TWITTER("twitter.com"),
    UNKNOWN("Unknown");

    private final String value;
    AuthProvider(final String value) {
        this.value = value;
    }

    /**
     * @return provider value
     */
    @Override
    public String toString() {
        return value;
    }

    /**
     * @param value string value of provider
     * @return provider, or null if none matches
     */
    public static AuthProvider fromValue(final String value) {

        // Matching ignores case, and a null value matches nothing. An unrecognised string or null
        // returns null, not UNKNOWN. Only the text "unknown", in any case, yields UNKNOWN.
        for (final AuthProvider provider : AuthProvider.values())
        {
            if (provider.value.equalsIgnoreCase(value))
                return provider;
        }

        return null;
    }
}
