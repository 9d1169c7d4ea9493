/*
 * Opens a Facebook share dialog for one of two fixed page links and turns the dialog's result into
 * calls back into game logic. init must run before either share method, because it builds the
 * dialog and registers a callback that sends a different script string to
 * InteractionManager.executeGameLogic for success, cancel and error. All state is static, and each
 * init replaces the dialog the share methods use.
 */
package com.alnelix.app.manager;

import android.app.Activity;
import android.net.Uri;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

public class FacebookShareManager {
    private static String LOG_TAG = FacebookShareManager.class.getName();
    // 1、定义一个CallbackManager
    public static CallbackManager callbackManager;
    /**
     * Replaced on every init, so sharing uses the dialog built for the activity passed last; null
     * until init runs.
     */
    private static ShareDialog shareDialog;

    /**
     * 初始化分享对话框及其回调
     */
    public static void init(Activity activity) {
        // callbackManager is created only by the first init, and later dialogs register on that
        // same instance. It is public so the host activity can pass its activity results to it,
        // which the Facebook SDK needs before any of these callbacks fire.
        if (callbackManager == null) {
            callbackManager = CallbackManager.Factory.create();
        }
        // 3、创建一个ShareDialog
        shareDialog = new ShareDialog(activity);
        // 4、然后为该ShareDialog指定回调
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result sharerResult) {
                Log.d(LOG_TAG, "onSuccess: ");
                InteractionManager.executeGameLogic("interactionContext.shareSuccess()");
            }

            @Override
            public void onCancel() {
                Log.d(LOG_TAG, "onCancel: ");
                // A user cancel reaches the game as a failed share, not as an error.
                InteractionManager.executeGameLogic("interactionContext.shareFail()");
            }

            @Override
            public void onError(FacebookException error) {
                Log.d(LOG_TAG, "onError: ", error);
                InteractionManager.executeGameLogic("interactionContext.shareError()");
            }
        });
    }

    /**
     * 打开特定内容到Facebook Dialog
     * 5、最后在需要分享的时候调用ShareDialog的show方法
     */
    public static void shareGamePage() {
        Log.d(LOG_TAG, "facebookShareStickman: 点击Facebook分享");
        ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse("https://www.facebook.com/SampleGamePage"))
                .build();
        // Throws NullPointerException if init has not run yet, because shareDialog is still null.
        shareDialog.show(content);
    }

    public static void shareStudioPage() {
        Log.d(LOG_TAG, "facebookShareSampleStudio: 点击Facebook分享");
        ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse("https://www.facebook.com/SampleStudioPage"))
                .build();
        shareDialog.show(content);
    }
}
