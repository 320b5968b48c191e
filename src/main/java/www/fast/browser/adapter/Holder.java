/*
 * Caches the child views of one tab row, so PoPListAdapter can restyle and refill a recycled row
 * without new lookups.
 */
package www.fast.browser.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class Holder {
	RelativeLayout content;
	TextView name;
	ImageView imageView;
	ImageView close;
	RelativeLayout icon_layout;

	ImageView title_line;

}
