/*
 * Stand-in for the Umeng social SDK's SocializeEntity: what a share service belongs to, passed
 * back with every share outcome. The app reads nothing from it.
 */
package com.umeng.socialize.bean;

public class SocializeEntity {
}
