// Stand-in for the support library's AlertDialog (not served here): hands on to the framework's.
package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Unlike the support library's AlertDialog, which is itself a Dialog, this class only wraps a
 * framework AlertDialog and offers just show().
 */
public class AlertDialog {
    private final android.app.AlertDialog dialog;

    AlertDialog(android.app.AlertDialog dialog) {
        this.dialog = dialog;
    }

    public void show() {
        dialog.show();
    }

    public static class Builder {
        private final android.app.AlertDialog.Builder builder;

        public Builder(Context context) {
            builder = new android.app.AlertDialog.Builder(context);
        }

        /** setTitle */
        public Builder b(int title) {
            builder.setTitle(title);
            return this;
        }

        /** setMessage */
        public Builder a(int message) {
            builder.setMessage(message);
            return this;
        }

        /** setPositiveButton */
        public Builder a(int text, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(text, listener);
            return this;
        }

        /** create */
        public AlertDialog b() {
            return new AlertDialog(builder.create());
        }
    }
}
