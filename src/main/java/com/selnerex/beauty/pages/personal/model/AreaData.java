package com.selnerex.beauty.pages.personal.model;

import com.selnerex.beauty.util.KeepBase;

/**
 * One area entry of AreaInfoModel's data list. Nothing reads its fields, so Gson fills none.
 */
public class AreaData implements KeepBase {
}
