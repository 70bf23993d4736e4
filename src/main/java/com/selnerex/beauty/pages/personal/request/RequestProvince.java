package com.selnerex.beauty.pages.personal.request;

import com.selnerex.common.http.HttpMsg;

/**
 * 查找省份
 */
public class RequestProvince extends HttpMsg
{

}
