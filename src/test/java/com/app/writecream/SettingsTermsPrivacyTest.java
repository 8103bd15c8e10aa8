/*
 * Checks SettingsActivity, TermsActivity and PrivacyActivity under Robolectric through their views
 * and the shared "MyPref" preferences, reusing prefs() and background() from MainActivityTest.
 * Settings stores every value as a string: slider positions as decimal text, switches as "yes" or
 * "no", and returnFromAdvancedSettings as "true". The text screens are checked for title, string
 * resource and colours, which follow the stored isDarkModeOn flag.
 */
package com.app.writecream;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.app.writecream.MainActivityTest.background;
import static com.app.writecream.MainActivityTest.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTermsPrivacyTest {

    static SettingsActivity open() {
        // Built with no intent; preferences start empty unless the test writes them before this
        // call.
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    static String text(TextView view) {
        return view.getText().toString();
    }

    /**
     * Sliders and labels are paired by position, and each label must show exactly its slider's
     * progress as a decimal number.
     */
    static void assertSliders(SettingsActivity s, int contrast, int saturation, int brightness, int grayscale) {
        SeekBar[] bars = {s.contrastSeekBar, s.saturationSeekBar, s.brightnessSeekBar, s.grayscaleSeekBar};
        TextView[] labels = {s.contrastLabel, s.saturationLabel, s.brightnessLabel, s.grayscaleValueText};
        int[] values = {contrast, saturation, brightness, grayscale};
        for (int i = 0; i < bars.length; i++) {
            assertEquals(values[i], bars[i].getProgress());
            assertEquals(String.valueOf(values[i]), text(labels[i]));
        }
    }

    /**
     * back is the screen's solid background colour and fore the text colour.
     */
    static void assertColours(View screen, TextView text, int back, int fore) {
        assertEquals(back, background(screen));
        assertEquals(fore, text.getCurrentTextColor());
    }

    @Test
    public void opensWithSeededDefaultsInLightColours() {
        SettingsActivity s = open();
        ActionBar bar = s.getSupportActionBar();
        assertEquals("Advanced Settings", bar.getTitle());
        // Tests the up-arrow bit alone, since other display options may be set too.
        assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        SharedPreferences p = prefs();
        // A first open seeds the preferences itself: 100 for contrast, saturation and brightness,
        // 0 for grayscale and "no" for dark mode.
        assertEquals("100", p.getString("contrast", null));
        assertEquals("100", p.getString("saturation", null));
        assertEquals("100", p.getString("brightness", null));
        assertEquals("0", p.getString("grayscale", null));
        assertEquals("no", p.getString("isDarkModeOn", null));
        assertSliders(s, 100, 100, 100, 0);
        assertFalse(s.darkModeSwitch.isChecked());
        assertColours(s.scrollView, s.contrastLabel, Color.WHITE, Color.BLACK);
    }

    @Test
    public void opensWithStoredValuesInDarkColours() {
        // Stored strings are parsed back into slider positions and switch states, and "yes" for
        // dark mode turns the screen black with white text.
        prefs().edit().putString("contrast", "150").putString("saturation", "80").putString("brightness", "120")
                .putString("grayscale", "30").putString("isDarkModeOn", "yes").putString("isFABVisible", "yes").commit();
        SettingsActivity s = open();
        assertSliders(s, 150, 80, 120, 30);
        assertTrue(s.darkModeSwitch.isChecked());
        assertTrue(s.fabSwitch.isChecked());
        assertColours(s.scrollView, s.fabHintText, Color.BLACK, Color.WHITE);
    }

    @Test
    public void keyboardSliderChangeIsTheNumberApplySaves() {
        SettingsActivity s = open();
        // The key press moves the slider by its key increment, whatever that is, so the test
        // checks only that the label changed and that apply stores the label's text.
        s.contrastSeekBar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertNotEquals("100", text(s.contrastLabel));
        s.applyButton.performClick();
        assertEquals(text(s.contrastLabel), prefs().getString("contrast", null));

        // A touch released without moving the slider keeps the value shown.
        SeekBar.OnSeekBarChangeListener touch = shadowOf(s.saturationSeekBar).getOnSeekBarChangeListener();
        // Starting and stopping a touch with no progress change must not move the value, so 100 is
        // still saved.
        touch.onStartTrackingTouch(s.saturationSeekBar);
        touch.onStopTrackingTouch(s.saturationSeekBar);
        s.applyButton.performClick();
        assertEquals("100", prefs().getString("saturation", null));
    }

    @Test
    public void applySavesValuesScriptFlagsAndMarker() {
        SettingsActivity s = open();
        s.contrastSeekBar.setProgress(150);
        s.saturationSeekBar.setProgress(120);
        s.brightnessSeekBar.setProgress(90);
        s.grayscaleSeekBar.setProgress(30);
        s.darkModeSwitch.setChecked(true);
        s.fabSwitch.setChecked(true);
        s.applyButton.performClick();

        SharedPreferences p = prefs();
        assertEquals("150", p.getString("contrast", null));
        assertEquals("120", p.getString("saturation", null));
        assertEquals("90", p.getString("brightness", null));
        assertEquals("30", p.getString("grayscale", null));
        assertEquals("yes", p.getString("isDarkModeOn", null));
        assertEquals("yes", p.getString("isFABVisible", null));
        assertEquals("true", p.getString("returnFromAdvancedSettings", null));
        String script = p.getString("darkModeJS", "");
        assertTrue(script.startsWith("javascript:var css = 'html {-webkit-filter: "));
        // split with limit -1 keeps trailing empty pieces, so the piece count minus one is the
        // number of times the filter string occurs: it must appear four times, with saturate,
        // grayscale, brightness, contrast and invert(100%) in that order.
        assertEquals(4, script.split("saturate\\(120%\\) grayscale\\(30%\\) brightness\\(90%\\) contrast\\(150%\\) invert\\(100%\\)", -1).length - 1);
        assertTrue(script.endsWith("head.appendChild(style);"));
        assertEquals("Settings applied successfully!", ShadowToast.getTextOfLatestToast());
        // Apply recolours the screen at once from the switch.
        assertColours(s.scrollView, s.settingLabel1, Color.BLACK, Color.WHITE);

        // Turning dark mode off stores "no" but leaves darkModeJS as it was, so the script still
        // carries the last filter values.
        s.darkModeSwitch.setChecked(false);
        s.applyButton.performClick();
        assertEquals("no", p.getString("isDarkModeOn", null));
        assertEquals(script, p.getString("darkModeJS", null));
        assertColours(s.scrollView, s.settingLabel1, Color.WHITE, Color.BLACK);
    }

    @Test
    public void resetSavesAndShowsDefaults() {
        // Reset ignores these stored values, writes the defaults, including "no" for the button
        // and dark mode, plus the return marker, then shows them.
        prefs().edit().putString("contrast", "150").putString("grayscale", "30").putString("isDarkModeOn", "yes").putString("isFABVisible", "yes").commit();
        SettingsActivity s = open();
        s.resetButton.performClick();

        SharedPreferences p = prefs();
        assertEquals("100", p.getString("contrast", null));
        assertEquals("0", p.getString("grayscale", null));
        assertEquals("no", p.getString("isDarkModeOn", null));
        assertEquals("no", p.getString("isFABVisible", null));
        assertEquals("true", p.getString("returnFromAdvancedSettings", null));
        // The rebuilt script carries the default filter values.
        assertTrue(p.getString("darkModeJS", "").contains("saturate(100%) grayscale(0%) brightness(100%) contrast(100%)"));
        assertSliders(s, 100, 100, 100, 0);
        assertFalse(s.darkModeSwitch.isChecked());
        assertFalse(s.fabSwitch.isChecked());
        assertColours(s.scrollView, s.hintText5, Color.WHITE, Color.BLACK);
        assertEquals("Settings reset successfully!", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Builds whichever screen class is given, so the same checks run on TermsActivity and its
     * subclass: title, the text from textId, and the colours of the scroll view and text.
     */
    static void assertTextScreen(Class<? extends TermsActivity> screen, String title, int textId, int back, int fore) {
        TermsActivity activity = Robolectric.buildActivity(screen).setup().get();
        TextView text = activity.findViewById(R.id.textview1);
        assertEquals(title, activity.getSupportActionBar().getTitle());
        assertEquals(activity.getString(textId), text(text));
        assertColours(activity.findViewById(R.id.ScrollView01), text, back, fore);
    }

    @Test
    public void termsShowsItsTextInStoredColours() {
        prefs().edit().putString("isDarkModeOn", "yes").commit();
        assertTextScreen(TermsActivity.class, "Terms of Service", R.string.terms_text, Color.BLACK, Color.WHITE);
    }

    @Test
    public void privacyShowsItsTextInStoredColours() {
        prefs().edit().putString("isDarkModeOn", "no").commit();
        assertTextScreen(PrivacyActivity.class, "Privacy Policy", R.string.privacy_text, Color.WHITE, Color.BLACK);
    }

    @Test
    public void termsWithoutStoredFlagIsLight() {
        // No flag written at all must still give the light colours.
        TermsActivity terms = Robolectric.buildActivity(TermsActivity.class).setup().get();
        assertColours(terms.findViewById(R.id.ScrollView01), terms.findViewById(R.id.textview1), Color.WHITE, Color.BLACK);
    }

    @Test
    public void upArrowClosesSettingsTermsAndPrivacy() {
        Class<?>[] screens = {SettingsActivity.class, TermsActivity.class, PrivacyActivity.class};
        for (Class<?> screen : screens) {
            AppCompatActivity activity = (AppCompatActivity) Robolectric.buildActivity(screen.asSubclass(Activity.class)).setup().get();
            Toolbar toolbar = activity.findViewById(R.id.toolbar);
            // Clicks every ImageButton child of the toolbar, the up arrow among them, instead of
            // looking the arrow up by id.
            for (int i = 0; i < toolbar.getChildCount(); i++) {
                if (toolbar.getChildAt(i) instanceof ImageButton) {
                    toolbar.getChildAt(i).performClick();
                }
            }
            // The class name is the failure message, so a failing run names the screen that stayed
            // open.
            assertTrue(screen.getName(), activity.isFinishing());
        }
    }
}
