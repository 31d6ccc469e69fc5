/*
 * A RelativeLayout that, when built from XML through the Context and AttributeSet constructor,
 * inflates divider_one_line into itself as its child; the other two constructors leave it empty.
 */
package com.renbevia.fantasysports.thirdviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.renbevia.fantasysports.R;

public class DividerBlack extends RelativeLayout {
    public DividerBlack(Context context) {
        super(context);
    }

    public DividerBlack(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.divider_one_line, this, true);
    }

    public DividerBlack(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
