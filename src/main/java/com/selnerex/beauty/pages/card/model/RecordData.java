/*
 * Card usage records: a total-use string plus a list of transactions. Each transaction has its own
 * nested list of line items, and every amount, count and time is kept as a string.
 */
package com.selnerex.beauty.pages.card.model;

import com.selnerex.beauty.util.BaseModel;
import com.selnerex.beauty.util.BaseRequest;

import java.util.ArrayList;

public class RecordData extends BaseRequest{

    public String totalUse; //总使用额

    public ArrayList<RecordListData> list;

    public static class RecordListData extends BaseModel{

        public String shopname;//	该笔交易商家名称
        public String totalpay;//	该笔交易总支付额
        public String operateTime;//	交易时间
        public boolean isLocal;
        public String OrderType;
        public ArrayList<ItemData> itemlist;

        public static class ItemData extends BaseModel{
            public String item;//	该单笔交易某项目/商品名称
            public String employee;//	该单笔交易消费员工姓名
            public String count;//	该单笔交易数量
        }
    }

}
