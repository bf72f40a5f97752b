/*
 * Stand-in for the Baidu kirin update SDK's KirinCheckState: the outcome of an update check.
 */
package com.baidu.kirin.objects;

public enum KirinCheckState {
    ALREADY_UP_TO_DATE, ERROR_CHECK_VERSION, NEWER_VERSION_FOUND
}
