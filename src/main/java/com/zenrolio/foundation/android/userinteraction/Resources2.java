/*
 * Copies the generated R resource ids into static final fields grouped by resource type, and the
 * rating activities read these fields instead of R. Each field is assigned in a static block
 * rather than in its declaration, so it is not a compile-time constant. Callers therefore read the
 * value at run time, when the nested class is initialized, and the fields cannot serve as switch
 * case labels.
 */
package com.zenrolio.foundation.android.userinteraction;

public final class Resources2 {

    /**
     * Animation ids; the hide animation is played by RatingBaseActivity.finish as the exit
     * transition.
     */
    public static final class AnimRes {
        public static final int rating_anim_hide_slide_down;
        public static final int rating_anim_show_slide_up;

        static {
            // Each nested class runs its static block on first access, so all of its fields are
            // set together before any of them is read.
            rating_anim_hide_slide_down = R.anim.rating_anim_hide_slide_down;
            rating_anim_show_slide_up = R.anim.rating_anim_show_slide_up;
        }
    }

    /**
     * Dimension ids; rating_default_text_size is the upper bound that resizeTexts starts from.
     */
    public static final class DimenRes {
        public static final int max_text_size;
        public static final int rating_default_text_size;

        static {
            max_text_size = R.dimen.max_text_size;
            rating_default_text_size = R.dimen.rating_default_text_size;
        }
    }

    /**
     * View ids looked up with findViewById in the rating layout; onClick compares the clicked
     * view's id against them in an if chain.
     */
    public static final class IdRes {
        public static final int rating_btn_rating_feedback;
        public static final int rating_btn_rating_no;
        public static final int rating_btn_rating_yes;
        /**
         * These two layouts receive the weighted layout params chosen by orientation in
         * updateLayout.
         */
        public static final int rating_layout_hollow_space;
        public static final int rating_main_popup_content;
        public static final int rating_text_rating_prompt;
        public static final int privacy_policy_title;
        public static final int privacy_policy_link;

        static {
            // If the generated R class lacks any listed id the build fails here, so every entry
            // must match a resource file.
            rating_btn_rating_feedback = R.id.rating_btn_rating_feedback;
            rating_btn_rating_no = R.id.rating_btn_rating_no;
            rating_btn_rating_yes = R.id.rating_btn_rating_yes;
            rating_layout_hollow_space = R.id.rating_layout_hollow_space;
            rating_main_popup_content = R.id.rating_main_popup_content;
            rating_text_rating_prompt = R.id.rating_text_rating_prompt;
            privacy_policy_title = R.id.privacy_policy_title;
            privacy_policy_link = R.id.privacy_policy_link;
        }
    }

    /**
     * Layout ids; activity_rating is inflated by RatingActivity through the themed inflater.
     */
    public static final class LayoutRes {
        public static final int activity_rating;
        public static final int privacy_policy_dialog;

        static {
            activity_rating = R.layout.activity_rating;
            privacy_policy_dialog = R.layout.privacy_policy_dialog;
        }
    }

    /**
     * String ids. The rating_* texts fill the initial prompt, and the positive_* or negative_*
     * texts replace them after the first yes or no answer.
     */
    public static final class StringRes {
        public static final int email_subject_app_feedback;
        public static final int feedback_intent_email_subject_app_feedback;
        public static final int feedback_intent_email_subject_app_problem;
        public static final int feedback_intent_email_subject_app_suggestion;
        /**
         * The negative texts label the second step, in which yes sends a feedback email and no
         * logs a dismissal.
         */
        public static final int negative_rate_message;
        public static final int negative_rate_no_btn_text;
        public static final int negative_rate_ok_btn_text;
        /**
         * The positive texts label the second step, in which yes opens the store and no logs a
         * dismissal.
         */
        public static final int positive_rate_message;
        public static final int positive_rate_no_btn_text;
        public static final int positive_rate_ok_btn_text;
        public static final int rating_dialog_message;
        public static final int rating_negative_btn_text;
        public static final int rating_positive_btn_text;
        public static final int privacy_dialog_title;
        public static final int privacy_dialog_message1;
        public static final int privacy_dialog_link;
        public static final int privacy_dialog_message2;
        public static final int privacy_dialog_accept;
        public static final int privacy_dialog_exit;
        public static final int permission_manager_ask_again;
        public static final int permission_manager_settings;

        static {
            email_subject_app_feedback = R.string.email_subject_app_feedback;
            feedback_intent_email_subject_app_feedback = R.string.feedback_intent_email_subject_app_feedback;
            feedback_intent_email_subject_app_problem = R.string.feedback_intent_email_subject_app_problem;
            feedback_intent_email_subject_app_suggestion = R.string.feedback_intent_email_subject_app_suggestion;
            negative_rate_message = R.string.negative_rate_message;
            negative_rate_no_btn_text = R.string.negative_rate_no_btn_text;
            negative_rate_ok_btn_text = R.string.negative_rate_ok_btn_text;
            positive_rate_message = R.string.positive_rate_message;
            positive_rate_no_btn_text = R.string.positive_rate_no_btn_text;
            positive_rate_ok_btn_text = R.string.positive_rate_ok_btn_text;
            rating_dialog_message = R.string.rating_dialog_message;
            rating_negative_btn_text = R.string.rating_negative_btn_text;
            // rating_positive_btn_text labels the yes button and rating_negative_btn_text labels
            // the no button, because setPromptTexts takes them in that order.
            rating_positive_btn_text = R.string.rating_positive_btn_text;
            privacy_dialog_title = R.string.privacy_dialog_title;
            privacy_dialog_message1 = R.string.privacy_dialog_message1;
            privacy_dialog_link = R.string.privacy_dialog_link;
            privacy_dialog_message2 = R.string.privacy_dialog_message2;
            privacy_dialog_accept = R.string.privacy_dialog_accept;
            privacy_dialog_exit = R.string.privacy_dialog_exit;
			permission_manager_ask_again = R.string.permission_manager_ask_again;
			permission_manager_settings = R.string.permission_manager_settings;
        }
    }

    /**
     * Integer resource ids for layout weights, read through getResources().getInteger by
     * weightedLayoutParams.
     */
    public static final class WeightRes {
        public static final int feedback_layout_list_content_weight;
        public static final int feedback_layout_list_title_weight;
        public static final int feedback_layout_top_space_weight_land;
        public static final int feedback_layout_top_space_weight_port;
        public static final int feedback_layout_weight_land;
        public static final int feedback_layout_weight_port;
        public static final int rating_layout_list_content_weight;
        public static final int rating_layout_list_title_weight;
        /**
         * The rating weights come in landscape and portrait variants; updateLayout picks one
         * top-space weight and one popup weight according to orientation.
         */
        public static final int rating_layout_top_space_weight_land;
        public static final int rating_layout_top_space_weight_port;
        public static final int rating_layout_weight_land;
        public static final int rating_layout_weight_port;

        static {
            feedback_layout_list_content_weight = R.integer.feedback_layout_list_content_weight;
            feedback_layout_list_title_weight = R.integer.feedback_layout_list_title_weight;
            feedback_layout_top_space_weight_land = R.integer.feedback_layout_top_space_weight_land;
            feedback_layout_top_space_weight_port = R.integer.feedback_layout_top_space_weight_port;
            feedback_layout_weight_land = R.integer.feedback_layout_weight_land;
            feedback_layout_weight_port = R.integer.feedback_layout_weight_port;
            rating_layout_list_content_weight = R.integer.rating_layout_list_content_weight;
            rating_layout_list_title_weight = R.integer.rating_layout_list_title_weight;
            rating_layout_top_space_weight_land = R.integer.rating_layout_top_space_weight_land;
            rating_layout_top_space_weight_port = R.integer.rating_layout_top_space_weight_port;
            rating_layout_weight_land = R.integer.rating_layout_weight_land;
            rating_layout_weight_port = R.integer.rating_layout_weight_port;
        }
    }
}
