/*
 * Three display states consumed by CommonLoadingView.setLoadingState, each mapping to one
 * visibility arrangement of that view.
 */
package com.caldenex.serviceplatform.views;

/**
 * 当前页面显示的状态，分为三类：加载失败的状态、加载成功状态、正在加载状态。
 */
public enum LoadingState {
    /*
     *
     * LoadingStateSuccess： 显示成功，既显示网络数据
     * LoadingStateLoading：系正在加载，显示loading状态
     * LoadingStateFailed：加载失败，显示失败重试界面。
     * 
     */
    LoadingStateSuccess,
    LoadingStateLoading,
    LoadingStateFailed
}
