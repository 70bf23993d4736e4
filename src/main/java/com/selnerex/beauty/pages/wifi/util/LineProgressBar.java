/*
 * Draws a horizontal progress bar with a thumb above it that shows the progress as a percentage.
 * On each pass onDraw rebuilds the bar from three drawables: the background and the filled part
 * are drawn into bitmaps cropped to a width, and the thumb is placed in proportion to progress.
 * setProgress clamps the value and schedules a redraw. The text size and metrics come from init,
 * which every constructor calls.
 */
package com.selnerex.beauty.pages.wifi.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.selnerex.beauty.R;

public class LineProgressBar extends View {

    private Drawable background;
    private Drawable progressDrawable;
    private Drawable thumb;

    private int progress = 0;
    private int secondaryProgress = 0;
    private int thumbX = 1;
    private float descent;
    private Paint paint;
    private int baselineY;
    private int textColor = 0xFFFFFFFF;
    private float textSize = 22;
    private int maxProgress = 100;
    private int paddingTop = 10;
    private int padding = 10;
    private float textHeight;

    public LineProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public LineProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LineProgressBar(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(textColor);
        textSize = getResources().getDimension(R.dimen.text_size_18px);
        paint.setTextSize(textSize);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        descent = fontMetrics.descent;
        // Line height of the percentage text, used in onDraw to centre the bar vertically.
        textHeight = (int) Math.floor(fontMetrics.descent - fontMetrics.ascent);

        background = getResources().getDrawable(R.drawable.progress_bg);
        progressDrawable = getResources().getDrawable(R.drawable.progress_ing);
        thumb = getResources().getDrawable(R.drawable.progress);
    }

    /**
     * Draws the drawable across the view's full width, then crops the bitmap to its left x pixels
     * when x is narrower; x must be positive. A non-opaque drawable gets ARGB_8888 so its
     * transparency is kept, and an opaque one gets the smaller RGB_565.
     */
    private Bitmap createClippedBitmap(Drawable image, int x, int sourceHeight) {

        int width = getWidth();
        Bitmap tempBitmap = Bitmap.createBitmap(width, sourceHeight, image.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                : Bitmap.Config.RGB_565);
        Canvas imageCanvas = new Canvas(tempBitmap);
        // Initial color of the bitmap to be transparent
        imageCanvas.drawColor(0x00000000);
        image.draw(imageCanvas);
        if (x < width) {
            tempBitmap = Bitmap.createBitmap(tempBitmap, 0, 0, x, sourceHeight);
        }
        return tempBitmap;
    }

    /**
     * Renders the drawable at its minimum size, plus padding in width, which matches the thumb
     * bounds set in onDraw.
     */
    private Bitmap drawableToBitmap(Drawable drawable) {

        int width = drawable.getMinimumWidth();
        width = width + padding;
        Bitmap bitmap = Bitmap.createBitmap(width, drawable.getMinimumHeight(), drawable
                .getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        // Initial color of the bitmap to be transparent
        canvas.drawColor(0x00000000);
        drawable.draw(canvas);
        return bitmap;
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint clipPaint = new Paint();
        if (progressDrawable != null && thumb != null && background != null) {
            baselineY = background.getMinimumHeight();
            // Centres the bar when there is spare height: with a view 100 px high, a 10 px
            // background and 20 px text, heightDiff is 50 and baselineY becomes 35.
            float heightDiff = getHeight() - baselineY - 2 * textHeight;
            if (heightDiff > 0) {
                baselineY = (int) (baselineY + heightDiff / 2); // 用于控制text 居中显示
            }
            int progressHeight = progressDrawable.getMinimumHeight();
            int thumbWidth = thumb.getMinimumWidth();
            thumbWidth = thumbWidth + padding;
            int thumbWidthOffset = thumbWidth / 2;
            int thumbHeight = thumb.getMinimumHeight();
            background.setBounds(0, 0, getWidth(), progressHeight);
            progressDrawable.setBounds(0, 0, getWidth(), progressHeight);
            thumb.setBounds(0, 0, thumbWidth, thumbHeight);

            // Example: width 400, progress 50 and max 100 give thumbX 200. With a 30 px thumb plus
            // 10 padding the offset is 20, so thumbX is capped at 380, and here thumbLeft would be
            // 180.
            thumbX = (int) (getWidth() * (progress + 0.0f) / maxProgress);

            if (thumbX > getWidth() - thumbWidthOffset) {
                thumbX = getWidth() - thumbWidthOffset;
            }
            int thumbLeft = thumbX - (thumbWidth / 2);

            // At progress 0, thumbX is 0 and nothing is drawn, which also keeps
            // createClippedBitmap from being asked for a zero width.
            if (thumbX > 0) {
                Bitmap tempBitmap = createClippedBitmap(progressDrawable, thumbX, progressDrawable.getMinimumHeight());
                Bitmap backBitmap = createClippedBitmap(background, getWidth() - thumbWidthOffset, background.getMinimumHeight());
                // The thumb is drawn first, directly above the bar. Then comes the background,
                // then the filled part, which covers the background up to thumbX.
                canvas.drawBitmap(drawableToBitmap(thumb), thumbLeft, baselineY - progressHeight - thumbHeight, clipPaint);
                canvas.drawBitmap(backBitmap, 0, baselineY - progressHeight, clipPaint);
                canvas.drawBitmap(tempBitmap, 0, baselineY - progressHeight, clipPaint);

                // Scales progress to the shortened track: width 400, offset 20 and max 100 give 52
                // at progress 50 and 100 at progress 95, hence the cap.
                int per = progress * 100 * getWidth() / ((getWidth() - thumbWidthOffset) * maxProgress); // percent
                if (per > 100) {
                    per = 100;
                }

                // The text's x position moves with thumbLeft, and its baseline sits near the
                // thumb's vertical middle.
                canvas.drawText(per + "%", thumbLeft - 2 + progressHeight, baselineY - progressHeight - thumbHeight / 2 + 2, paint); // 字左对齐，防止滑块的移动
            }
        }
    }

    /**
     * Values under 100 are ignored and the old maximum is kept. The current progress is not
     * re-clamped and no redraw is requested.
     */
    public void setMaxProgress(int max) {
        if (max >= 100) {
            this.maxProgress = max;
        }
    }

    /**
     * Clamps the value to 0..maxProgress. postInvalidate lets this be called from any thread.
     */
    public void setProgress(int mProgress) {
        if (mProgress < 0) {
            this.progress = 0;
        } else if (mProgress < maxProgress) {
            this.progress = mProgress;
        } else {
            this.progress = maxProgress;
        }
        postInvalidate();
    }

    public int getProgress() {
        return progress;
    }

}
