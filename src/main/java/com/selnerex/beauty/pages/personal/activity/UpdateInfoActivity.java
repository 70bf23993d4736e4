/*
 * Hosts one user-info edit form, chosen by the update_action extra. All six edit fragments are
 * created up front. onCreate adds the one matching the action to the container through the
 * transaction created with the activity, puts it on the back stack and commits. A back press pops
 * that entry and then finishes the activity.
 */
package com.selnerex.beauty.pages.personal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.selnerex.beauty.R;
import com.selnerex.beauty.pages.personal.fragment.UpdateNameFragment;
import com.selnerex.beauty.pages.personal.fragment.UpdateNickFragment;
import com.selnerex.beauty.pages.personal.fragment.UpdatePhoneFragment;
import com.selnerex.beauty.pages.personal.fragment.UpdatePlaceFragment;
import com.selnerex.beauty.pages.personal.fragment.UpdateQQFragment;
import com.selnerex.beauty.pages.personal.fragment.UpdateSexFragment;
import com.selnerex.beauty.util.BaseActivity;
import com.selnerex.beauty.util.BaseFragment;

/**
 * 更新用户信息页面
 */
public class UpdateInfoActivity extends BaseActivity {

  private FragmentManager fragmentManager = getSupportFragmentManager();
  /**
   * Begun while the activity is being constructed; onCreate commits it at most once, for the
   * chosen fragment.
   */
  private FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
  private BaseFragment nameFragment;
  private BaseFragment nickFragment;
  private BaseFragment phoneFragment;
  private BaseFragment qqFragment;
  private BaseFragment sexFragment;
  private BaseFragment placeFragment;
  private String updateAction;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    if (savedInstanceState != null) {
      // Clears the saved support fragment state before super.onCreate, so a recreated activity
      // does not restore old fragments on top of the one added below.
      savedInstanceState.putParcelable("android:support:fragments", null);
    }
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_update_info);
    createFragments();
    // 初始化UI
    updateAction = getIntent().getStringExtra("update_action");
    // A switch on a String needs a non-null value, so a missing update_action extra throws
    // NullPointerException here. An action with no matching case leaves the container empty.
    switch (updateAction) {
      case "USER_NAME":
        fragmentTransaction.add(R.id.userinfo_update_container,
            nameFragment);
        // Because the fragment goes on the back stack, the first back press pops it.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
        break;
      case "USER_NICK":
        fragmentTransaction.add(R.id.userinfo_update_container,
            nickFragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
        break;
      case "USER_QQ":
        fragmentTransaction.add(R.id.userinfo_update_container,
            qqFragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
        break;
      case "USER_SEX":
        fragmentTransaction.add(R.id.userinfo_update_container,
            sexFragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
        break;
      case "USER_PLACE":
        fragmentTransaction.add(R.id.userinfo_update_container,
            placeFragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
        break;
      default:
        break;
    }
  }

  private void createFragments() {
    nameFragment = new UpdateNameFragment();
    nickFragment = new UpdateNickFragment();
    phoneFragment = new UpdatePhoneFragment();
    qqFragment = new UpdateQQFragment();
    sexFragment = new UpdateSexFragment();
    placeFragment = new UpdatePlaceFragment();
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  protected void onPause() {
    super.onPause();

    // Asks the JVM for a garbage collection each time the activity pauses.
    System.gc();
  }

  @Override
  protected void onStop() {
    super.onStop();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    // super has already popped the back-stack entry; finish then closes the activity, so one back
    // press leaves the page.
    finish();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
  }
}
