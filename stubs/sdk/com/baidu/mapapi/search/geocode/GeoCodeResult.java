/*
 * Stand-in for the Baidu search SDK's GeoCodeResult, the answer to an address lookup. The app
 * only asks for reverse geocoding, so the stand-in GeoCoder never makes one.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
    private GeoCodeResult() {
    }
}
