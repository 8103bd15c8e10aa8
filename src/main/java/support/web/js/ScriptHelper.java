/*
 * Holds JavaScript snippets as javascript: URL strings for MainActivity to pass to its WebView;
 * the class keeps no state.
 */
package support.web.js;

/**
 * Scripts that MainActivity loads into the pages of the site.
 */
public final class ScriptHelper {

    /**
     * Private, so the class is reached only through its static methods.
     */
    private ScriptHelper() {
    }

    /**
     * A javascript: URL that removes the onclick handler from each link with a download
     * attribute, so that a tap follows the link's href to the WebView's DownloadListener.
     */
    public static String modifyOnClick() {
        return "javascript:(function() {var links = document.querySelectorAll('a[download]');" +
                "for (let i = 0; i < links.length; i++) {links[i].removeAttribute('onclick');}})()";
    }
}
