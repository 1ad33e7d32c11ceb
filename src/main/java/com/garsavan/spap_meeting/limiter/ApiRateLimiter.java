package com.garsavan.spap_meeting.limiter;

import com.garsavan.meeting.lib_common.log.LogUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 接口限流器，用于控制接口在一定的时间内只允许固定次数的重复请求
 */
public class ApiRateLimiter implements Limiter, Runnable {
    /**
     * Shared instance allows one request per second per key; building it at class load also starts
     * the scheduler thread.
     */
    private static final ApiRateLimiter instance = new ApiRateLimiter(1);

    //每一秒允许放过的请求数量
    private int quotaPerSecond = 1;
    //限流是否已经开启，未开启时所有请求直接放行
    private boolean isStart = false;

    //action:hashcode
    private ConcurrentHashMap<String, Quota> actionMap;
    //action:timestamp，用于记录上次执行该动作时的时间戳，如果该值非空，则执行的是重复动作
    private ConcurrentHashMap<String, Long> actionTimestampMap;
    //疑似有问题的动作信息
    private ArrayList<SuspiciousReq> suspiciousList;
    //程序运行1000秒之后，需要清空一次记录，避免占用过多内存
    private AtomicInteger runningTimes;


    public ApiRateLimiter(int maxCountPerSecond) {
        // A quota of zero or less falls back to 5, so new ApiRateLimiter(0) allows five requests
        // per second.
        if (maxCountPerSecond <= 0) {
            maxCountPerSecond = 5;
        }
        quotaPerSecond = maxCountPerSecond;
        actionMap = new ConcurrentHashMap<>();
        actionTimestampMap = new ConcurrentHashMap<>();
        suspiciousList = new ArrayList<>();
        runningTimes = new AtomicInteger(0);

        //开启定时器，每隔1秒执行一次本类的run方法
        ScheduledExecutorService scheduledExecutorService = Executors.newScheduledThreadPool(1);
        // Runs at once and then every 1000 ms on one thread; ticks never overlap, so a slow tick
        // delays the following ones.
        scheduledExecutorService.scheduleAtFixedRate(this, 0, 1 * 1000, TimeUnit.MILLISECONDS);
    }

    public static ApiRateLimiter getInstance() {
        return instance;
    }

    /**
     * New keys get this value at once; existing keys get it at the next one-second refill.
     */
    public void setQuotaPerSecond(int quotaPerSecond) {
        this.quotaPerSecond = quotaPerSecond;
    }

    @Override
    public boolean doVerify(String action, String requestInfo) {
        //限流未开启，放行
        if (!isStart) {
            // While limiting is off, nothing is counted or recorded.
            return true;
        }
        String key = getKey(action, requestInfo);
        Quota quota = actionMap.get(key);
        if (quota == null) {
            // The first call for a key spends one unit at once. With quota 1 the count goes from 1
            // to 0, so a second call in the same second is refused.
            quota = new Quota(quotaPerSecond);
            //刷新时间戳
            quota.recordAction(key);
            //当前动作已经被使用一次
            quota.count.decrementAndGet();
            actionMap.put(key, quota);
            return true;
        }

        if (quota.count.get() > 0) {
            quota.recordAction(key);
            quota.count.decrementAndGet();
            return true;
        } else {
            // Only the first refusal per key in each one-second window goes into the suspicious
            // list. Later refusals are only logged until run() removes the timestamp.
            Long timestamp = actionTimestampMap.get(key);
            if (timestamp != null) {
                //如果当前动作的timestamp有值，说明当前动作属于已经执行过了，属于重复请求
                LogUtil.e("重复错误请求：" + key + requestInfo);
            } else {
                //第一次记录当前重复请求
                timestamp = System.currentTimeMillis();
                actionTimestampMap.put(key, timestamp);
                SuspiciousReq newData = new SuspiciousReq(key, timestamp);
                synchronized (suspiciousList) {
                    suspiciousList.add(newData);
                }
                LogUtil.e("重复错误请求：" + key + requestInfo);
            }
            return false;
        }
    }

    @Override
    public List<SuspiciousReq> getSuspiciousList() {
        // Returns a copy taken under the lock; it is empty when nothing was recorded and never
        // null.
        List<SuspiciousReq> result = new ArrayList<>();
        synchronized (suspiciousList) {
            if (!suspiciousList.isEmpty()) {
                result.addAll(suspiciousList);
            }
            return result;
        }
    }

    @Override
    public void run() {
        //把所有动作的执行次数都重置为固定值
        for (Map.Entry<String, Quota> next : actionMap.entrySet()) {
            // Refills every key to the current quota and re-arms suspicious recording for it.
            next.getValue().count.set(quotaPerSecond);
            actionTimestampMap.remove(next.getKey());
        }
        clear();
    }

    private String getKey(String action, String id) {
        // Identifiers with equal hashCode share one quota. A null identifier throws
        // NullPointerException.
        return action + ":" + Math.abs(id.hashCode());
    }

    protected class Quota {
        //当前剩余的限流额度
        protected AtomicInteger count;
        //上次被检查的时间戳
        protected long timestamp;

        protected Quota(int count) {
            this.count = new AtomicInteger(count);
        }

        protected void recordAction(String key) {
            //刷新当前动作被检查过的时间戳
            timestamp = System.currentTimeMillis();
        }
    }

    private void clear() {
        // Cleanup runs once the counter passes 1000, roughly every 1001 seconds.
        runningTimes.addAndGet(1);
        if (runningTimes.get() > 1000) {
            try {
                Iterator<Map.Entry<String, Quota>> iterator1 = actionMap.entrySet().iterator();
                while (iterator1.hasNext()) {
                    // Because run() has just refilled every count, this drops every key not spent
                    // since that refill.
                    Map.Entry<String, Quota> next = iterator1.next();
                    //循环检查当前请求的剩余额度，如果当前剩余额度是最大剩余额度，说明已经有一段时间未执行过当前请求，可以直接移除（清理当前请求计数）
                    if (next.getValue().count.get() == quotaPerSecond) {
                        iterator1.remove();
                    }
                }
                //此处需要加锁，避免多线程操作问题
                synchronized (suspiciousList) {
                    //运行中得到的异常请求超过100条，就开始删除异常请求
                    int maxSuspiciousCount = 100;
                    // Entries are appended in order, so removing index 0 keeps the newest 100.
                    if (suspiciousList.size() > maxSuspiciousCount) {
                        //删除总数超出100条
                        do {
                            suspiciousList.remove(0);
                        } while (suspiciousList.size() > maxSuspiciousCount);
                    }
                }
                // Reset only after a full pass; if cleanup throws, the counter stays above 1000
                // and the next tick retries.
                runningTimes.set(0);
            } catch (Exception e) {
                // An exception escaping run() would cancel all later scheduled ticks, so it is
                // caught and logged here.
                e.printStackTrace();
                LogUtil.e("[限流]定时任务执行clear方法出现异常");
                LogUtil.e(e);
            }
        }
    }

}
