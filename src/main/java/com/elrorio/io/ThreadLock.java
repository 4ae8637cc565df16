package com.elrorio.io;

import java.util.concurrent.locks.ReentrantLock;

/**
 * A lock that the thread holding it may take again; an unlock by a thread
 * that does not hold it is ignored.
 */
public class ThreadLock {
    private final ReentrantLock lock = new ReentrantLock();

    public void lock() {
        lock.lock();
    }

    public void unlock() {
        if (lock.isHeldByCurrentThread()) {
            lock.unlock();
        }
    }
}
