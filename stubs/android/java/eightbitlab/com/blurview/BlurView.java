// Stand-in for the BlurView library's BlurView (not served by any registry here): draws the
// BlurTarget's content behind it, scaled down, box-blurred and tinted with the overlay colour.
package eightbitlab.com.blurview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class BlurView extends FrameLayout implements BlurViewFacade {
    private BlurTarget target;
    private float scaleFactor = 4f;
    private float radius = 16f;
    private int overlayColor;
    private boolean enabled = true;
    private boolean autoUpdate;
    private Drawable frameClear;
    private boolean drawing;
    private final ViewTreeObserver.OnPreDrawListener preDraw = () -> {
        if (!drawing) {
            invalidate();
        }
        return true;
    };

    public BlurView(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public BlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    /**
     * The applyNoise argument is ignored, so the noise texture the library can lay over the blur
     * is never drawn.
     */
    public BlurViewFacade setupWith(BlurTarget target, float scaleFactor, boolean applyNoise) {
        this.target = target;
        this.scaleFactor = Math.max(1f, scaleFactor);
        invalidate();
        return this;
    }

    @Override
    public BlurViewFacade setBlurRadius(float radius) {
        this.radius = radius;
        return this;
    }

    @Override
    public BlurViewFacade setOverlayColor(int overlayColor) {
        this.overlayColor = overlayColor;
        invalidate();
        return this;
    }

    @Override
    public BlurViewFacade setBlurAutoUpdate(boolean enabled) {
        autoUpdate = enabled;
        if (target != null) {
            target.getViewTreeObserver().removeOnPreDrawListener(preDraw);
            if (enabled) {
                target.getViewTreeObserver().addOnPreDrawListener(preDraw);
            }
        }
        return this;
    }

    @Override
    public BlurViewFacade setBlurEnabled(boolean enabled) {
        this.enabled = enabled;
        invalidate();
        return this;
    }

    @Override
    public BlurViewFacade setFrameClearDrawable(Drawable frameClearDrawable) {
        frameClear = frameClearDrawable;
        return this;
    }

    @Override
    protected void onDetachedFromWindow() {
        setBlurAutoUpdate(false);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = (int) Math.ceil(getWidth() / scaleFactor);
        int h = (int) Math.ceil(getHeight() / scaleFactor);
        if (enabled && target != null && w > 0 && h > 0 && !drawing) {
            drawing = true;
            try {
                Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                Canvas small = new Canvas(bitmap);
                if (frameClear != null) {
                    frameClear.setBounds(0, 0, w, h);
                    frameClear.draw(small);
                }
                int[] mine = new int[2];
                int[] theirs = new int[2];
                getLocationInWindow(mine);
                target.getLocationInWindow(theirs);
                small.scale(1f / scaleFactor, 1f / scaleFactor);
                small.translate(theirs[0] - mine[0], theirs[1] - mine[1]);
                target.draw(small);
                // A software box blur on each draw replaces the library's platform blur. The
                // radius shrinks with the bitmap: radius 16 at scale factor 4 gives a box reaching
                // 4 pixels each side.
                boxBlur(bitmap, Math.max(1, Math.round(radius / scaleFactor)));
                canvas.drawBitmap(bitmap, null, new Rect(0, 0, getWidth(), getHeight()), null);
                bitmap.recycle();
            } finally {
                drawing = false;
            }
        }
        canvas.drawColor(overlayColor);
        super.onDraw(canvas);
    }

    private static void boxBlur(Bitmap bitmap, int r) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] px = new int[w * h];
        bitmap.getPixels(px, 0, w, 0, 0, w, h);
        int[] out = new int[px.length];
        pass(px, out, w, h, r, 1, w);
        pass(out, px, h, w, r, w, 1);
        bitmap.setPixels(px, 0, w, 0, 0, w, h);
    }

    /** One box pass along lines of length n (step along), `lines` lines (step across). */
    private static void pass(int[] in, int[] out, int n, int lines, int r, int along, int across) {
        for (int line = 0; line < lines; line++) {
            int base = line * across;
            for (int i = 0; i < n; i++) {
                int a = 0, rr = 0, g = 0, b = 0, count = 0;
                for (int k = Math.max(0, i - r); k <= Math.min(n - 1, i + r); k++) {
                    int c = in[base + k * along];
                    a += c >>> 24;
                    rr += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    count++;
                }
                out[base + i * along] = (a / count) << 24 | (rr / count) << 16 | (g / count) << 8 | (b / count);
            }
        }
    }
}
