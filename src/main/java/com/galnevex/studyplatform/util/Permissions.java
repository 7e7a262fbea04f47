/*
 * Asks the user for runtime permissions and reports a single result code to a callback. From
 * Android M up, permissions not yet held are requested through a view-less
 * PermissionRequestFragment added to the activity; it issues the request in onCreate, removes
 * itself when the answer arrives and reports GRANTED only if every permission was granted. Below
 * M, or when everything is already held, the callback runs at once with the current check result.
 */
package com.galnevex.studyplatform.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class Permissions {

    /**
     * Below M, permissions are granted at install time, so the check is the whole answer and the
     * callback fires before request returns.
     */
    public static void request(Activity activity, String permission, Consumer<Integer> callback) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            request2(activity, permission, callback);
        } else {
            if (has(activity, permission)) {
                callback.accept(PackageManager.PERMISSION_GRANTED);
            } else {
                callback.accept(PackageManager.PERMISSION_DENIED);
            }
        }
    }


    public static void request(Activity activity, String[] permission, Consumer<Integer> callback) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            request2(activity, permission, callback);
        } else {
            if (has(activity, permission)) {
                callback.accept(PackageManager.PERMISSION_GRANTED);
            } else {
                callback.accept(PackageManager.PERMISSION_DENIED);
            }
        }
    }


    @RequiresApi(api = Build.VERSION_CODES.M)
    public static void request2(Activity activity, String permission, Consumer<Integer> callback) {
        FragmentManager fragmentManager = activity.getFragmentManager();
        PermissionRequestFragment fragment;
        if (!has(activity, permission)) {
            String[] arrays = new String[1];
            arrays[0] = permission;
            fragment = new PermissionRequestFragment(arrays, callback);
            // Added with no tag and no container, so the fragment has no UI;
            // commitAllowingStateLoss lets the request start even after the activity saved its
            // state.
            fragmentManager.beginTransaction().add(fragment, null).commitAllowingStateLoss();
        } else {
            callback.accept(PackageManager.PERMISSION_GRANTED);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public static void request2(Activity activity, String[] permission, Consumer<Integer> callback) {
        FragmentManager fragmentManager = activity.getFragmentManager();
        PermissionRequestFragment fragment;
        if (!has(activity, permission)) {
            fragment = new PermissionRequestFragment(permission, callback);
            fragmentManager.beginTransaction().add(fragment, null).commitAllowingStateLoss();
        } else {
            callback.accept(PackageManager.PERMISSION_GRANTED);
        }
    }


    /**
     * Collects the permissions not granted and returns true only when none remain; with no
     * arguments the loop does nothing and the result is true.
     */
    public static boolean has(Context context, String... permissions) {
        List<String> list = new ArrayList<>();
        boolean state;
        for (String permission : permissions) {
            if (checkPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                list.add(permission);
            }
        }
        if (list.size() == 0) {
            state = true;
        } else {
            state = false;
        }
        return state;
    }

    /**
     * A single String argument picks this overload over the varargs one; it checks the current
     * process id and uid directly instead of going through ContextCompat.
     */
    public static boolean has(Context context, String permission) {
        return context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }

    private static int checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }

    public interface Consumer<T> {
        void accept(T data);
    }

    public static class PermissionRequestFragment extends Fragment {
        private final String[] mPermissions;
        private final Consumer<Integer> mCallback;

        /**
         * Used when the system recreates the fragment; both fields stay null, so onCreate makes no
         * request and no callback runs.
         */
        public PermissionRequestFragment() {
            this.mPermissions = null;
            this.mCallback = null;
        }

        @SuppressLint("ValidFragment")
        public PermissionRequestFragment(String[] permissions, Consumer<Integer> callback) {
            this.mPermissions = permissions;
            this.mCallback = callback;
        }


        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (mPermissions != null) {
                // Request code 0; the answer comes back to onRequestPermissionsResult below.
                requestPermissions(this.mPermissions, 0);
            }
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            Activity activity = getActivity();
            if (activity != null) {
                FragmentManager fragmentManager = activity.getFragmentManager();
                fragmentManager.beginTransaction().remove(this).commit();
                // An empty result array, a null callback or a detached fragment all end without
                // calling back.
                if (mCallback != null && grantResults.length != 0) {
                    int size = grantResults.length;
                    boolean sure = true;
                    int i;
                    for (i = 0; i < size; i++) {
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                            sure = false;
                            break;
                        }
                    }
                    // i is reused here, from loop index to the reported code, PERMISSION_GRANTED
                    // or PERMISSION_DENIED.
                    if (sure) {
                        i = PackageManager.PERMISSION_GRANTED;
                    } else {
                        i = PackageManager.PERMISSION_DENIED;
                    }
                    mCallback.accept(i);

                }
            }
            return;

        }
    }
}
