/*
 * Stand-in for the Baidu search SDK's SearchResult: the base of search answers, with their error
 * state.
 */
package com.baidu.mapapi.search.core;

public class SearchResult {
    public ERRORNO error;

    public enum ERRORNO {
        /**
         * Only NO_ERROR exists here; the SDK's enum also names its failures.
         */
        NO_ERROR
    }
}
