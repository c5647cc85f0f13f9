/*
 * Draws an animated loading spinner: a centred logo whose alpha pulses up and down, ringed by 15
 * rotating dots that fade along their order. onMeasure makes the view square, puts the dots on a
 * circle with radius a third of the size, and scales the logo to a quarter of the size in height.
 * onDraw steps alpha and rotation by 2 on each frame and requests the next frame while animating
 * is true. onDraw needs onMeasure to have filled dots and logo.
 */
package co.welvatra.customview.loadingindicator;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import co.welvatra.R;

public class LoadingIndicatorView extends View {
    private final static int NUM_DOTS = 15;
    private final Point center = new Point();
    private Dot[] dots;
    static final class Dot {
        final float posX;
        final float posY;
        final int color;

        Dot(float posX, float posY) {
            this.posX = posX;
            this.posY = posY;
            color = 0xee40cbd9;
        }
    }
    private Paint paint;
    private Bitmap logo;
    private int rotation;
    private int size;
    private int alpha;
    private int dotRadius;
    private boolean fadingIn;
    private boolean animating = true;

    public LoadingIndicatorView(Context context) {
        super(context);
        init();
    }

    public LoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoadingIndicatorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        dots = new Dot[NUM_DOTS];
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int defaultCircleViewSize = getResources().getDimensionPixelSize(R.dimen.default_circle_view_size);
        // Taking the smaller resolved side makes the view square; getDefaultSize falls back to the
        // default size when a spec is UNSPECIFIED.
        size = Math.min(getDefaultSize(defaultCircleViewSize, widthMeasureSpec),
                getDefaultSize(defaultCircleViewSize, heightMeasureSpec));
        setMeasuredDimension(size, size);
        center.set(size / 2, size / 2);
        // Size 300 gives radius 100, dotRadius 8, logo height 75.
        int radius = size / 3;
        double angleIncrement = 2.0 * Math.PI / NUM_DOTS;
        dotRadius = radius / 12;
        for (int i = 0; i < NUM_DOTS; i++) {
            double theta = i * angleIncrement;
            // At theta 0 the dot sits straight above the centre; each step is 24 degrees, and the
            // negated sine moves later dots counter-clockwise on screen.
            float x = -radius * (float) Math.sin(theta);
            float y = -radius * (float) Math.cos(theta);
            dots[i] = new Dot(x, y);
        }
        final BitmapFactory.Options options = new BitmapFactory.Options();
        logo = BitmapFactory.decodeResource(getResources(), R.mipmap.welvatra_b, options);
        final int scaledHeight = size / 4;
        // This keeps the logo's aspect ratio: a 200x100 bitmap scaled to height 75 becomes 150
        // wide. The check skips scaling when a tiny size rounds a side to 0, which
        // createScaledBitmap rejects.
        final int scaledWidth = logo.getWidth() * scaledHeight / logo.getHeight();
        if (scaledHeight > 0 && scaledWidth > 0) {
            logo = Bitmap.createScaledBitmap(logo, scaledWidth, scaledHeight, true);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        // The dots and logo are placed relative to (0,0), so translating here centres them;
        // restore undoes this and the rotate before the next frame.
        canvas.translate(center.x, center.y);
        // Alpha bounces between 0 and 255 in steps of 2. Above 253 it clamps to 255 and turns
        // down; below 2 it clamps to 0 and turns up, so one rise and fall takes about 254 frames.
        if(alpha < 2) {
            alpha = 0;
            fadingIn = true;
        } else if(alpha > 253) {
            alpha = 255;
            fadingIn = false;
        }
        if(fadingIn) alpha += 2;
        else alpha -= 2;
        paint.setAlpha(alpha);
        canvas.drawBitmap(logo, 0 - (logo.getWidth() / 2), 0 - (logo.getHeight() / 2), paint);
        // Rotation starts at 0 and rises by 2, so it hits 360 exactly; one turn takes 180 frames.
        if (rotation == 360) rotation = 0;
        canvas.rotate(rotation);
        for (int i = 0; i < NUM_DOTS; ++i) {
            paint.setColor(0xee40cbd9);
            // Each dot is 30 dimmer than the one before: dot 0 gets 255 and dot 8 gets 15, while
            // dots 9 to 14 clamp to 0 and vanish, leaving a fading tail.
            int alpha = 255 - 30 * i;
            if (alpha < 0) {
                alpha = 0;
            }
            paint.setAlpha(alpha);
            canvas.drawCircle(dots[i].posX, dots[i].posY, dotRadius, paint);
        }
        rotation += 2;
        canvas.restore();
        if (animating) {
            // This schedules another onDraw, so the frame rate sets the spin and pulse speed.
            postInvalidate();
        }
    }
}
