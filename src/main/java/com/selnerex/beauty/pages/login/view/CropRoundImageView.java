/*
 * Shows a picture behind a centred square crop area and cuts that area out as a new bitmap. The
 * square's side is 80% of the view's smaller dimension. The first global layout that finds a
 * drawable builds a base matrix that fits the picture. Gestures from the touch handler and
 * ScaleAnimator change only supportMatrix. Each update concatenates the two matrices and pans the
 * picture so it still covers the square. cropBitmap maps the square back to bitmap pixels through
 * the displayed width, so setImgSrc has to run before it.
 */
package com.selnerex.beauty.pages.login.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.selnerex.beauty.pages.login.util.SelectIconHelper;

public class CropRoundImageView extends ImageView implements View.OnTouchListener, ViewTreeObserver.OnGlobalLayoutListener {


    /**
     * Every touch event on this view is passed to this handler, which is built with a reference to
     * this view.
     */
    private ImageTouchListener touchHandler;
    /**
     * 图片的最小缩放界限
     */
    float minScale = 1.0f;
    /**
     * 图片的中等缩放界限
     */
    float midScale = 2.0f;
    /**
     * 图片的最大缩放界限
     */
    float maxScale = 4.0f;
    /**
     * 基本的matrix（为了适应屏幕）
     */
    private final Matrix baseMatrix = new Matrix();
    /**
     * 显示用的matrix（baseMatrix连接上supportMatrix）
     */
    private final Matrix displayMatrix = new Matrix();
    /**
     * 用于手势操作的matrix(在基础matrix上做操作)
     */
    final Matrix supportMatrix = new Matrix();
    /**
     * 用于记录图片矩阵变化后的rect
     */
    private final RectF drawRect = new RectF();
    /**
     * Side of the centred crop square in view pixels; it stays 0 until initBaseMatrix finds a
     * drawable.
     */
    private int cropSize;
    private Bitmap bitmap;


    /**
     * Scratch array reused by getScale so each read allocates nothing.
     */
    private final float[] matrixValues = new float[9];
    /**
     * Set once a base matrix exists, so later layout passes keep the user's zoom and pan.
     */
    private boolean initialized;

    public CropRoundImageView(Context context) {
        this(context, null);
    }

    public CropRoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropRoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // MATRIX scale type is what makes setImageMatrix take effect.
        super.setScaleType(ImageView.ScaleType.MATRIX);
        setOnTouchListener(this);
        touchHandler = new ImageTouchListener(this, context);
    }

    private void initBaseMatrix() {
        super.setScaleType(ScaleType.MATRIX);
        int width = getWidth();
        int height = getHeight();
        Drawable d = getDrawable();
        // initialized stays false here, so the next layout pass tries again.
        if (d == null)
            return;
        int dwidth = d.getIntrinsicWidth();
        int dheight = d.getIntrinsicHeight();
        // Example: a 1000x800 view gives cropSize 640.
        cropSize = (int) (Math.min(getWidth(), getHeight()) * 0.8f);
        float scale = 1.0f;
        // Picture smaller than the view but larger than the crop square: fit it to the view, and
        // let minScale, relative to that fit, shrink it until the short side equals cropSize.
        // Example: 900x700 in 1000x800, so 900/700 is about 1.29, above 1.25. That gives scale =
        // 1000/900, about 1.11, and minScale = (640/700)/1.11, about 0.82.
        if (dwidth < width && dheight < height && dwidth > cropSize
                && dheight > cropSize) {
            minScale = cropSize * 1.0f / Math.min(dwidth, dheight);
            if (Float.compare(dwidth * 1.0f / dheight, width * 1.0f / height) > 0) {
                scale = width * 1.0f / dwidth;
            } else {
                scale = height * 1.0f / dheight;
            }
            minScale /= scale;
        } else {
            // Otherwise the short side decides. Shorter than cropSize (500x1200): scale = 640/500
            // = 1.28 so it fills the square. Longer (2000x1500): scale stays 1 and minScale =
            // 640/1500, about 0.43.
            if (dwidth < dheight) {
                if (dwidth < cropSize) {
                    scale = cropSize * 1.0f / dwidth;
                } else {
                    minScale = cropSize * 1.0f / dwidth;
                }
            } else {
                if (dheight < cropSize) {
                    scale = cropSize * 1.0f / dheight;
                } else {
                    minScale = cropSize * 1.0f / dheight;
                }
            }
        }
        baseMatrix.reset();
        baseMatrix.postScale(scale, scale);
        // Centres the scaled picture in the view.
        baseMatrix.postTranslate((width - dwidth * scale) / 2F,
                (height - dheight * scale)
                        / 2F);
        // Clears any earlier gesture and applies the new base matrix straight away.
        resetSupportMatrix();
        initialized = true;
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return touchHandler.handleTouch(event);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    final void postOnAnimationCompat(View view, Runnable r) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.postOnAnimation(r);
        } else {
            view.postDelayed(r, 16);
        }
    }

    /**
     * 当前矩阵缩放级别
     */
    public final float getScale() {
        supportMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }


    @Override
    public void onGlobalLayout() {
        if (!initialized) {
            initBaseMatrix();
        }
    }

    /**
     * 注册监听
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering here makes onGlobalLayout run once the view has a size, and that is when
        // initBaseMatrix can measure it.
        this.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    /**
     * 当view移除时，需要注销界面监听
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }

    /**
     * 更新显示的矩阵displayMatrix
     */
    final void updateDisplayMatrix() {
        // Clamping comes first, so the matrix that is applied already covers the crop square.
        centerInCrop();
        setImageMatrix(getDisplayMatrix());
    }

    /**
     * 更新矩阵时，平移图片使其覆盖crop区域
     */
    private void centerInCrop() {
        // The square spans (width-cropSize)/2 to (width+cropSize)/2 on each axis. An image edge
        // inside it is moved out to the square's edge. Example: height 800, cropSize 640, rect.top
        // 120 gives deltaY = 80 - 120 = -40. The bottom and right checks run last, so they win
        // when both checks on an axis fire.
        RectF rect = getDisplayRect(getDisplayMatrix());
        if (rect == null)
            return;
        int width = getWidth();
        int height = getHeight();
        float deltaX = 0;
        float deltaY = 0;
        if (rect.top > (height - cropSize) / 2f) {
            deltaY = (height - cropSize) / 2f - rect.top;
        }
        if (rect.bottom < (cropSize + height) / 2f) {
            deltaY = (cropSize + height) / 2f - rect.bottom;
        }
        if (rect.left > (width - cropSize) / 2f) {
            deltaX = (width - cropSize) / 2f - rect.left;
        }
        if (rect.right < (cropSize + width) / 2f) {
            deltaX = (cropSize + width) / 2f - rect.right;
        }
        // The shift goes into supportMatrix, so it persists into later gestures and crops.
        supportMatrix.postTranslate(deltaX, deltaY);
    }

    /**
     * 获取支持图片的放大缩小平移后的面积矩形
     *
     * @param matrix 传入支持矩阵
     * @return 返回矩阵缩放后的矩形
     */
    private RectF getDisplayRect(Matrix matrix) {
        Drawable d = getDrawable();
        if (d != null) {
            // drawRect is shared, so each call overwrites the rectangle returned by the previous
            // call.
            drawRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            matrix.mapRect(drawRect);
            return drawRect;
        }
        return null;
    }

    /**
     * 重置支持矩阵为空矩阵（无放大无平移），并更新图片矩阵
     */
    private void resetSupportMatrix() {
        if (supportMatrix == null) {
            return;
        }
        supportMatrix.reset();
        setImageMatrix(getDisplayMatrix());
    }

    /**
     * 获取显示矩阵，基础矩阵(baseMatrix)有效连接上支持矩阵（supportMatrix）上
     *
     * @return 返回显示矩阵
     */
    protected Matrix getDisplayMatrix() {
        // postConcat applies support after base, so gesture translations and focal points are in
        // view pixels.
        displayMatrix.set(baseMatrix);
        displayMatrix.postConcat(supportMatrix);
        return displayMatrix;
    }

    /**
     * 裁剪图片
     *
     * @return 返回裁剪好的Bitmap
     */
    public Bitmap cropBitmap() {
        // Returns null when no bitmap is loaded. The view-to-bitmap ratio is displayed width /
        // bitmap width. Example: view width 1000 and cropSize 640 put the square's left edge at
        // 180. With rect.left 100 and scale 0.5, x = (180-100)/0.5 = 160 and width = 640/0.5 =
        // 1280.
        float scale = getBitmapScale();
        if (scale <= 0) {
            return null;
        }
        RectF rect = getDisplayRect(getDisplayMatrix());
        // (getHeight() - cropSize) / 2 uses integer division here, unlike the float halves in
        // centerInCrop.
        int y = (int) (((getHeight() - cropSize) / 2 - rect.top) / scale);
        int x = (int) (((getWidth() - cropSize) / 2 - rect.left) / scale);
        int width = (int) (cropSize / scale);
        // The output is always square.
        int height = width;
        return Bitmap.createBitmap(bitmap, x, y, width, height);
    }

    /**
     * 设置裁剪的图片源
     */
    public void setImgSrc(Uri imgUri) {
        // This field must have the same size as the drawable, since getBitmapScale divides the
        // displayed width by its width.
        bitmap = SelectIconHelper.loadBitmap(getContext(), imgUri, 1024);
        setImageBitmap(bitmap);
    }

    public void recycleBitmap() {
        if (bitmap != null) {
            bitmap.recycle();
            // Clearing the field makes cropBitmap return null until setImgSrc runs again.
            bitmap = null;
        }
    }

    /**
     * Returns 0 without a bitmap, which cropBitmap treats as nothing to crop.
     */
    private float getBitmapScale() {
        float scale = 0;
        if (bitmap != null) {
            RectF rect = getDisplayRect(getDisplayMatrix());
            scale = rect.width() / bitmap.getWidth();
        }
        return scale;
    }
}
