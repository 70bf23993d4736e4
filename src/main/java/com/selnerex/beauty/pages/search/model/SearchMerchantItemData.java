package com.selnerex.beauty.pages.search.model;

import com.selnerex.beauty.util.KeepBase;

/**
 * When distance is non-empty it must parse as a float. The adapter drops items without id.
 */
public class SearchMerchantItemData implements KeepBase {
    public String id;//商家id
    public String pic;//图片
    public String firm;//商家名
    public String classifyName;////业务分类
    public String address;////地址
    public String distance;//距离
    public String score;//分值
    public String city;//城市
    public String classify;//商家分类
    public String lati; //经纬度, 纬度
    public String lng; //经纬度, 经度
}
