/*
 * Requests the camera permission through AppHelper's permission helper and records which listener
 * method fires. A permission already granted is reported at once. Otherwise the helper adds a
 * platform fragment tagged "easydev_permission" to the activity, and the test calls that
 * fragment's result callback directly in place of a system dialog, once with a denial and once
 * with a grant.
 */
package com.calsalia.easydev;

import android.Manifest;
import android.app.Fragment;
import android.content.pm.PackageManager;

import com.calsalia.easydev.TestHosts.HostActivity;
import com.calsalia.easydev.other.permission.PermissionListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PermissionManagerTest {
    private static final String CAMERA = Manifest.permission.CAMERA;
    private final List<String> results = new ArrayList<>();
    private final PermissionListener listener = new PermissionListener() {
        @Override
        public void onGranted(String permission) {
            results.add("granted " + permission);
        }

        @Override
        public void onDenied(String permission) {
            results.add("denied " + permission);
        }

        @Override
        public void onDeniedWithNeverAsk(String permission) {
            results.add("never ask " + permission);
        }
    };
    private HostActivity activity;

    @Before
    public void setUp() {
        AppHelper.init(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(HostActivity.class).setup().get();
    }

    @Test
    public void grantedPermissionReachesOnGranted() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
        // The permission was granted beforehand, so the result arrives synchronously with no
        // request fragment involved.
        AppHelper.getPermissionHelper().requestPermissions(activity, listener, CAMERA);
        assertEquals("[granted " + CAMERA + "]", results.toString());
    }

    @Test
    public void requestIsAskedAndItsAnswerReachesTheListener() {
        AppHelper.getPermissionHelper().requestPermissions(activity, listener, CAMERA);
        // The request fragment lives in the platform FragmentManager, not the support one, and is
        // found by its tag.
        Fragment request = activity.getFragmentManager().findFragmentByTag("easydev_permission");
        // Calls the fragment's result callback directly with the code 0x3e8 and a denial.
        request.onRequestPermissionsResult(0x3e8, new String[]{CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        // This denial reaches onDeniedWithNeverAsk rather than onDenied.
        assertEquals("[never ask " + CAMERA + "]", results.toString());

        results.clear();
        AppHelper.getPermissionHelper().requestPermissions(activity, listener, CAMERA);
        // The fragment is looked up again for the second request instead of reusing the earlier
        // reference.
        request = activity.getFragmentManager().findFragmentByTag("easydev_permission");
        request.onRequestPermissionsResult(0x3e8, new String[]{CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("[granted " + CAMERA + "]", results.toString());
    }
}
