package com.selnerex.beauty.pages.main.push.model;

import com.selnerex.beauty.util.BaseRequest;
import com.selnerex.beauty.util.KeepBase;

import java.util.HashMap;

/**
 * sound and vibrate count as on only when equal to 1; action selects the handling branch.
 */
public class PushMessage extends BaseRequest implements KeepBase{
    /** 是否发出提示音 */
    public int sound;
    /** 是否震动 */
    public int vibrate;
    /** 是否显示 */
    public int show;
    /** 是否从通知栏点击进入 */
    public boolean isFromClickNotificationBanner;
    /** 显示内容 */
    public String content;
    /** icon */
    public String icon;
    /** 业务类型*/
    public int action;
    /** 业务动作参数*/
    public HashMap<String, String> action_param;
    /** 标题*/
    public String title;
}
