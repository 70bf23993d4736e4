/*
 * One entry of a drawn-card list, as held in GetDrawCardResp's data. Every field is a String,
 * including amounts and times.
 */
package com.selnerex.beauty.pages.card.model;

import com.selnerex.beauty.util.BaseRequest;

public class DrawCardData extends BaseRequest {

    public String    money;    //    卡券面额
    public String    ctime;    //    转增日期
    public String    discount; //    卡券折扣
    public String    expTime;  //    转增金额有效期
    public String    cardId;   //    卡券id
    public String    firm;     //    卡券发行单位
    public String    utime;    //    卡券过期时间
    public String    typeName; //    卡券名称
    public String    balance;  //    卡券余额
    public String    no;       //    卡券编号
    public String    thrMerchantId; //  跳转三方商户Id
}
