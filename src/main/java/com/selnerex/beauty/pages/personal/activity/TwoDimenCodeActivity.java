/*
 * Displays a text string and a QR code that encodes it. The text comes from an extra of the
 * launching Intent. generateQrCode sizes the code to the screen, writes the text into that same
 * Intent as a SEND action with EXTRA_TEXT, and lets zxing's QRCodeEncoder turn it into a bitmap.
 * onNewIntent repeats the read and the drawing for each new Intent.
 */
package com.selnerex.beauty.pages.personal.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnerex.beauty.R;
import com.selnerex.beauty.util.BaseActivity;
import com.google.zxing.WriterException;
import com.google.zxing.client.android.encode.QRCodeEncoder;

public class TwoDimenCodeActivity extends BaseActivity implements
    View.OnClickListener {

  /**
   * Stays null when the Intent has no extras or the key is absent.
   */
  String codeContent;

  private ImageButton backButton;

  private TextView titleText;
  private TextView contentText;

  private ImageView qrImage;
  private QRCodeEncoder qrEncoder;

  @Override
  protected void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_twodimencode);

    readCodeFromIntent(getIntent());

    initViews();
  }

  private void initViews() {
    titleText = (TextView)findViewById(R.id.fragment_title_bar_text);
    titleText.setText(getString(R.string.title_twodimencode_activity));
    backButton = (ImageButton)findViewById(R.id.fragment_backbutton);
    backButton.setOnClickListener(this);

    qrImage = (ImageView)findViewById(R.id.iv_qr_base);
    contentText = (TextView)findViewById(R.id.tv_qr_content);
    contentText.setText(codeContent);
    generateQrCode();
  }

  /**
   * 使用zxing生成二维码
   */
  private void generateQrCode() {
    //  窗口尺寸
    WindowManager manager =
        (WindowManager) getSystemService(Context.WINDOW_SERVICE);
    Display display = manager.getDefaultDisplay();
    Point point = new Point();
    display.getSize(point);
    int width = point.x;
    int height = point.y;
    int smallestDimension = width < height ? width : height;
    // The side is 7/8 of the shorter screen edge: a 1080 x 1920 screen gives 1080 * 7 / 8 = 945
    // pixels. Multiplying before dividing limits the integer rounding to one step.
    smallestDimension = smallestDimension * 7 / 8;
    Intent qrIntent = getIntent();
    if(qrIntent != null) {
      // QRCodeEncoder reads its content from this Intent, so the action and text are set on it
      // before the encoder is built.
      qrIntent.setAction(Intent.ACTION_SEND);
      qrIntent.putExtra(Intent.EXTRA_TEXT, codeContent);
      try {
        // Defaults to false when the Intent has no USE_VCARD extra.
        boolean useVCard = qrIntent.getBooleanExtra("USE_VCARD", false);
        qrEncoder = new QRCodeEncoder(this, qrIntent, smallestDimension, useVCard);
        Bitmap bitmap = qrEncoder.encodeAsBitmap();
        // On a null bitmap or a WriterException the encoder is dropped and the image view keeps
        // whatever it showed before.
        if (bitmap == null) {
          qrEncoder = null;
        } else {
          qrImage.setImageBitmap(bitmap);
        }
      } catch (WriterException e) {
        qrEncoder = null;
      }

    }

  }

  /**
   * 读取字符串内容
   */
  private void readCodeFromIntent(Intent intent) {
    if(intent == null || intent.getExtras() == null) {
      return;
    }
    codeContent = intent.getExtras().getString("com.selnerex.KEY_USER_TWO_CODE");
  }


  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // The stored intent and codeContent are updated, then the text and QR image are rebuilt from
    // them.
    setIntent(intent);
    readCodeFromIntent(intent);
    // The text view and QR image already exist from onCreate, so they can be redrawn in place
    // here.
    contentText.setText(codeContent);
    generateQrCode();
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.fragment_backbutton:
        finish();
        break;
      default:
        break;
    }
  }
}
