package com.caldenex.serviceplatform.views;

/**
 * 当页面加载失败时的刷新页面listener
 */
public interface RetryListener {
    /**
     * 刷新页面的逻辑
     */
    void retry();
}
