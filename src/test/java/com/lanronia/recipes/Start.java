/*
 * Launches MainActivity under Robolectric with native graphics, then idles the main looper until
 * every grid thumbnail has replaced the loader image or about five seconds pass. It then draws the
 * window into a PNG and prints each cell's bounds. loading reads the loader field, which start
 * sets just before its wait loop.
 */
package com.lanronia.recipes;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.lanronia.recipes.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as its launcher would, waits for the thumbnails, saves the screen to
 * target/start.png and prints what the grid holds. Run by the README's start command; not a test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    /**
     * The loader drawable's bitmap; loading tests each thumbnail against it by identity, not by
     * pixels.
     */
    Bitmap loader;

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        GridView grid = activity.findViewById(R.id.grid_view);
        loader = ((BitmapDrawable) activity.getDrawable(R.drawable.ico_loader)).getBitmap();
        // 500 rounds of a 10 ms sleep cap the wait near five seconds; if that runs out, the
        // screenshot is taken anyway with whatever is showing.
        for (int i = 0; i < 500 && loading(grid); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        View screen = activity.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        // The path is relative to the working directory, and FileOutputStream throws if the target
        // directory does not exist.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Grid: " + grid.getNumColumns() + " columns of " + grid.getColumnWidth() + " px");
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            System.out.println("  " + i + ": " + activity.getResources().getResourceEntryName(MainActivity.imageIds[i])
                    + " at " + cell.getLeft() + "," + cell.getTop() + ", " + cell.getWidth() + "x" + cell.getHeight());
        }
        System.out.println("Screenshot: target/start.png");
    }

    /** True until every cell shows its recipe instead of the loader's image. */
    boolean loading(GridView grid) {
        // An empty grid counts as still loading, so the wait lasts until the adapter has made
        // cells.
        boolean loading = grid.getChildCount() == 0;
        for (int i = 0; i < grid.getChildCount(); i++) {
            ImageView thumbnail = grid.getChildAt(i).findViewById(R.id.thumbnail2);
            // A single cell still drawing the loader's bitmap keeps the whole result true.
            loading |= ((BitmapDrawable) thumbnail.getDrawable()).getBitmap() == loader;
        }
        return loading;
    }
}
