// Stand-in for the support library's ActionBar (minified a): hands on to the framework's ActionBar.
package android.support.v7.a;

import android.app.ActionBar;

public class a {
    private final ActionBar bar;

    a(ActionBar bar) {
        this.bar = bar;
    }

    /** setDisplayHomeAsUpEnabled */
    public void a(boolean enabled) {
        bar.setDisplayHomeAsUpEnabled(enabled);
    }

    /** setTitle */
    public void a(CharSequence title) {
        bar.setTitle(title);
    }

    /** setDisplayShowHomeEnabled */
    public void b(boolean enabled) {
        bar.setDisplayShowHomeEnabled(enabled);
    }
}
