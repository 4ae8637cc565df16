package com.elrorio.ftpapplet;

import java.awt.Cursor;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;
import com.elrorio.config.DirectoryEntry;
import com.elrorio.config.ServerException;
import com.elrorio.config.ServerFailureException;

/**
 * Threaded object to handle file list retrival.
 */
public class FileListThread extends Thread {
    /**
     * Main applet instance
     */
    FtpClientApplet applet;

    /**
     * File list view instance
     */
    RemoteFileList view;

    /**
     * Flag to represent if file list request was cancelled.
     */
    boolean cancelled = false;

    /**
     * Flag to represent whether file list retrieval is in progress.
     */
    boolean running = true;


    /**
     * Constructor.
     *
     * @param applet main applet instance.
     * @param view   file list view instance.
     */
    public FileListThread(FtpClientApplet applet, RemoteFileList view) {
        this.applet = applet;
        this.view = view;
    }

    /**
     * Cancel file list retrieval.
     */
    public void interrupt() {
        cancelled = true;
        running = false;
        applet.resetControls();
    }

    /**
     * Indicates if file list retrieval process is running.
     *
     * @return <code>true</code>, if the process is running.
     * <code>false</code>, otherwise.
     */
    public boolean isRunning() {
        return running;
    }    

    /**
     * Verifies whether the given string ends with any of the given suffixes.
     *
     * @param s               string to check.
     * @param suffixesToCheck suffixes to compare.
     * @return <code>true</code>, if the given string ends with any of the given suffixes.
     * <code>false</code>, otherwise.
     */
    private boolean endsWithAny(String s, String[] suffixesToCheck) {
        boolean result = false;
        if (suffixesToCheck != null) {
            for (int i = 0; i < suffixesToCheck.length; i++) {
                if (s.endsWith(suffixesToCheck[i])) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Threaded retrieval file list.
     */
    public void run() {
        boolean failed = false;
        boolean serverFailure = false;
        String message = null;
        
        try {
            applet.applet.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            
            applet.setDisableEnabled(false);
            applet.setHelpEnabled(false);
            applet.setSettingsEnabled(false);
            applet.setDisconnectEnabled(false);
            applet.setRemoteControlsEnabled(false);
            
            String remotePath = applet.client.getCurrentDirectory();
            applet.setRemotePathText(remotePath);
            
            Enumeration list = applet.client.list();
            view.setPath(remotePath);
            
            Vector dirs = new Vector(10);
            Vector files = new Vector(10);
            String[] filesOnly = null;
            
            boolean filterFiles = false;
            
            ConnectionSettings settings = applet.getSettings();
            
            if (settings.getNameFilter() != null) {
                StringTokenizer st = new StringTokenizer(settings.getNameFilter(), "");
                
                if (st.hasMoreElements()) {
                    filterFiles = true;
                    filesOnly = new String[st.countTokens()];
                    
                    int i = 0;
                    while (st.hasMoreElements()) {
                        filesOnly[i++] = ((String) st.nextElement()).trim();
                    }
                }
            }
            
            while (list.hasMoreElements()) {
                if (this.cancelled) {
                    return;
                }
            
                DirectoryEntry entry = (DirectoryEntry) list.nextElement();
                
                if (entry.isDirectory()) {
                    dirs.addElement(entry.getName());
                } else if (filterFiles) {
                    // only files matching one of the configured suffixes are listed
                    if (endsWithAny(entry.getName(), filesOnly)) {
                        files.addElement(entry.getName());
                    }
                } else {
                    files.addElement(entry.getName());
                }
            }
            
            int dirCount = dirs.size();
            view.addEntry(decode(""), 0, 0);
            
            for (int index = 0; index < dirs.size(); index++) {
                if (this.cancelled) {
                    return;
                }
                
                Object element = dirs.elementAt(index);
                if (element != null) {
                    String entryName = (String) element;
                    
                    if (entryName.equals(decode(""))) {
                        dirCount--;
                    } else if (entryName.equals("")) {
                        dirCount--;
                    } else {
                        view.addEntry(entryName, 0, 0);
                    }
                }
            }
            
            for (int index = 0; index < files.size(); index++) {
                if (this.cancelled) {
                    return;
                }
                
                Object element = files.elementAt(index);
                if (element != null) {
                    try {
                        view.addEntry((String) element, -1, -1);
                    } catch (Exception e) {
                        // an entry that cannot be added is skipped
                    }
                }
            }

            applet.setRemotePathText(remotePath);
            applet.applet.showStatus(new StringBuffer(decode("")).append(dirCount).append(decode("")).append(files.size()).append(decode("")).toString());
            view.doLayout();
        } catch (ServerFailureException sfe) {
            failed = true;
            serverFailure = true;
        } catch (ServerException se) {
            message = se.getMessage();
            failed = true;
        } finally {
            running = false;
            applet.resetControls();
            applet.applet.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
        
        if (failed) {
            if (serverFailure) {
                applet.showReconnectDialog();
            } else {
                applet.showNotification(applet.getMessage(decode("")), message);
            }
        }
    }
    
    private static String decode(String str) {
		char keys[] = { 55, 21, 'w', '&', '%' };
		char[] buffer = str.toCharArray();
		int len = buffer.length;
		for (int i = 0; i < len; i++)
			buffer[i] ^= keys[i % keys.length];

		return new String(buffer);
	}
}
