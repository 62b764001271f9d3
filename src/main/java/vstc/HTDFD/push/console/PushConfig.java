/*
 * Collects the integer codes and string constants the push code shares: push-channel type ids, the
 * app-state values GoogleHandle compares with pushStatus, language codes, and mi and Huawei app
 * identifiers.
 */
package vstc.HTDFD.push.console;

/**
 * @说明:配置文件，修改push参数
 */

public class PushConfig {
    public static final int GOOGLETUI_TYPE = 3;
    public static final int PUSH_BACK = 1;
    public static final int PUSH_CH = 0;//中文
    public static final int PUSH_EN = 2;//英文
    /**
     * PUSH_RUNNING, PUSH_BACK and PUSH_START are matched against pushStatus in GoogleHandle.deal;
     * they reuse the numbers of the language codes, so the two groups must not be mixed.
     */
    public static final int PUSH_RUNNING = 0;
    public static final int PUSH_START = 2;
    public static final int PUSH_TW = 1;//繁体
    public static final int TUI_SIZE = 5;
    public static final int GETUI_TYPE = 0;
    public static final int BRIVERIO_TYPE = 1;
    public static final int HUAWEITUI_TYPE = 2;
    public static final int MQTTTUI_TYPE = 4;
    public static final int NULLTUI_TYPE = 5;
    public static final int MIXTUI_TYPE = 6;
    //mi
    public static final String miTAG = "vstc.HTDFD.client";
    public static final String miAPP_ID_EYE4 = "YOUR_MI_APP_ID_EYE4";
    public static final String miAPP_ID_OEM = "YOUR_MI_APP_ID_OEM";
    public static final String miAPP_KEY_EYE4 = "YOUR_MI_APP_KEY_EYE4";
    public static final String miAPP_KEY_OEM = "YOUR_MI_APP_KEY_OEM";
    //Huawei
    public static final int huaweiAppId_EYE4 = 100224067;//客户id

}
