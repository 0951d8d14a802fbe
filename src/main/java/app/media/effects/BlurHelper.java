/*
 * Shows a bitmap in an ImageView with an optional blur and reports whether it was shown. From API
 * 31 the view's RenderEffect blurs at draw time. Earlier versions blur a copy of the bitmap with
 * RenderScript's intrinsic blur, reusing one RenderScript held in a static AtomicReference.
 */
package app.media.effects;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RenderEffect;
import android.graphics.Shader;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.widget.ImageView;

import java.util.concurrent.atomic.AtomicReference;

public abstract class BlurHelper {
    /**
     * Lazily created RenderScript context; empty until the first pre-API-31 blur with a positive
     * radius.
     */
    public static final AtomicReference renderScript = new AtomicReference();

    public static boolean applyBlur(final Context context, final ImageView imageView, final Bitmap bitmap, final float blurRadius) {
        // A null bitmap clears the view and reports false.
        if (bitmap == null) {
            imageView.setImageBitmap(null);
            return false;
        }
        if (Build.VERSION.SDK_INT >= 31) {
            // A radius of 0 or less sets a null effect, which removes any blur left on this view
            // by an earlier call.
            imageView.setRenderEffect(blurRadius > 0.0f ? RenderEffect.createBlurEffect(blurRadius, blurRadius, Shader.TileMode.CLAMP) : null);
            imageView.setImageBitmap(bitmap);
            return true;
        }
        if (blurRadius <= 0.0f) {
            imageView.setImageBitmap(bitmap);
            return true;
        }
        try {
            final AtomicReference atomicReference = renderScript;
            RenderScript rs = (RenderScript) atomicReference.get();
            if (rs == null) {
                rs = RenderScript.create(context);
                // compareAndSet stores this context only if none is stored yet; if the reference
                // reads null again after a failed set, the loop retries.
                while (true) {
                    if (!atomicReference.compareAndSet(null, rs)) {
                        if (atomicReference.get() == null) {
                            continue;
                        }
                        if (rs != null) {
                            rs.destroy();
                            break;
                        }
                    }
                    rs = (RenderScript) atomicReference.get();
                    break;
                }
            }
            Bitmap blurred = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Allocation input = Allocation.createFromBitmap(rs, bitmap);
            Allocation output = Allocation.createTyped(rs, input.getType());
            ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            // The radius is scaled down by 10, so 50 blurs at 5; ScriptIntrinsicBlur rejects radii
            // outside 0 to 25, and the catch turns that into false.
            blur.setRadius(blurRadius / 10.0f);
            blur.setInput(input);
            blur.forEach(output);
            output.copyTo(blurred);
            imageView.setImageBitmap(blurred);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
