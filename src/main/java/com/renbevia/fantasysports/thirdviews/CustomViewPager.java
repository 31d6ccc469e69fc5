/*
 * Keeps horizontal drags on Slider and Switch widgets inside a page from turning the page, because
 * canScroll reports such views as able to scroll.
 */
package com.renbevia.fantasysports.thirdviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.rey.material.widget.Slider;
import com.rey.material.widget.Switch;

public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomViewPager(Context context) {
        super(context);
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        // The widget test ignores dx, so these views count as scrollable in both directions.
        return super.canScroll(v, checkV, dx, x, y) || checkV && customCanScroll(v);
    }

    private boolean customCanScroll(View v) {
       return v instanceof Slider || v instanceof Switch;
    }
}
