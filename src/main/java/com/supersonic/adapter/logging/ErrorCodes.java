/*
 * Groups error categories; Logger puts the category into its log tag.
 */
package com.supersonic.adapter.logging;

public class ErrorCodes {
    public enum ErrorCategory {
        INTERNAL
    }
}
