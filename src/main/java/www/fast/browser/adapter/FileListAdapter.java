/*
 * Fills the downloads screen. Each row shows the file name from the url's last path segment, an
 * icon picked from Utils.getFileType, and either live progress or the stored maxSize text. Rows
 * whose isDownload is "true" and whose download Utils.isDownloadEnd reports unfinished get a
 * DownloadProgress from getDownloadProgress, which is handed this row's views on each bind; one
 * tracker per id is cached and reused. Selection radios appear while setShow(true) is in effect
 * and are toggled by a tap or, once, by setPosition followed by a redraw. getCheckedPositions
 * turns the selected ids back into current positions.
 */
package www.fast.browser.adapter;

import android.app.DownloadManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import www.fast.browser.activities.DownloadFileActivity;
import www.fast.browser.utilities.DownloadProgress;
import www.fast.browser.utilities.Utils;
import www.fast.webbrowser.R;

/**
 * Download list. Each row map is read for the keys "url", "id", "isDownload" and "maxSize". Row
 * selection lives in checkedMap, keyed by the row's "id", so it stays with its download when rows
 * move.
 */
public class FileListAdapter extends BaseAdapter
{
	/**
	 * Never null: a null list from the constructor or setList becomes an empty one.
	 */
	private List<HashMap<String,String>> idList;
	private DownloadFileActivity context;
	/**
	 * -1 means no pending toggle.
	 */
	private int mPosition;

	boolean isShow = false;
	private List<Long> saveIDList;
	private List<Integer> checkList = new ArrayList<>();

	private DownloadManager downloadManager;
	private List<ProgressBar> progressBarList;
	private List<TextView> leftTextList;
	private List<TextView> rightTextList;
	private List<ImageView> remove;
	/**
	 * Each map holds a single id-to-tracker entry; getDownloadProgress scans them in order and
	 * only ever adds.
	 */
	private List<HashMap<String,DownloadProgress>> downloadProgressList;
	/**
	 * Selection entries are not cleared by setList or clearList; they are keyed by download id.
	 */
	private HashMap<String,Boolean> checkedMap = new HashMap<>();
	private boolean all = false;


	/**
	 * The DownloadManager is fetched once here and shared by every tracker that
	 * getDownloadProgress creates.
	 */
	public FileListAdapter(DownloadFileActivity activity, List<HashMap<String,String>> ids)
	{
		this.context = activity;
		mPosition = -1;
		if(ids == null){
			this.idList = new ArrayList<>();
		}else {
			this.idList = ids;
		}
		saveIDList = new ArrayList<>();
		progressBarList = new ArrayList<>();
		leftTextList = new ArrayList<>();
		rightTextList = new ArrayList<>();
		remove = new ArrayList<>();
		downloadProgressList = new ArrayList<>();
		downloadManager = (DownloadManager) context.getSystemService(context.DOWNLOAD_SERVICE);
	}

	void ViewPageAdapter(DownloadFileActivity context, List<String> list)
	{
		this.context = context;
		mPosition = -1;
	}

	@Override
	public int getCount()
	{
		return idList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return idList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Every row reports id 0; selection goes by the row's id key instead.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{

		final FileListHolder holder;
		View view;
		// Layout choice and widget colouring happen only at inflation, so a recycled view keeps
		// the night or day look it was created with.
		if(convertView == null)
		{
			holder = new FileListHolder();
			if (Utils.getNight()){
				 view = LayoutInflater.from(context).inflate(R.layout.file_list_item_night, null);
			}else {
				view = LayoutInflater.from(context).inflate(R.layout.file_list_item, null);
			}
			holder.text = view.findViewById(R.id.text);
			holder.icon = view.findViewById(R.id.icon);
			holder.radioButton = view.findViewById(R.id.radio_btn);
			// all only takes effect when a row view is first inflated.
			if (all){
				holder.radioButton.setChecked(true);
			}else {
				holder.radioButton.setChecked(false);
			}
			Utils.ChangeRadioButtonColor(context,holder.radioButton);
			holder.progressBar = view.findViewById(R.id.progressBar);
			Utils.ChangeProgressBarColor(context,holder.progressBar);
			holder.bottom_left_text = view.findViewById(R.id.bottom_left_text);
			holder.bottom_right_text = view.findViewById(R.id.bottom_right_text);
			holder.remove = view.findViewById(R.id.remove);
			view.setTag(holder);
		}else
		{
			view = convertView;
			holder = (FileListHolder) view.getTag();
		}
		Log.i("tolvan-adapter-position",position+"");
		// Rows must carry a url; without one getFileName throws on null.
		String s = idList.get(position).get("url");
		holder.text.setText(getFileName(s));  // 文件名
		final String id = idList.get(position).get("id");
		// The row's views are now this id's; a tracker of the row they showed before skips them.
		holder.progressBar.setTag(id);
		Log.i("tolvan-brisk", id);
		final String isDownload = idList.get(position).get("isDownload");
		String maxSize = idList.get(position).get("maxSize");
		// Codes 0 to 5 pick an icon, with 3 and 4 sharing the apk one. Any other code leaves
		// whatever icon a recycled view already showed.
		int fileType = Utils.getFileType(s);
		switch (fileType){
			case 0:
				if (Utils.getNight()){
					holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.file_txt_night));
				}else {
					holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.file_txt));
				}
				break;
			case 1:
				if (Utils.getNight()){
					holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.file_audio_night));
				}else {
					holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.file_audio));
				}
				break;
			case 2:
				if (Utils.getNight()){
					holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.file_video_night));
				}else {
					holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.file_video));
				}
				break;
			case 3:
				if (Utils.getNight()){
					holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.file_apk_night));
				}else {
					holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.file_apk));
				}
				break;
			case 4:
				if (Utils.getNight()){
					holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.file_apk_night));
				}else {
					holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.file_apk));
				}
				break;
			case 5:
				if (Utils.getNight()){
					holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.file_other_night));
				}else {
					holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.file_other));
				}
				break;
			default:
				break;
		}

		if (isDownload != null && isDownload.equals("true")){ //不加判空，缺少该字段时会出现空指针异常
			// id must parse as a long, or this throws NumberFormatException. For an unfinished
			// download, the cached tracker for this id receives the row's views and is
			// re-initialised, so scrolling back reuses one tracker per download.
			if (!Utils.isDownloadEnd(context,Long.parseLong(id))){
				DownloadProgress downloadProgress = getDownloadProgress(id);
				downloadProgress.setControl(holder.progressBar,holder.bottom_left_text,
						holder.bottom_right_text,holder.remove);
				downloadProgress.init();
			}else {
				// A finished download hides the progress widgets and shows maxSize in the left
				// text, the same as a non-download row below.
				holder.progressBar.setVisibility(View.GONE);
				holder.remove.setVisibility(View.GONE);
				holder.bottom_right_text.setVisibility(View.GONE);
				holder.bottom_left_text.setText(maxSize);
			}
		}else {
			holder.progressBar.setVisibility(View.GONE);
			holder.remove.setVisibility(View.GONE);
			holder.bottom_right_text.setVisibility(View.GONE);
			holder.bottom_left_text.setText(maxSize);
		}

		// A recycled row shows its own download's selection.
		holder.radioButton.setChecked(Boolean.TRUE.equals(checkedMap.get(id)));
		// setShow only takes effect here, on the next bind of each row.
		if(isShow){
			holder.radioButton.setVisibility(View.VISIBLE);
		}else {
			holder.radioButton.setVisibility(View.GONE);
		}
		if (position == mPosition )//传过来的位置,选中
		{
			// Binding the row at mPosition toggles its checkedMap entry once, the same toggle a radio
			// tap performs; mPosition is then cleared. A missing entry counts as unchecked.
			if (checkedMap.get(id) != null){
				boolean b = checkedMap.get(id);
				if (b){
					checkedMap.put(id,false);
					holder.radioButton.setChecked(false);
				}else {
					checkedMap.put(id,true);
					holder.radioButton.setChecked(true);
				}
			}else {
				checkedMap.put(id,true);
				holder.radioButton.setChecked(true);
			}
			mPosition = -1;
		}

		// Reattached on each bind so a tap toggles the id of the row now shown, not the id the
		// recycled view showed before.
		holder.radioButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				if (checkedMap.get(id) != null){
					boolean b = checkedMap.get(id);
					if (b){
						checkedMap.put(id,false);
						holder.radioButton.setChecked(false);
					}else {
						checkedMap.put(id,true);
						holder.radioButton.setChecked(true);
					}
				}else {
					checkedMap.put(id,true);
					holder.radioButton.setChecked(true);
				}
				Log.i("tolvan-hash", checkedMap.get(id) + "");
			}
		});

		return view;
	}

	public void setShow(boolean show){
		isShow = show;
	}

	/**
	 * Swaps the reference only; checkedMap and cached trackers stay, and nothing is redrawn here.
	 */
	public void setList(List<HashMap<String,String>> list){
		if(list == null){
			this.idList = new ArrayList<>();
		}else {
			this.idList = list;
		}
	}

	/**
	 * clear runs on the current list object, so a list the caller passed to the constructor or
	 * setList is emptied too before a new empty list replaces it.
	 */
	public void clearList(){
		idList.clear();
		idList = null;
		idList = new ArrayList<>();
	}

	/**
	 * The pending toggle is positional: whatever download sits at this index when that row next
	 * binds is toggled. If that row never binds, the value stays armed.
	 */
	public void setPosition(int position){
		this.mPosition = position;
	}
	/**
	 * Returns the positions of the rows whose download is selected.
	 */
	public  List<Integer> getCheckedPositions(){
		// Example: rows with ids 7, 9, 12 and checkedMap {9=true, 12=false} give [1]; ids absent
		// from checkedMap count as unselected.
		List<Integer> hashList = new ArrayList<>();
		for (int i=0;i < idList.size();i++){
			if (Boolean.TRUE.equals(checkedMap.get(idList.get(i).get("id")))){
				hashList.add(i);
			}
		}
		return hashList;
	}


	public boolean checkRunForID(long id){
		for(long l : saveIDList){
			if(id == l){
				return true;
			}
		}
		return false;
	}
	/**
	 * Linear search over the cached single-entry maps. On a miss it builds a tracker from
	 * Long.parseLong(id) and caches it, so a second call with "42" returns the same instance as
	 * the first.
	 */
	public DownloadProgress getDownloadProgress(String id){
		Log.i("getDownloadProgress",id);
		for(int i = 0;i < downloadProgressList.size();i++){
			HashMap<String, DownloadProgress> hashMap = downloadProgressList.get(i);
			DownloadProgress downloadProgress = hashMap.get(id);
			if(downloadProgress != null){
				return downloadProgress;
			}
		}
		Log.i("getDownloadProgress","3");
		DownloadProgress downloadProgress = new DownloadProgress(context,downloadManager,Long.parseLong(id));
		HashMap<String,DownloadProgress> hashMap = new HashMap<>();
		hashMap.put(id,downloadProgress);
		downloadProgressList.add(hashMap);
		return downloadProgress;
	}

	/**
	 * Returns the text after the last '/': "x/y/b.apk" gives "b.apk", and a string without '/'
	 * comes back whole. Because split drops trailing empty pieces, "x/dir/" gives "dir".
	 */
	public String getFileName(String url){

		String[] s = url.split("/");
		return s[s.length-1];

	}
}
