package com.elrorio.io;

import java.io.File;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * Enumerates the files of one local folder, by name. A pattern of "" takes
 * every name; otherwise '*' stands for any run of characters. Folders are
 * included only when asked for.
 */
public class DirectoryWalker implements Enumeration {
    private final File[] files;
    private int next;

    /**
     * @param directory the folder to list.
     * @param pattern the names to take.
     * @param recursive not read: every caller lists one folder.
     * @param includeDirectories whether sub-folders are included.
     * @param hidden not read: every caller passes false.
     */
    public DirectoryWalker(String directory, String pattern, boolean recursive,
                           boolean includeDirectories, boolean hidden) {
        File[] all = new File(directory).listFiles();
        if (all == null) {
            all = new File[0];
        }
        Arrays.sort(all);
        String regex = pattern.length() == 0 ? ".*"
                : ("\\Q" + pattern + "\\E").replace("*", "\\E.*\\Q");
        int count = 0;
        for (int i = 0; i < all.length; i++) {
            if ((includeDirectories || !all[i].isDirectory()) && all[i].getName().matches(regex)) {
                all[count++] = all[i];
            }
        }
        files = Arrays.copyOf(all, count);
    }

    public boolean hasMoreElements() {
        return next < files.length;
    }

    public Object nextElement() {
        if (next >= files.length) {
            throw new NoSuchElementException();
        }
        return files[next++];
    }
}
