/*
 * Gives TermsActivity the privacy screen's layout and action bar title through its two overridable
 * hooks; everything else is inherited.
 */
package com.app.writecream;

/**
 * Read-only screen for the privacy text. It is TermsActivity with its own layout and title, so it
 * follows the same isDarkModeOn flag and closes on the up arrow.
 */
public class PrivacyActivity extends TermsActivity {

    @Override
    protected int contentLayout() {
        return R.layout.app_bar_privacy;
    }

    @Override
    protected String screenTitle() {
        return "Privacy Policy";
    }
}
