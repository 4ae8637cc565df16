package com.elrorio.config;

import java.io.Serializable;

public class DirectoryEntry implements Serializable
{
    /** File. */
    public static final int TYPE_FILE = 0;
    /** Directory. */
    public static final int TYPE_DIRECTORY = 1;
    /** File name. */
    private String name;
    /** Size. */
    private long size;
    /** Owner. */
    private String owner;
    /** Target path (for links). */
    private String target;
    /** Permissions. */
    private String permissions;
    /** Last modified timestamp. */
    private String modified;
    /** Group. */
    private String group;
    
    /** Directory flag. */
    private boolean directory;
    /** Link flag. */
    private boolean link;
    /** Raw line sent by server. */
    private String rawLine;
    
    /** Item type. Default - <code>TYPE_FILE</code>. */
    private int type = TYPE_FILE;
    /**
     * Creates new <code>DirectoryEntry</code>.
     *
     * @param   name   the name of new entry.
     */
    protected DirectoryEntry(String name)
    {
        this.name = name;
    }
    
    /**
     * Gets last modified timestamp.
     *
     * @return  last modified timestamp.
     */
    public String getModified() {
        return modified;
    }
    
    
    /**
     * Gets entry name.
     *
     * @return  entry name.
     */
    public String getName() {
        return name;
    }
    
    /**
     * Gets entry size.
     *
     * @return  entry size.
     */
    public long getSize() {
        return size;
    }
    
    /**
     * Gets target path.
     *
     * @return  traget path.
     */
    public String getTarget() {
        return target;
    }
    
    /**
     * Gets raw line.
     *
     * @return  raw line.
     */
    public String getRawLine() {
        return rawLine;
    }
    
    /**
     * Gets owner.
     *
     * @return  owner.
     */
    public String getOwner() {
        return owner;
    }
    
    /**
     * Gets permissions.
     *
     * @return  permissions.
     */
    public String getPermissions() {
        return permissions;
    }
    
    
    /**
     * Gets type of the item.
     *
     * @return  type of the item.
     */
    public int getType() {
        return type;
    }
    
    /**
     * Gets group.
     *
     * @return  group.
     */
    public String getGroup() {
        return group;
    }
    
    /**
     * Determines if current entry is directory.
     *
     * @return  <code>true</code> if current entry is directory.
     */
    public boolean isDirectory() {
        return directory;
    }
    
    /**
     * Determines if current entry refers to a link.
     *
     * @return  <code>true</code> if current entry is link.
     */
    public boolean isLink() {
        return link;
    }
    
    
    
    protected void setModified(String modified) {
        this.modified = modified;
    }
    
    protected void setDirectory(boolean directory) {
        this.directory = directory;
    }
    
    protected void setName(String name) {
        this.name = name;
    }
    
    protected void setSize(String size) {
        try {
            this.size = Long.parseLong(size);
        } catch (NumberFormatException e) {
            System.out.println(unscramble("")+size);
            this.size = 0;
        }
    }
    
    protected void setTarget(String target) {
        this.target = target;
    }
    
    protected void setRawLine(String rawLine) {
        this.rawLine = new String(rawLine);
    }
    
    protected void setOwner(String owner) {
        this.owner = owner;
    }
    
    protected void setPermissions(String permissions) {
        if (permissions.indexOf('d') != -1)
        {
            this.directory = true;
        }
        if (permissions.indexOf('l') != -1)
        {
            this.link = true;
        }
        this.permissions = permissions;
    }
    
    protected void setType(int type) {
        this.type = type;
    }
    
    protected void setGroup(String group) {
        this.group = group;
    }
    
    
    /**
     * Returns descriptive info about directory entry.
     *
     * @return  descriptive info.
     */
    public String toString() {
        String str;
        
        if (type == TYPE_FILE)
            str = getPermissions() + "\t" +
                    getOwner() + "\t" +
                    getTarget() + "\t" +
                    getSize() + "\t" +
                    getModified() + "\t" +
                    getGroup() + "\t" +
                    getName();
        else
            if (isDirectory())
                str = getModified() + "\t" + getGroup() + "\t" + unscramble("") + unscramble("") + getName();
            else
                str = getModified() + "\t" + getGroup() + unscramble("") + getSize() + "\t" + getName();
        
        return str;
    }
    
    
    /** Decodes an obfuscated string literal. */
    private static String unscramble(String
                                             s)
    {
        char[] pp = s.toCharArray();
        for (int i = 0, l = pp.length; i < l; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 125;
                    break;
                case 1:
                    key = 51;
                    break;
                case 2:
                    key = 49;
                    break;
                case 3:
                    key = 11;
                    break;
                default:
                    key = 41;
                    break;
            }
            pp[i] ^= key;
        }
        return new String(pp);
    }
    
    
}
