/*
 * An abstract gate whose subclasses answer isAllowed for a boolean argument.
 */
package com.c.sdk;

public abstract class ConditionCheck {
    public abstract boolean isAllowed(boolean b);
}
