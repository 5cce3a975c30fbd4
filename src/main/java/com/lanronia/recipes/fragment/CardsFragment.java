package com.lanronia.recipes.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.lanronia.recipes.ImageLoaderApplication;
import com.lanronia.recipes.R;
import com.lanronia.recipes.activity.MainActivity;
import com.lanronia.recipes.activity.ViewImage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Two-column grid of MainActivity.imageIds. Tapping an item opens ViewImage with the tapped
 * position.
 */
public class CardsFragment extends Fragment implements View.OnClickListener{
	
	View rootView;
	GridView gridView;
	AdView adView;
	private InterstitialAd interstitialAd;
	SharedPreferences prefs;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.fragment_cards, container,
				false);
		gridView = (GridView) rootView.findViewById(R.id.grid_view);
		adView=(AdView)rootView.findViewById(R.id.adView);

		// Banner and interstitial requests both start here; the interstitial is shown from item
		// taps only once it has loaded.
		AdRequest adRequest = new AdRequest.Builder().a(true).build();
		adView.loadAd(adRequest);

		interstitialAd = new InterstitialAd(getActivity());
		interstitialAd.setAdUnitId(getResources().getString(R.string.inter_id));

		AdRequest adRequest1 = new AdRequest.Builder().a(true).build();
		interstitialAd.loadAd(adRequest1);

		return rootView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		
		super.onActivityCreated(savedInstanceState);

		// Must run before the adapter is built, because it sets columnWidth, which the adapter
		// uses as the thumbnail size.
		setupGrid();

		// A preference file separate from ViewImage's "MyPrefs", holding the tap counter.
		prefs = getActivity().getSharedPreferences("myadpref_l", getActivity().MODE_PRIVATE);
		gridView.setAdapter(new ImageAdapter(getActivity(), columnWidth));

		// on selecting grid view image
		// launch full screen activity
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				Intent i = new Intent(getActivity(), ViewImage.class);
				// The grid position is the index ViewImage reads back; this works because the
				// adapter and ViewImage both index MainActivity.imageIds.
				i.putExtra("id", position);
				startActivity(i);

				// The ad is shown right after ViewImage is started, so when ready it appears over
				// the viewer.
				if (interstitialAd.isLoaded()) {
					interstitialAd.show();
				}
				// The counter defaults to 1 when absent and cycles 1 → 2 → 3 → 4 → 1, one step per
				// tap.
				int adcount = prefs.getInt("adcount_l", 1);

				if (adcount == 4) {

					SharedPreferences.Editor editor = prefs.edit();
					editor.putInt("adcount_l", 1);
					editor.commit();
				} else {

					int nextcount = adcount + 1;
					SharedPreferences.Editor editor = prefs.edit();
					editor.putInt("adcount_l", nextcount);
					editor.commit();
					System.out.println("Value of Other " + nextcount);
					Log.wtf("Value of Other ", nextcount+"");
				}

			}
		});
	}

	/**
	 * Width and height of each square thumbnail in pixels, set by setupGrid.
	 */
	private int columnWidth;

	@Override
	public void onClick(View v) {
		v.getId();
	}

	private void setupGrid() {
		// Three 8 dp gaps (left edge, between the columns, right edge) are subtracted before
		// halving: a 1080 px display at density 2.625 gives padding 21 and columnWidth (1080 - 63)
		// / 2 = 508.
		float padding = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
		columnWidth = (int) ((getDisplayWidth() - ((3) * padding)) / 2);

		gridView.setNumColumns(2);
		gridView.setColumnWidth(columnWidth);
		gridView.setStretchMode(GridView.NO_STRETCH);
		Log.e("==", "Padding ===" + padding);
		// Padding and spacing use the truncated value, while columnWidth was computed from the
		// unrounded one.
		gridView.setPadding((int) padding, (int) padding, (int) padding,
				(int) padding);
		gridView.setHorizontalSpacing((int) padding);
		gridView.setVerticalSpacing((int) padding);
	}

	/**
	 * Measures the whole display rather than this fragment's container.
	 */
	public int getDisplayWidth() {
		final Display defaultDisplay;
		final Point displaySize;
		final WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
		defaultDisplay = wm.getDefaultDisplay();
		displaySize = new Point();
		try {
			defaultDisplay.getSize(displaySize);
		} catch (final NoSuchMethodError ignore) {
			displaySize.x = defaultDisplay.getWidth();
			displaySize.y = defaultDisplay.getHeight();
		}
		return displaySize.x;
	}


	/**
	 * Adapter over MainActivity.imageIds: its items are resource ids, and its cells are square
	 * image views imageSize pixels wide.
	 */
	public static class ImageAdapter extends BaseAdapter {

		private int imageSize;
		private Context context;
		private LayoutInflater inflater;
		private DisplayImageOptions displayOptions;


		public ImageAdapter(Context context, int imageSize) {
			this.context = context;
			this.imageSize = imageSize;
			// Loading, empty and failed states all show ico_loader. RGB_565 uses two bytes per
			// pixel instead of four, and loaded images are cached in memory and on disk.
			displayOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.ico_loader)
			.showImageForEmptyUri(R.drawable.ico_loader)
			.showImageOnFail(R.drawable.ico_loader)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();
		}

		@Override
		public int getCount() {
			return MainActivity.imageIds.length;
		}

		@Override
		public Object getItem(int position) {
			return MainActivity.imageIds[position];
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int i, View view, ViewGroup group) {
			// The inflater is fetched on first use and kept; recycled views are reused and only
			// re-bound.
			if (inflater == null)
				inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if (view == null) {
				view = inflater.inflate(R.layout.grid_item_photo, null);
			}

			ImageView imageView = (ImageView) view.findViewById(R.id.thumbnail2);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// The size is reapplied on every bind, so recycled cells always stay imageSize square.
			imageView.setLayoutParams(new RelativeLayout.LayoutParams(imageSize, imageSize));
			ImageLoaderApplication.imageLoader.displayImage("drawable://" + MainActivity.imageIds[i],
					imageView, displayOptions);
			return view;
		}
	}

}
