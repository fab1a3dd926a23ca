/*
 * Sets up process-wide state when the application starts: the static instance, the Glide view tag
 * id, saved account strings and typefaces in GlobalData, the app's working directories, a default
 * handler for uncaught exceptions and the Universal Image Loader configuration. All of it runs in
 * onCreate, before any activity is created. Other code can therefore read GlobalData and call
 * getInstance or ImageLoader.getInstance without further setup.
 */
package com.draralia.teacher.module.base;

import android.app.ActivityManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;

import androidx.multidex.MultiDexApplication;

import com.bumptech.glide.request.target.ViewTarget;
import com.draralia.teacher.AppPaths;
import com.draralia.teacher.GlobalData;
import com.draralia.teacher.R;
import com.draralia.teacher.model.orm.DAOManager;
import com.draralia.teacher.util.ActivityStack;
import com.draralia.teacher.util.FileUtils;
import com.draralia.teacher.util.PreferenceFacade;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.File;

public class App extends MultiDexApplication {
    public static App getInstance() {
        return instance;
    }

    /**
     * Assigned in onCreate; it is null until Application.onCreate has run.
     */
    public static App instance;

    /**
     * Asks FileUtils to create the four directories named in AppPaths.
     */
    private void initPaths() {
        FileUtils.createDir(AppPaths.screenshotDir);
        FileUtils.createDir(AppPaths.photoDir);
        FileUtils.createDir(AppPaths.filterImageDir);
        FileUtils.createDir(AppPaths.templateDir);
    }

    private void initImageLoader() {
        // These are the defaults for every display call: a solid placeholder while loading,
        // caching in memory and on disk, EXIF orientation applied and scaling to the exact target
        // size, enlarging if needed. Images decode as RGB_565, at 2 bytes per pixel instead of 4.
        DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(new ColorDrawable(Color.parseColor("#f0f0f0")))
                .resetViewBeforeLoading(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // The disk cache lives in a subdirectory of the app-specific external files directory.
        File cacheDir = new File(getExternalFilesDir("").getPath() + "/jiecao/cache");
        // The chain below sets three loader threads, serves the newest request first (LIFO) and
        // keeps one decoded size per image URI in memory. Disk file names are MD5 hashes, and the
        // downloader has a 5000 ms connect timeout and a 30000 ms read timeout.
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(this);
        // memoryClass is the per-app heap limit in megabytes, so 256 gives 256 * 1024 * 1024 / 8 =
        // 33554432 bytes (32 MB). The product is int arithmetic and stays in range only while
        // memoryClass is below 2048.
        int memoryClass = am.getMemoryClass();
        // memory cache: one eighth of the app's memory class
        builder.threadPoolSize(3)
                .threadPriority(3)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .memoryCache(new LruMemoryCache(memoryClass * 1024 * 1024 / 8))
                .memoryCacheSize(memoryClass * 1024 * 1024 / 8)
                .diskCacheSize(50 * 1024 * 1024)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .diskCache(new UnlimitedDiskCache(cacheDir))
                .imageDownloader(new BaseImageDownloader(this, 5 * 1000, 30 * 1000));
        // Display calls that pass no options of their own use these defaults.
        builder.defaultDisplayImageOptions(displayOptions);
        ImageLoaderConfiguration configuration = builder.build();
        // ImageLoader is a singleton, and init must come before any display call.
        ImageLoader.getInstance().init(configuration);
    }

    /**
     * Besides loading eight typefaces from assets into GlobalData, this copies the saved
     * Properties_Username, Properties_password and Properties_token values into
     * GlobalData.account, nickname and token. BaseActivity.loadCurrentUser repeats the same copy
     * when no user is loaded.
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
        // Assigned before anything else, so getInstance works during the rest of setup and inside
        // the crash handler.
        instance = this;
        try {
            // Makes Glide keep its request on views under this id rather than the plain view tag,
            // leaving setTag free for app code.
            ViewTarget.setTagId(R.id.glide_tag);
        } catch (IllegalArgumentException e) {
            // Glide keeps the id for the whole process; it is already set when a second App is
            // created in the same process (as Robolectric does for each test).
        }
        initFonts();
        initPaths();
        // Replaces the process default handler. An uncaught exception on any thread deletes all
        // data through DAOManager and exits through ActivityStack; the previous handler is not
        // called.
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
