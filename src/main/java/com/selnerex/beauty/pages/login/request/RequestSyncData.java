/*
 * Declares an HttpMsg subclass that adds no fields, constructors or behaviour.
 */
package com.selnerex.beauty.pages.login.request;

import com.selnerex.common.http.HttpMsg;

public class RequestSyncData extends HttpMsg
{
}
