/*
 * Application entry point that loads the shared preferences through Utils, configures and starts
 * the advertising manager, and then starts the crash handler with the "WebBrowser" tag. The calls
 * run in that order on every process start, before any activity is created.
 */
package www.fast.browser.activities;

import android.app.Application;

import com.fast.adv.AdvConfigure;
import com.fast.adv.AdvManager;

import www.fast.browser.utilities.CrashHandler;
import www.fast.browser.utilities.Utils;

public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

		/* 获取配置文件 */
        Utils.sharedPreferences_init(this);

		/* 初始化广告 */
        AdvManager.getInstance().init(getApplicationContext(), new AdvConfigure()
                //开启广告
                .setAdvEnabled(true)
                .setShowRemindButton(false)
                        //1.0f表示每次都显示
                .setRateProbability(1.0f)
                .setStartAdvRepeatEnabled(true)
                .setInterstitialFirstShow(true)
                .setInterstitialRepeatLoadAllowed(true)
                .setInterstitialFirstRepeatLoadAllowed(true)
                .setRectFirstShow(true)
                        //退出主activity显示ads
                .setShowExitAds(false)
                        //显示开屏广告
                .setAwaysShowEnterAdv(true));


		/* 初始化crash 捕捉 */
        CrashHandler.getInstance().start("WebBrowser");
    }
}
