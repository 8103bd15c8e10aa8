/*
 * Lets the user tune a page filter and a dark theme, keeping every choice as strings in the
 * "MyPref" preferences. onCreate reads each key, writes a default for any key that is missing, and
 * loads the switches, sliders and labels from the result. After that, the four int fields carry
 * slider values from the slider listeners to the Apply and Reset handlers. Apply and Reset both
 * rebuild a javascript: string from those fields and store it with the other settings. The
 * screen's own colors follow the stored theme at the end of onCreate, and again whenever Apply or
 * Reset runs.
 */
package com.app.writecream;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * Every field is filled in onCreate, and the listeners created there keep references to the views
 * and write the shared fields, so all state lives on this instance.
 */
public class SettingsActivity extends AppCompatActivity {
    /**
     * These hold the raw preference strings as read in onCreate. "NULL" is the default passed to
     * getString, so it marks a key that was never written.
     */
    public String darkModeOnValue = "";
    public String contrastValue = "";
    public String saturationValue = "";
    public String brightnessValue = "";
    public String grayscaleValue = "";
    /**
     * Holds the stored script at first, then the script rebuilt by Apply or Reset, which is what
     * gets written back under "darkModeJS".
     */
    public String darkModeJs = "";
    /**
     * Defaults to "no" rather than "NULL", so a missing key simply leaves the FAB switch off.
     */
    public String fabVisibleValue = "";
    /**
     * These are the slider values that Apply and Reset use. Each takes its slider's number on
     * every progress change, the number its label shows, and is set again on Reset.
     */
    public int contrast, saturation, brightness, grayscale;

    /**
     * Neither switch has a listener: their state is read only when Apply runs, and Reset turns
     * both off.
     */
    public Switch darkModeSwitch, fabSwitch;
    /**
     * Each slider's progress is copied into the matching int field by its listener, and Apply
     * reads the fields, not the sliders.
     */
    public SeekBar contrastSeekBar, saturationSeekBar, brightnessSeekBar, grayscaleSeekBar;

    /**
     * These show the current number of each slider; grayscaleValueText plays the label role for
     * grayscale.
     */
    public TextView contrastLabel, saturationLabel, brightnessLabel, grayscaleValueText;

    /**
     * Text views whose color is switched between black and white along with the slider labels
     * whenever the theme changes.
     */
    public TextView settingLabel1, hintText1, hintText2, hintText3, hintText4, hintText5, fabHintText;

    /**
     * Apply saves the current choices; Reset restores the defaults and saves those.
     */
    public Button applyButton, resetButton;

    /**
     * Its background is the screen's main color: black for the dark theme, white otherwise.
     */
    public ScrollView scrollView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every view looked up below must exist in this layout, since findViewById returns null
        // for an id it cannot find and the views are then used without checks.
        setContentView(R.layout.app_bar_settings);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar set on the line before, so it is not null here.
        getSupportActionBar().setTitle("Advanced Settings");

        // setStatusBarColor has an effect only when the window draws system bar backgrounds and
        // the status bar is not translucent, hence the two flag changes before it.
        Window window = this.getWindow();
        // clear FLAG_TRANSLUCENT_STATUS flag:
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // finally change the color
        window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));

        // Shows the up arrow, whose press arrives in onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        scrollView = findViewById(R.id.ScrollView01);
        darkModeSwitch = findViewById(R.id.simpleSwitch1);
        hintText1 = findViewById(R.id.textview01);
        hintText2 = findViewById(R.id.textview02);
        hintText3 = findViewById(R.id.textview03);
        hintText4 = findViewById(R.id.textview04);
        hintText5 = findViewById(R.id.textview05);
        settingLabel1 = findViewById(R.id.textview1);
        contrastLabel = findViewById(R.id.textview2);
        saturationLabel = findViewById(R.id.textview3);
        brightnessLabel = findViewById(R.id.textview4);
        grayscaleValueText = findViewById(R.id.textview5);
        fabHintText = findViewById(R.id.textviewFAB);
        contrastSeekBar = findViewById(R.id.simpleSeekBar2);
        saturationSeekBar = findViewById(R.id.simpleSeekBar3);
        brightnessSeekBar = findViewById(R.id.simpleSeekBar4);
        grayscaleSeekBar = findViewById(R.id.simpleSeekBar5);
        applyButton = findViewById(R.id.applyButton);
        resetButton = findViewById(R.id.resetButton);
        fabSwitch = findViewById(R.id.fabSwitch);

        // TermsActivity reads the same file name, so the theme chosen here also colors that
        // screen.
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        darkModeOnValue = prefs.getString("isDarkModeOn", "NULL");
        contrastValue = prefs.getString("contrast", "NULL");
        saturationValue = prefs.getString("saturation", "NULL");
        brightnessValue = prefs.getString("brightness", "NULL");
        grayscaleValue = prefs.getString("grayscale", "NULL");
        darkModeJs = prefs.getString("darkModeJS", "NULL");
        fabVisibleValue = prefs.getString("isFABVisible", "no");

        // A stored value other than "yes" or "no" leaves the switch as the layout set it.
        if(fabVisibleValue.equals("yes")){
            fabSwitch.setChecked(true);
        }else if(fabVisibleValue.equals("no")){
            fabSwitch.setChecked(false);
        }

        // The missing-key branch writes "no" at once, so later reads, including the one near the
        // end of onCreate, find a stored value.
        if(darkModeOnValue == "NULL") {
            Log.e("BSDK", "tuti1");
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("isDarkModeOn", "no");
            editor.apply();
            darkModeOnValue = "no";
            darkModeSwitch.setChecked(false);
        }else if(darkModeOnValue.equals("yes")){
            darkModeSwitch.setChecked(true);
        }else if(darkModeOnValue.equals("no")){
            darkModeSwitch.setChecked(false);
        }

        // A missing contrast is seeded with 100. The slider listeners are attached only further
        // down, so setProgress here reaches no listener, and the field and label are set by hand.
        if(contrastValue.equals("NULL")){
            Log.e("BSDK", "tuti1");
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("contrast", "100");
            editor.apply();
            contrastValue = "no";
            contrastSeekBar.setProgress(100);
            contrast = 100;
            contrastLabel.setText(""+contrast);
        }else{
            // Integer.parseInt throws NumberFormatException for a stored string that is not a
            // whole number, and nothing in onCreate catches it.
            contrast = Integer.parseInt(contrastValue);
            contrastSeekBar.setProgress(contrast);
            contrastLabel.setText(""+contrast);
        }

        // Saturation and brightness follow the contrast pattern, each with a default of 100.
        if(saturationValue.equals("NULL")){
            Log.e("BSDK", "tuti1");
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("saturation", "100");
            editor.apply();
            saturationValue = "no";
            saturationSeekBar.setProgress(100);
            saturation = 100;
            saturationLabel.setText(""+saturation);
        }else{
            saturation = Integer.parseInt(saturationValue);
            saturationSeekBar.setProgress(saturation);
            saturationLabel.setText(""+saturation);
        }

        if(brightnessValue.equals("NULL")){
            Log.e("BSDK", "tuti1");
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("brightness", "100");
            editor.apply();
            brightnessValue = "no";
            brightnessSeekBar.setProgress(100);
            brightness = 100;
            brightnessLabel.setText(""+brightness);
        }else{
            brightness = Integer.parseInt(brightnessValue);
            brightnessSeekBar.setProgress(brightness);
            brightnessLabel.setText(""+brightness);
        }

        // Grayscale defaults to 0, not 100: in a CSS filter, saturate(100%), brightness(100%),
        // contrast(100%) and grayscale(0%) each leave the page unchanged, so the four defaults are
        // a neutral start.
        if(grayscaleValue.equals("NULL")){
            Log.e("BSDK", "tuti1");
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("grayscale", "0");
            editor.apply();
            grayscaleValue = "no";
            grayscaleSeekBar.setProgress(0);
            grayscale = 0;
            grayscaleValueText.setText(""+grayscale);
        }else{
            grayscale = Integer.parseInt(grayscaleValue);
            grayscaleSeekBar.setProgress(grayscale);
            grayscaleValueText.setText(""+grayscale);
        }

        // Apply recolors this screen for the chosen theme and rebuilds the filter script from the
        // slider values. It then saves everything through one editor.
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declared without a value; both branches below assign it, which Java requires
                // before the shared puts after the if.
                SharedPreferences.Editor editor;
                // Dark theme: black background and white text on this screen, with the chosen
                // state kept in darkModeOnValue for the save.
                if (darkModeSwitch.isChecked()){
                    scrollView.setBackgroundColor(Color.parseColor("#000000"));
                    settingLabel1.setTextColor(Color.parseColor("#FFFFFF"));
                    hintText1.setTextColor(Color.parseColor("#FFFFFF"));
                    contrastLabel.setTextColor(Color.parseColor("#FFFFFF"));
                    hintText2.setTextColor(Color.parseColor("#FFFFFF"));
                    saturationLabel.setTextColor(Color.parseColor("#FFFFFF"));
                    hintText3.setTextColor(Color.parseColor("#FFFFFF"));
                    brightnessLabel.setTextColor(Color.parseColor("#FFFFFF"));
                    hintText4.setTextColor(Color.parseColor("#FFFFFF"));
                    grayscaleValueText.setTextColor(Color.parseColor("#FFFFFF"));
                    hintText5.setTextColor(Color.parseColor("#FFFFFF"));
                    fabHintText.setTextColor(Color.parseColor("#FFFFFF"));
                    darkModeOnValue = "yes";

                    // The script assigns a CSS rule for html to a JavaScript string. The rule uses
                    // a filter chain made of the four field values as percentages, followed by
                    // invert(100%) and hue-rotate(0deg). With saturation 80, grayscale 0,
                    // brightness 90 and contrast 100, the chain reads saturate(80%) grayscale(0%)
                    // brightness(90%) contrast(100%) invert(100%) hue-rotate(0deg).
                    darkModeJs = "javascript:var css = 'html {-webkit-filter: saturate("; //Color Saturation: saturate(50%), saturate(400%), etc
                    darkModeJs = darkModeJs + Integer.toString(saturation);
                    darkModeJs = darkModeJs + "%) grayscale(";                 //Grayscale: grayscale(40%), grayscale(90%), etc
                    darkModeJs = darkModeJs + Integer.toString(grayscale);
                    darkModeJs = darkModeJs + "%) brightness(";                //Brightness: brightness(50%), brightness(80%), etc
                    darkModeJs = darkModeJs + Integer.toString(brightness);
                    darkModeJs = darkModeJs + "%) contrast(";                  //Contrast: contrast(20%), contrast(100%), etc
                    darkModeJs = darkModeJs + Integer.toString(contrast);
                    darkModeJs = darkModeJs + "%) invert(100%) hue-rotate(0deg); ";
                    // The same chain is repeated under the -moz-, -o- and -ms- prefixed filter
                    // properties, each built from the same four fields. A change to the chain has
                    // to be made in all four runs, and in all three places the script is built.
                    darkModeJs = darkModeJs + " -moz-filter: saturate(";               //Color Saturation: saturate(50%), saturate(400%), etc
                    darkModeJs = darkModeJs + Integer.toString(saturation);
                    darkModeJs = darkModeJs + "%) grayscale(";                 //Grayscale: grayscale(40%), grayscale(90%), etc
                    darkModeJs = darkModeJs + Integer.toString(grayscale);
                    darkModeJs = darkModeJs + "%) brightness(";                //Brightness: brightness(50%), brightness(80%), etc
                    darkModeJs = darkModeJs + Integer.toString(brightness);
                    darkModeJs = darkModeJs + "%) contrast(";                  //Contrast: contrast(20%), contrast(100%), etc
                    darkModeJs = darkModeJs + Integer.toString(contrast);
                    darkModeJs = darkModeJs + "%) invert(100%) hue-rotate(0deg); ";
                    darkModeJs = darkModeJs + " -o-filter: saturate(";                 //Color Saturation: saturate(50%), saturate(400%), etc
                    darkModeJs = darkModeJs + Integer.toString(saturation);
                    darkModeJs = darkModeJs + "%) grayscale(";                 //Grayscale: grayscale(40%), grayscale(90%), etc
                    darkModeJs = darkModeJs + Integer.toString(grayscale);
                    darkModeJs = darkModeJs + "%) brightness(";                //Brightness: brightness(50%), brightness(80%), etc
                    darkModeJs = darkModeJs + Integer.toString(brightness);
                    darkModeJs = darkModeJs + "%) contrast(";                  //Contrast: contrast(20%), contrast(100%), etc
                    darkModeJs = darkModeJs + Integer.toString(contrast);
                    darkModeJs = darkModeJs + "%) invert(100%) hue-rotate(0deg); ";
                    darkModeJs = darkModeJs + " -ms-filter: saturate(";                //Color Saturation: saturate(50%), saturate(400%), etc
                    darkModeJs = darkModeJs + Integer.toString(saturation);
                    darkModeJs = darkModeJs + "%) grayscale(";                 //Grayscale: grayscale(40%), grayscale(90%), etc
                    darkModeJs = darkModeJs + Integer.toString(grayscale);
                    darkModeJs = darkModeJs + "%) brightness(";                //Brightness: brightness(50%), brightness(80%), etc
                    darkModeJs = darkModeJs + Integer.toString(brightness);
                    darkModeJs = darkModeJs + "%) contrast(";                  //Contrast: contrast(20%), contrast(100%), etc
                    darkModeJs = darkModeJs + Integer.toString(contrast);
                    // This piece closes the html rule and the single-quoted string. Only integers
                    // are spliced in, so no value can contain a quote.
                    darkModeJs = darkModeJs + "%) invert(100%) hue-rotate(0deg); }';";
                    // The rest of the script creates a style element holding the css text and
                    // appends it to the document head. When style.styleSheet exists, the text goes
                    // in through cssText; otherwise it is added as a text node.
                    darkModeJs = darkModeJs + "head = document.getElementsByTagName('head')[0];";
                    darkModeJs = darkModeJs + "style = document.createElement('style');";
                    darkModeJs = darkModeJs + "style.type = 'text/css';";
                    darkModeJs = darkModeJs + "if (style.styleSheet)";
                    darkModeJs = darkModeJs + "{style.styleSheet.cssText = css;}";
                    darkModeJs = darkModeJs + " else {style.appendChild(document.createTextNode(css));}";
                    darkModeJs = darkModeJs + "head.appendChild(style);";

                    // The whole script is logged at error level under the tag BSDK.
                    Log.e("BSDK", darkModeJs);

                    // A fresh editor gathers all keys, and nothing is written until apply at the
                    // end of onClick.
                    editor = prefs.edit();
                    // The FAB switch is stored as "yes" or "no", the two values onCreate
                    // recognizes.
                    if(fabSwitch.isChecked()){
                        editor.putString("isFABVisible", "yes");
                    }else{
                        editor.putString("isFABVisible", "no");
                    }
                    editor.putString("isDarkModeOn", darkModeOnValue);
                    // contrast is stored inside each branch, while the other three slider values
                    // are stored after the if.
                    editor.putString("contrast", String.valueOf(contrast));
                }else{
                    // Light theme: white background and black text. The script below is the same
                    // text the dark branch builds, since it depends only on the four slider
                    // fields. The branches differ only in the colors and in the stored
                    // isDarkModeOn.
                    darkModeOnValue = "no";
                    scrollView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    settingLabel1.setTextColor(Color.parseColor("#000000"));
                    hintText1.setTextColor(Color.parseColor("#000000"));
                    contrastLabel.setTextColor(Color.parseColor("#000000"));
                    hintText2.setTextColor(Color.parseColor("#000000"));
                    saturationLabel.setTextColor(Color.parseColor("#000000"));
                    hintText3.setTextColor(Color.parseColor("#000000"));
                    brightnessLabel.setTextColor(Color.parseColor("#000000"));
                    hintText4.setTextColor(Color.parseColor("#000000"));
                    grayscaleValueText.setTextColor(Color.parseColor("#000000"));
                    hintText5.setTextColor(Color.parseColor("#000000"));
                    fabHintText.setTextColor(Color.parseColor("#000000"));

                    // With every slider at its default, this chain reads saturate(100%)
                    // grayscale(0%) brightness(100%) contrast(100%) invert(100%) hue-rotate(0deg).
                    darkModeJs = "javascript:var css = 'html {-webkit-filter: saturate("; //Color Saturation: saturate(50%), saturate(400%), etc
                    darkModeJs = darkModeJs + Integer.toString(saturation);
                    darkModeJs = darkModeJs + "%) grayscale(";                 //Grayscale: grayscale(40%), grayscale(90%), etc
                    darkModeJs = darkModeJs + Integer.toString(grayscale);
                    darkModeJs = darkModeJs + "%) brightness(";                //Brightness: brightness(50%), brightness(80%), etc
                    darkModeJs = darkModeJs + Integer.toString(brightness);
                    darkModeJs = darkModeJs + "%) contrast(";                  //Contrast: contrast(20%), contrast(100%), etc
                    darkModeJs = darkModeJs + Integer.toString(contrast);
                    darkModeJs = darkModeJs + "%) invert(100%) hue-rotate(0deg); ";
                    darkModeJs = darkModeJs + " -moz-filter: saturate(";               //Color Saturation: saturate(50%), saturate(400%), etc
                    darkModeJs = darkModeJs + Integer.toString(saturation);
                    darkModeJs = darkModeJs + "%) grayscale(";                 //Grayscale: grayscale(40%), grayscale(90%), etc
                    darkModeJs = darkModeJs + Integer.toString(grayscale);
                    darkModeJs = darkModeJs + "%) brightness(";                //Brightness: brightness(50%), brightness(80%), etc
                    darkModeJs = darkModeJs + Integer.toString(brightness);
                    darkModeJs = darkModeJs + "%) contrast(";                  //Contrast: contrast(20%), contrast(100%), etc
                    darkModeJs = darkModeJs + Integer.toString(contrast);
                    darkModeJs = darkModeJs + "%) invert(100%) hue-rotate(0deg); ";
                    darkModeJs = darkModeJs + " -o-filter: saturate(";                 //Color Saturation: saturate(50%), saturate(400%), etc
                    darkModeJs = darkModeJs + Integer.toString(saturation);
                    darkModeJs = darkModeJs + "%) grayscale(";                 //Grayscale: grayscale(40%), grayscale(90%), etc
                    darkModeJs = darkModeJs + Integer.toString(grayscale);
                    darkModeJs = darkModeJs + "%) brightness(";                //Brightness: brightness(50%), brightness(80%), etc
                    darkModeJs = darkModeJs + Integer.toString(brightness);
                    darkModeJs = darkModeJs + "%) contrast(";                  //Contrast: contrast(20%), contrast(100%), etc
                    darkModeJs = darkModeJs + Integer.toString(contrast);
                    darkModeJs = darkModeJs + "%) invert(100%) hue-rotate(0deg); ";
                    darkModeJs = darkModeJs + " -ms-filter: saturate(";                //Color Saturation: saturate(50%), saturate(400%), etc
                    darkModeJs = darkModeJs + Integer.toString(saturation);
                    darkModeJs = darkModeJs + "%) grayscale(";                 //Grayscale: grayscale(40%), grayscale(90%), etc
                    darkModeJs = darkModeJs + Integer.toString(grayscale);
                    darkModeJs = darkModeJs + "%) brightness(";                //Brightness: brightness(50%), brightness(80%), etc
                    darkModeJs = darkModeJs + Integer.toString(brightness);
                    darkModeJs = darkModeJs + "%) contrast(";                  //Contrast: contrast(20%), contrast(100%), etc
                    darkModeJs = darkModeJs + Integer.toString(contrast);
                    darkModeJs = darkModeJs + "%) invert(100%) hue-rotate(0deg); }';";
                    darkModeJs = darkModeJs + "head = document.getElementsByTagName('head')[0];";
                    darkModeJs = darkModeJs + "style = document.createElement('style');";
                    darkModeJs = darkModeJs + "style.type = 'text/css';";
                    darkModeJs = darkModeJs + "if (style.styleSheet)";
                    darkModeJs = darkModeJs + "{style.styleSheet.cssText = css;}";
                    darkModeJs = darkModeJs + " else {style.appendChild(document.createTextNode(css));}";
                    darkModeJs = darkModeJs + "head.appendChild(style);";

                    Log.e("BSDK", darkModeJs);

                    // These are the same keys as the dark branch, with darkModeOnValue now "no".
                    editor = prefs.edit();
                    if(fabSwitch.isChecked()){
                        editor.putString("isFABVisible", "yes");
                    }else{
                        editor.putString("isFABVisible", "no");
                    }
                    editor.putString("isDarkModeOn", darkModeOnValue);
                    editor.putString("contrast", String.valueOf(contrast));
                }

                // Shared by both branches. Each value is written as a decimal string, so 85
                // becomes "85", which onCreate later reads back with parseInt.
                editor.putString("saturation", String.valueOf(saturation));
                editor.putString("brightness", String.valueOf(brightness));
                editor.putString("grayscale", String.valueOf(grayscale));
                editor.putString("darkModeJS", darkModeJs);
                // Apply and Reset both set this to "true"; nothing in this class reads it.
                editor.putString("returnFromAdvancedSettings", "true");
                // apply updates the in-memory preferences at once and writes to disk in the
                // background, with all keys of this editor going in together.
                editor.apply();

                Toast.makeText(getApplicationContext(), "Settings applied successfully!", Toast.LENGTH_LONG).show();
            }
        });

        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset ignores the current switches and sliders: it forces the light theme, the
                // neutral filter values and the FAB off.
                darkModeOnValue = "no";
                scrollView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                settingLabel1.setTextColor(Color.parseColor("#000000"));
                hintText1.setTextColor(Color.parseColor("#000000"));
                contrastLabel.setTextColor(Color.parseColor("#000000"));
                hintText2.setTextColor(Color.parseColor("#000000"));
                saturationLabel.setTextColor(Color.parseColor("#000000"));
                hintText3.setTextColor(Color.parseColor("#000000"));
                brightnessLabel.setTextColor(Color.parseColor("#000000"));
                hintText4.setTextColor(Color.parseColor("#000000"));
                grayscaleValueText.setTextColor(Color.parseColor("#000000"));
                hintText5.setTextColor(Color.parseColor("#000000"));
                fabHintText.setTextColor(Color.parseColor("#000000"));

                // The fields are set here because the script is built from them before the
                // setProgress calls below move the sliders back.
                contrast = 100;
                saturation = 100;
                brightness = 100;
                grayscale = 0;
                // Built from the values just set, so the stored script always holds saturate(100%)
                // grayscale(0%) brightness(100%) contrast(100%) invert(100%) hue-rotate(0deg) in
                // each of its four filter properties.
                darkModeJs = "javascript:var css = 'html {-webkit-filter: saturate("; //Color Saturation: saturate(50%), saturate(400%), etc
                darkModeJs = darkModeJs + Integer.toString(saturation);
                darkModeJs = darkModeJs + "%) grayscale(";                 //Grayscale: grayscale(40%), grayscale(90%), etc
                darkModeJs = darkModeJs + Integer.toString(grayscale);
                darkModeJs = darkModeJs + "%) brightness(";                //Brightness: brightness(50%), brightness(80%), etc
                darkModeJs = darkModeJs + Integer.toString(brightness);
                darkModeJs = darkModeJs + "%) contrast(";                  //Contrast: contrast(20%), contrast(100%), etc
                darkModeJs = darkModeJs + Integer.toString(contrast);
                darkModeJs = darkModeJs + "%) invert(100%) hue-rotate(0deg); ";
                darkModeJs = darkModeJs + " -moz-filter: saturate(";               //Color Saturation: saturate(50%), saturate(400%), etc
                darkModeJs = darkModeJs + Integer.toString(saturation);
                darkModeJs = darkModeJs + "%) grayscale(";                 //Grayscale: grayscale(40%), grayscale(90%), etc
                darkModeJs = darkModeJs + Integer.toString(grayscale);
                darkModeJs = darkModeJs + "%) brightness(";                //Brightness: brightness(50%), brightness(80%), etc
                darkModeJs = darkModeJs + Integer.toString(brightness);
                darkModeJs = darkModeJs + "%) contrast(";                  //Contrast: contrast(20%), contrast(100%), etc
                darkModeJs = darkModeJs + Integer.toString(contrast);
                darkModeJs = darkModeJs + "%) invert(100%) hue-rotate(0deg); ";
                darkModeJs = darkModeJs + " -o-filter: saturate(";                 //Color Saturation: saturate(50%), saturate(400%), etc
                darkModeJs = darkModeJs + Integer.toString(saturation);
                darkModeJs = darkModeJs + "%) grayscale(";                 //Grayscale: grayscale(40%), grayscale(90%), etc
                darkModeJs = darkModeJs + Integer.toString(grayscale);
                darkModeJs = darkModeJs + "%) brightness(";                //Brightness: brightness(50%), brightness(80%), etc
                darkModeJs = darkModeJs + Integer.toString(brightness);
                darkModeJs = darkModeJs + "%) contrast(";                  //Contrast: contrast(20%), contrast(100%), etc
                darkModeJs = darkModeJs + Integer.toString(contrast);
                darkModeJs = darkModeJs + "%) invert(100%) hue-rotate(0deg); ";
                darkModeJs = darkModeJs + " -ms-filter: saturate(";                //Color Saturation: saturate(50%), saturate(400%), etc
                darkModeJs = darkModeJs + Integer.toString(saturation);
                darkModeJs = darkModeJs + "%) grayscale(";                 //Grayscale: grayscale(40%), grayscale(90%), etc
                darkModeJs = darkModeJs + Integer.toString(grayscale);
                darkModeJs = darkModeJs + "%) brightness(";                //Brightness: brightness(50%), brightness(80%), etc
                darkModeJs = darkModeJs + Integer.toString(brightness);
                darkModeJs = darkModeJs + "%) contrast(";                  //Contrast: contrast(20%), contrast(100%), etc
                darkModeJs = darkModeJs + Integer.toString(contrast);
                darkModeJs = darkModeJs + "%) invert(100%) hue-rotate(0deg); }';";
                darkModeJs = darkModeJs + "head = document.getElementsByTagName('head')[0];";
                darkModeJs = darkModeJs + "style = document.createElement('style');";
                darkModeJs = darkModeJs + "style.type = 'text/css';";
                darkModeJs = darkModeJs + "if (style.styleSheet)";
                darkModeJs = darkModeJs + "{style.styleSheet.cssText = css;}";
                darkModeJs = darkModeJs + " else {style.appendChild(document.createTextNode(css));}";
                darkModeJs = darkModeJs + "head.appendChild(style);";

                Log.e("BSDK", darkModeJs);

                // Stored before the views are reset, so the saved state does not depend on side
                // effects of the slider listeners.
                SharedPreferences.Editor editor = prefs.edit();

                editor.putString("isFABVisible", "no");
                editor.putString("isDarkModeOn", darkModeOnValue);
                editor.putString("contrast", String.valueOf(contrast));
                editor.putString("saturation", String.valueOf(saturation));
                editor.putString("brightness", String.valueOf(brightness));
                editor.putString("grayscale", String.valueOf(grayscale));
                editor.putString("darkModeJS", darkModeJs);
                editor.putString("returnFromAdvancedSettings", "true");
                editor.apply();
                // The switches have no listeners, so turning them off only changes what the next
                // Apply reads.
                darkModeSwitch.setChecked(false);
                fabSwitch.setChecked(false);

                // These setProgress calls reach the slider listeners, which write the same
                // defaults into the fields. If a slider already sits at its default, no listener
                // call happens and its label keeps the value it already shows.
                contrastSeekBar.setProgress(100);
                contrastLabel.setText("100");

                saturationSeekBar.setProgress(100);
                saturationLabel.setText("100");

                brightnessSeekBar.setProgress(100);
                brightnessLabel.setText("100");

                grayscaleSeekBar.setProgress(0);
                grayscaleValueText.setText("0");

                Toast.makeText(getApplicationContext(), "Settings reset successfully!", Toast.LENGTH_LONG).show();
            }
        });

        // Every progress change, by touch, keyboard or accessibility, goes to both the label and
        // the field. All four slider listeners follow this pattern.
        contrastSeekBar.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        contrastLabel.setText(""+progress);
                        // This field feeds contrast(n%) in every filter chain the next Apply
                        // builds. 100 leaves the page unchanged, and lower values flatten it
                        // toward gray.
                        contrast = progress;
                    }

                    // Required by the listener interface. Nothing is needed at touch start or end,
                    // because each step has already gone through onProgressChanged.
                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });

        saturationSeekBar.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        saturationLabel.setText(""+progress);
                        // This field feeds saturate(n%): 100 leaves colors as they are, and 0
                        // removes all color.
                        saturation = progress;
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });

        brightnessSeekBar.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        brightnessLabel.setText(""+progress);
                        // This field feeds brightness(n%): 100 leaves the page unchanged, and
                        // lower values darken it before the invert step in the chain.
                        brightness = progress;
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });

        grayscaleSeekBar.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        grayscaleValueText.setText(""+progress);
                        // This field feeds grayscale(n%): 0 keeps full color, and 100 removes all
                        // of it.
                        grayscale = progress;
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });

        // Apply the stored theme to this screen
        String isDarkModeOn = prefs.getString("isDarkModeOn", "NULL");
        if(isDarkModeOn == "NULL") {
            Log.e("BSDK", "tuti1");
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("isDarkModeOn", "no");
            editor.apply();
            isDarkModeOn = "no";
        }
        // Writes back the value it just read, then paints the light theme. A value other than
        // "yes" or "no" leaves the layout's own colors.
        if(isDarkModeOn.equals("no")){
            Log.e("BSDK", "tuti2");
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("isDarkModeOn", "no");
            editor.apply();
            scrollView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            settingLabel1.setTextColor(Color.parseColor("#000000"));
            hintText1.setTextColor(Color.parseColor("#000000"));
            contrastLabel.setTextColor(Color.parseColor("#000000"));
            hintText2.setTextColor(Color.parseColor("#000000"));
            saturationLabel.setTextColor(Color.parseColor("#000000"));
            hintText3.setTextColor(Color.parseColor("#000000"));
            brightnessLabel.setTextColor(Color.parseColor("#000000"));
            hintText4.setTextColor(Color.parseColor("#000000"));
            grayscaleValueText.setTextColor(Color.parseColor("#000000"));
            hintText5.setTextColor(Color.parseColor("#000000"));
            fabHintText.setTextColor(Color.parseColor("#000000"));
        }else if(isDarkModeOn.equals("yes")){
            // Dark theme, matching what Apply paints when the switch is on.
            Log.e("BSDK", "tuti3");
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("isDarkModeOn", "yes");
            editor.apply();
            scrollView.setBackgroundColor(Color.parseColor("#000000"));
            settingLabel1.setTextColor(Color.parseColor("#FFFFFF"));
            hintText1.setTextColor(Color.parseColor("#FFFFFF"));
            contrastLabel.setTextColor(Color.parseColor("#FFFFFF"));
            hintText2.setTextColor(Color.parseColor("#FFFFFF"));
            saturationLabel.setTextColor(Color.parseColor("#FFFFFF"));
            hintText3.setTextColor(Color.parseColor("#FFFFFF"));
            brightnessLabel.setTextColor(Color.parseColor("#FFFFFF"));
            hintText4.setTextColor(Color.parseColor("#FFFFFF"));
            grayscaleValueText.setTextColor(Color.parseColor("#FFFFFF"));
            hintText5.setTextColor(Color.parseColor("#FFFFFF"));
            fabHintText.setTextColor(Color.parseColor("#FFFFFF"));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow closes this screen and returns to whichever screen opened it; any other
        // item goes to the superclass.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
