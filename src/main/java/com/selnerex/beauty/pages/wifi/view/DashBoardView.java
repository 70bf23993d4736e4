/*
 * Draws a speedometer dial and animates its pointer. setSpeed caps the speed, computeTargetAngle
 * turns it into a targetAngle from 0 to 240 degrees, and postInvalidate schedules a frame. Each
 * onDraw sizes everything from the smaller of width and height. It draws the grey arc, 51 ticks,
 * 11 labels, a progress arc as wide as the pointer's current angle, the pointer and the hub. It
 * then calls updateAnimation, which moves pointerAngle one step towards targetAngle and posts
 * another frame while the two differ. Angle 0 is the arc's lower-left start and 240 its
 * lower-right end.
 */
package com.selnerex.beauty.pages.wifi.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

public class DashBoardView extends View
{
    private Paint arcPaint;
    private Paint progressPaint;
    private Paint pointerPaint;
    private Paint dotPaint;
    private Paint textPaint;
    private Paint outerDotPaint;
    private Paint innerDotPaint;
    private Paint shadowPaint;
    private int progress;
    private int dialSize;
    private final int defaultStrokeWidth = 22;
    private int strokeWidth;
    private int minorTickWidth;
    private final int innerStrokeWidth = 1;
    private int majorTickWidth;
    private final int pointerStrokeWidth = 2;
    private final int outerRingInset = 21;
    private final int innerRingInset = 19;
    private final int innerRadiusInset = 19;
    private final int pointerInset = 13;
    /**
     * startAngle 150 and fullSweepAngle 240 are drawArc angles, measured clockwise from three
     * o'clock, so the arc runs from lower left over the top to lower right (150 + 240 = 390, that
     * is 30 degrees).
     */
    int startAngle;
    int sweepAngle;
    int fullSweepAngle;
    /**
     * tickAngleStep is 240 / 50, so 51 ticks span the arc. tickRotation -120 turns a line drawn
     * straight up onto the arc's start, since straight up is 270 in drawArc terms and 270 - 120 =
     * 150.
     */
    float tickAngleStep;
    int tickRotation;
    /**
     * pointerAngle is the angle drawn now, from 0 to 240; targetAngle is where the animation is
     * heading.
     */
    int pointerAngle;
    int targetAngle;
    private int pointerLength;
    private int pointerBaseHeight;
    private int pointerHalfWidth;
    private final int arcRadius = 120;
    private final int tickLength = 15;
    private final int labelOffset = 8;
    /**
     * speedLabels and speedValues pair up by index. With 24 degrees between major ticks,
     * speedValues[8] = 1024 lands on the ninth major tick at 192 degrees, 2048 on the tenth at
     * 216, and 10240 on the last at 240.
     */
    private static final String[] speedLabels;
    private String centerText;
    private String unitText;
    private static final int[] speedValues;
    private static final int[] gradientColors;
    private final int maxAngleUnits = 25;
    private final int maxAngleFactor = 24;
    private final int maxSpeedAngle = 139;
    private int speed;
    private int[] arcColors;
    private int targetProgress;
    
    static {
        speedLabels = new String[] { "0 K", "125 K", "250 K", "375 K", "500 K", "625 K", "750 K", "875 K", "1 M", "2 M", "10 M" };
        speedValues = new int[] { 0, 125, 250, 375, 500, 625, 750, 875, 1024, 2048, 10240 };
        gradientColors = new int[] { -5526613, -197380, -4473925, -328966, -4473925, -65794, -3355444, -328966, -5526613 };
    }
    
    /**
     * All three constructors set the same defaults before initPaints, so a default changed in one
     * must be changed in the other two.
     */
    public DashBoardView(final Context context) {
        super(context);
        this.progress = 0;
        this.dialSize = 0;
        this.strokeWidth = 22;
        this.minorTickWidth = 2;
        this.majorTickWidth = 3;
        this.startAngle = 150;
        this.sweepAngle = 240;
        this.fullSweepAngle = 240;
        this.tickAngleStep = 4.8f;
        this.tickRotation = -120;
        this.pointerAngle = 0;
        this.targetAngle = 0;
        this.pointerLength = 0;
        this.pointerBaseHeight = 0;
        this.pointerHalfWidth = 0;
        this.centerText = "0";
        this.unitText = "Kb/\u79d2";
        this.arcColors = new int[] { -11611368, -9708269, -5245689, -3408125 };
        this.initPaints(context);
    }
    
    public DashBoardView(final Context context, final AttributeSet attributeSet) {
        super(context, attributeSet);
        this.progress = 0;
        this.dialSize = 0;
        this.strokeWidth = 22;
        this.minorTickWidth = 2;
        this.majorTickWidth = 3;
        this.startAngle = 150;
        this.sweepAngle = 240;
        this.fullSweepAngle = 240;
        this.tickAngleStep = 4.8f;
        this.tickRotation = -120;
        this.pointerAngle = 0;
        this.targetAngle = 0;
        this.pointerLength = 0;
        this.pointerBaseHeight = 0;
        this.pointerHalfWidth = 0;
        this.centerText = "0";
        this.unitText = "Kb/\u79d2";
        this.arcColors = new int[] { -11611368, -9708269, -5245689, -3408125 };
        this.initPaints(context);
    }
    
    public DashBoardView(final Context context, final AttributeSet attributeSet, final int defStyle) {
        super(context, attributeSet, defStyle);
        this.progress = 0;
        this.dialSize = 0;
        this.strokeWidth = 22;
        this.minorTickWidth = 2;
        this.majorTickWidth = 3;
        this.startAngle = 150;
        this.sweepAngle = 240;
        this.fullSweepAngle = 240;
        this.tickAngleStep = 4.8f;
        this.tickRotation = -120;
        this.pointerAngle = 0;
        this.targetAngle = 0;
        this.pointerLength = 0;
        this.pointerBaseHeight = 0;
        this.pointerHalfWidth = 0;
        this.centerText = "0";
        this.unitText = "Kb/\u79d2";
        this.arcColors = new int[] { -11611368, -9708269, -5245689, -3408125 };
        this.initPaints(context);
    }
    
    @SuppressLint({ "NewApi" })
    private void initPaints(final Context context) {
        // Software layer so that the blur mask filters are rendered
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        final BlurMaskFilter innerBlur = new BlurMaskFilter(1.0f, BlurMaskFilter.Blur.INNER);
        final BlurMaskFilter solidBlur = new BlurMaskFilter(1.0f, BlurMaskFilter.Blur.SOLID);
        new BlurMaskFilter(2.0f, BlurMaskFilter.Blur.SOLID);
        (this.arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG)).setStyle(Paint.Style.STROKE);
        this.arcPaint.setColor(-2170912);
        (this.progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG)).setStyle(Paint.Style.STROKE);
        this.progressPaint.setColor(-13252818);
        this.progressPaint.setMaskFilter(innerBlur);
        // getWidth() and getHeight() are still 0 while the constructor runs, so the gradient
        // centres on (0, 0), which onDraw's translate moves to the dial centre.
        this.progressPaint.setShader(new SweepGradient(this.getWidth() / 2, this.getHeight() / 2, this.arcColors, null));
        (this.pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG)).setStyle(Paint.Style.FILL_AND_STROKE);
        this.pointerPaint.setMaskFilter(solidBlur);
        (this.dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG)).setStyle(Paint.Style.FILL_AND_STROKE);
        this.dotPaint.setColor(-1202613);
        (this.textPaint = new Paint(Paint.ANTI_ALIAS_FLAG)).setStyle(Paint.Style.FILL_AND_STROKE);
        this.textPaint.setColor(-2170912);
        (this.outerDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG)).setStyle(Paint.Style.FILL);
        (this.innerDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG)).setStyle(Paint.Style.FILL);
        new SweepGradient(0.0f, 0.0f, DashBoardView.gradientColors, null);
        this.outerDotPaint.setColor(-8002034);
        this.innerDotPaint.setColor(Color.WHITE);
        (this.shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG)).setStyle(Paint.Style.FILL_AND_STROKE);
        this.shadowPaint.setColor(1426063360);
        this.shadowPaint.setMaskFilter(new BlurMaskFilter(1.0f, BlurMaskFilter.Blur.NORMAL));
    }
    
    // All dimensions are scaled from a 302-unit reference dial
    @Override
    @SuppressLint({ "DrawAllocation" })
    protected void onDraw(final Canvas canvas) {
        // dialSize is the smaller side so the dial always fits; for example, a 600 x 400 view
        // gives 400, a scale of 400 / 302.
        this.dialSize = this.getWidth();
        if (this.getHeight() < this.getWidth()) {
            this.dialSize = this.getHeight();
        }
        // Moves the origin to the view centre, raised by 4 reference units, so every shape below
        // is drawn around (0, 0).
        canvas.translate(this.getWidth() / 2, this.getHeight() / 2 - this.dialSize * 4 / 302);
        // The arc radius is 139 reference units: at dialSize 302 that is 139 px with a 22 px
        // stroke, and at 604 it is 278 px with a 44 px stroke.
        final RectF arcRect = new RectF(this.dialSize * -139 / 302, this.dialSize * -139 / 302, this.dialSize * 139 / 302, this.dialSize * 139 / 302);
        final RectF outerDotRect = new RectF(this.dialSize * -19 / 302, this.dialSize * -19 / 302, this.dialSize * 19 / 302, this.dialSize * 19 / 302);
        final RectF innerDotRect = new RectF(this.dialSize * -13 / 302, this.dialSize * -13 / 302, this.dialSize * 13 / 302, this.dialSize * 13 / 302);
        final RectF rectF4 = new RectF(this.dialSize * -20 / 302, this.dialSize * -20 / 302, this.dialSize * 20 / 302, this.dialSize * 20 / 302);
        this.strokeWidth = this.dialSize * 22 / 302;
        // Integer division makes both tick widths 0 below dialSize 302, and Android draws a stroke
        // width of 0 as a one-pixel hairline; at 604 the widths are 2 and 4.
        this.minorTickWidth = this.dialSize * 1 / 302;
        this.majorTickWidth = this.dialSize * 2 / 302;
        this.arcPaint.setStrokeWidth(this.strokeWidth);
        this.progressPaint.setStrokeWidth(this.strokeWidth);
        this.pointerLength = this.dialSize * 120 / 302;
        this.pointerBaseHeight = this.dialSize * 15 / 302;
        this.pointerHalfWidth = this.dialSize * 8 / 302;
        // The progress arc follows the pointer's animated angle, not targetAngle, so the two move
        // together.
        this.sweepAngle = this.pointerAngle;
        super.onDraw(canvas);
        canvas.drawArc(arcRect, this.startAngle, this.fullSweepAngle, false, this.arcPaint);
        this.drawTicks(canvas);
        this.drawLabels(canvas);
        // A zero sweep is raised to 1 degree so a sliver of the progress arc stays visible at the
        // start.
        if (this.sweepAngle == 0) {
            this.sweepAngle = 1;
        }
        canvas.drawArc(arcRect, this.startAngle, this.sweepAngle, false, this.progressPaint);
        this.drawPointer(canvas);
        canvas.drawOval(outerDotRect, this.outerDotPaint);
        canvas.drawOval(innerDotRect, this.innerDotPaint);
        // Called last so that its step shows on the next frame; its postInvalidate drives the
        // animation loop.
        this.updateAnimation();
    }
    
    private void drawLabels(final Canvas canvas) {
        // Labels sit at fixed offsets in the 302-unit frame, in mirrored pairs (0 and 10, 1 and 9,
        // and so on) with index 5 alone at the top. They don't follow tickRotation, so changing
        // the angles means moving these offsets by hand.
        this.textPaint.setTextSize(this.dialSize * 14 / 302);
        canvas.drawText(DashBoardView.speedLabels[0], this.dialSize * -95 / 302, this.dialSize * 55 / 302, this.textPaint);
        canvas.drawText(DashBoardView.speedLabels[10], this.dialSize * 63 / 302, this.dialSize * 55 / 302, this.textPaint);
        canvas.drawText(DashBoardView.speedLabels[1], this.dialSize * -105 / 302, this.dialSize * 19 / 302, this.textPaint);
        canvas.drawText(DashBoardView.speedLabels[9], this.dialSize * 84 / 302, this.dialSize * 19 / 302, this.textPaint);
        canvas.drawText(DashBoardView.speedLabels[2], this.dialSize * -104 / 302, this.dialSize * -20 / 302, this.textPaint);
        canvas.drawText(DashBoardView.speedLabels[8], this.dialSize * 80 / 302, this.dialSize * -20 / 302, this.textPaint);
        canvas.drawText(DashBoardView.speedLabels[3], this.dialSize * -86 / 302, this.dialSize * -55 / 302, this.textPaint);
        canvas.drawText(DashBoardView.speedLabels[7], this.dialSize * 61 / 302, this.dialSize * -55 / 302, this.textPaint);
        canvas.drawText(DashBoardView.speedLabels[4], this.dialSize * -56 / 302, this.dialSize * -80 / 302, this.textPaint);
        canvas.drawText(DashBoardView.speedLabels[6], this.dialSize * 24 / 302, this.dialSize * -80 / 302, this.textPaint);
        canvas.drawText(DashBoardView.speedLabels[5], this.dialSize * -17 / 302, this.dialSize * -98 / 302, this.textPaint);
    }
    
    private void drawTicks(final Canvas canvas) {
        // The canvas turns one step after each tick and is restored at the end, so later drawing
        // is not rotated.
        canvas.save();
        canvas.rotate(this.tickRotation);
        for (int i = 0; i < 51; ++i) {
            // Every fifth tick (0, 5, ..., 50) is a major tick, 11 in all, one per label. Major
            // ticks start at the outer edge of the arc stroke and reach further in; minor ticks
            // start at the arc's centre line.
            if (i % 5 == 0) {
                this.arcPaint.setStrokeWidth(this.majorTickWidth);
                canvas.drawLine(0.0f, this.dialSize * -139 / 302 - this.strokeWidth / 2, 0.0f, this.dialSize * -118 / 302, this.arcPaint);
            }
            else {
                this.arcPaint.setStrokeWidth(this.minorTickWidth);
                canvas.drawLine(0.0f, this.dialSize * -139 / 302, 0.0f, this.dialSize * -120 / 302, this.arcPaint);
            }
            canvas.rotate(this.tickAngleStep);
        }
        // arcPaint is shared with the background arc, so its stroke width is set back after the
        // ticks.
        this.arcPaint.setStrokeWidth(this.strokeWidth);
        canvas.restore();
    }
    
    // Moves progress and pointer one step towards their targets and redraws until they are reached
    private void updateAnimation() {
        // progress climbs one unit per frame but drops straight to its target.
        if (this.progress != this.targetProgress) {
            if (this.progress < this.targetProgress) {
                ++this.progress;
                if (this.progress > this.targetProgress) {
                    this.progress = this.targetProgress;
                }
            }
            else {
                this.progress = this.targetProgress;
            }
            this.postInvalidate();
        }
        if (this.pointerAngle != this.targetAngle) {
            // While rising, the pointer moves a fifth of the gap while the gap is over 8 degrees,
            // then 1 degree per frame; for example, 0 to 96 goes 19, 34, 46 and so on, ending in
            // single steps. Falling uses a sixth of the gap, so 240 to 0 goes 200, 167 and so on.
            if (this.pointerAngle < this.targetAngle) {
                final int diff = this.targetAngle - this.pointerAngle;
                if (diff > 8) {
                    this.pointerAngle += diff / 5;
                }
                else {
                    ++this.pointerAngle;
                }
                // These clamps stop a step from overshooting, so the animation ends exactly on
                // targetAngle.
                if (this.pointerAngle > this.targetAngle) {
                    this.pointerAngle = this.targetAngle;
                }
            }
            if (this.pointerAngle > this.targetAngle) {
                final int diff = this.pointerAngle - this.targetAngle;
                if (diff > 8) {
                    this.pointerAngle -= diff / 6;
                }
                else {
                    --this.pointerAngle;
                }
                if (this.pointerAngle < this.targetAngle) {
                    this.pointerAngle = this.targetAngle;
                }
            }
            this.postInvalidate();
        }
    }
    
    private void drawPointer(final Canvas canvas) {
        final Path rightHalf = new Path();
        // The two mirrored halves form a kite pointing up: the tip is at pointerLength, the widest
        // point is at pointerHalfWidth on the centre line, and the tail reaches down to
        // pointerBaseHeight.
        rightHalf.moveTo(0.0f, -this.pointerLength);
        rightHalf.lineTo(this.pointerHalfWidth, 0.0f);
        rightHalf.lineTo(1.0f, this.pointerBaseHeight);
        rightHalf.lineTo(0.0f, this.pointerBaseHeight);
        rightHalf.close();
        final Path leftHalf = new Path();
        leftHalf.moveTo(0.0f, -this.pointerLength);
        leftHalf.lineTo(-this.pointerHalfWidth, 0.0f);
        leftHalf.lineTo(-1.0f, this.pointerBaseHeight);
        leftHalf.lineTo(0.0f, this.pointerBaseHeight);
        leftHalf.close();
        canvas.save();
        // Uses the same rotation as the ticks, so pointerAngle 0 lies on the first tick and 240 on
        // the last.
        canvas.rotate(this.tickRotation);
        canvas.rotate(this.pointerAngle);
        this.pointerPaint.setColor(-8002034);
        canvas.drawPath(rightHalf, this.pointerPaint);
        this.pointerPaint.setColor(-8002034);
        canvas.drawPath(leftHalf, this.pointerPaint);
        canvas.restore();
    }
    
    // Maps the speed piecewise onto the 240 degree dial: up to 1 M takes 192 degrees, the two upper ranges 24 each
    private void computeTargetAngle() {
        if (this.speed < DashBoardView.speedValues[0]) {
            this.speed = DashBoardView.speedValues[0];
        }
        else if (this.speed >= DashBoardView.speedValues[0] && this.speed <= DashBoardView.speedValues[8]) {
            // e.g. 512 maps to 512 * 192 / 1024 = 96 degrees.
            this.targetAngle = this.speed * 8 * maxAngleFactor / (DashBoardView.speedValues[8] - DashBoardView.speedValues[0]);
        }
        else if (this.speed > DashBoardView.speedValues[8] && this.speed <= DashBoardView.speedValues[9]) {
            // For example, 1536 gives 192 + 512 * 24 / 1024 = 204 degrees.
            this.targetAngle = 192 + (this.speed - DashBoardView.speedValues[8]) * 24 / (DashBoardView.speedValues[9] - DashBoardView.speedValues[8]);
        }
        else if (this.speed > DashBoardView.speedValues[9] && this.speed <= DashBoardView.speedValues[10]) {
            // For example, 6144 gives 216 + 4096 * 24 / 8192 = 228 degrees.
            this.targetAngle = 216 + (this.speed - DashBoardView.speedValues[9]) * 24 / (DashBoardView.speedValues[10] - DashBoardView.speedValues[9]);
        }
        else {
            // Any speed above 10240 pins the pointer at the end of the arc.
            this.targetAngle = 240;
        }
    }
    
    public int getProgress() {
        return this.progress;
    }
    
    /**
     * A value below 0 targets 0, and 100 or more sets progress to 100 at once without animating.
     * No redraw is posted here, so progress moves only on frames requested elsewhere.
     */
    public void setProgress(final int newProgress) {
        if (newProgress < 0) {
            this.targetProgress = 0;
        }
        else if (newProgress < 100) {
            this.targetProgress = newProgress;
        }
        else {
            this.targetProgress = 100;
            this.progress = 100;
        }
    }
    
    public int getSpeed() {
        return this.speed;
    }
    
    public void setSpeed(final int speed) {
        // Speeds of 10485760 and up are stored as 10485760; above 10240 the angle is 240 either
        // way.
        if (speed < 10485760) {
            this.speed = speed;
        }
        else {
            this.speed = 10485760;
        }
        this.computeTargetAngle();
        // postInvalidate may be called from any thread, and it starts the animation loop in
        // onDraw.
        this.postInvalidate();
    }
}
