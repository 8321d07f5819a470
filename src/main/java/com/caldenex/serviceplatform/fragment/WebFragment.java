/*
 * Tab page holding one title web view whose URL depends on the selected bottom tab. tabIndex holds
 * a tab view id. setTabIndex and onCreateView both call updateUrl, which loads the main, info or
 * mine page URL and does nothing for other ids or before the view exists. The web view is
 * destroyed together with the fragment's view.
 */
package com.caldenex.serviceplatform.fragment;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caldenex.healthhandan.R;
import com.caldenex.serviceplatform.Business.PageUrls;
import com.caldenex.serviceplatform.views.webview.BaseTitleWebview;
import com.caldenex.serviceplatform.views.webview.WebviewType;

public class WebFragment extends BaseFragment {
    BaseTitleWebview webView;

    /**
     * Holds an R.id tab id, not a position; 0 matches no case, so nothing loads until a tab is
     * set.
     */
    private int tabIndex;

    public WebFragment() {
        tabIndex = 0;
    }

    private void updateUrl() {
        if (webView != null) {
            switch (tabIndex) {
                case R.id.tabMain:
                    webView.loadUrl(PageUrls.familyHealthUrl);
                    break;

                case R.id.tabInfo:
                    webView.loadUrl(PageUrls.newsUrl);
                    break;

                case R.id.tabMine:
                    webView.loadUrl(PageUrls.setupUrl);
                    break;

                default:
                    break;
            }
        }

    }

    private void initViews(View pRoot) {
        webView = (BaseTitleWebview) pRoot.findViewById(R.id.title_webview);
        webView.setViewType(WebviewType.WebviewTypeSingle);
    }

    private void refreshTab() {
        updateUrl();
    }

    /**
     * A new id loads its URL at once when the view exists, else when the view is created. The
     * same id again keeps the page as it is.
     */
    public void setTabIndex(int pTabIndex) {
        if (tabIndex != pTabIndex) {
            tabIndex = pTabIndex;
            updateUrl();
        }
    }

    @TargetApi(16)
    public void onActivityResult(int pRequestCode, int pResultCode, Intent pData) {
        super.onActivityResult(pRequestCode, pResultCode, pData);
        // Only request code 20012 is handled, and only while the web view exists; the result goes
        // to the web view together with the hosting activity.
        switch (pRequestCode) {
            default:
                break;

            case 20012:
                if (webView != null) {
                    webView.onActivityResult(pResultCode, pData, getActivity());
                }
                break;
        }
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    public View onCreateView(LayoutInflater pInflater, ViewGroup pContainer, Bundle pBundle) {
        View root = pInflater.inflate(R.layout.fragment_web, pContainer, false);
        initViews(root);
        // Loads the URL of a tab chosen before this view existed, since setTabIndex could not load
        // it then.
        refreshTab();
        return root;
    }

    public void onDestroyView() {
        super.onDestroyView();
        if (webView != null) {
            webView.destroy();
        }
    }
}
