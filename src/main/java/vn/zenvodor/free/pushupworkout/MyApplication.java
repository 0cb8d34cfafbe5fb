/*
 * Application subclass that holds process-wide static state: the app context, lazily opened
 * SharedPreferences, the shared ImageLoader, a scale animation and a grid item width. A static
 * initializer installs an uncaught-exception handler when the class loads, before onCreate runs.
 * onCreate stores the context first, because getAppPreferences returns null until that happens and
 * the preference initialisation at its end depends on it.
 */
package vn.zenvodor.free.pushupworkout;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import vn.zenvodor.free.pushupworkout.utils.SharedPrefrerenceFactory;

public class MyApplication extends Application {
	private static final String LOG_TAG = "MyApplication";

	private static ImageLoader imageLoader = ImageLoader.getInstance();

	public static boolean isSettingForEveryDay = true;
	public static boolean shoulShowFullAdd = false;

	private static Context mContext = null;
	private static SharedPreferences mSharedPreferences = null;
	private static int gridItemWidth;

	public static Animation scaleAnim;

	static {
		if (Const.LOG_ENABLE) {
			Log.d(LOG_TAG, "Challenge Workout Start - MyApplication static initializer");
		}

        // Install the UncaughtExceptionHandler
        final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // The previous default handler is captured before it is replaced, so background-thread
        // crashes still reach it. If there was none, such a crash is only logged.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable e) {
                if (Const.LOG_ENABLE) {
                    Log.e(LOG_TAG, "UNCAUGHT EXCEPTION: ", e);
                }
                // A crash on the main thread ends the process; one on another thread goes on to
                // the default handling.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    System.exit(-1);
                } else if (defaultHandler != null) {
                    defaultHandler.uncaughtException(thread, e);
                }
            }
        });

        configureStrictMode();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		// Both the memory and disk caches of the shared loader are cleared, so images are fetched
		// again afterwards.
		imageLoader.clearMemoryCache();
		imageLoader.clearDiskCache();
	}

	public static Context getAppContext() {
		return mContext;
	}

	/**
	 * Synchronized so that concurrent first calls create a single preferences instance. It returns
	 * null if called before onCreate has set the context.
	 */
	public static synchronized SharedPreferences getAppPreferences() {

		if (mContext == null) {
			return null;
		}

		if (mSharedPreferences == null) {
			mSharedPreferences = mContext.getSharedPreferences(
					"YourSecretPreferences", Context.MODE_PRIVATE);
		}

		return mSharedPreferences;
	}

	@Override
	public void onCreate() {
		Log.d(LOG_TAG, "MyApplication onCreate()");

		super.onCreate();

		mContext = this;

		initImageLoader(mContext);
		scaleAnim = AnimationUtils.loadAnimation(this, R.anim.scale);
		SharedPrefrerenceFactory.getInstant().initForFirstTime();
	}

    @SuppressLint("NewApi")
    private static void configureStrictMode() {
    }

	private static void initImageLoader(Context context) {
		// Loads at two below normal thread priority and processes the newest request first (LIFO).
		// It keeps one cached size per image in memory and names disk-cache files by an MD5 hash.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context).threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs()
				.build();
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);
	}

	public static ImageLoader getImageLoader() {
		return imageLoader;
	}

	/**
	 * Zero until setGridItemWidth is called.
	 */
	public static int getGridItemWidth() {
		return gridItemWidth;
	}

	public static void setGridItemWidth(int gridItemWidth) {
		MyApplication.gridItemWidth = gridItemWidth;
	}
}
