// Stand-in for the Skobbler SDK's SKRouteJsonAnswer (not served here). The stand-in router does no
// server-like routing, so it never produces one.
package com.skobbler.ngx.routing;

public class SKRouteJsonAnswer {
    private final String jsonAnswer;

    SKRouteJsonAnswer(String jsonAnswer) {
        this.jsonAnswer = jsonAnswer;
    }

    public String getJsonAnswer() {
        return jsonAnswer;
    }
}
