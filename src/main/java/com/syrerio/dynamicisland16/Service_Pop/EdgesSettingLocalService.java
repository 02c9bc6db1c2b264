/*
 * A started service that places an overlay view at the top centre of the screen, pushed down by
 * IslandSettings.offsetY and locked to portrait, and removes it when destroyed. The window
 * manager, view and params sit in static fields that are filled in onCreate.
 */
package com.syrerio.dynamicisland16.Service_Pop;

import display.WindowHelper;

import android.app.Service;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import config.IslandSettings;

public class EdgesSettingLocalService extends Service {
    public static WindowManager windowManager;
    public static View overlayView;
    public static WindowManager.LayoutParams overlayParams;

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override

    public final void onCreate() {
        overlayView = LayoutInflater.from(this).inflate(2131427362, null);
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // From Android O on, app overlays must use TYPE_APPLICATION_OVERLAY; older versions use
        // TYPE_PHONE. FLAG_NOT_TOUCH_MODAL lets touches outside the view reach the windows
        // beneath.
        overlayParams = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT) : new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_PHONE, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        overlayParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        int gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        overlayParams.gravity = gravity;
        overlayParams.y = IslandSettings.offsetY;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowHelper.applyCutoutMode(overlayParams);
        }
        // The view is added in onCreate, so the overlay appears as soon as the service is created.
        windowManager.addView(overlayView, overlayParams);
    }

    @Override
    public final void onDestroy() {
        // removeView runs only if onCreate got as far as setting windowManager.
        if (windowManager != null)
            windowManager.removeView(overlayView);
        // Cleared so the position screen stops moving a preview that is gone.
        windowManager = null;
        stopSelf();
        super.onDestroy();
    }
}
