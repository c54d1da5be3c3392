// Stand-in for the PictureSelector library's PictureSelector: the device's gallery. The chain
// create(activity).openGallery(PictureConfig.TYPE_IMAGE).enableCrop(true).withAspectRatio(x, y)
// .forResult(requestCode) picks at once: it writes a small PNG of that aspect ratio to the app's
// cache dir and hands it, as the picked and cropped picture, to the activity's onActivityResult
// (RESULT_OK) on the main looper, where obtainMultipleResult reads it from the Intent.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class PictureSelector {
    static final String EXTRA_RESULT = "extra_result_media";

    final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(this);
    }

    @SuppressWarnings("unchecked")
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> list = data == null ? null : (List<LocalMedia>) data.getSerializableExtra(EXTRA_RESULT);
        return list != null ? list : new ArrayList<>();
    }
}
