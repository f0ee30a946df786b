// Stand-in for the Chartboost SDK's error type (not served here): the kind of impression error a failed load reports.
package com.chartboost.sdk.Model;

/**
 * Empty, unlike Chartboost's.
 */
public class CBError {
    public enum CBImpressionError {}
}
