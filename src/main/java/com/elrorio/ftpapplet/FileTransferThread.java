/*
 * Uploads each File in the given vector through the client, in order, on its own thread, with
 * local and remote controls disabled meanwhile. Afterwards it closes the progress dialog and
 * re-enables controls. After a server failure it offers a reconnect. Otherwise it reports any
 * other error, then resets controls and refreshes the remote listing.
 */
package com.elrorio.ftpapplet;

import java.io.File;
import java.util.Vector;
import com.elrorio.config.FtpClient;
import com.elrorio.config.ServerException;
import com.elrorio.config.ServerFailureException;

/**
 * Threaded upload of a list of local files.
 */
public class FileTransferThread extends Thread {
	/**
	 * Instance of file transfer client
	 */
    private FtpClient client;
    
    /**
     * Instance of main applet
     */
    private FtpClientApplet applet;
    
    /**
     * File list
     */
    private Vector  files;

    /**
     * Constructor.
     *
     * @param client the client
     * @param applet main applet.
     * @param files    file list.     
     */
    public FileTransferThread(FtpClient client, FtpClientApplet applet, Vector files) {
        this.client = client;
        this.applet = applet;
        this.files = files;
    }

    /**
     * File transfer processing.
     */
    public void run() {
        boolean failed = false;
        // Set only for a ServerFailureException, which leads to the reconnect dialog instead of a
        // notification and skips the remote refresh.
        boolean failure = false;
        
        try {
            applet.disableLocalControls();
            applet.disableRemoteControls();

            for (int i = 0; i < files.size(); i++) {
                // Checked before each file, so once the applet reports busy the remaining files
                // are skipped without counting as a failure.
                if (applet.isBusy()) {
                    break;
                }

                File entry = (File) files.elementAt(i);
                client.upload(entry);
            }
        } catch (ServerFailureException sfe) {
            failed = true;
            failure = true;
        } catch (ServerException se) {
            failed = true;
        } catch (Exception e) {
            failed = true;
        } finally {
            // Runs in finally, so the progress dialog closes and controls come back whether the
            // loop finished, stopped early or threw.
            applet.closeProgressDialog();

            applet.enableLocalControls();
            applet.setRemoteControlsEnabled(true);
            applet.setEnableEnabled(true);
            applet.setCheckboxesEnabled(true);
            if (failed && failure) {
                applet.showReconnectDialog();
            } else {
                if (failed) {
                    applet.showNotification(applet.getMessage(decode("")), applet.getMessage(decode("")));
                }
                applet.resetControls();
                applet.refreshRemoteList();
            }
        }
    }
    
    private static String decode(String str) {
		char keys[] = { 'F', 'm', 17, '/', 'm' };
		char[] buffer = str.toCharArray();
		int len = buffer.length;
		for (int i = 0; i < len; i++)
			buffer[i] ^= keys[i % keys.length];

		return new String(buffer);
	}
}
