// Stand-in for the support library's activity base class, under the name the app's code uses.
package android.support.v7.app;

import android.app.Activity;

public class e extends Activity {
}
