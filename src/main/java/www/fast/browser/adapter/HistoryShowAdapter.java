/*
 * Binds a list of history rows, each a url and title pair, and lets the user tick rows with a
 * radio button that appears only after setShow(true). getView fills a recycled row through a
 * HistoryShowHolder, then restores that row's tick from checkedMap. The radio button's click
 * listener and setPositionClick both flip the same map entry. getCheckedPositions reads the map
 * back as row indexes. Ticks are keyed by position, not by item, so after the list changes a tick
 * stays on the same index.
 */
package www.fast.browser.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import www.fast.browser.activities.MainActivity;
import www.fast.browser.utilities.Utils;
import www.fast.webbrowser.R;

/**
 * Lists history rows. Each item is a String[] holding the url at index 0 and the title at index 1.
 * Checked state lives in checkedMap, keyed by the position as a string, so it does not depend on
 * recycled views.
 */
public class HistoryShowAdapter extends BaseAdapter {
	private Context context;
	private List<String[]> list;
	/**
	 * Starts at -1 and is changed only by setPosition; getView only logs it.
	 */
	private int mPosition;
	/**
	 * Read on every getView, so a new value shows once the list redraws its rows.
	 */
	boolean isShow = false;
	private List<Integer> checkList = new ArrayList<Integer>();
	// 记录每一项的选中状态，使view在回收的时候不改变
	private HashMap<String, Boolean> checkedMap = new HashMap<String, Boolean>();

	public HistoryShowAdapter(MainActivity activity, List<String[]> list) {
		this.context = activity; // 上下文
		this.list = list;
		this.mPosition = -1;
	}

	void HistoryShowAdapter(Context context, List<String[]> list) {
		this.context = context; // 上下文
		this.list = list;
		this.mPosition = -1;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HistoryShowHolder holder = null;
		View view = convertView;
		// The day or night layout is chosen only when a row is first inflated; a recycled row
		// keeps the theme it was inflated with.
		if (view == null) {
			holder = new HistoryShowHolder();
			if (Utils.getNight()) {
				view = LayoutInflater.from(context).inflate(
						R.layout.viewpager_list_item_night, null);
			} else {
				view = LayoutInflater.from(context).inflate(
						R.layout.viewpager_list_item, null);
			}

			holder.text = view.findViewById(R.id.text);
			holder.icon = view.findViewById(R.id.icon);
			holder.url = view.findViewById(R.id.url);
			holder.radioButton = view.findViewById(R.id.radio_btn);
			view.setTag(holder);
		} else {
			holder = (HistoryShowHolder) view.getTag();
		}

		final HistoryShowHolder clickHolder = holder;
		String[] item = list.get(position);
		holder.text.setText(item[1]);
		holder.url.setText(item[0]);
		if (Utils.getNight()) {
			holder.icon.setImageDrawable(context.getResources().getDrawable(
					R.drawable.earth_night));
		} else {
			holder.icon.setImageDrawable(context.getResources().getDrawable(
					R.drawable.earth));
		}

		if (isShow) {
			holder.radioButton.setVisibility(View.VISIBLE);
		} else {
			holder.radioButton.setVisibility(View.GONE);
		}

		Log.i("changle-ppp1", position + "");
		Log.i("changle-ppp2", mPosition + "");
		// Every bind sets the radio state explicitly, so a recycled row never keeps the previous
		// row's tick; a missing key counts as unticked.
		if (checkedMap.get("" + position) != null) {
			boolean b = checkedMap.get("" + position);
			if (b) {
				holder.radioButton.setChecked(true);
			} else {
				holder.radioButton.setChecked(false);
			}
		} else {
			holder.radioButton.setChecked(false);
		}

		// The listener is set again on each bind and captures this bind's position, so a recycled
		// button toggles the key of the row it now shows. It updates the map and the button
		// together, so no redraw is needed.
		holder.radioButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (checkedMap.get("" + position) != null) {
					boolean b = checkedMap.get("" + position);
					if (b) {
						checkedMap.put("" + position, false);
						clickHolder.radioButton.setChecked(false);
					} else {
						checkedMap.put("" + position, true);
						clickHolder.radioButton.setChecked(true);
					}
				} else {
					checkedMap.put("" + position, true);
					clickHolder.radioButton.setChecked(true);
				}
				Log.i("changle-hash", "" + checkedMap.get("" + position));
			}
		});
		return view;
	}

	public void setShow(boolean b) {
		this.isShow = b;
	}

	public void setPosition(int p) {
		mPosition = p;
	}

	/**
	 * Toggles the map the same way as the radio click but touches no view; the new tick appears
	 * the next time getView binds that position.
	 */
	public void setPositionClick(int position) {
		if (checkedMap.get("" + position) != null) {
			boolean b = checkedMap.get("" + position);
			if (b) {
				checkedMap.put("" + position, false);
			} else {
				checkedMap.put("" + position, true);
			}
		} else {
			checkedMap.put("" + position, true);
		}
	}

	/**
	 * Walks indexes 0 to size-1 in order, so the result is ascending, and keys at or past the
	 * current size are ignored. For example, with the map {"0":true, "2":false, "5":true} and
	 * three rows, the result is [0].
	 */
	public List<Integer> getCheckedPositions() {
		List<Integer> list = new ArrayList<Integer>();
		for (int i = 0; i < this.list.size(); i++) {
			if (checkedMap.get("" + i) != null) {
				if (checkedMap.get("" + i)) {
					list.add(i);
				}
			}
		}
		return list;
	}
}
