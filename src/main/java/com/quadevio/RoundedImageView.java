/*
 * Draws the image's drawable as a bitmap filled into a rounded rectangle that covers the whole
 * view. The radius comes from a styled attribute in the constructor or from setRadius. Each onDraw
 * converts the current drawable to a bitmap and wraps it in a clamped BitmapShader, scaled so the
 * bitmap covers the view. It then paints a round rect with that shader instead of calling the
 * superclass draw.
 */
package com.quadevio;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.ex.zqps.vivo.R;

/**
 * 圆角ImageView
 */
public class RoundedImageView extends AppCompatImageView {
    /**
     * Corner radius in pixels. The default of 10 is overwritten by the constructor's attribute
     * read, which gives 0 when the attribute is absent.
     */
    private int radius = 10;
    private Paint paint;
    private BitmapShader shader;
    private Matrix matrix;

    public RoundedImageView(Context context) {
        this(context, null);
    }


    /**
     * A BitmapDrawable supplies its bitmap directly. Any other drawable is rendered into a new
     * ARGB_8888 bitmap at its intrinsic size, using the view's width or height wherever the
     * intrinsic value is not positive.
     */
    private Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        } else {
            int intrinsicWidth = drawable.getIntrinsicWidth() <= 0 ? getWidth() : drawable.getIntrinsicWidth();
            int intrinsicHeight = drawable.getIntrinsicHeight() <= 0 ? getHeight() : drawable.getIntrinsicHeight();
            Bitmap bitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
            drawable.draw(canvas);
            return bitmap;
        }
    }


    /**
     * 设置圆角半径
     *
     * @param radius 半径
     */
    public void setRadius(int radius) {
        // No redraw is requested here, so the new radius appears on the next draw pass.
        this.radius = radius;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if(getDrawable() == null){
            return;
        }
        // Negative radii are clamped to zero and stored back into the field.
        radius = radius < 0 ? 0 : radius;
        Bitmap bm = toBitmap(getDrawable());

        shader = new BitmapShader(bm, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        float scale = 1.0f;
        // For example, a 200x100 bitmap in a 400x400 view gives max(2, 4) = 4. The height then
        // fills the view and the 800 px width is cut off on the right.
        if (!(bm.getWidth() == getWidth() && bm.getHeight() == getHeight())) {
            // 如果图片的宽或者高与view的宽高不匹配，计算出需要缩放的比例；缩放后的图片的宽高，一定要大于我们view的宽高；所以我们这里取大值；
            scale = Math.max(getWidth() * 1.0f / bm.getWidth(),
                    getHeight() * 1.0f / bm.getHeight());

        }
        // shader的变换矩阵，我们这里主要用于放大或者缩小
        matrix.setScale(scale, scale);
        // 设置变换矩阵
        shader.setLocalMatrix(matrix);
        // 设置shader
        paint.setShader(shader);
        RectF rect = new RectF(0f, 0f, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, paint);
    }
    public RoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        matrix = new Matrix();
        paint = new Paint();
        paint.setAntiAlias(true);
        // Below API 18, the view gets a software layer, so its drawing skips hardware acceleration
        // there.
        if (Build.VERSION.SDK_INT < 18) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        TypedArray ta = context.obtainStyledAttributes(attrs, new int[] {
                R.attr.ki5
        });
        // Index 0 is the single attribute requested just above, and an absent attribute yields a
        // radius of 0.
        radius = ta.getDimensionPixelOffset(0, 0);
    }
}
