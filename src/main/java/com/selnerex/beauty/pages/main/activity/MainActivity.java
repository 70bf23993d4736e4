/*
 * The app's main screen: a ViewPager of fragments from MainFragmentPagerAdapter, tied to a
 * MainTabPagerStrip and opened on the tab whose index arrives in the KEY_MAIN_ACITVITY_FLAG byte
 * extra. While alive it listens on the default EventBus. Push-message events and a stored
 * new-message list light a badge on the last tab. A VersionEvent, requested at creation through
 * HttpProcessManager, may prompt an update. Back must be pressed twice within three seconds to
 * leave.
 */
package com.selnerex.beauty.pages.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Toast;

import com.selnerex.beauty.R;
import com.selnerex.beauty.pages.login.event.VersionEvent;
import com.selnerex.beauty.pages.main.push.event.PushMessageNewMessageEvent;
import com.selnerex.beauty.pages.main.push.event.PushMessageNewOrderEvent;
import com.selnerex.beauty.pages.main.push.model.NewMessageList;
import com.selnerex.beauty.pages.main.view.BaseTabPagerStrip;
import com.selnerex.beauty.pages.main.view.MainFragmentPagerAdapter;
import com.selnerex.beauty.pages.main.view.MainTabPagerStrip;
import com.selnerex.beauty.util.BaseActivity;
import com.selnerex.beauty.util.CustomToast;
import com.selnerex.beauty.util.HttpProcessManager;
import com.selnerex.beauty.util.LoadingDlgManager;
import com.selnerex.beauty.util.LoginDataHelper;
import com.selnerex.beauty.util.VersionUtil;

import de.greenrobot.event.EventBus;

public class MainActivity extends BaseActivity {
    private long lastBackPressTime = 0;
    private byte mainFlag = 0;
    private MainTabPagerStrip tabStrip;
    private ViewPager viewPager;
    private MainFragmentPagerAdapter pagerAdapter;
    private LoadingDlgManager loadingManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Dropping the saved fragment state before super.onCreate means the fragment manager
        // restores no old pages, so the adapter builds fresh ones after recreation.
        if (savedInstanceState != null) {
            String FRAGMENTS_TAG = "android:support:fragments";
            savedInstanceState.putParcelable(FRAGMENTS_TAG, null);
        }

        super.onCreate(savedInstanceState);

        setContentView(R.layout.main_activity_layout);

        // Registration enables the onEventMainThread handlers below; onDestroy unregisters.
        EventBus.getDefault().register(this);

        loadingManager = new LoadingDlgManager(this);

        handleIntent(getIntent());

        initViews();

        handleIntent(getIntent());

        updateCurrentPage();

        checkVersion();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused instance rereads the tab flag and moves the pager to it.
        handleIntent(intent);
        updateCurrentPage();
    }

    private void handleIntent(Intent intent) {
        if (intent != null) {
            // A missing extra gives 0, the first tab.
            mainFlag = intent.getByteExtra("com.selnerex.KEY_MAIN_ACITVITY_FLAG", (byte) 0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        System.gc();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        LoginDataHelper.getInstance().exitApp(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        long currentTime = System.currentTimeMillis();
        // Example: a press at 10,000 ms shows the hint and records the time; a second press at
        // 12,500 ms is within 3,000 ms and closes the screen, while one at 13,500 ms only shows
        // the hint again.
        if ((currentTime - lastBackPressTime) < 3000) {
            super.onBackPressed();
            this.finish();
        } else {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.press_back),
                    Toast.LENGTH_SHORT).show();
            lastBackPressTime = currentTime;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private void initViews() {
        tabStrip = (MainTabPagerStrip) findViewById(R.id.tab_strip);
        viewPager = (ViewPager) findViewById(R.id.view_pager);

        pagerAdapter = new MainFragmentPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
        viewPager.setCurrentItem(mainFlag);
        // Keeps up to three pages on each side of the current one alive, so switching tabs does
        // not recreate their fragments.
        viewPager.setOffscreenPageLimit(3);
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });
        tabStrip.setOnTabClickedListener(new BaseTabPagerStrip.IOnTabClickedListener() {
            @Override
            public void onTabClicked(int index, boolean isSelected) {
            }
        });
    }

    private void updateCurrentPage() {
        // Shows the badge only; the page shown is still set from mainFlag.
        NewMessageList messageList = LoginDataHelper.getInstance().getNewMessageList();
        if (messageList != null && messageList.showNewMessage()) {
            selectTab((byte) 4, true);
        }
        viewPager.setCurrentItem(mainFlag);
    }

    /**
     * Only toggles the tab's badge, visible when notify is true and gone otherwise; the current
     * page is left as it is.
     */
    public void selectTab(byte tabFlag, boolean notify) {
        // As the pager does with KEY_MAIN_ACITVITY_FLAG, a flag past the last tab (the callers' 4) means the last one.
        View tab = tabStrip.getTabView(Math.min(tabFlag, pagerAdapter.getCount() - 1));
        tab.findViewById(R.id.tab_badge).setVisibility(notify ? View.VISIBLE : View.GONE);
    }

    public void onEventMainThread(VersionEvent event) {
        // Handled only when code is 0 and version info is present; a non-numeric vcode makes
        // parseInt throw.
        if (event.code == 0 && event.versionInfo != null) {
            // 检测版本更新
            int localVersion = VersionUtil.getVersionCode(this);
            int remoteVersion = Integer.parseInt(event.versionInfo.data.getVcode());
            // The first received model is stored with ignoreUpdate false; later events keep that
            // stored model, so its ignore flag decides every later check.
            if (LoginDataHelper.getInstance().getRespVersionModel() == null) {
                LoginDataHelper.getInstance().saveRespVersionModel(event.versionInfo);
                LoginDataHelper.getInstance().getRespVersionModel().ignoreUpdate = false;
            }

            boolean ignore = LoginDataHelper.getInstance().getRespVersionModel().isIgnoreUpdate();

            // With local version 12, remote 13 and no ignore flag, a toast and the update dialog
            // appear; an equal or older remote version does nothing.
            if (remoteVersion > localVersion && !ignore) {
                CustomToast.show(getResources().getString(R.string.version_out_date));
                VersionUtil.showUpdateDialog(event.versionInfo, MainActivity.this);
            }
        }
    }

    public void checkVersion() {
        HttpProcessManager.getInstance().checkVersion();
    }

    /**
     * The intent carries no tab flag, so the screen opens on the first tab.
     */
    public static Intent createIntent(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MainActivity.class);

        return intent;
    }

    /**
     * New messages and new orders both only show the badge on the last tab.
     */
    public void onEventMainThread(PushMessageNewMessageEvent event) {
        selectTab((byte) 4, true);
    }

    public void onEventMainThread(PushMessageNewOrderEvent event) {
        selectTab((byte) 4, true);
    }
}
