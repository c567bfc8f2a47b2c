package com.bm.guake.util.permissions;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限检查
 * <p>
 * check asks for the permissions not yet granted and then posts one PermissionsBean on EventBus:
 * true when all are granted, false when any is refused. When nothing needs asking, the true
 * event is posted at once.
 */
public class PermissionsUtil {
    /** 定位、设备标识、存储、相机 */
    private static final String[] PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };
    private static final String TAG = "PermissionsFragment";

    private static PermissionsUtil instance;

    public static PermissionsUtil getInstance() {
        if (instance == null) {
            instance = new PermissionsUtil();
        }
        return instance;
    }

    public void check(FragmentActivity activity) {
        ArrayList<String> denied = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            post(true);
            return;
        }
        // A fragment without a view asks, so the answer arrives in its
        // onRequestPermissionsResult and the activity need not forward it.
        PermissionsFragment fragment = new PermissionsFragment();
        Bundle args = new Bundle();
        args.putStringArrayList(PermissionsFragment.KEY_PERMISSIONS, denied);
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
    }

    private static void post(boolean granted) {
        PermissionsBean bean = new PermissionsBean();
        bean.setIs_permissions(granted);
        EventBus.getDefault().post(bean);
    }

    /**
     * 申请权限的无界面 Fragment，收到结果后发出事件并移除自己
     */
    public static class PermissionsFragment extends Fragment {
        static final String KEY_PERMISSIONS = "permissions";
        private static final int REQUEST_CODE = 1;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // After a recreation the request is still pending, so it is not sent twice.
            if (savedInstanceState == null) {
                List<String> permissions = getArguments().getStringArrayList(KEY_PERMISSIONS);
                requestPermissions(permissions.toArray(new String[0]), REQUEST_CODE);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            // An empty result means the request was interrupted; that counts as refused.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                }
            }
            post(granted);
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
