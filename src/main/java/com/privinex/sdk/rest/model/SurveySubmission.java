/*
 * Survey submission record whose fields Gson maps to the snake_case JSON keys named in each
 * SerializedName. toString joins every field into one labelled line, printing null for any field
 * not set.
 */
package com.privinex.sdk.rest.model;

import com.google.gson.annotations.SerializedName;

public class SurveySubmission {
    @SerializedName("completed_at")
    public String completedAt;
    @SerializedName("name")
    public String name;
    @SerializedName("email")
    public String email;
    @SerializedName("subject_id")
    public String subjectId;
    @SerializedName("offer_name")
    public String offerName;
    @SerializedName("message")
    public String message;

    @Override
    public String toString() {
        return "Name: " + this.name + " email: " + this.email + " subject: " + this.subjectId + " completed at: " + this.completedAt + " offer name: " + this.offerName + " message: " + this.message;
    }
}
