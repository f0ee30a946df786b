package com.privinex.sdk.rest.model;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of the user's transaction history: an offer completed and the currency it paid.
 */
public class Transaction {
    @SerializedName("offer_name")
    public String offerName;
    @SerializedName("currency_count")
    public int currencyCount;
    @SerializedName("currency_name")
    public String currencyName;
    /**
     * Kept as the server's text. TransactionView shows it unparsed beside status.
     */
    @SerializedName("date")
    public String date;
    @SerializedName("status")
    public String status;
}
