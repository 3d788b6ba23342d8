/*
 * Shows a two-page swipeable screen with the preference list and an about page, with the page
 * order mirrored for right-to-left locales. The adapter maps each pager position through
 * mapPosition to a logical page, 0 for settings and 1 for about. It returns views that already
 * exist in the activity layout instead of inflating new ones. The first time each page becomes
 * current, one analytics event is logged.
 */
package com.renrania.calculator.casiofx.ui;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.support.v4.app.Fragment;
import android.util.Pair;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zenrolio.foundation.android.BaseFragmentActivity;
import com.zenrolio.foundation.android.localization.LocaleNumberFormatter;
import com.zenrolio.foundation.android.market.GooglePlayAppStore.GooglePlayStoreIntent;
import com.zenrolio.foundation.android.userinteraction.feedback.FeedbackIntents;
import com.renrania.calculator.casiofx.R;
import com.renrania.calculator.casiofx.util.ActivityUtils;
import com.renrania.calculator.casiofx.util.Analytics;
import com.renrania.calculator.casiofx.util.AnalyticsEvent;
import com.renrania.calculator.casiofx.util.FeedbackLauncher;
import com.renrania.calculator.casiofx.settings.CalculatorSettingsHolder;
import com.renrania.calculator.casiofx.ui.viewpager.PagerTitleStrip;

import java.util.Collections;

public class SettingsActivity extends BaseFragmentActivity {

    /**
     * Loads the preference list from the settings XML once the hosting activity is created.
     */
    @SuppressLint("NewApi")
    public static class SettingsFragment extends PreferenceFragment {
        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            addPreferencesFromResource(R.xml.settings);
        }
    }

    /**
     * Builds the about page: a version line, help, feedback and rate buttons, and an upgrade
     * button that is hidden in the pro version.
     */
    public static class AboutFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_about, null);
            // If the package lookup fails, the stack trace is printed and the version text keeps
            // its layout value.
            try {
                PackageManager packageManager = getActivity().getPackageManager();
                PackageInfo packageInfo = packageManager.getPackageInfo(getActivity().getPackageName(), 0);
                TextView version = (TextView) view.findViewById(R.id.text_version);
                version.setText(getString(R.string.about_version, getString(R.string.app_name), packageInfo.versionName));
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            Button helpButton = (Button) view.findViewById(R.id.about_help);
            helpButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityUtils.playClickFeedback(getActivity());
                    Intent intent = new Intent(getActivity(), HelpActivity.class);
                    FeedbackIntents.startIntent(getActivity(), intent);
                }
            });
            Button upgrade = (Button) view.findViewById(R.id.about_upgrade);

            // In the pro version the upgrade button is hidden and gets no listener.
            if (CalculatorSettingsHolder.getInstance().isProVersion()) {
                upgrade.setVisibility(View.GONE);
            } else {
                upgrade.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityUtils.playClickFeedback(getActivity());
                        startPremiumPurchase();
                    }
                });
            }
            Button feedbackButton = (Button) view.findViewById(R.id.about_feedback);
            feedbackButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityUtils.playClickFeedback(getActivity());
                    FeedbackLauncher.sendFeedback(getActivity());
                    Analytics.logEvent(AnalyticsEvent.USAGE, "Feedback", "About");
                }
            });

            Button rateButton = (Button) view.findViewById(R.id.rate_button);
            rateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityUtils.playClickFeedback(getActivity());
                    // Opens this app's own store listing for rating.
                    FeedbackIntents.startAppStoreIntent(getActivity(),
                            new GooglePlayStoreIntent(getActivity()));
                    Analytics.logEvent(AnalyticsEvent.RATE, "About dialog", "");
                }
            });

            return view;
        }

        /**
         * Opens the store page of the pro package. An ActivityNotFoundException is logged as a
         * failure and returns, so "Initiated" is logged only when the start did not throw it.
         */
        private void startPremiumPurchase() {
            try {
                GooglePlayStoreIntent intent = new GooglePlayStoreIntent(getActivity(), "com.renrania.calculator.casiofxPro", Collections.<Pair<String,String>>emptyList());
                FeedbackIntents.startAppStoreIntent(getActivity(), intent);
            } catch (ActivityNotFoundException e) {
                Analytics.logEvent(AnalyticsEvent.PREMIUM, "Failed", "");
                return;
            }

            Analytics.logEvent(AnalyticsEvent.PREMIUM, "Initiated", "");
        }
    }

    /**
     * Assigned in onCreate and passed to the title strip.
     */
    private ViewPager pager;

    // page order is mirrored for right-to-left locales
    private int mapPosition(int position) {
        // The 2 is the page count from getCount. Example: position 0 maps to 2 - 0 - 1 = 1, the
        // about page, and position 1 maps to 0, the settings page.
        if (LocaleNumberFormatter.isRightToLeft(getResources().getConfiguration().locale)) {
            return 2 - position - 1;
        }
        return position;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        pager = (ViewPager) findViewById(R.id.pager_setting);
        pager.setOffscreenPageLimit(9001);
        pager.setAdapter(new PagerAdapter() {
            // Per-adapter flags, so each pane is logged at most once per activity creation.
            private boolean settingsTracked;
            private boolean aboutTracked;

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                // instantiateItem returns the page view itself, so identity is the match.
                return arg0 == arg1;
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public void setPrimaryItem(android.view.ViewGroup container, int position, Object object) {
                super.setPrimaryItem(container, position, object);
                switch (mapPosition(position)) {
                    case 0:
                        if (!settingsTracked) {
                            Analytics.logEvent(AnalyticsEvent.DISPLAY, "Settings pane", "");
                            settingsTracked = true;
                        }
                        break;
                    case 1:
                        if (!aboutTracked) {
                            Analytics.logEvent(AnalyticsEvent.DISPLAY, "About pane", "");
                            aboutTracked = true;
                        }
                        break;
                }
            }

            @Override
            public Object instantiateItem(android.view.View arg0, int pageIndex) {

                int mapped = mapPosition(pageIndex);
                Object obj = null;
                switch (mapped) {
                    case 0:
                        obj = findViewById(R.id.layout_settings);
                        break;
                    case 1:
                        obj = findViewById(R.id.layout_about);
                        break;
                }
                return obj;
            }

            @Override
            public CharSequence getPageTitle(int pageIndex) {
                String title = null;
                int mapped = mapPosition(pageIndex);
                switch (mapped) {
                    case 0:
                        title = getString(R.string.config_bar_settings).toUpperCase();
                        break;
                    case 1:
                        title = getString(R.string.config_bar_about).toUpperCase();
                        break;
                }
                return title;
            }
        });

        // Settings opens first: position 0 normally, and position 1 in right-to-left locales.
        int default_page = mapPosition(0);
        pager.setCurrentItem(default_page);

        View text = findViewById(R.id.text_title);
        // Tapping the title closes the screen.
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }

        });
        // Binds the title strip to the pager so the two stay in sync.
        PagerTitleStrip title = (PagerTitleStrip) findViewById(R.id.pager_title_strip);
        title.setPager(pager);
    }
}
