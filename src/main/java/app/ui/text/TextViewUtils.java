/*
 * Builds stacked rows of text inside a LinearLayout. setMultilineText optionally rewrites a
 * substring of the input, then splits it on a separator and passes each piece to appendText.
 * appendText wraps the piece in a JustifiedTextView styled by createStyledTextView and adds it to
 * the layout. Views that are not LinearLayouts are left untouched, and dpToPx supplies the line
 * spacing in pixels.
 */
package app.ui.text;

import app.asset.crypto.LogUtils;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendevex.JustifiedTextView;

/**
 * TextView工具类。
 */
public class TextViewUtils
{

    /**
     * 创建一个样式化的TextView。
     *
     * @param context 应用程序上下文。
     * @return 配置后的JustifiedTextView。
     */
    public static JustifiedTextView createStyledTextView(Context context)
    {
        JustifiedTextView textView = new JustifiedTextView(context);
        // Adds 10 dp of extra spacing, converted to pixels, to each line at multiplier 1.0. The
        // text size 16 is in sp, while the top margin of 4 is in raw pixels.
        textView.setLineSpacing(dpToPx(context, 10), 1.0f);
        textView.setTextColor(Color.BLACK);
        textView.setTextSize(16);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                                         LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 4, 0, 0);
        textView.setLayoutParams(params);
        return textView;
    }

    /**
     * 向给定的 View 中追加一行文本，该文本被封装在一个新的 JustifiedTextView 中。
     *
     * @param text 要追加的文本。
     * @param view 添加新文本的父 View，仅当其为 LinearLayout 时才会添加。
     */
    public static void appendText(String text, View view)
    {
        // Any other view type drops the text silently, so callers get no error when they pass the
        // wrong container.
        if (view instanceof LinearLayout) {
            LinearLayout linearLayout = (LinearLayout) view;
            // 创建一个样式化的 JustifiedTextView
            TextView item = createStyledTextView(linearLayout.getContext());
            item.setText(text);

            // 将新的 TextView 添加到布局中
            linearLayout.addView(item);
        }
    }

    /**
     * 将 dp 转换为 px。
     *
     * @param context 应用程序上下文。
     * @param dp      需要转换的 dp 值。
     * @return 转换后的 px 值。
     */
    public static int dpToPx(Context context, float dp)
    {
        // Adding 0.5 before the int cast rounds to the nearest pixel instead of truncating. For
        // example, 10 dp at density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 设置多行文本到给定的 View 中。每行文本都将被放入一个 JustifiedTextView 中。
     *
     * @param str 需要设置的多行文本。
     * @param v   用于添加文本行的父 View，仅当其为 LinearLayout 时才会添加。
     */
    public static void setMultilineText(String str, View v)
    {
        // Returns early for a null container.
        if (v == null) return;
        // Rewrites occurrences before splitting, and only for non-empty text that contains the
        // decoded substring.
        if (!TextUtils.isEmpty(str) && str.contains(StringDecoder2.decode(new byte[]{}, 170))) {
            str = str.replace(StringDecoder.decryptString(new byte[]{}, 54), StringDecoder2.decode(new byte[]{}, 184));
        }

        // Text without the separator is added as a single row.
        if (!str.contains(StringDecoder.decryptString(new byte[]{}, 120))) {
            LogUtils.debug(StringDecoder.decryptString(new byte[]{}, 167), StringDecoder2.decode(new byte[]{}, 253));
            appendText(str, v);
            return;
        }

        // String.split treats the decoded separator as a regular expression and drops trailing
        // empty pieces.
        String[] strs = str.split(StringDecoder.decryptString(new byte[]{}, 154));
        // split never returns null, but it yields an empty array when the text consists only of
        // separators. In that case the whole string is appended as one row.
        if (strs == null || strs.length <= 0) {
            LogUtils.debug(StringDecoder2.decode(new byte[]{}, 32), StringDecoder2.decode(new byte[]{}, 118));
            appendText(str, v);
            return;
        }

        // Each piece becomes its own JustifiedTextView, added in order. A leading separator
        // produces an empty first row.
        for (String s : strs) {
            appendText(s, v);
        }
    }
}
