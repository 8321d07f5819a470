/*
 * Abstract fragment base whose created flag tells subclasses whether onCreate has run: it is false
 * from construction and turns true right after the superclass onCreate returns.
 */
package com.caldenex.serviceplatform.fragment;

import android.app.Fragment;
import android.os.Bundle;

public abstract class BaseFragment extends Fragment
{

    protected boolean created;

    public BaseFragment()
    {
        created = false;
    }

    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        created = true;
    }

    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);
        if(isVisible())
            ;
    }

    public void onPause()
    {
        super.onPause();
        if(isVisible())
            ;
    }

    public void onResume()
    {
        super.onResume();
    }
}
