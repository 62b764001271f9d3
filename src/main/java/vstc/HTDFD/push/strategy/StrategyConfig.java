/*
 * Chooses a push service code from the phone maker. It saves the code in preferences, sets it on
 * the common push holder, and then passes it to the configuration manager that starts the service.
 */
package vstc.HTDFD.push.strategy;

import android.content.Context;
import android.os.Build;

import vstc.HTDFD.push.configuration.ConfigurationManager;
import vstc.HTDFD.push.configuration.ConfigurationPara;
import vstc.HTDFD.push.console.PushConsoleManager;
import vstc.HTDFD.utils.MySharedPreferenceUtil;
import vstc.HTDFD.utilss.LogTools;

/**
 * Picks the push service for this phone (1 Xiaomi, 2 Huawei, else 3 Google, which
 * PushConsoleManager.commitPush may turn into 0 GeTui by country) and starts it.
 */
public class StrategyConfig {
    private static final StrategyConfig instance = new StrategyConfig();

    private StrategyConfig() {
    }

    public static StrategyConfig getInstance() {
        return instance;
    }

    public void initPush(Context context) {
        // Upper-casing makes the match case-insensitive, and a null maker becomes empty, which
        // falls through to 3. Example: Xiaomi becomes XIAOMI and gives 1, and Honor gives 2.
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toUpperCase();
        int pushType;
        if (maker.contains("XIAOMI")) {
            pushType = 1;
        } else if (maker.contains("HUAWEI") || maker.contains("HONOR")) {
            pushType = 2;
        } else {
            pushType = 3;
        }
        LogTools.saveLog("push_debug", "StrategyConfig initPush maker=" + maker + ", pushType=" + pushType);
        MySharedPreferenceUtil.savePushType(context, pushType);
        PushConsoleManager.getInstance().mCommonPush.setPushType(pushType);
        ConfigurationManager.getInstance().initPush(context, new ConfigurationPara(pushType));
    }
}
