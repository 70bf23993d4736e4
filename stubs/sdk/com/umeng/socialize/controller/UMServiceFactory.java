/*
 * Stand-in for the Umeng social SDK's UMServiceFactory: hands out share services.
 */
package com.umeng.socialize.controller;

public final class UMServiceFactory {
    private UMServiceFactory() {
    }

    public static UMSocialService getUMSocialService(String descriptor) {
        return new UMSocialService();
    }
}
