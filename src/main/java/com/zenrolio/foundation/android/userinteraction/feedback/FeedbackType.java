/*
 * Lists the kinds of feedback email; each constant carries the string resource ID that
 * sendFeedbackEmail uses as its subject format.
 */
package com.zenrolio.foundation.android.userinteraction.feedback;

import com.zenrolio.foundation.android.userinteraction.Resources2;

public enum FeedbackType
{
    FEEDBACK(Resources2.StringRes.feedback_intent_email_subject_app_feedback),
    PROBLEM(Resources2.StringRes.feedback_intent_email_subject_app_problem),
    SUGGESTION(Resources2.StringRes.feedback_intent_email_subject_app_suggestion);

    /**
     * Android string resource ID, read through getSubjectResId.
     */
    private final int subjectResId;

    private FeedbackType(int subjectResId)
    {
        this.subjectResId = subjectResId;
    }

    public int getSubjectResId()
    {
        return subjectResId;
    }
}
