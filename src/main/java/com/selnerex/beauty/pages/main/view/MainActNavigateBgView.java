package com.selnerex.beauty.pages.main.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.selnerex.beauty.R;

/**
 * Draws a shadowed background: a rectangle while the view is no taller than cutoffHeight,
 * otherwise one large circle.
 */
public final class MainActNavigateBgView extends View {
    /** 切割线的高度，切割线上半部分是矩形，下半部分是圆形 */
    private int cutoffHeight;
    /** 阴影的颜色 */
    private int shadowColor;
    /** x方向的偏移        */
    private float shadowDx;
    /** y方向的偏移        */
    private float shadowDy;
    /** 阴影半径大小        */
    private float shadowRadius;
    /** 画阴影画笔        */
    private Paint shadowPaint;


    // ==================================================
    //       构造方法
    // ==================================================
    public MainActNavigateBgView(Context context) {
        this(context, null);
    }
    public MainActNavigateBgView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public MainActNavigateBgView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        Resources resources = getResources();
        cutoffHeight = resources.getDimensionPixelSize(R.dimen.main_navigate_view_cutoff_height);
        shadowColor = resources.getColor(R.color.main_navigate_shadow);
        shadowDx = resources.getDimension(R.dimen.main_navigate_shadow_dx);
        shadowDy = resources.getDimension(R.dimen.main_navigate_shadow_dy);
        shadowRadius = resources.getDimension(R.dimen.main_navigate_shadow_radius);

        shadowPaint = new Paint();
        shadowPaint.setAntiAlias(true);
    }




    // ==================================================
    //       View方法
    // ==================================================
    /**
     * 画背景及阴影
     * @param canvas Canvas for drawing
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int viewWidth = getWidth(),
                viewHeight = getHeight();
        // The shadow layer is applied on each draw from the values loaded in the constructor.
        shadowPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);

        if (viewHeight <= cutoffHeight) {
            // 画矩形
            Rect rect = new Rect(0, 0, viewWidth, viewHeight);
            canvas.drawRect(rect, shadowPaint);
        } else {
            // 画圆
            float x = viewWidth * 1.0f / 2,
                    y = (x * x + cutoffHeight * cutoffHeight)
                            / (cutoffHeight * 2),
                    radius = y;
            canvas.drawCircle(x, y, radius, shadowPaint);
        }
    }
}
