/*
 * Checks each permission against the activity through ContextCompat and, on Android M or later
 * when one is missing, asks the system through a single headless fragment kept under TAG in the
 * activity. request gives that fragment a new PublishSubject before calling requestPermissions,
 * and the fragment's callback emits one boolean on the subject and then completes it, so each
 * caller gets exactly one answer.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.permission;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * Runtime permissions of one activity. request answers true at once when every permission is
 * already granted; otherwise it asks the system through a headless fragment and answers whether
 * all of them were granted.
 */
public class PermissionHelper {
    private static final String TAG = "PermissionHelper";
    /**
     * Marks this helper's requests; the fragment ignores results that carry any other code.
     */
    private static final int REQUEST_CODE = 42;

    private Activity activity;

    public PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public Observable<Boolean> request(String... permissions) {
        boolean allGranted = true;
        for (String permission : permissions) {
            allGranted = allGranted && isGranted(permission);
        }
        // Below M a missing permission is not asked for, and the answer is false. An empty
        // argument list leaves allGranted true, so that call answers true without a dialog.
        if (allGranted || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return Observable.just(allGranted);
        }
        FragmentManager manager = activity.getFragmentManager();
        RequestFragment fragment = (RequestFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            manager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
            // Runs the add at once so the fragment is attached before requestPermissions is called
            // on it.
            manager.executePendingTransactions();
        }
        PublishSubject<Boolean> result = PublishSubject.create();
        // The fragment holds one subject at a time, and a new request replaces the one set before
        // it.
        fragment.result = result;
        fragment.requestPermissions(permissions, REQUEST_CODE);
        return result;
    }

    /**
     * Receives the system's answer to the request.
     */
    public static class RequestFragment extends Fragment {
        PublishSubject<Boolean> result;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE || result == null) {
                return;
            }
            // A result array shorter than the request, such as an empty one, counts as not
            // granted.
            boolean allGranted = grantResults.length == permissions.length;
            for (int grantResult : grantResults) {
                allGranted = allGranted && grantResult == PackageManager.PERMISSION_GRANTED;
            }
            // The field is cleared before emitting, so a later callback with this code stops at
            // the null check.
            PublishSubject<Boolean> subject = result;
            result = null;
            subject.onNext(allGranted);
            subject.onCompleted();
        }
    }
}
