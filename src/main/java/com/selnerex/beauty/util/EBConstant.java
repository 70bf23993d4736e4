/*
 * Holds the flag enums that pages pass to each other and switch on to choose what to load or show;
 * nothing here has behaviour beyond the enums' own.
 */
package com.selnerex.beauty.util;

/**
 * Shared flags. Each enum's toString() is the constant's name, which is what pages send as intent
 * extras and switch on.
 */
public class EBConstant {

    /**
     * Why a list is loaded: first load, pull down to refresh, pull up for the next page.
     */
    public enum REQUEST_TYPE {
        REQUEST_REFRESH,
        REQUEST_PULL_DOWN,
        REQUEST_PULL_UP
    }

    /**
     * Pages of UserActivity, sent as the "user_action" extra.
     */
    public enum UserFlag {
        /**
         * Renaming a constant changes the text sent in the extra, so sender and receiver must
         * change together; reordering does not matter, since the name rather than the ordinal is
         * sent.
         */
        USER_LOGIN,
        USER_REGISTER,
        USER_FORGET,
        USER_PROTOCOL,
        USER_INFO,
        USER_OPTION,
        MY_NEW,
        MY_SHARE,
        MY_PERFER,
        NEW_DETAIL,
        ORDER_DETAIL,
        USE_HELP,
        ABOUT_US,
        VERSION_UPDATE,
        SHARE_US
    }

    /**
     * Profile fields, sent as the "update_action" extra and mapped to server parameters by
     * RequestUpdate.
     */
    public enum UpdateFlag {
        USER_NICK,
        USER_NAME,
        USER_HEAD,
        USER_SEX,
        USER_BIRTH,
        USER_PLACE,
        USER_QQ,
        USER_PHONE
    }
}
