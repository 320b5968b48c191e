/*
 * Backs a list of colour names. Each row shows a localized label for six known English names, a
 * swatch image set by Utils.setStyleforPositionAndNight from the row index, a marker on the row
 * equal to mPosition, and a delete icon while edit mode is on. The names come from the
 * four-argument constructor or from setList. The two-argument constructor leaves them null, so
 * setList must run before the list asks for its count. setShowEdit and setPosition only change
 * fields, and rows show the change when getView next runs for them.
 */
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

public class ChangeColorAdapter extends BaseAdapter
{

	private List<String> name;
	private Context context;
	/**
	 * Index of the row that shows the current marker; a value outside the row range marks no row.
	 * The two-argument constructor leaves it at 0.
	 */
	private int mPosition;
	private boolean isEdit = false;
	private boolean changeView = false;
	private boolean isPhone;


	public ChangeColorAdapter(Context context, List<String> name, int position,boolean isPhone)
	{
		this.context = context;
		this.name = name;
		this.isPhone = isPhone;
		this.mPosition = position;
	}

	public ChangeColorAdapter(Context context, boolean isPhone)
	{
		this.context = context;
		this.isPhone = isPhone;
	}

	/**
	 * Flips edit mode, so two calls restore the previous state.
	 */
	public void setShowEdit(){
		isEdit = !isEdit;
	}

	public void setPosition(int mPosition){
		this.mPosition = mPosition;
	}

	/**
	 * Only the name list is stored. icon is not kept.
	 */
	public void setList(List<String> name, List<Integer> icon){
		this.name = name;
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
		// The position doubles as the id, so an id follows the row index rather than the name.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		final HomePageItemHolder holder;
		View view;
		// A new row view is inflated once and its child lookups cached in a holder set as the tag.
		// A recycled view reuses both and keeps the night or large layout picked when it was
		// inflated.
		if(convertView == null)
		{
			holder = new HomePageItemHolder();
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
			holder.text = view.findViewById(R.id.text);
			holder.image = view.findViewById(R.id.image);
			holder.current = view.findViewById(R.id.current);
			holder.delete = view.findViewById(R.id.delete);
			holder.bottom_layout = view.findViewById(R.id.bottom_layout);
			view.setTag(holder);
		}else
		{
			view = convertView;
			holder = (HomePageItemHolder) view.getTag();
		}

		// Both visibility branches are needed because a recycled view still carries the last row's
		// state.
		if(isEdit) {
			holder.delete.setVisibility(View.VISIBLE);
		}
		else {
			holder.delete.setVisibility(View.GONE);
		}

		if (position == mPosition)
		{
			holder.current.setVisibility(View.VISIBLE);
		}else {
			holder.current.setVisibility(View.GONE);
		}

		// Matching is exact and case-sensitive. A name outside these six leaves the text as it
		// was, which on a recycled view is the previous row's label.
		if (name.get(position).equals("Blue"))
		{
			holder.text.setText(context.getResources().getString(R.string.blue));
		}else if (name.get(position).equals("Black"))
		{
			holder.text.setText(context.getResources().getString(R.string.black));
		}else if (name.get(position).equals("Pink"))
		{
			holder.text.setText(context.getResources().getString(R.string.pink));
		}else if (name.get(position).equals("Green"))
		{
			holder.text.setText(context.getResources().getString(R.string.green));
		}else if (name.get(position).equals("Orange"))
		{
			holder.text.setText(context.getResources().getString(R.string.orange));
		}else if (name.get(position).equals("Cyan"))
		{
			holder.text.setText(context.getResources().getString(R.string.cyan));
		}

		// The swatch follows the row index, not the name, so reordering names changes which label
		// sits beside which image.
		Utils.setStyleforPositionAndNight(holder.image,position);
		holder.bottom_layout.setVisibility(View.VISIBLE);



		return view;
	}


	/**
	 * Per-row view cache held in the row's tag: current is the mPosition marker and delete follows
	 * isEdit.
	 */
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
