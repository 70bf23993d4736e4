/*
 * Mutable holder for received and sent byte totals and counts, with a unit size that defaults to
 * 1024.
 */
package com.selnerex.beauty.pages.wifi.util;

public class NetWorkSpeedInfo {
    public long rxBytes = 0;
    public long txBytes = 0;
    public long unitSize = 1024;
    public int rxCount = 0;
    public int txCount = 0;
}
