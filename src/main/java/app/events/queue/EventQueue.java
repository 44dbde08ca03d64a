/*
 * Buffers analytics events in two SQLite databases and uploads them as encrypted JSON batches over
 * HTTP. recordEvent sends one event at once on TaskExecutor and hands it to insertRow, which
 * writes to the primary database, whenever the send does not succeed. sendPending reads every row
 * of the primary database into one batch and passes the row ids to delete before the POST; if the
 * POST fails it retries the same bytes through postBatch, which writes the events back with
 * insertAll. uploadEvents runs the same cycle on the fallback database, with insertFallback taking
 * the ids and saveAll writing failed events back through updateRow. The uploadState field is
 * shared by sendPending, postBatch and shouldSkipUpload to keep one primary-batch upload in
 * flight, and init must run before the database methods are used.
 */
package app.events.queue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.SystemClock;
import android.text.TextUtils;

import java.util.Map;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import app.sdk.analytics.core.payload.AppEntry;
import app.ads.splash.AdHost;
import app.cache.http.HttpClientManager;
import app.cache.http.HttpResponse;
import app.cache.timing.KeyConstants;
import app.cache.timing.LogUtils;
import app.cache.timing.Preferences;
import app.cache.timing.TimeUtils;
import app.codec.StringDecoder;
import app.codec.StringDecoder2;
import app.events.PayloadValues;
import app.cache.store.ConfigCache;
import app.events.store.TaskExecutor;
import app.events.store.UploadClient;
import app.json.payload.HostConfig;
import app.json.payload.JsonPayload;

/**
 * Used as a process-wide singleton through getInstance. Both database helpers stay null until init
 * runs, and the methods below either check for that or throw inside their own catch blocks.
 */
public class EventQueue {

    /**
     * Created lazily by getInstance and then kept for the life of the process.
     */
    public static EventQueue instance;
    /**
     * Primary store: written by insertRow and insertAll, read by sendPending and countEvents, and
     * handed the uploaded row ids through delete.
     */
    public AppContextHolder eventDb;
    /**
     * Secondary store: read by uploadEvents, written by updateRow and saveAll, and handed uploaded
     * row ids through insertFallback.
     */
    public AppContextHolder fallbackDb;
    // 0 idle, 1 uploading
    public int uploadState = 0;

    /**
     * Returns the same object on every call after the first, so state such as uploadState is
     * shared by all callers.
     */
    public static EventQueue getInstance() {
        if (instance == null) {
            instance = new EventQueue();
        }
        return instance;
    }

    /**
     * Each helper is built only when its field is still null, so a later call with another Context
     * keeps the helpers from the first call. Both are opened at schema version 1 with no cursor
     * factory.
     */
    public void init(Context context) {
        if (eventDb == null) {
            eventDb = new AppContextHolder(context, StringDecoder2.decode(new byte[]{}, 245), null, 1);
        }
        if (fallbackDb == null) {
            fallbackDb = new AppContextHolder(context, StringDecoder2.decode(new byte[]{}, 97), null, 1);
        }
    }

    // Caught + logged.
    public void insertRow(String uuid, String dataJson) {
        LogUtils.logDebug(StringDecoder2.decode(new byte[]{}, 46), StringDecoder2.decode(new byte[]{}, 17) + uuid);
        // The field is read once into a local, so the null check and the later use see the same
        // helper.
        SQLiteOpenHelper writableDatabase = eventDb;
        if (writableDatabase == null) {
            LogUtils.logDebug(StringDecoder2.decode(new byte[]{}, 144), StringDecoder.decode(new byte[]{}, 244));
            return;
        }
        try {
            SQLiteDatabase db = writableDatabase.getWritableDatabase();
            // The uuid and JSON go in as bound arguments rather than being spliced into the SQL
            // text, so quotes inside the JSON cannot break the statement.
            db.execSQL(StringDecoder2.decode(new byte[]{}, 209), new String[]{uuid, dataJson});
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtils.logWarn(StringDecoder.decode(new byte[]{}, 109), e.getMessage());
        }
    }

    // Targets the fallback DB. Caught + logged.
    public final void insertFallback(String uuid) {
        SQLiteOpenHelper sQLiteOpenHelper = fallbackDb;
        if (sQLiteOpenHelper == null) {
            LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 152), StringDecoder.decode(new byte[]{}, 155));
            return;
        }
        try {
            SQLiteDatabase db = sQLiteOpenHelper.getWritableDatabase();
            // The SQL text is built by joining a fixed prefix, the given text and a fixed suffix.
            // uploadEvents passes its joined list of fallback row ids here.
            StringBuilder migrationStatement = new StringBuilder(
                    StringDecoder.decode(new byte[]{}, 142));
            migrationStatement.append(uuid);
            migrationStatement.append(StringDecoder2.decode(new byte[]{}, 122));
            db.execSQL(migrationStatement.toString());
            // Only reached when execSQL did not throw, so this log line marks a statement that
            // ran.
            StringBuilder appendMsg = new StringBuilder(
                    StringDecoder.decode(new byte[]{}, 19));
            appendMsg.append(uuid);
            appendMsg.append(StringDecoder.decode(new byte[]{}, 173));
            LogUtils.logDebug(StringDecoder2.decode(new byte[]{}, 103), appendMsg.toString());
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtils.logWarn(StringDecoder2.decode(new byte[]{}, 69), e.getMessage());
        }
    }

    // Targets the fallback DB. Caught + logged.
    public void updateRow(String uuid, String dataJson) {
        LogUtils.logDebug(StringDecoder2.decode(new byte[]{}, 244), StringDecoder2.decode(new byte[]{}, 39) + uuid);
        SQLiteOpenHelper fallbackDb2 = fallbackDb;
        if (fallbackDb2 == null) {
            LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 161), StringDecoder.decode(new byte[]{}, 90));
            return;
        }
        try {
            SQLiteDatabase fallbackDatabase = fallbackDb2.getWritableDatabase();
            // Both values are bound arguments, as in insertRow, so the event JSON is never parsed
            // as SQL.
            fallbackDatabase.execSQL(StringDecoder2.decode(new byte[]{}, 193), new String[]{uuid, dataJson});
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtils.logWarn(StringDecoder2.decode(new byte[]{}, 121), e.getMessage());
        }
    }

    // Caught + logged.
    public void delete(String toReplaceList) {
        SQLiteOpenHelper eventDb2 = eventDb;
        if (eventDb2 == null) {
            LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 1), StringDecoder.decode(new byte[]{}, 225));
            return;
        }
        try {
            SQLiteDatabase writableDatabase = eventDb2.getWritableDatabase();
            StringBuilder sqlBuilder = new StringBuilder(StringDecoder.decode(new byte[]{}, 102));
            sqlBuilder.append(toReplaceList);
            sqlBuilder.append(StringDecoder2.decode(new byte[]{}, 86));
            writableDatabase.execSQL(sqlBuilder.toString());
            StringBuilder appendMsg = new StringBuilder(StringDecoder.decode(new byte[]{}, 40));
            appendMsg.append(toReplaceList);
            appendMsg.append(StringDecoder.decode(new byte[]{}, 6));
            LogUtils.logDebug(StringDecoder2.decode(new byte[]{}, 137), appendMsg.toString());
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtils.logWarn(StringDecoder.decode(new byte[]{}, 223), e.getMessage());
        }
    }

    // Sends one event on TaskExecutor; on failure the event is stored for a later upload.
    public void recordEvent(final String eventName, final Map<String, Object> eventParams) {
        // The work runs on TaskExecutor, so the caller returns at once. The caller's map is
        // captured and later written to, so it must be mutable and must not be changed by the
        // caller while the task runs.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JsonPayload jsonPayload = JsonPayload.getInstance();
                    // The base payload must already hold a JSON array under the key read below; if
                    // it does not, getJSONArray throws and the event goes to the catch block.
                    JSONObject payload = jsonPayload.buildPayload();
                    PayloadValues payloadValues = PayloadValues.getInstance();
                    payload.put(StringDecoder.decode(new byte[]{}, 170), payloadValues.getDeviceId());
                    PayloadValues payloadValues2 = PayloadValues.getInstance();
                    payload.put(StringDecoder2.decode(new byte[]{}, 219), payloadValues2.getAppId());
                    TimeUtils timeUtils = TimeUtils.getInstance();
                    payload.put(StringDecoder.decode(new byte[]{}, 129), timeUtils.getCurrentDate().getTime());
                    payload.put(StringDecoder2.decode(new byte[]{}, 223), StringDecoder2.decode(new byte[]{}, 43));
                    // The name is put into the caller's own map, so every JSON copy made from it
                    // later, including the requeued ones, carries the event name. An unmodifiable
                    // map throws here and the event is handled by the catch block.
                    eventParams.put(StringDecoder.decode(new byte[]{}, 124), eventName);
                    payload.getJSONArray(StringDecoder.decode(new byte[]{}, 40)).put(new JSONObject(eventParams));
                    String payloadStr = payload.toString();
                    LogUtils.logDebug(StringDecoder2.decode(new byte[]{}, 173), StringDecoder.decode(new byte[]{}, 235) + payloadStr);
                    ConfigCache configCache = ConfigCache.getInstance();
                    // The payload string is encrypted by ConfigCache and the ciphertext is what
                    // gets posted.
                    byte[] body = configCache.encrypt(payloadStr);
                    ConfigCache configCache2 = ConfigCache.getInstance();
                    String eventUrl = configCache2.getEventUrl();
                    HttpClientManager httpClientManager = HttpClientManager.getInstance();
                    HttpResponse response = httpClientManager.postBytesForString(eventUrl, body);
                    String bodyText = response.body();
                    StringBuilder parseMsg = new StringBuilder(
                            StringDecoder2.decode(new byte[]{}, 92));
                    parseMsg.append(eventUrl);
                    parseMsg.append(StringDecoder.decode(new byte[]{}, 170));
                    parseMsg.append(bodyText);
                    LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 194), parseMsg.toString());
                    String callSite = StringDecoder2.decode(new byte[]{}, 152);
                    // The HTTP code is turned into text with an empty-string prefix and compared
                    // with a configured expected code, so a response of 200 is checked as the text
                    // of that number.
                    if (callSite.equals("" + response.code())) {
                        JSONObject responseJson = new JSONObject(bodyText);
                        // optInt yields 0 when the key is missing or not a number, so a body
                        // without it counts as a failure and the event is requeued.
                        int status = responseJson.optInt(StringDecoder2.decode(new byte[]{}, 137));
                        String msg = responseJson.optString(StringDecoder2.decode(new byte[]{}, 221));
                        // Only a status of 200 inside the JSON body counts as delivered. Any other
                        // value, even with a matching HTTP code, falls through to insertRow.
                        if (status == 200) {
                            StringBuilder statusMsg = new StringBuilder(
                                    StringDecoder.decode(new byte[]{}, 200));
                            statusMsg.append(status);
                            statusMsg.append(StringDecoder2.decode(new byte[]{}, 151));
                            statusMsg.append(msg);
                            LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 176), statusMsg.toString());
                        } else {
                            EventQueue queue = EventQueue.getInstance();
                            JSONObject insertJson = new JSONObject(eventParams);
                            // The event name becomes the first argument of the stored row and the
                            // map with that name added becomes the second.
                            queue.insertRow(eventName, insertJson.toString());
                            StringBuilder failMsg = new StringBuilder(StringDecoder2.decode(new byte[]{}, 24));
                            failMsg.append(status);
                            failMsg.append(StringDecoder2.decode(new byte[]{}, 227));
                            failMsg.append(msg);
                            LogUtils.logDebug(StringDecoder2.decode(new byte[]{}, 206), failMsg.toString());
                        }
                    } else {
                        // An HTTP code that does not match stores the event without reading the
                        // body.
                        EventQueue queue2 = EventQueue.getInstance();
                        JSONObject insertJson = new JSONObject(eventParams);
                        String blob = insertJson.toString();
                        queue2.insertRow(eventName, blob);
                        LogUtils.logDebug(StringDecoder2.decode(new byte[]{}, 76), StringDecoder2.decode(new byte[]{}, 42));
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    // Any exception, such as a network error, a failed encryption or a body that
                    // is not JSON, also stores the event for a later sendPending.
                    EventQueue.getInstance().insertRow(eventName, new JSONObject(eventParams).toString());
                    LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 248), StringDecoder2.decode(new byte[]{}, 215) + e);
                }
            }
        });
    }

    /**
     * Synchronized so the shouldSkipUpload check and setting uploadState to 1 happen as one step
     * for concurrent callers; the upload itself runs after the lock is released. The state goes
     * back to 0 on an empty table, on success, in postBatch, or in the catch block.
     */
    public synchronized void sendPending() {
        if (!shouldSkipUpload()) {
            uploadState = 1;
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    StringBuffer idsBuilder = new StringBuffer();
                    // eventDb is non-null here because shouldSkipUpload returns true when it is
                    // null, and then nothing is scheduled.
                    SQLiteDatabase db = eventDb.getWritableDatabase();
                    StringBuilder cursorQueryBuilder = new StringBuilder(
                            StringDecoder2.decode(new byte[]{}, 90));
                    ConfigCache configCache = ConfigCache.getInstance();
                    // The table name comes from ConfigCache and is appended to the fixed query
                    // prefix.
                    cursorQueryBuilder.append(configCache.getTableName());
                    String query = cursorQueryBuilder.toString();
                    String queryStr = query;
                    Cursor cursor = db.rawQuery(queryStr, null);
                    int rowCount = cursor.getCount();
                    // With no rows there is nothing to send, so the cursor is closed and
                    // uploadState reset before returning, letting the next call try again.
                    if (rowCount == 0) {
                        cursor.close();
                        uploadState = 0;
                        LogUtils.logDebug(StringDecoder2.decode(new byte[]{}, 200),
                                StringDecoder2.decode(new byte[]{}, 112));
                        return;
                    }
                    try {
                        JsonPayload jsonPayload = JsonPayload.getInstance();
                        JSONObject payload = jsonPayload.buildPayload();
                        PayloadValues payloadValues = PayloadValues.getInstance();
                        payload.put(StringDecoder2.decode(new byte[]{}, 33), payloadValues.getDeviceId());
                        PayloadValues payloadValues2 = PayloadValues.getInstance();
                        payload.put(StringDecoder2.decode(new byte[]{}, 243), payloadValues2.getAppId());
                        TimeUtils timeUtils = TimeUtils.getInstance();
                        payload.put(StringDecoder2.decode(new byte[]{}, 130),
                                timeUtils.getCurrentDate().getTime());
                        // The payload carries the row count next to the events.
                        payload.put(StringDecoder2.decode(new byte[]{}, 41), rowCount);
                        JSONArray events = payload.getJSONArray(StringDecoder.decode(new byte[]{}, 201));
                        // Each row gives an integer id and a JSON string; the JSON goes through
                        // parseEvent before joining the batch, so the timestamp fix and field
                        // removal happen here.
                        for (; cursor.moveToNext();) {
                            int dbColumn1 = cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 212));
                            int rowIdx = cursor.getInt(dbColumn1);
                            int dbColumn2 = cursor.getColumnIndex(StringDecoder2.decode(new byte[]{}, 111));
                            String jsonData = cursor.getString(dbColumn2);
                            JSONObject parsed = parseEvent(jsonData);
                            events.put(parsed);
                            StringBuilder appendId = new StringBuilder(String.valueOf(rowIdx));
                            // A separator follows every id. For rows 3, 4 and 7 the buffer holds
                            // three ids and three separators until the trim below removes the last
                            // one, leaving separators only between ids.
                            appendId.append(StringDecoder2.decode(new byte[]{}, 242));
                            idsBuilder.append(appendId.toString());
                        }
                        cursor.close();

                        if (idsBuilder.length() > 0) {
                            idsBuilder.deleteCharAt(idsBuilder.length() - 1);
                        }

                        String idsJoined = idsBuilder.toString();
                        // The rows are removed from the primary database before the network call,
                        // so from here on the in-memory events array is what postBatch writes back
                        // if both uploads fail.
                        delete(idsJoined);

                        String payloadStr = payload.toString();
                        LogUtils.logDebug(StringDecoder2.decode(new byte[]{}, 188),
                                StringDecoder.decode(new byte[]{}, 111) + payloadStr);

                        byte[] encryptedPayload = ConfigCache.getInstance()
                                .encrypt(payloadStr);

                        ConfigCache configCache2 = ConfigCache.getInstance();
                        String eventUrl = configCache2.getEventUrl();

                        HttpClientManager clientManager = HttpClientManager.getInstance();
                        HttpResponse response = clientManager.postBytesForString(eventUrl, encryptedPayload);
                        String bodyText = response.body();
                        StringBuilder parseMsg = new StringBuilder(
                                StringDecoder2.decode(new byte[]{}, 49));
                        parseMsg.append(eventUrl);
                        parseMsg.append(StringDecoder2.decode(new byte[]{}, 213));
                        parseMsg.append(bodyText);
                        LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 14), parseMsg.toString());
                        String callSite = StringDecoder2.decode(new byte[]{}, 33);
                        if (callSite.equals("" + response.code())) {
                            JSONObject responseJson = new JSONObject(bodyText);
                            int status = responseJson.optInt(StringDecoder.decode(new byte[]{}, 6));
                            String msg = responseJson.optString(StringDecoder.decode(new byte[]{}, 191));
                            if (status == 200) {
                                // storeSettings reads configuration from the response before the
                                // state is reset, so a later sendPending sees the stored values.
                                storeSettings(responseJson);
                                EventQueue.this.uploadState = 0;
                                StringBuilder statusMsg = new StringBuilder(
                                        StringDecoder.decode(new byte[]{}, 142));
                                statusMsg.append(status);
                                statusMsg.append(StringDecoder2.decode(new byte[]{}, 221));
                                statusMsg.append(msg);
                                LogUtils.logDebug(StringDecoder2.decode(new byte[]{}, 67), statusMsg.toString());
                            } else {
                                // A body status other than 200 retries the same ciphertext against
                                // the upload URL. The events array holds the parseEvent output, so
                                // anything written back has the adjusted timestamp and lacks the
                                // removed fields.
                                EventQueue.this.postBatch(encryptedPayload, events);
                            }
                        } else {
                            // An unexpected HTTP code takes the same retry path without parsing
                            // the body.
                            EventQueue.this.postBatch(encryptedPayload, events);
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                        // Resetting the state here lets a later sendPending run again after any
                        // error in the batch step; closing a cursor that is already closed has no
                        // further effect.
                        uploadState = 0;
                        if (cursor != null) {
                            cursor.close();
                        }
                        LogUtils.logWarn(StringDecoder.decode(new byte[]{}, 170), StringDecoder.decode(new byte[]{}, 64) + e);
                    }
                }
            });
        }
    }

    /**
     * Copies values from a successful upload response into preferences. Each of the three keys is
     * written only while its stored value is empty and the response holds a non-empty value, so
     * the first response that carries a value sets it and later values for that key are ignored.
     */
    public void storeSettings(JSONObject responseJson) {
        LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 248), StringDecoder2.decode(new byte[]{}, 99));

        String nativeKey = KeyConstants.KEY_SPLASH_TOKEN;
        // The default is an empty string, so a key that was never stored counts as empty and can
        // be filled.
        String appToken = Preferences.getString(nativeKey, "");
        if (TextUtils.isEmpty(appToken)) {
            String nativeKey2 = responseJson.optString(StringDecoder.decode(new byte[]{}, 168));
            if (!TextUtils.isEmpty(nativeKey2)) {
                Preferences.putString(nativeKey, nativeKey2);
                LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 251),
                        StringDecoder2.decode(new byte[]{}, 245) + nativeKey2);
            }
        }

        String appId = KeyConstants.KEY_APP_ID;
        String appIdVal = Preferences.getString(appId, "");
        if (TextUtils.isEmpty(appIdVal)) {
            String appIdJson = responseJson.optString(StringDecoder2.decode(new byte[]{}, 133));
            if (!TextUtils.isEmpty(appIdJson)) {
                Preferences.putString(appId, appIdJson);
                LogUtils.logDebug(StringDecoder2.decode(new byte[]{}, 60),
                        StringDecoder2.decode(new byte[]{}, 223) + appIdJson);
            }
        }

        String hostKey = KeyConstants.KEY_HOST;
        String hostVal = Preferences.getString(hostKey, "");
        if (TextUtils.isEmpty(hostVal)) {
            String hostJson = responseJson.optString(StringDecoder2.decode(new byte[]{}, 120));
            if (!TextUtils.isEmpty(hostJson)) {
                Preferences.putString(hostKey, hostJson);
                LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 142),
                        StringDecoder.decode(new byte[]{}, 180) + hostJson);
            }
        }

        // This block runs only when ConfigCache reports not enabled. It needs both response fields
        // to be non-empty, then sets an int preference to 1, reports the pair to AdHost with 0 as
        // the third argument, and sets a boolean preference. It repeats on every successful upload
        // while those conditions hold.
        boolean cacheNonEmpty = ConfigCache.getInstance().isEnabled();
        if (!cacheNonEmpty) {
            String initStatus = responseJson.optString(StringDecoder2.decode(new byte[]{}, 78));
            String adsId = responseJson.optString(StringDecoder2.decode(new byte[]{}, 39));
            if (!TextUtils.isEmpty(initStatus) && !TextUtils.isEmpty(adsId)) {
                Preferences.putInt(StringDecoder.decode(new byte[]{}, 33), 1);
                AdHost instance = AdHost.obtain();
                instance.reportEvent(initStatus, adsId, 0);
                Preferences.putBoolean(StringDecoder.decode(new byte[]{}, 214), true);
                StringBuilder msg = new StringBuilder(
                        StringDecoder.decode(new byte[]{}, 209));
                msg.append(adsId);
                msg.append(StringDecoder.decode(new byte[]{}, 96));
                msg.append(initStatus);
                LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 199), msg.toString());
            }
        }
    }

    // Turns a stored elapsed-realtime timestamp into wall-clock time and drops two fields.
    public JSONObject parseEvent(String jsonData) {
        // Starts as null, so a string that is not valid JSON makes the method return null from the
        // catch block.
        JSONObject jsonObject2 = null;
        try {
            jsonObject2 = new JSONObject(jsonData);
            int type = jsonObject2.optInt(StringDecoder.decode(new byte[]{}, 87));
            // optInt gives 0 for a missing type field, so events without it are also treated as
            // carrying an elapsed-realtime stamp.
            if (type == 0) {
                long timestamp = jsonObject2.optLong(StringDecoder2.decode(new byte[]{}, 168));
                long now = SystemClock.elapsedRealtime();
                // The stamp is changed only when it is positive and earlier than the current
                // elapsed time. A stamp taken before a reboot is usually larger than the new
                // elapsed time and is left as it is.
                if (timestamp > 0) {
                    long pastMillis = now - timestamp;
                    if (timestamp < now) {
                        TimeUtils timeUtils = TimeUtils.getInstance();
                        long currentTime = timeUtils.getCurrentDate().getTime();
                        // The age of the event is moved onto wall-clock time: a stamp of 50,000
                        // with elapsed time 80,000 gives an age of 30,000, and a current date of
                        // 1,000,000,000 ms gives 999,970,000.
                        long adjusted = currentTime - pastMillis;
                        jsonObject2.put(StringDecoder.decode(new byte[]{}, 60), adjusted);
                    }
                }
            }
            // The two removals run for every event whatever its type, so neither field is ever
            // sent.
            jsonObject2.remove(StringDecoder.decode(new byte[]{}, 15));
            jsonObject2.remove(StringDecoder.decode(new byte[]{}, 123));
            return jsonObject2;
        } catch (Throwable th) {
            th.printStackTrace();
            LogUtils.logWarn(StringDecoder.decode(new byte[]{}, 2), StringDecoder2.decode(new byte[]{}, 102) + th);
            // If an error happens after parsing, the partly changed object is returned, so one bad
            // field does not drop the event from the batch.
            return jsonObject2;
        }
    }

    /**
     * Second upload attempt for a primary batch: posts the ciphertext that was already built to
     * the upload URL from ConfigCache. Any code other than 200, or any exception, writes the
     * events back to the primary database. Each path resets uploadState, ending the in-flight
     * upload started by sendPending.
     */
    public void postBatch(byte[] cipherBytes, JSONArray rawBatch) {
        try {
            UploadClient uploadClient = UploadClient.getInstance();
            ConfigCache configCache = ConfigCache.getInstance();
            String uploadURL = configCache.getUploadUrl();
            Response execute = uploadClient.postBytes(uploadURL, cipherBytes);
            Response httpResponse = execute;
            int statusCode = httpResponse.code();
            // Unlike the first attempt, this one checks only the HTTP code and does not read the
            // response body.
            if (statusCode != 200) {
                StringBuilder failedStatusCode = new StringBuilder();
                failedStatusCode.append(StringDecoder.decode(new byte[]{}, 102));
                failedStatusCode.append(statusCode);
                failedStatusCode.append(StringDecoder2.decode(new byte[]{}, 172));
                failedStatusCode.append(httpResponse.message());

                LogUtils.logDebug(StringDecoder2.decode(new byte[]{}, 91), failedStatusCode.toString());

                uploadState = 0;
                // insertAll runs after the state reset, so a failed write-back still leaves the
                // queue free for the next sendPending.
                insertAll(rawBatch);
            } else {
                uploadState = 0;
                LogUtils.logDebug(StringDecoder2.decode(new byte[]{}, 111), StringDecoder.decode(new byte[]{}, 71));
            }
        } catch (Throwable th) {
            uploadState = 0;
            insertAll(rawBatch);
            th.printStackTrace();
            LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 251), StringDecoder2.decode(new byte[]{}, 182) + th);
        }
    }

    // Caught + logged.
    public synchronized int countEvents() {
        Cursor cursor = null;
        try {
            SQLiteDatabase writableDatabase = eventDb.getWritableDatabase();
            cursor = writableDatabase.rawQuery(StringDecoder2.decode(new byte[]{
                    -98, -37, -105, -46, -111, -59, -27, -90, -23, -68, -14, -90, -114, -92, -115, -83, -21,
                    -71, -10, -69, -101, -1, -111, -50, -67, -55, -88, -36, -75, -58, -78, -37, -72, -53}, 205), null);
            // The result of moveToFirst is not checked; with no rows getInt throws and the method
            // returns -1 from the catch block.
            cursor.moveToFirst();
            int count = cursor.getInt(0);
            if (cursor != null) {
                cursor.close();
            }
            return count;
        } catch (Throwable th) {
            // If logging itself throws, the cursor is still closed before the error is rethrown to
            // the caller.
            try {
                LogUtils.logWarn(StringDecoder2.decode(new byte[]{}, 222), StringDecoder2.decode(new byte[]{}, 124) + th.getMessage());
                if (cursor != null) {
                    cursor.close();
                }
                return -1;
            } catch (Throwable th2) {
                if (cursor != null) {
                    cursor.close();
                }
                throw th2;
            }
        }
    }

    /**
     * Returns true to hold back a batch upload when any of these holds: an upload is in flight,
     * the host is not ready in ConfigCache, time is not synced, the app or device id is still
     * missing soon after start, or init has not run. Only a false result lets sendPending set
     * uploadState and schedule work.
     */
    public boolean shouldSkipUpload() {
        int i = uploadState;
        if (i == 1) {
            LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 5), StringDecoder.decode(new byte[]{}, 4));
            return true;
        }
        ConfigCache configCache = ConfigCache.getInstance();
        HostConfig hostConfig = HostConfig.getConfig();
        String str = hostConfig.host;
        if (!configCache.isReady(str)) {
            LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 13), StringDecoder2.decode(new byte[]{}, 238));
            return true;
        }
        // A time sync is started here but this call still skips; a later call can proceed once the
        // synced flag is set.
        if (!TimeUtils.getInstance().synced) {
            TimeUtils.getInstance().syncTime();
            LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 65), StringDecoder.decode(new byte[]{}, 121));
            return true;
        }
        long currentTime = System.currentTimeMillis();
        long lastTime = AppEntry.getInstance().startTime;
        // A startTime of 0 with either id empty always skips. With a non-zero startTime, the next
        // check turns this into a 60-second window.
        if (lastTime == 0
                && (TextUtils.isEmpty(PayloadValues.getInstance().getAppId())
                || TextUtils.isEmpty(PayloadValues.getInstance().getDeviceId()))) {
            LogUtils.logDebug(StringDecoder2.decode(new byte[]{}, 82),
                    StringDecoder2.decode(new byte[]{}, 14) + lastTime + StringDecoder2.decode(new byte[]{}, 159));
            return true;
        }
        // With startTime 1,000,000 and a current time of 1,045,000 the gap is 45,000, within
        // 60,000, so an empty id blocks the upload; at 1,061,000 the gap is 61,000 and the upload
        // goes ahead even with an empty id.
        if (currentTime - lastTime <= 60000
                && (TextUtils.isEmpty(PayloadValues.getInstance().getAppId())
                || TextUtils.isEmpty(PayloadValues.getInstance().getDeviceId()))) {
            LogUtils.logDebug(StringDecoder2.decode(new byte[]{}, 70), StringDecoder2.decode(new byte[]{}, 165));
            return true;
        }
        // Checked last, so before init this method still logs any earlier reason first; eventDb
        // must be non-null for the scheduled task in sendPending.
        if (eventDb == null) {
            LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 54), StringDecoder.decode(new byte[]{}, 246));
            return true;
        }
        return false;
    }

    /**
     * Writes each event of a failed batch back to the primary database. Every row gets the same
     * fixed key as its first argument, not the original event name, and the loop stops at the
     * first element that is not a JSON object, keeping those already written.
     */
    public void insertAll(JSONArray rawBatch) {
        LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 55), StringDecoder2.decode(new byte[]{}, 102));
        try {
            int remaining = rawBatch.length();
            for (int i = 0; i < remaining; i++) {
                JSONObject event = rawBatch.getJSONObject(i);
                String rowKey = StringDecoder2.decode(new byte[]{}, 180);
                String payload = event.toString();
                insertRow(rowKey, payload);
            }
        } catch (Throwable exception) {
            exception.printStackTrace();
            LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 7), StringDecoder2.decode(new byte[]{}, 114) + exception);
        }
    }

    /**
     * Uploads the fallback database in one batch. It does not consult shouldSkipUpload or
     * uploadState, so it can overlap with other uploads. fallbackDb is used outside the try block,
     * so init must have run first.
     */
    public void uploadEvents() {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                StringBuffer idsBuilder = new StringBuffer();
                SQLiteDatabase db = fallbackDb.getWritableDatabase();
                StringBuilder sb = new StringBuilder(StringDecoder.decode(new byte[]{}, 61));
                sb.append(ConfigCache.getInstance().getTableName());
                String query = sb.toString();
                Cursor cursor = db.rawQuery(query, null);
                int rowCount = cursor.getCount();
                if (rowCount == 0) {
                    cursor.close();
                    LogUtils.logDebug(StringDecoder2.decode(new byte[]{}, 230), StringDecoder.decode(new byte[]{}, 99));
                    return;
                }
                // Stays null until the ids have been passed to insertFallback, so the catch block
                // writes back only events that were read and handed on before the failure.
                JSONArray sentBatch = null;
                try {
                    JsonPayload jsonPayloadBuilder = JsonPayload.getInstance();
                    JSONObject payload = jsonPayloadBuilder.buildPayload();
                    PayloadValues payloadValues = PayloadValues.getInstance();
                    String deviceId = payloadValues.getDeviceId();
                    payload.put(StringDecoder.decode(new byte[]{}, 28), deviceId);
                    PayloadValues payloadValues2 = PayloadValues.getInstance();
                    String appId = payloadValues2.getAppId();
                    payload.put(StringDecoder2.decode(new byte[]{}, 6), appId);
                    TimeUtils timeUtils = TimeUtils.getInstance();
                    long millis = timeUtils.getCurrentDate().getTime();
                    payload.put(StringDecoder.decode(new byte[]{}, 197), millis);
                    payload.put(StringDecoder.decode(new byte[]{}, 28), rowCount);
                    JSONArray jsonArray = payload.getJSONArray(StringDecoder.decode(new byte[]{}, 208));
                    // Each fallback row gives its JSON string and an integer id; the ids are
                    // joined and trimmed just as in sendPending.
                    while (cursor.moveToNext()) {
                        int columnIdx = cursor.getColumnIndex(StringDecoder2.decode(new byte[]{}, 232));
                        String jsonString = cursor.getString(columnIdx);
                        JSONObject parsed = parseEvent(jsonString);
                        jsonArray.put(parsed);
                        String idStr = String.valueOf(cursor.getInt(cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 111))));
                        StringBuilder idEntry = new StringBuilder(idStr);
                        idEntry.append(StringDecoder2.decode(new byte[]{}, 100));
                        idsBuilder.append(idEntry.toString());
                    }
                    cursor.close();
                    int length = idsBuilder.length();
                    if (length > 0) {
                        idsBuilder.deleteCharAt(idsBuilder.length() - 1);
                    }
                    String idsString = idsBuilder.toString();
                    // The id list goes to insertFallback before the POST, so from here on the
                    // array held in sentBatch is what saveAll writes back.
                    insertFallback(idsString);
                    sentBatch = jsonArray;
                    String payloadStr = payload.toString();
                    LogUtils.logDebug(StringDecoder2.decode(new byte[]{}, 38),
                            StringDecoder.decode(new byte[]{}, 34) + payloadStr);

                    byte[] encrypted = ConfigCache.getInstance().encrypt(payloadStr);
                    String encryptedUrl = ConfigCache.getInstance().getEventUrl();
                    HttpResponse httpResponse = HttpClientManager.getInstance()
                            .postBytesForString(encryptedUrl, encrypted);
                    String responseBody = httpResponse.body();
                    StringBuilder uploadLog = new StringBuilder(
                            StringDecoder.decode(new byte[]{}, 146));
                    uploadLog.append(encryptedUrl);
                    uploadLog.append(StringDecoder2.decode(new byte[]{}, 171));
                    uploadLog.append(responseBody);
                    LogUtils.logDebug(StringDecoder2.decode(new byte[]{}, 94), uploadLog.toString());

                    // The HTTP code, as text, is matched against a configured code and the outcome
                    // is stored as 1 for a match and 0 otherwise.
                    int responseCode = StringDecoder2.decode(new byte[]{}, 178).equals("" + httpResponse.code()) ? 1 : 0;
                    if (responseCode == 0) {
                        // A mismatched HTTP code writes the whole batch back to the fallback
                        // database without reading the body.
                        saveAll(jsonArray);
                    } else {
                        JSONObject responseJson = new JSONObject(responseBody);
                        int code = responseJson.optInt(StringDecoder.decode(new byte[]{}, 95));
                        String message = responseJson.optString(StringDecoder2.decode(new byte[]{}, 235));
                        // Only a body status of 200 counts as delivered; any other status writes
                        // the batch back through saveAll.
                        if (code == 200) {
                            StringBuilder uploadSuccess = new StringBuilder(
                                    StringDecoder2.decode(new byte[]{}, 73));
                            uploadSuccess.append(code);
                            uploadSuccess.append(StringDecoder.decode(new byte[]{}, 136));
                            uploadSuccess.append(message);
                            LogUtils.logDebug(StringDecoder2.decode(new byte[]{}, 198), uploadSuccess.toString());
                        } else {
                            saveAll(jsonArray);
                        }
                    }
                } catch (Throwable errorCause) {
                    errorCause.printStackTrace();
                    if (cursor != null) {
                        cursor.close();
                    }
                    if (sentBatch != null) {
                        // Writes back only when the ids were already handed on; an error before
                        // that leaves the rows where they were.
                        saveAll(sentBatch);
                    }
                    LogUtils.logWarn(StringDecoder.decode(new byte[]{}, 57),
                            StringDecoder2.decode(new byte[]{}, 50) + errorCause);
                }
            }
        });
    }

    // Caught + logged.
    public final void saveAll(JSONArray retryBatch) {
        LogUtils.logDebug(StringDecoder2.decode(new byte[]{}, 119), StringDecoder2.decode(new byte[]{}, 181));
        try {
            int count = retryBatch.length();
            for (int i = 0; i < count; i++) {
                JSONObject event = retryBatch.getJSONObject(i);
                String insertUuid = StringDecoder.decode(new byte[]{}, 216);
                String eventJson = event.toString();
                updateRow(insertUuid, eventJson);
            }
        } catch (Throwable err) {
            err.printStackTrace();
            LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 16), StringDecoder.decode(new byte[]{}, 175) + err);
        }
    }
}
