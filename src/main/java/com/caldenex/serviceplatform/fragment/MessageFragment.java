/*
 * Message tab that shows at most one message per type, 1 to 6, taken from MessageManager.
 * onCreateView finds the views, then setupList requests a refresh, reads the manager's current map
 * and binds an adapter to the messages list. onComplete and onResume refill that same list and
 * redraw it. The list object is never replaced here, so the adapter and the click listener see its
 * current contents.
 */
package com.caldenex.serviceplatform.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldenex.healthhandan.R;
import com.caldenex.serviceplatform.Business.MessageCallback;
import com.caldenex.serviceplatform.Business.MessageManager;
import com.caldenex.serviceplatform.message.MessageListAdapter;
import com.caldenex.serviceplatform.views.xlistview.XListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MessageFragment extends BaseFragment implements MessageCallback {

    private XListView listView;

    MessageListAdapter adapter;

    /**
     * Shared with the adapter and read by index in MessageItemClickListener; updateMessages clears
     * and refills it in place.
     */
    List messages;

    protected RelativeLayout backLayout;

    protected TextView titleText;

    protected ImageButton refreshButton;

    protected ProgressBar loadingProgress;

    public MessageFragment() {
        messages = new ArrayList();
    }

    private void initViews(View pRoot) {
        listView = (XListView) pRoot.findViewById(R.id.msgListView);
        backLayout = (RelativeLayout) pRoot.findViewById(R.id.Lback);
        titleText = (TextView) pRoot.findViewById(R.id.title_name);
        refreshButton = (ImageButton) pRoot.findViewById(R.id.refresh_btn);
        loadingProgress = (ProgressBar) pRoot.findViewById(R.id.loading_progressbar);
        titleText.setText(getActivity().getText(R.string.message));
        backLayout.setVisibility(View.GONE);
        listView.setOnItemClickListener(new MessageItemClickListener(this));
        refreshButton.setOnClickListener(new MessageRefreshClickListener(this));
        refreshButton.setVisibility(View.GONE);
        loadingProgress.setVisibility(View.GONE);
    }

    // Keeps the first message of each type (1..6) after sorting
    private void updateMessages(Map messageMap) {
        if (messageMap == null) {
            return;
        }
        if (messages != null) {
            messages.clear();
        }
        for (int i = 1; i <= 6; i++) {
            // Looks lists up by boxed Integer keys, and types outside 1 to 6 are ignored. Example:
            // {1:[a,b], 3:[c]} gives two entries, the first of type 1 after sorting, then c.
            List msgList = (List) messageMap.get(i);
            if (msgList != null && msgList.size() > 0) {
                // Sorts the manager's own list in place by the elements' natural order, so the
                // elements must be Comparable.
                Collections.sort(msgList);
                messages.add(msgList.get(0));
            }
        }

    }

    private void setupList() {
        // On the first call this runs before the adapter exists, so loadData skips
        // notifyDataSetChanged; the adapter built next gets the already filled list.
        loadData();
        adapter = new MessageListAdapter(messages, getActivity());
        listView.setAdapter(adapter);
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    public void loadData() {
        MessageManager.getInstance().refresh(false, this);
        Map msgMap = MessageManager.getMessagesByType();
        updateMessages(msgMap);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Ignores the code and rebuilds the adapter through setupList.
     */
    public void refresh(int pRefreshCode) {
        setupList();
    }

    @Override
    public void onComplete(boolean pSuccess, Map pMsgMap) {
        // A failed refresh, or a callback before the adapter exists, leaves the list unchanged.
        if (pSuccess && adapter != null) {
            updateMessages(pMsgMap);
            adapter.notifyDataSetChanged();
        }
    }

    public void onCreate(Bundle pBundle) {
        super.onCreate(pBundle);
    }

    public View onCreateView(LayoutInflater pInflater, ViewGroup pContainer, Bundle pBundle) {
        View root = pInflater.inflate(R.layout.fragment_message_xml, pContainer, false);
        initViews(root);
        setupList();
        return root;
    }

    public void onResume() {
        super.onResume();
        Map msgMap = MessageManager.getMessagesByType();
        updateMessages(msgMap);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
