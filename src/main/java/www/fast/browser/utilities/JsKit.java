/*
 * Bridges page JavaScript to MainActivity: setAndroidPosition, exposed through
 * @JavascriptInterface, parses its index text and passes any non-negative number to setUrl, while
 * text that is not an integer or is negative is ignored.
 */
package www.fast.browser.utilities;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import www.fast.browser.activities.MainActivity;

public class JsKit {
    private MainActivity context;
    private WebView webView;
    private String[][] data;

    public JsKit(Context context, WebView webView, String[][] data) {
        // The context must be a MainActivity or this cast throws.
        this.context = (MainActivity) context;
        this.webView = webView;
        this.data = data;

    }


    @JavascriptInterface
    public void setAndroidPosition(String index) {
        int i;
        try {
            i = Integer.parseInt(index);
        } catch (NumberFormatException e) {
            return;
        }
        if (i < 0) {
            return;
        }
        context.setUrl(i);

    }

}
