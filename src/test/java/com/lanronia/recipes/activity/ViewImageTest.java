/*
 * Drives ViewImage through Robolectric, covering the image shown for a grid position and its
 * fitted matrix, the close button, and the rating dialog that back opens. The dialog's rhythm is
 * kept in the MyPrefs preference isexit, which persists across every activity a test opens, so the
 * order of rounds matters. open is also how TouchImageViewTest gets its view.
 */
package com.lanronia.recipes.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;

import com.lanronia.recipes.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ViewImageTest {

    /** ViewImage as a tap on grid cell {@code id} starts it. */
    static ViewImage open(int id) {
        // The id extra is the grid position and indexes MainActivity.imageIds, so open(2) shows
        // recipe_3.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewImage.class).putExtra("id", id);
        return Robolectric.buildActivity(ViewImage.class, intent).setup().visible().get();
    }

    @Test
    public void showsTheTappedRecipeFitted() {
        ViewImage activity = open(2);
        TouchImageView view = activity.findViewById(R.id.imgDisplay);
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        Bitmap recipe = BitmapFactory.decodeResource(activity.getResources(), MainActivity.imageIds[2]);
        assertEquals(recipe.getPixel(0, 0), shown.getPixel(0, 0));
        // The smaller ratio fits the whole image, centred.
        float scale = Math.min((float) view.getWidth() / recipe.getWidth(),
                (float) view.getHeight() / recipe.getHeight());
        float[] values = new float[9];
        view.getImageMatrix().getValues(values);
        assertEquals(scale, values[Matrix.MSCALE_X], 1e-4);
        assertEquals(scale, values[Matrix.MSCALE_Y], 1e-4);
        // Half the leftover space goes to each side; on the axis that fills the view, this is 0.
        assertEquals((view.getWidth() - scale * recipe.getWidth()) / 2, values[Matrix.MTRANS_X], 1e-3);
        assertEquals((view.getHeight() - scale * recipe.getHeight()) / 2, values[Matrix.MTRANS_Y], 1e-3);
    }

    @Test
    public void closeButtonFinishes() {
        ViewImage activity = open(0);
        activity.findViewById(R.id.button_close).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backAsksForARatingEveryFourthTime() {
        for (int round = 0; round < 4; round++) {
            ViewImage activity = open(0);
            // Taken before back, so the equality below shows that back opened no new dialog.
            Dialog before = ShadowDialog.getLatestDialog();
            Dialog dialog = rateDialog(activity);
            if (round == 0) {
                assertTrue(dialog.isShowing());
                assertFalse(activity.isFinishing());
                // Back on the dialog leaves it showing; only its buttons close it.
                dialog.onBackPressed();
                assertTrue(dialog.isShowing());
            } else {
                assertEquals(before, dialog);
                assertTrue(activity.isFinishing());
            }
        }
        // After four backs the counter is 0 again, the value at which back shows the dialog.
        assertEquals(0, RuntimeEnvironment.getApplication()
                .getSharedPreferences("MyPrefs", 0).getInt("isexit", -1));
    }

    /**
     * Returns the latest dialog, which is an older one when back showed none.
     */
    static Dialog rateDialog(ViewImage activity) {
        activity.onBackPressed();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void rateDialogButtons() {
        ViewImage activity = open(0);
        Dialog dialog = rateDialog(activity);
        dialog.findViewById(R.id.tvSave).performClick();
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.lanronia.recipes", market.getDataString());
        assertFalse(dialog.isShowing());
        // Rating dismisses the dialog but keeps the activity open; cancel, below, also finishes
        // it.
        assertFalse(activity.isFinishing());

        // The first back advanced the counter, so it is reset here to make back show the dialog
        // once more.
        activity.getSharedPreferences("MyPrefs", 0).edit().putInt("isexit", 0).commit();
        dialog = rateDialog(activity);
        dialog.findViewById(R.id.tvCancel).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void rateWithNoAppStoreKeepsTheActivity() {
        // With checkActivities on, Robolectric throws when no activity resolves the started
        // intent, as on a device with no app store.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ViewImage activity = open(0);
        Dialog dialog = rateDialog(activity);
        dialog.findViewById(R.id.tvSave).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void rateDialogIsFullWidthOnANarrowScreen() {
        // The default screen is narrow enough that the dialog takes the whole width.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT,
                rateDialog(open(0)).getWindow().getAttributes().width);
    }

    @Test
    @Config(qualifiers = "w360dp-xhdpi")
    public void rateDialogIs320dpOnAScreen720PxWide() {
        // 360 dp at xhdpi, density 2, is 720 px; 640 px is 320 dp at that density.
        assertEquals(720, DisplayUtils.getScreenWidth());
        assertEquals(640, rateDialog(open(0)).getWindow().getAttributes().width);
    }
}
