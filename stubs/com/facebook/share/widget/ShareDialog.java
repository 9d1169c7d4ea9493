// Stand-in for the Facebook SDK's share dialog (not rebuilt): showing it starts a share activity
// for a result, an ACTION_SEND intent that carries the link. The result reaches the registered
// callback through the CallbackManager; where no app takes the intent, the callback hears onError.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {
    public static final int SHARE_REQUEST_CODE = 0xface;

    private final Activity activity;
    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> shareCallback) {
        this.callback = shareCallback;
        callbackManager.registerCallback(SHARE_REQUEST_CODE, shareCallback);
    }

    public void show(ShareLinkContent content) {
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, content.getContentUrl().toString());
        // No app here gives onError; the real dialog falls back to web.
        try {
            activity.startActivityForResult(intent, SHARE_REQUEST_CODE);
        } catch (RuntimeException e) {
            callback.onError(new FacebookException(e));
        }
    }
}
