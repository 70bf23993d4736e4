/*
 * ImageView that crops every bitmap it is given into a circle, optionally outlined with a border
 * ring, and loads images by URL through ImageLoader. currentUrl records the most recently
 * requested URL. LoadCallback, ShowBitmapTask and FailurePlaceholderTask compare their own URL
 * against it, so results of superseded requests are dropped. Load results and placeholders are
 * applied on the main thread via MainThreadHandler, and border settings are read from XML
 * attributes once at construction.
 */
package com.selnerex.beauty.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.selnerex.beauty.R;
import com.selnerex.common.device.DeviceUtils;
import com.selnerex.common.run.MainThreadHandler;
import com.selnerex.imageloader.ImageLoader;
import com.selnerex.imageloader.KLoadContext;
import com.selnerex.imageloader.LoaderListener;

public class AsyncCircleImageView extends ImageView {
	public static final String TAG = AsyncCircleImageView.class.getSimpleName();
	/**
	 * Package-visible so the nested callback and tasks can read it; it is written only by
	 * loadImageInternal.
	 */
	String currentUrl;
	/**
	 * Cached fade-in animation, loaded on first use by getAnimAlpha.
	 */
	private Animation alphaAnimation;
	/**
	 * Cached pixel size passed to the loader; 0 until getMaxSpace computes it.
	 */
	private int maxSpace;
			
	private boolean borderEnabled;
	private int borderColor;
	private float borderWidth;

	public AsyncCircleImageView(Context context) {
		this(context, null);
	}

	public AsyncCircleImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AsyncCircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

        // styleable indices: 0 border enabled, 1 border color, 2 border width
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.AsyncCircleImageView, 0, 0);
        // Defaults apply when an attribute is missing: border on, white, width 6 pixels, since
        // getDimension returns its fallback unconverted.
        borderEnabled = typedArray.getBoolean(0, true);
        borderColor = typedArray.getColor(1, Color.WHITE);
        borderWidth = typedArray.getDimension(2, 6);
        typedArray.recycle();
	}

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        // A null bitmap is ignored, so the view keeps its current image.
        if(bitmap == null) {
            return;
        }
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Drawing goes into a new ARGB bitmap the size of the source; the source bitmap is not
        // drawn on.
        Bitmap circleBmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(circleBmp);
        
        // The mask circle is centred with a radius of half the shorter side, using integer
        // division: a 100x80 bitmap gives centre (50,40) and radius 40.
        canvas.drawCircle(width/2, height/2, width>height?height/2:width/2, paint);
        
        // SRC_IN keeps source pixels only where the mask circle was drawn, so the corners outside
        // it stay transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        
        // 绘制边界
        if (borderEnabled) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(borderColor);
            paint.setStrokeWidth(borderWidth);
            // A stroke is centred on its path, so the radius shrinks by half the border width to
            // keep the ring inside the bitmap: for height 80 and width 6 the radius is 37 and the
            // ring spans 34 to 40.
            canvas.drawCircle(width / 2, height / 2, width > height ? height / 2 - borderWidth / 2 : width / 2 - borderWidth / 2, paint);
        }
        
        super.setImageBitmap(circleBmp);
    }

    public void loadImage(String url, boolean needAnimation) {
        // Uses the default avatar drawable as the placeholder.
        loadImage(url, needAnimation, R.drawable.avatar_default);
    }

	public void loadImage(String url, boolean needAnimation, int defaultDrawable) {
		loadImageInternal(url, null, needAnimation, defaultDrawable);
	}

	@SuppressWarnings("deprecation")
	private void  loadImageInternal(final String url, final ImageDownloadListener listener, final boolean needAnimation, final int placeholderRes) {
		// In the layout editor nothing is loaded; the placeholder is applied and failure is
		// reported at once.
		if (isInEditMode()) {
			if (placeholderRes != 0) {
				setImageResource(placeholderRes);
			} else {
				setImageBitmap(null);
			}
			if (listener != null) {
				listener.onDownloadFailed();
			}
			return;
		}
		
		// When switching from one non-empty URL to a different one (compared case-insensitively),
		// the placeholder replaces the old image right away so it does not linger while loading.
		if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(currentUrl) && !url.equalsIgnoreCase(currentUrl)) {
			setImageResource(placeholderRes);
		}
		// Set before loading starts, so callbacks from this and earlier requests can tell whether
		// they are still current.
		currentUrl = url;
		if (TextUtils.isEmpty(url)) {
			// An empty URL posts the placeholder update to the main thread and reports failure to
			// the listener without contacting the loader.
			MainThreadHandler.runOnMainThread(new EmptyUrlPlaceholderTask(this, placeholderRes));

			if (listener != null) {
				listener.onDownloadFailed();
			}
			return;
		}
		
		KLoadContext<Bitmap> loadContext = new KLoadContext<>(url);
		// The loader's answer arrives through LoadCallback, which carries the URL and options of
		// this request.
		ImageLoader.getInstance(getContext()).load(loadContext,
				new LoadCallback(this, url, needAnimation, listener, placeholderRes), getMaxSpace());
	}	

	final Animation getAnimAlpha() {
		// Created once and reused for every fade-in on this view.
		if (alphaAnimation == null) {
			alphaAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.alpha_in);
		}
		return alphaAnimation;
	}
	
	private int getMaxSpace() {
		// Computed lazily as 50 dp converted to pixels with the view's context.
		if (maxSpace <= 0) {
			maxSpace = DeviceUtils.dipToPx(getContext(), 50);
		}
		return maxSpace;
	}

    /**
     * Optional observer for the outcome of a load.
     */
    public interface ImageDownloadListener {
        void onDownloadFailed();

        void onDownloadSuccess(Bitmap bitmap);
    }

    /**
     * Posted for an empty URL; it applies the placeholder, or passes a null bitmap when the
     * placeholder id is 0.
     */
    static class EmptyUrlPlaceholderTask implements Runnable {
        final AsyncCircleImageView view;
        final int placeholderRes;

        EmptyUrlPlaceholderTask(AsyncCircleImageView view, int placeholderRes) {
            this.view = view;
            this.placeholderRes = placeholderRes;
        }

        @Override
        public void run() {
            if (this.placeholderRes != 0) {
                this.view.setImageResource(this.placeholderRes);
            } else {
                this.view.setImageBitmap(null);
            }
        }
    }

    /**
     * Receives the loader's result for one URL; it posts view updates to the main thread but calls
     * the listener directly inside the callback, without posting.
     */
    static class LoadCallback implements LoaderListener<Bitmap> {
        final AsyncCircleImageView view;
        final String url;
        final boolean needAnimation;
        final ImageDownloadListener listener;
        final int placeholderRes;

        LoadCallback(AsyncCircleImageView view, String url, boolean needAnimation, ImageDownloadListener listener, int placeholderRes) {
            this.view = view;
            this.url = url;
            this.needAnimation = needAnimation;
            this.listener = listener;
            this.placeholderRes = placeholderRes;
        }

        @Override
        public void onLoadSuccess(KLoadContext<Bitmap> loadContext) {
            Bitmap bmp = loadContext.getResult();
            // Only a non-null bitmap for the still-current URL is posted, yet the listener hears
            // of success in every case, even with a null or stale bitmap.
            if (bmp != null && this.url.equals(this.view.currentUrl)) {
                MainThreadHandler.post(new ShowBitmapTask(this, bmp));
            }
            if (this.listener != null) {
                this.listener.onDownloadSuccess(bmp);
            }
        }

        @Override
        public void onLoadFailed(KLoadContext<Bitmap> loadContext, Exception exception) {
            // The failure task is always posted and checks whether its URL is still current when
            // it runs.
            MainThreadHandler.post(new FailurePlaceholderTask(this));
            if (this.listener != null) {
                this.listener.onDownloadFailed();
            }
        }
    }

    static class ShowBitmapTask implements Runnable {
        final LoadCallback parent;
        final Bitmap bmp;

        ShowBitmapTask(LoadCallback parent, Bitmap bitmap) {
            this.parent = parent;
            this.bmp = bitmap;
        }

        @Override
        public void run() {
            // Checked again on the main thread because another loadImage call may have changed
            // currentUrl between posting and running.
            if (this.bmp != null && this.parent.url.equals(this.parent.view.currentUrl)) {
                if (!this.parent.needAnimation) {
                    this.parent.view.setImageBitmap(this.bmp);
                } else {
                    Animation animAlpha = this.parent.view.getAnimAlpha();
                    // Cancelling a running fade first lets it restart from the beginning for the
                    // new bitmap.
                    if (animAlpha.hasStarted()) {
                        animAlpha.cancel();
                    }
                    // The animation starts before the bitmap is set, so the new image fades in.
                    this.parent.view.startAnimation(animAlpha);
                    this.parent.view.setImageBitmap(this.bmp);
                }
            }
        }
    }

    static class FailurePlaceholderTask implements Runnable {
        final LoadCallback parent;

        FailurePlaceholderTask(LoadCallback parent) {
            this.parent = parent;
        }

        @Override
        public void run() {
            // Shows the placeholder on failure unless a newer URL has been requested since. With 0
            // the current image stays.
            if (!this.parent.url.equals(this.parent.view.currentUrl)) {
                return;
            }
            if (this.parent.placeholderRes != 0) {
                this.parent.view.setImageResource(this.parent.placeholderRes);
            } else {
                this.parent.view.setImageBitmap(null);
            }
        }
    }
}
