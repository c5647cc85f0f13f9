// Stand-in for the support library's ScriptIntrinsicBlur (not served here): a Gaussian blur done in
// Java, one pass across and one down, with the edge pixels repeated outwards.
package android.support.v8.renderscript;

public class ScriptIntrinsicBlur {
    private float radius = 5;
    private Allocation input;

    private ScriptIntrinsicBlur() { }

    /**
     * Any element is accepted here; the real create throws unless the element is U8 or U8_4.
     */
    public static ScriptIntrinsicBlur create(RenderScript rs, Element e) {
        return new ScriptIntrinsicBlur();
    }

    /** 0 < radius <= 25, in pixels. */
    public void setRadius(float radius) {
        // Throws IllegalArgumentException here, where the real class throws
        // RSIllegalArgumentException, which is not an IllegalArgumentException.
        if (radius <= 0 || radius > 25) {
            throw new IllegalArgumentException("Radius out of range (0 < r <= 25).");
        }
        this.radius = radius;
    }

    public void setInput(Allocation input) {
        this.input = input;
    }

    /** Writes the blurred input into output, which has the input's size. */
    public void forEach(Allocation output) {
        int r = (int) Math.ceil(radius);
        double sigma = 0.4 * radius + 0.6;
        double[] kernel = new double[2 * r + 1];
        double sum = 0;
        for (int i = -r; i <= r; i++) {
            kernel[i + r] = Math.exp(-i * i / (2 * sigma * sigma));
            sum += kernel[i + r];
        }
        for (int i = 0; i < kernel.length; i++) {
            kernel[i] /= sum;
        }
        int w = input.width;
        int h = input.height;
        int[] across = new int[w * h];
        pass(input.pixels, across, kernel, w, h, 1, w);
        pass(across, output.pixels, kernel, h, w, w, 1);
    }

    /** Blurs lines of n pixels, step apart; lines are lineStep apart. */
    private static void pass(int[] in, int[] out, double[] kernel, int n, int lines, int step, int lineStep) {
        int r = kernel.length / 2;
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < n; i++) {
                double a = 0, red = 0, g = 0, b = 0;
                for (int k = -r; k <= r; k++) {
                    int p = in[base + Math.max(0, Math.min(n - 1, i + k)) * step];
                    double f = kernel[k + r];
                    a += f * (p >>> 24);
                    red += f * ((p >> 16) & 0xff);
                    g += f * ((p >> 8) & 0xff);
                    b += f * (p & 0xff);
                }
                out[base + i * step] = ((int) Math.round(a) << 24) | ((int) Math.round(red) << 16)
                        | ((int) Math.round(g) << 8) | (int) Math.round(b);
            }
        }
    }
}
