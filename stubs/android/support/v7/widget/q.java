// Stand-in for the support library's image view base class, under the name the app's code uses.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class q extends ImageView {

    public q(Context context) {
        super(context);
    }

    public q(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
