package com.privinex.sdk.ui;

/**
 * Host of the survey list: told when the user has no surveys.
 */
public interface SurveyListListener {
    /**
     * MarketResearchActivity shows a toast and finishes on this call.
     */
    void onSurveysUnavailable();
}
