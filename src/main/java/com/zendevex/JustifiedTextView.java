/*
 * Draws the TextView's text itself, line by line, stretching each soft-wrapped line to the
 * measured view width by adding equal space between its characters. onDraw resets the shared
 * fields and reads line offsets from the view's Layout. For each line it picks one drawer: a
 * justified draw, a draw with a carried spacing, or an indented draw for a numbered first line.
 * The spacing returned by a justified line stays in charSpacing and is reused, possibly cut by a
 * third, for lines that end a paragraph and for the final line. The loop stops at the penultimate
 * line, which is drawn together with the last line before onDraw returns.
 */
package com.zendevex;

import app.strings.StringDecoder2;
import app.strings.StringDecoder;
import android.util.Log;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

public class JustifiedTextView extends TextView
{

    /**
     * Measured width that justified lines are stretched to; set again at the start of each onDraw.
     */
    private int viewWidth;
    private int lineCount;
    /**
     * Desired width of the current line's text, used as the text width when the justification
     * spacing is computed.
     */
    private float segmentWidth;
    private int lineStart;
    private int lineEnd;
    private int nextLineStart;
    private int nextLineEnd;
    private String currentLine;
    private String nextLine;
    /**
     * Baseline y of the line being drawn; advances by lineHeight after each line.
     */
    private int lineY;
    private int lineHeight;
    private int nextLineIndex;
    private int lineIndex;
    /**
     * Spacing carried between lines: written from drawJustifiedLine's result and read, clamped to
     * zero or more, by drawSpacedText.
     */
    private float charSpacing=0f;


    /**
     * Each constructor delegates to TextView and zeroes the line indexes, which onDraw also
     * resets.
     */
    public JustifiedTextView(Context context) {
        super(context);
        lineIndex=0;
        nextLineIndex=0;

    }

    public JustifiedTextView(Context context, AttributeSet attr) {
        super(context, attr);
        lineIndex = 0;
        nextLineIndex = 0;

    }

    public JustifiedTextView(Context context, @Nullable AttributeSet attr, int a) {
        super(context, attr, a);
        lineIndex = 0;
        nextLineIndex = 0;
    }

    /**
     * The four-argument TextView constructor exists from API 21, hence the annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public JustifiedTextView(Context context, @Nullable AttributeSet attr, int a, int b) {
        super(context, attr, a,b);
        lineIndex = 0;
        nextLineIndex = 0;

    }


    //Desenha a linha distribuindo o espaço livre entre os caracteres; retorna o espaçamento usado
    private float drawJustifiedLine(Canvas canvas, String line, float textWidth, int y, float mX) {
        // Splits the free width viewWidth - textWidth over the gaps between characters, starting
        // at mX. Example: viewWidth 300, textWidth 270 and 11 characters give 10 gaps and 3 px
        // after each character. Callers store the returned space in charSpacing.
        float x = mX;
        int gap;
        // A line longer than three characters that starts with two ASCII spaces has a decoded
        // prefix drawn, x advanced by a decoded string's width, and its first three characters
        // removed before spacing.
        if (startsWithIndent(line))
        {
            canvas.drawText(StringDecoder.decryptString(new byte[]{}, 79), x, y, getPaint());
            TextPaint p = this.getPaint();
            float n = StaticLayout.getDesiredWidth(StringDecoder.decryptString(new byte[]{}, 81), p);
            x = x + n;
            line = line.substring(3);
            gap = line.length()-1;
        }
        else {
            gap=line.length()-1;
        }

        int i = 0;
        // Two leading ideographic spaces (U+3000) are drawn as one unit with no added spacing, and
        // the character loop starts after them.
        if(line.length()>2 && line.charAt(0)=='\u3000' && line.charAt(1)=='\u3000')
        {
            String indentation =  line.substring(0,2);
            float desiredWidth = StaticLayout.getDesiredWidth(indentation, this.getPaint());
            canvas.drawText(indentation, x, y, this.getPaint());
            x += desiredWidth;
            i = 2;
        }
        // textWidth is still the width of the whole line as passed in, so leading characters drawn
        // or removed above are counted in it. With gap 0, as for a one-character line, the float
        // division gives infinity rather than throwing.
        float space = ((float) viewWidth - textWidth)/(float)gap;
        for(;i < line.length();i++) {
            String ch = String.valueOf(line.charAt(i));
            float w = StaticLayout.getDesiredWidth(ch, this.getPaint());
            canvas.drawText(ch, x, y, this.getPaint());
            x += w + space;
        }
        return space;
    }



    /**
     * Sums textWidth (the starting x) and each character's width plus charSpacing, then adds the
     * last character's width once more. If that reaches viewWidth the spacing is cut by a third,
     * once, with no recheck. Example: spacing 3 on an overflowing line returns 2. Null or empty
     * lines return the spacing unchanged.
     */
    private float computeSpacing(String line,float textWidth, float charSpacing){
        if(line!=null && !TextUtils.isEmpty(line))
        {
            float lastCharacterWidth = StaticLayout.getDesiredWidth(line.substring(line.length()-1),getPaint() );
                    float lineWidth = textWidth;

            for(int j=0; j<line.length(); j++){
                String ch = String.valueOf(line.charAt(j));
                lineWidth += StaticLayout.getDesiredWidth(ch, getPaint())+charSpacing;
            }

            if ((lineWidth + lastCharacterWidth) >= viewWidth)
                charSpacing -= (charSpacing / 3.0F);
        }
        return charSpacing;
    }

    /**
     * Clears the per-draw fields so each onDraw starts at the top with zero spacing; viewWidth and
     * lineCount are set afresh in onDraw.
     */
    private void resetState()
    {
        lineY = 0;
        charSpacing=0f;
        lineStart=0;
        lineEnd=0;
        nextLineStart=0;
        nextLineEnd=0;
        segmentWidth=0;
        currentLine="";
        nextLine="";
        lineHeight=0;
        lineIndex = 0;
        nextLineIndex=0;
    }

    /**
     * Draws the first two characters, such as a digit and its period, at x 0, and the rest after
     * their combined width. The rest is justified against segmentWidth, which includes those two
     * characters, so initialSpace + width(rest) + gaps * space comes to viewWidth. Lines shorter
     * than two characters draw nothing. The rest uses lineY rather than the baseline argument;
     * callers pass lineY for both.
     */
    private void drawIndentedLine(Canvas canvas, String line, float mCurrentLineBaseline)
    {
        if(line!=null && !line.isEmpty() && line.length()>=2) {
            String firstLetter = line.substring(0,2);
            String rest = line.substring(2);
            //Desenha os dois primeiros caracteres do parágrafo
            canvas.drawText(firstLetter, 0, mCurrentLineBaseline, getPaint());
            //Soma a largura dos dois primeiros caracteres do paragrafo
            float initialSpace = StaticLayout.getDesiredWidth(firstLetter.substring(0,1), getPaint())+StaticLayout.getDesiredWidth(firstLetter.substring(1,2), getPaint());
            // Only soft-wrapped lines that are not the last line are stretched; otherwise the
            // carried spacing is used.
            if (isWrappedLine(rest) && lineIndex != (lineCount - 1))
            {
                charSpacing = drawJustifiedLine(canvas, rest, segmentWidth, lineY, initialSpace );
            }
            else
            {
                drawSpacedText(canvas, rest, initialSpace);
            }
        }
    }

    /**
     * True only for lines longer than three characters that begin with two ASCII spaces.
     */
    private boolean startsWithIndent(String currentLine) {
      if (currentLine.length() > 3 && currentLine.charAt(0) == ' ' && currentLine.charAt(1) == ' ') {
          return true;
       } else {
          return false;
        }
    }

    /**
     * Draws from initialSpace with the carried spacing instead of stretching. A negative carried
     * value becomes 0, and computeSpacing's result is written back to charSpacing, so later lines
     * start from it.
     */
    private void drawSpacedText(Canvas canvas, String currentLine, float initialSpace)
    {

        float spacing = charSpacing;
        if(charSpacing < 0) spacing = 0;
        charSpacing = spacing;
          charSpacing= computeSpacing(currentLine,initialSpace, spacing );

        float cX = initialSpace;
        for(int j=0; j<currentLine.length(); j++){
            String ch = String.valueOf(currentLine.charAt(j));
            float w = StaticLayout.getDesiredWidth(ch, getPaint());
            canvas.drawText(ch, cX, lineY, getPaint());
            cX += w+charSpacing;
        }

    }

    /**
     * True for text like "1. Item": longer than two characters, a digit first and a period second.
     * "10. Item" does not match because its second character is a digit.
     */
    private boolean isNumberedItem(String currentLine) {
        boolean ret =false;
        if(currentLine==null)
            return ret;

        if(!currentLine.isEmpty() && currentLine.length()>2)
            if(Character.isDigit(currentLine.charAt(0)))
                if(currentLine.charAt(1)=='.')
                     return true;

        return ret;
    }

    /**
     * True when a non-empty line does not end in a newline, so Layout broke it to fit the width
     * rather than at a paragraph end.
     */
    private boolean isWrappedLine(String line) {
        if(line==null || line.length()==0)
            return false;

        int i = line.length()-1;
        char lastChar = line.charAt(i);
        if(lastChar != '\n')
            return  true;

        return false;
    }


    /**
     * Only delegates; all line measurement happens in onDraw.
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }


    @Override
    public void onDraw(Canvas canvas)
    {
        resetState();
        TextPaint paint = this.getPaint();

        // super.onDraw is never called, so the paint takes the current text color and drawable
        // state here.
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();

        // Padding is not subtracted, so lines stretch to the full measured width.
        viewWidth = this.getMeasuredWidth();
        String line;
        String text = this.getText().toString();
        // The first baseline sits one text size below the top of the view.
        lineY +=this.getTextSize();
        // Log calls are debug output only and do not change what is drawn.
        Log.d(StringDecoder.decryptString(new byte[]{}, 135), StringDecoder.decryptString(new byte[]{},191)+(text!=null?""+text.length():StringDecoder.decryptString(new byte[]{},130)));
        //Obtem Layout
        Layout layout = this.getLayout();
        // getLayout returns null before the view has been laid out; nothing is drawn then.
        if (layout == null)
            return;

        //Calcula a altura da linha e descobre QTD de Linhas do Text View
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Example: descent - ascent of 18.4 rounds up to 19; with multiplier 1.2 and add 2 that is
        // 24.8, cast down to 24.
        lineHeight = (int) Math.ceil(metrics.descent - metrics.ascent);
        lineHeight = (int) (lineHeight * layout.getSpacingMultiplier() + layout.getSpacingAdd());
        lineCount = layout.getLineCount();
        String qtdLinhasTxt = StringDecoder.decryptString(new byte[]{}, 133) + lineCount;
        Log.d(StringDecoder2.decode(new byte[]{}, 154), qtdLinhasTxt);

        // A single line is drawn as it is at x 0, with no justification.
        if(lineCount==1) {
            canvas.drawText(text, 0, lineY, this.getPaint());
        }else if(lineCount>1)
        {
            boolean duasLinhas = lineCount==2?true:false;
            while(lineIndex<lineCount)
            {
                nextLineIndex=lineIndex+1;

                //Penultima linha: desenha esta e a ultima linha e termina
                if(nextLineIndex == lineCount-1 ) {
                    Log.d(StringDecoder.decryptString(new byte[]{}, 214), StringDecoder2.decode(new byte[]{}, 114));
                    lineStart = layout.getLineStart(lineIndex);
                    lineEnd = layout.getLineEnd(lineIndex);
                    nextLineStart = layout.getLineStart(nextLineIndex);
                    nextLineEnd = layout.getLineEnd(nextLineIndex);
                    //Log para linha atual
                    String comprimentoDeConteudoTxt = StringDecoder.decryptString(new byte[]{}, 248) + lineStart + StringDecoder2.decode(new byte[]{}, 108) + lineEnd;
                    Log.d(StringDecoder2.decode(new byte[]{}, 178), comprimentoDeConteudoTxt);
                    //Log para Proxima linha
                    comprimentoDeConteudoTxt = StringDecoder2.decode(new byte[]{}, 28) + nextLineStart + StringDecoder.decryptString(new byte[]{}, 239) + nextLineEnd + StringDecoder.decryptString(new byte[]{}, 99) + (nextLineEnd - nextLineStart);
                    Log.d(StringDecoder2.decode(new byte[]{}, 56), comprimentoDeConteudoTxt);

                    // A last line under three characters takes one character from the end of the
                    // current line. Example: with offsets 40 to 42 for the last line, currentLine
                    // ends at offset 39, the character before lineEnd, and nextLine runs from 39
                    // to 42.
                    if (nextLineEnd - nextLineStart < 3) {
                        Log.d(StringDecoder.decryptString(new byte[]{}, 81), StringDecoder2.decode(new byte[]{}, 71));
                        segmentWidth = StaticLayout.getDesiredWidth(text, lineStart, lineEnd - 1, this.getPaint());
                        currentLine = text.substring(lineStart, lineEnd - 1);
                        nextLine = text.substring(nextLineStart - 1, nextLineEnd);
                        String currentNext = StringDecoder2.decode(new byte[]{}, 37) + nextLine + StringDecoder2.decode(new byte[]{}, 213) + currentLine + StringDecoder2.decode(new byte[]{}, 186) + segmentWidth;
                        Log.d(StringDecoder.decryptString(new byte[]{}, 16), currentNext);

                    } else {
                        Log.d(StringDecoder2.decode(new byte[]{}, 213), StringDecoder.decryptString(new byte[]{}, 247));
                        segmentWidth = StaticLayout.getDesiredWidth(text, lineStart, lineEnd, this.getPaint());
                        currentLine = text.substring(lineStart, lineEnd);
                        nextLine = text.substring(nextLineStart, nextLineEnd);
                        String currentNext = StringDecoder.decryptString(new byte[]{}, 173) + nextLine + StringDecoder2.decode(new byte[]{}, 78) + currentLine + StringDecoder.decryptString(new byte[]{}, 156) + segmentWidth;
                        Log.d(StringDecoder.decryptString(new byte[]{}, 195), currentNext);
                    }

                    if (duasLinhas!=false && isNumberedItem(currentLine)) {
                             Log.d(StringDecoder2.decode(new byte[]{}, 207), StringDecoder.decryptString(new byte[]{},22));
                             String indentItem = StringDecoder2.decode(new byte[]{}, 61) + currentLine + StringDecoder.decryptString(new byte[]{}, 127) + segmentWidth + StringDecoder2.decode(new byte[]{}, 182) + lineY;
                            Log.d(StringDecoder2.decode(new byte[]{},185), indentItem);
                            drawIndentedLine(canvas,currentLine, lineY);
                    }
                    else if (isWrappedLine(currentLine))
                    {
                         charSpacing = drawJustifiedLine(canvas, currentLine, segmentWidth, lineY, 0);
                    }
                    else
                    {
                         drawSpacedText(canvas, currentLine, 0f);
                    }

                    // The last line goes on the next baseline with the carried spacing from x 0
                    // and is never stretched.
                    lineY+=lineHeight;
                    drawSpacedText(canvas,nextLine,0f);


                    return;
                }
                // Any line before the penultimate one: measure it, then draw it with one of the
                // three drawers.
                lineStart = layout.getLineStart(lineIndex);
                lineEnd = layout.getLineEnd(lineIndex);
                segmentWidth = StaticLayout.getDesiredWidth(text, lineStart, lineEnd, this.getPaint());
                //Log para line
                String comprimentoDeConteudoTxt = StringDecoder.decryptString(new byte[]{}, 81) +
                        (lineEnd - lineStart) + StringDecoder.decryptString(new byte[]{}, 224) + lineStart +
                        StringDecoder.decryptString(new byte[]{}, 173) + lineEnd;
                Log.d(StringDecoder2.decode(new byte[]{}, 213), comprimentoDeConteudoTxt);
                line = currentLine = text.substring(lineStart, lineEnd);
                if (lineIndex == 0 && isNumberedItem(line)) {
                    Log.d(StringDecoder2.decode(new byte[]{}, 122), StringDecoder.decryptString(new byte[]{},214));
                    String indentItem = StringDecoder.decryptString(new byte[]{}, 192) + currentLine + StringDecoder2.decode(new byte[]{}, 229) + segmentWidth + StringDecoder2.decode(new byte[]{}, 151) + lineY;
                    Log.d(StringDecoder2.decode(new byte[]{}, 160), indentItem);
                    drawIndentedLine(canvas,currentLine, lineY);
                } else {
                    if (isWrappedLine(currentLine) && lineIndex != (lineCount-1)) {
                        charSpacing = drawJustifiedLine(canvas, currentLine, segmentWidth, lineY, 0);
                    } else {
                        drawSpacedText(canvas, currentLine, 0f);
                    }
                }
                // Move to the next baseline and line.
                lineY+=lineHeight;
                lineIndex++;
            }
        }
    }
}
