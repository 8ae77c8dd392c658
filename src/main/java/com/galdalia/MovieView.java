/*
 * Plays an animated Movie inside a view, looping it by elapsed time and stretching it to the
 * measured size. onMeasure derives per-axis scale factors and the scaled movie size from the
 * measure specs, onLayout uses that size to center the frame, and onDraw picks the frame from the
 * time since the first drawn frame and then asks to be drawn again. Callers set the public movie
 * and playing fields directly, and nothing is drawn until playing is true.
 */
package com.galdalia;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.Paint;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

@SuppressLint("AppCompatCustomView")
public class MovieView extends View {

    public Paint paint = new Paint();
    /**
     * Uptime in milliseconds of the first frame drawn while playing, where zero means not yet
     * started. This class sets it only once, so pausing and resuming continues on the same
     * timeline.
     */
    public long startTime;
    public boolean playing;
    public Movie movie;
    public float offsetX;
    public float offsetY;
    public int movieHeight;
    public int movieWidth;
    public float scaleX;
    public float scaleY;

    public MovieView(Context context) {
        super(context);
    }

    public MovieView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MovieView(Context context, AttributeSet attrs, int i) {
        super(context, attrs, i);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(!playing)return;

        long now = SystemClock.uptimeMillis();
        if (this.startTime == 0) {
            this.startTime = now;
        }
        if (this.movie != null) {
            this.paint.setAntiAlias(true);
            int duration = this.movie.duration();
            // A zero duration would make the modulo below divide by zero, so a one-second loop is
            // used instead.
            if (duration == 0) {
                duration = 1000;
            }
            // For example, 2500 ms elapsed with a 1000 ms movie gives a frame time of 500.
            int currentAnimationTime = (int) ((now - this.startTime) % duration);
            this.movie.setTime(currentAnimationTime);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // The layer covers the view bounds, and the restore call below pops it together
                // with the scale applied inside it.
                canvas.saveLayer(0.0f, 0.0f, (float) getWidth(), (float) getHeight(), paint);
            } else {
                canvas.saveLayer(0.0f, 0.0f, (float) getWidth(), (float) getHeight(), paint, Canvas.ALL_SAVE_FLAG);
            }
            canvas.scale(this.scaleX, this.scaleY);
            // The offsets are in view pixels but are applied after scaling, so they are divided by
            // the scale. With offsetX 20 and scaleX 2, the movie is drawn at 10 in movie units,
            // which is 20 on screen.
            this.movie.draw(canvas, this.offsetX / this.scaleX, this.offsetY / this.scaleY);
            canvas.restore();
            // Requesting another draw at once keeps frames coming continuously while a movie is
            // set and playing.
            invalidate();
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The scaled movie is centered in the view, so a 300 px wide view holding a 200 px scaled
        // movie gives offsetX 50.
        this.offsetX = (getWidth() - this.movieWidth) / 2.0f;
        this.offsetY = (getHeight() - this.movieHeight) / 2.0f;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int suggestedMinimumHeight;
        int suggestedMinimumWidth;
        if (this.movie != null) {
            int width = this.movie.width();
            int height = this.movie.height();
            int mode = MeasureSpec.getMode(widthMeasureSpec);
            float size = 1.0f;
            // Under EXACTLY or AT_MOST, the movie is scaled to the spec size whether it is larger
            // or smaller. For example, a 100 px movie in a 250 px spec gets scaleX 2.5.
            if (mode != MeasureSpec.UNSPECIFIED) {
                int widthSize = MeasureSpec.getSize(widthMeasureSpec);
                if (width > widthSize) {
                    this.scaleX = ((float) widthSize) / ((float) width);
                } else {
                    this.scaleX = ((float) widthSize) / ((float) width);
                }
            } else {
                // Without a size limit, the movie keeps its native width.
                this.scaleX = 1.0f;
            }
            if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
                int heightSize = MeasureSpec.getSize(heightMeasureSpec);
                if (height > heightSize) {
                    this.scaleY = ((float) heightSize) / ((float) height);
                } else {
                    this.scaleY = ((float) heightSize) / ((float) height);
                }
            } else {
                this.scaleY = 1.0f;
            }
            // The measured size becomes the scaled movie size, which equals the spec size for a
            // bounded spec. The int cast truncates any fraction.
            suggestedMinimumWidth = (int) (this.scaleX * ((float) width));
            this.movieWidth = suggestedMinimumWidth;
            size = this.scaleY;
            suggestedMinimumHeight = (int) (size * ((float) height));
            this.movieHeight = suggestedMinimumHeight;
        } else {
            // Without a movie, the view falls back to the minimums from its background and
            // minimum-size settings.
            suggestedMinimumWidth = getSuggestedMinimumWidth();
            suggestedMinimumHeight = getSuggestedMinimumHeight();
        }
        setMeasuredDimension(suggestedMinimumWidth, suggestedMinimumHeight);
    }



}
