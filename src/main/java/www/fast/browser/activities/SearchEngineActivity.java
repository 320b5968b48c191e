/*
 * Shows the search engine choice as eight checkboxes that act like one radio group, and stores the
 * pick as an index through Utils. onCreate selects the night or day layout, tints each box, checks
 * the one matching Utils.getSearchEngine() and gives every box a click listener. Each listener
 * calls setAllCheckBox to clear all eight, rechecks its own box and saves its index. As a result,
 * at most one box stays checked.
 */
package www.fast.browser.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import www.fast.browser.utilities.Utils;
import www.fast.webbrowser.R;

public class SearchEngineActivity extends Activity {
    private ImageView back;
    /**
     * The boxes map to stored indexes in declaration order: google 0, bing 1, yahoo 2, startpage
     * 3, duckduckgo 4, baidu 5, yandex 6, duckduckgolite 7.
     */
    private CheckBox google, bing, yahoo, startpage, duckduckgo, baidu, yandex, duckduckgolite;
    private RelativeLayout title_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Utils.getNight() == true) {
            setContentView(R.layout.search_engine_setting_night);
        } else {
            setContentView(R.layout.search_engine_setting);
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
        google = findViewById(R.id.google_cb);
        bing = findViewById(R.id.bing_cb);
        yahoo = findViewById(R.id.yahoo_cb);
        startpage = findViewById(R.id.startpage_cb);
        duckduckgo = findViewById(R.id.duckduckgo_cb);
        baidu = findViewById(R.id.baidu_cb);
        yandex = findViewById(R.id.yandex_cb);
        duckduckgolite = findViewById(R.id.duckduckgolite_cb);

        Utils.ChangeCheckboxColor(this, google);
        Utils.ChangeCheckboxColor(this, bing);
        Utils.ChangeCheckboxColor(this, yahoo);
        Utils.ChangeCheckboxColor(this, startpage);
        Utils.ChangeCheckboxColor(this, duckduckgo);
        Utils.ChangeCheckboxColor(this, baidu);
        Utils.ChangeCheckboxColor(this, yandex);
        Utils.ChangeCheckboxColor(this, duckduckgolite);
        
        // A stored index outside 0 to 7 falls to default and leaves every box unchecked until the
        // user taps one.
        switch (Utils.getSearchEngine()) {
            case 0:
                google.setChecked(true);
                break;

            case 1:
                bing.setChecked(true);
                break;

            case 2:
                yahoo.setChecked(true);
                break;

            case 3:
                startpage.setChecked(true);
                break;

            case 4:
                duckduckgo.setChecked(true);
                break;
                
            case 5:
                baidu.setChecked(true);
                break;
                
            case 6:
                yandex.setChecked(true);
                break;
                
            case 7:
                duckduckgolite.setChecked(true);
                break;

            default:
                break;
        }

        
        // A CheckBox toggles itself before its click listener runs, so tapping the already checked
        // google box first unchecks it. Clearing all boxes and then calling setChecked(true) keeps
        // it checked, and 0 is stored again.
        google.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                setAllCheckBox();
                google.setChecked(true);
                Utils.setSearchEngine(0);
            }
        });
        
        // Same pattern as google with index 1. The index passed to setSearchEngine must match the
        // case above that checks bing, or reopening the screen would show a different engine.
        bing.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                setAllCheckBox();
                bing.setChecked(true);
                Utils.setSearchEngine(1);
            }
        });
        
        yahoo.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                setAllCheckBox();
                yahoo.setChecked(true);
                Utils.setSearchEngine(2);
            }
        });
        
        startpage.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                setAllCheckBox();
                startpage.setChecked(true);
                Utils.setSearchEngine(3);
            }
        });
        
        duckduckgo.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                setAllCheckBox();
                duckduckgo.setChecked(true);
                Utils.setSearchEngine(4);
            }
        });
        
        baidu.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                setAllCheckBox();
                baidu.setChecked(true);
                Utils.setSearchEngine(5);
            }
        });
        
        yandex.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                setAllCheckBox();
                yandex.setChecked(true);
                Utils.setSearchEngine(6);
            }
        });
        
        // Index 7 is the last case. Adding an engine needs a new field, a switch case, a listener
        // and a line in setAllCheckBox.
        duckduckgolite.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                setAllCheckBox();
                duckduckgolite.setChecked(true);
                Utils.setSearchEngine(7);
            }
        });
    }

    /**
     * Unchecks all eight boxes without saving anything. Callers must then check one box and store
     * its index; otherwise the screen shows no selection while the stored engine is unchanged.
     */
    public void setAllCheckBox() {
        google.setChecked(false);
        bing.setChecked(false);
        yahoo.setChecked(false);
        startpage.setChecked(false);
        duckduckgo.setChecked(false);
        baidu.setChecked(false);
        yandex.setChecked(false);
        duckduckgolite.setChecked(false);
    }
}
