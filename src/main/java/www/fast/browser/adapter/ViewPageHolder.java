/*
 * Holds the text, icon, url and radio button views of one list row.
 */
package www.fast.browser.adapter;

import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

class ViewPageHolder {
	TextView text;
	ImageView icon;
	TextView url;
	RadioButton radioButton;
}
