/*
 * Declares an empty class with no fields or methods, only a name.
 */
package com.selnerex.beauty.statistics.model;

public class StatisticsEventName
{
}
