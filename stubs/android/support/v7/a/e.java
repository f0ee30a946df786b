// Stand-in for the support library's AppCompatActivity (minified e): a framework Activity whose
// Toolbar becomes the action bar.
package android.support.v7.a;

import android.app.Activity;
import android.widget.Toolbar;

public class e extends Activity {
    /** setSupportActionBar */
    public void a(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    /** getSupportActionBar */
    public a h() {
        // Always wraps, even a null bar; the library returns null instead.
        return new a(getActionBar());
    }
}
