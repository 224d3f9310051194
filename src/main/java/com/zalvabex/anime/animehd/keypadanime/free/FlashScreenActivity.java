/*
 * Shows a full-screen splash with an animated GIF for one second, then opens MainActivity or
 * PermissionActivity and finishes itself. The choice depends on the "request_permisson" flag in
 * the "pre_animelockscreen" preferences file, which MainActivity also uses, and on whether the
 * device is below Android 6.0.
 */
package com.zalvabex.anime.animehd.keypadanime.free;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.zalvabex.anime.animehd.keypadanime.free.activitys.PermissionActivity;

public class FlashScreenActivity extends Activity {
    private SharedPreferences sharedPreferences;
    private ImageView imgLoading;
    /**
     * Created on the activity's thread, so the delayed task runs on the UI thread; onDestroy uses
     * the same handler to cancel it.
     */
    private Handler handler = new Handler();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.layout_flash_screen_activity);

        sharedPreferences = this.getSharedPreferences("pre_animelockscreen", MODE_PRIVATE);

        imgLoading = findViewById(R.id.imgLoading);

        // Both callbacks return false, so Glide carries on as usual and puts the GIF into
        // imgLoading.
        Glide.with(this).asGif().load(R.drawable.ic_gif3).listener(new RequestListener<GifDrawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        }).into(imgLoading);


        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Below API 23 permissions are granted at install, so the permission screen is
                // skipped. Both branches finish the splash so Back cannot return to it.
                if (sharedPreferences.getBoolean("request_permisson", false) || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    startActivity(new Intent(FlashScreenActivity.this, MainActivity.class));
                    FlashScreenActivity.this.finish();
                } else {
                    startActivity(new Intent(FlashScreenActivity.this, PermissionActivity.class));
                    FlashScreenActivity.this.finish();
                }
            }
        }, 1000);

    }

    @Override
    protected void onDestroy() {
        // Drops the pending 1000 ms task if the splash dies first, so nothing is launched from a
        // destroyed activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
