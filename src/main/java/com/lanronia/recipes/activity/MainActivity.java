package com.lanronia.recipes.activity;

import android.app.Activity;
import android.os.Bundle;

import com.lanronia.recipes.R;
import com.lanronia.recipes.fragment.CardsFragment;

/**
 * The launcher: shows the recipe grid. imageIds holds the recipe images in grid order.
 */
public class MainActivity extends Activity {

    public static int[] imageIds = {R.drawable.recipe_1, R.drawable.recipe_2,
            R.drawable.recipe_3, R.drawable.recipe_4};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(android.R.id.content, new CardsFragment()).commit();
        }
    }
}
