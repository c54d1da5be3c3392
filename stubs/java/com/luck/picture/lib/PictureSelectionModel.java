// Stand-in for the PictureSelector library's PictureSelectionModel: the picker settings chain
// (crop and aspect ratio) ending in forResult, which "picks" a PNG the stand-in writes to the
// app's cache dir and delivers it through the activity's onActivityResult on the main looper.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class PictureSelectionModel {
    private final PictureSelector selector;
    private boolean crop;
    private int aspectX = 1;
    private int aspectY = 1;

    PictureSelectionModel(PictureSelector selector) {
        this.selector = selector;
    }

    public PictureSelectionModel enableCrop(boolean crop) {
        this.crop = crop;
        return this;
    }

    public PictureSelectionModel withAspectRatio(int x, int y) {
        aspectX = Math.max(1, x);
        aspectY = Math.max(1, y);
        return this;
    }

    public void forResult(int requestCode) {
        Activity activity = selector.activity;
        File file = new File(activity.getCacheDir(), "picked_" + System.currentTimeMillis() + ".png");
        // The picked image is a solid fill of aspectX*4 by aspectY*4 pixels (16:9 gives 64×36),
        // not a photo chosen on the device as the library returns.
        Bitmap bitmap = Bitmap.createBitmap(aspectX * 4, aspectY * 4, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(70, 130, 180));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(new LocalMedia(crop ? file.getAbsolutePath() : null));
        Intent data = new Intent().putExtra(PictureSelector.EXTRA_RESULT, picked);
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                m.setAccessible(true);
                m.invoke(activity, requestCode, Activity.RESULT_OK, data);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
    }
}
