/*
 * Keeps the signed-in user id, message markers and unread flag in static fields, persisted through
 * SpUtils under keys suffixed with the user id. routeOnLaunch sends the user to the welcome
 * screen, the login page or the main screen. handleUrl watches WebView URLs: a family-health URL
 * carrying appquyl_userinfo signs the user in, and a logout or login URL signs them out. The user
 * id must be set before any per-user key is read or written.
 */
package com.caldenex.serviceplatform.Business;

import android.app.Activity;
import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import cn.jpush.android.api.JPushInterface;

import com.caldenex.healthhandan.R;
import com.caldenex.serviceplatform.activities.BaseActivity;
import com.caldenex.serviceplatform.activities.MainActivity;
import com.caldenex.serviceplatform.activities.WebActivity;
import com.caldenex.serviceplatform.activities.WelcomeActivity;
import com.caldenex.serviceplatform.app.ServicePlatformApp;
import com.caldenex.serviceplatform.db.MessageDao;
import com.caldenex.serviceplatform.model.MessageItem;
import com.caldenex.serviceplatform.utils.SpUtils;

// 用于管理用户的登入、登出、登出清楚cookie，自动登入
public class UserSession{
    /**
     * An empty string means logged out. Every per-user key ends with this value.
     */
    public static String userId = "";//当前使用的userId。登录成功后赋值
    public static long lastMessageId = 0;//当前使用的userId的消息id
    public static long lastGovernmentMessageId = 0;//当前使用的userId的政府消息id
    public static boolean hasNewMessage = false;

    /**
     * Order matters: userId must be loaded first, because both following calls build their keys
     * from it.
     */
    public static void loadUserState(){
        userId = readUserId();
        loadMessageIds();
        hasNewMessage = loadHasNewMessage();
    }

    /**
     * Ignored when logged out, so no key ending in an empty id is written.
     */
    public static void setLastMessageId(long mid){
        if(isLoggedIn()){
            lastMessageId = mid;
            SpUtils.put("user_last_message_id_" + userId, lastMessageId);
        }
    }

    /**
     * On first use the flag is cleared before the welcome screen opens, and user state is not
     * loaded on that path.
     */
    public static void routeOnLaunch(Context context){
        if(isFirstUse()){
            markFirstUseDone();
            openWelcome();
        }else{
            loadUserState();
            if(!isLoggedIn()){
                openLoginPage();
            }
            else{
                returnToMain();
            }
        }
    }

    public static void setUserId(String contact) {
        userId = contact;
        // Persisting "" on logout makes readUserId return empty after a restart, so the logout
        // survives.
        SpUtils.put("user_id" , userId);
    }

    public static void setHasNewMessage(boolean flag){
        hasNewMessage = flag;
        // Not guarded by login, so it writes under whatever userId currently holds.
        SpUtils.put("user_new_message_" + userId, hasNewMessage);
    }

    public static void setLastGovernmentMessageId(long mid){
        if(isLoggedIn()){
            lastGovernmentMessageId = mid;
            SpUtils.put("user_last_government_message_id_" + userId, lastGovernmentMessageId);
        }
    }

    public static void clearCookies(Context context) {
        //Webview cookie clearing
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
    }

    // 点击log in或者log out进行跳转之前，需要调研该函数，进行用户相关信息的存储
    public static void handleUrl(String url){

        // Example: a URL starting with the familyhealth URL followed by ?appquyl_userinfo=abc&x=1
        // sets the user id to abc.
        if(!isLoggedIn()){
            if( url.startsWith(PageUrls.familyHealthUrl)){
                //Set the user info
                String contact= extractUserInfo(url);
                if (contact != null && !contact.isEmpty()){
                    // Must run before returnToMain, whose welcome-message check and the alias call
                    // both read userId.
                    setUserId(contact);
                    returnToMain();
                    // 将登陆的user id与极光的注册id进行绑定
                    JPushInterface.resumePush(ServicePlatformApp.getAppContext());
                    JPushInterface.setAlias(ServicePlatformApp.getAppContext(), userId, new EmptyAliasCallback());
                }
            }

        }else{
            //To detect logout url
            if (url != null && url.contains( PageUrls.logoutUrl )){
                logout();
            }
            else if(url != null && url.contains( PageUrls.loginUrl ) && BaseActivity.getTopActivity() != null && BaseActivity.getTopActivity() instanceof MainActivity){
                logout();
            }
        }
    }

    public static boolean isLoggedIn(){
        return userId != null && !userId.isEmpty();
    }

    public static String readUserId(){
        if(SpUtils.contains("user_id")){
            return (String)SpUtils.get("user_id","");
        }
        else{
            return "";
        }
    }

    public static String extractUserInfo(String urlStr) {
        if(urlStr == null || urlStr.isEmpty())
            return "";

        // With no "?", indexOf gives -1 and the whole string is scanned as the query.
        String query=urlStr.substring(urlStr.indexOf("?")+1,urlStr.length());

        String userInfo = "";
        String[] pairs = query.split("&");

        for (int i=0; i<pairs.length; i++) {

            String[] querys = pairs[i].split("=");
            // Pairs that do not split into exactly two parts are skipped, for example a value
            // containing "=" or a bare key. The first match wins, and values are not URL-decoded.
            if(querys.length==2){

                if(querys[0]!=null&&querys[0].contentEquals("appquyl_userinfo")){
                    userInfo = querys[1];
                    break;
                }
            }

        }

        return userInfo;
    }

    /**
     * Missing keys reset to 0, so switching users never carries over the previous user's ids.
     */
    public static void loadMessageIds(){
        if(SpUtils.contains("user_last_message_id_" + userId)){
            lastMessageId = (long) SpUtils.get("user_last_message_id_" + userId, 0L);
        }
        else {
            lastMessageId = 0;
        }

        if(SpUtils.contains("user_last_government_message_id_" + userId)){
            lastGovernmentMessageId = (long) SpUtils.get("user_last_government_message_id_" + userId, 0L);
        }
        else {
            lastGovernmentMessageId = 0;
        }
    }

    public static boolean isFirstUse(){
        if(SpUtils.contains("app_first_use")){
            return (boolean) SpUtils.get("app_first_use", true);
        }
        else {
            return true;
        }
    }

    public static void markFirstUseDone(){
        SpUtils.put("app_first_use" , false);
    }

    /**
     * True only while logged in and before markUserActive has stored a key named after the id. The
     * welcome message is therefore added once per user id per install.
     */
    public static boolean isCurrentUserValid() {
        return userId != null && !userId.isEmpty() && !SpUtils.contains(userId);
    }

    public static void markUserActive(){
        if(userId != null && !userId.isEmpty()){
            SpUtils.put( userId , 1);
        }
    }

    public static boolean loadHasNewMessage(){
        if(SpUtils.contains("user_new_message_" + userId)){
            return (boolean) SpUtils.get("user_new_message_" + userId, false);
        }
        else{
            return false;
        }
    }

    public static void logout() {
        // Runs before the id is cleared, so the departing user's flag is the one reset.
        setHasNewMessage(false);//登出清楚红点
        setUserId("");
        lastMessageId = 0;
        openLoginPage();
        clearCookies(ServicePlatformApp.getAppContext());
        JPushInterface.stopPush(ServicePlatformApp.getAppContext());
        MessageManager.getInstance().clear();
    }

    public static void returnToMain(){
        // Added even if no activity is available to navigate from.
        addWelcomeMessage();
        Activity from = BaseActivity.getTopActivity();
        if(from != null && !from.isFinishing()){
            // The new main activity is started from the top activity before that activity is
            // finished.
            MainActivity.startClearTop(BaseActivity.getTopActivity());
            from.finish();
        }
    }

    // 跳转到welcome界面
    public static void openWelcome(){
        Activity from = BaseActivity.getTopActivity();
        if(from != null && !from.isFinishing()){
            WelcomeActivity.start(from, 1);
        }
    }

    // 用户登出后显示登录页面
    public static void openLoginPage(){
        Activity from = BaseActivity.getTopActivity();
        if(from != null && !from.isFinishing()){
            // 打开登录页面并关闭当前activity
            WebActivity.start(from, PageUrls.loginUrl);
            from.finish();
        }
    }

    public static void addWelcomeMessage(){
        if(isCurrentUserValid()){
            setHasNewMessage(true);
            markUserActive();
            MessageItem messageItem = new MessageItem();
            messageItem.setType(5);
            messageItem.setId(0L);
            // The timestamp is in seconds, not milliseconds.
            messageItem.setTime(System.currentTimeMillis() / 1000);
            messageItem.setContent( ServicePlatformApp.getAppContext().getString(R.string.message_welcome_message) );
            MessageDao.getInstance().insertMessage(messageItem);
            hasNewMessage = true;
        }
    }
}
