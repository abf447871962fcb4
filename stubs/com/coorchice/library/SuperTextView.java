// Stand-in for SuperTextView (com.coorchice.library): a TextView whose fill colour and icon can be set in code.
package com.coorchice.library;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

public class SuperTextView extends TextView {

    public SuperTextView(Context context) {
        super(context);
    }

    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Fills the background with one colour. */
    public SuperTextView setSolid(int color) {
        GradientDrawable fill = new GradientDrawable();
        fill.setColor(color);
        setBackground(fill);
        return this;
    }

    /** Shows a drawable resource as the icon left of the text. */
    public SuperTextView setDrawable(int drawableRes) {
        setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
        return this;
    }
}
