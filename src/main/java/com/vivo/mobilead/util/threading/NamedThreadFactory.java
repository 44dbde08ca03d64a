/*
 * Names each thread with the given name plus a counter that starts at 1, so "pool-" gives pool-1,
 * then pool-2. The AtomicInteger keeps the numbers unique across concurrent calls.
 */
package com.vivo.mobilead.util.threading;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/** Makes a pool's threads, named after the pool and numbered. */
public class NamedThreadFactory implements ThreadFactory {
    private final AtomicInteger count = new AtomicInteger(1);
    private final String name;

    public NamedThreadFactory(String name) {
        this.name = name;
    }

    @Override
    public Thread newThread(Runnable r) {
        return new Thread(r, name + count.getAndIncrement());
    }
}
