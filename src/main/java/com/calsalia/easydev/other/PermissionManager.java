/*
 * Requests runtime permissions for an activity. Permissions already granted are filtered out, and
 * if none remain the listener hears onGranted at once. Otherwise a headless, retained fragment is
 * attached; it asks for the rest, reports the result and removes itself.
 */
package com.calsalia.easydev.other;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.calsalia.easydev.other.permission.PermissionListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限申请：已全部授予时直接回调，否则通过一个无界面的Fragment申请并接收结果
 */
public class PermissionManager {
    private static final String FRAGMENT_TAG = "easydev_permission";
    private static final int REQUEST_CODE = 0x3e8;

    public void requestPermissions(Activity activity, PermissionListener listener, String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            // Joins every requested name, as in "a,b"; the fragment path joins only the names it
            // asked for.
            listener.onGranted(TextUtils.join(",", permissions));
            return;
        }
        FragmentManager fm = activity.getFragmentManager();
        PermissionFragment fragment = new PermissionFragment();
        fragment.listener = listener;
        fragment.setRetainInstance(true);
        fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
        // Runs the add immediately so the fragment is attached to the activity before
        // requestPermissions, which needs an attached fragment.
        fm.executePendingTransactions();
        fragment.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
    }

    public static class PermissionFragment extends Fragment {
        PermissionListener listener;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // Removed before the checks so the fragment leaves even when the result is ignored.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (listener == null || requestCode != REQUEST_CODE) {
                return;
            }
            for (int i = 0; i < permissions.length; i++) {
                // Stops at the first denial. A missing grant result counts as denied, and a false
                // rationale after denial is treated as never-ask.
                if (grantResults.length <= i || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    if (shouldShowRequestPermissionRationale(permissions[i])) {
                        listener.onDenied(permissions[i]);
                    } else {
                        listener.onDeniedWithNeverAsk(permissions[i]);
                    }
                    return;
                }
            }
            listener.onGranted(TextUtils.join(",", permissions));
        }
    }
}
