/*
 * Stand-in for the Baidu kirin update SDK's KirinConfig: the user's answers to an update prompt.
 */
package com.baidu.kirin;

public class KirinConfig {
    public static final int CONFIRM_UPDATE = 1;
    public static final int LATER_UPDATE = 2;
}
