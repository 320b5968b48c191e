/*
 * Settings screen with the text size and search engine labels, the java_cb, window_cb and
 * enable_flash_cb toggles, a default-browser checkbox, and links to the text size, search engine
 * and privacy screens. onCreate picks the day or night layout, styles the views, and connects each
 * toggle to its Utils setter so a change is stored at once. onResume reloads the two labels from
 * Utils, so a choice made in a sub-screen shows on return. The static helpers query PackageManager
 * for installed http handlers and register MainActivity as the preferred one.
 */
package www.fast.browser.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import www.fast.browser.utilities.ConstantDefinition;
import www.fast.browser.utilities.Utils;
import www.fast.webbrowser.R;

/**
 * Basic settings for the activity
 */
public class BaseSettingsActivity extends Activity {

    /**
     * Text size, search engines
     */
    private RelativeLayout textSizeLayout, searchEngineLayout;

    private ImageView back;

    /**
     * Labels refreshed in onResume from the stored values.
     */
    private TextView textsize, searchEngine;

    /**
     * Privacy settings
     */
    private RelativeLayout privacyLayout;

    /**
     * Is it allowed javascript,Whether to open pop-up window, whether
     * support flash
     */
    private CheckBox java_cb, window_cb, enable_flash_cb;

    /**
     * set default browser
     */
    private CheckBox default_browser_cb;

    /**
     * Last result of the handler query in getDefaultBrowserList; shared by all instances and
     * overwritten on each call.
     */
    private static List browserList = null;

    /**
     * Apply the current context
     */
    private Context context;

    private RelativeLayout title_layout;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Kept for the listeners, which use it for the package manager and the default-browser
        // request.
        context = this;

        // Both layouts must contain every id looked up below, or findViewById returns null and the
        // following calls fail.
        if (Utils.getNight()) {
            setContentView(R.layout.base_setting_night);
        } else {
            setContentView(R.layout.base_setting);
        }


        title_layout = findViewById(R.id.title_layout);
        Utils.setStyle(title_layout);

		/*
         * back button
		 */
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

		/*
		 * text size
		 */
        textSizeLayout = findViewById(R.id.text_size_layout);
        textsize = findViewById(R.id.text_size);
        // The sub-screens store their choice through Utils; onResume reads it back into the label.
        textSizeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BaseSettingsActivity.this, TextSizeActivity.class);
                startActivity(intent);
            }
        });
		/*
		 * Search Engine
		 */
        searchEngineLayout = findViewById(R.id.search_engine_layout);
        searchEngine = findViewById(R.id.search_engine);
        searchEngineLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BaseSettingsActivity.this, SearchEngineActivity.class);
                startActivity(intent);
            }
        });
		/*
		 * Privacy
		 */
        privacyLayout = findViewById(R.id.privacy_layout);
        privacyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BaseSettingsActivity.this, PrivacyActivity.class);
                startActivity(intent);
            }
        });

		/*
		 * Javascript
		 */
        java_cb = findViewById(R.id.java_cb);
        Utils.ChangeCheckboxColor(BaseSettingsActivity.this, java_cb);
        // Each toggle starts from the stored value and stores every change immediately.
        java_cb.setChecked(Utils.getJava());
        java_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Utils.setJava(isChecked);
            }
        });
		/*
		 * Window
		 */
        window_cb = findViewById(R.id.window_cb);
        Utils.ChangeCheckboxColor(BaseSettingsActivity.this, window_cb);
        window_cb.setChecked(Utils.getWindow());
        window_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Utils.setWindow(isChecked);
            }
        });
		/*
		 * Flash
		 */
        enable_flash_cb = findViewById(R.id.enable_flash_cb);
        Utils.ChangeCheckboxColor(BaseSettingsActivity.this, enable_flash_cb);
        // The flash setting is stored as an int, and any value above 0 counts as on.
        enable_flash_cb.setChecked(Utils.getFlash() > 0);
        enable_flash_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                int flash = isChecked ? 1 : 0;
                Utils.setFlash(flash);
                // Checks for the player package named below; a missing package throws
                // NameNotFoundException, which counts as not installed.
                boolean appInstalled = false;
                PackageManager pm = context.getPackageManager();
                try {
                    ApplicationInfo info = pm.getApplicationInfo("com.adobe.flashplayer", 0);
                    if (info != null) {
                        appInstalled = true;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    appInstalled = false;
                }
                // Turning it on without the package warns, unchecks the box and stores 0.
                // Unchecking fires this listener again with false, which stores 0 once more and
                // shows nothing.
                if (!appInstalled && isChecked) {
                    Utils.createInformativeDialog(BaseSettingsActivity.this, getResources().getString(R.string.set_warning), getResources().getString(R.string.set_adobe_not_installed));
                    buttonView.setChecked(false);
                    Utils.setFlash(0);
                } else if (ConstantDefinition.API > Build.VERSION_CODES.JELLY_BEAN_MR1 && isChecked) {
                    Utils.createInformativeDialog(BaseSettingsActivity.this, getResources().getString(R.string.set_warning), getResources().getString(R.string.set_adobe_unsupported));
                }
            }
        });

        /**
         * Default browser
         */
        default_browser_cb = findViewById(R.id.default_browser_cb);
        Utils.ChangeCheckboxColor(this, default_browser_cb);
        findPackageNameOfDefaultBrowser(context);
        // The box starts unchecked each time the screen is created.
        default_browser_cb.setChecked(false);
        default_browser_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking and unchecking both send the request that registers MainActivity as the
                // preferred http handler.
                sendSetDefaultBrowserRequestIntent(context);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (textsize != null) {
            // Stored index 0 is largest and 4 is smallest; any other value leaves the label
            // unchanged.
            switch (Utils.getTextSize()) {
                case 0:
                    textsize.setText(R.string.set_largest);
                    break;
                case 1:
                    textsize.setText(R.string.set_large);
                    break;
                case 2:
                    textsize.setText(R.string.set_normal);
                    break;
                case 3:
                    textsize.setText(R.string.set_small);
                    break;
                case 4:
                    textsize.setText(R.string.set_smallest);
                    break;
                default:
                    break;
            }
        }
        if (searchEngine != null) {
            // Indices 0 to 7 map to fixed engine names; any other value leaves the previous text.
            switch (Utils.getSearchEngine()) {
                case 0:
                    searchEngine.setText("Google");
                    break;
                case 1:
                    searchEngine.setText("Bing");
                    break;
                case 2:
                    searchEngine.setText("Yahoo");
                    break;
                case 3:
                    searchEngine.setText("StartPage");
                    break;
                case 4:
                    searchEngine.setText("DuckDuckGo");
                    break;
                case 5:
                    searchEngine.setText("Baidu");
                    break;
                case 6:
                    searchEngine.setText("Yandex");
                    break;
                case 7:
                    searchEngine.setText("DuckDuckGo Lite");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Package name of the default browser, or "" if there is none
     */
    public static String findPackageNameOfDefaultBrowser(Context context) {
        // Uses only the first entry of getDefaultBrowserList, so with several matches the one
        // listed first wins.
        String packageName = "";
        ArrayList dbList = getDefaultBrowserList(context);
        Iterator iterator = dbList.iterator();
        if (iterator.hasNext()) {
            ResolveInfo resolveInfo = (ResolveInfo) iterator.next();
            packageName = resolveInfo != null ? resolveInfo.activityInfo.packageName : "";
        }

        return packageName;
    }

    /**
     * Returns the browsable http handlers whose package has a preferred filter with the BROWSABLE
     * or DEFAULT category and the http scheme. A handler is added once per such filter of its own
     * package, so it can appear more than once. Any exception ends the scan and returns what was
     * collected so far; the result is never null.
     */
    public static ArrayList getDefaultBrowserList(Context context) {

        ArrayList defaultBrowserList = new ArrayList();
        PackageManager packageManager = context.getPackageManager();
        // Probe intent: VIEW of an http URI in the BROWSABLE category, so the query returns the
        // activities able to open web links.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setData(Uri.parse("http://bbs.liebao.cn"));
        try {
            // The query result is kept in the shared static field before it is scanned.
            browserList = packageManager.queryIntentActivities(intent, 0);
            if (browserList != null) {
                List preferredActivities = new ArrayList();
                List components = new ArrayList();
                Iterator iterator = browserList.iterator();
                for (; iterator.hasNext(); ) {
                    ResolveInfo resolveInfo = (ResolveInfo) iterator.next();
                    // add, get the preferred browser; the lists hold this package's filters only
                    preferredActivities.clear();
                    components.clear();
                    packageManager.getPreferredActivities(preferredActivities, components, resolveInfo.activityInfo.packageName);
                    Iterator filterIterator = preferredActivities.iterator();
                    for (; filterIterator.hasNext(); ) {
                        IntentFilter intentFilter = (IntentFilter) filterIterator.next();
                        if ((intentFilter.hasCategory(Intent.CATEGORY_BROWSABLE) || intentFilter.hasCategory(Intent.CATEGORY_DEFAULT)) && intentFilter.hasDataScheme("http"))
                            defaultBrowserList.add(resolveInfo);
                    }

                }

            }
        } catch (Exception exception) {
        }
        return defaultBrowserList;
    }

    /**
     * Opens the system app-details screen for targetPackage; the result comes back to the
     * activity's onActivityResult with requestCode.
     */
    public static void startAppInfoForPackageName(Activity activity, String targetPackage, int requestCode) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", targetPackage, null));
        activity.startActivityForResult(intent, requestCode);
    }


    /**
     * Registers MainActivity as the preferred handler for http VIEW intents among every activity
     * that currently resolves one. Each of those packages has its earlier preferred activities
     * cleared first, including this app's own package when it is among them. Then all of those
     * activities form the set from which cn is preferred.
     */
    public static void sendSetDefaultBrowserRequestIntent(Context context) {

        PackageManager pm = context.getPackageManager();

        // The preference is recorded for VIEW with the DEFAULT and BROWSABLE categories on the
        // http scheme, matched at scheme level through MATCH_CATEGORY_SCHEME below.
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addCategory(Intent.CATEGORY_BROWSABLE);
        filter.addDataScheme("http");

        ComponentName[] array;
        // The component registered as preferred is MainActivity, which handles the app's web links.
        ComponentName cn = new ComponentName(context.getPackageName(), MainActivity.class.getName());

        Intent httpIntent = new Intent(Intent.ACTION_VIEW);
        httpIntent.addCategory(Intent.CATEGORY_BROWSABLE);
        httpIntent.addCategory(Intent.CATEGORY_DEFAULT);
        Uri httpUri = Uri.parse("http://");
        httpIntent.setDataAndType(httpUri, null);

        // GET_INTENT_FILTERS asks for filter data with each match; the array gets one component
        // per match, in query order.
        List infos = pm.queryIntentActivities(httpIntent, PackageManager.GET_INTENT_FILTERS);
        int infoCount = infos.size();
        array = new ComponentName[infoCount];
        for (int i = 0; i < infoCount; i++) {
            ResolveInfo info = (ResolveInfo) infos.get(i);
            ActivityInfo activityInfo = info.activityInfo;
            String packageName = activityInfo.packageName;
            String className = activityInfo.name;
            // A package with several matching activities is cleared once per activity; no
            // preference is added until after the loop.
            pm.clearPackagePreferredActivities(packageName);
            array[i] = new ComponentName(packageName, className);

        }
        pm.addPreferredActivity(filter, IntentFilter.MATCH_CATEGORY_SCHEME, array, cn);
    }
}
