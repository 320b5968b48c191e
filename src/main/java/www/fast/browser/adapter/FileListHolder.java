/*
 * Caches one FileListAdapter row's child views in its tag, including the selection radio, progress
 * bar, status texts and remove icon.
 */
package www.fast.browser.adapter;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

class FileListHolder {
    TextView text;
    ImageView icon;
    RadioButton radioButton;
    ProgressBar progressBar;
    TextView bottom_left_text;
    TextView bottom_right_text;
    ImageView remove;
}
