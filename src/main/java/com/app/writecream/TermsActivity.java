/*
 * Shows a fixed text screen with a toolbar and an up arrow, and colors it from the isDarkModeOn
 * value kept in "MyPref". The layout and title come from two overridable methods that onCreate
 * calls before anything else, so a subclass can reuse this whole setup for another text.
 */
package com.app.writecream;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class TermsActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // contentLayout must name a layout holding toolbar, ScrollView01 and textview1, since
        // those ids are used without null checks.
        setContentView(contentLayout());
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(screenTitle());

        Window window = this.getWindow();
        // clear FLAG_TRANSLUCENT_STATUS flag:
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // finally change the color
        window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ScrollView scrollView = findViewById(R.id.ScrollView01);
        TextView lblTermsOfService = findViewById(R.id.textview1);

        SharedPreferences prefs = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        String isDarkModeOn = prefs.getString("isDarkModeOn", "NULL");

        // Only reads the key: "yes" gives a black background and white text, "no" or a missing key
        // gives the reverse, and any other value keeps the layout colors.
        if(isDarkModeOn.equals("yes")){
            scrollView.setBackgroundColor(Color.parseColor("#000000"));
            lblTermsOfService.setTextColor(Color.parseColor("#FFFFFF"));
        }else if(isDarkModeOn.equals("no") || isDarkModeOn.equals("NULL")){
            scrollView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            lblTermsOfService.setTextColor(Color.parseColor("#000000"));
        }
    }

    /**
     * The layout and the title of this screen. PrivacyActivity shows its own text the same way.
     */
    protected int contentLayout() {
        return R.layout.app_bar_terms;
    }

    /**
     * Called once, from onCreate, for the toolbar title.
     */
    protected String screenTitle() {
        return "Terms of Service";
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow finishes this screen.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
