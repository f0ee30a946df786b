/*
 * A mutable holder of one provider's age, gender and segment, keyed by a name fixed at
 * construction. Each value stays null until it is set.
 */
package com.supersonic.adapter;

/**
 * The mediation custom params of one provider; unset values stay null.
 */
public class ProviderParams {
    private final String providerName;
    private Integer age;
    private String gender;
    private String mediationSegment;

    public ProviderParams(String providerName) {
        this.providerName = providerName;
    }

    public String getProviderName() {
        return providerName;
    }

    public Integer getAge() {
        return age;
    }

    /**
     * This setter takes a primitive int, so once age is set it cannot be cleared back to null
     * through this method.
     */
    public void setAge(int age) {
        this.age = age;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getMediationSegment() {
        return mediationSegment;
    }

    public void setMediationSegment(String mediationSegment) {
        this.mediationSegment = mediationSegment;
    }
}
