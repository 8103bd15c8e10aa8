/*
 * Lets page script store an email and password in the app's private "MyPref" preferences, where
 * MainActivity reads them back; the bridge keeps only a Context and no other state.
 */
package support.web.js;

import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.JavascriptInterface;

/**
 * The object that MainActivity adds to its WebView as "MyInterfaceName". The script injected on
 * the sign-up and sign-in pages hands it what the user typed, and MainActivity fills it into the
 * next sign-in page.
 */
public class JsBridge {
    private final Context context;

    public JsBridge(Context context) {
        this.context = context;
    }

    @JavascriptInterface
    public void saveCredentials(String email, String password) {
        // Goes through the application context, so the same app-wide preferences file is written
        // whichever Context the bridge was given; a second call overwrites both values, and
        // apply() makes them readable at once while the disk write finishes in the background.
        SharedPreferences.Editor editor = context.getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit();
        editor.putString("savedEmail", email);
        editor.putString("savedPassword", password);
        editor.apply();
    }
}
