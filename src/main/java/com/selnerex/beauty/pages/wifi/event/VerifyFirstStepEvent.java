/*
 * Reports the first verification step: code and msg fill the inherited BaseEvent fields, next to
 * the verification URL and its related ConnectWiFiEvent.
 */
package com.selnerex.beauty.pages.wifi.event;

import com.selnerex.beauty.util.BaseEvent;

/**
 * @类名: VerifyFirstStepEvent
 * @描述: 验证第一步事件
 */
public class VerifyFirstStepEvent extends BaseEvent {
    public String verifyUrl;
    public ConnectWiFiEvent connectEvent;

    public VerifyFirstStepEvent(int code, String msg, String verifyUrl, ConnectWiFiEvent connectEvent) {
        this.code = code;
        this.msg = msg;
        this.verifyUrl = verifyUrl;
        this.connectEvent = connectEvent;
    }
}
