package com.selnerex.common.http;

/**
 * 网络
 *
 */
public class KNetUtils {
}
