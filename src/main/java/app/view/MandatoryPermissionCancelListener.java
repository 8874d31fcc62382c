/*
 * Dialog button handler that only dismisses the dialog, whichever button was pressed.
 */
package app.view;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Cancel of the mandatory permission dialog: only dismisses it.
 */
public class MandatoryPermissionCancelListener implements DialogInterface.OnClickListener {
    public MandatoryPermissionCancelListener(Activity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
