package androidx.appcompat.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * Stand-in for the checkerboard drawable behind a colour's alpha (obfuscated name): b is the
 * paint that tiles light and dark grey squares.
 */
public final class b_2 extends Drawable {
    private static final int SQUARE = 10;
    public final Paint b = new Paint();

    public b_2() {
        Bitmap tile = Bitmap.createBitmap(SQUARE * 2, SQUARE * 2, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(tile);
        Paint square = new Paint();
        square.setColor(Color.LTGRAY);
        canvas.drawRect(0, 0, SQUARE * 2, SQUARE * 2, square);
        square.setColor(Color.GRAY);
        canvas.drawRect(0, 0, SQUARE, SQUARE, square);
        canvas.drawRect(SQUARE, SQUARE, SQUARE * 2, SQUARE * 2, square);
        b.setShader(new BitmapShader(tile, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        canvas.drawRect(bounds, b);
    }

    @Override
    public void setAlpha(int alpha) {
        b.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        b.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }
}
