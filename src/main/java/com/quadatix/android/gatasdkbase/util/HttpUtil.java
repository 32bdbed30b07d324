/*
 * Posts form data with HttpURLConnection and reports the result through an HttpResultListener on
 * the calling thread. The call blocks until the reply is read or the 15-second connect or read
 * timeout expires.
 */
package com.quadatix.android.gatasdkbase.util;

import com.quadatix.android.http.HttpResultListener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class HttpUtil {
    /**
     * Posts the form synchronously; a 2xx answer reaches onSuccess, and onFinish always runs.
     */
    public static void post(String url, Map<String, String> params, HttpResultListener listener) {
        try {
            StringBuilder body = new StringBuilder();
            // URL-encodes each key and value as UTF-8 and joins the pairs with "&" in the map's
            // iteration order. For example, {a=1, b=x y} gives "a=1&b=x+y".
            for (Map.Entry<String, String> entry : params.entrySet()) {
                body.append(body.length() > 0 ? "&" : "").append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                        .append("=").append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            int code = conn.getResponseCode();
            // Any 2xx status counts as success, for example 204 / 100 == 2. Other codes are only
            // logged, and onSuccess is not called.
            if (code / 100 == 2) {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                try (InputStream in = conn.getInputStream()) {
                    byte[] buffer = new byte[1024];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        bos.write(buffer, 0, len);
                    }
                }
                // Decodes the body as UTF-8 whatever charset the server declares.
                listener.onSuccess(code, bos.toString("UTF-8"));
            } else {
                LogUtil.log("post failed: " + code);
            }
        } catch (Exception e) {
            // Exceptions, including the one a null map value causes in URLEncoder, are logged and
            // not rethrown.
            LogUtil.log("post failed: " + e);
        } finally {
            // Runs on every path; after a 2xx answer it runs after onSuccess.
            listener.onFinish();
        }
    }
}
