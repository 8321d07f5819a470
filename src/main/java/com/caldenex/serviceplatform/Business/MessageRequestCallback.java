/*
 * Handles one server reply for MessageManager. It counts down the pending requests, parses a valid
 * string reply for its own list, and reports success or failure to the weakly held callback, so a
 * refresh can report twice.
 */
package com.caldenex.serviceplatform.Business;

import com.caldenex.serviceplatform.net.Response;
import com.caldenex.serviceplatform.net.ResponseListener;
import com.caldenex.serviceplatform.net.ResponseValidator;

public class MessageRequestCallback implements ResponseListener {
	final MessageManager owner;
	private boolean isGovernmentNotice;

	public MessageRequestCallback(MessageManager owner) {
		this.owner = owner;
		this.isGovernmentNotice = false;
	}

	@Override
	public void onResponse(Response response) {
		// Example: after refresh the count is 2. The first reply leaves 1 and loading true; the
		// second leaves 0, so the callback is dropped below.
		owner.loading = --owner.pendingRequests > 0;
		if (ResponseValidator.isValid(response)
				&& response.getData() instanceof String) {
			String data = response.getData();
			this.owner.parseMessages(data, this.isGovernmentNotice);
			if (this.owner.callbackRef != null
					&& this.owner.callbackRef.get() != null) {
				((MessageCallback) this.owner.callbackRef.get()).onComplete(
						true, MessageManager.getMessagesByType());
			}
		} else if (this.owner.callbackRef != null
				&& owner.callbackRef.get() != null) {
			((MessageCallback) this.owner.callbackRef.get()).onComplete(false,
					null);
		}
		if (!owner.loading) {
			owner.callbackRef = null;
		}
	}

	public void setGovernmentNotice(boolean isGovernmentNotice) {
		this.isGovernmentNotice = isGovernmentNotice;
	}
}
