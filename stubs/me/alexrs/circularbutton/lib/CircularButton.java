// Stand-in for the circular button library, which no registry here serves: a plain Button.
package me.alexrs.circularbutton.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class CircularButton extends Button {

    public CircularButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShadowColor(int color) {
        setShadowLayer(4, 0, 2, color);
    }
}
