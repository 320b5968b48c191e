/*
 * Lists open tabs, the web views in main, in a popup. Each row shows the title, a snapshot taken
 * from the view's drawing cache, and a close button. The row whose web view id equals
 * MainActivity.currentId gets the theme styling. Clicks on a close button go to the
 * PopListCallBack given through setCallBack, so that must be set before any row is clicked.
 * removeTab drops an entry from main and asks MainActivity to delete the tab at the same index of
 * tabList.
 */
package www.fast.browser.adapter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.List;

import www.fast.browser.activities.MainActivity;
import www.fast.browser.ijoysoftwebview.IjoysoftWebView;
import www.fast.browser.utilities.Utils;
import www.fast.webbrowser.R;

public class PoPListAdapter extends BaseAdapter {

	private MainActivity.PopListCallBack popListCallBack;
	private MainActivity context;
	private IjoysoftWebView customWebView;
	private List<IjoysoftWebView> main;
	private ListView listView;

	@Override
	public int getCount() {
		return main.size();
	}

	public PoPListAdapter(MainActivity baseContext, ListView listView,
			IjoysoftWebView customWebView, List<IjoysoftWebView> main) {
		this.context = baseContext;
		this.customWebView = customWebView;
		this.main = main;
		this.listView = listView;
	}

	@Override
	public Object getItem(int position) {
		return main.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the web view's own id, so a row's id follows its tab even when positions shift
		// after a removal.
		return main.get(position).getId();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		View view = convertView;
		if (view == null) {
			holder = new Holder();
			view = LayoutInflater.from(this.context).inflate(
					R.layout.pop_list_item, null);

			holder.name = view.findViewById(R.id.pop_list_item_text);
			holder.imageView = view
					.findViewById(R.id.pop_list_item_icon);
			holder.close = view
					.findViewById(R.id.pop_list_item_close);
			holder.content = view.findViewById(R.id.content);
			holder.icon_layout = view
					.findViewById(R.id.icon_layout);
			holder.title_line = view.findViewById(R.id.title_line);
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}

		// 当前标签使用主题样式，其余标签使用默认样式
		if (main != null
				&& main.get(position) != null
				&& MainActivity.currentId == main.get(position).getId()) {
			Utils.setStyleAndNight(holder.title_line);
			Utils.setStyleAndNight(holder.icon_layout);
			Utils.ChangeCloseImageColor(context, holder.close);
			Utils.setStyleforTextColorAndNight(context, holder.name);

		} else {
			holder.title_line.setBackgroundResource(R.color.tab_item);
			holder.icon_layout.setBackgroundResource(R.color.tab_item);
			holder.close.setImageDrawable(context.getResources().getDrawable(
					R.drawable.pop_list_item_close));
			holder.name.setTextColor(Color.parseColor("#999999"));
		}

		if (main != null && main.size() > position
				&& main.get(position) != null) {
			if (main.get(position) != null) {
				// A null or empty title is shown as "about:blank".
				if (main.get(position).getTitle() != null
						&& !main.get(position).getTitle().equals("")) {
					holder.name.setText(main.get(position).getTitle());
				} else {
					holder.name.setText("about:blank");
				}

				// A missing or zero-height drawing cache shows tab_white. A "New Tab" title always
				// shows tab_nopic, even when a snapshot exists.
				if (main.get(position).getDrawingCache() != null
						&& main.get(position).getDrawingCache().getHeight() > 0) {
					holder.imageView.setImageBitmap(main.get(position)
							.getDrawingCache());
				} else {
					holder.imageView.setImageResource(R.drawable.tab_white);
				}
				if ("New Tab".equals(main.get(position).getTitle())) {
					holder.imageView.setImageResource(R.drawable.tab_nopic);
				}
			}

			// The listener captures this bind's position, so a recycled row reports the position
			// it now shows.
			holder.close.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Log.i("changle", "" + position);
					popListCallBack.back(position, v);
				}
			});
		}

		return view;
	}

	public void setCallBack(MainActivity.PopListCallBack popListCallBack) {
		this.popListCallBack = popListCallBack;
	}

	public void removeTab(int position) {
		// Removes from main first, so the emptiness check sees the new size. With one tab,
		// removing position 0 leaves size 0, and deleteTab is told to close the popup. The same
		// index is then looked up in tabList, so both lists must stay in the same order.
		if (main.size() > position) {
			main.remove(position);
		}
		boolean isClosePopWindow = false;

		if (main.size() <= 0) {
			isClosePopWindow = true;
		}

		if (MainActivity.tabList.size() > position) {
			context.deleteTab(MainActivity.tabList.get(position),
					isClosePopWindow);
		}
		this.notifyDataSetChanged();
	}

	/**
	 * Draws the view at its current size into an RGB_565 bitmap. The view must already be laid out
	 * with a non-zero width and height, because createBitmap rejects zero dimensions.
	 */
	public static Bitmap loadBitmapFromView(View v, boolean isParent) {
		if (v == null) {
			return null;
		}
		Bitmap screenshot;
		screenshot = Bitmap.createBitmap(v.getWidth(), v.getHeight(),
				Bitmap.Config.RGB_565);
		Canvas c = new Canvas(screenshot);
		v.draw(c);

		return screenshot;
	}

}
