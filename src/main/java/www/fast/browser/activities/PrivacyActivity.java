/*
 * Builds a privacy settings screen whose controls read and write stored preferences through Utils.
 * onCreate chooses the night or day layout, then looks up, tints and wires each control. Three
 * checkboxes mirror the cache, saved password and cookie flags. One row clears the cache of every
 * non-null entry in MainActivity.main, and another asks for confirmation before removing all
 * cookies. Each checkbox is set from its stored value before its listener is attached, so only
 * user changes are written back.
 */
package www.fast.browser.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import www.fast.browser.utilities.Utils;
import www.fast.webbrowser.R;

public class PrivacyActivity extends Activity {
    private ImageView back;
    private CheckBox clear_cache;
    private RelativeLayout clear_cookies, cache;
    private CheckBox save_password;
    /**
     * Holds this activity so the anonymous listeners below can pass it as the Context for toasts
     * and the cookie sync manager.
     */
    private Context context;
    private CheckBox enable_cookies_cb;
    private RelativeLayout title_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Night mode is read only here, so changing it while this screen is open has no effect
        // until the activity is created again.
        if ((Utils.getNight() == true)) {
            setContentView(R.layout.privacy_night);
        } else {
            setContentView(R.layout.privacy);
        }
        title_layout = findViewById(R.id.title_layout);
        Utils.setStyle(title_layout);
        back = findViewById(R.id.back);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        context = this;
        clear_cache = findViewById(R.id.clear_cb);
        Utils.ChangeCheckboxColor(this, clear_cache);
        save_password = findViewById(R.id.save_password_cb);
        Utils.ChangeCheckboxColor(this, save_password);

        clear_cookies = findViewById(R.id.cookies);
        cache = findViewById(R.id.cache);
        cache.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Entries of MainActivity.main may be null, so each one is checked first; the
                // toast is shown even when no entry was cleared.
                for (int i = 0; i < MainActivity.main.length; i++) {
                    if (MainActivity.main[i] != null) {
                        MainActivity.main[i].clearCache(true);
                    }
                }
                Toast.makeText(context, R.string.clear_cache, Toast.LENGTH_SHORT).show();
            }
        });

        // Loading the stored value before the listener is attached keeps this initial setChecked
        // from calling Utils.setCache.
        clear_cache.setChecked(Utils.getCache());
        clear_cache.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Utils.setCache(isChecked);
            }
        });

        save_password.setChecked(Utils.getPassWord());
        save_password.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Utils.setPassWord(isChecked);
            }
        });
        clear_cookies.setOnClickListener(new OnClickListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onClick(View v) {
                Builder builder;
                // In night mode the dialog uses the dark Holo theme to match the night layout;
                // otherwise the default dialog theme applies.
                if ((Utils.getNight()) == true) {
                    builder = new AlertDialog.Builder(PrivacyActivity.this, android.app.AlertDialog.THEME_HOLO_DARK);
                } else {
                    builder = new AlertDialog.Builder(PrivacyActivity.this);
                }
                builder.setTitle(getResources().getString(R.string.set_clear_cookies));
                builder.setMessage(getResources().getString(R.string.set_cookies))
                        .setPositiveButton(getResources().getString(R.string.ac_yes), new DialogInterface.OnClickListener() {
                            @SuppressWarnings("deprecation")
                            public void onClick(DialogInterface dialog, int which) {
                                // Runs only on the positive button; the sync manager instance is
                                // created from the saved context before all cookies are removed.
                                CookieManager c = CookieManager.getInstance();
                                CookieSyncManager.createInstance(context);
                                c.removeAllCookie();
                                Toast.makeText(context, R.string.clear_cookies, Toast.LENGTH_SHORT).show();
                            }
                        }).setNegativeButton(getResources().getString(R.string.ac_no), new DialogInterface.OnClickListener() {
                    // The negative button does nothing beyond the dialog's own dismissal, so
                    // cookies are left untouched.
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
            }
        });
        enable_cookies_cb = findViewById(R.id.enable_cookies_cb);
        Utils.ChangeCheckboxColor(this, enable_cookies_cb);
        // The listener is attached after this call, so loading the stored cookie flag does not
        // write it back.
        enable_cookies_cb.setChecked(Utils.getCookies());
        enable_cookies_cb.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Utils.setCookies(isChecked);
            }
        });
    }
}
