/*
 * Carries one url string, held by GetShareResp.
 */
package com.selnerex.beauty.pages.card.model;

import com.selnerex.beauty.util.BaseRequest;

public class ShareUrlData extends BaseRequest {
    public String url; //分享链接地址
}
