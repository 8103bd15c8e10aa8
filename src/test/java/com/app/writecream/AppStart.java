/*
 * Finds the launcher activity through the package manager instead of naming it, drives it through
 * Robolectric's setup, then walks the decor view for the first WebView and renders the whole
 * window into a bitmap. Output goes only to stdout and a PNG file; nothing is asserted, so the run
 * fails only on an exception.
 */
package com.app.writecream;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): Robolectric as the app's host does what a launcher does. It
 * starts the manifest's MAIN/LAUNCHER activity, prints the URL its WebView was asked to load and
 * saves a picture of its window to target/screens/main.png. Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Null when the manifest has no launcher entry, and then the next line throws
        // NullPointerException.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // asSubclass throws ClassCastException if the launcher entry is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start, postCreate, resume and visible, so its
        // window is attached before it is measured and drawn.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("Started " + launcher.getName());

        View window = activity.getWindow().getDecorView();
        WebView webView = findWebView(window);
        // Prints null when the view tree holds no WebView or nothing was loaded into it.
        System.out.println("WebView asked to load: " + (webView == null ? null : shadowOf(webView).getLastLoadedUrl()));

        // createBitmap throws if the decor view has zero width or height, so this needs a window
        // that has been laid out.
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        File file = new File("target/screens/main.png");
        // The path is relative to the working directory; the result of mkdirs is ignored, so a
        // failure shows up only when the stream opens.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Window saved to " + file.getAbsolutePath());
    }

    /**
     * Depth-first, returning the first WebView in child order, or null when the tree has none.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
