/*
 * Plain carrier of a status code and message with no behaviour.
 */
package com.selnerex.beauty.util;

public class BaseEvent {
    public int code;
    public String msg;
}
