/*
 * Covers the screen with a full-screen background color and a centered logo image. A 2.5 second
 * animation then serves as a timer that tells the JavaScript side the start animation is over.
 * showSplash touches views directly, so it must run on the UI thread. hideSplash can be called
 * from any thread because it posts its work to the UI thread.
 */
package com.alnelix.app.manager;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.loongcheer.stickman.archers.master.legends.jp.R;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

public class SplashManager {
    private static String LOG_TAG = SplashManager.class.getName();
    // 全局对象
    private static ImageView bgView;
    /**
     * Held statically, together with bgView, so hideSplash can reach the views that showSplash
     * created; both are null until then.
     */
    private static ImageView logoView;
    private static AlphaAnimation fadeAnimation;

    public static void showSplash() {
        startSplash();
    }

    /**
     * 开始启动闪屏
     */
    private static void startSplash() {
        // 添加闪屏view
        addSplashViews();
        // 播放启动动画
        startFadeAnimation();
    }

    /**
     * 创建闪屏View并添加到Activity的View上
     */
    private static void addSplashViews() {
        Activity activity = Cocos2dxHelper.getActivity();
        // 背景充满整个屏幕"fitXY"
        bgView=new ImageView(activity);
        bgView.setImageResource(R.color.splashBg);

        // FIT_XY stretches the color over the whole view, and the view is then added over the
        // activity's existing content; the logo view added later sits above it.
        bgView.setScaleType(ImageView.ScaleType.FIT_XY);
        // 添加到Activity中解构
        activity.addContentView(bgView, new WindowManager.LayoutParams(MATCH_PARENT, MATCH_PARENT));

        // LOGO照片居中显示
        logoView= new ImageView(activity);
        logoView.setImageResource(R.drawable.loongcheergame);
        logoView.setScaleType(ImageView.ScaleType.CENTER);
        // 添加到Activity中解构
        activity.addContentView(logoView, new WindowManager.LayoutParams(MATCH_PARENT, MATCH_PARENT));
    }

    /**
     * 播放动画
     */
    private static void startFadeAnimation() {
        // Alpha goes from 1.0 to 1.0, so the logo's opacity never changes; the animation only
        // times the 2500 ms delay before its end callback.
        fadeAnimation = new AlphaAnimation(1.0f, 1.0f);
        fadeAnimation.setDuration(2500L);

        fadeAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                Cocos2dxHelper.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        // Sets a global flag in the JavaScript context on the GL thread, where
                        // cocos2d-x evaluates scripts.
                        Cocos2dxJavascriptJavaBridge.evalString("window.isStartAnimOver=true");
                    }
                });
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        logoView.startAnimation(fadeAnimation);
    }

    /**
     * 关闭闪屏
     */
    public static void hideSplash() {
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The null checks cover a hide that comes before any show. The views are only set
                // to GONE, not removed, so they stay attached to the activity.
                if (bgView!=null) {
                    bgView.setVisibility(View.GONE);
                }
                if (logoView!=null) {
                    logoView.setVisibility(View.GONE);
                    logoView.clearAnimation();
                }
            }
        });
    }
}
