/*
 * Opens the sub-type list for a clicked message, marks the message read in memory, redraws the
 * list and asks MessageManager to delete the message.
 */
package com.caldenex.serviceplatform.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.caldenex.serviceplatform.Business.MessageManager;
import com.caldenex.serviceplatform.activities.MessageSubTypeListActivity;
import com.caldenex.serviceplatform.model.MessageItem;

class MessageItemClickListener implements AdapterView.OnItemClickListener {
    final MessageFragment fragment;

    MessageItemClickListener(MessageFragment fragment) {
        this.fragment = fragment;
    }

    // Position 0 is the list header, so items are offset by one
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Example: tapping position 3 reads messages[2] and needs at least three messages;
        // position 0 and out-of-range taps do nothing.
        if (position > 0 && fragment.messages != null && fragment.messages.size() > position - 1) {
            MessageItem item = (MessageItem) fragment.messages.get(position - 1);
            if (item != null) {
                MessageSubTypeListActivity.start(fragment.getActivity(), item.getType());
                item.setReadState(1);
                fragment.adapter.notifyDataSetChanged();
                MessageManager.deleteMessage(item);
            }
        }
    }
}
