/*
 * Collects cached analytics events from EventDatabase, turns them into signed JSON arrays and
 * posts them to the upload URL, deleting each batch from the database once the server reports
 * success. The work runs as ThreadPoolUtil tasks: startUpload runs a periodic loop that calls
 * uploadAll, and queueUpload targets one data type. Each task waits on the shared static uploading
 * flag, reads events (leaving out types ConfigBean blocks) and passes them to uploadEvents.
 * uploadEvents converts up to postLimit events, tags and signs each one, and postEvents sends
 * them, then handles the leftovers from its success callback. uploadAll relies on the context that
 * startUpload stores, so startUpload must run first.
 */
package com.quadatix.android.gatasdkbase.upload;

import android.content.Context;

import com.quadatix.android.gatasdkbase.GATAConstant;
import com.quadatix.android.gatasdkbase.bean.AppListBean;
import com.quadatix.android.gatasdkbase.bean.CoinBean;
import com.quadatix.android.gatasdkbase.bean.ConfigBean;
import com.quadatix.android.gatasdkbase.bean.CycleBean;
import com.quadatix.android.gatasdkbase.bean.DeviceTokenBean;
import com.quadatix.android.gatasdkbase.bean.ErrBean;
import com.quadatix.android.gatasdkbase.bean.FileUploadBean;
import com.quadatix.android.gatasdkbase.bean.GATAEventBean;
import com.quadatix.android.gatasdkbase.bean.GATALoginBean;
import com.quadatix.android.gatasdkbase.bean.GATASensorBean;
import com.quadatix.android.gatasdkbase.bean.GameStartBean;
import com.quadatix.android.gatasdkbase.bean.ItemBean;
import com.quadatix.android.gatasdkbase.bean.LoginBean;
import com.quadatix.android.gatasdkbase.bean.MyEventBean;
import com.quadatix.android.gatasdkbase.bean.PingServerBean;
import com.quadatix.android.gatasdkbase.bean.PushMessageOpenBean;
import com.quadatix.android.gatasdkbase.bean.RechargeBean;
import com.quadatix.android.gatasdkbase.bean.TaskBean;
import com.quadatix.android.gatasdkbase.bean.base.BaseBean;
import com.quadatix.android.gatasdkbase.db.EventDatabase;
import com.quadatix.android.gatasdkbase.util.HttpUtil;
import com.quadatix.android.gatasdkbase.util.LogUtil;
import com.quadatix.android.gatasdkbase.util.SignUtil;
import com.quadatix.android.gatasdkbase.util.ThreadPoolUtil;
import com.quadatix.android.http.HttpResultListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadManager {
    /**
     * Single shared instance, created on the first getInstance call.
     */
    private static UploadManager instance = null;
    /**
     * Set when the periodic loop is handed to the thread pool and cleared only when that loop
     * exits, so repeated startUpload calls do not start a second loop.
     */
    private static boolean threadStarted = false;
    /**
     * Maximum events examined per post; overwritten from ConfigBean at the start of every
     * uploadEvents call and read again when the batch is posted, to decide how many events the
     * success callback deletes.
     */
    private static int postLimit = 20;
    /**
     * whether the periodic upload loop keeps running
     */
    private boolean enabled = true;
    /**
     * Stores reference to context, used to obtain the event database.
     */
    private Context context;
    /**
     * Cached database handle, filled by startUpload or lazily from the stored context by
     * uploadPending and the success callback.
     */
    private EventDatabase database;

    /* Singleton access */
    public static synchronized UploadManager getInstance() {
        if (instance == null) {
            instance = new UploadManager();
        }
        return instance;
    }

    /**
     * Marks an upload in progress. UploadTask sets it before reading events, and it is cleared on
     * empty input, on a blocked type, or when the HTTP post finishes. Waiting tasks poll it for a
     * bounded time and then proceed anyway.
     */
    private static volatile boolean uploading = false;

    /**
     * Empty or null input clears uploading here, because no post will follow to clear it.
     */
    private void uploadEvents(List<GATAEventBean> selectData) {
        if (selectData == null || selectData.size() == 0) {
            uploading = false;
            return;
        }
        LogUtil.log("selectDataSize : " + selectData.size());

        JSONArray jsonArray = new JSONArray();

        postLimit = ConfigBean.getInstance().getPostLimit();

        // The window counts positions, not sent events. With postLimit 20 and 25 events, indices 0
        // to 19 are examined even if some are skipped, and those same 20 are deleted on success.
        for (int i = 0; i < selectData.size() && i < postLimit; i++) {
            BaseBean baseBean = null;
            int type = -1;
            try {
                GATAEventBean data = selectData.get(i);
                LogUtil.log("getDataType : " + data.getDataType());
                // Types with no case, for example 2, leave baseBean null and are skipped. Several
                // types share a bean class and are told apart only by the dataType written into
                // the JSON.
                switch (data.getDataType()) {
                    case 0:
                        baseBean = new GameStartBean();
                        baseBean.initBean(data);
                        type = 0;
                        break;
                    case 1:
                        baseBean = new LoginBean();
                        baseBean.initBean(data);
                        type = 1;
                        break;
                    case 3:
                        baseBean = new RechargeBean();
                        baseBean.initBean(data);
                        type = 3;
                        break;
                    case 4:
                        baseBean = new TaskBean();
                        baseBean.initBean(data);
                        type = 4;
                        break;
                    case 5:
                        baseBean = new TaskBean();
                        baseBean.initBean(data);
                        type = 5;
                        break;
                    case 6:
                        baseBean = new LoginBean();
                        baseBean.initBean(data);
                        type = 6;
                        break;
                    case 10:
                        baseBean = new MyEventBean();
                        baseBean.initBean(data);
                        type = 10;
                        break;
                    case 30:
                        baseBean = new AppListBean();
                        baseBean.initBean(data);
                        type = 30;
                        break;
                    case 31:
                        baseBean = new GATASensorBean();
                        baseBean.initBean(data);
                        type = 31;
                        break;
                    case 400:
                        baseBean = new ErrBean();
                        baseBean.initBean(data);
                        type = 400;
                        break;
                    case 401:
                        baseBean = new FileUploadBean();
                        baseBean.initBean(data);
                        type = 401;
                        break;
                    case 100:
                        baseBean = new DeviceTokenBean();
                        baseBean.initBean(data);
                        type = 100;
                        break;
                    case 101:
                        baseBean = new PushMessageOpenBean();
                        baseBean.initBean(data);
                        type = 101;
                        break;
                    case 102:
                        baseBean = new PushMessageOpenBean();
                        baseBean.initBean(data);
                        type = 102;
                        break;
                    case 13:
                        baseBean = new CoinBean();
                        baseBean.initBean(data);
                        type = 13;
                        break;
                    case 14:
                        baseBean = new CoinBean();
                        baseBean.initBean(data);
                        type = 14;
                        break;
                    case 15:
                        baseBean = new CoinBean();
                        baseBean.initBean(data);
                        type = 15;
                        break;
                    case 16:
                        baseBean = new ItemBean();
                        baseBean.initBean(data);
                        type = 16;
                        break;
                    case 17:
                        baseBean = new ItemBean();
                        baseBean.initBean(data);
                        type = 17;
                        break;
                    case 18:
                        baseBean = new ItemBean();
                        baseBean.initBean(data);
                        type = 18;
                        break;
                    case 19:
                        baseBean = new CycleBean();
                        baseBean.initBean(data);
                        type = 19;
                        break;
                    case 20:
                        baseBean = new PingServerBean();
                        baseBean.initBean(data);
                        type = 20;
                        break;
                    case 21:
                        baseBean = new GATALoginBean();
                        baseBean.initBean(data);
                        type = 21;
                        break;
                    case 22:
                        baseBean = new MyEventBean();
                        baseBean.initBean(data);
                        type = 22;
                        break;
                    default:
                        break;
                }
                if (baseBean == null) {
                    continue;
                }
                JSONObject jsonObject = new JSONObject(baseBean.getjson());
                // dataType is added before signing, so the signature covers it.
                jsonObject.put("dataType", type);
                signObject(jsonObject);
                jsonArray.put(jsonObject);

            } catch (JSONException e) {
                e.printStackTrace();
                // A conversion or signing failure is reported in a separate post as a single
                // type-400 record that wraps the bean's raw JSON as a quoted string. The failed
                // event is not added to the batch.
                Map<String, String> map = new HashMap<>();
                map.put("content", "{\"dataType\":400,\"content\":" + JSONObject.quote(baseBean.getjson()) + "}");
                HttpUtil.post(GATAConstant.getUploadUrl(), map, new HttpResultListener());
            }
        }
        // The whole list is passed so the callback can delete the sent window and continue with
        // the rest. An array that ended up empty is still posted.
        postEvents(selectData, jsonArray.toString());
    }

    /**
     * Posts one batch. On success it removes the first postLimit events from both the database and
     * selectData, then sends any remainder.
     */
    private void postEvents(List<GATAEventBean> selectData, String jsonArray) {
        final int sentLimit = postLimit;
        Map<String, String> map = new HashMap<>();
        map.put("content", jsonArray);
        HttpUtil.post(GATAConstant.getUploadUrl(), map, new HttpResultListener() {
            @Override
            public void onFinish() {
                super.onFinish();
                // Clearing the flag here rather than in onSuccess releases waiting tasks whether
                // the post succeeded or failed.
                uploading = false;
            }

            @Override
            public void onSuccess(int statusCode, String response) {
                List<GATAEventBean> uploadedEvents = new ArrayList<>();
                // Both branches take the first min(size, sentLimit) events, the window that was
                // sent even if postLimit has changed since. Copying the subList view into a new
                // list matters: removeAll below changes selectData structurally, which would
                // invalidate a live view.
                uploadedEvents.addAll(selectData.size() < sentLimit ? selectData.subList(0, selectData.size()) : selectData.subList(0, sentLimit));

                if (database == null) {
                    database = EventDatabase.getInstance(context);
                }
                // Deleting only after success leaves the events of a failed post in the database
                // for a later upload.
                database.deleteEvents(uploadedEvents);

                //remove the events already uploaded
                selectData.removeAll(uploadedEvents);

                LogUtil.log("postJson : " + jsonArray);
                // Leftovers go out as the next batch from this callback, so posts chain until the
                // list is empty. For 45 events and a limit of 20, that gives posts of 20, 20 and
                // 5.
                if (selectData.size() > 0) {
                    uploadEvents(selectData);
                }
            }
        });
    }

    /**
     * Replaces the "sign" field with a signature over the sorted key/value pairs,
     * keyed by the original "sign" value.
     */
    private void signObject(JSONObject object) throws JSONException {
        // The bean's own sign value serves both as the signing key and as the prefix of the signed
        // text. It is removed so the signature never covers itself.
        String token = object.optString("sign");
        object.remove("sign");

        Iterator<String> iterator = object.keys();
        List<String> keys = new ArrayList<>();
        while (iterator.hasNext()) {
            keys.add(iterator.next());
        }
        // Sorting fixes the order regardless of JSONObject's key iteration order. Example: token t
        // with fields b=2 and a=1 gives the text ta1b2.
        Collections.sort(keys);

        StringBuffer stringBuffer = new StringBuffer(token);
        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            // optString renders numbers and nested values as text, so a dataType of 3 contributes
            // dataType3.
            String value = object.optString(key);

            stringBuffer.append(key);
            stringBuffer.append(value);
        }
        // The result is upper-cased before it replaces the sign field.
        String signString = SignUtil.sign(token, stringBuffer.toString()).toUpperCase();
        object.put("sign", signString);
    }

    /**
     * Uploads the stored events of one data type unless ConfigBean blocks that type. It uses its
     * own database handle from the given context rather than the cached field.
     */
    private void uploadByType(Context context, int dataType, int extraType) {
        EventDatabase database = EventDatabase.getInstance(context);

        ArrayList<Integer> blockDataTypes = ConfigBean.getInstance().getBlockDataType();
        if (blockDataTypes != null && blockDataTypes.size() > 0) {
            boolean isBlocked = false;
            for (int i = 0; i < blockDataTypes.size(); i++) {
                if (blockDataTypes.get(i) == dataType) {
                    isBlocked = true;
                    break;
                }
            }
            if (isBlocked) {
                // The calling UploadTask has already set uploading, so returning early must clear
                // it.
                uploading = false;
                return;
            }
        }

        List<GATAEventBean> list = database.queryByType(dataType, extraType);
        getInstance().uploadEvents(list);
    }

    /**
     * Reads every cached event, or every event except the blocked types, using the context stored
     * by startUpload. A null query result leaves the list empty, which uploadEvents treats as
     * nothing to send.
     */
    private void uploadPending() {
        List<GATAEventBean> dataList = new ArrayList<>();

        ArrayList<Integer> blockDataTypes = ConfigBean.getInstance().getBlockDataType();
        if (database == null) {
            database = EventDatabase.getInstance(context);
        }
        List<GATAEventBean> list;
        if (blockDataTypes == null || blockDataTypes.size() == 0) {
            list = database.queryAll();
        } else {
            list = database.queryExcludingTypes(blockDataTypes);
        }
        if (list != null) {
            dataList.addAll(list);
        }
        uploadEvents(dataList);
    }

    /**
     * start the server to upload
     */
    public void startUpload(Context con) {
        LogUtil.log("start upload server");
        this.context = con;
        database = EventDatabase.getInstance(context);

        Runnable uploadThread = new Runnable() {
            @Override
            public void run() {
                // enabled is checked only after each sleep and uploadAll, so stopUpload ends the
                // loop after at most one more interval and upload. Once the loop has exited,
                // resumeUpload alone does not restart it; startUpload must be called again.
                while (enabled) {
                    try {
                        LogUtil.log("upload interval : " + ConfigBean.getInstance().getUploadAllInterval());
                        // The interval is read on every cycle, so a config change applies from the
                        // next sleep. An interrupt is only logged, and the upload still runs.
                        Thread.sleep(ConfigBean.getInstance().getUploadAllInterval());
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    uploadAll();
                }
                threadStarted = false;
            }
        };

        // Only the first call starts the loop, but every call still replaces context and database.
        if (!threadStarted) {
            threadStarted = true;
            ThreadPoolUtil.getInstance().execute(uploadThread);
        } else {
            LogUtil.log("upload server is running");
        }
    }

    public void queueUpload(Context con, int dataType) {
        // Passes -1 as the extra type, the same default UploadTask uses.
        queueUploadWithExtra(con, dataType, -1);
    }

    public void queueUploadWithExtra(Context con, int dataType, int extraType) {
        // Each call queues its own task, and that task waits on the uploading flag before reading.
        ThreadPoolUtil.getInstance().execute(new UploadTask(con, dataType, extraType));
    }

    /**
     * stop the server to upload
     */
    public void stopUpload() {
        LogUtil.log("stop upload server");
        enabled = false;
    }

    /**
     * resume the server to upload
     */
    public void resumeUpload() {
        enabled = true;
    }

    /**
     * upload all the data cached
     */
    public void uploadAll() {
        LogUtil.log("uploadAll");
        // The no-argument task goes through uploadPending, which reads with the context stored by
        // startUpload.
        ThreadPoolUtil.getInstance().execute(new UploadTask());
    }

    /**
     * Pool task that waits for the previous upload, sets the uploading flag, then either uploads
     * every pending event or uploads one data type with an extra value.
     */
    private class UploadTask implements Runnable {
        private Context context;
        private boolean uploadAll = true;
        private int dataType = -1;
        private int extraValue = -1;

        public UploadTask() {
            this.uploadAll = true;
        }

        public UploadTask(Context con, int dataType, int extraValue) {
            this.uploadAll = false;
            this.context = con;
            this.dataType = dataType;
            this.extraValue = extraValue;
        }

        @Override
        public void run() {
            int i = 0;
            // Polls once per second while i runs from 1 to 11, so the wait ends after at most
            // eleven seconds even if the flag never clears. The wait and the set are one step
            // under the class lock, so two tasks never both find the flag clear.
            synchronized (UploadManager.class) {
                while (uploading && i <= 10) {
                    i++;
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // Set before reading events, so tasks queued later wait for this upload.
                uploading = true;
            }
            if (uploadAll) {
                uploadPending();
            } else {
                uploadByType(context, dataType, extraValue);
            }
        }
    }
}
