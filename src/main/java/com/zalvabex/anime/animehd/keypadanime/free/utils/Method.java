/*
 * Gathers work shared by the screens and the lock: writing single preference values, comparing an
 * entered passcode with the saved one, vibration, intents for sharing, rating and the browser, and
 * turning a picked image Uri into a file path. Each instance keeps its Context for toasts.
 */
package com.zalvabex.anime.animehd.keypadanime.free.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.widget.Toast;

import com.zalvabex.anime.animehd.keypadanime.free.MainActivity;
import com.zalvabex.anime.animehd.keypadanime.free.R;

/**
 * Helpers shared by the screens and the lock.
 */
public class Method {
    // Built-in wallpapers; "id_wallpaper" n (from "1") names WALLPAPERS[n - 1], "0" the gallery image.
    public static final int[] WALLPAPERS = {R.drawable.wallpaper_1, R.drawable.wallpaper_2, R.drawable.wallpaper_3};

    private final Context context;

    public Method(Context context) {
        this.context = context;
    }

    /**
     * Each Save method uses apply(). It updates the in-memory preferences at once and writes to
     * disk in the background, so a read right after sees the new value.
     */
    public void SaveBoolean(boolean value, String key, SharedPreferences sharedPreferences) {
        sharedPreferences.edit().putBoolean(key, value).apply();
    }

    public void SaveInt(int value, String key, SharedPreferences sharedPreferences) {
        sharedPreferences.edit().putInt(key, value).apply();
    }

    public void SaveString(String value, String key, SharedPreferences sharedPreferences) {
        sharedPreferences.edit().putString(key, value).apply();
    }

    public boolean checkPasscode(String code, SharedPreferences sharedPreferences) {
        // The match is exact, on a code the callers have already trimmed. With no saved passcode
        // the stored value is null and every code fails; code itself must not be null.
        if (code.equals(sharedPreferences.getString("passcode", null))) {
            return true;
        }
        // The wrong-passcode toast comes from here, so callers only need to stop on false.
        Toast.makeText(context, R.string.wrong_passcode, Toast.LENGTH_SHORT).show();
        return false;
    }

    public void runVibrate(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Gives a single 200 ms buzz and skips it when no vibrator service is returned.
        if (vibrator != null) {
            vibrator.vibrate(200);
        }
    }

    public void shareAppWithIntent(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The link ends with this app's own package name, so it points at this build's store
        // listing.
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + context.getPackageName());
        context.startActivity(Intent.createChooser(intent, "Share"));
    }

    // Rating opens the store page and saves "rate_app_anime", so Back then leaves.
    public void requestRate(final MainActivity activity, final SharedPreferences sharedPreferences) {
        // "Later" has no listener and only dismisses the dialog, leaving the flag unset.
        new AlertDialog.Builder(activity).setTitle(R.string.rate_app)
                .setPositiveButton("Rate", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        SaveBoolean(true, "rate_app_anime", sharedPreferences);
                        activity.gotoStore(activity.getPackageName());
                    }
                })
                .setNegativeButton("Later", null).create().show();
    }

    public void readPolicy(String url, Context context) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    // The media store's file path of a picked image, or the Uri's own path for a file Uri.
    public String getImagePathFromUri(Context context, Uri uri) {
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return uri.getPath();
        }
        // An empty result gives null, which onRunning reports as unreadable. The cursor is closed
        // either way.
        String path = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        return path;
    }

    // Tells whether the picked image can be used as the lock screen wallpaper.
    public void onRunning(Context context, String path) {
        Toast.makeText(context, path == null ? "Cannot read this image" : "Wallpaper changed", Toast.LENGTH_SHORT).show();
    }
}
