// Stand-in for the PictureSelector library's PictureConfig: the picker's request code and the
// image media type.
package com.luck.picture.lib.config;

public final class PictureConfig {
    public static final int TYPE_IMAGE = 1;
    public static final int CHOOSE_REQUEST = 188;
}
