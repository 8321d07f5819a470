/*
 * An empty final class with no members or behavior.
 */
package com.caldenex.stub;

public final class SdkMarker {
}
