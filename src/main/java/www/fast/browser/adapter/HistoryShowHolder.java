/*
 * Caches one history row's four child views, so HistoryShowAdapter binds recycled rows without
 * repeating findViewById.
 */
package www.fast.browser.adapter;

import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

class HistoryShowHolder {
	TextView text;
	ImageView icon;
	TextView url;
	RadioButton radioButton;
}
