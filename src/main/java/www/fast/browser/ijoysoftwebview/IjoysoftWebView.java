package www.fast.browser.ijoysoftwebview;

import android.content.Context;
import android.webkit.WebView;

import www.fast.browser.activities.MainActivity;

/**
 * One browser tab. Until a page is loaded, or after the tab goes back to the home page, it shows
 * the home page and its title reads "New Tab".
 */
public class IjoysoftWebView extends WebView {
    public static final String NEW_TAB = "New Tab";
    private boolean home = true;

    public IjoysoftWebView(Context context) {
        super(context);
        setDrawingCacheEnabled(true);
    }

    /**
     * Page scripts ("javascript:" urls) run in the shown page; any other url leaves the home page
     * and shows this tab's page.
     */
    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);
        if (!url.startsWith("javascript:")) {
            setHome(false);
        }
    }

    public boolean isHome() {
        return home;
    }

    public void setHome(boolean home) {
        this.home = home;
        if (getContext() instanceof MainActivity && this == MainActivity.currentTab) {
            ((MainActivity) getContext()).showTab();
        }
    }

    @Override
    public String getTitle() {
        if (home) {
            return NEW_TAB;
        }
        String title = super.getTitle();
        if (title == null) {
            title = getUrl();
        }
        return title == null ? "" : title;
    }
}
