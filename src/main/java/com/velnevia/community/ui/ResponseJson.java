/*
 * Holds the data field read from a reply, typed by T; only a getter exists.
 */
package com.velnevia.community.ui;

/**
 * 通用外层结果中的 data，类型由 TypeToken 给出。
 */
class ResponseJson<T> {
    T data;

    public T getData() {
        return data;
    }
}
