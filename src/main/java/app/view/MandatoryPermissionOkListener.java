/*
 * Dialog button handler that requests READ_EXTERNAL_STORAGE for the stored activity. The answer
 * arrives in that activity's onRequestPermissionsResult with request code 1.
 */
package app.view;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

/**
 * OK of the mandatory permission dialog: asks for storage again, with request code 1.
 */
public class MandatoryPermissionOkListener implements DialogInterface.OnClickListener {
    public final Activity activity;

    public MandatoryPermissionOkListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
    }
}
