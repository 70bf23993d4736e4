package com.selnerex.beauty.pages.wifi.event;

import com.selnerex.beauty.pages.wifi.model.WiFiVerifySecondResp;
import com.selnerex.beauty.util.BaseEvent;

/**
 * @类名: VerifySecondStepEvent
 * @描述: 验证第二步事件
 */
public class VerifySecondStepEvent extends BaseEvent {
    public WiFiVerifySecondResp response;
    public ConnectWiFiEvent connectEvent;

    public VerifySecondStepEvent(ConnectWiFiEvent connectEvent, WiFiVerifySecondResp response) {
        // Derives code from the response: auth 1 gives 0, any other value or no response gives -1.
        this.code = response != null && response.auth == 1? 0 : -1;
        this.msg = response == null ? null : response.info;
        this.connectEvent = connectEvent;
        this.response = response;
    }
}
