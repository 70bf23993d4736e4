/*
 * Third step of a region picker: it requests the areas under the parent id passed in
 * EXTRA_POSITION, lists them, and on a tap sends the chosen province, city and area to the server
 * as the user's place. The tap builds the address string and sets the activity result. The
 * server's answer comes back as an UpdateEvent, whose handler saves the address into the stored
 * user info, posts ExitCityEvent so CitySelectionPage closes, and finishes this page. Replies
 * arrive through EventBus, so the page stays registered from onCreate to onDestroy.
 */
package com.selnerex.beauty.pages.personal.view;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.selnerex.beauty.R;
import com.selnerex.beauty.pages.login.model.LoginUserInfo;
import com.selnerex.beauty.pages.personal.event.ExitCityEvent;
import com.selnerex.beauty.pages.personal.event.RegionEvent;
import com.selnerex.beauty.pages.personal.event.UpdateEvent;
import com.selnerex.beauty.pages.personal.model.CityData;
import com.selnerex.beauty.util.AreaCellAdapter;
import com.selnerex.beauty.util.CustomToast;
import com.selnerex.beauty.util.HttpProcessManager;
import com.selnerex.beauty.util.LoadingDlgManager;
import com.selnerex.beauty.util.LoginDataHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class AreaSelectionPage extends ListActivity implements View.OnClickListener {

    private static final String TAG = AreaSelectionPage.class.getSimpleName();

    private TextView titleView;
    private ImageButton backButton;
    private LoadingDlgManager loadingDialog;

    /**
     * Set on each tap and read by the UpdateEvent handler, so it holds the last tapped address
     * while the update is pending.
     */
    String address;
    ArrayList<CityData> areas;
    LoginUserInfo userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_cityselection);

        final Intent intent = getIntent();

        final String cityName = intent.getStringExtra("EXTRA_CITY_NAME");
        final String parentId = intent.getStringExtra("EXTRA_POSITION");

        // initViews creates and shows the loading dialog before the request goes out, because the
        // RegionEvent handler dismisses it.
        initViews();

        // Registering before the request means the handler is already in place whenever the reply
        // is posted.
        EventBus.getDefault().register(this);
        loadAreas(parentId);

        titleView = (TextView)findViewById(R.id.tv_city_name);
        titleView.setText(cityName);
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                Intent data = new Intent();
                // areas is set only when a non-empty reply arrives. Until then the list has no
                // adapter, so no click can reach this line.
                String area = areas.get(index).getName();
                String city = intent.getStringExtra("EXTRA_CITY_NAME");
                String province = intent.getStringExtra("EXTRA_PROVINCE_NAME");
                String areaId = areas.get(index).getId();
                String cityId = intent.getStringExtra("EXTRA_CITY_ID");
                String provinceId = intent.getStringExtra("EXTRA_PROVINCE_ID");
                data.putExtra("EXTRA_PROVINCE_NAME", province);
                data.putExtra("EXTRA_CITY_NAME", city);
                data.putExtra("EXTRA_AREA_NAME", area);
                data.putExtra("EXTRA_AREA_ID", areaId);
                data.putExtra("EXTRA_CITY_ID", cityId);
                data.putExtra("EXTRA_PROVINCE_ID", provinceId);

                // For example, province "P", city "C" and area "A" give "P - C - A".
                address = province + " - " + city + " - " + area;

                // The result goes back when the page finishes, whether that follows a successful
                // update or the back button.
                setResult(RESULT_OK, data);
                String uid = LoginDataHelper.getInstance().getUserInfo().userid;
                HttpProcessManager.getInstance().updatePlace(uid, address, provinceId, cityId, areaId);
            }
        });
    }

    private void initViews() {
        backButton = (ImageButton)findViewById(R.id.cityview_button_back);
        backButton.setOnClickListener(this);
        loadingDialog = new LoadingDlgManager(this, false, false);
        loadingDialog.show(1, R.string.loading_event_finding);
    }

    private void loadAreas(String parentId) {
        HttpProcessManager.getInstance().requestRegion(parentId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(RegionEvent event) {
        loadingDialog.dismiss();
        // Any non-empty list from a successful reply replaces both the adapter and areas. An empty
        // list, a failure or a missing cityInfo only closes the loading dialog.
        if (event.resultCode == 0 && event.cityInfo != null) {
            ArrayList<CityData> areas = event.cityInfo.data;
            if (areas != null && !areas.isEmpty()) {
                setListAdapter(new AreaCellAdapter(this, areas));
                this.areas = areas;
            }

        }
    }

    public void onEventMainThread(UpdateEvent event) {
        // Success needs both resultCode 0 and stored user info; only then is the address saved and
        // both picker pages closed. A failure with no updateInfo shows the message for code -1;
        // otherwise the server's code and msg are used.
        if (event.resultCode == 0 && LoginDataHelper.getInstance().getUserInfo() != null) {
            userInfo = LoginDataHelper.getInstance().getUserInfo();
            userInfo.addr = address;
            LoginDataHelper.getInstance().saveUserInfo(LoginUserInfo.toJsonString(userInfo));
            EventBus.getDefault().post(new ExitCityEvent());
            finish();
        } else if (event.updateInfo == null) {
            CustomToast.show(LoginDataHelper.getInstance()
                    .getRespErrorMessage(-1, null));
        } else {
            CustomToast.show(LoginDataHelper.getInstance()
                    .getRespErrorMessage(event.updateInfo.code,
                            event.updateInfo.msg));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.cityview_button_back:
            finish();
            break;
        }
    }
}
