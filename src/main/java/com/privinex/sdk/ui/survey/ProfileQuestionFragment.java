/*
 * Base class for the survey question screens: it holds the shared question state and the
 * QuestionsListener taken from the hosting context on attach, which subclasses call to move
 * forward or back.
 */
package com.privinex.sdk.ui.survey;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.privinex.sdk.ui.QuestionsListener;
import com.privinex.sdk.util.LogTags;

import java.util.List;

public class ProfileQuestionFragment extends Fragment {

    protected final String tag = LogTags.makeLogTag(getClass().getSimpleName());

    protected QuestionsListener listener;

    protected int questionIndex;
    /**
     * Subclasses fill %d with questionIndex minus one.
     */
    protected String questionFormat = "Question %d of 17";

    protected List<String> answerOptions;
    protected String questionText;
    protected int questionsListIndex;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof QuestionsListener) {
            listener = (QuestionsListener) context;
        } else {
            // Fails at attach time when the host cannot receive the navigation calls.
            throw new RuntimeException(context.toString() + " must implement ProfileQuestionsInteractionListener");
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // When questionIndex is 20, detaching still calls onNextQuestion, and it does so before
        // the listener reference is cleared.
        if(questionIndex == 20) {
            listener.onNextQuestion(questionIndex);
        }

        listener = null;
    }
}
