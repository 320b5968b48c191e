/*
 * Fills a list view with one row per String[][] item, showing its title, its url and an earth
 * icon. Rows are recycled through a holder kept in the view's tag. The layout and the icon follow
 * the night setting read from Utils.
 */
package www.fast.browser.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import www.fast.browser.activities.MainActivity;
import www.fast.browser.utilities.Utils;
import www.fast.webbrowser.R;

/**
 * Lists bookmark and frequently-visited rows; each item holds the title at [0][0] and the url at
 * [0][1].
 */
public class ViewPageListAdapter extends BaseAdapter {
    private MainActivity context;
    private List<String[][]> list;

    public ViewPageListAdapter(MainActivity context, List<String[][]> list) {
        this.context = context;
        this.list = list;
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
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewPageHolder holder;
        // A row is inflated only when the list passes no recycled view. The night flag is read at
        // that moment, so a recycled row keeps the layout it was first made with.
        if (view == null) {
            holder = new ViewPageHolder();
            view = LayoutInflater.from(context).inflate(Utils.getNight()
                    ? R.layout.viewpager_list_item_night : R.layout.viewpager_list_item, null);
            holder.text = view.findViewById(R.id.text);
            holder.icon = view.findViewById(R.id.icon);
            holder.url = view.findViewById(R.id.url);
            holder.radioButton = view.findViewById(R.id.radio_btn);
            // The layout's radio button is hidden in every row this adapter makes.
            holder.radioButton.setVisibility(View.GONE);
            view.setTag(holder);
        } else {
            holder = (ViewPageHolder) view.getTag();
        }
        String[][] s = list.get(position);
        holder.text.setText(s[0][0]);
        holder.url.setText(s[0][1]);
        // Unlike the layout, the icon is reset on every bind, so it follows a night change even in
        // a recycled row.
        holder.icon.setImageDrawable(context.getResources().getDrawable(
                Utils.getNight() ? R.drawable.earth_night : R.drawable.earth));
        return view;
    }
}
