package com.elrorio.config;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ServerSocket;

class AcceptThread extends Thread {
    private final FtpClient   owner;
    boolean running;
    public boolean  started;
    ServerSocket serverSocket;
    boolean    stopped;
    
    public AcceptThread(FtpClient owner, ServerSocket serverSocket) {
        this.owner = owner;
        this.running = false;
        this.started = false;
        this.serverSocket = null;
        this.stopped = false;
        this.serverSocket = serverSocket;
    }
    
    /**
     * Asks the accept loop to stop.
     */
    public void cancel() {
        this.stopped = true;
    }
    
    /**
     * Determines if the thread has started and is still running.
     *
     * @return  <code>true</code> if started and running,
     *          <code>false</code> otherwise.
     */
    public boolean isListening() {
        return started && running;
    }
    
    /**
     * Waits for one incoming connection and hands it to the owner.
     */
    public void run() {
        running = true;
        started = true;
        // Set the accept timeout from the owner
        try {
            serverSocket.setSoTimeout(FtpClient.timeoutOf(owner));
        } catch (Exception e) {
            stopped = true;
        }
        
        // Accept a single connection unless stopped
        while (!stopped) {
            try {
                FtpClient.setDataSocket(owner, serverSocket.accept());
                break;
            } catch (InterruptedIOException e) {
                stopped = true;
            } catch (IOException e) {
                stopped = true;
            }
        }
        
        running = false;
    }
}
