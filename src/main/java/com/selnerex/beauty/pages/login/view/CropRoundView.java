/*
 * Greys out the whole view with a translucent mask except a centred circle, then outlines that
 * circle with a 3 px yellow stroke. The radius is 0.4 of the smaller side, so the diameter equals
 * the 0.8 crop square side used by CropRoundImageView.
 */
package com.selnerex.beauty.pages.login.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Region;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形的裁剪框 周围变灰色
 */
public class CropRoundView extends View {

    /**
     * 画笔
     */
    private Paint paint = new Paint();
    /**
     * 圆的半径
     */
    private float radius;

    /**
     * Stays 0 until the first onDraw, since the radius is computed there from the current size.
     */
    public float getRadius() {
        return radius;
    }

    private Context context;

    public CropRoundView(Context context) {
        this(context, null);
    }

    public CropRoundView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropRoundView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // 边框
        Path path = new Path();
        Rect rect = new Rect();
        int width = getWidth();
        int height = getHeight();
        radius = Math.min(width, height) * 0.4f;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);// 充满
        paint.setARGB(125, 50, 50, 50);
        paint.setStrokeWidth(1);
        // 获取绘制区域
        getDrawingRect(rect);
        // 圆框除外的灰色区域
        path.addCircle(width / 2, height / 2, radius, Path.Direction.CW);
        // API 18以下硬件加速时改用软件绘制再裁剪
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            if (canvas.isHardwareAccelerated()) {
                setLayerType(LAYER_TYPE_SOFTWARE, null);
            }
            if (!canvas.isHardwareAccelerated()) {
                canvas.clipPath(path, Region.Op.DIFFERENCE);
            }
        } else {
            canvas.clipPath(path, Region.Op.DIFFERENCE);
        }
        // 画灰色遮罩
        canvas.drawRect(rect, paint);
        // Restoring removes the clip, so the outline below is drawn on the circle's edge and is
        // not cut away.
        canvas.restore();
        paint.setStyle(Paint.Style.STROKE);

        paint.setColor(Color.YELLOW);
        paint.setStrokeWidth(3);
        canvas.drawPath(path, paint);
    }
}
