package com.zalvabex.anime.animehd.keypadanime.free.activitys;

import android.content.Intent;

import com.zalvabex.anime.animehd.keypadanime.free.services.LockScreenService;

/**
 * Asks for the saved passcode. The right one does what the extra asks ("isDisableLock" turns the
 * lock off, "isDisablePass" the passcode) and finishes; a wrong one is refused.
 */
public class CheckPasscodeActivity extends SetKeypadActivity {

    @Override
    protected void onPasscode(String code) {
        if (!method.checkPasscode(code, sharedPreferences)) {
            return;
        }
        if (getIntent().getBooleanExtra("isDisableLock", false)) {
            stopService(new Intent(this, LockScreenService.class));
            method.SaveBoolean(false, "enable_lock", sharedPreferences);
        }
        if (getIntent().getBooleanExtra("isDisablePass", false)) {
            method.SaveBoolean(false, "enable_pass", sharedPreferences);
        }
        finish();
    }
}
