package com.elrorio.config;

import java.util.EventObject;

public class ProgressEvent extends EventObject
{
    /** File name. */
    private String fileName;
    /** Bytes done so far. */
    private long bytesDone;
    /** Total bytes. */
    private long totalBytes;
    
    /**
     * Creates new <code>ProgressEvent</code>.
     *
     * @param   source         source of the event.
     * @param   fileName       file name.
     * @param   bytesDone      bytes done so far.
     * @param   totalBytes     total bytes.
     */
    public ProgressEvent(Object source, String fileName, long bytesDone, long totalBytes)
    {
        super(source);
        this.fileName = fileName;
        this.bytesDone = bytesDone;
        this.totalBytes = totalBytes;
    }
    
    /**
     * Gets file name.
     *
     * @return  file name.
     */
    public String getFileName()
    {
        return fileName;
    }
    
    /**
     * Gets bytes done so far.
     *
     * @return  bytes done so far.
     */
    public long getBytesDone()
    {
        return bytesDone;
    }
    
    /**
     * Gets total bytes.
     *
     * @return  total bytes.
     */
    public long getTotalBytes()
    {
        return totalBytes;
    }
}
