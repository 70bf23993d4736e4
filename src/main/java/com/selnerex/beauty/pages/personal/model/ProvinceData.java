package com.selnerex.beauty.pages.personal.model;

import com.selnerex.beauty.util.KeepBase;

/**
 * One province entry of ProvinceInfoModel's data list. Nothing reads its fields, so Gson fills none.
 */
public class ProvinceData implements KeepBase {
}
