/*
 * A TextView that shrinks its text to fit the width it was last measured with, keeping the size
 * within a minimum and a maximum. onMeasure stores the measured width minus the margin in
 * dateScreenWidth. onDraw then sums the per-character widths of the current text and scales the
 * size down in proportion when that sum exceeds the stored width. It clamps the result to the
 * bounds, applies it in pixels and draws. The bounds and margin default to 8 dp, 14 dp and 6 dp,
 * and XML attributes or the setters can override them.
 */
package app.ui.text;

import app.toast.DensityUtil2;
import app.asset.crypto.LogUtils;
import app.strings.StringDecoder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.ex.zqps.vivo.R;

@SuppressLint("AppCompatCustomView")
public class AutoSizeTextView extends TextView {
    private float mMinTextSize = 4.0F;
    private float mMaxTextSize = 10.0F;

    private float mMargin = 6.0F; //边距

    private int dateScreenWidth; //可用宽度

    /**
     * Chains through the three-argument constructor, so initAttributes runs three times. Each run
     * reads the same inputs, so the final values are unchanged.
     */
    public AutoSizeTextView(Context context) {
        this(context, null);
        initAttributes(context, null);
    }

    public AutoSizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initAttributes(context, attrs);
    }

    public AutoSizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        mMinTextSize = DensityUtil2.dpToPx(context,8.0f);
        mMaxTextSize = DensityUtil2.dpToPx(context,14.0f);
        mMargin = DensityUtil2.dpToPx(context,6.0f);
        if (attrs != null) {
            // Indices into the TypedArray follow this array's order: index 0 sets the margin, 1
            // the maximum and 2 the minimum. The dp defaults remain for any attribute that is
            // absent.
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{R.attr.lsw, R.attr.lre, R.attr.vft});
            mMinTextSize = a.getDimension(2, mMinTextSize);
            mMaxTextSize= a.getDimension(1, mMaxTextSize);
            mMargin = a.getDimension(0, mMargin);
            a.recycle();
        }
    }
    /**
     * Returns 0 for null or empty text. Because each glyph is rounded up, the total is never below
     * the sum of the raw widths, which leans the fit toward smaller text.
     */
    public int measureTextWidth(Paint paint, String str) {
        int iRet = 0;
        if (str != null && str.length() > 0) {  // 计算实际字符的宽度，每个字符宽度向上取整后累加
            final int len = str.length();
            float[] widths = new float[len];
            paint.getTextWidths(str, widths);
            for (int j = 0; j < len; j++) {
                iRet += (int) Math.ceil(widths[j]);
            }

        }
        return iRet;
    }

    public float getmMargin() {
        return mMargin;
    }

    public float getmMaxTextSize() {
        return mMaxTextSize;
    }

    public float getmMinTextSize() {
        return mMinTextSize;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Starts from the size applied by the previous draw, so each pass scales from where the
        // last one left off.
        float textSize = getTextSize();
        float textWidth = (float) measureTextWidth(getPaint(), getText().toString());
        if (textWidth > (float) dateScreenWidth) {
            //计算新的文字大小
            float newTextSize = ((float) dateScreenWidth) / (textWidth / textSize);
            textSize = newTextSize;
        }
        //如果新的文本尺寸小于最小值
        if (textSize < mMinTextSize) {
            textSize = mMinTextSize;
        }
        //如果新的文本尺寸大于最大值
        if (textSize > mMaxTextSize) {
            textSize = mMaxTextSize;
        }

        // Logs the chosen size and the maximum at debug level on every draw.
        String textSizeLog = StringDecoder.decryptString(new byte[]{}, 206) + textSize;
        LogUtils.printDebug(StringDecoder.decryptString(new byte[]{}, 173), textSizeLog);
        String maxTextSizeLog = StringDecoder.decryptString(new byte[]{}, 9) + mMaxTextSize;
        LogUtils.printDebug(StringDecoder.decryptString(new byte[]{}, 132), maxTextSizeLog);
        //设置新的文本尺寸
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        //调用父亲的方法
        super.onDraw(canvas);
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The available width is the spec size, whatever its mode, minus mMargin. It stays 0 until
        // the first measure.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //获取可用宽度
        dateScreenWidth = (int) (View.MeasureSpec.getSize(widthMeasureSpec) - mMargin);
    }

    /**
     * The setters only store the value. The new bound or margin takes effect at the next onDraw or
     * onMeasure, and the setters trigger neither.
     */
    public void setmMargin(float mMargin) {
        this.mMargin = mMargin;
    }

    public void setmMaxTextSize(float mMaxTextSize) {
        this.mMaxTextSize = mMaxTextSize;
    }

    public void setmMinTextSize(float mMinTextSize) {
        this.mMinTextSize = mMinTextSize;
    }
}
