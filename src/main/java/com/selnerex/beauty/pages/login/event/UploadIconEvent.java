/*
 * Pairs an int result code with a path string.
 */
package com.selnerex.beauty.pages.login.event;

public class UploadIconEvent
{
    public int code;
    public String path;

    public UploadIconEvent(int code, String path)
    {
        this.code = code;
        this.path = path;
    }

}
