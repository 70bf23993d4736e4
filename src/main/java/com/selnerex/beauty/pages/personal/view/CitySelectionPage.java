/*
 * Second step of the region picker: it lists the cities under the parent id in EXTRA_POSITION and,
 * on a tap, opens AreaSelectionPage for the chosen city. The province name and id received here
 * are passed on with the city's name and id. The city id also becomes the next page's
 * EXTRA_POSITION, so that page requests the areas of this city. The page closes when the area page
 * posts ExitCityEvent after a saved update, or through its back button.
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
import com.selnerex.beauty.pages.personal.event.ExitCityEvent;
import com.selnerex.beauty.pages.personal.event.RegionEvent;
import com.selnerex.beauty.pages.personal.model.CityData;
import com.selnerex.beauty.util.CityCellAdapter;
import com.selnerex.beauty.util.HttpProcessManager;
import com.selnerex.beauty.util.LoadingDlgManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class CitySelectionPage extends ListActivity implements View.OnClickListener {

    private static final String TAG = CitySelectionPage.class.getSimpleName();

    private TextView titleView;
    private ImageButton backButton;
    private LoadingDlgManager loadingDialog;
    /**
     * Stays null until the first non-empty reply arrives. The RegionEvent handler uses that null
     * to tell its own reply apart from the ones meant for AreaSelectionPage.
     */
    ArrayList<CityData> cities;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_cityselection);

        final Intent intent = getIntent();

        final String provinceName = intent.getStringExtra("EXTRA_PROVINCE_NAME"),
                provinceId = intent.getStringExtra("EXTRA_PROVINCE_ID"),
                parentId = intent.getStringExtra("EXTRA_POSITION");

        // Must come before registration and the request, so that loadingDialog exists before any
        // RegionEvent handler runs.
        initViews();

        EventBus.getDefault().register(this);
        loadCities(parentId);

        titleView = (TextView)findViewById(R.id.tv_city_name);
        titleView.setText(provinceName);
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                // Clicks can only happen once the adapter is set, which is also when cities is
                // assigned, so the index falls within the list.
                Intent areaSelectionIntent = new Intent(CitySelectionPage.this, AreaSelectionPage.class);
                areaSelectionIntent.putExtra("EXTRA_PROVINCE_NAME", provinceName);
                areaSelectionIntent.putExtra("EXTRA_PROVINCE_ID", provinceId);
                areaSelectionIntent.putExtra("EXTRA_CITY_NAME", cities.get(index).getName());
                areaSelectionIntent.putExtra("EXTRA_CITY_ID", cities.get(index).getId());
                areaSelectionIntent.putExtra("EXTRA_POSITION", cities.get(index).getId());
                // Request code 31 tags this launch; the area page sets RESULT_OK with the chosen
                // names and ids.
                startActivityForResult(areaSelectionIntent, 31);
            }
        });
        
    }

    private void loadCities(String parentId) {
        HttpProcessManager.getInstance().requestRegion(parentId);
    }

    private void initViews() {
        backButton = (ImageButton) findViewById(R.id.cityview_button_back);
        backButton.setOnClickListener(this);
        loadingDialog = new LoadingDlgManager(this, false, false);
        loadingDialog.show(1, R.string.loading_event_finding);
    }

    /**
     * AreaSelectionPage posts this after the user's place is saved, so this page closes as well
     * and the flow returns past both pickers.
     */
    public void onEventMainThread(ExitCityEvent event) {
        finish();
    }

    /**
     * Every RegionEvent reaches each registered page, including this one while AreaSelectionPage
     * is on top, so only the first list received (this page's cities) is taken.
     */
    public void onEventMainThread(RegionEvent event) {
        // Runs on every RegionEvent, including the replies meant for the area page.
        loadingDialog.dismiss();
        if (event.resultCode == 0 && event.cityInfo != null) {
            ArrayList<CityData> cities = event.cityInfo.data;
            if (cities != null && !cities.isEmpty() && this.cities == null) {
                setListAdapter(new CityCellAdapter(this, cities));
                this.cities = cities;
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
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
