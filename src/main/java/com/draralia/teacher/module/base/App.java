package com.draralia.teacher.module.base;

import android.app.ActivityManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;

import androidx.multidex.MultiDexApplication;

import c.e.a.a.a.b.b;

import com.bumptech.glide.request.target.ViewTarget;
import com.draralia.teacher.AppPaths;
import com.draralia.teacher.GlobalData;
import com.draralia.teacher.R;
import com.draralia.teacher.model.orm.DAOManager;
import com.draralia.teacher.util.ActivityStack;
import com.draralia.teacher.util.FileUtils;
import com.draralia.teacher.util.PreferenceFacade;
import com.nostra13.universalimageloader.core.c_2;
import com.nostra13.universalimageloader.core.e_2;
import com.nostra13.universalimageloader.core.i.d_2;
import com.nostra13.universalimageloader.core.i.g_2;

import java.io.File;

public class App extends MultiDexApplication {
    public static App getInstance() {
        return instance;
    }

    public static App instance;

    private void initPaths() {
        FileUtils.createDir(AppPaths.screenshotDir);
        FileUtils.createDir(AppPaths.photoDir);
        FileUtils.createDir(AppPaths.filterImageDir);
        FileUtils.createDir(AppPaths.templateDir);
    }

    private void initImageLoader() {
        c_2 displayOptions = new c_2.b()
                .D(new ColorDrawable(Color.parseColor("#f0f0f0")))
                .B(true)
                .v(true)
                .w(true)
                .y(true)
                .A(d_2.EXACTLY_STRETCHED)
                .t(Bitmap.Config.RGB_565)
                .u();
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        File cacheDir = new File(getExternalFilesDir("").getPath() + "/jiecao/cache");
        e_2.b builder = new e_2.b(this);
        // memoryClass is in megabytes: 192 gives 192 * 1024 * 1024 / 8 = 25165824 bytes (24 MB).
        // The int product stays in range while memoryClass is below 2048. 50 * 1024 * 1024 is
        // 52428800 bytes.
        int memoryClass = am.getMemoryClass();
        // memory cache: one eighth of the app's memory class
        builder.H(3)
                .I(3)
                .v()
                .y(new c.e.a.a.a.c.c_2())
                .D(new c.e.a.a.b.d.c_2(memoryClass * 1024 * 1024 / 8))
                .F(memoryClass * 1024 * 1024 / 8)
                .z(50 * 1024 * 1024)
                .G(g_2.LIFO)
                .w(new b(cacheDir))
                .B(new com.nostra13.universalimageloader.core.l.a(this, 5 * 1000, 30 * 1000));
        builder.u(displayOptions);
        e_2 configuration = builder.t();
        com.nostra13.universalimageloader.core.d_2.f().g(configuration);
    }

    /**
     * Besides loading fonts, this restores account, nickname and token from preferences.
     */
    private void initFonts() {
        GlobalData.account = PreferenceFacade.getString("Properties_Username");
        GlobalData.nickname = PreferenceFacade.getString("Properties_password");
        GlobalData.token = PreferenceFacade.getString("Properties_token");
        GlobalData.regularFont = Typeface.createFromAsset(getAssets(), "fonts/GothamRnd-Medium.otf");
        GlobalData.boldFont = Typeface.createFromAsset(getAssets(), "fonts/GothamRnd-Book.otf");
        GlobalData.mediumFont = Typeface.createFromAsset(getAssets(), "fonts/GothamRnd-Light.otf");
        GlobalData.numberFont = Typeface.createFromAsset(getAssets(), "fonts/heiti.ttf");
        GlobalData.digitFont = Typeface.createFromAsset(getAssets(), "fonts/huakangshaonv.ttf");
        GlobalData.symbolFont = Typeface.createFromAsset(getAssets(), "fonts/fzchaoxihei.ttf");
        GlobalData.lightFont = Typeface.createFromAsset(getAssets(), "fonts/RTWSYueGoTrial-Light.otf");
        GlobalData.italicFont = Typeface.createFromAsset(getAssets(), "fonts/RTWSYueGoTrial-Regular.otf");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any init step so getInstance() is non-null while those steps run.
        instance = this;
        // Glide needs its tag id set before any request loads into a view, so this comes before
        // other setup.
        ViewTarget.setTagId(R.id.glide_tag);
        initFonts();
        initPaths();
        // Installed after fonts and paths, so a failure in those still reaches the previous
        // handler. This handler does not chain to the previous one: every uncaught exception
        // deletes all local DAO data and exits the app.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                DAOManager.getInstance(instance).deleteAllData();
                ActivityStack.getInstance().exitApp();
            }
        });
        initImageLoader();
    }
}
