/*
 * Declares no state or behavior, only a public no-argument constructor.
 */
package com.selnerex.common.http;

public class URL {

	public URL() {
	}
}
