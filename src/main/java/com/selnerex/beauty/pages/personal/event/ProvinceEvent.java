/*
 * Empty type declaring no fields or methods, so it carries no data of its own.
 */
package com.selnerex.beauty.pages.personal.event;

public class ProvinceEvent {
}
