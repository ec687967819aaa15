/*
 * Filters log calls by numeric level and passes those at or above a threshold to a b_2 sink.
 */
package com.xiaomi.a.a.b;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class c
{
    private static int a;
    private static a_2 b;
    private static final HashMap<Integer, Long> c;
    private static final HashMap<Integer, String> d;
    private static final Integer e;
    private static AtomicInteger f;
    
    static {
        // The threshold is 2: messages at level 2 and above are written, and lower levels are
        // dropped.
        a = 2;
        b = new b_2();
        c = new HashMap<Integer, Long>();
        d = new HashMap<Integer, String>();
        e = -1;
        f = new AtomicInteger(1);
    }
    
    public static void a(final int level, final String msg) {
        if (level >= a) {
            b.a(msg);
        }
    }
    
    public static void a(final int level, final String msg, final Throwable e) {
        if (level >= a) {
            b.a(msg, e);
        }
    }
    
    public static void a(final int level, final Throwable e) {
        if (level >= a) {
            b.a("", e);
        }
    }
    
    /**
     * Logs at level 2 with the current thread id as a prefix, so it passes the threshold set
     * above.
     */
    public static void a(final String msg) {
        a(2, "[Thread:" + Thread.currentThread().getId() + "] " + msg);
    }
    
    /**
     * Messages that carry a throwable go at level 4, which is above the threshold.
     */
    public static void a(final String msg, final Throwable e) {
        a(4, msg, e);
    }
    
    public static void a(final Throwable e) {
        a(4, e);
    }
    
    /**
     * Level 1 is below the threshold of 2 set here, so these messages are dropped.
     */
    public static void b(final String msg) {
        a(1, "[Thread:" + Thread.currentThread().getId() + "] " + msg);
    }
    
    public static void c(final String msg) {
        a(4, msg);
    }
}
