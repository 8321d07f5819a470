/*
 * Hosts the bottom tab bar and one fragment container: the message tab shows a MessageFragment,
 * while the main, info and mine tabs share a single WebFragment that is told its tab through
 * setTabIndex. Tab clicks, the launch intent and onResume all go through selectTab, which switches
 * fragments via showFragment and then swaps icon states and click listeners. The message tab's red
 * dot mirrors the UserSession new-message flag. A layout listener on the root view hides the tab
 * panel when the bottom edge moves up by more than the navigation bar height, as a keyboard does,
 * and shows the panel again when the edge moves back down.
 */
package com.caldenex.serviceplatform.activities;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import cn.jpush.android.api.JPushInterface;

import com.c.sdk.AnalyticsFacade;
import com.caldenex.healthhandan.R;
import com.caldenex.serviceplatform.Business.MessageManager;
import com.caldenex.serviceplatform.Business.UserSession;
import com.caldenex.serviceplatform.app.ServicePlatformApp;
import com.caldenex.serviceplatform.fragment.MessageFragment;
import com.caldenex.serviceplatform.fragment.WebFragment;
import com.caldenex.serviceplatform.utils.ToastUtil;
import com.caldenex.serviceplatform.views.TabIconView;

import java.lang.reflect.Method;

public class MainActivity extends BaseActivity implements
        View.OnClickListener, View.OnLayoutChangeListener {

    private View rootLayout;
    /**
     * 前一次的点击时间
     */
    long lastBackPressTime = 0;
    /**
     * 选项卡片
     */
    TabIconView tabMain;
    TabIconView tabMessage;
    TabIconView tabInfo;
    TabIconView tabMine;
    LinearLayout tabPanel;
    /**
     * Tab drawn as selected, null before the first selectTab; it has no click listener, so tapping
     * the active tab does nothing.
     */
    TabIconView selectedTab;

    MessageFragment messageFragment;
    WebFragment webFragment;
    Fragment currentFragment;

    TabIconView[] tabs;
    FragmentManager fragmentManager;
    FragmentTransaction transaction;
    /**
     * R.id of the last selected tab; updateRedDot reads it and onResume reselects it.
     */
    int currentTab;

    /**
     * Starts on the main tab through the init_fragment extra that initViews reads, with the
     * single-top, clear-top and clear-task flags set.
     */
    public static void startClearTop(Context context) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

        intent.setClass(context, MainActivity.class);
        intent.putExtra("init_fragment", R.id.tabMain);
        context.startActivity(intent);
    }


    /**
     * NEW_TASK lets a non-Activity Context start this; after starting, it also clears all JPush
     * notifications.
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(context, MainActivity.class);
        intent.putExtra("init_fragment", R.id.tabMain);
        context.startActivity(intent);
        JPushInterface.clearAllNotifications(context);
    }

    /**
     * 检查是否存在虚拟按键栏
     *
     * @return true 存在
     */
    private static boolean hasNavigationBar(Context context) {
        Resources rs = context.getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        boolean hasNav = false;
        if (id > 0) {
            hasNav = rs.getBoolean(id);
        }
        // The system property qemu.hw.mainkeys overrides the resource: "1" means no bar, "0" means
        // a bar, and any other value keeps the resource result; reflection failures are only
        // logged.
        try {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNav = false;
            } else if ("0".equals(navBarOverride)) {
                hasNav = true;
            }
        } catch (Exception e) {
            Log.w("MainActivity", e);
        }
        return hasNav;
    }

    /**
     * 导航栏高度
     */
    private static int getNavigationBarHeight(Context context) {
        int result = 0;
        Resources rs = context.getResources();
        int resourceId = rs.getIdentifier("navigation_bar_height", "dimen", "android");
        // Yields 0 when the dimension resource is missing or no bar is detected, so onLayoutChange
        // then reacts to any nonzero change of bottom.
        if (resourceId > 0 && hasNavigationBar(context)) {
            result = rs.getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * main页面 不需标题
     */
    private void bindViews() {
        tabMain = (TabIconView) findViewById(R.id.tabMain);
        tabMessage = (TabIconView) findViewById(R.id.tabMessage);
        tabInfo = (TabIconView) findViewById(R.id.tabInfo);
        tabMine = (TabIconView) findViewById(R.id.tabMine);

        tabPanel = (LinearLayout) findViewById(R.id.llTabPanel);
        hideTitle();
    }

    /**
     * 隐藏tab panel
     */
    private void hideTabPanel() {
        tabPanel.setVisibility(View.GONE);

    }

    /**
     * 显示tab panel
     */
    private void showTabPanel() {
        tabPanel.setVisibility(View.VISIBLE);

    }

    /**
     * 显示选中的选项卡内容
     */
    private synchronized void showFragment(int tabId) {
        // The old fragment is hidden in its own committed transaction before a second transaction
        // adds or shows the next one.
        if (currentFragment != null) {
            fragmentManager.beginTransaction().hide(currentFragment).commit();
        }
        transaction = fragmentManager.beginTransaction();
        switch (tabId) {
            case R.id.tabMessage:
                // Added under a tag on first use; on later selections it is only shown and
                // refreshed.
                if (messageFragment == null) {
                    messageFragment = new MessageFragment();
                    transaction.add(R.id.flFragmentContainer, messageFragment, "MessageFragment");
                } else {
                    transaction.show(messageFragment);
                    messageFragment.refresh(tabId);
                }
                currentFragment = messageFragment;
                // Passing isNewMessage as false makes the clear unconditional, which also resets
                // the stored session flag.
                updateRedDot(false, false);
                JPushInterface.clearAllNotifications(this);
                break;

            case R.id.tabMain:
            case R.id.tabInfo:
            case R.id.tabMine:
                // One WebFragment serves all three tabs, so setTabIndex runs on both paths; any
                // other id leaves nothing shown once the old fragment is hidden.
                if (webFragment == null) {
                    webFragment = new WebFragment();
                    transaction.add(R.id.flFragmentContainer, webFragment, "WebFragment");
                } else {
                    transaction.show(webFragment);
                }
                webFragment.setTabIndex(tabId);
                currentFragment = webFragment;
                break;
        }

        transaction.commit();
    }

    /**
     * 从外部选择tab
     */
    private void selectTab(int tabId) {
        currentTab = tabId;
        showFragment(currentTab);
        // The old tab regains its listener and status 1, the new one loses its listener and gets
        // status 0, and an analytics event named after the tab fires on every call, onResume
        // included.
        if (selectedTab != null) {
            selectedTab.setOnClickListener(this);
        }
        if (selectedTab != null) {
            selectedTab.setIconStatus(1);
        }
        switch (tabId) {
            case R.id.tabMain:
                selectedTab = tabMain;
                tabMain.setOnClickListener(null);
                tabMain.setIconStatus(0);
                AnalyticsFacade.onEvent(this, getString(R.string.main));
                break;
            case R.id.tabMessage:
                selectedTab = tabMessage;
                tabMessage.setOnClickListener(null);
                tabMessage.setIconStatus(0);
                AnalyticsFacade.onEvent(this, getString(R.string.message));
                break;
            case R.id.tabInfo:
                selectedTab = tabInfo;
                tabInfo.setOnClickListener(null);
                tabInfo.setIconStatus(0);
                AnalyticsFacade.onEvent(this, getString(R.string.info));
                break;
            case R.id.tabMine:
                selectedTab = tabMine;
                tabMine.setOnClickListener(null);
                tabMine.setIconStatus(0);
                AnalyticsFacade.onEvent(this, getString(R.string.mine));
                break;
            default:
                break;
        }
    }

    /**
     * 配置加载/更新/赋值
     */
    private void loadConfig() {
        MessageManager.getInstance().refresh(true, null);
    }

    /**
     * 更新消息看点小红点
     *
     * @param showDot      是否显示红点
     * @param isNewMessage 新消息触发时，当前在消息页则不显示
     */
    public void updateRedDot(boolean showDot, boolean isNewMessage) {
        // Passes when the change is not from a new message, or when the message tab is not
        // current. Example: a new message while on the message tab is ignored; while on the main
        // tab it shows the dot and stores the flag.
        if (tabMessage != null && (isNewMessage && currentTab != R.id.tabMessage || !isNewMessage)) {
            tabMessage.setShowRedDot(showDot);
            UserSession.setHasNewMessage(showDot);
        }
    }

    /**
     * 初始化信息
     *
     */
    private void initViews() {
        currentTab = getIntent().getIntExtra("init_fragment", R.id.tabMain);
        selectTab(currentTab);

        loadConfig();
        // Restores the dot from the session flag after the activity is recreated.
        if (UserSession.hasNewMessage) {
            this.updateRedDot(true, false);
        }
    }

    /**
     * 布局变化监听：bottom变小时隐藏tab（键盘弹起），变大时重新显示tab
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right,
                               int bottom, int oldLeft, int oldTop, int oldRight,
                               int oldBottom) {
        // A zero bottom means no real measurement, so nothing changes. Example with a 144 px bar:
        // bottom falling from 1920 to 1200 shrinks by 720 and hides the panel; rising back to 1920
        // shows it.
        if (oldBottom == 0 || bottom == 0) {
        }else if( oldBottom - bottom  > getNavigationBarHeight(this)){
            hideTabPanel();
        } else if (bottom - oldBottom > getNavigationBarHeight(this)) {
            showTabPanel();
        }

    }

    @Override
    public void onClick(View v) {
        // Tab view ids are the same R.id values that selectTab switches on.
        selectTab(v.getId());
    }

    /**
     * 结果交给WebFragment处理
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(webFragment!=null){
            webFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        rootLayout = findViewById(R.id.root_layout);
        // The views and fragmentManager must exist before initViews runs, since selectTab and
        // showFragment use them.
        bindViews();
        fragmentManager = getFragmentManager();
        tabs = new TabIconView[]{tabMain, tabMessage, tabInfo, tabMine};

        tabMain.setOnClickListener(this);
        tabMessage.setOnClickListener(this);
        tabInfo.setOnClickListener(this);
        tabMine.setOnClickListener(this);

        this.initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {

        super.onNewIntent(intent);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        selectTab(currentTab);
        rootLayout.addOnLayoutChangeListener(this);
    }

    /**
     * 返回键处理，两次点击退出
     */
    @Override
    public void onBackPressed() {

        // A press more than defaultDelay ms after the last one only shows a toast for half that
        // time and records the time; a closer press calls finishAll. For example, presses 500 ms
        // apart exit whenever defaultDelay exceeds 500.
        if (System.currentTimeMillis() - lastBackPressTime > ServicePlatformApp.defaultDelay) {
            ToastUtil.showText(this, "再点击一次退出", (int) (ServicePlatformApp.defaultDelay * 0.5));
            lastBackPressTime = System.currentTimeMillis();
        } else {
            finishAll();
        }

    }
}
