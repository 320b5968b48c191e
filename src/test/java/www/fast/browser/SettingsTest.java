/*
 * Checks the settings screens, privacy actions, night mode, theme colours, the crash handler and
 * the app-wall preferences under Robolectric. Most tests build activities with build, or reach
 * them with open, which clicks a view and builds the activity named by the started intent. click
 * and button run main-looper work after each press, so dialogs and toasts are in place before the
 * checks. Stored choices are checked by building new instances of each screen. Their effect is
 * checked by pausing and resuming MainActivity and reading every tab's WebSettings. twoTabs adds a
 * second tab through the tabs dialog, so per-tab effects are seen on more than one WebView.
 */
package www.fast.browser;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fast.appwall.util.AppWallPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import www.fast.browser.Dialog.MyTextDialog;
import www.fast.browser.activities.BaseSettingsActivity;
import www.fast.browser.activities.MainActivity;
import www.fast.browser.activities.PrivacyActivity;
import www.fast.browser.activities.SearchEngineActivity;
import www.fast.browser.activities.TextSizeActivity;
import www.fast.browser.ijoysoftwebview.IjoysoftWebView;
import www.fast.browser.utilities.CrashHandler;
import www.fast.browser.utilities.Utils;
import www.fast.webbrowser.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /** Choices on the settings screens are stored, shown again, and applied to every tab on resume. */
    @Test
    public void settingsAreStoredAndTakeEffectInEveryTab() {
        // Text size, search engine, privacy and JavaScript/window choices are all made by clicks.
        // bc.pause().resume() then makes the base screen refresh its captions.
        ActivityController<MainActivity> mc = twoTabs();
        ActivityController<BaseSettingsActivity> bc = open(mc.get(), R.id.btn_settings, BaseSettingsActivity.class);
        BaseSettingsActivity b = bc.get();
        click(open(b, R.id.text_size_layout, TextSizeActivity.class).get(), R.id.largest_cb);
        click(open(b, R.id.search_engine_layout, SearchEngineActivity.class).get(), R.id.bing_cb);
        click(open(b, R.id.privacy_layout, PrivacyActivity.class).get(), R.id.clear_cb, R.id.save_password_cb, R.id.enable_cookies_cb);
        click(b, R.id.java_cb, R.id.window_cb);
        bc.pause().resume();
        assertEquals(b.getString(R.string.set_largest), text(b.findViewById(R.id.text_size)));
        assertEquals("Bing", text(b.findViewById(R.id.search_engine)));

        // New screens read the stored values back: clear on, save password and cookies off,
        // JavaScript off, windows on.
        TextSizeActivity t = build(TextSizeActivity.class);
        assertTrue(checked(t, R.id.largest_cb) && !checked(t, R.id.normal_cb));
        SearchEngineActivity s = build(SearchEngineActivity.class);
        assertTrue(checked(s, R.id.bing_cb) && !checked(s, R.id.google_cb));
        PrivacyActivity p = build(PrivacyActivity.class);
        assertTrue(checked(p, R.id.clear_cb) && !checked(p, R.id.save_password_cb) && !checked(p, R.id.enable_cookies_cb));
        BaseSettingsActivity b2 = build(BaseSettingsActivity.class);
        assertTrue(!checked(b2, R.id.java_cb) && checked(b2, R.id.window_cb));

        // Resuming MainActivity must apply the choices to every tab: text zoom 200 for largest,
        // JavaScript off, automatic windows on, passwords not saved. Cookies are turned off
        // app-wide.
        mc.pause().resume();
        for (IjoysoftWebView tab : MainActivity.main) {
            WebSettings w = tab.getSettings();
            assertEquals(200, w.getTextZoom());
            assertFalse(w.getJavaScriptEnabled());
            assertTrue(w.getJavaScriptCanOpenWindowsAutomatically());
            assertFalse(w.getSavePassword());
        }
        assertFalse(CookieManager.getInstance().acceptCookie());
    }

    /** Clear cache now, cookies cleared only after Yes, flash warnings, the default-browser request. */
    @Test
    public void settingsActionsClearAskWarnAndRequest() {
        twoTabs();
        PrivacyActivity p = build(PrivacyActivity.class);
        // Clear cache acts on each tab at once and shows a toast.
        click(p, R.id.cache);
        for (IjoysoftWebView tab : MainActivity.main) {
            assertTrue(shadowOf(tab).wasClearCacheCalled());
        }
        assertEquals(p.getString(R.string.clear_cache), ShadowToast.getTextOfLatestToast());
        CookieManager cm = CookieManager.getInstance();
        cm.setCookie("http://a.com", "k=v");
        // Clear cookies asks first: the negative button keeps "k=v", and the positive one removes
        // it and shows a toast.
        click(p, R.id.cookies);
        button(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("k=v", cm.getCookie("http://a.com"));
        click(p, R.id.cookies);
        button(AlertDialog.BUTTON_POSITIVE);
        assertNull(cm.getCookie("http://a.com"));
        assertEquals(p.getString(R.string.clear_cookies), ShadowToast.getTextOfLatestToast());

        BaseSettingsActivity b = build(BaseSettingsActivity.class);
        // Without a package named com.adobe.flashplayer, the flash box shows the not-installed
        // message and stays off with flash 0. Once that package is installed, it shows the
        // unsupported message and flash becomes 1.
        click(b, R.id.enable_flash_cb);
        assertEquals(b.getString(R.string.set_adobe_not_installed), message());
        assertFalse(checked(b, R.id.enable_flash_cb));
        assertEquals(0, Utils.getFlash());
        PackageInfo flash = new PackageInfo();
        flash.packageName = "com.adobe.flashplayer";
        shadowOf(b.getPackageManager()).installPackage(flash);
        click(b, R.id.enable_flash_cb);
        assertEquals(b.getString(R.string.set_adobe_unsupported), message());
        assertEquals(1, Utils.getFlash());

        // There is no default browser at first, shown as an empty string. The box must register
        // MainActivity as the preferred activity for http, which makes this package the default.
        assertEquals("", BaseSettingsActivity.findPackageNameOfDefaultBrowser(b));
        click(b, R.id.default_browser_cb);
        List<IntentFilter> filters = new ArrayList<>();
        List<ComponentName> names = new ArrayList<>();
        b.getPackageManager().getPreferredActivities(filters, names, b.getPackageName());
        assertEquals(new ComponentName(b, MainActivity.class), names.get(0));
        assertTrue(filters.get(0).hasDataScheme("http"));
        assertEquals(b.getPackageName(), BaseSettingsActivity.findPackageNameOfDefaultBrowser(b));
    }

    /** The toggle redraws the screen; dialogs and settings use _night layouts; pages get the night script. */
    @Test
    public void nightModeSwitchesLayoutsAndPageScript() {
        MainActivity m = build(MainActivity.class);
        // The night colour is read from resources before the toggle so the backgrounds can be
        // compared with it.
        int night = m.getColor(R.color.night);
        click(m, R.id.btn_night);
        assertTrue(Utils.getNight());
        assertEquals(night, bg(m.findViewById(R.id.main_layout)));
        // For each of the six theme colours, the title bar's contrast ratio against the night
        // colour, (L1 + 0.05) / (L2 + 0.05), must exceed 1.5.
        for (int c = 0; c < 6; c++) {
            Utils.setThemeColor(c);
            Utils.setStyle(m.findViewById(R.id.title_layout));
            assertTrue((Color.luminance(bg(m.findViewById(R.id.title_layout))) + .05f) / (Color.luminance(night) + .05f) > 1.5f);
        }
        // A back press opens a dialog. Its root view, and the settings screen's root view, must
        // use the night background.
        m.onBackPressed();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(night, bg(((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0)));
        Activity settings = open(m, R.id.btn_settings, BaseSettingsActivity.class).get();
        assertEquals(night, bg(((ViewGroup) settings.findViewById(android.R.id.content)).getChildAt(0)));
        // In night mode a finished page is followed by a load of "javascript:le()". After
        // switching night mode off, the main layout turns white and the last load is the page
        // itself.
        assertEquals("javascript:le()", finish(MainActivity.currentTab, "http://a.com/"));

        click(m, R.id.btn_night);
        assertFalse(Utils.getNight());
        assertEquals(0xffffffff, bg(m.findViewById(R.id.main_layout)));
        assertEquals("http://b.com/", finish(MainActivity.currentTab, "http://b.com/"));
    }

    /** The colour dialog lists six colours; the chosen one is stored and paints every title bar. */
    @Test
    public void themeColourPaintsTitleBars() {
        MainActivity m = build(MainActivity.class);
        click(m, R.id.btn_color);
        // The colour chooser is an AlertDialog list with six entries in this order, and entry 0
        // (Blue) carries the current-colour marker at first.
        ListView list = ShadowAlertDialog.getLatestAlertDialog().getListView();
        ListAdapter a = list.getAdapter();
        String[] names = {"Blue", "Black", "Pink", "Green", "Orange", "Cyan"};
        assertEquals(names.length, a.getCount());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], text(a.getView(i, null, list).findViewById(R.id.text)));
        }
        assertEquals(View.VISIBLE, a.getView(0, null, list).findViewById(R.id.current).getVisibility());
        // Picking Green (index 3) must store 3 and paint the main title bar with that row's swatch
        // colour. The address field keeps a different colour, and new Privacy and settings screens
        // also get the chosen colour.
        View green = a.getView(3, null, list);
        list.performItemClick(green, 3, 3);
        idle();
        assertEquals(3, Utils.getThemeColor());
        int colour = bg(green.findViewById(R.id.image));
        assertEquals(colour, bg(m.findViewById(R.id.title_layout)));
        GradientDrawable field = (GradientDrawable) m.findViewById(R.id.address).getBackground();
        assertNotEquals(colour, field.getColor().getDefaultColor());
        assertEquals(colour, bg(build(PrivacyActivity.class).findViewById(R.id.title_layout)));
        assertEquals(colour, bg(build(BaseSettingsActivity.class).findViewById(R.id.title_layout)));
    }

    /** A crash is written to the tag's file and handed on once to the handler set before start, even after a second start. */
    @Test
    public void crashIsWrittenAndHandedOn() throws Exception {
        // CrashHandler is already the default handler before the test sets anything. Then a
        // recording handler takes its place, and start runs twice with tag "T". The thrown
        // exception must reach the recording handler exactly once.
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        List<Throwable> got = new ArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> got.add(e));
        CrashHandler.getInstance().start("T");
        CrashHandler.getInstance().start("T");
        RuntimeException e = new RuntimeException("boom");
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        // The log is written to filesDir as tag plus "_crash.log". It starts with the exception's
        // toString and contains a frame of this test method.
        File log = new File(RuntimeEnvironment.getApplication().getFilesDir(), "T_crash.log");
        String trace = new String(Files.readAllBytes(log.toPath()));
        assertTrue(trace.startsWith("java.lang.RuntimeException: boom"));
        assertTrue(trace.contains("at www.fast.browser.SettingsTest.crashIsWrittenAndHandedOn"));
        assertEquals(Collections.singletonList(e), got);
    }

    /** AppWallPreferences reads back what it stores, clearing gift counts alone; MyTextDialog shows, confirms, cancels. */
    @Test
    public void appWallPreferencesAndTextDialog() {
        Context app = RuntimeEnvironment.getApplication();
        AppWallPreferences p = AppWallPreferences.getInstance();
        // The singleton is given the application context through init before any value is set or
        // read.
        p.init(app);
        p.setAppWallDataPreferenceValue("data");
        p.setClickedPackageNamesPreferenceValue("clicked");
        p.setUpdatePackageNamesPreferenceValue("updated");
        p.setLastUpdatePreferenceValue(5L);
        p.setIsUseSecondUrlPreferenceValue(true);
        p.setGiftShowCountValue("a", 3);
        p.setGiftShowCountValue("b", 4);
        // Removing gift count "a" makes it read 0 while "b" keeps 4. Clearing then resets every
        // gift count, and the other stored values remain.
        p.removeGiftShowCountValue("a");
        assertEquals(0, p.getGiftShowCountValue("a"));
        assertEquals(4, p.getGiftShowCountValue("b"));
        p.clearGiftShowCountValue();
        assertEquals(0, p.getGiftShowCountValue("b"));
        assertEquals("data", p.getAppWallDataPreferenceValue());
        assertEquals("clicked", p.getClickedPackageNamesPreferenceValue());
        assertEquals("updated", p.getUpdatePackageNamesPreferenceValue());
        assertEquals(5L, p.getLastUpdatePreferenceValue());
        assertTrue(p.getIsUseSecondUrlPreferenceValue());

        boolean[] confirmed = {false};
        MyTextDialog d = new MyTextDialog(build(Activity.class), "Hello", v -> confirmed[0] = true);
        d.show();
        assertEquals("Hello", text(d.findViewById(R.id.content_text)));
        // bottom_close runs the listener but leaves the dialog open; only bottom_cancel closes it.
        d.findViewById(R.id.bottom_close).performClick();
        assertTrue(confirmed[0] && d.isShowing());
        d.findViewById(R.id.bottom_cancel).performClick();
        assertFalse(d.isShowing());
    }

    /**
     * Builds MainActivity and confirms the tabs dialog, then asserts that the static main array
     * holds two WebViews.
     */
    private static ActivityController<MainActivity> twoTabs() {
        ActivityController<MainActivity> mc = Robolectric.buildActivity(MainActivity.class).setup();
        click(mc.get(), R.id.btn_tabs);
        button(AlertDialog.BUTTON_POSITIVE);
        assertEquals(2, MainActivity.main.length);
        return mc;
    }

    /**
     * Asserts that the started intent names the expected class before building it, so a wrong
     * target fails here.
     */
    private static <T extends Activity> ActivityController<T> open(Activity from, int id, Class<T> type) {
        click(from, id);
        android.content.Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(type, i).setup();
    }

    private static <T extends Activity> T build(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /**
     * Clicks every id in order and idles once, after the last click.
     */
    private static void click(Activity a, int... ids) {
        for (int id : ids) {
            a.findViewById(id).performClick();
        }
        idle();
    }

    /**
     * Presses the given button of the latest AlertDialog, such as BUTTON_POSITIVE, and then idles.
     */
    private static void button(int which) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        idle();
    }

    private static String message() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /**
     * Returns the tab's last load, which is url itself unless the finish handler loaded something
     * else afterwards.
     */
    private static String finish(IjoysoftWebView tab, String url) {
        tab.loadUrl(url);
        shadowOf(tab).getWebViewClient().onPageFinished(tab, url);
        return shadowOf(tab).getLastLoadedUrl();
    }

    private static boolean checked(Activity a, int id) {
        return ((CheckBox) a.findViewById(id)).isChecked();
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /**
     * The cast fails for any background that is not a plain ColorDrawable, so these asserts also
     * check the kind of background.
     */
    private static int bg(View v) {
        return ((ColorDrawable) v.getBackground()).getColor();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
