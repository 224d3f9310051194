package com.zalvabex.anime.animehd.keypadanime.free.activitys;

import android.os.Bundle;

import com.zalvabex.anime.animehd.keypadanime.free.R;

/**
 * Changes the passcode: the old one must match before a new one is taken and saved.
 */
public class ChangesPassActivity extends SetKeypadActivity {
    private boolean oldPassChecked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        edtPass.setHint(R.string.old_passcode);
    }

    @Override
    protected void onPasscode(String code) {
        if (oldPassChecked) {
            super.onPasscode(code);
        } else if (method.checkPasscode(code, sharedPreferences)) {
            oldPassChecked = true;
            edtPass.setHint(R.string.new_passcode);
        }
    }
}
