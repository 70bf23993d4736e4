package com.selnerex.beauty.pages.main.push.model;

import com.selnerex.beauty.util.BaseRequest;
import com.selnerex.beauty.util.KeepBase;

/**
 * JSON envelope of a push. An envelope whose param is null is dropped by CustomJPushReceiver.
 */
public class PushMessageResp extends BaseRequest implements KeepBase{
    public int type;

    public PushMessage param;
}
