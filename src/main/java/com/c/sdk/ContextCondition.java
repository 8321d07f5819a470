/*
 * A ConditionCheck that ignores its flag argument and returns DeviceInfo's check for the context
 * given at construction.
 */
package com.c.sdk;

import common.util.DeviceInfo;

import android.content.Context;

public class ContextCondition extends ConditionCheck {
    private Context context;

    public ContextCondition(final Context context) {
        super();
        this.context = context;
    }

    @Override
    public boolean isAllowed(final boolean b) {
        return DeviceInfo.isConditionMet(context);
    }
}
