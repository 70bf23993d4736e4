/*
 * Empty utility class with no members.
 */
package com.selnerex.beauty.util;

public class AccountUtil {
}
