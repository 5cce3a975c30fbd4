/*
 * Full-screen viewer for one entry of MainActivity.imageIds, chosen by the "id" intent extra and
 * shown in a TouchImageView. Leaving with the back key goes through handleExit, which uses an
 * "isexit" counter in "MyPrefs" to decide when to show a rate-us dialog. The close button skips
 * that counter. Both exit paths show the interstitial loaded in onCreate if it is ready by then.
 */
package com.lanronia.recipes.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.lanronia.recipes.R;

import me.alexrs.circularbutton.lib.CircularButton;

public class ViewImage extends Activity {

int imageIndex;
TouchImageView imageView;
CircularButton closeButton;
SharedPreferences prefs;
private InterstitialAd interstitialAd;

	/**
	 * The "isexit" counter cycles 0 → 1 → 2 → 3 → 0. At 0 it shows the rate dialog and returns
	 * without finishing; at 1 and 2 it increments and finishes; at 3 it resets to 0 and finishes.
	 * The dialog therefore appears on every fourth exit through here, starting with the first.
	 */
	private void handleExit() {
		int reason = prefs.getInt("isexit", 0);
		Log.e("", ""+"Count Rate "+reason);

		if (reason == 0) {

			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt("isexit", reason + 1);
			editor.commit();

			final Dialog dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.getWindow().setBackgroundDrawableResource(
					android.R.color.transparent);

			dialog.setContentView(R.layout.dialog_rate_us);
			// The dialog is not cancelable, so only its Cancel button finishes the activity; the
			// Save path dismisses the dialog and leaves the viewer open.
			dialog.setCancelable(false);

			WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
			Window window = dialog.getWindow();
			layoutParams.copyFrom(window.getAttributes());

			// Screens at least 720 px wide get a 320 dp dialog; narrower screens get a dialog that
			// spans the full width.
			layoutParams.width = DisplayUtils.getScreenWidth() >= 720 ? DisplayUtils
					.dpToPx(320) : LinearLayout.LayoutParams.MATCH_PARENT;
			layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
			layoutParams.gravity = Gravity.CENTER_HORIZONTAL;

			window.setAttributes(layoutParams);

			TextView cancelTV = (TextView) dialog.findViewById(R.id.tvCancel);
			TextView saveTV = (TextView) dialog.findViewById(R.id.tvSave);

			cancelTV.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					dialog.dismiss();
					ViewImage.this.finish();

				}
			});
			saveTV.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					// Opens the store page for this app's own package name.
					final Uri marketUri = Uri.parse("market://details?id=" + getPackageName());
					final Intent intent = new Intent(Intent.ACTION_VIEW, marketUri);
					try {
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						// No app store on this device: the dialog just closes.
					}
					dialog.dismiss();
				}
			});

			dialog.show();
			return;

		} else if(reason == 3) {

			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt("isexit", 0);
			editor.commit();

		}
		else{

			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt("isexit", reason + 1);
			editor.commit();
		}
		ViewImage.this.finish();

	}
	@Override
	public void onBackPressed() {
		handleExit();

		// Runs after handleExit, so when the counter was 0 the ad can appear over the rate dialog.
		if (interstitialAd.isLoaded()) {
			interstitialAd.show();
		}

	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_view);

		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getResources().getString(R.string.inter_id));

		// The ad loads asynchronously; until it finishes, isLoaded is false and both exit paths
		// skip it.
		AdRequest adRequest = new AdRequest.Builder().a(true).build();
		interstitialAd.loadAd(adRequest);

		// Index into MainActivity.imageIds that CardsFragment passes as the grid position; it must
		// lie within that array.
		imageIndex=getIntent().getExtras().getInt("id");

		prefs = getSharedPreferences("MyPrefs",MODE_PRIVATE);
		imageView = (TouchImageView) findViewById(R.id.imgDisplay);
		BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
		bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;

		// Decodes the chosen drawable resource synchronously on the UI thread each time the
		// activity is created.
		Bitmap bitmapPhotoPreview = BitmapFactory.decodeResource(
				getApplicationContext().getResources(),
				MainActivity.imageIds[imageIndex]);
		imageView.setImageBitmap(bitmapPhotoPreview);


		closeButton = (CircularButton)findViewById(R.id.button_close);

		closeButton.setShadowColor(getResources().getColor(R.color.colorPrimary));

		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// The close button bypasses handleExit, so it never shows the rate dialog or
				// changes the counter.
				if (interstitialAd.isLoaded()) {
					interstitialAd.show();
				}

				ViewImage.this.finish();
			}
		});
	}
	
	
}
