/*
 * Overlay view that shows either a spinner while loading or a tappable retry area after a failure,
 * and hides itself entirely on success. The constructor inflates the layout, wires the retry area
 * to RetryClickListener, then applies the current state. The field starts as success, so a freshly
 * built view is GONE until setLoadingState is called with another state. A RetryListener
 * registered through setListerner is held only weakly and is invoked from RetryClickListener, so
 * whoever registers it must keep its own reference.
 */
package com.caldenex.serviceplatform.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.caldenex.healthhandan.R;

import java.lang.ref.WeakReference;

/**
 * 通用的加载等待页面
 */
@SuppressWarnings("unused")
public class CommonLoadingView extends FrameLayout {

    private LinearLayout retryLayout;
    private LoadingState loadingState = LoadingState.LoadingStateSuccess;
    private ProgressBar loadingProgressBar;
    private LayoutInflater inflater;
    /**
     * Package-private so RetryClickListener can read it; null until a non-null listener is set.
     */
    WeakReference<RetryListener> listenerRef;

    public CommonLoadingView(Context context) {
        super(context);
        initView(null, 0);
    }

    public CommonLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs, 0);
    }

    public CommonLoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(attrs, defStyle);
    }

    private void initView(AttributeSet attributeSet, int defStyle) {
        inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.view_common_loading_view, this, true);
        loadingProgressBar = (ProgressBar) findViewById(R.id.loading_progressbar);
        retryLayout = (LinearLayout) findViewById(R.id.refresh_text);
        retryLayout.setOnClickListener(new RetryClickListener(this));
        setLoadingState(loadingState);
    }

    /**
     * 设置重试监听事件
     *
     * @param listener 重试事件listener
     */
    public void setListerner(RetryListener listener) {
        // A null argument is ignored, so an earlier listener cannot be cleared this way.
        if (listener != null) {
            listenerRef = new WeakReference<>(listener);
        }
    }

    /**
     * 设置当前页面显示状态
     *
     * @param state 所要显示的状态
     */
    public void setLoadingState(LoadingState state) {
        loadingState = state;
        switch (state) {
            case LoadingStateFailed:
                setVisibility(View.VISIBLE);
                loadingProgressBar.setVisibility(GONE);
                retryLayout.setVisibility(VISIBLE);
                break;
            case LoadingStateLoading:
                setVisibility(View.VISIBLE);
                loadingProgressBar.setVisibility(VISIBLE);
                retryLayout.setVisibility(GONE);
                break;
            case LoadingStateSuccess:
                // Only the container is hidden; the spinner and retry visibilities stay as they
                // were and are set again by the next loading or failed state.
                setVisibility(GONE);
                break;
            default:
                break;
        }
    }
}
