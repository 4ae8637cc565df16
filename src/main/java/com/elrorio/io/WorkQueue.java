package com.elrorio.io;

import java.util.LinkedList;

/**
 * A first-in first-out queue shared between threads; taking from an empty
 * queue gives null.
 */
public class WorkQueue {
    private final LinkedList items = new LinkedList();

    public synchronized void put(Object item) {
        items.addLast(item);
    }

    public synchronized Object take() {
        return items.isEmpty() ? null : items.removeFirst();
    }
}
