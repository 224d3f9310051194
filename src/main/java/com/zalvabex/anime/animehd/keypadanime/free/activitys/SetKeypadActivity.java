/*
 * Builds the passcode screen. Each press of OK reads the field, trims it, clears it and passes the
 * text to onPasscode. Subclasses replace onPasscode to check or change the code instead of saving
 * it. Method writes the result to the "pre_animelockscreen" preferences, which the lock service
 * reads.
 */
package com.zalvabex.anime.animehd.keypadanime.free.activitys;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.zalvabex.anime.animehd.keypadanime.free.R;
import com.zalvabex.anime.animehd.keypadanime.free.utils.Method;

/**
 * Sets a new passcode: a non-empty entry is saved under "passcode" with "enable_pass" true. The
 * other passcode screens share its layout and override onPasscode.
 */
public class SetKeypadActivity extends AppCompatActivity {
    /**
     * Protected so subclasses can reuse the helper, the preferences and the field without creating
     * them again.
     */
    protected Method method;
    protected SharedPreferences sharedPreferences;
    protected EditText edtPass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passcode);
        method = new Method(this);
        sharedPreferences = this.getSharedPreferences("pre_animelockscreen", MODE_PRIVATE);
        edtPass = findViewById(R.id.edtPass);
        findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = edtPass.getText().toString().trim();
                // The field is cleared before onPasscode, so every entry starts empty whether it
                // was accepted or refused.
                edtPass.setText("");
                onPasscode(code);
            }
        });
    }

    protected void onPasscode(String code) {
        // Because of the trim, an entry of only spaces counts as empty. It is not saved, and the
        // screen stays open for another try.
        if (!code.isEmpty()) {
            method.SaveString(code, "passcode", sharedPreferences);
            method.SaveBoolean(true, "enable_pass", sharedPreferences);
            finish();
        }
    }
}
