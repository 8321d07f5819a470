/*
 * Web page screen that combines a toolbar (title, back area, refresh button, progress bar), a
 * BaseWebview and a CommonLoadingView overlay. The constructors inflate the layout and register
 * this object as the web view's WebviewCallback, so load-state changes come back through
 * onLoadStateChanged into the overlay and the title, and successful loads are reported to
 * UserSession. The url field is written by loadUrl, onLoadStateChanged and shouldOverrideUrl, and
 * reload replays whatever was stored last. The view type decides whether navigation stays inside
 * this web view or each link opens a new WebActivity.
 */
package com.caldenex.serviceplatform.views.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldenex.healthhandan.R;
import com.caldenex.serviceplatform.Business.PageUrls;
import com.caldenex.serviceplatform.Business.UserSession;
import com.caldenex.serviceplatform.activities.BaseActivity;
import com.caldenex.serviceplatform.activities.WebActivity;
import com.caldenex.serviceplatform.utils.NetworkUtil;
import com.caldenex.serviceplatform.utils.ToastUtil;
import com.caldenex.serviceplatform.views.CommonLoadingView;
import com.caldenex.serviceplatform.views.LoadingState;

/**
 * 带toolbar的显示网页的View
 */
@SuppressWarnings("unused")
public class BaseTitleWebview extends LinearLayout implements WebviewCallback {
    /**
     * 当前的WebView显示的WebView View
     */
    private BaseWebview webView;
    /**
     * 重新刷新按钮
     */
    private ImageButton refreshButton;
    /**
     * toolbar中的进度条
     */
    private ProgressBar progressBar;
    /**
     * 返回键的layout
     */
    private RelativeLayout backLayout;
    /**
     * 遮盖webview的加载状态View
     */
    private CommonLoadingView loadingView;
    /**
     * 重试监听，加载View只弱引用它，所以由这里持有
     */
    private final LoadingRetryListener retryListener = new LoadingRetryListener(this);
    /**
     * webview显示的页面
     */
    private String url;
    /**
     * toolbar中显示的title
     */
    private TextView titleView;
    /**
     * webview的显示类型
     */
    WebviewType viewType = WebviewType.WebviewTypeMutiple;

    public BaseTitleWebview(Context context) {
        super(context);
        applyAttributes(null, 0);
    }

    public BaseTitleWebview(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        applyAttributes(attributeSet, 0);
    }

    public BaseTitleWebview(Context context, AttributeSet attributeSet, int defaultStyle) {
        super(context, attributeSet, defaultStyle);
        applyAttributes(attributeSet, defaultStyle);
    }

    private void applyAttributes(AttributeSet attributeSet, int defaultStyle) {
        initView();
    }

    private void initView() {
        LayoutInflater mLayoutInflater = LayoutInflater.from(getContext());
        mLayoutInflater.inflate(R.layout.view_base_title_webview, this, true);
        webView = (BaseWebview) findViewById(R.id.base_webview);
        refreshButton = (ImageButton) findViewById(R.id.refresh_btn);
        refreshButton.setOnClickListener(new RefreshClickListener(this));
        backLayout = (RelativeLayout) findViewById(R.id.Lback);
        backLayout.setOnClickListener(new BackClickListener(this));
        // Must run after backLayout is found, because setViewType changes its visibility; the
        // multiple type shows the back area.
        setViewType(WebviewType.WebviewTypeMutiple);
        progressBar = (ProgressBar) findViewById(R.id.loading_progressbar);
        titleView = (TextView) findViewById(R.id.title_name);
        // BaseWebview stores this callback only weakly, so this object is kept alive by the view
        // hierarchy, not by the web view.
        webView.setListerner(this);
        loadingView = (CommonLoadingView) findViewById(R.id.loading_view);
        loadingView.setListerner(retryListener);
        // The refresh button and the toolbar progress bar start hidden, and no code in this class
        // shows them again.
        refreshButton.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * 重新加载当前webview中的页
     */
    final void reload() {
        // The toast only warns about a missing connection; loadUrl still runs either way.
        if (!NetworkUtil.isNetworkAvailable(getContext())) {
            ToastUtil.showTextRes(getContext(), R.string.no_notwork);
        }
        loadUrl(url);
    }

    /**
     * 上报新的浏览页面的url
     */
    private void reportUrl() {
        if (url != null && !url.isEmpty()) {
            UserSession.handleUrl(url);
        }
    }

    /**
     * 销毁webview的方法
     */
    public void destroy() {
        if (webView != null) {
            webView.destroy();
        }
    }

    /**
     * 在调用该View的activity中onActivityResult调用该方法
     * <p>
     * 该方法主要用于相册和相机的返回结果
     * </p>
     */
    public void onActivityResult(int resultCode, Intent intent, Activity activity) {
        if (webView != null) {
            webView.onActivityResult(resultCode, intent, activity);
        }
    }

    /**
     * 加载网页内容的回调函数
     *
     * @param state 目前的网页的加载状态
     * @param url   当前加载的url
     */
    @Override
    public void onLoadStateChanged(WebviewLoadState state, String url) {
        // Only a non-empty url replaces the stored one and the title, so a callback without a url
        // changes the overlay state but keeps the previous page and title.
        if (url != null && !url.isEmpty()) {
            this.url = url;
            if (titleView != null) {
                titleView.setText(PageTitles.fromUrl(this.url));
            }
        }
        switch (state) {
            case WebviewDonloading:
                loadingView.setLoadingState(LoadingState.LoadingStateLoading);
                break;
            case WebviewLoadFailed:
                loadingView.setLoadingState(LoadingState.LoadingStateFailed);
                break;
            case WebviewLoadSucessed:
                loadingView.setLoadingState(LoadingState.LoadingStateSuccess);
                // Only a success is reported from this callback; failed or still-loading pages
                // never reach UserSession.handleUrl here.
                reportUrl();
                break;
            default:
                break;
        }
    }

    /**
     * 加载webview中的页面
     *
     * @param url 所要加载的页面的url
     */
    public void loadUrl(String url) {
        if (webView != null) {
            this.url = url;
            webView.loadUrl(url);
            if (titleView != null) {
                titleView.setText(PageTitles.fromUrl(this.url));
            }
        }
    }

    /**
     * 是否显示toolbar中的返回键
     *
     * @param show 是否显示返回标志
     */
    public void setBackVisible(boolean show) {
        if (backLayout != null) {
            if (show) {
                backLayout.setVisibility(View.VISIBLE);
            } else {
                backLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * @return 是否把back键事件传出去
     */
    public boolean handleBack() {
        // Returns true when there was no history and the top activity was asked to finish, and
        // false after the web view stepped back one page.
        boolean consumed = true;
        if (webView.canGoBack()) {
            consumed = false;
            webView.goBack();
        } else {
            Activity activity = BaseActivity.getTopActivity();
            // An activity that is already finishing is left alone, so repeated back presses do not
            // call finish on it again.
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        return consumed;
    }

    /**
     * 处理跳转的页面，保存对应的页面的title及url
     *
     * @param url 即将加载的url
     * @return 是否对该页面进行处理
     */
    @Override
    public boolean shouldOverrideUrl(String url) {
        boolean isHandled = false;
        // 处理当前的webview传递消息
        switch (viewType) {
            // Single type: every link leaves this view. Login and logout URLs open the login page
            // in a new WebActivity and end the session, and all other URLs open in a new
            // WebActivity. The stored url changes even when no live activity is available to start
            // from.
            case WebviewTypeSingle:
                isHandled = true;
                this.url = url;
                Activity activity = BaseActivity.getTopActivity();
                if (activity != null && !activity.isFinishing()) {
                    // Matching is by substring, so any URL that contains the logout or login
                    // address, including one with extra query parameters, takes this branch.
                    if (url.contains(PageUrls.logoutUrl) || url.contains(PageUrls
                            .loginUrl)) {
                        WebActivity.start(BaseActivity.getTopActivity(),
                                PageUrls.loginUrl);
                        UserSession.logout();
                    } else {
                        WebActivity.startFromContext(BaseActivity.getTopActivity(), url);
                    }
                }
                break;
            // Multiple type: the url is recorded, reported and titled before it loads, and false
            // is returned so navigation is not taken over. A link followed in place can therefore
            // be reported here and again when onLoadStateChanged sees it succeed.
            case WebviewTypeMutiple:
                isHandled = false;
                this.url = url;
                reportUrl();
                if (titleView != null) {
                    titleView.setText(PageTitles.fromUrl(this.url));
                }
                break;
            default:
                break;
        }
        return isHandled;
    }

    /**
     * Besides toggling the back area, the stored type is what shouldOverrideUrl switches on.
     */
    public void setViewType(WebviewType viewType) {
        this.viewType = viewType;
        switch (viewType) {
            case WebviewTypeSingle:
                backLayout.setVisibility(View.GONE);
                break;
            case WebviewTypeMutiple:
                backLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }
}
