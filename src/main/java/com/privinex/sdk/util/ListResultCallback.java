/*
 * Delivers a list of results, each a map from string keys to string values.
 */
package com.privinex.sdk.util;

import java.util.ArrayList;
import java.util.Map;

public interface ListResultCallback {
    void onResult(ArrayList<Map<String, String>> results);
}
