package com.privinex.sdk.ui;

/**
 * Host of the profile pages: each page hands its own index on when the user moves forward or back.
 */
public interface QuestionsListener {
    /**
     * index is the calling page's own index, not the next one.
     */
    void onNextQuestion(int index);

    void onPreviousQuestion(int index);
}
