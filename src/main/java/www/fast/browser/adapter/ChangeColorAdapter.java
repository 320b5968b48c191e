package www.fast.browser.adapter;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import www.fast.browser.activities.MainActivity;
import www.fast.browser.utilities.Utils;
import www.fast.webbrowser.R;

/**
 * Adapter for the colour-choice grid. Each entry in name is an English key that is shown through a
 * localized string resource.
 */
public class ChangeColorAdapter extends BaseAdapter
{

	private List<String> name;
	private Context context;
	private int mPosition;
	private boolean isEdit = false;
	private boolean changeView = false;
	private boolean isPhone;


	/**
	 * position is the row that gets the "current" marker.
	 */
	public ChangeColorAdapter(Context context, List<String> name, int position,boolean isPhone)
	{
		this.context = context;
		this.name = name;
		this.isPhone = isPhone;
		this.mPosition = position;
	}

	/**
	 * name stays null here, so setList must be called before the adapter is attached, because
	 * getCount reads name.size().
	 */
	public ChangeColorAdapter(Context context, boolean isPhone)
	{
		this.context = context;
		this.isPhone = isPhone;
	}

	/**
	 * Flips the delete-icon mode. The change shows only once the list redraws its rows.
	 */
	public void setShowEdit(){
		isEdit = !isEdit;
	}

	public void setmPosition(int mPosition){
		this.mPosition = mPosition;
	}

	/**
	 * Only the name list is stored. icon1 is not kept.
	 */
	public void setList(List<String> n, List<Integer> icon1){
		this.name = n;
	}

	@Override
	public int getCount()
	{
		return name.size();
	}

	@Override
	public Object getItem(int position)
	{
		return name.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Ids are row positions, so they change whenever the list is replaced.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		final HomePageItemHolder cheatItemHolder;
		View view;
		if(convertView == null)
		{
			cheatItemHolder = new HomePageItemHolder();
			// The layout is chosen only when a row is first inflated. A recycled view keeps the
			// night/day and phone/large layout it was built with.
			if (Utils.getNight()){
				if (MainActivity.isPhone){
					view = LayoutInflater.from(context).inflate(R.layout.change_color_item_night, null);
				}else {
					view = LayoutInflater.from(context).inflate(R.layout.change_color_item_night_large, null);
				}
			}else {
				if (MainActivity.isPhone){
					view = LayoutInflater.from(context).inflate(R.layout.change_color_item, null);
				}else {
					view = LayoutInflater.from(context).inflate(R.layout.change_color_item_large, null);
				}
			}
			cheatItemHolder.text = view.findViewById(R.id.text);
			cheatItemHolder.image = view.findViewById(R.id.image);
			cheatItemHolder.current = view.findViewById(R.id.current);
			cheatItemHolder.delete = view.findViewById(R.id.delete);
			cheatItemHolder.bottom_layout = view.findViewById(R.id.bottom_layout);
			view.setTag(cheatItemHolder);
		}else
		{
			view = convertView;
			cheatItemHolder = (HomePageItemHolder) view.getTag();
		}

		// Visibilities are set on every bind, because a recycled view still carries the previous
		// row's state.
		if(isEdit) {
			cheatItemHolder.delete.setVisibility(View.VISIBLE);
		}
		else {
			cheatItemHolder.delete.setVisibility(View.GONE);
		}

		if (position == mPosition)
		{
			cheatItemHolder.current.setVisibility(View.VISIBLE);
		}else {
			cheatItemHolder.current.setVisibility(View.GONE);
		}

		// A name outside these six sets no text, so the view keeps whatever it last showed.
		if (name.get(position).equals("Blue"))
		{
			cheatItemHolder.text.setText(context.getResources().getString(R.string.blue));
		}else if (name.get(position).equals("Black"))
		{
			cheatItemHolder.text.setText(context.getResources().getString(R.string.black));
		}else if (name.get(position).equals("Pink"))
		{
			cheatItemHolder.text.setText(context.getResources().getString(R.string.pink));
		}else if (name.get(position).equals("Green"))
		{
			cheatItemHolder.text.setText(context.getResources().getString(R.string.green));
		}else if (name.get(position).equals("Orange"))
		{
			cheatItemHolder.text.setText(context.getResources().getString(R.string.orange));
		}else if (name.get(position).equals("Cyan"))
		{
			cheatItemHolder.text.setText(context.getResources().getString(R.string.cyan));
		}

		Utils.setStyleforPositionAndNight(cheatItemHolder.image,position);
		cheatItemHolder.bottom_layout.setVisibility(View.VISIBLE);



		return view;
	}


	class HomePageItemHolder
	{
		TextView text;
		ImageView image;
		ImageView current;
		ImageView delete;
		RelativeLayout bottom_layout;
	}

	private Bitmap getDiskBitmap(String pathString) {
		Bitmap bitmap = null;
		if (pathString.startsWith("file")) {
			AssetManager am = context.getResources().getAssets();
			try {
				InputStream is = am.open(pathString.split("/")[4]);
				bitmap = BitmapFactory.decodeStream(is);
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}else {
			try
			{

				// Any other path is decoded only if the file exists. Every exception gives null.
				File file = new File(pathString);
				if (file.exists())
				{
					bitmap = BitmapFactory.decodeFile(pathString);
				}
			} catch (Exception e) {

			}
		}

		return bitmap;
	}

	/**
	 * Returns null when the asset cannot be opened.
	 */
	private Bitmap getImageFromAssetsFile(String fileName) {
		Bitmap image = null;
		AssetManager am = context.getResources().getAssets();
		try {
			InputStream is = am.open(fileName);
			image = BitmapFactory.decodeStream(is);
			is.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

		return image;
	}

}
