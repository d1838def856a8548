// Stand-in for EasyAndroid's permission helper (com.github.yjfnypeu:EasyAndroid, served only by JitPack): asks the
// system for the permissions (through the activity's result registry on an AndroidX activity, else a headless
// fragment) and reports the outcome, with the members the app calls.
package com.haoge.easyandroid.easy;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Asks the system only for the permissions not yet granted, and calls the callback with true at
 * once when none is missing. On an AndroidX activity the request goes through a one-off
 * result-registry key, which is unregistered when the answer comes; otherwise a headless fragment
 * makes it. After the answer, the permissions still denied and shown with no rationale go to the
 * notifier, and the callback gets true only if nothing is still denied.
 */
public final class EasyPermissions {
    private final String[] permissions;
    private Function1<? super Boolean, Unit> callback;
    private PermissionAlwaysDenyNotifier notifier;

    private EasyPermissions(String[] permissions) {
        this.permissions = permissions;
    }

    public static EasyPermissions create(String... permissions) {
        return new EasyPermissions(permissions);
    }

    public EasyPermissions callback(Function1<? super Boolean, Unit> callback) {
        this.callback = callback;
        return this;
    }

    public EasyPermissions alwaysDenyNotifier(PermissionAlwaysDenyNotifier notifier) {
        this.notifier = notifier;
        return this;
    }

    public void request(Activity activity) {
        if (denied(activity).isEmpty()) {
            deliver(true);
            return;
        }
        if (activity instanceof ComponentActivity) {
            ActivityResultLauncher<?>[] launcher = new ActivityResultLauncher<?>[1];
            launcher[0] = ((ComponentActivity) activity).getActivityResultRegistry().register(
                    "EasyPermissions#" + System.identityHashCode(this),
                    new ActivityResultContracts.RequestMultiplePermissions(), granted -> {
                        launcher[0].unregister();
                        onResult(activity);
                    });
            ((ActivityResultLauncher<String[]>) launcher[0]).launch(permissions);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.request = this;
        activity.getFragmentManager().beginTransaction().add(fragment, "EasyPermissions").commitAllowingStateLoss();
    }

    private List<String> denied(Activity activity) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    /** The system has answered: notifies the permissions refused for good, then reports. */
    private void onResult(Activity activity) {
        List<String> denied = denied(activity);
        List<String> always = new ArrayList<>();
        for (String permission : denied) {
            if (!activity.shouldShowRequestPermissionRationale(permission)) {
                always.add(permission);
            }
        }
        if (!always.isEmpty() && notifier != null) {
            notifier.onAlwaysDeny(always.toArray(new String[0]), activity);
        }
        deliver(denied.isEmpty());
    }

    private void deliver(boolean granted) {
        if (callback != null) {
            callback.invoke(granted);
        }
    }

    /** Asks for the permissions once it is attached, then reports and removes itself. */
    public static final class RequestFragment extends Fragment {
        EasyPermissions request;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (request == null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(request.permissions, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            request.onResult(getActivity());
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
