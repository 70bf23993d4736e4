/*
 * Shows a payment code for one card as a QR image, a CODE_128 barcode and plain text, and asks the
 * server for a new code every 60 seconds. onCreate registers for events, reads the card extras,
 * fills the views and sends a first request. It then renders a QR from the current payCode and
 * starts the periodic request. Each successful PayCodeEvent stores the code in the static payCode,
 * re-encodes both images and writes the text view. A failed event shows its message as a toast.
 * The static helpers turn a string into a barcode bitmap and can draw rendered text under it.
 */
package com.selnerex.beauty.pages.card.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnerex.beauty.R;
import com.selnerex.beauty.pages.card.event.PayCodeEvent;
import com.selnerex.beauty.util.BaseActivity;
import com.selnerex.beauty.util.CustomToast;
import com.selnerex.beauty.util.HttpProcessManager;
import com.selnerex.common.device.DeviceUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.client.android.encode.QRCodeEncoder;
import com.google.zxing.common.BitMatrix;

import de.greenrobot.event.EventBus;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 扫码支付
 */
public class ScanPayActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Shared by every instance. readIntent overwrites the card values only when extras exist, and
     * payCode changes only on a successful PayCodeEvent.
     */
    static String payCode, cardId, cardBalance, cardFirm;
    /**
     * Set to null whenever encoding throws or yields no bitmap, so a non-null value means the last
     * encode produced qrBitmap.
     */
    private QRCodeEncoder qrEncoder;
    private ImageView qrImageView, barcodeView;
    private TextView payCodeView;

    /**
     * The keys must match readIntent. The argument order here is id, balance, firm.
     */
    public static void start(Context context, String cardId, String cardBalance, String cardFirm) {
        Intent starter = new Intent(context, ScanPayActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("com.selnerex.KEY_CARD_ID", cardId);
        bundle.putString("com.selnerex.KEY_CARD_BALANCE", cardBalance);
        bundle.putString("com.selnerex.KEY_CARD_FIRM", cardFirm);
        starter.putExtras(bundle);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_pay);
        EventBus.getDefault().register(this);
        readIntent();
        initViews();
        // Runs before any code has arrived, so it encodes whatever payCode holds now.
        // onEventMainThread redraws the image once a real code comes back.
        generateQrCode();
        startScheduler();
    }

    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            Bundle extras = intent.getExtras();
            cardId = extras.getString("com.selnerex.KEY_CARD_ID");
            cardBalance = extras.getString("com.selnerex.KEY_CARD_BALANCE");
            cardFirm = extras.getString("com.selnerex.KEY_CARD_FIRM");
        }
    }

    private void startScheduler() {
        // With an initial delay of 0 the task fires at once. Together with the request in
        // initViews, opening the screen sends two code requests, then one every 60 seconds until
        // onDestroy shuts the pool down.
        scheduler = Executors.newScheduledThreadPool(3);
        scheduler.scheduleAtFixedRate(refreshTask, 0, 60, TimeUnit.SECONDS);
    }

    Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            // Runs on a pool thread. The result returns as a PayCodeEvent, which is handled on the
            // main thread.
            HttpProcessManager.getInstance().generatePayCode(cardId);
        }
    };
    private FrameLayout backLayout;
    private TextView titleView, balanceView, firmView;

    private void initViews() {
        backLayout = (FrameLayout) findViewById(R.id.layout_back);
        backLayout.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.text_title);
        titleView.setText(getString(R.string.scan_code_pay));
        qrImageView = (ImageView) findViewById(R.id.img_qr_code);
        payCodeView = (TextView) findViewById(R.id.text_pay);
        barcodeView = (ImageView) findViewById(R.id.img_barcode);
        payCodeView.setText("");
        balanceView = (TextView) findViewById(R.id.text_balance);
        // The yuan sign is put in front of the raw balance string; a null balance shows as the
        // text "null".
        balanceView.setText("￥" + cardBalance);
        firmView = (TextView) findViewById(R.id.text_firm);
        firmView.setText(cardFirm);
        HttpProcessManager.getInstance().generatePayCode(cardId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        scheduler.shutdown();
        EventBus.getDefault().unregister(this);
    }

    ScheduledExecutorService scheduler;
    WindowManager windowManager;
    Display display;
    Point screenSize;
    Bitmap qrBitmap;
    int screenWidth, screenHeight, codeSize;

    private void generateQrCode() {
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
        screenSize = new Point();
        display.getSize(screenSize);
        screenWidth = screenSize.x;
        screenHeight = screenSize.y;
        // The side is three fifths of the shorter screen edge. On a 1080 by 1920 screen: min is
        // 1080, and 1080*3/5 = 648 pixels in integer math.
        codeSize = screenWidth < screenHeight ? screenWidth : screenHeight;
        codeSize = codeSize * 3 / 5;

        Intent intent = getIntent();
        if (intent != null) {
            // Reuses the activity's own intent as input for the encoder: ACTION_SEND with
            // EXTRA_TEXT carries payCode to be encoded as text. Each call replaces the previous
            // value in the extra.
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, payCode);
            try {
                // start never sets USE_VCARD, so this reads false unless the launching intent
                // carried it.
                boolean useVCard = intent.getBooleanExtra("USE_VCARD", false);
                qrEncoder = new QRCodeEncoder(this, intent, codeSize, useVCard);
                qrBitmap = qrEncoder.encodeAsBitmap();
                // After a null result qrBitmap is null. After a WriterException it keeps its
                // previous image.
                if (qrBitmap == null) {
                    qrEncoder = null;
                }
            } catch (WriterException e) {
                qrEncoder = null;
            }
        }
    }


    /**
     * Encodes contents as CODE_128. With displayContents true, the text is rendered 40 pixels
     * wider and drawn at y = desiredHeight, directly under the barcode.
     */
    public static Bitmap createCodeBitmap(Context context, String contents, int desiredWidth, int desiredHeight, boolean displayContents) {
        Bitmap barcodeBitmap = encodeBarcode(contents, BarcodeFormat.CODE_128, desiredWidth, desiredHeight);
        if (displayContents) {
            Bitmap codeBitmap = renderText(contents, desiredWidth + 40, desiredHeight, context);
            PointF contentsPoint = new PointF(0, desiredHeight);
            return combineBitmaps(barcodeBitmap, codeBitmap, contentsPoint);
        }
        return barcodeBitmap;

    }

    /**
     * Turns the writer's BitMatrix into an ARGB_8888 bitmap with one pixel per matrix cell: set
     * cells are black, clear cells white. Width and height come from the returned matrix, not from
     * the requested size.
     */
    protected static Bitmap encodeBarcode(String contents, BarcodeFormat format, int desiredWidth, int desiredHeight) {

        MultiFormatWriter writer = new MultiFormatWriter();
        BitMatrix result = null;
        try {
            result = writer.encode(contents, format, desiredWidth, desiredHeight, null);
        } catch (WriterException e) {
            e.printStackTrace();
        }

        int width = result.getWidth();
        int height = result.getHeight();
        int[] pixels = new int[width * height];
        // Row-major fill: pixel (x, y) goes to index y*width + x. For width 300, (5, 2) lands at
        // 605, which matches the stride of width passed to setPixels.
        for (int y = 0; y < height; y++) {
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                pixels[offset + x] = result.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

        return bitmap;

    }

    /**
     * Sizes and lays out a detached TextView by hand and returns its drawing cache as a bitmap.
     * The unspecified measure specs let the fixed width and height from setWidth and setHeight
     * decide the size.
     */
    protected static Bitmap renderText(String contents, int desiredWidth, int desiredHeight, Context context) {

        TextView textView = new TextView(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(lp);

        textView.setText(contents);
        textView.setHeight(desiredHeight);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setWidth(desiredWidth);
        textView.setDrawingCacheEnabled(true);
        textView.setTextColor(Color.BLACK);

        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        textView.measure(widthSpec, heightSpec);
        // A detached view has zero size until it is measured and laid out, and no cache can be
        // built at that size.
        textView.layout(0, 0, textView.getMeasuredWidth(), textView.getMeasuredHeight());
        textView.buildDrawingCache();
        return textView.getDrawingCache();
    }

    /**
     * Returns null if any input is null. The canvas is the summed widths by the summed heights,
     * and the text is drawn at contentsPoint, which createCodeBitmap sets just below the barcode.
     */
    protected static Bitmap combineBitmaps(Bitmap barcodeBitmap, Bitmap textBitmap, PointF contentsPoint) {
        Bitmap combinedBitmap = null;
        if (barcodeBitmap == null || textBitmap == null || contentsPoint == null) {
            return combinedBitmap;
        }
        int width = barcodeBitmap.getWidth() + textBitmap.getWidth() + 0;
        int height = barcodeBitmap.getHeight() + textBitmap.getHeight();
        combinedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(combinedBitmap);
        canvas.drawBitmap(barcodeBitmap, 0, 0f, null);
        canvas.drawBitmap(textBitmap, contentsPoint.x, contentsPoint.y, null);
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        return combinedBitmap;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_back:
                onBackPressed();
                break;
        }
    }

    public void onEventMainThread(PayCodeEvent event) {
        if (event != null) {
            if (event.code == 0) {
                // Expects payResp and its data to be non-null whenever code is 0.
                payCode = event.payResp.data.payCode;
                // payCode must be stored before generateQrCode, which puts it into the intent.
                // qrBitmap is read only after that call has refreshed it.
                generateQrCode();
                qrImageView.setImageBitmap(qrBitmap);
                // The barcode spans the full screen width and is 80 dp tall, converted to pixels.
                // false leaves out the text strip, since payCodeView already shows the code.
                barcodeView.setImageBitmap(createCodeBitmap(this, payCode, screenWidth, DeviceUtils.dipToPx(this, 80f), false));
                payCodeView.setText(payCode);
            } else {
                CustomToast.show(event.msg);
            }
        }
    }
}
