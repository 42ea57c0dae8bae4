package com.mineto.ui.share;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.Toast;

import com.mineto.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * What the three share classes have in common: hands text or a picture to one app with a share
 * intent, or says that the app is not installed.
 */
class ShareSender {
    private final Activity activity;

    ShareSender(Activity activity) {
        this.activity = activity;
    }

    /**
     * @param className the app's receiving activity, or null to let the app pick its own
     * @param notInstalled the toast shown when the app cannot take the intent
     */
    void sendText(String packageName, String className, String text, int notInstalled) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        send(intent, packageName, className, notInstalled);
    }

    /**
     * The picture goes as a PNG file in the app's external files dir, where the receiving app can
     * read it.
     */
    void sendImage(String packageName, String className, Bitmap bitmap, int notInstalled) {
        File file = new File(activity.getExternalFilesDir(null), "share.png");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(activity, activity.getString(R.string.share_fail), Toast.LENGTH_SHORT).show();
            return;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        send(intent, packageName, className, notInstalled);
    }

    private void send(Intent intent, String packageName, String className, int notInstalled) {
        if (className != null) {
            intent.setComponent(new ComponentName(packageName, className));
        } else {
            intent.setPackage(packageName);
        }
        // Nothing resolves when the app is missing, or too old to have the receiving activity.
        // (Intent.resolveActivity would hand back the component unchecked.)
        if (activity.getPackageManager().queryIntentActivities(intent, 0).isEmpty()) {
            Toast.makeText(activity, activity.getString(notInstalled), Toast.LENGTH_SHORT).show();
            return;
        }
        activity.startActivity(intent);
    }
}
