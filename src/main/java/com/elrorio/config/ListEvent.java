package com.elrorio.config;

import java.util.Enumeration;
import java.util.EventObject;

public class ListEvent extends EventObject {
    /** Server listing. */
    private Enumeration entries;

    /**
     * Creates new <code>ListEvent</code>.
     *
     * @param   source  source of the event.
     * @param   entries server listing.
     */
    public ListEvent(Object source, Enumeration entries) {
        super(source);
        this.entries = entries;
    }

    /**
     * Gets server listing.
     *
     * @return  server listing.
     */
    public Enumeration getEntries() {
        return entries;
    }
}
