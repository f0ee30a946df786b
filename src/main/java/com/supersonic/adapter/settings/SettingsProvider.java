/*
 * A process-wide singleton that holds the publisher's custom params and returns them through the
 * CustomParamsProvider getters. Any value never set, or set to null, reads back as null.
 */
package com.supersonic.adapter.settings;

import com.supersonic.adapter.CustomParamsProvider;

/**
 * Holds the mediation custom params a publisher sets; null leaves a value unset.
 */
public class SettingsProvider implements CustomParamsProvider {
    private static final SettingsProvider instance = new SettingsProvider();

    private Integer age;
    private String gender;
    private String mediationSegment;

    public static SettingsProvider getInstance() {
        return instance;
    }

    /**
     * Every getter and setter locks the same instance, so a value written on one thread is seen by
     * a later read on another thread.
     */
    public synchronized void setAge(Integer age) {
        this.age = age;
    }

    public synchronized void setGender(String gender) {
        this.gender = gender;
    }

    public synchronized void setMediationSegment(String mediationSegment) {
        this.mediationSegment = mediationSegment;
    }

    @Override
    public synchronized Integer getAge() {
        return age;
    }

    @Override
    public synchronized String getGender() {
        return gender;
    }

    @Override
    public synchronized String getMediationSegment() {
        return mediationSegment;
    }
}
