/*
 * Checks that UploadManager moves stored events to the stub server. Rows are written straight into
 * the events table with a sign inside their content, and the test polls until the table and the
 * stub's upload list reach the expected state. It covers batching, a periodic upload that leaves
 * blocked data types behind, and a row whose sign the server refuses. StubServer and ConfigBean
 * are static and shared, so the test clears their lists before or after use.
 */
package com.quadatix.android.gatasdkbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.quadatix.android.gatasdkbase.bean.ConfigBean;
import com.quadatix.android.gatasdkbase.db.EventDatabase;
import com.quadatix.android.gatasdkbase.upload.UploadManager;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class UploadManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Each row's content is JSON carrying the sign and its index, e.g. {"sign":"k","n":0} through
     * n = count-1.
     */
    private void put(int dataType, String sign, int count) {
        for (int i = 0; i < count; i++) {
            ContentValues row = new ContentValues();
            row.put("dataType", dataType);
            row.put("content", "{\"sign\":\"" + sign + "\",\"n\":" + i + "}");
            EventDatabase.getInstance(context).getWritableDatabase().insert("events", null, row);
        }
    }

    /**
     * Polls up to 300 times at 50 ms, about 15 s, and fails with an assertion if done never
     * becomes true.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void signedEventsGoInBatchesAndBlockedOrRefusedOnesStay() throws Exception {
        StubServer.start();
        StubServer.uploads.clear();
        EventDatabase db = EventDatabase.getInstance(context);
        // 25 rows of type 1 arrive as two batches, of 20 and then 5 events.
        put(1, StubServer.GATA_KEY, 25);
        UploadManager.getInstance().queueUpload(context, 1);
        await(() -> db.queryAll().isEmpty() && StubServer.uploads.size() == 2);
        assertEquals(20, StubServer.uploads.get(0).length());
        assertEquals(5, StubServer.uploads.get(1).length());
        assertEquals(1, StubServer.uploads.get(0).getJSONObject(0).getInt("dataType"));

        put(3, StubServer.GATA_KEY, 2);
        put(0, StubServer.GATA_KEY, 1);
        // Type 3 is blocked, so the periodic upload, set to a 100 interval, sends the type-0 row
        // and leaves both type-3 rows stored.
        ConfigBean.getInstance().getBlockDataType().add(3);
        ConfigBean.getInstance().setUploadAllInterval(100);
        UploadManager.getInstance().startUpload(context);
        await(() -> db.queryByType(0, -1).isEmpty());
        UploadManager.getInstance().stopUpload();
        assertEquals(2, db.queryByType(3, -1).size());
        int accepted = StubServer.uploads.size();
        // A row signed with a key the server does not accept is neither recorded by the stub nor
        // removed from the table.
        put(10, "stolen-key", 1);
        UploadManager.getInstance().queueUploadWithExtra(context, 10, -1);
        Thread.sleep(1500);
        assertEquals(1, db.queryByType(10, -1).size());
        assertEquals(accepted, StubServer.uploads.size());
        // The block list lives in a shared singleton; clearing it keeps type 3 from staying
        // blocked in later tests.
        ConfigBean.getInstance().getBlockDataType().clear();
    }
}
