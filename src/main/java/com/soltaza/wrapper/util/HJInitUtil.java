/*
 * Loads the SDK settings by deserialising hj_config.json from the app's assets into HJInitInfo
 * with Gson.
 */
package com.soltaza.wrapper.util;

import android.content.Context;

import com.google.gson.Gson;
import com.soltaza.wrapper.bean.HJInitInfo;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

public class HJInitUtil {
    /**
     * 读取assets下的hj_config.json；读取失败时返回null
     */
    public static HJInitInfo getGlobalConfig(Context context) {
        // The reader closes the asset stream on every path. A missing file or bad JSON is logged
        // and gives null, and an empty file also yields null, so callers must handle a null
        // config.
        try (Reader reader = new InputStreamReader(context.getAssets().open("hj_config.json"), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, HJInitInfo.class);
        } catch (Exception e) {
            HJLog.e("getGlobalConfig", e);
            return null;
        }
    }
}
