package com.zalvabex.anime.animehd.keypadanime.free.activitys;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.listener.multi.BaseMultiplePermissionsListener;
import com.zalvabex.anime.animehd.keypadanime.free.MainActivity;
import com.zalvabex.anime.animehd.keypadanime.free.utils.Method;

/**
 * First-run screen: asks for reading storage (gallery wallpapers) and drawing over other apps
 * (the lock), saves "request_permisson" so the splash skips it from then on, and opens MainActivity.
 */
public class PermissionActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A refused permission is asked for again where it is needed, so either answer goes on.
        Dexter.withActivity(this).withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE).withListener(new BaseMultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report) {
                openMain();
            }
        }).check();
    }

    private void openMain() {
        new Method(this).SaveBoolean(true, "request_permisson", getSharedPreferences("pre_animelockscreen", MODE_PRIVATE));
        startActivity(new Intent(this, MainActivity.class));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
            startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())));
        }
        finish();
    }
}
