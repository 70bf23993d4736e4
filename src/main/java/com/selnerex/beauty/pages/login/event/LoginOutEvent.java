/*
 * Holds just an int code, assigned by the constructor.
 */
package com.selnerex.beauty.pages.login.event;

public class LoginOutEvent {

    public int code;

    public LoginOutEvent( int code)
    {
        this.code = code;
    }

}
