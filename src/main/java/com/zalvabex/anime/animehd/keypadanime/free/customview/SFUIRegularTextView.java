/*
 * Gives text views inflated from layouts the system default typeface. Only the two-argument
 * constructor, which XML inflation uses, exists.
 */
package com.zalvabex.anime.animehd.keypadanime.free.customview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView in the regular face.
 */
public class SFUIRegularTextView extends TextView {
    public SFUIRegularTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.DEFAULT);
    }
}
