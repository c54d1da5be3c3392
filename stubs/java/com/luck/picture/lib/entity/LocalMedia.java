// Stand-in for the PictureSelector library's LocalMedia: one picked picture; getCutPath is the
// cropped file (null when cropping was off).
package com.luck.picture.lib.entity;

import java.io.Serializable;

public class LocalMedia implements Serializable {
    private final String cutPath;

    public LocalMedia(String cutPath) {
        this.cutPath = cutPath;
    }

    public String getCutPath() {
        return cutPath;
    }
}
