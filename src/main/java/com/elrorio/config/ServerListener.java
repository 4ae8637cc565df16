package com.elrorio.config;

import java.util.EventListener;

/**
 * Listener for events sent by the client.
 *
 */
public interface ServerListener extends EventListener
{
    /**
     * Sent when the server sends any kind of message.
     * Use the <code>getMessage()</code> method on <code>MessageEvent</code>
     * object, to get the message string.
     *
     * @param  event  event to handle.
     */
    public void onMessage(MessageEvent event);
    
    /**
     * Sent when the client produces a status message.
     * Use the <code>getStatus()</code> method on <code>StatusEvent</code>
     * object, to get the status string.
     *
     * @param  event   event to handle.
     */
    public void onStatus(StatusEvent event);
    
    /**
     * Sent when the current working directory changes.
     * Use <code>getPath()</code> method on <code>PathEvent</code>
     * to get the new current working directory information.
     *
     * @param  event   event to handle.
     */
    public void onPath(PathEvent event);
    
    /**
     * Sent when a file is renamed.
     * Use <code>getName()</code> method on <code>NameEvent</code>
     * to get name of the file.
     *
     * @param  event   event to handle.
     */
    public void onName(NameEvent event);
    
    /**
     * Sent while a file transfer is in progress.
     * Use <code>getBytesDone()</code> and <code>getTotalBytes()</code> methods on <code>ProgressEvent</code>
     * to get the transfer information.
     *
     * @param  event   event to handle.
     */
    public void onProgress(ProgressEvent event);
    
    /**
     * Sent after a directory listing has been retrieved.
     * Use <code>getEntries()</code> method on <code>ListEvent</code>
     * to get access to the listing.
     *
     * @param  event   event to handle.
     */
    public void onList(ListEvent event);
    
    /**
     * Sent for a file transfer.
     * Use  <code>getType()</code> method on <code>TransferEvent</code>
     * to get the type of transfer.
     * Use  <code>getRemotePath()</code> and <code>getLocalPath()</code> methods
     * to get the remote and local file names.
     *
     * @param  event   event to handle.
     */
    public void onTransfer(TransferEvent event);
    
    /**
     * Handles data event.
     *
     * @param  event   event to handle.
     */
    public void onData(DataEvent event);
    
    /**
     * Handles completion event.
     *
     * @param  event   event to handle.
     */
    public void onCompletion(CompletionEvent event);
}
