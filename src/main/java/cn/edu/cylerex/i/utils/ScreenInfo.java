/*
 * Keeps the screen size and status bar height in static fields. They are read through the most
 * recently registered activity and cached after the first nonzero result. getInstance must be
 * called before any getter, because the getters read that activity. A cached zero means the value
 * has not been read, so a zero result is read again on the next call. pxToDp uses only the context
 * it is given.
 */
package cn.edu.cylerex.i.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;

import java.lang.reflect.Field;

public class ScreenInfo {

    private ScreenInfo() {
    }

    private static int sHeight = 0;

    private static int sWidth = 0;

    private static ScreenInfo sInstance;

    private static Activity sActivity;

    /**
     * The activity passed last is used for the queries that follow.
     */
    public static ScreenInfo getInstance(Activity act) {
        sActivity = act;
        // The instance holds no state of its own; all values live in static fields shared by every
        // caller.
        if (sInstance != null) {
            return sInstance;
        }
        sInstance = new ScreenInfo();
        return sInstance;
    }

    /**
     * 屏幕高度获取自适应
     */
    public int getScreenHeight() {
        if (sHeight == 0) {
            initScreenSize();
        }
        return sHeight;
    }


    /**
     * 屏幕宽度自适应获取
     */
    public int getScreenWidth() {
        if (sWidth == 0) {
            initScreenSize();
        }
        return sWidth;
    }

    /**
     * 获取屏幕的高度和宽度
     */
    private void initScreenSize() {
        DisplayMetrics outMetrics = new DisplayMetrics();
        sActivity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        // Height and width are set together, so calling either getter also caches the other.
        sHeight = outMetrics.heightPixels;
        sWidth = outMetrics.widthPixels;
        Log.d("ScreenAdapterUtils","屏幕宽度高度获取："+sWidth +"--"+sHeight);

    }


    /**
     * 状态栏高度获取自适应
     */
    private static int sStatusBarHeight = 0;
    public int getStatusBarHeight() {
        if (sStatusBarHeight != 0)
            return sStatusBarHeight;
        Class<?> clazz = null;
        Object obj = null;
        Field field = null;
        int resId = 0, statusBarHeight = 0;
        try {
            // Reads the platform's internal dimension id by reflection. Any failure is logged and
            // leaves the height at 0, so the next call tries again.
            clazz = Class.forName("com.android.internal.R$dimen");
            obj = clazz.newInstance();
            field = clazz.getField("status_bar_height");
            resId = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = sActivity.getResources().getDimensionPixelSize(resId);       //状态栏高度
        } catch (Exception e) {
            Log.e("error", "get status bar height fail");
            e.printStackTrace();
        }
        sStatusBarHeight = statusBarHeight;
        Log.d("ScreenAdapterUtils","状态栏高度获取："+sStatusBarHeight);
        return sStatusBarHeight;
    }

    /**
     * 按屏幕密度换算：将数值除以屏幕密度（像素转为 dp）
     *
     * @param context 当前上下文
     * @param value   要换算的长度或宽度
     * @return 换算后的长度或宽度
     */
    public static int pxToDp(Context context, float value) {
        // 获取屏幕密度
        float density = context.getResources().getDisplayMetrics().density;
        System.out.println("----" + density);
        // Adding 0.5 before truncating rounds to the nearest integer. At density 3.0, 45 px gives
        // 15.5, truncated to 15, and 47 px gives 16.17, truncated to 16.
        return  (int) (value / density + 0.5f);
    }
}
