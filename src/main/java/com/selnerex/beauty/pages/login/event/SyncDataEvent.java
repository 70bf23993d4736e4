/*
 * Carries no data, so subscribers react to its type alone.
 */
package com.selnerex.beauty.pages.login.event;

public class SyncDataEvent {

    public SyncDataEvent() {
    }

}
