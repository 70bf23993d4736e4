/*
 * Lets the user share a card passed in through start(): they pick a share date and a remark, and
 * submitShare sends both through HttpProcessManager.shareCard. Results come back as EventBus
 * events handled on the main thread. A date event updates the chosen date. A successful
 * ShareCardEvent retargets every Umeng share object to the returned URL and opens the platform
 * window, whose clicks reach shareToPlatform. onCreate must read the extras and call
 * setupShareContent before any ShareCardEvent arrives, because updateShareUrl writes into the
 * objects that setupShareContent creates.
 */
package com.selnerex.beauty.pages.card.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnerex.beauty.R;
import com.selnerex.beauty.pages.card.event.ShareCardEvent;
import com.selnerex.beauty.pages.card.event.UpdateShareDateEvent;
import com.selnerex.beauty.pages.personal.fragment.DatePickerFragment;
import com.selnerex.beauty.pages.personal.view.UserShareWindow;
import com.selnerex.beauty.util.BaseActivity;
import com.selnerex.beauty.util.CustomToast;
import com.selnerex.beauty.util.DateUtil;
import com.selnerex.beauty.util.HttpProcessManager;
import com.selnerex.beauty.util.LoginDataHelper;
import com.selnerex.beauty.util.LoginLog;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ShareCardActivity extends BaseActivity
		implements View.OnClickListener
{
	private FrameLayout backLayout;
	private TextView titleText;
	
	private SimpleDateFormat dateFormat;
	/**
	 * Static, so it outlives this activity within the process. It starts empty and then holds the
	 * URL from the last successful ShareCardEvent, which setupShareContent uses as the first
	 * target URL of any later instance.
	 */
	private static String shareUrl = "";
	
	/**
	 * Currently selected share date, with a 1-based month (Calendar.MONTH + 1). submitShare sends
	 * these three fields, not the text shown in the views.
	 */
	int year;
	int month;
	int day;
	
	private String todayDate;
	private String dateText;
	private String cardId;
	private String balance;
	private String remark;
	
	private RelativeLayout dateLayout;
	private TextView yearText;
	private TextView monthText;
	private TextView dayText;
	
	private RelativeLayout remarkLayout;
	private EditText remarkEdit;
	
	private TextView balanceText;
	private Button submitButton;
	
	UserShareWindow shareWindow;

	static final int SHARE_TYPE_WEIXIN = 0;
	private static final int SHARE_TYPE_WEIXIN_CIRCLE = 1;
	static final int SHARE_TYPE_QQ = 2;
	private static final int SHARE_TYPE_QZONE = 3;
	UMSocialService shareService;
	WeiXinShareContent weixinContent;
	UMWXHandler weixinHandler;
	UMWXHandler weixinCircleHandler;
	QQShareContent qqContent;
	QZoneShareContent qzoneContent;

	CircleShareContent circleContent;
	
	/**
	 * Packs the card id and balance under the two extra keys that readCardExtras reads back; if
	 * either key differs, cardId or balance stays null.
	 */
	public static void start(Context context, String cardId, String cardBalance) {
    	Intent i = new Intent(context, ShareCardActivity.class);
    	Bundle extras = new Bundle();
    	extras.putString("com.selnerex.KEY_CARD_ID", cardId);
    	extras.putString("com.selnerex.KEY_CARD_BALANCE", cardBalance);
    	i.putExtras(extras);

        context.startActivity(i);
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.activity_share_card);
    	
    	shareService = UMServiceFactory.getUMSocialService("com.umeng.share");
    	
    	// Registered before any request can be sent so that both onEventMainThread handlers
    	// receive their events; onDestroy unregisters.
    	EventBus.getDefault().register(this);
    	
    	// Extras are read before initViews, which puts the balance into the balance text.
    	readCardExtras();
    	initViews();
    	setupShareContent();
	}
	
	private void readCardExtras() {
		Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            Bundle bundle = intent.getExtras();
            cardId = bundle.getString("com.selnerex.KEY_CARD_ID");
            balance = bundle.getString("com.selnerex.KEY_CARD_BALANCE");
        }
	}

	private void setupShareContent() {
		String url = shareUrl;
	      
		String text = "";
		// The share text starts with the username, else the nickname, else the telno of the
		// logged-in user, or with the guest string when there is no user info; the card share
		// string is appended in every case.
		if (LoginDataHelper.getInstance().getUserInfo() != null) {
			if (LoginDataHelper.getInstance().getUserInfo().username != null) {
				text = LoginDataHelper.getInstance().getUserInfo().username;
			} else if (LoginDataHelper.getInstance().getUserInfo().nickname != null) {
				text = LoginDataHelper.getInstance().getUserInfo().nickname;
			} else {
				text = LoginDataHelper.getInstance().getUserInfo().telno;				
			}
		} else {
			text = getResources().getString(R.string.server_return_guest);		
		}
		text += getResources().getString(R.string.card_share_content);
		
		String title = getResources().getString(R.string.share_title);
		
		UMQQSsoHandler qqSsoHandler =
			 new UMQQSsoHandler(ShareCardActivity.this, "YOUR_QQ_APP_ID",
					 "YOUR_QQ_APP_KEY");
		QZoneSsoHandler qzoneSsoHandler =
			 new QZoneSsoHandler(ShareCardActivity.this, "YOUR_QQ_APP_ID",
					 "YOUR_QQ_APP_KEY");
		weixinHandler =
			    new UMWXHandler(ShareCardActivity.this, "YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
		weixinCircleHandler =
				new UMWXHandler(ShareCardActivity.this, "YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
	     	    
		// Each platform gets its own content object with the same title, text, logo image and URL.
		// These objects and the two WeChat handlers are kept in fields so updateShareUrl can
		// retarget them later.
		qqContent = new QQShareContent();
		qqContent.setTitle(title);
	    qqContent.setShareContent(text);
	    qqContent.setShareImage(new UMImage(ShareCardActivity.this, R.drawable.share_logo));
	    qqContent.setTargetUrl(url);
	    
	    shareService.setShareMedia(qqContent);
	    
	    qzoneSsoHandler.addToSocialSDK();
	    qqSsoHandler.addToSocialSDK();
	    
	    weixinContent = new WeiXinShareContent();
	    weixinContent.setTitle(title);
	    weixinContent.setShareContent(text);
	    weixinContent.setTargetUrl(url);
	    weixinContent.setShareImage(new UMImage(ShareCardActivity.this, R.drawable.share_logo));
	    
	    shareService.setShareMedia(weixinContent);
	    
	    weixinHandler.setTargetUrl(url);
	    weixinHandler.addToSocialSDK();
	    
	    // second WeChat handler posts to the moments circle
	    weixinCircleHandler.setToCircle(true);
	    weixinCircleHandler.setTitle(text);
	    weixinCircleHandler.setTargetUrl(url);
	    weixinCircleHandler.addToSocialSDK();
	    
	    // The circle content gets a title, an image and a URL but no share text; the circle
	    // handler above carries the text as its title.
	    circleContent = new CircleShareContent();
	    circleContent.setTitle(title);
	    circleContent.setShareImage(new UMImage(ShareCardActivity.this, R.drawable.share_logo));
	    circleContent.setTargetUrl(url);
	    shareService.setShareMedia(circleContent);
	      
	    qzoneContent = new QZoneShareContent();
	    qzoneContent.setShareContent(text);
	    qzoneContent.setTitle(title);
	    qzoneContent.setTargetUrl(url);
	    qzoneContent.setShareImage(new UMImage(ShareCardActivity.this, R.drawable.share_logo));
	    shareService.setShareMedia(qzoneContent);
	}
	
	/**
	 * Sets the same URL on all six targets built in setupShareContent; a target added there must
	 * be added here too, or it keeps the old URL.
	 */
	private void updateShareUrl(String url) {
		qqContent.setTargetUrl(url);
		weixinContent.setTargetUrl(url);
		weixinHandler.setTargetUrl(url);
		weixinCircleHandler.setTargetUrl(url);
		circleContent.setTargetUrl(url);
		qzoneContent.setTargetUrl(url);
	}
	
	private void initViews() {
		backLayout = (FrameLayout)findViewById(R.id.back_layout);
		backLayout.setOnClickListener(this);
		
		titleText = (TextView)findViewById(R.id.title_text);
		titleText.setText(getString(R.string.card_share));
		
		// todayDate uses yyyy-MM-dd and is passed both to the date picker and to
		// DateUtil.checkDate when a new date arrives.
		dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		todayDate = dateFormat.format(System.currentTimeMillis());
		
		// The initial share date is today, shown as unpadded numbers in the three text views.
		Calendar calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH)+1;
		day = calendar.get(Calendar.DAY_OF_MONTH);
		
		dateLayout = (RelativeLayout)findViewById(R.id.date_layout);
		dateLayout.setOnClickListener(this);
		yearText = (TextView)findViewById(R.id.share_date_year_text);
		yearText.setText(""+year);
		monthText = (TextView)findViewById(R.id.share_date_month_text);
		monthText.setText(""+month);
		dayText = (TextView)findViewById(R.id.share_date_day_text);
		dayText.setText(""+day);
		
		remarkLayout = (RelativeLayout)findViewById(R.id.share_remark_layout);
		remarkEdit = (EditText)findViewById(R.id.share_remark_edit);
		
		balanceText = (TextView)findViewById(R.id.share_balance_text);
		// The balance string from the extras is shown after the label, with a yuan suffix.
		balanceText.setText(getString(R.string.cur_balance)+balance+"元");
		
		submitButton = (Button)findViewById(R.id.share_new_card_button);
		submitButton.setOnClickListener(this);
	}
	
	/**
	 * Built during field initialization with a reference to this activity. The listener dismisses
	 * shareWindow, so it works only after showShareWindow has created the window.
	 */
	private View.OnClickListener shareWindowListener = new ShareWindowClickListener(this);
	
	/**
	 * Creates a new window on every call and anchors it at the bottom centre of user_share_layout;
	 * the field always points to the latest window.
	 */
	private void showShareWindow() {
		shareWindow = new UserShareWindow(this, shareWindowListener, true);
		
		shareWindow.showAtLocation((View) findViewById(R.id.user_share_layout),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	
	/**
	 * Maps a SHARE_TYPE constant to its platform and posts the configured content there; any
	 * unknown value falls to the default label and shares to WeChat.
	 */
	void shareToPlatform(int type) {	
		SHARE_MEDIA shareType;
		switch (type)
	    {
	      default:
	      case SHARE_TYPE_WEIXIN:
	    	  shareType = SHARE_MEDIA.WEIXIN;
	    	  break;
	      case SHARE_TYPE_QQ:
	    	  shareType = SHARE_MEDIA.QQ;
	    	  break;
	      case SHARE_TYPE_QZONE:
	    	  shareType = SHARE_MEDIA.QZONE;
	    	  break;
	      case SHARE_TYPE_WEIXIN_CIRCLE:
	    	  shareType = SHARE_MEDIA.WEIXIN_CIRCLE;
	    	  break;
	    }
		 
		 shareService.postShare(ShareCardActivity.this, shareType, new SnsPostListener()
	    { 
				  @Override
				  public void onStart() {
				  }
		 
				  @Override
					  public void onComplete(SHARE_MEDIA platform, int error, SocializeEntity entity) {
					      // Status 200 counts as sent. Any other code is first shown as a number,
					      // and -101 also shows the no-auth message, so that case produces two
					      // toasts.
					      if (error == 200) {
					    	  CustomToast.show(getResources().getText(R.string.share_sent).toString());
					      } else {
					    	  CustomToast.show("" + error);
					    	  if (error == -101) {
					    		  CustomToast.show(getResources().getText(R.string.no_auth_error).toString());
					    	  }
					      }
				  }
    });
  }
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	@Override
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.back_layout:
			onBackPressed();
			break;
		case R.id.date_layout:
			// Opens the picker seeded with today; a chosen date takes effect only through the
			// UpdateShareDateEvent handler below.
			DatePickerFragment.showShareDatePicker(getSupportFragmentManager(), todayDate);
			break;
		case R.id.share_new_card_button:
			submitShare();
			break;
			
		}
	}
	
	/**
	 * A blank or whitespace-only remark is replaced by the default no-remark string. The date is
	 * sent as year-month-day without zero padding, so month 3 and day 5 end in -3-5, unlike the
	 * padded todayDate. The share window opens only from the ShareCardEvent handler, not here.
	 */
	private void submitShare() {
		remark = remarkEdit.getText().toString().trim();
		if (remark.isEmpty()) {
			remark = getString(R.string.no_share_remark);
		}
		dateText = year + "-" + month + "-" + day;
		HttpProcessManager.getInstance().shareCard(balance,
				cardId, remark, dateText);
		
		LoginLog.log(todayDate);
	}
	
	/**
	 * Null events and null dates are ignored. If DateUtil.checkDate rejects the new date against
	 * todayDate, an error toast appears and the current date stays. An accepted date is parsed
	 * with yyyy-MM-dd and split into the fields and text views; a ParseException is only printed,
	 * so the previous date stays in effect.
	 */
	public void onEventMainThread(UpdateShareDateEvent event) {
		if (event != null && event.date != null) {
			String newDate = event.date;
			if (DateUtil.checkDate(newDate, todayDate)) {
				try {
					Date date = dateFormat.parse(newDate);
					Calendar calendar = Calendar.getInstance();
					calendar.setTime(date);
					year = calendar.get(Calendar.YEAR);
					month = calendar.get(Calendar.MONTH)+1;
					day = calendar.get(Calendar.DAY_OF_MONTH);
					yearText.setText(""+year);
					monthText.setText(""+month);
					dayText.setText(""+day);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			} else {
				CustomToast.show(getString(R.string.error_cannot_after_today));
			}
		}
	}
	
	/**
	 * Code 0 takes the URL from the response, stores it in the static shareUrl, retargets every
	 * share object and then opens the platform window. Any other code shows the event message and
	 * opens no window.
	 */
	public void onEventMainThread(ShareCardEvent event) {
		if (event != null) {
			if (event.code == 0) {
				shareUrl = event.shareResp.data.url;
				updateShareUrl(shareUrl);
				showShareWindow();
			} else {
				CustomToast.show(event.msg);
			}
		}
	}
}
