/*
 * Receives a refresh outcome together with the type-keyed message map.
 */
package com.caldenex.serviceplatform.Business;

import java.util.Map;

public interface MessageCallback {
	void onComplete(boolean isSuccess, Map messages);
}
