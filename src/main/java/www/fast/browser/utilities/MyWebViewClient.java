/*
 * Darkens loaded pages when Utils.getNight reports night mode: once a page finishes, one
 * javascript: URL defines le(), which sets the page background to black and gives every element
 * blue text on a black background, and a second javascript: URL calls it. Page start and all other
 * events keep WebViewClient's handling.
 */
package www.fast.browser.utilities;

import android.graphics.Bitmap;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class MyWebViewClient extends WebViewClient {

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {

        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (Utils.getNight()) {
            String css = "function le() {" +
                    "document.bgColor=\"#000000\";" +
                    "var fontColor = document.getElementsByTagName(\"*\");" +
                    "if(!fontColor) {return; }" +
                    "for(var i=0;i<fontColor.length;i++){" +
                    "fontColor[i].style.color=\"blue\";" +
                    "fontColor[i].style.backgroundColor=\"black\";}}";

            view.loadUrl("javascript:" + css);
            view.loadUrl("javascript:le()");
        }

        Log.i("changle-finish", url + "");
        super.onPageFinished(view, url);
    }

}
