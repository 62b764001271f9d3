package com.testin.agent;

/**
 * Stand-in for the Testin crash-report agent: it keeps the user name the app gives it and reports
 * nothing.
 */
public class TestinAgent {
    private static String userInfo;

    public static void setUserInfo(String user) {
        userInfo = user;
    }
}
