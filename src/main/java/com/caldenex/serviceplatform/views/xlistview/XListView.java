/*
 * ListView that installs a blank, non-selectable header view and footer view at construction; the
 * two setters toggle their visibility.
 */
package com.caldenex.serviceplatform.views.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * A ListView with a header row at position 0 (pull to refresh) and a footer row (load more), which
 * the two setters show or hide; the screens switch both off.
 */
public class XListView extends ListView {
    private final View header;
    private final View footer;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = new View(context);
        footer = new View(context);
        // Added in the constructor, before any adapter is set. List positions therefore shift by
        // one, and adapter item 0 sits at list position 1.
        addHeaderView(header, null, false);
        addFooterView(footer, null, false);
    }

    public void setPullRefreshEnable(boolean enable) {
        // GONE rather than INVISIBLE, so a hidden row takes no space.
        header.setVisibility(enable ? VISIBLE : GONE);
    }

    public void setPullLoadEnable(boolean enable) {
        footer.setVisibility(enable ? VISIBLE : GONE);
    }
}
