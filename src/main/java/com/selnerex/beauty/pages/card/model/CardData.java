package com.selnerex.beauty.pages.card.model;

import com.selnerex.beauty.util.BaseRequest;

/**
 * Every card field is a string, including balance and discount; only cardBg is an int.
 */
public class CardData extends BaseRequest {
    public String platform;//平台类型
    public String id; //卡券ID
    public String no; //	卡券编号
    public String type; //卡券类型
    public String typeName;//卡券类型名称
    public String userId;//当前持卡人id
    public String mobile;//手机号
    public String firm;//消费券发行单位
    public String balance;//卡券余额
    public String discount;//卡券折扣
    public String merchant_address;//商家地址
    public String shareable;//是否可被转增
    public String shared;//是否被分享过
    public String thrMerchantId;//三方商户id
    public int cardBg;//卡片背景
}
