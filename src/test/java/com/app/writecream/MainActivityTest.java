/*
 * Drives MainActivity under Robolectric through the launcher intent and checks what it does
 * through shadows: the URL last handed to the WebView, toasts, snackbar text, started activities,
 * DownloadManager requests and the shared "MyPref" values. The helpers at the top are also used by
 * SettingsTermsPrivacyTest. Each test gets a fresh application, so preferences start empty unless
 * the test writes them before launch. Page events are simulated by calling the WebViewClient,
 * DownloadListener and chrome client callbacks directly.
 */
package com.app.writecream;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import support.web.js.JsBridge;
import support.web.js.ScriptHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Compared as an exact string, so any change to the query parameters or their order breaks
     * both the launch test and the offline retry test.
     */
    static final String SIGNUP = "https://app.penbrook.example/signup?swap_head=Get%20Started&ad_ref=Android&gr_pk=YOUR_GR_PK&gr_uid=YOUR_GR_UID";

    /**
     * Same file name and mode that JsBridge writes, so tests seed and read the very values the
     * activity and the bridge use.
     */
    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
    }

    /**
     * Uses the manifest's launcher intent, so the activity receives what a home screen would send;
     * the controller is returned after resume so tests can drive later lifecycle steps.
     */
    static ActivityController<MainActivity> launch() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(MainActivity.class, launcher).setup();
    }

    /**
     * The shadow's last loaded URL also records javascript: URLs, which is how these tests see
     * injected scripts.
     */
    static ShadowWebView web(MainActivity activity) {
        return shadowOf(activity.webView);
    }

    /**
     * Throws ClassCastException if the view's background is not a plain colour drawable.
     */
    static int background(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    /** Runs the drawer's slide to its end, as the frames drawn on a device would. */
    static void settle(DrawerLayout drawer) {
        // Twenty steps of 50 ms give the slide a second of looper time, and each computeScroll
        // call advances the drawer's drag helper by one step.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            drawer.computeScroll();
        }
    }

    static String barText(Activity activity) {
        // Idles first so that a Snackbar posted by the last action is on screen; returns null when
        // no bar is showing.
        ShadowLooper.idleMainLooper();
        TextView text = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    @Test
    public void launcherStartsMainActivityAndLoadsSignupPage() {
        MainActivity activity = launch().get();
        assertEquals(SIGNUP, web(activity).getLastLoadedUrl());
        assertNotNull(activity.findViewById(R.id.toolbar));
        // Without the "isFABVisible" flag the button starts gone, and the retry button starts
        // invisible rather than gone.
        assertEquals(View.GONE, activity.fab.getVisibility());
        assertEquals(View.INVISIBLE, activity.retryButton.getVisibility());
    }

    @Test
    public void fabShowsOnlyWhenEnabledInPrefs() {
        // Written before launch, because the activity reads the flag while it is being created.
        prefs().edit().putString("isFABVisible", "yes").commit();
        assertEquals(View.VISIBLE, launch().get().fab.getVisibility());
    }

    @Test
    public void offlineShowsMessageAndRetryLoadsOnceConnected() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the network can be restored later; a null active network makes the activity
        // treat the device as offline.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity activity = launch().get();
        assertEquals("Can't connect to the internet.", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.statusText.getText().toString().contains("No connection!"));
        assertTrue(activity.retryButton.isEnabled());
        // Nothing is loaded while offline, so the retry below is the first load.
        assertNull(web(activity).getLastLoadedUrl());

        shadowOf(cm).setActiveNetworkInfo(online);
        // Once the network is back, retry loads the sign-up page and disables itself.
        activity.retryButton.performClick();
        assertEquals(SIGNUP, web(activity).getLastLoadedUrl());
        assertFalse(activity.retryButton.isEnabled());
    }

    @Test
    public void fabFlipsDarkModeShowsBarAndInjectsScript() {
        // The activity loads darkModeJS exactly as stored, so the first tap must load this string.
        prefs().edit().putString("isFABVisible", "yes").putString("darkModeJS", "javascript:stored()").commit();
        MainActivity activity = launch().get();
        NavigationView nav = activity.findViewById(R.id.nav_view);

        // A flag never written ("NULL") counts as light, so the first tap turns dark mode on.
        activity.fab.performClick();
        assertEquals("yes", prefs().getString("isDarkModeOn", null));
        assertEquals("javascript:stored()", web(activity).getLastLoadedUrl());
        assertEquals(Color.BLACK, background(nav));
        assertEquals("Dark mode on", barText(activity));

        // The second tap writes "no" and loads the activity's own lightModeJS field instead of a
        // stored script.
        activity.fab.performClick();
        assertEquals("no", prefs().getString("isDarkModeOn", null));
        assertEquals(activity.lightModeJS, web(activity).getLastLoadedUrl());
        assertEquals(Color.WHITE, background(nav));
        assertEquals("Light mode on", barText(activity));
    }

    @Test
    public void pageStartedShowsThemedPreloaderAndDownloadsCloudfrontFiles() {
        prefs().edit().putString("isDarkModeOn", "yes").commit();
        MainActivity activity = launch().get();
        WebViewClient client = web(activity).getWebViewClient();

        // A page start on a cloudfront host both shows the preloader in the dark colour and sends
        // that URL to DownloadManager; the dark script is injected at start as well.
        client.onPageStarted(activity.webView, "https://d1.cloudfront.net/art/picture.png", null);
        assertEquals(View.VISIBLE, activity.preloaderOverlay.getVisibility());
        assertEquals(Color.BLACK, background(activity.preloaderOverlay));
        assertEquals(activity.darkModeJS, web(activity).getLastLoadedUrl());
        DownloadManager dm = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(dm).getRequestCount());
        assertEquals(Uri.parse("https://d1.cloudfront.net/art/picture.png"), shadowOf(shadowOf(dm).getRequest(0)).getUri());
        assertEquals("Image saved in Internal Storage/Downloads", ShadowToast.getTextOfLatestToast());

        // Finishing any page hides the overlay; with dark mode on the dark script is loaded again,
        // and for a host outside the site no other script follows it.
        client.onPageFinished(activity.webView, "https://example.org/page");
        assertEquals(View.GONE, activity.preloaderOverlay.getVisibility());
        assertEquals(activity.darkModeJS, web(activity).getLastLoadedUrl());
    }

    @Test
    public void pageFinishedOnSiteGetsModifyOnClickScript() {
        MainActivity activity = launch().get();
        // A site page other than login or image ends with the download-link script as its last
        // load.
        web(activity).getWebViewClient().onPageFinished(activity.webView, "https://app.penbrook.example/dashboard");
        assertEquals(ScriptHelper.modifyOnClick(), web(activity).getLastLoadedUrl());
    }

    @Test
    public void pageFinishedOnImagePageGetsDownloadLinkScript() {
        MainActivity activity = launch().get();
        web(activity).getWebViewClient().onPageFinished(activity.webView, "https://app.penbrook.example/image");
        // Only one fragment of the image page script is checked.
        assertTrue(web(activity).getLastLoadedUrl().contains("setAttribute('href', image_six.src)"));
    }

    @Test
    public void savedCredentialsAreFilledIntoNextLoginPage() {
        MainActivity activity = launch().get();
        // Fetched under the name the page script uses, so this is the same object the page would
        // call.
        JsBridge bridge = (JsBridge) web(activity).getJavascriptInterface("MyInterfaceName");
        // The password holds both quote kinds: the filled value is written inside double quotes,
        // so its double quotes come out backslash-escaped and the apostrophe stays as it is.
        bridge.saveCredentials("ann@example.org", "it's \"secret\"");

        web(activity).getWebViewClient().onPageFinished(activity.webView, "https://app.penbrook.example/login");
        String script = web(activity).getLastLoadedUrl();
        // The script is passed as the failure message so a failing run shows what was injected.
        assertTrue(script, script.contains("document.getElementById('emailaddress').value = \"ann@example.org\";"));
        assertTrue(script, script.contains("document.getElementById('password').value = \"it's \\\"secret\\\"\";"));

        // A foreign page whose address merely names the site and a login gets no credentials.
        web(activity).getWebViewClient().onPageFinished(activity.webView, "https://other.example/penbrook/login");
        assertFalse(web(activity).getLastLoadedUrl().contains("ann@example.org"));

        // Only the site and its cloudfront files open where the bridge is; other pages open in the browser.
        WebViewClient client = web(activity).getWebViewClient();
        // false keeps the load inside the WebView; true means the activity handed the URL to
        // another app.
        assertFalse(client.shouldOverrideUrlLoading(activity.webView, "https://app.penbrook.example/login"));
        assertFalse(client.shouldOverrideUrlLoading(activity.webView, "https://d1.cloudfront.net/art/picture.png"));
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, "https://other.example/penbrook"));
        // The handed-off URL leaves as an ACTION_VIEW intent carrying the same address.
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse("https://other.example/penbrook"), browser.getData());
    }

    @Test
    public void downloadsBlobDataAndFileUrls() throws Exception {
        MainActivity activity = launch().get();
        DownloadListener listener = web(activity).getDownloadListener();

        // For a blob: URL only the waiting toast is checked.
        listener.onDownloadStart("blob:https://app.penbrook.example/1", "UA", null, "image/png", 0);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Please wait"));

        listener.onDownloadStart("data:text/plain;charset=UTF-8,Line%201%0A50%+more", "UA", null, "text/plain", 0);
        // At the runner's default API level, text from a data: URL goes through a save-file picker
        // whose suggested name starts with Article_Writer_.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, picker.getAction());
        assertTrue(picker.getStringExtra(Intent.EXTRA_TITLE).startsWith("Article_Writer_"));
        File chosen = File.createTempFile("chosen", ".txt");
        // Returns the picker's result as if the user chose the temp file; the activity then writes
        // the decoded text to that URI.
        activity.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(chosen)));
        assertEquals("Line 1\n50%+more", new String(Files.readAllBytes(chosen.toPath()), StandardCharsets.UTF_8));

        // A plain https URL goes to DownloadManager, with the name from the Content-Disposition
        // header as the request title.
        listener.onDownloadStart("https://app.penbrook.example/files/report.pdf", "UA", "attachment; filename=report.pdf", "application/pdf", 10);
        DownloadManager dm = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // This is the only request, because the blob and data URLs above never reach
        // DownloadManager.
        assertEquals(1, shadowOf(dm).getRequestCount());
        assertEquals("report.pdf", shadowOf(shadowOf(dm).getRequest(0)).getTitle());
        assertEquals("File saved to Internal Storage/Downloads", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dataTextBelowApi30IsSavedToDownloads() throws Exception {
        MainActivity activity = launch().get();
        // SDK_INT and the default locale are process-wide, so both are saved here and restored in
        // finally for the tests that run afterwards.
        int sdk = Build.VERSION.SDK_INT;
        Locale locale = Locale.getDefault();
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 29);
        // This locale's date has slashes and colons, which a file name cannot hold.
        Locale.setDefault(Locale.JAPAN);
        try {
            // The lone trailing '%' and the '+' both survive decoding: "a%20b+c%" gives "a b+c%".
            web(activity).getDownloadListener().onDownloadStart("data:text/plain;charset=UTF-8,a%20b+c%", "UA", null, "text/plain", 0);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
            Locale.setDefault(locale);
        }
        // Below API 30 the text goes straight into the public Downloads directory with no picker,
        // so exactly one file must be there.
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().startsWith("Article_Writer_"));
        assertEquals("a b+c%", new String(Files.readAllBytes(saved[0].toPath()), StandardCharsets.UTF_8));
        assertEquals("Document saved to Internal Storage/Downloads", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fullScreenVideoCoversWindowAndIsRestored() {
        MainActivity activity = launch().get();
        // The cast fails unless the activity installs its own VideoChromeClient.
        MainActivity.VideoChromeClient chrome = (MainActivity.VideoChromeClient) web(activity).getWebChromeClient();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View video = new View(activity);
        // A one-element array lets the lambda record that the callback was called.
        boolean[] hidden = {false};

        // Showing attaches the view directly to the decor view so it covers the whole window, and
        // a default poster is offered only while a video is shown.
        chrome.onShowCustomView(video, () -> hidden[0] = true);
        assertSame(decor, video.getParent());
        assertNotNull(chrome.getDefaultVideoPoster());

        // Hiding detaches the view, calls the callback given at show time and drops the poster.
        chrome.onHideCustomView();
        assertNull(video.getParent());
        assertTrue(hidden[0]);
        assertNull(chrome.getDefaultVideoPoster());
    }

    @Test
    public void backClosesDrawerThenGoesBackThenExitsOnSecondPress() {
        MainActivity activity = launch().get();
        // Opened without animation so the drawer is open at once; the close caused by back does
        // animate, hence settle.
        activity.drawerLayout.openDrawer(8388611, false);
        activity.onBackPressed();
        settle(activity.drawerLayout);
        assertFalse(activity.drawerLayout.isDrawerOpen(8388611));

        // setCanGoBack fakes the WebView's history; exactly one goBack call is expected and the
        // activity stays open.
        web(activity).setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, web(activity).getGoBackInvocations());

        web(activity).setCanGoBack(false);
        // With no history the first press only warns; the second press finishes the activity.
        activity.onBackPressed();
        assertEquals("Press again to exit.", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void optionsMenuOpensTermsPrivacyAndSettings() {
        MainActivity activity = launch().get();
        // Runs posted work first so that the toolbar's menu holds its items.
        ShadowLooper.idleMainLooper();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        int[] items = {R.id.action_Terms, R.id.action_Privacy, R.id.action_Settings};
        Class<?>[] screens = {TermsActivity.class, PrivacyActivity.class, SettingsActivity.class};
        for (int i = 0; i < items.length; i++) {
            // getNextStartedActivity consumes each intent, so every loop pass sees only the start
            // caused by its own item.
            activity.onOptionsItemSelected(toolbar.getMenu().findItem(items[i]));
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void drawerItemsLoadTheirPagesOrOpenTermsAndCloseDrawer() {
        MainActivity activity = launch().get();
        NavigationView nav = activity.findViewById(R.id.nav_view);
        int[] items = {R.id.nav_start, R.id.nav_ai, R.id.nav_tutorials, R.id.nav_account};
        String[] pages = {"dashboard", "ai", "tutorials", "account"};
        for (int i = 0; i < items.length; i++) {
            activity.drawerLayout.openDrawer(8388611, false);
            // Runs the drawer's item listener as a tap would; each item must load its page under
            // the site root and close the drawer.
            nav.getMenu().performIdentifierAction(items[i], 0);
            settle(activity.drawerLayout);
            assertEquals("https://app.penbrook.example/" + pages[i], web(activity).getLastLoadedUrl());
            assertFalse(activity.drawerLayout.isDrawerOpen(8388611));
        }
        // The terms item starts TermsActivity instead of loading a page.
        nav.getMenu().performIdentifierAction(R.id.nav_terms, 0);
        assertEquals(TermsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void returnFromSettingsAppliesSavedFabAndTheme() {
        // The controller is kept so the main activity can be paused, stopped and restarted around
        // the settings screen, as on a real return trip.
        ActivityController<MainActivity> main = launch();
        MainActivity activity = main.get();
        activity.onOptionsItemSelected(activity.<Toolbar>findViewById(R.id.toolbar).getMenu().findItem(R.id.action_Settings));
        Intent open = shadowOf(activity).getNextStartedActivity();
        main.pause().stop();

        // Built from the intent that main started, so it runs with whatever main put into it.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, open).setup().get();
        settings.darkModeSwitch.setChecked(true);
        settings.fabSwitch.setChecked(true);
        // Apply saves the values and sets returnFromAdvancedSettings to "true" for main to find.
        settings.applyButton.performClick();
        settings.finish();

        // On return main applies the saved flags: the button shows, the stored dark script is
        // loaded, the drawer turns black, and the marker is reset to "false".
        main.restart().start().resume();
        assertEquals(View.VISIBLE, activity.fab.getVisibility());
        assertEquals(prefs().getString("darkModeJS", null), web(activity).getLastLoadedUrl());
        assertEquals(Color.BLACK, background(activity.findViewById(R.id.nav_view)));
        assertEquals("false", prefs().getString("returnFromAdvancedSettings", null));
    }
}
