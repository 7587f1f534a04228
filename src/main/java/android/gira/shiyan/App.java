/*
 * Process-wide Application that installs MultiDex first, then in onCreate records itself as the
 * static instance and starts Fresco, SpeechUtility and Bugly, with the upgrade icons set before
 * Bugly.init. Other code reaches it through getInstance, for example to end the process.
 */
package android.gira.shiyan;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.iflytek.cloud.SpeechUtility;
import com.shiyan.wudanglvyou.R;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;

public class App extends Application {

    /**
     * Returns null until onCreate has run.
     */
    public static App getInstance() {
        return instance;
    }

    public static App instance;

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        // Runs in attachBaseContext so classes from secondary dex files load before onCreate.
        MultiDex.install(this);
    }

    public void exitApp() {
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Fresco.initialize(getApplicationContext());
        SpeechUtility.createUtility(getApplicationContext(), "appid=YOUR_IFLYTEK_APP_ID");
        Beta.largeIconId = R.mipmap.ic_launcher;
        Beta.smallIconId = R.mipmap.ic_launcher;
        Beta.defaultBannerId = R.mipmap.icon_image_error_big;
        Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
    }
}
