// Small replacement for the colour picker library (not served here): a dialog with a row of
// "density" hues and the hex code of the chosen colour in the given text colour.
package com.flask.colorpicker.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;

/**
 * Builds an AlertDialog with a row of density full-saturation hues spaced evenly round the circle
 * (10 gives one every 36 degrees) above a hex label; a tapped swatch becomes the stored colour,
 * updates the label and reaches the listener, and the positive button passes that colour.
 * wheelType is ignored here, unlike the library, where it picks the wheel's shape.
 */
public class ColorPickerDialogBuilder {
    private final AlertDialog.Builder builder;
    private final TextView hex;
    private int color;
    private int density = 10;
    private OnColorSelectedListener listener;

    private ColorPickerDialogBuilder(Context context) {
        builder = new AlertDialog.Builder(context);
        hex = new TextView(context);
    }

    public static ColorPickerDialogBuilder with(Context context) {
        return new ColorPickerDialogBuilder(context);
    }

    public ColorPickerDialogBuilder setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public ColorPickerDialogBuilder initialColor(int color) {
        this.color = color;
        return this;
    }

    public ColorPickerDialogBuilder wheelType(ColorPickerView.WHEEL_TYPE wheelType) {
        return this;
    }

    public ColorPickerDialogBuilder density(int density) {
        this.density = density;
        return this;
    }

    public ColorPickerDialogBuilder setColorEditTextColor(int textColor) {
        hex.setTextColor(textColor);
        return this;
    }

    public ColorPickerDialogBuilder setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.listener = listener;
        return this;
    }

    public ColorPickerDialogBuilder setPositiveButton(int textId, final ColorPickerClickListener onClick) {
        builder.setPositiveButton(textId, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onClick.onClick(dialog, color, new Integer[]{color});
            }
        });
        return this;
    }

    public ColorPickerDialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener onClick) {
        builder.setNegativeButton(textId, onClick);
        return this;
    }

    public AlertDialog build() {
        Context context = builder.getContext();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout hues = new LinearLayout(context);
        for (int i = 0; i < density; i++) {
            final int hue = Color.HSVToColor(new float[]{360f * i / density, 1f, 1f});
            View swatch = new View(context);
            swatch.setBackgroundColor(hue);
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(hue);
                }
            });
            hues.addView(swatch, new LinearLayout.LayoutParams(0, 120, 1));
        }
        layout.addView(hues);
        layout.addView(hex);
        hex.setText(String.format("#%08X", color));
        return builder.setView(layout).create();
    }

    private void select(int selected) {
        color = selected;
        hex.setText(String.format("#%08X", selected));
        if (listener != null) {
            listener.onColorSelected(selected);
        }
    }
}
