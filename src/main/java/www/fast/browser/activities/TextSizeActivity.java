/*
 * Offers five text sizes as mutually exclusive checkboxes and stores the chosen index through
 * Utils. onCreate picks the night or day layout, checks the box for Utils.getTextSize() and tints
 * the boxes. It then attaches a click listener to each box that clears all five via
 * setAllCheckBox, rechecks its own box and saves its index.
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

public class TextSizeActivity extends Activity {
    /**
     * Indexes run from largest to smallest: largest 0, large 1, normal 2, small 3, smallest 4,
     * matching both the switch and the listeners.
     */
    private CheckBox largest, large, normal, small, smallest;
    private ImageView back;
    private RelativeLayout title_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Utils.getNight() == true) {
            setContentView(R.layout.textsize_setting_night);
        } else {
            setContentView(R.layout.textsize_setting);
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
        largest = findViewById(R.id.largest_cb);
        large = findViewById(R.id.large_cb);
        normal = findViewById(R.id.normal_cb);
        small = findViewById(R.id.small_cb);
        smallest = findViewById(R.id.smallest_cb);

        // An index other than 0 to 4 hits default and shows no box checked; the stored value stays
        // as it is until a box is tapped.
        switch (Utils.getTextSize()) {
            case 0:
                largest.setChecked(true);
                break;

            case 1:
                large.setChecked(true);
                break;

            case 2:
                normal.setChecked(true);
                break;

            case 3:
                small.setChecked(true);
                break;

            case 4:
                smallest.setChecked(true);
                break;

            default:
                break;
        }

        Utils.ChangeCheckboxColor(this, largest);
        Utils.ChangeCheckboxColor(this, large);
        Utils.ChangeCheckboxColor(this, normal);
        Utils.ChangeCheckboxColor(this, small);
        Utils.ChangeCheckboxColor(this, smallest);

        largest.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The tap has already toggled this box, so clearing all boxes and checking it
                // again keeps a repeated tap on the current size from leaving it unchecked; index
                // 0 is then stored.
                setAllCheckBox();
                largest.setChecked(true);
                Utils.setTextSize(0);
            }
        });

        large.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                setAllCheckBox();
                large.setChecked(true);
                Utils.setTextSize(1);
            }
        });

        normal.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                setAllCheckBox();
                normal.setChecked(true);
                Utils.setTextSize(2);
            }
        });

        small.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                setAllCheckBox();
                small.setChecked(true);
                Utils.setTextSize(3);
            }
        });

        // Smallest is index 4, the highest value the switch above recognises.
        smallest.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                setAllCheckBox();
                smallest.setChecked(true);
                Utils.setTextSize(4);
            }
        });
    }

    /**
     * Only clears the five boxes. Each listener rechecks one box and saves its index right after,
     * so one box ends up checked.
     */
    public void setAllCheckBox() {
        largest.setChecked(false);
        large.setChecked(false);
        normal.setChecked(false);
        small.setChecked(false);
        smallest.setChecked(false);
    }
}
