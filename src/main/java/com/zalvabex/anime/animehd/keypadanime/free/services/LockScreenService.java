/*
 * Holds a screen-off receiver for as long as the service lives. Each screen-off posts a delayed
 * task. That task either re-shows the running lock service's view or starts that service, and the
 * service's own start shows the view.
 */
package com.zalvabex.anime.animehd.keypadanime.free.services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;

/**
 * Runs while the lock is on: each time the screen turns off it shows the lock screen through
 * ShowArsenalLockService, after "time_lock" seconds (0 = at once).
 */
public class LockScreenService extends Service {
    private final Handler handler = new Handler();

    private final Runnable showLock = new Runnable() {
        @Override
        public void run() {
            // Reusing the live instance avoids a second start, and its visibleLock also refreshes
            // the view from the saved settings.
            if (ShowArsenalLockService.getInstance() != null)
                ShowArsenalLockService.getInstance().visibleLock(true);
            else
                startService(new Intent(LockScreenService.this, ShowArsenalLockService.class));
        }
    };

    private final BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int timeLock = getSharedPreferences("pre_animelockscreen", MODE_PRIVATE).getInt("time_lock", 0);
            // The long multiplier keeps the milliseconds out of int range trouble, so 2 seconds
            // gives 2000 ms. Each screen-off posts its own run.
            handler.postDelayed(showLock, timeLock * 1000L);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(screenOffReceiver);
        // Drops every pending show so the lock cannot appear after this service is gone.
        handler.removeCallbacks(showLock);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
