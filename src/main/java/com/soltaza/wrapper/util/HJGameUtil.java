/*
 * Gathers the wrapper's server plumbing: signed request parameters, form posts, reply parsing and
 * the exit dialog. Parameter builders put fields into a map, and getHJSign signs the non-empty
 * ones in sorted key order with the shared key. toQuery or getBBSSign then turns the map into a
 * request string. Replies go through parseResult2Json, which accepts only a JSON object whose
 * retCode is 0; each field parser returns null for anything else.
 */
package com.soltaza.wrapper.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.soltaza.http.HJHttpManager;
import com.soltaza.wrapper.HJConstant;
import com.soltaza.wrapper.bean.HJPayInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 网络请求、签名、服务器结果解析与退出框
 */
public class HJGameUtil {

    /**
     * Receives EXIT_SUCCESS or EXIT_CANCEL once the exit dialog is dismissed.
     */
    public interface HJGameExitDialogListener {
        void onComplete(int code);
    }

    /**
     * 表单方式POST，返回服务器内容，失败时返回null
     */
    public static String httpPost(String url, Map<String, String> params, String encoding) {
        return HJHttpManager.getInstance().post(url, params);
    }

    /**
     * 以已拼好的参数串POST
     */
    public static String httpPost(String url, String params, String encoding) {
        try {
            // Unlike the map overload, this one opens its own connection. The caller's string is
            // sent as is, so it must already be encoded, for example by getPayOrderPara.
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(20000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-type", "application/x-www-form-urlencoded; charset=" + encoding);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(params.getBytes(encoding));
            }
            // Only 200 counts. Any other status, even another 2xx, returns null, the same as an
            // exception.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buffer = new byte[1024];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    bos.write(buffer, 0, len);
                }
            }
            // Decodes the reply in the same encoding the request was sent in.
            return bos.toString(encoding);
        } catch (Exception e) {
            // Any failure, including an unknown encoding name, is logged and becomes null.
            HJLog.e(e.toString());
            return null;
        }
    }

    /**
     * 签名：按参数名排序，非空参数拼成"k=v&"，末尾加"key=密钥"，取小写MD5
     */
    public static String getHJSign(Map<String, String> params, String key) {
        // With {b=2, a=1, c=""} and key K, the signed text is "a=1&b=2&key=K". The TreeMap sorts
        // the keys, the empty c is skipped, and the trailing "&" joins the key part.
        StringBuilder sb = new StringBuilder();
        // Copying into a TreeMap fixes the order whatever the map type and leaves the caller's map
        // untouched. A null key throws here.
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (!TextUtils.isEmpty(entry.getValue())) {
                sb.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
            }
        }
        sb.append("key=").append(key);
        // Values are signed raw, not URL-encoded, and lowercasing normalises the hex case.
        return MD5Util.MD5(sb.toString()).toLowerCase();
    }

    /**
     * 论坛、客服页面的参数串，末尾带sign
     */
    public static String getBBSSign(Map<String, String> params, String key) {
        // Lists non-empty values URI-encoded in the map's own order, while the sign is taken over
        // raw values in sorted order. For example, {a=x y} with key K gives "a=x%20y&sign="
        // followed by the MD5 of "a=x y&key=K".
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (!TextUtils.isEmpty(entry.getValue())) {
                sb.append(entry.getKey()).append("=").append(Uri.encode(entry.getValue())).append("&");
            }
        }
        return sb.append("sign=").append(getHJSign(params, key)).toString();
    }

    /**
     * Builds the signed map for the forum check. HJSign is put in after signing, so it is not part
     * of what it signs.
     */
    public static Map<String, String> CanOpenBBSPara(String appId, String channel, String forumCode, String key) {
        Map<String, String> params = new HashMap<>();
        params.put("HJAppId", appId);
        params.put("HJChannel", channel);
        params.put("HJForumCode", forumCode);
        params.put("HJSign", getHJSign(params, key));
        return params;
    }

    /**
     * Same as CanOpenBBSPara, without the forum code.
     */
    public static Map<String, String> GAEAConfigExtendSwitchnPara(String appId, String channel, String key) {
        Map<String, String> params = new HashMap<>();
        params.put("HJAppId", appId);
        params.put("HJChannel", channel);
        params.put("HJSign", getHJSign(params, key));
        return params;
    }

    /**
     * Returns the signed, URL-encoded order string, ready for the string overload of httpPost.
     */
    public static String getPayOrderPara(HJPayInfo pay, String appId, String channel, String key) {
        return toQuery(payPara(pay, appId, channel), key);
    }

    public static String getPayCallbackPara(HJPayInfo pay, String appId, String channel, String orderId, String key) {
        // The order id joins the map before toQuery signs it, so HJSign covers HJOrderId.
        Map<String, String> params = payPara(pay, appId, channel);
        params.put("HJOrderId", orderId);
        return toQuery(params, key);
    }

    private static Map<String, String> payPara(HJPayInfo pay, String appId, String channel) {
        Map<String, String> params = new HashMap<>();
        params.put("HJAppId", appId);
        params.put("HJChannel", channel);
        // A null or empty field stays in the map but is left out of both the sign and the query
        // string.
        params.put("HJUid", pay.getChannelUserId());
        params.put("HJProductId", pay.getProductId());
        params.put("HJProductName", pay.getProductName());
        // toPlainString avoids exponent form, so new BigDecimal("1E+2") is sent as "100". A null
        // amount throws here.
        params.put("HJMoney", pay.getMoneyAmount().toPlainString());
        return params;
    }

    private static String toQuery(Map<String, String> params, String key) {
        // Adds HJSign to the caller's map first, so the string below includes it. Pairs are joined
        // by "&" in map order with values UTF-8 URL-encoded.
        params.put("HJSign", getHJSign(params, key));
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (!TextUtils.isEmpty(entry.getValue())) {
                    sb.append(sb.length() > 0 ? "&" : "").append(entry.getKey()).append("=")
                            .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                }
            }
        } catch (Exception e) {
            // UTF-8 is always supported, so this is not expected; if it is hit, the partial string
            // built so far is returned.
            HJLog.exception(e);
        }
        return sb.toString();
    }

    /**
     * retCode为0时返回结果JSON，否则返回null
     */
    public static JSONObject parseResult2Json(String result) {
        try {
            // A null or non-JSON reply throws here and is logged, and the method returns null.
            JSONObject json = new JSONObject(result);
            // A missing retCode counts as -1, so {"msg":"x"} yields null just as {"retCode":1}
            // does.
            return json.optInt("retCode", -1) == 0 ? json : null;
        } catch (Exception e) {
            HJLog.exception(e);
            return null;
        }
    }

    private static String parseField(String result, String name) {
        JSONObject json = parseResult2Json(result);
        // Returns null both for a rejected reply and for an absent field. A non-string value comes
        // back as its text, so "orderTime": 42 gives "42".
        return json == null || !json.has(name) ? null : json.optString(name);
    }

    public static String parseOrderIdFromPayResult(String result) {
        return parseField(result, "orderId");
    }

    public static String parseOrderTimeFromPayResult(String result) {
        return parseField(result, "orderTime");
    }

    public static String parseOrderSignFromPayResult(String result) {
        return parseField(result, "HJSign");
    }

    public static String parseOrderInfoFromPayResult(String result) {
        return parseField(result, "payInfo");
    }

    /**
     * 支付关闭时服务器给出的提示
     */
    public static String parseChannelClosedFromPayResult(String result) {
        try {
            // Unlike parseField, this ignores retCode and reads msg from any JSON reply; the null
            // fallback covers a missing msg.
            return new JSONObject(result).optString("msg", null);
        } catch (Exception e) {
            HJLog.exception(e);
            return null;
        }
    }

    public static String parseExtendSwitchResult(String result) {
        return parseField(result, "extendSwitch");
    }

    public static String parseForbidloginResult(String result) {
        return parseField(result, "forbid_login");
    }

    /**
     * 退出确认框：退出回调EXIT_SUCCESS，返回游戏或关闭对话框回调EXIT_CANCEL
     */
    public static void showExitDialog(Context context, final HJGameExitDialogListener listener) {
        // Looks up the theme, layout and button ids by name, so these resources must exist in the
        // host package.
        final Dialog dialog = new Dialog(context, HJGameRhelperUtil.getStyleResIDByName(context, "HJ_ExitDialogTheme"));
        dialog.setContentView(HJGameRhelperUtil.getLayoutResIDByName(context, "com_hjgame_exit_dialog"));
        // A one-element array lets the click listeners change the code that onDismiss reads. It
        // starts at EXIT_CANCEL, so back-press or any close other than OK reports cancel.
        final int[] code = {HJConstant.EXIT_CANCEL};
        dialog.findViewById(HJGameRhelperUtil.getIdResIDByName(context, "hj_btn_ok")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before dismiss so that onDismiss sees EXIT_SUCCESS.
                code[0] = HJConstant.EXIT_SUCCESS;
                dialog.dismiss();
            }
        });
        dialog.findViewById(HJGameRhelperUtil.getIdResIDByName(context, "hj_btn_cancel")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Reporting from onDismiss, not from the buttons, gives one callback per dialog however it
        // closes.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                listener.onComplete(code[0]);
            }
        });
        dialog.show();
    }
}
