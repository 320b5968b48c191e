/*
 * Reloads the home page grid: the name, icon and path lists are each handed to a Utils loader,
 * then given to the adapter, which is set on the grid and told its data changed. The task ignores
 * its string inputs and returns null.
 */
package www.fast.browser.utilities;

import android.os.AsyncTask;
import android.widget.GridView;

import java.util.List;

import www.fast.browser.adapter.HomePageAdapter;

public class RefreshPic extends AsyncTask<String, String, String> {

    private List<String> name;
    private List<String> icon;
    private List<String> path;
    private HomePageAdapter adapter;
    private GridView gridView;

    public RefreshPic(List<String> name, List<String> icon, List<String> path, HomePageAdapter adapter, GridView gridView) {
        this.name = name;
        this.icon = icon;
        this.path = path;
        this.adapter = adapter;
        this.gridView = gridView;
    }

    @Override
    protected String doInBackground(String... params) {
        Utils.getHomePageNameInputList(name);
        Utils.getHomePageIconInputList(icon);
        Utils.getHomePagePathInputList(path);
        adapter.setList(name, icon, path);
        gridView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        return null;
    }
}
