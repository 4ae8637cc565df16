package com.elrorio.config;

/**
 * Adapter class for <code>{@link ServerListener ServerListener}</code>.
 *
 */
public class EventAdapter implements ServerListener {
    public static boolean enabled;
    public static boolean flag;

    public EventAdapter() {
    }

    /**
     * Handles message event.
     *
     * @param  event   event to handle.
     */
    public void onMessage(MessageEvent event) {
    }

    /**
     * Handles status event.
     *
     * @param  event   event to handle.
     */
    public void onStatus(StatusEvent event) {
    }

    /**
     * Handles path event.
     *
     * @param  event   event to handle.
     */
    public void onPath(PathEvent event) {
    }

    /**
     * Handles name event.
     *
     * @param  event   event to handle.
     */
    public void onName(NameEvent event) {
    }

    /**
     * Handles progress event.
     *
     * @param  event   event to handle.
     */
    public void onProgress(ProgressEvent event) {
    }

    /**
     * Handles list event.
     *
     * @param  event   event to handle.
     */
    public void onList(ListEvent event) {
    }

    /**
     * Handles transfer event.
     *
     * @param  event   event to handle.
     */
    public void onTransfer(TransferEvent event) {
    }

    /**
     * Handles data event.
     *
     * @param  event   event to handle.
     */
    public void onData(DataEvent event) {
    }

    /**
     * Handles completion event.
     *
     * @param  event   event to handle.
     */
    public void onCompletion(CompletionEvent event) {
    }
}
