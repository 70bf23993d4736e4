/*
 * Runs as a pass-through on every launch: it reads the guide flag from ServiceConfigManager,
 * starts either the main activity or GuideActivity, and finishes at once, so it never sets a
 * layout.
 */
package com.selnerex.beauty.pages.welcome;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.selnerex.beauty.application.WifiApplication;
import com.selnerex.beauty.util.LoginDataHelper;
import com.selnerex.beauty.util.ServiceConfigManager;

/**
 * The launcher: the guide on the first start (GuideActivity marks it shown), the main tabs
 * afterwards.
 */
public final class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (ServiceConfigManager.getInstance(WifiApplication.getInstance()).isGuideShown()) {
            LoginDataHelper.getInstance().startMainActivity(this);
        } else {
            startActivity(new Intent(this, GuideActivity.class));
        }
        // finish runs on both paths, so Back from the next page does not return here.
        finish();
    }
}
