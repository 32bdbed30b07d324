/*
 * Callback that receives a numeric result code, a message and a typed payload.
 */
package com.soltaza.wrapper.listener;

/**
 * 结果回调，T为随结果返回的数据类型
 */
public interface HJResultDispatchListener<T> {
    void dispatchResult(int resultCode, String resultStr, T value);
}
