/*
 * Feeds the home page grid. Position 0 is a freshly inflated app-wall block, and every later
 * position is an AppWallLayout tile. getCount adds one slot to name, so the last position is an
 * add tile. The tiles between use name and icon at the same index as the position, which means
 * index 0 of those lists is never shown as a tile. Tile icons are loaded from assets or from disk.
 * Apart from a few named entries, each icon is shrunk and centred on a grey square. Night mode,
 * read from Utils, sets the text colour.
 */
package www.fast.browser.adapter;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fast.appwall.AppWallAnimLayout;
import com.fast.appwall.AppWallLayout;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import www.fast.browser.activities.MainActivity;
import www.fast.browser.utilities.Utils;
import www.fast.webbrowser.R;

public class HomePageAdapter extends BaseAdapter {
	private Context context;

	/**
	 * name, icon and path are parallel lists indexed by position; icon may be shorter than name or
	 * null.
	 */
	private List<String> name;
	private List<String> icon;
	private List<String> path;

	private boolean isPhone;

	private boolean MODE_MULTIPLE_FIRST;

	public HomePageAdapter(Context context, List<String> name,
			List<String> icon, List<String> path, boolean is_phone) {
		this.context = context;
		this.name = name;
		this.icon = icon;
		this.path = path;
		this.isPhone = is_phone;

	}

	/**
	 * This constructor leaves the lists null, so setList must run before the adapter is attached,
	 * because getCount reads name.size().
	 */
	public HomePageAdapter(Context context, boolean is_phone) {
		this.context = context;
		this.isPhone = is_phone;
	}

	public void setList(List<String> name, List<String> icon, List<String> path) {
		this.name = name;
		this.icon = icon;
		this.path = path;

	}

	@Override
	public int getCount() {
		return name.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// Returns the name at the same index; the last position, the add tile, has no entry in
		// name.
		return name.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.i("changle-getview", "lalala");
		// 第一项是应用墙，其余是主页项
		if (position == 0) {
			convertView = getAppWallView(position, convertView, parent);
		} else {
			convertView = getHomePageView(position, convertView, parent);
		}
		return convertView;
	}

	private Bitmap getDiskBitmap(String pathString) {
		Bitmap bitmap = null;

		boolean isAsset = pathString.startsWith("file");
		if (isAsset) {
			// 打开指定资源对应的输入流
			AssetManager am = context.getResources().getAssets();
			try {
				InputStream is = am.open(pathString.split("/")[4]);
				bitmap = BitmapFactory.decodeStream(is);
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

		} else {
			try {
				File file = new File(pathString);
				if (file.exists()) {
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
		} catch (IOException e) {
			e.printStackTrace();
		}

		return image;

	}

	/**
	 * Scales the longer side to half of the requested size and keeps the aspect ratio. For
	 * example, a 200x100 bitmap with newWidth 80 gets the rate 80/2/200 = 0.2, giving 40x20.
	 */
	private Bitmap reSizeImageC(Bitmap bitmap, int newWidth, int newHeight) {
		float scaleRate;
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		if (width > height) {
			scaleRate = newWidth * 1f / 2 / width;
		} else {
			scaleRate = newHeight * 1f / 2 / height;
		}
		Matrix matrix = new Matrix();
		matrix.postScale(scaleRate, scaleRate);
		return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
	}

	/**
	 * The grey circle is the destination, and SRC_IN keeps source pixels only where it is opaque,
	 * so the centred source is clipped to the circle.
	 */
	private Bitmap createCircleImage(Bitmap source, int width, int height) {
		final Paint paint = new Paint();
		paint.setColor(Color.parseColor("#e0e0e0"));
		paint.setAntiAlias(true);
		Bitmap target = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(target);
		canvas.drawCircle(width / 2, height / 2, Math.min(width, height) / 2,
				paint);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		if (!source.isRecycled()) {
			canvas.drawBitmap(source, (width - source.getWidth()) / 2,
					(height - source.getHeight()) / 2, paint);
		}

		return target;
	}

	/**
	 * Fills a width-by-width grey square, then draws the source centred with SRC_IN. Where the
	 * source lies, only its own pixels remain; outside it, the grey stays. A 40-pixel square
	 * around a 20-pixel image therefore shows a 10-pixel grey border on every side.
	 */
	private Bitmap createRoundImage(Bitmap source, int width, int height) {
		final Paint paint = new Paint();
		paint.setColor(Color.parseColor("#e0e0e0"));
		paint.setAntiAlias(true);
		Bitmap target = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(target);
		canvas.drawRect(0, 0, width, width, paint);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		if (!source.isRecycled()) {
			canvas.drawBitmap(source, (width - source.getWidth()) / 2,
					(height - source.getHeight()) / 2, paint);
		}

		return target;
	}

	public View getHomePageView(int position, View convertView,
			ViewGroup parent) {
		Log.i("changle-zijin", "1");
		AppWallLayout appwall = null;
		try {
			// A convertView that is not an AppWallLayout, such as the app-wall row's
			// RelativeLayout, throws here and leaves appwall null, which forces a fresh inflate
			// below.
			appwall = (AppWallLayout) convertView;
		} catch (Exception e) {
		}
		Log.i("changle-zijin", "2");

		HomePageItemHolder holder;
		if (position == 0) {
			MODE_MULTIPLE_FIRST = true;
		}


		// A recycled view is reused only if it is an AppWallLayout with the tile id; otherwise a
		// new tile is inflated and its holder is attached as the tag.
		if (appwall == null || appwall.getId() != R.id.app_layout) {
			holder = new HomePageItemHolder();

			if (isPhone)
				appwall = (AppWallLayout) LayoutInflater.from(context).inflate(
						R.layout.test_item, null);
			else
				appwall = (AppWallLayout) LayoutInflater.from(context).inflate(
						R.layout.test_item_xl, null);

			holder.text = appwall
					.findViewById(R.id.appwall_item_name);
			holder.image = appwall
					.findViewById(R.id.appwall_item_image);
			holder.ad = appwall
					.findViewById(com.fast.appwall.R.id.appwall_item_ad);
			appwall.setTag(holder);
		} else {
			holder = (HomePageItemHolder) appwall.getTag();
		}

		// Every position except the last is a named shortcut tile with its ad label hidden and
		// switching disabled.
		if (position != getCount() - 1) {
			holder.ad.setVisibility(View.GONE);
			appwall.setSwitchEnabled(false);
			appwall.setSwitchMode(3);

			if (Utils.getNight()) {
				holder.text.setTextColor(context.getResources().getColor(
						R.color.font_color_night));
			} else {
				holder.text.setTextColor(context.getResources().getColor(
						R.color.font_color));
			}
			holder.text.setText(name.get(position));
			if (icon != null && icon.size() > position) {
				// A bitmap that fails to decode or has no height falls through to the
				// homepage_nopic placeholder, as does a missing icon entry.
				if (getDiskBitmap(icon.get(position)) != null
						&& getDiskBitmap(icon.get(position)).getHeight() > 0) {
					// Tiles with these exact titles use their decoded icon at its own size; all
					// other titles get the shrunk icon on a grey square.
					if (holder.text.getText().toString().equals("Top Apps")
							|| holder.text.getText().toString().equals("Google")
							|| holder.text.getText().toString()
									.equals("Facebook")
							|| holder.text.getText().toString()
									.equals("Twitter")
							|| holder.text.getText().toString()
									.equals("YouTube")
							|| holder.text.getText().toString()
									.equals("Amazon")) {
						BitmapDrawable drawable;
						drawable = new BitmapDrawable(
								getDiskBitmap(icon.get(position)));
						appwall.setDefault(drawable, name.get(position));
					} else {
						Bitmap bitmap = getDiskBitmap(icon.get(position));
						// The target is 40 dp, or 60 dp when MainActivity.isPhone is false,
						// converted to pixels. reSizeImageC fits the icon into half of that, and
						// createRoundImage centres it on the full-size grey square.
						int length = 40;
						if (!MainActivity.isPhone)
							length = 60;

						length = MainActivity.dip2px(context, length);
						bitmap = createRoundImage(
								reSizeImageC(bitmap, length, length), length,
								length);
						BitmapDrawable drawable = new BitmapDrawable(bitmap);
						appwall.setDefault(drawable, name.get(position));
					}
				} else {

					appwall.setDefault(context.getResources().getDrawable(
							R.drawable.homepage_nopic), name.get(position));
				}
			} else {

				appwall.setDefault(context.getResources().getDrawable(
						R.drawable.homepage_nopic), name.get(position));
			}

		} else {
			// The last position is the add tile: a fixed image with an empty title.
			appwall.setSwitchEnabled(false);
			holder.ad.setVisibility(View.GONE);
			appwall.setDefault(context.getResources().getDrawable(
					R.drawable.add_homepage_item_img), "");
		}
		return appwall;
	}

	public View getAppWallView(int position, View convertView,
			ViewGroup parent) {
		// Inflates a new layout on every call and never reuses convertView, so row 0 is rebuilt
		// each time it is bound.
		RelativeLayout appwall_layout = null;
		if (isPhone)
			appwall_layout = (RelativeLayout) LayoutInflater.from(context)
					.inflate(R.layout.activity_single, null);
		else
			appwall_layout = (RelativeLayout) LayoutInflater.from(context)
					.inflate(R.layout.activity_single_xl, null);

		AppWallAnimLayout appWallAnimLayout = appwall_layout
				.findViewById(R.id.appwall_anim_layout);

		// The anim layout must have at least two children, each holding an appwall_item_name text
		// view; both are tinted for day or night.
		TextView textView1 = appWallAnimLayout.getChildAt(0)
				.findViewById(R.id.appwall_item_name);
		TextView textView2 = appWallAnimLayout.getChildAt(1)
				.findViewById(R.id.appwall_item_name);
		if (Utils.getNight()) {
			textView1.setTextColor(context.getResources().getColor(
					R.color.font_color_night));
			textView2.setTextColor(context.getResources().getColor(
					R.color.font_color_night));

		} else {
			textView1.setTextColor(context.getResources().getColor(
					R.color.font_color));
			textView2.setTextColor(context.getResources().getColor(
					R.color.font_color));
		}

		return appwall_layout;
	}

	class HomePageItemHolder {
		TextView text;
		ImageView image;
		TextView ad;
	}

}
