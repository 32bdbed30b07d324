package com.quadatix.android.http;

/**
 * Result callbacks of an HTTP request; both do nothing unless overridden.
 */
public class HttpResultListener {
    /**
     * Called once the request has ended, whatever its outcome.
     */
    public void onFinish() {
    }

    /**
     * Called with a 2xx status and the response body.
     */
    public void onSuccess(int statusCode, String response) {
    }
}
