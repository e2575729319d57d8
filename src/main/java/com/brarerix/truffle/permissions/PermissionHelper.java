package com.brarerix.truffle.permissions;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import com.brarerix.truffle.Truffle;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for runtime permissions and reports the answer to a listener. Permissions already held are
 * reported at once; the others are asked for through a headless fragment added to the activity,
 * which receives the answer and removes itself. A caller with no activity (an application context)
 * is given one of this helper's own, which asks and finishes.
 */
public class PermissionHelper {

    private static final String PERMISSION_FRAGMENT_TAG = "com.brarerix.truffle.permissions.PermissionFragment";
    /**
     * Created on the first getPermissionHelper call and kept for the life of the process.
     */
    private static PermissionHelper sPermissionHelper;

    public interface PermissionsListener {
        void onPermissionsResult(List<String> grantedPermissions, List<String> deniedPermissions);
    }

    public interface PermissionListener {
        void onPermissionResult(String permission, boolean granted);
    }

    public static PermissionHelper getPermissionHelper() {
        if (sPermissionHelper == null) {
            sPermissionHelper = new PermissionHelper();
        }
        return sPermissionHelper;
    }

    public void requestPermission(Context context, final String permission, final PermissionListener listener) {
        // Reports true only when the permission is in the granted list, so a denied or unanswered
        // request reports false.
        requestPermissions(context, new String[]{permission},
                (granted, denied) -> listener.onPermissionResult(permission, granted.contains(permission)));
    }

    public void requestPermissions(Context context, String[] permissions, PermissionsListener listener) {
        List<String> granted = new ArrayList<>();
        List<String> missing = new ArrayList<>();
        // Both lists keep the caller's order.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
                granted.add(permission);
            } else {
                missing.add(permission);
            }
        }
        // When everything is already held, the listener is called synchronously on the caller's
        // thread with an empty denied list, and no screen or fragment is involved.
        if (missing.isEmpty()) {
            listener.onPermissionsResult(granted, missing);
            return;
        }
        // The listener cannot travel in an Intent, so it goes into shared memory and only its id
        // is passed. FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a non-activity
        // context. All permissions are passed, and the activity checks them again.
        if (!(context instanceof FragmentActivity)) {
            Intent intent = new Intent(context, PermissionActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(PermissionActivity.ARG_PERMISSIONS, permissions);
            intent.putExtra(PermissionActivity.ARG_LISTENER, Truffle.getSharedMemory().setObject(listener));
            context.startActivity(intent);
            return;
        }
        FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
        PermissionFragment fragment = new PermissionFragment();
        // Only the missing permissions are asked for. Those already held are carried along so the
        // final answer still lists them as granted.
        fragment.mPermissions = missing.toArray(new String[0]);
        fragment.mGrantedBefore = granted;
        fragment.mListener = listener;
        // Added with no container, so it shows nothing. commitAllowingStateLoss lets the request
        // start even after the activity has saved its state.
        fragmentManager.beginTransaction().add(fragment, PERMISSION_FRAGMENT_TAG).commitAllowingStateLoss();
    }

    /**
     * Asks for the permissions once it is added and hands the answer to the listener.
     */
    public static class PermissionFragment extends Fragment {

        private static final int REQUEST_CODE = 42;
        String[] mPermissions;
        List<String> mGrantedBefore;
        PermissionsListener mListener;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A fragment recreated by the system has lost its listener and has nothing to ask.
            if (mListener == null) {
                removeSelf();
                return;
            }
            requestPermissions(mPermissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            // Ignores results for other request codes and any delivery after the listener has been
            // handed off.
            if (requestCode != REQUEST_CODE || mListener == null) {
                return;
            }
            List<String> granted = new ArrayList<>(mGrantedBefore);
            List<String> denied = new ArrayList<>();
            // Goes by mPermissions rather than the permissions argument, so answers are matched by
            // position to what was asked.
            for (int i = 0; i < mPermissions.length; i++) {
                // An interrupted request gives empty results; those permissions count as denied.
                if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    granted.add(mPermissions[i]);
                } else {
                    denied.add(mPermissions[i]);
                }
            }
            // The listener is cleared and the fragment removed before the call, so the listener
            // runs at most once, even if it starts another request.
            PermissionsListener listener = mListener;
            mListener = null;
            removeSelf();
            listener.onPermissionsResult(granted, denied);
        }

        private void removeSelf() {
            // Null once the fragment is detached, and then there is nothing to remove.
            FragmentManager fragmentManager = getFragmentManager();
            if (fragmentManager != null) {
                fragmentManager.beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }

    /**
     * A screen with no view of its own that asks for permissions for a caller without an activity,
     * then finishes and hands the answer on.
     */
    public static class PermissionActivity extends FragmentActivity {

        static final String ARG_PERMISSIONS = "permissions";
        static final String ARG_LISTENER = "listener";

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The listener comes back from shared memory under the id the helper stored in the
            // intent.
            PermissionsListener listener = (PermissionsListener) Truffle.getSharedMemory().getObject(getIntent().getIntExtra(ARG_LISTENER, -1));
            // One recreated by the system has lost its listener.
            if (listener == null) {
                finish();
                return;
            }
            // This activity is a FragmentActivity, so the request takes the fragment path.
            // Permissions granted in the meantime are reported at once.
            getPermissionHelper().requestPermissions(this, getIntent().getStringArrayExtra(ARG_PERMISSIONS), (granted, denied) -> {
                finish();
                listener.onPermissionsResult(granted, denied);
            });
        }
    }
}
