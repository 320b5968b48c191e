/*
 * Caches one EditListAdapter row's child views in the row's tag.
 */
package www.fast.browser.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class EditHolder {
    TextView text;
    ImageView icon;
    TextView url;
    CheckBox checkBox;
}
