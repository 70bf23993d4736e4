/*
 * The security kinds that WifiUtil.getSecurityType picks from scan capability strings.
 */
package com.selnerex.beauty.pages.wifi.util;

public enum SecurityType {
	WEP,
	WPA,
	WPA2,
	WPA_WPA2,
	EAP,
	PSK,
	NONE
}
