/*
 * Counts load and timing events in one shared instance and sends tracking events when counters
 * reach set values. handleEvent raises the total and per-package counters, watches the spacing of
 * its last nine calls, then, for allowed names, writes a success mark into a 16-slot ring buffer;
 * recordFailure writes a failure mark into the same buffer. When six success marks sit in the
 * buffer, flushReport fires and the buffer is cleared. recordTiming counts calls in a 60000-long
 * window and calls resetWindow past 100. All reports go through trackEvent, which posts over
 * HttpClient and then forwards to AnalyticsHelper.
 */
package ads.mediation.stats.events;

import android.text.TextUtils;

import com.talmetec.AnalyticsHelper;
import com.device.util.DeviceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.launch.core.common.base.LauncherBase;
import app.cache.timing.LogUtils;
import app.ads.splash.HttpClient;
import ads.util.text.codec.impl.StringDecoder;
import ads.util.text.codec.impl.StringDecoder2;

/**
 * 统计工具类，记录加载成功、失败及计时事件，并在达到阈值时上报统计
 */
public class AndroidUtil extends LauncherBase {

    //单例模式
    public static final AndroidUtil INSTANCE = new AndroidUtil();

    /**
     * Returns the eagerly built INSTANCE, so every caller shares the same counters, time list and
     * ring buffer.
     */
    public static AndroidUtil getInstance() {
        return INSTANCE;
    }

    // ------------ 1. 核心统计字段 ------------

    /**
     * handleEvent 调用总次数
     */
    public int eventCount;
    /**
     * 由特定包名触发 handleEvent 的次数
     */
    public int packageEventCount;


    // ------------ 2. 环形缓冲区相关字段 ------------

    /**
     * 环形缓冲区容量：最多存储最近16次事件
     */
    private static final int RING_CAPACITY = 16;

    /**
     * 环形缓冲区数组：记录最近16次事件的类型（1=失败，2=成功）
     */
    public final int[] ringBuffer = new int[RING_CAPACITY];

    /**
     * 环形缓冲区写入计数
     */
    public int writeCount;

    /**
     * 当前计时窗口内 recordTiming 的调用次数
     */
    public int timingCount;

    /**
     * 环形缓冲区中标记为成功的事件数
     */
    public int successCount;

    // ------------ 3. 窗口计数核心逻辑字段 ------------
    /**
     * 当前计时窗口的开始时间
     */
    public long windowStart;


    /**
     * 最近几次 handleEvent 调用的时间
     */
    public ArrayList<Long> recentEventTimes = new ArrayList<>();


    /**
     * 累计次数达到特定阈值时上报
     */
    @Override
    public void updateState() {
        // Each case fires only on exact equality, so a counter stepping by one reports once at
        // each listed value; an eventCount of 25 sends nothing.
        switch (eventCount) {
            case 20:
                track(StringDecoder2.decode(new byte[]{}, 52));
                break;
            case 30:
                track(StringDecoder2.decode(new byte[]{}, 248));
                break;
            case 40:
                track(StringDecoder2.decode(new byte[]{}, 142));
                break;
            case 50:
                track(StringDecoder.decode(new byte[]{}, 233));
                break;
        }
        // The two switches are independent, so one call can send two events, for example when
        // eventCount is 20 and packageEventCount is 10 together.
        switch (packageEventCount) {
            case 10:
                track(StringDecoder2.decode(new byte[]{}, 230));
                break;
            case 20:
                track(StringDecoder2.decode(new byte[]{}, 118));
                break;
            case 30:
                track(StringDecoder2.decode(new byte[]{}, 80));
                break;
        }
    }

    /**************
     *
     *  加载相关方法
     *
     **************/
    /**
     * 记录加载失败。
     *
     * 1. 过滤掉无效包名。
     * 2. 线程同步，记录加载失败事件。
     * 3. 移动写入位置，标记加载失败。
     */
    public void recordFailure(String s) {
        // Names rejected by isAllowed leave the buffer and its counters untouched.
        if (isAllowed(s)) {
            // Locking on ringBuffer serializes this with handleEvent's buffer update, keeping
            // successCount in step with the slots.
            synchronized (ringBuffer) {
                //记录加载失败
                LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 114), StringDecoder2.decode(new byte[]{-70, -43, -69, -46, -90, -55, -69, -24,
                        -128, -17, -104, -72, -104, -72, -37, -73, -34, -67, -42, -105, -7, -99, -50, -90, -55, -66, -3, -110, -25, -119,
                        -3, -114, -82, -109, -77}, 215)
                        + writeCount + StringDecoder.decode(new byte[]{}, 222) + successCount);
                // The slot about to be written holds the mark from 16 writes ago; dropping
                // successCount when it was a success keeps the count limited to successes still in
                // the buffer. With writeCount 17 the slot is 1.
                int start = writeCount % RING_CAPACITY;
                if (ringBuffer[start] == 2) {
                    successCount--;
                }
                // writeCount keeps growing; the modulo maps it back into 0 to 15.
                ringBuffer[writeCount++ % RING_CAPACITY] = 1;
            }
        }
    }

    /**
     * 计时窗口内调用超过100次时由 recordTiming 调用，上报统计
     */
    public final void resetWindow() {
        // Only reports and logs; recordTiming has already reset timingCount and windowStart before
        // calling here.
        track(StringDecoder.decode(new byte[]{}, 44));
        LogUtils.logWarn(StringDecoder2.decode(new byte[]{}, 52),
                StringDecoder.decode(new byte[]{}, 177));
    }

    /**
     * 记录加载成功。
     *
     * 1. 增加调用计数。
     * 2. 统计特定包名下的计数。
     * 3. 检测短时间内的频繁调用并上报。
     * 4. 线程同步，更新环形缓冲区。
     * 5. 标记加载成功，并移动写入位置。
     * 6. 缓冲区中成功次数达到6次时上报并重置。
     *
     * @param packageName 触发加载的应用包名。
     */
    public void handleEvent(String packageName) {
        // eventCount counts every call, including names isAllowed later rejects, and is raised
        // outside the lock.
        eventCount++;
        if (packageName.equals(StringDecoder.decode(new byte[]{}, 149))) {
            packageEventCount++;
        }
        // The list holds at most nine getElapsedRealtime stamps; once full, the oldest is compared
        // with now.
        if (recentEventTimes.size() >= 9) {
            if (recentEventTimes.size() == 9) {
                // If nine stamps plus this call fall within 180 of the oldest, one event is sent
                // and the list emptied; otherwise the oldest is dropped and now appended, keeping
                // nine.
                if (DeviceInfo.getElapsedRealtime() - recentEventTimes.get(0) <= 180) {
                    recentEventTimes.clear();
                    track(StringDecoder2.decode(new byte[]{}, 254));
                } else {
                    recentEventTimes.remove(0);
                    recentEventTimes.add(DeviceInfo.getElapsedRealtime());
                }
            }
        } else {
            // Below nine entries the stamp is just appended and no gap is checked.
            recentEventTimes.add(DeviceInfo.getElapsedRealtime());
        }
        // Runs after the counters rise, so the call that makes eventCount 20 is the one that
        // reports.
        updateState();
        if (isAllowed(packageName)) {
            synchronized (ringBuffer) {

                //标记加载成功
                LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 102), StringDecoder2.decode(new byte[]{}, 186)
                        + writeCount + StringDecoder.decode(new byte[]{}, 232) + successCount);
                // The mirror of recordFailure: successCount rises only when the overwritten slot
                // held 0 or 1, since a success replacing a success leaves the count unchanged.
                int start = writeCount % RING_CAPACITY;

                if (ringBuffer[start] != 2) {
                    successCount++;
                }
                ringBuffer[writeCount++ % RING_CAPACITY] = 2;
                LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 242), StringDecoder2.decode(new byte[]{}, 230)
                        + writeCount + StringDecoder2.decode(new byte[]{}, 143) + successCount);

                // 成功次数达到6次时上报，并重置环形缓冲区
                if (successCount >= 6) {
                    // At six successes among the retained slots, it reports, then zeroes
                    // writeCount, successCount and every slot by copying a fresh zeroed array, so
                    // counting restarts from an empty buffer.
                    flushReport();
                    writeCount = 0;
                    successCount = 0;
                    System.arraycopy(new int[RING_CAPACITY], 0, ringBuffer, 0, RING_CAPACITY);
                }
            }
        }
    }

    /**
     * 判断传入的包名是否允许上报数据。
     *
     * 1. 确保包名非空，防止无效调用。
     * 2. 确保包名不包含特定关键字。
     *
     * @param packageName 触发上报的应用包名。
     * @return true 如果包名合法，可以上报；否则为 false。
     */
    public final boolean isAllowed(String packageName) {
        // Null or empty names are refused before toLowerCase is reached.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        String lowerName = packageName.toLowerCase();
        // Lowercasing makes the match case-insensitive; a name holding any one of the three
        // substrings is refused.
        boolean needGetSecondaryStatus = !lowerName.contains(StringDecoder.decode(new byte[]{}, 154));
        needGetSecondaryStatus = needGetSecondaryStatus && !lowerName.contains(StringDecoder.decode(new byte[]{}, 178));
        needGetSecondaryStatus = needGetSecondaryStatus && !lowerName.contains(StringDecoder.decode(new byte[]{}, 88));
        return needGetSecondaryStatus;
    }

    /**
     * 刷新上报数据
     * 缓冲区中成功次数达到阈值时由 handleEvent 调用。
     */
    public final void flushReport() {
        // Reports and logs only; handleEvent resets the buffer after this returns.
        track(StringDecoder2.decode(new byte[]{}, 235));
        LogUtils.logWarn(StringDecoder.decode(new byte[]{}, 31), StringDecoder.decode(new byte[]{}, 185));
    }

    /**************
     *
     *  计时统计相关方法
     *
     **************/
    /**
     * 记录计时事件，60秒窗口内调用超过100次时上报
     * @param packageName 触发事件的应用包名
     */
    public void recordTiming(String packageName) {
        if (isAllowed(packageName)) {
            String log = StringDecoder.decode(new byte[]{}, 123) + timingCount + StringDecoder.decode(new byte[]{}, 57) + windowStart;
            LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 230), log);
            // windowStart begins at 0, so the first call sees a large gap and opens a new window.
            long conclusion = DeviceInfo.getElapsedRealtime() - windowStart;

            // A negative gap means the clock reads earlier than windowStart; either case opens a
            // fresh window at zero before this call is counted.
            if ((conclusion > 60000l || conclusion < 0)) {
                windowStart = DeviceInfo.getElapsedRealtime();
                timingCount = 0;
            }
            // The pre-increment counts this call, so calls 1 to 100 pass and the 101st in one
            // window restarts it and calls resetWindow.
            if (++timingCount > 100) {
                windowStart = DeviceInfo.getElapsedRealtime();
                timingCount = 0;
                // 调用重置窗口方法
                resetWindow();
            }
        }
    }

    /**
     * 上报数据到统计服务
     * 
     * @param params 上报参数
     */
    public void reportEvent(final Map<String, String> params) {
        trackEvent(StringDecoder2.decode(new byte[]{}, 140), params);
        LogUtils.logWarn(StringDecoder2.decode(new byte[]{}, 130), StringDecoder2.decode(new byte[]{}, 246));
    }

    public void trackEvent(String eventName, Map<String, String> eventData) {
        // Null data goes to postSimple and non-null data to post; HttpClient errors are outside
        // the try and reach the caller.
        if (eventData != null) {
            HttpClient.post(eventName, eventData);
        } else {
            HttpClient.postSimple(eventName);
		}

        try {
            // Widens the string map for trackEventWithParams; with null data an empty map is sent.
            Map<String, Object> analyticsData = new HashMap<>();
            if (eventData != null) {
                analyticsData.putAll(eventData);
            }
            // Any Exception from this step is dropped, so an analytics failure never undoes or
            // hides the HTTP post already made.
            AnalyticsHelper.trackEventWithParams(eventName, analyticsData);

        } catch (Exception e) {
            // 统计失败时忽略
        }
    }

    public void track(String eventName) {
        // Passing null routes the event through HttpClient.postSimple with an empty analytics map.
        trackEvent(eventName, null);
    }

}
