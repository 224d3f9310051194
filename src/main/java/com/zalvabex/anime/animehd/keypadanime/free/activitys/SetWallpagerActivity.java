/*
 * Builds the built-in wallpaper picker in code, with no layout file. It shows one centre-cropped
 * image per entry of Method.WALLPAPERS, in a single row.
 */
package com.zalvabex.anime.animehd.keypadanime.free.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.zalvabex.anime.animehd.keypadanime.free.utils.Method;

/**
 * The built-in wallpapers side by side; tapping one saves its id under "id_wallpaper" and finishes.
 */
public class SetWallpagerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Method method = new Method(this);
        LinearLayout layout = new LinearLayout(this);
        for (int i = 0; i < Method.WALLPAPERS.length; i++) {
            // Ids start at 1 because "0" marks the gallery image. With i = 2 the third image saves
            // "3", which the lock maps back to WALLPAPERS[2].
            final String id = String.valueOf(i + 1);
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageResource(Method.WALLPAPERS[i]);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    method.SaveString(id, "id_wallpaper", getSharedPreferences("pre_animelockscreen", MODE_PRIVATE));
                    finish();
                }
            });
            // A width of 0 with weight 1 splits the row evenly, so three images each take a third
            // of the width.
            layout.addView(imageView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        setContentView(layout);
    }
}
