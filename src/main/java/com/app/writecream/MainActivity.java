/*
 * Wraps the web app in a WebView, with a navigation drawer, a floating button that toggles a dark
 * mode, and handling for file and document downloads. onCreate builds the views and calls
 * setupWebView, which checks the network, configures the WebView and installs the clients that run
 * on each page start and finish. The dark or light choice lives in the MyPref preferences under
 * isDarkModeOn as "yes", "no" or the default "NULL". Every path that applies it pairs a JavaScript
 * CSS filter injected into the page with applyDarkTheme or applyLightTheme for the native drawer
 * and button. Text documents arrive as data: URLs and are written straight to Downloads before
 * Android R; from R on, the text waits in pendingDocumentText until the user picks a location and
 * onActivityResult writes it.
 */
package com.app.writecream;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import support.web.js.JsBridge;
import support.web.js.ScriptHelper;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;

import org.json.JSONObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URLDecoder;
import java.text.DateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Also serves as the drawer's item listener, which is why onCreate can pass this to
 * setNavigationItemSelectedListener.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    public static final int DEFAULT_INDEX = 0;
    public WebView webView;
    public Button retryButton;
    public TextView statusText;
    public DrawerLayout drawerLayout;
    public FloatingActionButton fab;
    /**
     * Set by the first back press when the WebView has no history and cleared again by a timer
     * 2000 ms later; a second press inside that window finishes the activity.
     */
    public boolean backPressedOnce = false;
    /**
     * The three filter levels in percent are read only while lightModeJS and darkModeJS are built
     * during construction, so changing them afterwards does not change either script.
     */
    public int contrast = 100;
    public int saturation = 100;
    public int brightness = 100;
    /**
     * Field initializers run in declaration order, so contrast, saturation and brightness are
     * already 100 here and the filter reads saturate(100%) grayscale(0%) brightness(100%)
     * contrast(100%) invert(0%). The script appends a new style element to head on every load, so
     * each switch adds one more rule that overrides the earlier ones.
     */
    public String lightModeJS = "javascript:var css = 'html {-webkit-filter: saturate(" + Integer.toString(saturation) + "%) grayscale(" + Integer.toString(0) + "%) brightness(" + Integer.toString(brightness) + "%) contrast(" + Integer.toString(contrast) + "%) invert(0%) hue-rotate(0deg);  -moz-filter: saturate(" + Integer.toString(saturation) + "%) grayscale(" + Integer.toString(0) + "%) brightness(" + Integer.toString(brightness) + "%) contrast(" + Integer.toString(contrast) + "%) invert(0%) hue-rotate(0deg);  -o-filter: saturate(" + Integer.toString(saturation) + "%) grayscale(" + Integer.toString(0) + "%) brightness(" + Integer.toString(brightness) + "%) contrast(" + Integer.toString(contrast) + "%) invert(0%) hue-rotate(0deg);  -ms-filter: saturate(" + Integer.toString(saturation) + "%) grayscale(" + Integer.toString(0) + "%) brightness(" + Integer.toString(brightness) + "%) contrast(" + Integer.toString(contrast) + "%) invert(0%) hue-rotate(0deg); }';head = document.getElementsByTagName('head')[0];style = document.createElement('style');style.type = 'text/css';if (style.styleSheet){style.styleSheet.cssText = css;} else {style.appendChild(document.createTextNode(css));}head.appendChild(style);";
    /**
     * Same script as lightModeJS except that invert(100%) flips every page color. Callers first
     * look for a "darkModeJS" string in MyPref and fall back to this field, so a stored script
     * replaces it; lightModeJS is never read from preferences.
     */
    public String darkModeJS = "javascript:var css = 'html {-webkit-filter: saturate(" + Integer.toString(saturation) + "%) grayscale(" + Integer.toString(0) +
            "%) brightness(" + Integer.toString(brightness) + "%) contrast(" + Integer.toString(contrast) +
            "%) invert(100%) hue-rotate(0deg);  -moz-filter: saturate(" + Integer.toString(saturation) +
            "%) grayscale(" + Integer.toString(0) + "%) brightness(" + Integer.toString(brightness) +
            "%) contrast(" + Integer.toString(contrast) + "%) invert(100%) hue-rotate(0deg);  -o-filter: saturate(" +
            Integer.toString(saturation) + "%) grayscale(" + Integer.toString(0) + "%) brightness(" +
            Integer.toString(brightness) + "%) contrast(" + Integer.toString(contrast) + "%) invert(100%) hue-rotate(0deg);  -ms-filter: saturate(" +
            Integer.toString(saturation) + "%) grayscale(" + Integer.toString(0) + "%) brightness(" +
            Integer.toString(brightness) + "%) contrast(" + Integer.toString(contrast) + "%) invert(100%) hue-rotate(0deg); }';head = document.getElementsByTagName('head')[0];style = document.createElement('style');style.type = 'text/css';if (style.styleSheet){style.styleSheet.cssText = css;} else {style.appendChild(document.createTextNode(css));}head.appendChild(style);";
    public RelativeLayout preloaderOverlay;
    /**
     * Decoded text of the last data: download; on Android R and above it must survive until
     * onActivityResult writes it to the location the user chose.
     */
    public String pendingDocumentText = "";

    /**
     * Finds the views, restores the FAB visibility, starts the WebView through setupWebView, then
     * wires the drawer, the retry button and the FAB. isFABVisible is read as "yes" or "no", and
     * any other stored value leaves the FAB as the layout defines it.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        preloaderOverlay = findViewById(R.id.preloaderOverlay);
        webView = findViewById(R.id.webview);
        statusText = findViewById(R.id.textview);
        retryButton = findViewById(R.id.retrybtn);
        fab = findViewById(R.id.fab);
        SharedPreferences prefs = this.getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        String isFABVisible = prefs.getString("isFABVisible", "no");
        if (isFABVisible.equals("yes")) {
            fab.setVisibility(View.VISIBLE);
        } else if (isFABVisible.equals("no")) {
            fab.setVisibility(View.GONE);
        }
        // Runs before the drawer is wired; when offline it only shows the status text and enables
        // retryButton, which calls setupWebView again later.
        setupWebView();

        //ask the client proper permissions
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_DENIED) {
            // Only requested on API 23 and up and only while denied; request code 1 here goes to
            // the permission callback, separate from the document request in onActivityResult that
            // also uses 1.
            Log.d("permission", "permission denied to WRITE_EXTERNAL_STORAGE - requesting it");
            String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE"};
            requestPermissions(permissions, 1);
        }


        drawerLayout = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        // A null tint keeps the menu icons in their own colors until applyDarkTheme or
        // applyLightTheme sets a single tint.
        navigationView.setItemIconTintList(null);
        navigationView.setNavigationItemSelectedListener(this);
        navigationView.bringToFront();

        retryButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setupWebView();
            }
        });

        // Each tap flips the stored choice and applies it at once both in the page and in the
        // native views.
        fab.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ApplySharedPref")
            @Override
            public void onClick(View view) {

                Log.e("BSDK", "tuti0");

                // getString returns the passed default when the key was never written, so "NULL"
                // means no choice has been stored yet.
                String isDarkModeOn = prefs.getString("isDarkModeOn", "NULL");

                // With no stored choice, "no" is written and the light theme applied first;
                // isDarkModeOn then becomes "no", so the same first tap falls through to the
                // branch below and turns dark mode on.
                if (isDarkModeOn == "NULL") {
                    Log.e("BSDK", "tuti1");
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("isDarkModeOn", "no");
                    editor.apply();
                    applyLightTheme();
                    isDarkModeOn = "no";
                }

                // Trace: stored "no" leads to "yes" being saved, the Snackbar shown for 5000 ms,
                // the dark filter injected and the drawer turned black; the next tap finds "yes"
                // and reverses all of it.
                if (isDarkModeOn.equals("no")) {
                    Log.e("BSDK", "tuti2");
                    Snackbar bar = Snackbar.make(view, "Dark mode on", Snackbar.LENGTH_LONG);
                    bar.setDuration(5000);
                    bar.show();
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("isDarkModeOn", "yes");
                    editor.apply();
                    // A darkModeJS stored in preferences wins over the built-in field string.
                    String darkMode = prefs.getString("darkModeJS", darkModeJS);
                    webView.loadUrl(darkMode);
                    applyDarkTheme();
                } else if (isDarkModeOn.equals("yes")) {
                    Log.e("BSDK", "tuti3");
                    Snackbar bar = Snackbar.make(view, "Light mode on", Snackbar.LENGTH_LONG);
                    bar.setDuration(3000);
                    bar.show();
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("isDarkModeOn", "no");
                    editor.apply();
                    // lightModeJS comes from the field alone, with no preferences override.
                    webView.loadUrl(lightModeJS);
                    applyLightTheme();
                }
            }
        });
    }

    /**
     * Only configures and loads when a network is active or connecting; otherwise it shows the
     * offline message and leaves the WebView untouched. On success it registers the JS bridge, the
     * clients and the download listener, loads the signup page and hides the retry controls.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public final void setupWebView() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // A null active network, as in airplane mode, counts as offline.
        boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
        if (isConnected) {
            final WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setAllowFileAccess(true);
            webSettings.setAppCacheEnabled(true);
            // LOAD_NO_CACHE makes every load come from the network rather than from the cache.
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            webSettings.setSupportZoom(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setDefaultTextEncodingName("utf-8");

            webSettings.setLoadsImagesAutomatically(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setAllowFileAccess(true);
            webSettings.setAllowContentAccess(true);
            // File and content access stay on for the page itself, but scripts from file: URLs get
            // no access to other files or origins.
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);

            webSettings.setBuiltInZoomControls(false);
            // The later setSupportZoom(false) overrides the earlier true, so pinch zoom stays
            // disabled with built-in controls off.
            webSettings.setSupportZoom(false);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            // This string replaces the whole default user agent rather than appending to it.
            webSettings.setUserAgentString("Android WebView");
            webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

            // Pages can call methods of JsBridge as window.MyInterfaceName; the credential script
            // injected in onPageFinished relies on this name.
            webView.addJavascriptInterface(new JsBridge(this), "MyInterfaceName");

            PassThroughWebViewClient passThroughWebViewClient = new PassThroughWebViewClient();
            webView.setWebViewClient(passThroughWebViewClient);

            VideoChromeClient videoChromeClient = new VideoChromeClient();
            webView.setWebChromeClient(videoChromeClient);


            // The client that handles page finish, page start and link routing; every hook below
            // reads the theme choice from MyPref again instead of caching it.
            webView.setWebViewClient(new WebViewClient() {
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // The overlay shown in onPageStarted stays up until this point, hiding the
                    // page while it loads and is filtered.
                    preloaderOverlay.setVisibility(View.GONE);

                    webView.requestFocus();
                    // A plain substring test on the whole URL, unlike the host test isOnHost used
                    // below; the injected script comes from ScriptHelper.modifyOnClick.
                    if (url.contains("penbrook")) {
                        webView.loadUrl(ScriptHelper.modifyOnClick());
                    }

                    // On signup and login pages of the site, a click listener on the submit button
                    // passes the email and password field values to
                    // MyInterfaceName.saveCredentials.
                    if (isOnHost(url, "penbrook.example") && (url.contains("signup") || url.contains("register") || url.contains("login") || url.contains("signin"))) {
                        webView.loadUrl("javascript:(function() { document.querySelector('.button.full-width.button-sliding-icon').addEventListener('click', function() {   var email = document.getElementById('emailaddress').value;   var password = document.getElementById('password').value;   MyInterfaceName.saveCredentials(email, password);});})()");
                    }

                    // Login pages are filled from savedEmail and savedPassword in MyPref; nothing
                    // is filled unless both are non-empty.
                    if (isOnHost(url, "penbrook.example") && (url.contains("login") || url.contains("signin"))) {
                        SharedPreferences preferences = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
                        String savedEmail = preferences.getString("savedEmail", "");
                        String savedPassword = preferences.getString("savedPassword", "");

                        if (!savedEmail.isEmpty() && !savedPassword.isEmpty()) {
                            // values are quoted as JS string literals so quotes in them cannot break the script
                            String scriptToChangeInputFields = "javascript:(function() { " +
                                    "document.getElementById('emailaddress').value = " + JSONObject.quote(savedEmail) + ";" +
                                    "document.getElementById('password').value = " + JSONObject.quote(savedPassword) + ";" +
                                    "})()";
                            webView.loadUrl(scriptToChangeInputFields);
                        }
                    }


                    // The image and art branches replace the theme reapply in the final else, so
                    // on those pages the dark filter comes only from onPageStarted. A URL
                    // containing both "image" and "art" takes the image branch because it is
                    // tested first.
                    if (url.contains("penbrook") && url.contains("image")) {
                        Log.e("BSDK", "image js injection running");
                        Log.e("BSDK", "Blob download in JSInterface");

                        // Script foo runs at once and then every 1000 ms for as long as the page
                        // stays loaded. For each of image_one to image_six that exists, every A
                        // among its sibling elements loses its onclick, gains a download attribute
                        // named after the id and points its href at that image's src, so a tap
                        // downloads the image itself.
                        String blobTry = "javascript: console.log('start');function foo() {" +
                                "if (document.getElementById('image_one') !== null) {" +
                                "console.log('zero start');var image_one = document.getElementById('image_one');var divParent = image_one.parentElement;const collection = divParent.children;console.log('zero start 2');console.log(collection.length);for (let i = 0; i < collection.length; i++) {console.log(collection[i].tagName);if(collection[i].tagName == 'A') {" +
                                "console.log('zero start 3');collection[i].removeAttribute('onclick');collection[i].setAttribute('download', 'image_one');collection[i].setAttribute('href', image_one.src);}" +
                                "}" +
                                "console.log('zero end');}" +
                                "if (document.getElementById('image_two') !== null) {" +
                                "console.log('one start');var image_two = document.getElementById('image_two');var divParent = image_two.parentElement;const collection = divParent.children;for (let i = 0; i < collection.length; i++) {" +
                                "if(collection[i].tagName == 'A') {" +
                                "console.log('one start 3');collection[i].removeAttribute('onclick');collection[i].setAttribute('download', 'image_two');collection[i].setAttribute('href', image_two.src);}" +
                                "}" +
                                "console.log('one end');}" +
                                "if (document.getElementById('image_three') !== null) {" +
                                "console.log('two start');var image_three = document.getElementById('image_three');var divParent = image_three.parentElement;const collection = divParent.children;for (let i = 0; i < collection.length; i++) {" +
                                "if(collection[i].tagName == 'A' ) {" +
                                "console.log('two start 3');collection[i].removeAttribute('onclick');collection[i].setAttribute('download', 'image_three');collection[i].setAttribute('href', image_three.src);}" +
                                "}" +
                                "console.log('two end');}" +
                                "if (document.getElementById('image_four') !== null) {" +
                                "console.log('three start');var image_four = document.getElementById('image_four');var divParent = image_four.parentElement;const collection = divParent.children;for (let i = 0; i < collection.length; i++) {" +
                                "if(collection[i].tagName == 'A') {" +
                                "console.log('three start 3');collection[i].removeAttribute('onclick');collection[i].setAttribute('download', 'image_four');collection[i].setAttribute('href', image_four.src);}" +
                                "}" +
                                "console.log('three end');}" +
                                "if (document.getElementById('image_five') !== null) {" +
                                "console.log('four start');var image_five = document.getElementById('image_five');var divParent = image_five.parentElement;const collection = divParent.children;for (let i = 0; i < collection.length; i++) {" +
                                "if(collection[i].tagName == 'A') {" +
                                "console.log('four start 3');collection[i].removeAttribute('onclick');collection[i].setAttribute('download', 'image_five');collection[i].setAttribute('href', image_five.src);}" +
                                "}" +
                                "console.log('four end');}" +
                                "if (document.getElementById('image_six') !== null) {" +
                                "console.log('five start');var image_six = document.getElementById('image_six');var divParent = image_six.parentElement;const collection = divParent.children;for (let i = 0; i < collection.length; i++) {" +
                                "if(collection[i].tagName == 'A' ) {" +
                                "console.log('five start 3');collection[i].removeAttribute('onclick');collection[i].setAttribute('download', 'image_six');collection[i].setAttribute('href', image_six.src);}" +
                                "}" +
                                "console.log('five end');}" +
                                "setTimeout(foo, 1000);" +
                                "}" +
                                "foo();" +
                                "console.log('end');";

                        webView.loadUrl(blobTry);

                    } else if (url.contains("penbrook") && url.contains("art")) {
                        Log.e("BSDK", "art js injection running");
                        Log.e("BSDK", "Blob download in JSInterface");

                        // Like the image script but only for image_one; the anchors are looked for
                        // in the children of the second child of the image's grandparent element,
                        // and collection[1] must exist there.
                        String blobTry = "javascript: console.log('start');function goo() {" +
                                "if (document.getElementById('image_one') !== null) {" +
                                "console.log('zero start');var image_one = document.getElementById('image_one');var image_one_parent_div = image_one.parentElement;var divParent = image_one_parent_div.parentElement;const collection = divParent.children;console.log('zero start 2');console.log(collection.length);const collectionTwo = collection[1].children;console.log('zero start 2');console.log(collectionTwo.length);for (let i = 0; i < collectionTwo.length; i++) {console.log(collectionTwo[i].tagName);if(collectionTwo[i].tagName == 'A') {console.log('zero start 3');collectionTwo[i].removeAttribute('onclick');collectionTwo[i].setAttribute('download', 'image_one');collectionTwo[i].setAttribute('href', image_one.src);}" +
                                "}" +
                                "console.log('zero end');}" +
                                "setTimeout(goo, 1000);" +
                                "}" +
                                "goo();" +
                                "console.log('end');";

                        webView.loadUrl(blobTry);
                    } else {
                        // Pages that match neither branch get the stored theme reapplied; a stored
                        // "NULL" applies neither theme.
                        SharedPreferences preferences = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
                        String isDarkModeOn = preferences.getString("isDarkModeOn", "NULL");
                        String darkModeJS = preferences.getString("darkModeJS", MainActivity.this.darkModeJS);
                        if (isDarkModeOn.equals("yes")) {
                            webView.loadUrl(darkModeJS);
                            applyDarkTheme();
                        } else if (isDarkModeOn.equals("no")) {
                            webView.loadUrl(lightModeJS);
                            applyLightTheme();
                        }
                    }
                }

                // Only the site and the cloudfront files that onPageStarted downloads open here, where
                // pages get MyInterfaceName; any other web page opens in the browser.
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Non-http schemes such as javascript:, data: and blob: never match, so they
                    // stay in the WebView where the download listener can see them.
                    if (url.startsWith("http") && !isOnHost(url, "penbrook.example") && !isOnHost(url, "cloudfront.net")) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        return true;
                    }
                    return false;
                }

                // Runs before each page draws: flushes cookies on the dashboard, hands cloudfront
                // files to DownloadManager, colors and shows the loading overlay, then injects the
                // theme filter.
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    // flush writes the WebView's cookies to persistent storage, so the session
                    // cookies present on reaching the dashboard outlive a process restart.
                    if (url.equals("https://app.penbrook.example/dashboard")) {
                        CookieManager.getInstance().flush();
                    }
                    // Any URL containing "cloudfront" is downloaded by DownloadManager with the
                    // WebView's cookies for it and saved as image/png, under a name guessed from
                    // the URL alone, in public Downloads. The WebView also goes on to load the
                    // page, since this hook does not cancel loading.
                    if (url.contains("cloudfront")) {
                        // File download
                        String cookies = CookieManager.getInstance().getCookie(url);
                        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
                                .setMimeType("image/png")
                                .addRequestHeader("cookie", cookies)
                                .addRequestHeader("User-Agent", "Android Webview")
                                .setDescription("Downloading file...")
                                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, URLUtil.guessFileName(url, null, null))
                                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
                                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                                .setAllowedOverMetered(true)
                                .setAllowedOverRoaming(true);

                        DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                        downloadManager.enqueue(request);
                        Toast.makeText(MainActivity.this, "Image saved in Internal Storage/Downloads", Toast.LENGTH_SHORT).show();
                    }
                    // The overlay takes the theme's background so a dark-mode user sees black, not
                    // white, while the page loads.
                    SharedPreferences preferences = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
                    String isDarkModeOn = preferences.getString("isDarkModeOn", "NULL");
                    if (isDarkModeOn.equals("yes")) {
                        preloaderOverlay.setBackgroundColor(Color.BLACK);
                    } else {
                        preloaderOverlay.setBackgroundColor(Color.WHITE);
                    }

                    preloaderOverlay.setVisibility(View.VISIBLE);
                    // The filter is injected here as well as in onPageFinished because either may
                    // run against a document that the other misses.
                    String darkModeJS = preferences.getString("darkModeJS", MainActivity.this.darkModeJS);
                    if (isDarkModeOn.equals("yes")) {
                        webView.loadUrl(darkModeJS);
                        applyDarkTheme();
                    } else if (isDarkModeOn.equals("no")) {
                        webView.loadUrl(lightModeJS);
                        applyLightTheme();
                    }
                }
            });

            // Start page is the signup form; loaded only on the connected path.
            String url = "https://app.penbrook.example/signup?swap_head=Get%20Started&ad_ref=Android&gr_pk=YOUR_GR_PK&gr_uid=YOUR_GR_UID";
            webView.loadUrl(url);

            Log.e("BSDK", "tuti10");

            // Applies the stored theme to the native views straight away; the page itself gets its
            // filter from the client hooks as it loads.
            SharedPreferences prefs = this.getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
            String isDarkModeOn = prefs.getString("isDarkModeOn", "NULL");
            Log.e("BSDK", isDarkModeOn);
            if (isDarkModeOn.equals("no")) {
                Log.e("BSDK", "tuti11");
                webView.loadUrl(lightModeJS);
                applyLightTheme();
            } else if (isDarkModeOn.equals("yes")) {
                Log.e("BSDK", "tuti12");
                String darkMode = prefs.getString("darkModeJS", darkModeJS);
                webView.loadUrl(darkMode);
                applyDarkTheme();
            }

            // Sorts downloads by URL scheme: blob: URLs are refused, data: URLs are decoded into a
            // text document, and anything else goes to DownloadManager.
            webView.setDownloadListener(new DownloadListener() {
                @Override
                public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {

                    // DownloadManager cannot fetch blob: URLs, so the user is only asked to tap
                    // again; a later tap can hit a link the polling script in onPageFinished has
                    // rewritten.
                    if (url.startsWith("blob")) {
                        Log.e("BSDK", "Blob download intercepted");
                        Toast.makeText(MainActivity.this, "Please wait for 5 seconds and try downloading the file again. It should work!", Toast.LENGTH_SHORT).show();
                    } else if (url.startsWith("data")) {
                        // The full data: URL, with the whole document text, is written to the log.
                        Log.e("BSDK", "GM");
                        Log.e("BSDK", url);
                        // Below Android R the text is written straight into public Downloads,
                        // which relies on the WRITE_EXTERNAL_STORAGE permission requested in
                        // onCreate.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                            // Slashes and colons that the locale's date may hold cannot stand in a file name.
                            String filename = "Article_Writer_" + DateFormat.getDateTimeInstance().format(new Date()).replaceAll("[/:]", "-") + ".txt";
                            // A % not followed by two hex digits becomes %25 and every + becomes
                            // %2B, so URLDecoder keeps both as written: "50% a+b" decodes back to
                            // "50% a+b" instead of failing on "% a" or turning + into a space.
                            String decodedUrl = url.replaceAll("%(?![0-9a-fA-F]{2})", "%25").replaceAll("\\+", "%2B");
                            try {
                                // The decode failure caught here is the unsupported-charset case,
                                // which never occurs for UTF-8.
                                pendingDocumentText = URLDecoder.decode(decodedUrl, "UTF-8");
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // Drops the data-URL header so that only the document body is saved.
                            pendingDocumentText = pendingDocumentText.replaceAll("data:text/plain;charset=UTF-8,", "");
                            // The file name holds the date and time down to the second, so two
                            // saves in the same second go to the same path and FileWriter
                            // overwrites the first.
                            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), filename);
                            try (FileWriter fileWriter = new FileWriter(file)) {
                                fileWriter.append(pendingDocumentText);
                                fileWriter.flush();
                                Toast.makeText(MainActivity.this, "Document saved to Internal Storage/Downloads", Toast.LENGTH_SHORT).show();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            // Returns here so that the generic DownloadManager branch never sees a
                            // data: URL.
                            return;
                        } else {
                            // On this path the name is only a suggested title for the picker, so
                            // slashes and colons are not replaced.
                            String filename = "Article_Writer_" + DateFormat.getDateTimeInstance().format(new Date()) + ".txt";
                            // Same escaping and decoding as the branch above; the result must stay
                            // in pendingDocumentText until onActivityResult runs.
                            String decodedUrl = url.replaceAll("%(?![0-9a-fA-F]{2})", "%25").replaceAll("\\+", "%2B");
                            try {
                                pendingDocumentText = URLDecoder.decode(decodedUrl, "UTF-8");
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            pendingDocumentText = pendingDocumentText.replaceAll("data:text/plain;charset=UTF-8,", "");

                            // ACTION_CREATE_DOCUMENT lets the user pick where the file goes, so no
                            // storage permission is needed; the result returns to onActivityResult
                            // with request code 1.
                            Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
                            intent.addCategory(Intent.CATEGORY_OPENABLE);
                            intent.setType("application/txt");
                            intent.putExtra(Intent.EXTRA_TITLE, filename);
                            // A null initial URI leaves the starting folder to the picker.
                            intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, (Uri) null);
                            startActivityForResult(intent, 1);
                            return;
                        }
                    }
                        else {
                            // Ordinary HTTP downloads carry the WebView's cookies and the user
                            // agent from the page request, so downloads that need the login
                            // session still work.
                            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                            request.setMimeType(mimetype);
                            String cookies = CookieManager.getInstance().getCookie(url);
                            request.addRequestHeader("cookie", cookies);
                            request.addRequestHeader("User-Agent", userAgent);
                            request.setDescription("Downloading File...");
                            // The notification title uses Content-Disposition and the MIME type,
                            // while the saved file name below is guessed from the URL alone, so
                            // the two names can differ.
                            request.setTitle(URLUtil.guessFileName(url, contentDisposition, mimetype));
                            request.allowScanningByMediaScanner();
                            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, URLUtil.guessFileName(url, null, null));
                            DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                            dm.enqueue(request);
                            Toast.makeText(getApplicationContext(), "Downloading File", Toast.LENGTH_LONG).show();//Notify client that file is being downloaded
                            Toast.makeText(MainActivity.this, "File saved to Internal Storage/Downloads", Toast.LENGTH_SHORT).show();
                        }
                    }

            });
            // Hides the offline message and disables retry once a load has started.
            statusText.setVisibility(View.INVISIBLE);
            retryButton.setEnabled(false);
            retryButton.setVisibility(View.INVISIBLE);
        } else {
            // The status text is padded with spaces to center it in its view.
            Toast.makeText(MainActivity.this, "Can't connect to the internet.", Toast.LENGTH_SHORT).show();
            statusText.setText("                      No connection! \n Please ensure mobile data or WiFi is enabled.");
            retryButton.setEnabled(true);
        }
    }

    /** True when the URL's host is the domain itself or one of its subdomains. */
    public static boolean isOnHost(String url, String domain) {
        String host = Uri.parse(url).getHost();
        return host != null && (host.equals(domain) || host.endsWith("." + domain));
    }

    /**
     * Both overrides only call the superclass, so this client adds no behavior of its own.
     */
    public static class PassThroughWebViewClient extends WebViewClient {
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }

    /**
     * Finishes the Android R and above document save started by the download listener; a cancelled
     * picker or a null result writes nothing and leaves pendingDocumentText as it was.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            Uri uri = data.getData();
            // Opens the chosen document for writing; both try-with-resources blocks close the
            // stream and the descriptor even when write throws.
            try (ParcelFileDescriptor parcelFileDescriptor = getContentResolver().openFileDescriptor(uri, "w")) {
                if (parcelFileDescriptor != null) {
                    try (FileOutputStream fileOutputStream = new FileOutputStream(parcelFileDescriptor.getFileDescriptor())) {
                        // getBytes uses the platform default charset, which on Android is UTF-8.
                        byte[] bytes = pendingDocumentText.getBytes();
                        fileOutputStream.write(bytes);
                    }
                    Toast.makeText(MainActivity.this, "Document saved to the chosen location", Toast.LENGTH_SHORT).show();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                Toast.makeText(MainActivity.this, "The document could not be saved", Toast.LENGTH_SHORT).show();
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(MainActivity.this, "The document could not be saved", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Shows fullscreen content such as video by laying the view the page supplies over the whole
     * window and restoring the saved UI flags and orientation when it closes.
     */
    public class VideoChromeClient extends WebChromeClient {
        /**
         * Non-null exactly while a fullscreen view is shown; the other three fields are saved when
         * it appears and restored when it goes away.
         */
        public View customView;
        public WebChromeClient.CustomViewCallback customViewCallback;
        public int savedOrientation;
        public int savedUiVisibility;

        /**
         * Returns null while no fullscreen view is showing; otherwise it decodes the video_poster
         * drawable on each call.
         */
        public Bitmap getDefaultVideoPoster() {
            if (this.customView == null) {
                return null;
            }
            return BitmapFactory.decodeResource(MainActivity.this.getApplicationContext().getResources(), R.drawable.video_poster);
        }

        /**
         * A second request while a view is already showing closes the current one and returns,
         * without showing the new one.
         */
        public void onShowCustomView(View customView, WebChromeClient.CustomViewCallback customViewCallback) {
            if (this.customView != null) {
                onHideCustomView();
                return;
            }
            this.customView = customView;
            // The UI visibility and orientation are saved before they change so that
            // onHideCustomView can restore them exactly.
            this.savedUiVisibility = MainActivity.this.getWindow().getDecorView().getSystemUiVisibility();
            this.savedOrientation = MainActivity.this.getRequestedOrientation();
            this.customViewCallback = customViewCallback;
            ((FrameLayout) MainActivity.this.getWindow().getDecorView()).addView(this.customView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            // The window's UI visibility flags are replaced with the value 3846 while the view is
            // shown.
            MainActivity.this.getWindow().getDecorView().setSystemUiVisibility(3846);
        }

        /**
         * Removes the fullscreen view, restores the saved flags and orientation, then tells the
         * WebView through the callback that the view is gone; it reads customViewCallback, which
         * onShowCustomView sets.
         */
        public void onHideCustomView() {
            ((FrameLayout) MainActivity.this.getWindow().getDecorView()).removeView(this.customView);
            this.customView = null;
            // Restoring the flags before notifying the callback puts the window back in its
            // previous state before the page resumes its inline view.
            MainActivity.this.getWindow().getDecorView().setSystemUiVisibility(this.savedUiVisibility);
            MainActivity.this.setRequestedOrientation(this.savedOrientation);
            // The callback is cleared after use so a stale one is never called for a later view.
            this.customViewCallback.onCustomViewHidden();
            this.customViewCallback = null;
        }
    }

    /**
     * Back closes an open drawer first, then walks the WebView history, and only with no history
     * left needs two presses within 2000 ms to exit.
     */
    @Override
    public void onBackPressed() {
        // If the navigation drawer is open, close it
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
            return;
        }

        // Back navigation stays inside the WebView while it has history, so the exit prompt only
        // appears at the first page.
        if (this.webView.canGoBack()) {
            this.webView.goBack();
        } else {
            // Trace: a press at 0 ms shows the toast and sets the flag; a press at 1500 ms finds
            // the flag set and finishes; with no second press the timer clears the flag at 2000
            // ms.
            final Toast toast = Toast.makeText(this, "Press again to exit.", Toast.LENGTH_SHORT);
            if (backPressedOnce) {
                finish();
            } else {
                toast.show();
            }
            // Every press starts a new Timer, and each one clears the flag 2000 ms after its own
            // press.
            Timer t = new Timer();
            t.schedule(new TimerTask() {
                @Override
                public void run() {
                    backPressedOnce = false;
                }
            }, 2000);
            // Set after the check above, so the press that sets the flag never finishes the
            // activity itself.
            backPressedOnce = true;
        }
    }

    /**
     * Returning true shows the menu inflated from R.menu.main.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * Each matching item opens its screen; all ids then go on to the superclass call, whose result
     * is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        if (id == R.id.action_Terms) {
            startActivity(new Intent(this, TermsActivity.class));
        }
        if (id == R.id.action_Privacy) {
            startActivity(new Intent(this, PrivacyActivity.class));
        }
        if (id == R.id.action_Settings) {
            startActivity(new Intent(this, SettingsActivity.class));
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Drawer items either load a page of the site in the same WebView or open TermsActivity; the
     * drawer always closes and true marks the item as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.nav_start) {
            webView.loadUrl("https://app.penbrook.example/dashboard");
        } else if (id == R.id.nav_ai) {
            webView.loadUrl("https://app.penbrook.example/ai");
        } else if (id == R.id.nav_tutorials) {
            webView.loadUrl("https://app.penbrook.example/tutorials");
        } else if (id == R.id.nav_account) {
            webView.loadUrl("https://app.penbrook.example/account");
        } else if (id == R.id.nav_terms) {
            startActivity(new Intent(this, TermsActivity.class));
        }

        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Reapplies the FAB visibility and theme only when returnFromAdvancedSettings is "true", and
     * clears that flag after the theme step.
     */
    @Override
    public void onResume() {
        super.onResume();

        SharedPreferences prefs = this.getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        String isFABVisible = prefs.getString("isFABVisible", "no");
        String isDarkModeOn = prefs.getString("isDarkModeOn", "NULL");
        String darkModeJS = prefs.getString("darkModeJS", this.darkModeJS);
        // The flag is reset only inside the theme branches below, so with isDarkModeOn still
        // "NULL" it stays "true" and the FAB step repeats on every resume.
        String returnFromSettings = prefs.getString("returnFromAdvancedSettings", "false");

        if (isFABVisible.equals("yes") && returnFromSettings.equals("true")) {
            fab.setVisibility(View.VISIBLE);
        } else if (isFABVisible.equals("no") && returnFromSettings.equals("true")) {
            fab.setVisibility(View.GONE);
        }
        // A darkModeJS string stored in preferences is used here, so a script saved in settings
        // takes effect on return.
        if (isDarkModeOn.equals("yes") && returnFromSettings.equals("true")) {
            webView.loadUrl(darkModeJS);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("returnFromAdvancedSettings", "false");
            editor.apply();
            applyDarkTheme();
        } else if (isDarkModeOn.equals("no") && returnFromSettings.equals("true")) {
            webView.loadUrl(lightModeJS);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("returnFromAdvancedSettings", "false");
            editor.apply();
            applyLightTheme();
        }
    }

    /**
     * Native half of dark mode: black drawer, dark grey FAB, white icons and text, and black
     * highlights behind each menu title; the page filter is injected separately by callers.
     */
    public void applyDarkTheme() {
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setBackgroundColor(Color.BLACK);
        // Alpha is ff, so the tint is fully opaque.
        fab.setBackgroundTintList(ColorStateList.valueOf(0xff424242));
        // A ColorStateList with a single empty state set matches every state, so icons and text
        // stay white whether checked, pressed or not.
        ColorStateList CSL = new ColorStateList(new int[][]{new int[0]}, new int[]{Color.WHITE});
        navigationView.setItemIconTintList(CSL);
        navigationView.setItemTextColor(CSL);


        // The same pattern repeats for all five drawer items: the title is copied into a
        // SpannableString, a background span the color of the drawer is laid over its full length,
        // and the result is set back as the title.
        MenuItem startItem = navigationView.getMenu().findItem(R.id.nav_start);
        SpannableString spanStart = new SpannableString(startItem.getTitle());
        int colorBackgroundStart = Color.BLACK;
        spanStart.setSpan(new BackgroundColorSpan(colorBackgroundStart), 0, startItem.getTitle().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        startItem.setTitle(spanStart);
        spanStart.setSpan(new ForegroundColorSpan(0xff2a41e8), 0, startItem.getTitle().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        MenuItem AIItem = navigationView.getMenu().findItem(R.id.nav_ai);
        SpannableString spanAI = new SpannableString(AIItem.getTitle());
        int colorBackgroundAI = Color.BLACK;
        spanAI.setSpan(new BackgroundColorSpan(colorBackgroundAI), 0, AIItem.getTitle().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        AIItem.setTitle(spanAI);
        spanAI.setSpan(new ForegroundColorSpan(0xff2a41e8), 0, AIItem.getTitle().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        MenuItem tutorialsItem = navigationView.getMenu().findItem(R.id.nav_tutorials);
        SpannableString spanTutorials = new SpannableString(tutorialsItem.getTitle());
        int colorBackgroundTutorials = Color.BLACK;
        spanTutorials.setSpan(new BackgroundColorSpan(colorBackgroundTutorials), 0, tutorialsItem.getTitle().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tutorialsItem.setTitle(spanTutorials);
        spanTutorials.setSpan(new ForegroundColorSpan(0xff2a41e8), 0, tutorialsItem.getTitle().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        MenuItem accountItem = navigationView.getMenu().findItem(R.id.nav_account);
        SpannableString spanAccount = new SpannableString(accountItem.getTitle());
        int colorBackgroundAccount = Color.BLACK;
        spanAccount.setSpan(new BackgroundColorSpan(colorBackgroundAccount), 0, accountItem.getTitle().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        accountItem.setTitle(spanAccount);
        spanAccount.setSpan(new ForegroundColorSpan(0xff2a41e8), 0, accountItem.getTitle().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        MenuItem termsItem = navigationView.getMenu().findItem(R.id.nav_terms);
        SpannableString spanTerms = new SpannableString(termsItem.getTitle());
        int colorBackgroundTerms = Color.BLACK;
        spanTerms.setSpan(new BackgroundColorSpan(colorBackgroundTerms), 0, termsItem.getTitle().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        termsItem.setTitle(spanTerms);
        spanTerms.setSpan(new ForegroundColorSpan(0xff2a41e8), 0, termsItem.getTitle().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Mirror of applyDarkTheme with white backgrounds, black icons and text and an accent-blue
     * FAB; both methods look up the same five menu ids, so any item added to the drawer needs
     * handling in both.
     */
    public void applyLightTheme() {
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setBackgroundColor(Color.WHITE);
        fab.setBackgroundTintList(ColorStateList.valueOf(0xff2a41e8));
        // The single empty state set again matches every state, here with black.
        ColorStateList CSL = new ColorStateList(new int[][]{new int[0]}, new int[]{Color.BLACK});
        navigationView.setItemIconTintList(CSL);
        navigationView.setItemTextColor(CSL);


        MenuItem startItem = navigationView.getMenu().findItem(R.id.nav_start);
        SpannableString spanStart = new SpannableString(startItem.getTitle());
        int colorBackgroundStart = Color.WHITE;
        spanStart.setSpan(new BackgroundColorSpan(colorBackgroundStart), 0, startItem.getTitle().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        startItem.setTitle(spanStart);
        spanStart.setSpan(new ForegroundColorSpan(0xff2a41e8), 0, startItem.getTitle().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        MenuItem AIItem = navigationView.getMenu().findItem(R.id.nav_ai);
        SpannableString spanAI = new SpannableString(AIItem.getTitle());
        int colorBackgroundAI = Color.WHITE;
        spanAI.setSpan(new BackgroundColorSpan(colorBackgroundAI), 0, AIItem.getTitle().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        AIItem.setTitle(spanAI);
        spanAI.setSpan(new ForegroundColorSpan(0xff2a41e8), 0, AIItem.getTitle().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        MenuItem tutorialsItem = navigationView.getMenu().findItem(R.id.nav_tutorials);
        SpannableString spanTutorials = new SpannableString(tutorialsItem.getTitle());
        int colorBackgroundTutorials = Color.WHITE;
        spanTutorials.setSpan(new BackgroundColorSpan(colorBackgroundTutorials), 0, tutorialsItem.getTitle().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tutorialsItem.setTitle(spanTutorials);
        spanTutorials.setSpan(new ForegroundColorSpan(0xff2a41e8), 0, tutorialsItem.getTitle().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        MenuItem accountItem = navigationView.getMenu().findItem(R.id.nav_account);
        SpannableString spanAccount = new SpannableString(accountItem.getTitle());
        int colorBackgroundAccount = Color.WHITE;
        spanAccount.setSpan(new BackgroundColorSpan(colorBackgroundAccount), 0, accountItem.getTitle().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        accountItem.setTitle(spanAccount);
        spanAccount.setSpan(new ForegroundColorSpan(0xff2a41e8), 0, accountItem.getTitle().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        MenuItem termsItem = navigationView.getMenu().findItem(R.id.nav_terms);
        SpannableString spanTerms = new SpannableString(termsItem.getTitle());
        int colorBackgroundTerms = Color.WHITE;
        spanTerms.setSpan(new BackgroundColorSpan(colorBackgroundTerms), 0, termsItem.getTitle().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        termsItem.setTitle(spanTerms);
        spanTerms.setSpan(new ForegroundColorSpan(0xff2a41e8), 0, termsItem.getTitle().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

}
