/*
 * Image view that paints its own rounded rectangle instead of the standard drawable. It draws a
 * white fill, then the bitmap stretched into the shape through a BitmapShader, then a thin
 * translucent outline. Corner radii are the view's width and height divided by radiusDivider,
 * which is set from XML attribute 0 or by setRadiusDivider. Only bitmaps passed to setImageBitmap
 * are painted, because onDraw never calls the base drawing code. The view is measured square from
 * its width spec.
 */
package ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import app.playback2.AttrIds;

public class RoundedImageView extends AppCompatImageView {

    /**
     * Shared by every instance: an opaque white fill drawn under the image, without anti-aliasing.
     */
    public static final Paint backgroundPaint;

    /**
     * Shared 2 px anti-aliased outline. The 1 px inset of drawRect keeps it inside the view.
     */
    public static final Paint strokePaint;

    public final Paint fillPaint;

    /**
     * Full view bounds, refreshed on each draw.
     */
    public final RectF viewRect;

    /**
     * Source rectangle of the current bitmap, mapped onto drawRect by the shader matrix.
     */
    public RectF bitmapRect;

    /**
     * Drawing area inset by 1 px on every side. Left and top stay fixed at 1, while right and
     * bottom are set on each draw.
     */
    public final RectF drawRect;

    /**
     * Null when no bitmap is set; only the fill and the outline are drawn then.
     */
    public BitmapShader shader;

    public final Matrix shaderMatrix;

    /**
     * Defaults to 21. Larger values give smaller corners.
     */
    public float radiusDivider;

    static {
        Paint paint = new Paint();
        paint.setAntiAlias(false);
        paint.setColor(-1);
        backgroundPaint = paint;


        Paint paint2 = new Paint();
        paint2.setStyle(Paint.Style.STROKE);
        paint2.setAntiAlias(true);
        paint2.setStrokeWidth(2.0f);
        paint2.setColor(Color.parseColor("#47c7c7c7"));
        strokePaint = paint2;
    }

    public RoundedImageView(Context context) {
        super(context);
        float f = 21.0f;
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(false);
        this.fillPaint = paint;
        this.viewRect = new RectF(0.0f, 0.0f, 0.0f, 0.0f);
        this.bitmapRect = new RectF(0.0f, 0.0f, 0.0f, 0.0f);
        this.drawRect = new RectF(1.0f, 1.0f, 0.0f, 0.0f);
        this.shader = null;
        this.shaderMatrix = new Matrix();
        this.radiusDivider = f;
    }

    public RoundedImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        float f = 21.0f;
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(false);
        this.fillPaint = paint;
        this.viewRect = new RectF(0.0f, 0.0f, 0.0f, 0.0f);
        this.bitmapRect = new RectF(0.0f, 0.0f, 0.0f, 0.0f);
        this.drawRect = new RectF(1.0f, 1.0f, 0.0f, 0.0f);
        this.shader = null;
        this.shaderMatrix = new Matrix();
        this.radiusDivider = f;
        if (attributeSet != null) {
            TypedArray typedArrayObtainStyledAttributes = context.getTheme().obtainStyledAttributes(attributeSet, AttrIds.ATTRS_SECONDARY, 0, 0);
            try {
                f = typedArrayObtainStyledAttributes.getFloat(0, 21.0f);
                this.radiusDivider = f;
            } finally {
                typedArrayObtainStyledAttributes.recycle();
            }
        }
    }

    public static Paint getStrokePaint() {
        return strokePaint;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        this.viewRect.right = getWidth();
        this.viewRect.bottom = getHeight();
        this.drawRect.right = this.viewRect.right - 1.0f;
        this.drawRect.bottom = this.viewRect.bottom - 1.0f;
        RectF rectF = this.viewRect;
        // Example: a 210×105 view with divider 21 gets radii of 10 × 5. A divider of 2 gives 105 ×
        // 52.5, which draws an ellipse.
        float f = rectF.right / this.radiusDivider;
        float f2 = rectF.bottom / this.radiusDivider;
        canvas.drawRoundRect(this.drawRect, f, f2, backgroundPaint);
        if (this.shader != null) {
            Matrix matrix = this.shaderMatrix;
            matrix.reset();
            // FILL scales each axis on its own, so the bitmap is stretched to the shape without
            // keeping its aspect ratio. The matrix is rebuilt on every draw, so size changes are
            // picked up.
            matrix.setRectToRect(this.bitmapRect, this.drawRect, Matrix.ScaleToFit.FILL);
            this.shader.setLocalMatrix(matrix);

            Paint paint = this.fillPaint;
            paint.setShader(this.shader);
            canvas.drawRoundRect(this.drawRect, f, f2, paint);
        }
        canvas.drawRoundRect(this.drawRect, f, f2, strokePaint);
    }

    @Override
    public void onMeasure(int i, int i2) {
        // Passing the width spec for both axes makes the height follow the width, which gives a
        // square.
        super.onMeasure(i, i);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        // A null bitmap clears the shader. bitmapRect keeps its old value but is not used while
        // the shader is null.
        if (bitmap == null) {
            this.shader = null;
        } else {
            Bitmap bitmap2 = bitmap;
            BitmapShader bitmapShader = new BitmapShader(bitmap2, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            this.shader = bitmapShader;
            this.bitmapRect = new RectF(0.0f, 0.0f, bitmap.getWidth(), bitmap.getHeight());
        }
        // The base call keeps the ImageView's own drawable state in step.
        super.setImageBitmap(bitmap);
    }

    public void setRadiusDivider(float f) {
        this.radiusDivider = f;
    }
}
