// Stand-in for the support library's RenderScript Element (not served here): the pixel type; only
// 8-bit RGBA, as ARGB_8888 bitmaps hold.
package android.support.v8.renderscript;

public class Element {
    private Element() { }

    /**
     * rs is ignored, unlike the real context-bound element.
     */
    public static Element U8_4(RenderScript rs) {
        return new Element();
    }
}
