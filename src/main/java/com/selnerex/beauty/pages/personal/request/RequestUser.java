package com.selnerex.beauty.pages.personal.request;

import com.selnerex.common.http.HttpMsg;

/**
 * 用户信息的网络操作
 */
public class RequestUser extends HttpMsg
{

}
