// Stand-in for the support library's RenderScript (android.support.v8.renderscript, not served
// here): the scripts run in Java, so the context holds nothing.
package android.support.v8.renderscript;

import android.content.Context;

public class RenderScript {
    private RenderScript() { }

    /**
     * context is ignored; the real create starts a RenderScript context.
     */
    public static RenderScript create(Context context) {
        return new RenderScript();
    }
}
