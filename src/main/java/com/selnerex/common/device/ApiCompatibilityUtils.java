/*
 * Holder class that cannot be instantiated and declares no other members.
 */
package com.selnerex.common.device;

/**
 * 版本兼容工具类
 */
public class ApiCompatibilityUtils {
	private ApiCompatibilityUtils() {
	} // 禁止实例化类
}
