// Stand-in for the support library's Fragment (not served here): the framework's Fragment.
package android.support.v4.app;

/**
 * Extends the framework Fragment, which the library class does not.
 */
public class Fragment extends android.app.Fragment {
}
