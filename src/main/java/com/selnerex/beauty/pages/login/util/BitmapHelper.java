/*
 * Declares an empty utility class with no members.
 */
package com.selnerex.beauty.pages.login.util;

public class BitmapHelper
{
}
