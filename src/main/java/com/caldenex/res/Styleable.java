package com.caldenex.res;

import com.caldenex.healthhandan.R;

/**
 * Attribute arrays of the app's custom views, declared in res/values/attrs.xml.
 */
public final class Styleable {
    public static final int[] PageIndicatorView = R.styleable.PageIndicatorView;
    public static final int[] TabIconView = R.styleable.TabIconView;
}
