// Stand-in for the Facebook SDK's GraphResponse (Facebook SDK, not served here).
package com.facebook;

public final class GraphResponse {
    GraphResponse() {
    }
}
