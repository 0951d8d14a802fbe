package androidx.core.graphics.drawable;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.net.Uri;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for androidx.core.graphics.drawable.IconCompat: an icon of one type (1 bitmap, 2
 * resource, 4 URI, 5 adaptive bitmap, 6 adaptive URI); mObj1 holds the bitmap, the resource's
 * full name or the URI string, mInt1 the resource id.
 */
public class IconCompat {
    public static final PorterDuff.Mode DEFAULT_TINT_MODE = PorterDuff.Mode.SRC_IN;

    public int mType;
    public Object mObj1;
    public int mInt1;

    public IconCompat(int type) {
        mType = type;
    }

    /** The package of a resource icon, from its full name "package:type/name". */
    public String getResPackage() {
        if (mType != 2) {
            throw new IllegalStateException("called getResPackage() on " + this);
        }
        String fullName = (String) mObj1;
        return fullName == null || fullName.isEmpty() ? null : fullName.split(":", -1)[0];
    }

    /** getType */
    public int f() {
        return mType;
    }

    /** getUri */
    public Uri g() {
        if (mType != 4 && mType != 6) {
            throw new IllegalStateException("called getUri() on " + this);
        }
        return Uri.parse((String) mObj1);
    }

    /** getUriInputStream: the content of a URI icon, or null when it can't be opened. */
    public InputStream h(Context context) {
        Uri uri = g();
        String scheme = uri.getScheme();
        try {
            if ("content".equals(scheme) || "file".equals(scheme)) {
                return context.getContentResolver().openInputStream(uri);
            }
            return new FileInputStream(uri.toString());
        } catch (IOException | SecurityException e) {
            return null;
        }
    }

    /**
     * Cuts the inner part of an adaptive icon's bitmap (the middle 2/3 of its 108dp canvas) into a
     * circle, optionally with a soft shadow, as launchers show it.
     */
    public static Bitmap createLegacyIconFromAdaptiveIcon(Bitmap adaptive, boolean addShadow) {
        int size = (int) (Math.min(adaptive.getWidth(), adaptive.getHeight()) * 0.6666667f);
        Bitmap icon = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(icon);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        float center = size * 0.5f;
        float radius = center * 0.9166667f;
        if (addShadow) {
            float blur = size / 48f;
            paint.setColor(Color.TRANSPARENT);
            paint.setShadowLayer(blur, 0, size / 64f, 0x3D000000);
            canvas.drawCircle(center, center, radius, paint);
            paint.setShadowLayer(blur, 0, 0, 0x1E000000);
            canvas.drawCircle(center, center, radius, paint);
            paint.clearShadowLayer();
        }
        paint.setColor(Color.BLACK);
        BitmapShader shader = new BitmapShader(adaptive, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        matrix.setTranslate(-(adaptive.getWidth() - size) / 2f, -(adaptive.getHeight() - size) / 2f);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        canvas.drawCircle(center, center, radius, paint);
        canvas.setBitmap(null);
        return icon;
    }

    @Override
    public String toString() {
        // Prints the type as its number, where the library's toString names it, such as BITMAP or
        // RESOURCE, and adds details like the size.
        return "Icon(typ=" + mType + ")";
    }
}
