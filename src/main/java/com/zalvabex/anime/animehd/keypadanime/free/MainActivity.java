/*
 * Settings screen for a lockscreen. Every row click goes through onClick, which either flips a
 * preference at once or opens a dialog or activity that writes one. All reads and writes go to the
 * "pre_animelockscreen" preferences file through the Method helper, and onResume redraws the four
 * switch images and the time label from that file. Disabling the lock or the passcode goes through
 * CheckPasscodeActivity when a passcode is set. Several actions also show an interstitial ad that
 * findView prepares once. A gallery pick returns through onActivityResult with request code 1, and
 * its path is saved as the wallpaper.
 */
package com.zalvabex.anime.animehd.keypadanime.free;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.android.gms.ads.InterstitialAd;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.zalvabex.anime.animehd.keypadanime.free.activitys.ChangesPassActivity;
import com.zalvabex.anime.animehd.keypadanime.free.activitys.CheckPasscodeActivity;
import com.zalvabex.anime.animehd.keypadanime.free.activitys.SetKeypadActivity;
import com.zalvabex.anime.animehd.keypadanime.free.activitys.SetWallpagerActivity;
import com.zalvabex.anime.animehd.keypadanime.free.customview.SFUIBoldTextView;
import com.zalvabex.anime.animehd.keypadanime.free.customview.SFUIRegularTextView;
import com.zalvabex.anime.animehd.keypadanime.free.services.LockScreenService;
import com.zalvabex.anime.animehd.keypadanime.free.services.ShowArsenalLockService;
import com.zalvabex.anime.animehd.keypadanime.free.utils.AdsAdmob;
import com.zalvabex.anime.animehd.keypadanime.free.utils.Method;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Helper that receives every preference write made here, plus the vibrate, share, rate and
     * wallpaper calls.
     */
    private Method method;
    /**
     * Plays a sample of the lock sound when sound is switched on. It is null if MediaPlayer.create
     * fails and is released in onDestroy.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Image views drawn as switches: they show switch_on or switch_off drawables, not a checked
     * state.
     */
    private ImageView swEnableLock, swEnablePass, swEnableSound, swEnableVibration;
    private SharedPreferences sharedPreferences;
    /**
     * Written by both onResume and the time-lock dialog, so the label can read "15 s" or "15s"
     * depending on which wrote it last.
     */
    private SFUIRegularTextView tv_timeLock;
    private AdsAdmob adsAdmob;

    /**
     * Built once in findView and shown after the passcode, keypad, change-pass and wallpaper
     * actions.
     */
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findView();
    }

    /**
     * Does more than look up views. It creates the helper, sound player, preferences and ads, and
     * wires every clickable row to onClick, so it must run before any click or onResume.
     */
    private void findView() {
        method = new Method(this);
        mediaPlayer = MediaPlayer.create(MainActivity.this, R.raw.screen_sound);
        sharedPreferences = this.getSharedPreferences("pre_animelockscreen", MODE_PRIVATE);

        findViewById(R.id.rltWallpaper).setOnClickListener(this);
        findViewById(R.id.rltColorDateTime).setOnClickListener(this);
        findViewById(R.id.rltDateFormat).setOnClickListener(this);
        findViewById(R.id.rltLockSound).setOnClickListener(this);
        findViewById(R.id.rltVibration).setOnClickListener(this);
        findViewById(R.id.lnlSetTextSlide).setOnClickListener(this);
        findViewById(R.id.rltTimeLock).setOnClickListener(this);
        findViewById(R.id.rltShareWithFriend).setOnClickListener(this);
        findViewById(R.id.rltRate).setOnClickListener(this);
        findViewById(R.id.rltPrivacyPolicy).setOnClickListener(this);
        findViewById(R.id.lnlPreview).setOnClickListener(this);
        findViewById(R.id.rltSetPin).setOnClickListener(this);
        findViewById(R.id.lnlSetLockscreen).setOnClickListener(this);
        findViewById(R.id.rltChangePass).setOnClickListener(this);

        swEnablePass = findViewById(R.id.swEnablePass);
        swEnableVibration = findViewById(R.id.swEnableVibration);
        swEnableLock = findViewById(R.id.swEnableLock);
        swEnableSound = findViewById(R.id.swEnableSound);
        tv_timeLock = findViewById(R.id.tv_timeLock);

        adsAdmob = new AdsAdmob(this);

        mInterstitialAd = new InterstitialAd(this);
        adsAdmob.buildInterstitialAds(mInterstitialAd);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lnlSetLockscreen:
                // Both flags are read before any branch runs. The state they capture decides which
                // of the three branches below handles the click.
                boolean enable_lock = sharedPreferences.getBoolean("enable_lock", false);
                boolean enable_pass = sharedPreferences.getBoolean("enable_pass", false);
                // Lock is off: ask for the overlay permission, start the service, and mark the
                // lock on. The service starts at once and does not wait for the overlay settings
                // screen to return.
                if (!enable_lock) {
                    checkPemission();
                    // On Xiaomi devices an explicit component for the MIUI autostart manager
                    // screen is launched as well.
                    if ("xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
                        Intent intent = new Intent();
                        intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"));
                        startActivity(intent);
                    }
                    startService(new Intent(MainActivity.this, LockScreenService.class));
                    swEnableLock.setImageResource(R.drawable.switch_on);
                    method.SaveBoolean(true, "enable_lock", sharedPreferences);
                    new AlertDialog.Builder(MainActivity.this).setTitle(R.string.tip).setMessage(R.string.if_you_not_enable_pass)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.cancel();
                                }
                            }).create().show();
                } else if (!enable_pass && enable_lock) {
                    stopService(new Intent(MainActivity.this, LockScreenService.class));
                    swEnableLock.setImageResource(R.drawable.switch_off);
                    method.SaveBoolean(false, "enable_lock", sharedPreferences);
                } else if (enable_pass) {
                    Intent intent = new Intent(MainActivity.this, CheckPasscodeActivity.class);
                    intent.putExtra("isDisableLock", true);
                    startActivity(intent);
                }
                break;
            case R.id.rltSetPin:
                // Setting a passcode needs the lock to be on. An existing passcode must be checked
                // before it can be disabled, otherwise the keypad setup screen opens.
                if (sharedPreferences.getBoolean("enable_lock", false)) {
                    if (sharedPreferences.getBoolean("enable_pass", false)) {
                        Intent intent = new Intent(MainActivity.this, CheckPasscodeActivity.class);
                        intent.putExtra("isDisablePass", true);
                        startActivity(intent);
                        // The ad is requested right after the next screen is started, so it
                        // appears over that screen.
                        adsAdmob.showInterstitiaAds(mInterstitialAd);
                    } else {
                        startActivity(new Intent(MainActivity.this, SetKeypadActivity.class));
                        adsAdmob.showInterstitiaAds(mInterstitialAd);
                    }
                } else {
                    Toast.makeText(this, "Enable Anime Lockscreen!", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.rltChangePass:
                // Changing the passcode is offered only while one is enabled.
                if (sharedPreferences.getBoolean("enable_pass", false))
                {
                    startActivity(new Intent(MainActivity.this, ChangesPassActivity.class));
                    adsAdmob.showInterstitiaAds(mInterstitialAd);
                }
                else
                {
                    Toast.makeText(this, "Enable pass!", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.rltWallpaper:
                // Asks for READ_EXTERNAL_STORAGE through Dexter before opening the wallpaper
                // chooser. When a rationale would be due, the request simply goes on without
                // showing one.
                Dexter.withActivity(MainActivity.this).withPermission(Manifest.permission.READ_EXTERNAL_STORAGE).withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        setWallpapers();
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        Toast.makeText(MainActivity.this, R.string.photo_access, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        token.continuePermissionRequest();
                    }
                }).check();
                break;
            case R.id.rltDateFormat:
                setDateTimeFormat();
                break;
            case R.id.rltColorDateTime:
                showDialogToSelectColor();
                break;
            case R.id.rltLockSound:
                enableSound();
                break;
            case R.id.rltVibration:
                enableVibration();
                break;
            case R.id.lnlSetTextSlide:
                setTextSlide();
                break;
            case R.id.rltTimeLock:
                setTimeLock();
                break;
            case R.id.rltShareWithFriend:
                method.shareAppWithIntent(this);
                break;
            case R.id.rltRate:
                method.requestRate(this, sharedPreferences);
                break;
            case R.id.rltPrivacyPolicy:
                method.readPolicy("https://policy.example/privacy",this);
                break;
            case R.id.lnlPreview:
                preview();
                break;
        }
    }

    /**
     * Opens the store listing through the market: scheme, pinned to the Play Store app. If that
     * app cannot handle it, ActivityNotFoundException sends the same id to the web listing
     * instead.
     */
    public void gotoStore(String packageName) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
            intent.setPackage("com.android.vending");
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    public void checkPemission() {

        // Below API 23 overlays need no runtime grant, so nothing is launched. Request code 101 is
        // not handled in onActivityResult, so the result is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
            startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())), 101);
        }
    }

    /**
     * Refreshes from preferences on each resume, so values changed by screens opened from here
     * show when the user comes back. time_lock defaults to 0 and then shows "0 s".
     */
    @Override
    protected void onResume() {
        if (sharedPreferences.getBoolean("enable_sound", false))
            swEnableSound.setImageResource(R.drawable.switch_on);
        else
            swEnableSound.setImageResource(R.drawable.switch_off);
        if (sharedPreferences.getBoolean("enable_vibration", false))
            swEnableVibration.setImageResource(R.drawable.switch_on);
        else
            swEnableVibration.setImageResource(R.drawable.switch_off);
        if (sharedPreferences.getBoolean("enable_lock", false))
            swEnableLock.setImageResource(R.drawable.switch_on);
        else
            swEnableLock.setImageResource(R.drawable.switch_off);
        if (sharedPreferences.getBoolean("enable_pass", false))
            swEnablePass.setImageResource(R.drawable.switch_on);
        else
            swEnablePass.setImageResource(R.drawable.switch_off);
        tv_timeLock.setText(sharedPreferences.getInt("time_lock", 0) + " s");
        super.onResume();
    }

    /**
     * Flips enable_sound, reading the stored value rather than the image. The sample plays only
     * when sound is switched on.
     */
    private void enableSound() {
        if (sharedPreferences.getBoolean("enable_sound", false)) {
            method.SaveBoolean(false, "enable_sound", sharedPreferences);
            swEnableSound.setImageResource(R.drawable.switch_off);
        } else {
            method.SaveBoolean(true, "enable_sound", sharedPreferences);
            swEnableSound.setImageResource(R.drawable.switch_on);
            if (mediaPlayer != null) {
                mediaPlayer.start();
            }
        }
    }

    /**
     * Same toggle pattern for enable_vibration. Switching it on vibrates once through the helper
     * as feedback.
     */
    private void enableVibration() {
        if (sharedPreferences.getBoolean("enable_vibration", false)) {
            method.SaveBoolean(false, "enable_vibration", sharedPreferences);
            swEnableVibration.setImageResource(R.drawable.switch_off);
        } else {
            method.SaveBoolean(true, "enable_vibration", sharedPreferences);
            swEnableVibration.setImageResource(R.drawable.switch_on);
            method.runVibrate(this);
        }
    }

    /**
     * Sets the preview flag first. Then it reuses the running ShowArsenalLockService to make the
     * lock visible, or starts the service when getInstance returns null.
     */
    private void preview() {
        method.SaveBoolean(true, "preview", sharedPreferences);
        if (ShowArsenalLockService.getInstance() != null)
            ShowArsenalLockService.getInstance().visibleLock(true);
        else
            startService(new Intent(MainActivity.this, ShowArsenalLockService.class));
    }

    /**
     * Starts at red on a flower wheel with 12 density steps. Only the positive button saves the
     * colour under color_date_time; colour changes while picking and Cancel save nothing.
     */
    private void showDialogToSelectColor() {
        ColorPickerDialogBuilder
                .with(this)
                .setTitle("Choose color")
                .initialColor(Color.RED)
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setColorEditTextColor(Color.BLACK) // set text color of hex EditText
                .setOnColorSelectedListener(new OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int selectedColor) {
                    }
                })
                .setPositiveButton(R.string.ok, new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        method.SaveInt(selectedColor, "color_date_time", sharedPreferences);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .build()
                .show();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the gallery pick from setWallpapers (request code 1) is handled, and only when it
        // succeeded and returned data. The picked content URI is turned into a file path, saved as
        // path_wallpaper with id_wallpaper set to "0", and passed to onRunning.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            Uri dataimage = data.getData();
            //Chuyển uri thành đường dẫn path
            String path = method.getImagePathFromUri(this, dataimage);
            //Set path cho lock đờ pin
            method.SaveString(path, "path_wallpaper", sharedPreferences);
            method.SaveString("0", "id_wallpaper", sharedPreferences);
            method.onRunning(this, path);
        }
    }

    /**
     * Two-choice dialog with a transparent window background, so only the layout's own shape
     * shows. Each choice dismisses the dialog after launching its target and then asks for the
     * interstitial.
     */
    private void setWallpapers() {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_changes_wallpaper);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        SFUIBoldTextView tv_new_wallpager = dialog.findViewById(R.id.tv_new_wallpager);
        SFUIBoldTextView tv_wallpager_from_gallery = dialog.findViewById(R.id.tv_wallpager_from_gallery);

        tv_wallpager_from_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result comes back to onActivityResult with request code 1.
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, 1);
                dialog.dismiss();
                adsAdmob.showInterstitiaAds(mInterstitialAd);

            }
        });

        tv_new_wallpager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, SetWallpagerActivity.class);
                startActivity(intent);
                dialog.dismiss();
                adsAdmob.showInterstitiaAds(mInterstitialAd);

            }
        });
    }

    private void setDateTimeFormat() {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_select_datetime_format);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        RadioButton rdo12h = dialog.findViewById(R.id.rdo12H);
        RadioButton rdo24h = dialog.findViewById(R.id.rdo24h);

        // Any stored value other than "12h", ignoring case, checks the 24h button. With nothing
        // stored, 12h is checked.
        if (sharedPreferences.getString("format_date", "12h").equalsIgnoreCase("12h")) {
            rdo12h.setChecked(true);
        } else {
            rdo24h.setChecked(true);
        }

        // The listeners are attached only after the initial setChecked call. Attached earlier,
        // that call would fire a listener, save again, and close the dialog as soon as it opened.
        // A callback for the button being unchecked only dismisses.
        rdo12h.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    method.SaveString("12h", "format_date", sharedPreferences);
                }
                dialog.dismiss();
            }
        });

        rdo24h.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    method.SaveString("24h", "format_date", sharedPreferences);
                }
                dialog.dismiss();
            }
        });
    }

    private void setTimeLock() {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_set_time_lock);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        final EditText edtTimeLock = dialog.findViewById(R.id.edtTimeLock);
        // The hint shows the current value, e.g. "0" when nothing is stored.
        edtTimeLock.setHint("" + sharedPreferences.getInt("time_lock", 0));
        SFUIBoldTextView tv_OkTimelock = dialog.findViewById(R.id.tv_OkTimelock);
        SFUIBoldTextView tv_CancelTimelock = dialog.findViewById(R.id.tv_CancelTimelock);

        tv_OkTimelock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank input, or input that is not an int, keeps the stored value.
                if (!edtTimeLock.getText().toString().trim().equalsIgnoreCase(""))
                {
                    try {
                        // The trimmed text is parsed once for saving, and the label is built from
                        // the same trimmed text. Input " 30 " saves 30 and shows "30s". Any int
                        // parseInt accepts is passed on, including 0 and negative values.
                        method.SaveInt(Integer.parseInt(edtTimeLock.getText().toString().trim()), "time_lock", sharedPreferences);
                        tv_timeLock.setText(edtTimeLock.getText().toString().trim().concat("s"));
                    } catch (NumberFormatException e) {
                    }
                }
                dialog.dismiss();
            }
        });

        tv_CancelTimelock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    private void setTextSlide() {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_set_text_slide);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        final EditText edtTextSlide = dialog.findViewById(R.id.edtTextSlide);
        // The hint shows the stored text, or ">Slide to unlock" when none is stored.
        edtTextSlide.setHint(sharedPreferences.getString("text_slide", ">Slide to unlock"));
        SFUIBoldTextView tv_Ok = dialog.findViewById(R.id.tv_Ok);
        SFUIBoldTextView tv_Cancel = dialog.findViewById(R.id.tv_Cancel);

        tv_Ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the time-lock dialog, blank input is not skipped: an empty string is
                // passed on as the new text.
                method.SaveString(edtTextSlide.getText().toString().trim(), "text_slide", sharedPreferences);
                dialog.dismiss();
            }
        });

        tv_Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the native player resources. The null check covers the case where
        // MediaPlayer.create failed in findView.
        if (mediaPlayer != null)
            mediaPlayer.release();
    }

    @Override
    public void onBackPressed() {
        // Back leaves the screen only once rate_app_anime is true. Until then each Back press
        // shows the rate request instead.
        if (sharedPreferences.getBoolean("rate_app_anime", false)) {
            super.onBackPressed();
            finish();
        } else {
            method.requestRate(this, sharedPreferences);
        }
    }
}
