package com.privinex.sdk.rest.model;

import com.google.gson.annotations.SerializedName;

/**
 * A survey offered on the survey wall, as the API lists it.
 */
public class Survey {
    @SerializedName("name")
    public String name;
    @SerializedName("click_url")
    public String clickURL;
    /**
     * When the field is missing from the JSON, the int stays 0.
     */
    @SerializedName("currency_count")
    public int currencyCount;
    @SerializedName("currency_name")
    public String currencyName;
    /**
     * Filled from the API's loi field; SurveyView shows it as minutes.
     */
    @SerializedName("loi")
    public int minutes;
}
