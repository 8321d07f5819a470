/*
 * Wrapper around a WebView that configures its settings, attaches this package's chrome, web and
 * download clients, and passes file uploads from the page to the gallery and camera. A chooser
 * started by startFileChooser, optionally with an intent from createCameraIntent, returns through
 * the host activity, which must forward the result to onActivityResult. That method turns the
 * picked item or the camera file into URIs, hands them to the pending upload callback, then clears
 * it. After destroy the inner WebView is null, so loadUrl, goBack and a second destroy do nothing
 * and canGoBack returns false.
 */
package com.caldenex.serviceplatform.views.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.caldenex.healthhandan.R;
import com.caldenex.serviceplatform.activities.BaseActivity;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * 所使用的webview的基类，该view负责配置webview，并响应网络事件的回调
 */
@SuppressWarnings("unused")
@SuppressLint("SetJavaScriptEnabled")
public class BaseWebview extends FrameLayout {
    /**
     * 页面的webview的布局
     */
    private LayoutInflater inflater;
    /**
     * 保存网络事件的回调函数
     */
    WeakReference<WebviewCallback> listenerRef;
    /**
     * 该webview对应的WebSetting实例
     */
    private WebSettings settings;
    /**
     * Set by createCameraIntent and read by onActivityResult to find the photo when the camera
     * result carries no data; it holds the last path and is not cleared after use.
     */
    private String cameraFilePath = null;
    /**
     * Upload callback that expects an array of URIs; it is package-private, so other classes of
     * this package can set it, and it is cleared after each delivery.
     */
    ValueCallback uploadCallbackArray;
    private ValueCallback uploadCallback;
    private WebView webView;

    public BaseWebview(Context context) {
        super(context);
        applyAttributes(null, 0);
    }

    public BaseWebview(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        applyAttributes(attributeSet, 0);
    }

    public BaseWebview(Context context, AttributeSet attributeSet, int defaultStyle) {
        super(context, attributeSet, defaultStyle);
        applyAttributes(attributeSet, defaultStyle);
    }

    private void applyAttributes(AttributeSet attributeSet, int defaultStyle) {
        initWebView();
    }

    /**
     * 启动文件包选择器
     */
    boolean startFileChooser(Intent cameraIntent) {
        boolean startSucess = false;
        Activity activity = BaseActivity.getTopActivity();
        if (activity != null && !activity.isFinishing()) {
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            Intent[] cameraIntents;
            // Without a camera intent the chooser offers only content pickers; with one, the
            // camera appears as an extra initial choice.
            if (cameraIntent == null) {
                cameraIntents = new Intent[0];
            } else {
                cameraIntents = new Intent[1];
                cameraIntents[0] = cameraIntent;
            }
            Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
            chooserIntent.putExtra(Intent.EXTRA_INTENT, i);
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents);
            // The result arrives in the top activity's onActivityResult under request code 20012,
            // and that activity must then call onActivityResult here.
            activity.startActivityForResult(chooserIntent, 20012);
            // True only means the chooser was launched; false means there was no live top activity
            // to launch it from.
            startSucess = true;
        }
        return startSucess;
    }

    /**
     * 初始化所对应的websetting参数，对应的浏览器可显示的行为。
     */
    @SuppressLint({"SetJavaScriptEnabled"})
    private void initWebView() {
        inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.view_base_webview, this, true);
        webView = (WebView) findViewById(R.id.webview);
        settings = webView.getSettings();

        // 设置webview相关属性
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);// 允许js自动打开窗口
        settings.setBuiltInZoomControls(false);
        webView.setDownloadListener(new WebviewDownloadListener(this, getContext()));
        // android 支持插件
        settings.setPluginState(WebSettings.PluginState.ON);

        settings.setBlockNetworkImage(false);
        settings.setBlockNetworkLoads(false);

        settings.setDatabaseEnabled(true);
        // getDir creates the private directory if needed, and its path becomes the geolocation
        // database location.
        String dir = getContext().getApplicationContext().getDir("database",
                Context.MODE_PRIVATE).getPath();

        settings.setGeolocationEnabled(true);
        settings.setGeolocationDatabasePath(dir);

        settings.setDomStorageEnabled(true);

        webView.setWebChromeClient(new WebviewChromeClient(this));
        WebviewClient webClient = new WebviewClient(this);
        webView.setWebViewClient(webClient);
    }

    /**
     * 创建拍照的Intent，照片保存到相册的Camera目录
     */
    final Intent createCameraIntent() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Photos are saved in a Camera folder under the public DCIM directory, which mkdirs
        // creates if it is missing.
        File externalDataDir = Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        System.out.println("externalDataDir:" + externalDataDir);
        File cameraDataDir = new File(externalDataDir.getAbsolutePath()
                + File.separator + "Camera");
        cameraDataDir.mkdirs();
        // The file name is the current time in milliseconds plus .jpg, so each call gives a new
        // path and replaces cameraFilePath.
        cameraFilePath = cameraDataDir.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
        System.out.println("mcamerafilepath:" + cameraFilePath);
        // A file URI is passed as EXTRA_OUTPUT, which tells the camera app where to write; this is
        // why its result intent may carry no data.
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraFilePath)));
        return cameraIntent;
    }

    /**
     * webview destroy方法 避免WebView内存泄露
     */
    public void destroy() {
        if (webView != null) {
            // Clients are detached before destroying, so no callback reaches this wrapper during
            // teardown; the field is then nulled so later calls are skipped.
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.destroy();
            webView = null;
        }
    }

    /**
     * 相册或相机返回后，把所选图片回传给网页的上传回调
     */
    public void onActivityResult(int resultCode, Intent intent, Activity activity) {
        // RESULT_OK covers both a gallery pick and a camera shot; the branch below tells them
        // apart by whether the intent carries data.
        if (resultCode == Activity.RESULT_OK) {
            Cursor cursor = null;
            Uri result = null;
            Uri[] resultArray = null;
            try {
                // A null intent, or one without data, means the camera wrote to EXTRA_OUTPUT. That
                // file is used only if it exists.
                if (intent == null || intent.getData() == null) {
                    if (cameraFilePath != null) {
                        File cameraFile = new File(cameraFilePath);
                        if (cameraFile.exists()) {
                            result = Uri.fromFile(cameraFile);
                            resultArray = new Uri[]{result};
                        }
                    }
                } else {
                    if (activity != null && !activity.isFinishing()) {
                        Uri selectedImage = intent.getData();
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};
                        // Resolves the picked content URI to a file path through the DATA column.
                        // Without a path there (a document provider), the content URI itself is
                        // passed on.
                        cursor = activity.getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                        if (cursor != null) {
                            cursor.moveToFirst();
                            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                            // A missing DATA column gives index -1, which is treated like a null
                            // path.
                            String picturePath = columnIndex < 0 ? null : cursor.getString(columnIndex);
                            cursor.close();
                            result = picturePath == null ? selectedImage : Uri.fromFile(new File(picturePath));
                            resultArray = new Uri[]{result};
                        }

                    }
                }
            } catch (Exception e) {
                // On any failure the array callback gets null, while result keeps whatever was set
                // before the failure.
                e.printStackTrace();
                resultArray = null;
                if (cursor != null) {
                    cursor.close();
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            // Only one callback is answered: the array one takes precedence, and the single one
            // stays pending if both were set.
            if (uploadCallbackArray != null) {
                uploadCallbackArray.onReceiveValue(resultArray);
                uploadCallbackArray = null;
            } else if (uploadCallback != null) {
                uploadCallback.onReceiveValue(result);
                uploadCallback = null;
            }

        } else {
            // Both callbacks are answered with null, so the page learns the pick was cancelled and
            // can accept a new one.
            if (uploadCallback != null) {
                uploadCallback.onReceiveValue(null);
                uploadCallback = null;
            }
            if (uploadCallbackArray != null) {
                uploadCallbackArray.onReceiveValue(null);
                uploadCallbackArray = null;
            }
        }
    }

    public void loadUrl(String url) {
        if (webView != null) {
            webView.loadUrl(url);
            Log.d("WEBVIEW", url);
        }
    }

    /**
     * 是否有上一步记录，若有，则返回true，否则返回false
     */
    public boolean canGoBack() {
        if (webView != null) {
            return webView.canGoBack();
        }
        return false;
    }

    /**
     * 回退上一步
     */
    public void goBack() {
        if (webView != null) {
            webView.goBack();
        }
    }

    /**
     * 此接口用来设置网络事件回掉
     *
     * @param listener 网络事件的回调函数
     */
    public void setListerner(WebviewCallback listener) {
        // A null listener is ignored, so an existing callback stays in place.
        if (listener != null) {
            listenerRef = new WeakReference<>(listener);
        }
    }
}
