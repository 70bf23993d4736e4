package com.selnerex.beauty.util;

/**
 * Marker for classes whose fields are read and written by name (Gson models, requests). It has no
 * members.
 */
public interface KeepBase {
}
