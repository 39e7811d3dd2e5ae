/*
 * A ViewPager subclass that adds no behaviour of its own; both constructors pass straight to
 * ViewPager, one for code and one for layout inflation.
 */
package com.garveto.ultrahd.hdmediaplayer.videoplayer.gallery.customview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/** The gallery pager (activity_medium). */
public class MyViewPager extends ViewPager {

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
