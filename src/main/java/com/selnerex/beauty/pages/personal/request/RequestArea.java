package com.selnerex.beauty.pages.personal.request;

import com.selnerex.common.http.HttpMsg;

/**
 * 查找区地址
 */
public class RequestArea extends HttpMsg 
{

}
