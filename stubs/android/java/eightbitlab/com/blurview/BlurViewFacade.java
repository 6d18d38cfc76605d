// Stand-in for the BlurView library's BlurViewFacade (not served by any registry here): the
// settings of a BlurView, chainable; only the members this app calls.
package eightbitlab.com.blurview;

import android.graphics.drawable.Drawable;

public interface BlurViewFacade {
    BlurViewFacade setBlurRadius(float radius);

    BlurViewFacade setOverlayColor(int overlayColor);

    BlurViewFacade setBlurAutoUpdate(boolean enabled);

    BlurViewFacade setBlurEnabled(boolean enabled);

    BlurViewFacade setFrameClearDrawable(Drawable frameClearDrawable);
}
