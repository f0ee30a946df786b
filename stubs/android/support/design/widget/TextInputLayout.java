// Stand-in for the design library's TextInputLayout (not served here): a LinearLayout that shows
// its error on the EditText it holds.
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

public class TextInputLayout extends LinearLayout {
    private boolean errorEnabled;

    public TextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setErrorEnabled(boolean enabled) {
        errorEnabled = enabled;
        if (!enabled) {
            setError(null);
        }
    }

    /**
     * Puts the error on child EditTexts; the library draws its own label.
     */
    public void setError(CharSequence error) {
        if (error != null && !errorEnabled) {
            setErrorEnabled(true);
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof EditText) {
                ((EditText) child).setError(error);
            }
        }
    }
}
