// Stand-in for com.esafirm.imagepicker.features.ImagePicker (esafirm image-picker, not served).
// Instead of its own gallery screen it starts the system's image picking (ACTION_GET_CONTENT for
// image/*; the gallery is the device's part) and reads the picked images back from the result
// intent as files: content the picker hands back is copied into the app's cache. The options for
// the library's own screen (folder mode, camera tile, theme, logging) have no effect on the
// system picker.
package com.esafirm.imagepicker.features;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.esafirm.imagepicker.model.Image;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ImagePicker {

    /* Resolves content URIs in getImages, which gets no context of its own. */
    private static Context sContext;

    private final Activity mActivity;
    private int mLimit = Integer.MAX_VALUE;

    private ImagePicker(Activity activity) {
        mActivity = activity;
    }

    public static ImagePicker create(Activity activity) {
        sContext = activity.getApplicationContext();
        return new ImagePicker(activity);
    }

    public ImagePicker returnAfterFirst(boolean returnAfterFirst) {
        return this;
    }

    public ImagePicker limit(int limit) {
        mLimit = limit;
        return this;
    }

    public ImagePicker folderMode(boolean folderMode) {
        return this;
    }

    public ImagePicker showCamera(boolean showCamera) {
        return this;
    }

    public ImagePicker enableLog(boolean enableLog) {
        return this;
    }

    public ImagePicker theme(int theme) {
        return this;
    }

    public void start(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, mLimit > 1);
        mActivity.startActivityForResult(intent, requestCode);
    }

    /**
     * The images picked, read from the picker's result intent.
     */
    public static List<Image> getImages(Intent data) {
        ArrayList<Image> images = new ArrayList<>();
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                images.add(new Image(toPath(clipData.getItemAt(i).getUri())));
            }
        } else if (data.getData() != null) {
            images.add(new Image(toPath(data.getData())));
        }
        return images;
    }

    private static String toPath(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        File dir = new File(sContext.getCacheDir(), "imagepicker");
        dir.mkdirs();
        File file = new File(dir, UUID.randomUUID().toString());
        try (InputStream in = sContext.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read picked image " + uri, e);
        }
        return file.getPath();
    }
}
