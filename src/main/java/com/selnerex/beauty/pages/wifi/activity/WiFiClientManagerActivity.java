/*
 * Lists the devices found on the current WiFi network while a progress bar runs. startScan resets
 * the bar and posts the start message. It then reads the local device details on a background
 * executor, which posts the list message, and runs SubnetScanTask, which leads on to startApScan.
 * Results come back by EventBus: a device list is passed to fetchHostNames, or finishes the bar if
 * empty, and each WiFiAddDeviceEvent adds one device. The scanning flag and progressBar are shared
 * with ProgressHandler and its worker threads.
 */
package com.selnerex.beauty.pages.wifi.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selnerex.beauty.R;
import com.selnerex.beauty.pages.wifi.EBWiFiManager;
import com.selnerex.beauty.pages.wifi.adapter.DeviceAdapter;
import com.selnerex.beauty.pages.wifi.event.GetDeviceListEvent;
import com.selnerex.beauty.pages.wifi.event.WiFiAddDeviceEvent;
import com.selnerex.beauty.pages.wifi.util.ClientScanResult;
import com.selnerex.beauty.pages.wifi.util.EBWiFiAPManager;
import com.selnerex.beauty.pages.wifi.util.LineProgressBar;
import com.selnerex.beauty.util.BaseActivity;
import com.selnerex.beauty.util.HttpProcessManager;
import com.selnerex.beauty.util.NormalTools;
import com.selnerex.beauty.util.RmbUtil;

import de.greenrobot.event.EventBus;

public class WiFiClientManagerActivity extends BaseActivity implements View.OnClickListener {

    private TextView scanButton;
    private TextView deviceCountView;
    private FrameLayout backLayout;
    private TextView titleView;

    LineProgressBar progressBar;
    DeviceAdapter deviceAdapter;
    private ListView deviceList;

    String wifiIpAddress;
    String localAddress;
    String deviceModel;

    /**
     * Created during construction on the main thread, so its messages are handled there.
     */
    ProgressHandler uiHandler = new ProgressHandler(this);
    /**
     * These values must match the case labels in ProgressHandler, and progressStepKey must match
     * its bundle key.
     */
    private final int msgUpdateList = 1;
    private final int msgStartProgress = 2;
    private final int msgTickProgress = 3;
    private final int msgFinishProgress = 4;
    private final String progressStepKey = "UPDATE_PROGRESS_STEP";

    /**
     * Set by startScan, cleared by message 4 and onDestroy, and read by the tick thread.
     */
    boolean scanning = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_wifi_scan);
        EventBus.getDefault().register(this);

        progressBar = (LineProgressBar) findViewById(R.id.lpb_device_scan);
        backLayout = (FrameLayout) findViewById(R.id.head_left_btn);
        titleView = (TextView) findViewById(R.id.head_title);
        scanButton = (TextView) findViewById(R.id.iv_scan_device);
        deviceCountView = (TextView) findViewById(R.id.wifi_scan_device_count);
        titleView.setText(getString(R.string.ap_mode));

        deviceList = (ListView) findViewById(R.id.lv_device_list);
        backLayout.setOnClickListener(this);
        deviceAdapter = new DeviceAdapter(this);
        deviceList.setAdapter(deviceAdapter);
        scanButton.setOnClickListener(this);
        startScan();
    }

    private void startScan(){
        // The button stays hidden until progress reaches 1000 and ProgressHandler calls
        // showScanButton.
        scanButton.setVisibility(View.INVISIBLE);
        deviceCountView.setText(getString(R.string.scan_devices));
        scanning = true;
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setMaxProgress(1000);
        progressBar.setProgress(0);

        // The scan button runs these same steps again for a rescan.
        uiHandler.sendEmptyMessage(msgStartProgress);
        readLocalDevice();
        new SubnetScanTask(this).execute(new Object[0]);
    }

    public void readLocalDevice() {
        HttpProcessManager.getInstance().getBackGroundThreadExecutor().execute(
                new Runnable() {
                    @Override
                    public void run() {
                        // These fields are written on an executor thread; buildLocalScanResult
                        // reads them on the main thread after message 1 arrives.
                        wifiIpAddress = EBWiFiManager.getInstance().getWifiIpAddress();
                        localAddress = NormalTools.getLocalIpAddress(WiFiClientManagerActivity.this);
                        deviceModel = Build.MODEL;
                        uiHandler.sendEmptyMessage(msgUpdateList);
                    }
                }
        );
    }

    final void showScanButton() {
        scanButton.setVisibility(View.VISIBLE);
    }

    final void startApScan(){
        HttpProcessManager.getInstance().getBackGroundThreadExecutor().execute(
                new Runnable() {
                    @Override
                    public void run() {
                        EBWiFiAPManager.getInstance().scanClients();
                    }
                }
        );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the tick thread, which would otherwise wait here for a finish event.
        scanning = false;
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id){
            case R.id.head_left_btn:
                finish();
                break;
            case R.id.iv_scan_device:
                startScan();
                break;
        }
    }

    final ClientScanResult buildLocalScanResult(){
        // Built from the values stored by readLocalDevice; before those are set they are null.
        return new ClientScanResult(true, wifiIpAddress,
                localAddress, deviceModel, true);
    }

    public void onEventMainThread(GetDeviceListEvent getDeviceListEvent){
        // A null event, a null list or an empty list finishes the bar at once.
        if(null!=getDeviceListEvent
                &&null!=getDeviceListEvent.devices
                &&!getDeviceListEvent.devices.isEmpty()){
            EBWiFiAPManager.getInstance().fetchHostNames(getDeviceListEvent.devices);
        }else{
            uiHandler.sendEmptyMessage(msgFinishProgress);
        }
    }

    public void onEventMainThread(WiFiAddDeviceEvent addDeviceEvent){
        ClientScanResult device = addDeviceEvent.device;
        // The event whose index equals lastIndex finishes the bar, and its device is still added.
        if(addDeviceEvent.index==addDeviceEvent.lastIndex){
            uiHandler.sendEmptyMessage(msgFinishProgress);
        }

        deviceAdapter.addResult(device);
        int deviceCount = deviceAdapter.getCount();
        // The adapter gets the device even when it is null; the count label only changes for a
        // non-null device.
        if(null!=device){
            deviceCountView.setText(RmbUtil.formatCount(this, deviceCount));
        }
    }

}
