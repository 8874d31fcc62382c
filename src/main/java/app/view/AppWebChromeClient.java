/*
 * Connects a tab's WebView to its fragment for load progress and image file inputs.
 * onShowFileChooser stores the page's callback on the fragment and offers a gallery pick. It adds
 * a camera capture when a camera app exists and a target file path can be made. The chooser is
 * started with request code 1 through the fragment, whose onActivityResult later answers the
 * callback.
 */
package app.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.allanix.allinone.R;

import java.io.File;
import java.io.IOException;

public class AppWebChromeClient extends WebChromeClient {
    public final AppViewTabFragment fragment;

    public AppWebChromeClient(AppViewTabFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Progress runs from 0 to 100; at 100 the bar is made INVISIBLE, while the fragment's
     * onPageFinished sets it GONE.
     */
    public void onProgressChanged(WebView view, int newProgress) {
        fragment.progressBar.setProgress(newProgress);

        if (newProgress == 100) {
            fragment.progressBar.setVisibility(View.INVISIBLE);
        }
        super.onProgressChanged(view, newProgress);
    }

    public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        // A request still waiting is answered with null first, so the page that made it is
        // released before the new callback replaces it.
        if (fragment.filePathCallback != null) {
            fragment.filePathCallback.onReceiveValue(null);
        }
        fragment.filePathCallback = filePathCallback;

        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // resolveActivity returns null when no app handles image capture; then only the gallery
        // intent is offered.
        if (takePictureIntent.resolveActivity(fragment.getActivity().getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = createImageFile();
                takePictureIntent.putExtra("PhotoPath", fragment.cameraImagePath);
            } catch (IOException ex) {
                // Error occurred while creating the File
                Log.e("WEBVIEWERROR", "Unable to create Image File", ex);
            }

            // Continue only if the File was successfully created
            if (photoFile != null) {
                // Stored with a "file:" prefix so onActivityResult can parse it straight into a
                // URI for the page.
                fragment.cameraImagePath = "file:" + photoFile.getAbsolutePath();
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(photoFile));
            } else {
                // Without a target file the camera intent is dropped, so the chooser gets an empty
                // initial-intent array.
                takePictureIntent = null;
            }
        }

        Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentSelectionIntent.setType("image/*");

        Intent[] intentArray;
        if (takePictureIntent != null) {
            intentArray = new Intent[]{takePictureIntent};
        } else {
            intentArray = new Intent[0];
        }

        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, fragment.getString(R.string.image_chooser));
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);

        // Start the chooser for result through the fragment's host
        // Request code 1 must match the check in AppViewTabFragment.onActivityResult, which delivers the result.
        fragment.startActivityForResult(chooserIntent, 1);
        return true;
    }

    public final File createImageFile() throws IOException
    {
        // Photos go into a subfolder of the shared Pictures directory, which is created on first
        // use.
        File imageStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "DirectoryNameHere");
        if (!imageStorageDir.exists())
            imageStorageDir.mkdirs();
        // The name is IMG_ plus the current time in milliseconds plus .jpg; only the path is built
        // here, and the camera app creates the file when it writes to it.
        File file = new File(imageStorageDir + File.separator + "IMG_" + String.valueOf(System.currentTimeMillis()) + ".jpg");
        return file;
    }
}
