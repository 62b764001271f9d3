package com.briverio;

import android.content.Context;

/**
 * Every method in this class has an empty body, so calling it has no effect; only getRegId returns
 * a value.
 */
public class MiMessageSend {

    public static void reportMessageClicked(Context context, String messageId) {
    }

    /**
     * Registering does nothing here, so no later call depends on it having run first.
     */
    public static void registerPush(Context context, String appId , String appKey) {
    }

    /***
     * 设置别名
     * @param context
     * @param alias
     */
    public static void setAlias(Context context , String alias) {
    }

    /**
     * 取消别名
     * @param context
     * @param alias
     */
    public static void unSetAlias(Context context , String alias) {
    }

    /***
     * 订阅主题
     * @param context
     * @param topic
     */
    public static void setTopic(Context context , String topic) {
    }

    /***
     * 取消订阅主题
     * @param context
     * @param topic
     */
    public static void unSetTopic(Context context , String topic) {
    }


    public static void setAccount(Context context , String account) {
    }

    public static void unSetAccount(Context context , String account) {
    }


    /***
     *  设置是否接收消息通知时间段
     * @param context
     * @param startHour
     * @param startMin
     * @param endHour
     * @param endMin
     */
    public static void setAcceptTime(Context context , int startHour , int startMin , int endHour , int endMin) {
    }

    /**
     * Always returns the fixed string "a", whatever context is passed.
     */
    public static String getRegId(Context context) {
        return "a";
    }

    public static void pausePush(Context context) {
    }

    public static void resumePush(Context context) {
    }

    public static void clearNotification(Context context) {
    }

    public static void clearNotification(Context context , int keepTimes) {
    }

    /***
     * 设置本地通知类型
     * @param context
     * @param setType
     */
    public static void setLocalNotificationType(Context context , int setType) {
    }

    /***
     * 取消设备通知
     * @param context
     */
    public static void clearLocalNotificationType(Context context) {
    }

    public static void unRegisterPush(Context context) {
    }
}
