package com.elrorio.config;

import java.util.EventObject;

public class TransferEvent extends EventObject
{
    /** Upload. */
    public static final int TYPE_UPLOAD = 0;
    /** Download. */
    public static final int TYPE_DOWNLOAD = 1;
    
    /** Status. */
    private int status;
    /** Type. */
    private int type;
    /** Remote path. */
    private String remotePath;
    /** Local path. */
    private String localPath;
    /** Start time. */
    private long start;
    /** End time. */
    private long end;
    
    /**
     * Creates new <code>TransferEvent</code>.
     *
     * @param   source         source of the event.
     * @param   localPath      local path.
     * @param   remotePath     remote path.
     * @param   type           transfer type.
     * @param   start          start time.
     * @param   end            end time.
     */
    public TransferEvent(Object source, String localPath, String remotePath, int type,
                         long start, long end)
    {
        super(source);
        this.localPath = localPath;
        this.remotePath = remotePath;
        this.type = type;
        this.start = start;
        this.end = end;
    }
    
    
    /**
     * Gets remote path.
     *
     * @return  remote path.
     */
    public String getRemotePath()
    {
        return remotePath;
    }
    
    /**
     * Gets starting time.
     *
     * @return  starting time.
     */
    public long getStart()
    {
        return start;
    }
    
    /**
     * Gets local path.
     *
     * @return  local path.
     */
    public String getLocalPath()
    {
        return localPath;
    }
    
    /**
     * Gets type.
     *
     * @return  type.
     */
    public int getType()
    {
        return type;
    }
    
    /**
     * Gets ending time.
     *
     * @return  ending time.
     */
    public long getEnd()
    {
        return end;
    }
}
