package com.supersonic.adapter;

/**
 * Gives the mediation custom params; a null value means not set.
 */
public interface CustomParamsProvider {
    /**
     * Boxed so that null can mean unset.
     */
    Integer getAge();

    String getGender();

    String getMediationSegment();

    interface ValueCallback {
        void onFailure(String message);
    }
}
