/*
 * Response base carrying a status code and message; it extends BaseRequest to inherit the static
 * Gson helpers.
 */
package com.selnerex.beauty.util;

/**
 * <p>基础响应数据
 * 
 */
public class BaseModel extends BaseRequest {
    public int code;
    public String msg;
}
