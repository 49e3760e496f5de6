package com.jh.dbtbid.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Thread pools of the auctions: GENERAL runs auctions and notifications, SCHEDULED the bid
 * requests the auctions wait on.
 */
public class ThreadPools {

    /**
     * This grows as needed and reuses idle threads.
     */
    public static final ExecutorService GENERAL_EXECUTOR = Executors.newCachedThreadPool();

    /**
     * Four core threads; further scheduled bid requests wait for a free one.
     */
    public static final ScheduledExecutorService SCHEDULED_EXECUTOR = Executors.newScheduledThreadPool(4);
}
