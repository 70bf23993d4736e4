package com.selnerex.beauty.pages.search.model;

import com.selnerex.beauty.util.KeepBase;

/**
 * 优惠信息
 */
public class SearchDiscountItemData implements KeepBase {
    public String id;//优惠id
    public String pic;//优惠图片
    public String title;//优惠标题
    public String score;//分值
    public String describe;//简介
    public String actual_price;//现价
    public String origin_price;//原价
    public String distance;//距离
    public String city;//城市
    public String location;//经纬度
    public String firm;//商户

    /**
     * SearchDiscountAdapter.setItems fills these three from location and id, only when location
     * has at least two comma-separated parts.
     */
    public String lati; //经纬度, 纬度
    public String lng; //经纬度, 经度
    public String url; //优惠详情页的H5页面
}
