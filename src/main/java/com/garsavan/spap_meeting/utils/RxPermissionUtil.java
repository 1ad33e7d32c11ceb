package com.garsavan.spap_meeting.utils;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * Runtime permission requests as observables. Each emits once and completes: true at once when
 * every permission of the group is already granted, otherwise (after the system dialog) whether
 * the user granted all of them. The request is made on subscription, on the main thread.
 */
public class RxPermissionUtil {

    private static final String FRAGMENT_TAG = "RxPermissionUtil";

    public static Observable<Boolean> requestStoragePermission(FragmentActivity activity) {
        return request(activity, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static Observable<Boolean> requestContactsPermission(FragmentActivity activity) {
        return request(activity, Manifest.permission.READ_CONTACTS);
    }

    public static Observable<Boolean> requestCameraAndAudioPermission(FragmentActivity activity) {
        return request(activity, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    private static Observable<Boolean> request(final FragmentActivity activity, final String... permissions) {
        return Observable.defer(() -> {
            if (allGranted(activity, permissions)) {
                return Observable.just(true);
            }
            if (activity.isFinishing()) {
                return Observable.just(false);
            }
            return permissionFragment(activity).request(permissions);
        });
    }

    private static boolean allGranted(FragmentActivity activity, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private static PermissionFragment permissionFragment(FragmentActivity activity) {
        FragmentManager manager = activity.getSupportFragmentManager();
        Fragment fragment = manager.findFragmentByTag(FRAGMENT_TAG);
        if (fragment instanceof PermissionFragment) {
            return (PermissionFragment) fragment;
        }
        PermissionFragment permissionFragment = new PermissionFragment();
        // committed asynchronously: this may run while the manager is executing transactions
        manager.beginTransaction().add(permissionFragment, FRAGMENT_TAG).commitAllowingStateLoss();
        return permissionFragment;
    }

    /**
     * Headless fragment that asks the system and passes the answers on. Requests made before it
     * is attached are sent once it is created.
     */
    public static class PermissionFragment extends Fragment {

        private final SparseArray<PublishSubject<Boolean>> mSubjects = new SparseArray<>();
        private final SparseArray<String[]> mPending = new SparseArray<>();
        private int mNextRequestCode = 1;

        Observable<Boolean> request(String[] permissions) {
            PublishSubject<Boolean> subject = PublishSubject.create();
            int requestCode = mNextRequestCode;
            // request codes of support fragments must fit in 16 bits
            mNextRequestCode = mNextRequestCode >= 0xffff ? 1 : mNextRequestCode + 1;
            mSubjects.put(requestCode, subject);
            if (isAdded()) {
                requestPermissions(permissions, requestCode);
            } else {
                mPending.put(requestCode, permissions);
            }
            return subject;
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            for (int i = 0; i < mPending.size(); i++) {
                requestPermissions(mPending.valueAt(i), mPending.keyAt(i));
            }
            mPending.clear();
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            PublishSubject<Boolean> subject = mSubjects.get(requestCode);
            if (subject == null) {
                return;
            }
            mSubjects.remove(requestCode);
            // an empty result means the request was interrupted: not granted
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            subject.onNext(granted);
            subject.onCompleted();
        }
    }
}
