/*
 * Keeps one inflated lock view for the life of the service and adds it to, or removes it from, the
 * window manager. A static instance lets other code reach the running service. Both start commands
 * and visibleLock(true) refresh the view from saved preferences before showing it. Sliding to the
 * end calls unlock, which checks the passcode, plays the optional sound and vibration, hides the
 * view and ends a preview.
 */
package com.zalvabex.anime.animehd.keypadanime.free.services;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextClock;
import android.widget.TextView;

import com.zalvabex.anime.animehd.keypadanime.free.R;
import com.zalvabex.anime.animehd.keypadanime.free.utils.Method;

/**
 * The lock screen: a view added over other apps through WindowManager, showing the wallpaper,
 * the time and date, and a slide control that unlocks (after the passcode when "enable_pass").
 */
public class ShowArsenalLockService extends Service {
    /**
     * Set in onCreate and cleared in onDestroy, so it is null whenever no service is alive.
     * LockScreenService uses it to choose between reusing and starting.
     */
    private static ShowArsenalLockService instance;

    private Method method;
    private SharedPreferences sharedPreferences;
    private WindowManager windowManager;
    private View lockView;
    private EditText edtPass;
    private SeekBar sbUnlock;
    private MediaPlayer mediaPlayer;
    /**
     * Tracks whether lockView is attached, because adding an attached view again or removing a
     * detached one throws.
     */
    private boolean visible;

    public static ShowArsenalLockService getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        method = new Method(this);
        sharedPreferences = this.getSharedPreferences("pre_animelockscreen", MODE_PRIVATE);
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        lockView = LayoutInflater.from(this).inflate(R.layout.layout_lock_screen, null);
        edtPass = lockView.findViewById(R.id.edtPass);
        // MediaPlayer.create returns null if the sound cannot be prepared, which is why it is
        // checked before starting and releasing.
        mediaPlayer = MediaPlayer.create(this, R.raw.screen_sound);
        sbUnlock = lockView.findViewById(R.id.sbUnlock);
        sbUnlock.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Reaching the end unlocks; a wrong passcode sends the slider back.
                if (progress == seekBar.getMax() && !unlock()) {
                    // Resetting to 0 re-enters this listener with progress 0. That is below the
                    // maximum, so it does not loop.
                    seekBar.setProgress(0);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Letting go before the end snaps the slider back, so unlocking needs one full
                // drag.
                seekBar.setProgress(0);
            }
        });
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        visibleLock(true);
        // The system does not recreate the service after killing it; only an explicit start brings
        // it back.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        visibleLock(false);
        instance = null;
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    // Shows the lock view over other apps, with the saved settings read anew, or hides it.
    public void visibleLock(boolean show) {
        if (show) {
            // Refreshed even when already shown, so a preview or a repeated screen-off picks up
            // settings saved since the last display.
            updateView();
        }
        if (show == visible) {
            return;
        }
        visible = show;
        if (show) {
            // TYPE_APPLICATION_OVERLAY is required from Android O on, and older versions use
            // TYPE_PHONE. Both need the draw-over-other-apps permission.
            windowManager.addView(lockView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? LayoutParams.TYPE_APPLICATION_OVERLAY : LayoutParams.TYPE_PHONE,
                    LayoutParams.FLAG_FULLSCREEN, PixelFormat.TRANSLUCENT));
        } else {
            windowManager.removeView(lockView);
        }
    }

    private void updateView() {
        ImageView imgWallpaper = lockView.findViewById(R.id.imgWallpaper);
        TextClock tcTime = lockView.findViewById(R.id.tcTime);
        String idWallpaper = sharedPreferences.getString("id_wallpaper", "1");
        // "0" means the gallery image stored at "path_wallpaper". Any other id n picks
        // WALLPAPERS[n - 1], so the default "1" gives WALLPAPERS[0].
        if (idWallpaper.equals("0"))
            imgWallpaper.setImageBitmap(BitmapFactory.decodeFile(sharedPreferences.getString("path_wallpaper", null)));
        else
            imgWallpaper.setImageResource(Method.WALLPAPERS[Integer.parseInt(idWallpaper) - 1]);
        // "12h" in any case, which is also the default, gives "hh:mm a"; anything else gives
        // "HH:mm". Setting both formats makes the device's 24-hour setting irrelevant.
        String format = sharedPreferences.getString("format_date", "12h").equalsIgnoreCase("12h") ? "hh:mm a" : "HH:mm";
        tcTime.setFormat12Hour(format);
        tcTime.setFormat24Hour(format);
        int color = sharedPreferences.getInt("color_date_time", Color.WHITE);
        tcTime.setTextColor(color);
        ((TextClock) lockView.findViewById(R.id.tcDate)).setTextColor(color);
        ((TextView) lockView.findViewById(R.id.tvSlide)).setText(sharedPreferences.getString("text_slide", ">Slide to unlock"));
        edtPass.setText("");
        sbUnlock.setProgress(0);
        // The passcode field shows only when "enable_pass" is on; otherwise sliding alone unlocks.
        edtPass.setVisibility(sharedPreferences.getBoolean("enable_pass", false) ? View.VISIBLE : View.GONE);
    }

    // Hides the lock unless the passcode entered is wrong. A preview that ends clears "preview",
    // and stops this service when the lock is off.
    private boolean unlock() {
        // checkPasscode shows the wrong-passcode toast itself. Returning false lets the slider
        // listener reset the bar.
        if (sharedPreferences.getBoolean("enable_pass", false) && !method.checkPasscode(edtPass.getText().toString().trim(), sharedPreferences)) {
            return false;
        }
        if (sharedPreferences.getBoolean("enable_sound", false) && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (sharedPreferences.getBoolean("enable_vibration", false)) {
            method.runVibrate(this);
        }
        visibleLock(false);
        // After a preview is unlocked, its flag is cleared. If the lock is off, no screen-off will
        // need this service, so it stops.
        if (sharedPreferences.getBoolean("preview", false)) {
            method.SaveBoolean(false, "preview", sharedPreferences);
            if (!sharedPreferences.getBoolean("enable_lock", false)) {
                stopSelf();
            }
        }
        return true;
    }
}
