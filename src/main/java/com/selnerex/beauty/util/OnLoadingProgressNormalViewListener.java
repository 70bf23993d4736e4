/*
 * Empty listener interface with no methods to implement.
 */
package com.selnerex.beauty.util;

public interface OnLoadingProgressNormalViewListener {
}
