/*
 * Stand-in for the Umeng social SDK's SocializeEntity: what a share service belongs to, named by
 * the descriptor it was got with. Passed back with every share outcome.
 */
package com.umeng.socialize.bean;

public class SocializeEntity {
    public final String descriptor;

    public SocializeEntity(String descriptor) {
        this.descriptor = descriptor;
    }
}
