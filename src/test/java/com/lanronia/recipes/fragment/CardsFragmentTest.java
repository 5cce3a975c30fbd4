/*
 * Launches MainActivity, which holds CardsFragment, and checks the recipe grid. It covers two
 * square columns sized from the screen width, each thumbnail's image once the loader has finished,
 * the intent a tap starts, and the ad counter that taps advance. Thumbnails load off the main
 * thread, so loadedColour idles the main looper until the loader image is replaced.
 */
package com.lanronia.recipes.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.google.android.gms.ads.AdView;
import com.lanronia.recipes.R;
import com.lanronia.recipes.activity.DisplayUtils;
import com.lanronia.recipes.activity.MainActivity;
import com.lanronia.recipes.activity.ViewImage;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CardsFragmentTest {

    MainActivity activity;
    GridView grid;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        grid = activity.findViewById(R.id.grid_view);
    }

    @After
    public void dropLoader() {
        // Each test has its own application, which sets the loader up again.
        ImageLoader.getInstance().destroy();
    }

    @Test
    public void browseShowsEachRecipeInTwoSquareColumns() throws Exception {
        // 8 dp of padding sits at each edge and between the columns: at 320 px and density 1, (320
        // - 24) / 2 gives 148 px.
        float padding = 8 * activity.getResources().getDisplayMetrics().density;
        int columnWidth = (int) ((DisplayUtils.getScreenWidth() - 3 * padding) / 2);
        assertEquals(2, grid.getNumColumns());
        assertEquals(columnWidth, grid.getColumnWidth());
        assertEquals(MainActivity.imageIds.length, grid.getChildCount());
        // request is set only by loadAd, so a non-null value shows the banner was asked for an ad.
        assertNotNull(((AdView) activity.findViewById(R.id.adView)).request);
        for (int i = 0; i < grid.getChildCount(); i++) {
            ImageView thumbnail = grid.getChildAt(i).findViewById(R.id.thumbnail2);
            assertEquals(ImageView.ScaleType.CENTER_CROP, thumbnail.getScaleType());
            assertEquals(columnWidth, thumbnail.getWidth());
            assertEquals(columnWidth, thumbnail.getHeight());
            assertEquals(colour(MainActivity.imageIds[i]), loadedColour(thumbnail));
        }
    }

    @Test
    public void thumbnailShowsLoaderWhileLoading() {
        // A size the grid has not cached yet, so the image has to be loaded.
        View cell = new CardsFragment.ImageAdapter(activity, 10).getView(0, null, grid);
        ImageView thumbnail = cell.findViewById(R.id.thumbnail2);
        // Read without idling the looper, before any loaded image can replace the loader.
        assertEquals(colour(R.drawable.ico_loader), pixel(thumbnail));
    }

    @Test
    public void tapOpensThatRecipe() {
        tap(2);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewImage.class.getName(), started.getComponent().getClassName());
        // The extra carries the tapped position, which ViewImage uses to pick the recipe.
        assertEquals(2, started.getIntExtra("id", -1));
    }

    @Test
    public void adCounterRunsOneToFourThenWraps() {
        // The counter after each of five taps: it climbs to 4, wraps to 1 and then continues.
        int[] expected = {2, 3, 4, 1, 2};
        for (int count : expected) {
            tap(0);
            assertEquals(count, activity.getSharedPreferences("myadpref_l", 0).getInt("adcount_l", 0));
        }
    }

    void tap(int position) {
        // Calls the grid's item click listener directly, with a row id of 0.
        grid.performItemClick(grid.getChildAt(position), position, 0);
    }

    int colour(int drawableId) {
        return BitmapFactory.decodeResource(activity.getResources(), drawableId).getPixel(0, 0);
    }

    static int pixel(ImageView view) {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // Centre pixel of the bitmap the thumbnail currently draws.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /** The loader decodes on its own threads and posts the result to the main looper. */
    int loadedColour(ImageView view) throws InterruptedException {
        int loader = colour(R.drawable.ico_loader);
        // At most 500 idles with 10 ms sleeps, about five seconds; after that the current pixel is
        // returned, whether loaded or not.
        for (int i = 0; i < 500 && pixel(view) == loader; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return pixel(view);
    }
}
