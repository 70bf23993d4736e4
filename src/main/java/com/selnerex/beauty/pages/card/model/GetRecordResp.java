/*
 * Response wrapper with one RecordData and a separate totalUse string.
 */
package com.selnerex.beauty.pages.card.model;

import com.selnerex.beauty.util.BaseModel;

public class GetRecordResp extends BaseModel{

    public RecordData data;
    public String totalUse;
}
