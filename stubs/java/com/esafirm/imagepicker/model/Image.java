// Stand-in for com.esafirm.imagepicker.model.Image (esafirm image-picker, not served): a picked
// image file.
package com.esafirm.imagepicker.model;

public class Image {

    private final String mPath;

    public Image(String path) {
        mPath = path;
    }

    public String getPath() {
        return mPath;
    }
}
