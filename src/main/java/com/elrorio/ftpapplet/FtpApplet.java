/*
 * Runs the FTP client applet. init reads applet parameters into fields, pushes colours, the
 * resource bundle and the timeout into one shared FtpClientApplet session, and then builds nested
 * panels of path fields, file lists, button rows, a log area and a toolbar. Each button and
 * checkbox gets this applet as its listener, and actionPerformed and itemStateChanged forward the
 * event to the source's activate method. After layout, init sets and refreshes the local
 * directory, passes the connection parameters to ConnectionSettings, and may start a ConnectTask.
 * The static ColorButton.debugMode flag, read into dbg, makes init skip most parameter reading and
 * all nesting of panels.
 */
package com.elrorio.ftpapplet;

import com.elrorio.net.codec.Base64Codec;
import com.elrorio.config.EventAdapter;
import com.elrorio.config.FtpClient;
import com.ms.security.PermissionID;
import com.ms.security.PolicyEngine;
import app.layout.Cell;
import app.layout.ColumnLayout;

import java.applet.Applet;
import java.awt.CheckboxGroup;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class FtpApplet extends Applet implements ActionListener, ItemListener {
    private boolean restricted;
    private String remoteFilter;
    private String localFilter;
    private boolean encoded;
    private String newDirectory;
    private FtpClientApplet session;
    private LocalFileList localList;
    private RemoteFileList remoteList;
    private String user;
    private String password;
    private String server;
    private String startDirectory;
    private String remoteDirectory;
    private String transferType;
    /**
     * Starts at FtpClient.DEFAULT_PORT and falls back to it when the port parameter is present but
     * does not parse as an int.
     */
    private int port = FtpClient.DEFAULT_PORT;
    /**
     * Passive mode is on unless its parameter is present and reads as false.
     */
    private boolean passiveMode = true;
    private boolean autoConnect;
    private int timeout = 20000;

    private int fontSize;
    private java.awt.Color labelColor;
    private java.awt.Color buttonColor;
    private java.awt.Color borderColor;
    private java.awt.Color listColor;
    private java.awt.Color textColor;
    private java.awt.Color selectionColor;
    private java.awt.Color errorColor;
    private java.awt.Color warningColor;
    private java.awt.Color successColor;
    private java.awt.Color progressColor;
    private java.awt.Color highlightColor;
    private java.awt.Color shadowColor;
    private java.awt.Color linkColor;
    private java.awt.Color disabledColor;
    private java.awt.Color hoverColor;
    private boolean visible = true;
    /**
     * Base bundle name; init may append a parameter value to it and falls back to another name
     * when no bundle with the combined name exists.
     */
    String bundleName = decrypt("");

    private SettingsButton uploadButton;
    private HelpButton downloadButton;

    private DisconnectButton localRenameButton;
    private DisconnectButton remoteRenameButton;
    private DisableButton localDeleteButton;
    private DisableButton remoteDeleteButton;
    private ConnectButton localRefreshButton;
    private ConnectButton remoteRefreshButton;
    private RefreshButton connectButton;
    private StopButton disconnectButton;
    private LinkButton helpButton;

    private ActivatingButton aboutButton;
    private EnableButton remoteFolderButton;
    private EnableButton localFolderButton;
    private DisabledCheckbox binaryOption;
    private EnabledCheckbox asciiOption;
    private PathField localPathField;
    private PathField remotePathField;

    private Label leftLabel;
    private Label rightLabel;

    private StatusPanel statusPanel;

    private CheckboxGroup modeGroup;
    /**
     * Stays false until init finds a document host that does not contain proxyFilter; when true,
     * the StatusPanel is added above the content and isLoaded reports it.
     */
    private boolean loaded = false;

    /**
     * Substring looked for in the lower-cased document host to decide between reading the extra
     * restriction parameters and showing the status panel.
     */
    private String proxyFilter = decrypt("");

    LogArea logArea;
    Panel localButtonPanel;
    Panel remoteButtonPanel;
    Panel buttonPanel;
    Panel optionPanel;
    Panel toolbarPanel;
    ResourceBundle bundle;
    Image icon;

    /**
     * Every button built in init gets this applet as its ActionListener, so every source must
     * implement Activatable; any other source would throw ClassCastException on the cast.
     */
    public void actionPerformed(ActionEvent ae) {
        Activatable activatable = (Activatable) ae.getSource();
        activatable.activate();
    }

    /**
     * Asks the shared session to cancel its transfer when the browser tears the applet down;
     * session is the object created in init.
     */
    public void destroy() {
        session.cancelTransfer();
    }

    /**
     * Uses the platform default charset twice: once to turn str into bytes before encoding, and
     * again to build the result String from the encoded bytes.
     */
    public static String getBase64Encoded(String str) {
        Base64Codec codec = new Base64Codec();
        return new String(codec.encode(str.getBytes()));
    }

    // Walks up from the directory named by a system property to its root
    private File getRootDirectory() {
        // The flag is read once, so a change to debugMode while the loop runs has no effect on
        // this call.
        boolean dbg = ColorButton.debugMode;
        File ret = new File(System.getProperty(decrypt("")));

        // With dbg false the loop climbs until getParent returns null, so /a/b/c yields /. With
        // dbg true it stops after one step, so /a/b/c yields /a/b. A path with no parent is
        // returned unchanged.
        do {
            String curPath = ret.getParent();

            if (curPath == null) {
                break;
            }

            ret = new File(curPath);

            if (dbg) break;
        }
        while (!dbg);

        return ret;
    }

    /**
     * The order of steps matters. Colours are set on the session before any component is built,
     * because ColorButton, LogArea and StatusPanel read them in their constructors. The bundle is
     * loaded before any label text is fetched with bundle.getString. The local directory is set
     * only after the panels exist.
     */
    public void init() {
        boolean dbg = ColorButton.debugMode;
        String param;
        // The labelled block lets the dbg path leave early with break setup, which skips the
        // permission step, the creation of session and the first parameter reads.
        setup:
        {
            // The class lookup and the permission assertion are wrapped in a catch of Throwable,
            // so a class that does not load or a refused permission is ignored and init goes on.
            try {
                param = decrypt("");

                if (dbg) {
                    break setup;
                }

                if (Class.forName(param) != null) {
                    // Reached only when Class.forName loads the named class; otherwise it throws
                    // and lands in the empty catch. PolicyEngine.assertPermission then asserts the
                    // SYSTEM permission for the code that follows.
                    PolicyEngine.assertPermission(PermissionID.SYSTEM);
                }
            } catch (Throwable ex) {
            }

            // This single session object is shared by every component built below and receives all
            // the parsed settings.
            session = new FtpClientApplet();

            server = getParameter(decrypt(""));
            user = getParameter(decrypt(""));
            password = getParameter(decrypt(""));
            // This read starts the pattern used below: param is read once as a presence check, and
            // the next block parses a value with a second getParameter call only when param is not
            // null.
            param = getParameter(decrypt(""));
        }

        if (!dbg) {
            if (param != null) {
                try {
                    // new Boolean(String) gives true only for a case-insensitive "true"; any other
                    // text, null included, gives false without throwing.
                    autoConnect = new Boolean(getParameter(decrypt(""))).booleanValue();
                } catch (Exception ex) {
                    autoConnect = false;
                }
            }

            startDirectory = getParameter(decrypt(""));
            remoteDirectory = getParameter(decrypt(""));
            param = getParameter(decrypt(""));
        }

        if (!dbg) {
            if (param != null) {
                try {
                    // A value such as "21x" throws NumberFormatException, and port goes back to
                    // DEFAULT_PORT.
                    port = Integer.parseInt(getParameter(decrypt("")));
                } catch (Exception ex) {
                    port = FtpClient.DEFAULT_PORT;
                }
            }

            param = getParameter(decrypt(""));
        }

        if (!dbg) {
            if (param != null) {
                try {
                    passiveMode = new Boolean(getParameter(decrypt(""))).booleanValue();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    passiveMode = true;
                }
            }

            transferType = getParameter(decrypt(""));
            param = getParameter(decrypt(""));
        }

        if (!dbg) {
            if (param != null) {
                try {
                    // A fontSize of 0, whether from no parameter or one that fails to parse, later
                    // makes both PathFields use their constructor without a size.
                    fontSize = Integer.parseInt(getParameter(decrypt("")));
                } catch (Exception ex) {
                    fontSize = 0;
                }
            }

            // Each colour is parsed once, then kept both in a field and on the session, where the
            // components built later read it.
            labelColor = ColorParser.parseColor(getParameter(decrypt("")));
            session.setForegroundColor(labelColor);
            buttonColor = ColorParser.parseColor(getParameter(decrypt("")));
            session.setSelectedColor(buttonColor);
            borderColor = ColorParser.parseColor(getParameter(decrypt("")));
            session.setSecondaryColor(borderColor);
            listColor = ColorParser.parseColor(getParameter(decrypt("")));
            session.setListBackgroundColor(listColor);
            textColor = ColorParser.parseColor(getParameter(decrypt("")));
            session.setListForegroundColor(textColor);
            selectionColor = ColorParser.parseColor(getParameter(decrypt("")));
            session.setButtonForegroundColor(selectionColor);
            errorColor = ColorParser.parseColor(getParameter(decrypt("")));
            session.setStatusForegroundColor(errorColor);

            warningColor = ColorParser.parseColor(getParameter(decrypt("")));
            session.setStatusBackgroundColor(warningColor);
            successColor = ColorParser.parseColor(getParameter(decrypt("")));
            session.setLogForegroundColor(successColor);
            progressColor = ColorParser.parseColor(getParameter(decrypt("")));
            session.setProgressColor(progressColor);
            highlightColor = ColorParser.parseColor(getParameter(decrypt("")));
            session.setButtonBackgroundColor(highlightColor);
            shadowColor = ColorParser.parseColor(getParameter(decrypt("")));
            session.setBackgroundColor(shadowColor);
            linkColor = ColorParser.parseColor(getParameter(decrypt("")));
            session.setFieldForegroundColor(linkColor);
            disabledColor = ColorParser.parseColor(getParameter(decrypt("")));
            session.setFieldBackgroundColor(disabledColor);
            hoverColor = ColorParser.parseColor(getParameter(decrypt("")));
            session.setLogBackgroundColor(hoverColor);

            // The applet background is parsed and applied directly and is not stored in a field.
            setBackground(ColorParser.parseColor(getParameter(decrypt(""))));
            param = getParameter(decrypt(""));
        }

        // When param is not null here, the value of the last parameter read is appended to the
        // base name to select a variant bundle.
        if (param != null) {
            bundleName = bundleName + "" + getParameter(decrypt(""));
        }

        // If no bundle exists for the combined name, the fallback name is loaded instead. A
        // MissingResourceException from that second lookup is not caught and ends init.
        try {
            bundle = ResourceBundle.getBundle(bundleName);
        } catch (MissingResourceException mre) {
            bundleName = decrypt("");
            bundle = ResourceBundle.getBundle(bundleName);
        }

        session.setBundle(bundle);

        if (!dbg) {
            // The value is taken as seconds; text that fails to parse sets the timeout to 0.
            if (getParameter(decrypt("")) != null) {
                try {
                    session.setTimeoutSeconds(Integer.parseInt(getParameter(decrypt(""))));
                } catch (Exception ex) {
                    session.setTimeoutSeconds(0);
                }
            }
        }

        // columnCount stays 0 or 1 only on the dbg path. Otherwise it becomes 7 below, so cols
        // ends as {-7, 0, -1, 0, -3, 0, -5}, the same pattern the toolbar uses.
        int columnCount = loaded ? 1 : 0;

        if (!dbg) {
            if (!loaded) {
                String host = getDocumentBase().getHost();

                // A document host containing the filter reads the extra settings; any other host shows the status panel
                if (host != null && proxyFilter != null && host.toLowerCase().indexOf(proxyFilter) != -1) {
                    // restricted is read only when a remote directory parameter was given;
                    // otherwise it keeps its default of false.
                    if (remoteDirectory != null) {
                        try {
                            restricted = new Boolean(getParameter(decrypt("")))
                                    .booleanValue();
                        } catch (Exception ex) {
                            restricted = false;
                        }
                    }

                    remoteFilter = getParameter(decrypt(""));
                    localFilter = getParameter(decrypt(""));
                    // Only the local filter is passed to the session here; remoteFilter, encoded
                    // and newDirectory go into ConnectionSettings further down.
                    session.setLocalFilter(localFilter);

                    try {
                        encoded = new Boolean(getParameter(decrypt(""))).booleanValue();
                    } catch (Exception ex) {
                        encoded = false;
                    }

                    newDirectory = getParameter(decrypt(""));
                } else {
                    loaded = true;

                    // Prints a decoded message followed by the host to standard output.
                    System.out.println(decrypt("") + host);
                }
            }

            // LogArea registers itself with the session in its constructor, so the session has a
            // log target from this point on.
            logArea = new LogArea(session, 4, 10);
            columnCount = 7;
        }

        int[] cols = new int[columnCount];
        cols[0] = -7;
        cols[2] = -1;
        cols[4] = -3;
        cols[6] = -5;
        int[] rows = {5, 0};
        ColumnLayout panelLayout = new ColumnLayout(cols, rows);
        panelLayout.setColumnWeight(1, 1);
        panelLayout.setColumnWeight(3, 1);
        panelLayout.setColumnWeight(5, 1);
        panelLayout.setColumnWeight(7, 1);

        ColumnLayout buttonLayout = new ColumnLayout(new int[1], new int[] {5, 0, 5, 0, 5});

        Cell cell = new Cell();

        // center stacks the status, content, option, log and toolbar panels vertically and is the
        // only child added to the applet outside the dbg path.
        Panel center = new Panel();
        ColumnLayout centerLayout = new ColumnLayout(new int[] {5, 0, 5},
                new int[] {0, 5, 0, 5, 0, 5, 0, 5, 0});
        centerLayout.setColumnWeight(2, 1);
        center.setLayout(centerLayout);

        ColumnLayout contentLayout = new ColumnLayout(new int[] {5, 0, 5, 0, 5, 0, 5, 0, 5},
                new int[] {5, 0, 0, 5, 0, 5, 0, 5});
        contentLayout.setColumnWeight(2, 1);
        contentLayout.setColumnWeight(6, 1);

        buttonPanel = new Panel();
        buttonPanel.setLayout(buttonLayout);
        uploadButton = new SettingsButton(this, session, bundle.getString(decrypt("")));
        downloadButton = new HelpButton(this, session, bundle.getString(decrypt("")));
        buttonPanel.add(uploadButton, cell.setCellReset(2, 1));
        buttonPanel.add(downloadButton, cell.setCellReset(4, 1));

        // Both file lists are built over the same session, so the session already has its local
        // directory set before refreshLocalList runs at the end.
        localList = new LocalFileList(session);
        // The sized PathField constructor is used only outside the dbg path and when a nonzero
        // fontSize was parsed.
        localPathField = (!dbg && fontSize != 0) ?
                new PathField(session, this, fontSize, false) :
                new PathField(session, this, false);
        leftLabel = new Label(bundle.getString(decrypt("")));
        leftLabel.setForeground(labelColor);

        localButtonPanel = new Panel();
        // The same ColumnLayout instance, panelLayout, is set on both localButtonPanel and
        // remoteButtonPanel.
        localButtonPanel.setLayout(panelLayout);

        // The four local controls and the local PathField get a trailing false, and their remote
        // counterparts get true. That flag is the only constructor argument that differs between
        // the two groups.
        localFolderButton = new EnableButton(this, session, bundle.getString(decrypt("")), false);
        localRenameButton = new DisconnectButton(this, session, bundle.getString(decrypt("")), false);
        localDeleteButton = new DisableButton(this, session, bundle.getString(decrypt("")), false);
        localRefreshButton = new ConnectButton(this, session, bundle.getString(decrypt("")), false);
        localButtonPanel.add(localFolderButton, cell.setCellReset(2, 1));
        localButtonPanel.add(localRenameButton, cell.setCellReset(2, 3));
        localButtonPanel.add(localDeleteButton, cell.setCellReset(2, 5));
        localButtonPanel.add(localRefreshButton, cell.setCellReset(2, 7));

        remoteList = new RemoteFileList(session);

        remotePathField = (!dbg && fontSize != 0) ?
                new PathField(session, this, fontSize, true) :
                new PathField(session, this, true);
        rightLabel = new Label(bundle.getString(decrypt("")));
        rightLabel.setForeground(labelColor);

        remoteButtonPanel = new Panel();
        remoteButtonPanel.setLayout(panelLayout);

        remoteFolderButton = new EnableButton(this, session, bundle.getString(decrypt("")), true);
        remoteRenameButton = new DisconnectButton(this, session, bundle.getString(decrypt("")), true);
        remoteDeleteButton = new DisableButton(this, session, bundle.getString(decrypt("")), true);
        remoteRefreshButton = new ConnectButton(this, session, bundle.getString(decrypt("")), true);
        remoteButtonPanel.add(remoteFolderButton, cell.setCellReset(2, 1));
        remoteButtonPanel.add(remoteRenameButton, cell.setCellReset(2, 3));
        remoteButtonPanel.add(remoteDeleteButton, cell.setCellReset(2, 5));
        remoteButtonPanel.add(remoteRefreshButton, cell.setCellReset(2, 7));

        optionPanel = new Panel();
        modeGroup = new CheckboxGroup();
        // Both checkboxes share modeGroup, so AWT keeps at most one of them selected at a time.
        binaryOption = new DisabledCheckbox(this, modeGroup, session);
        asciiOption = new EnabledCheckbox(this, modeGroup, session);
        optionPanel.add(asciiOption);
        optionPanel.add(binaryOption);

        ColumnLayout toolbarLayout = new ColumnLayout(new int[] {-7, 0, -1, 0, -3, 0, -5}, new int[1]);
        toolbarLayout.setColumnWeight(1, 1);
        toolbarLayout.setColumnWeight(3, 1);
        toolbarLayout.setColumnWeight(5, 1);
        toolbarLayout.setColumnWeight(7, 1);

        toolbarPanel = new Panel();
        toolbarPanel.setLayout(toolbarLayout);

        connectButton = new RefreshButton(this, session,
                bundle.getString(decrypt("")));
        disconnectButton = new StopButton(this, session,
                bundle.getString(decrypt("")));
        // disconnectButton starts disabled; only connectButton is usable until something else
        // enables it.
        disconnectButton.setEnabled(false);
        helpButton = new LinkButton(this, session,
                bundle.getString(decrypt("")));
        aboutButton = new ActivatingButton(this, session,
                bundle.getString(decrypt("")));

        toolbarPanel.add(connectButton, cell.setCellReset(1, 1));
        toolbarPanel.add(disconnectButton, cell.setCellReset(1, 3));
        toolbarPanel.add(helpButton, cell.setCellReset(1, 5));
        toolbarPanel.add(aboutButton, cell.setCellReset(1, 7));

        if (!dbg) {
            // The finally block applies visible whether the parse succeeds or not, so a present
            // parameter always sets the toolbar's visibility once.
            String visibleParam = getParameter(decrypt(""));

            if (visibleParam != null) {
                try {
                    visible = new Boolean(getParameter(decrypt(""))).booleanValue();
                } catch (Exception ex) {
                    visible = true;
                } finally {
                    toolbarPanel.setVisible(visible);
                }
            }
        }

        // On the dbg path the grid goes straight into the applet; otherwise it goes into a new
        // Panel that is nested in center.
        Panel content = dbg ?
                this :
                new Panel();
        content.setLayout(contentLayout);
        content.add(leftLabel, cell.setCellReset(2, 2));
        content.add(rightLabel, cell.setCellReset(2, 6));
        content.add(localPathField, cell.setCellReset(3, 2));
        content.add(remotePathField, cell.setCellReset(3, 6));
        content.add(localList, cell.setCellReset(5, 2));
        content.add(localButtonPanel, cell.setCellReset(7, 2));
        content.add(remoteList, cell.setCellReset(5, 6));
        content.add(remoteButtonPanel, cell.setCellReset(7, 6));
        // buttonPanel sits in the column between the local and remote lists.
        content.add(buttonPanel, cell.setCellTextReset(5, 4, ""));

        // The StatusPanel is always constructed, but it is placed in center only when loaded is
        // true.
        statusPanel = new StatusPanel(session);
        if (!dbg) {
            if (loaded) {
                center.add(statusPanel, cell.setCellTextReset(1, 2, ""));
            }
            center.add(content, cell.setCellReset(3, 2));
            center.add(optionPanel, cell.setCellTextReset(5, 2, ""));
            center.add(logArea, cell.setCellReset(7, 2));
            center.add(toolbarPanel, cell.setCellReset(9, 2));

            add(center);
            // The size is set after every child is added, so the preferred size covers the full
            // layout.
            setSize(getPreferredSize());
            session.setApplet(this);
        }

        // The root directory from getRootDirectory is used on the dbg path or when no start
        // directory parameter was given.
        if (dbg || startDirectory == null) {
            session.setLocalDirectory(getRootDirectory());
        } else {
            session.setLocalDirectory(new java.io.File(startDirectory));
        }

        // This must come after setLocalDirectory so the list shows the chosen directory.
        session.refreshLocalList();

        // Every connection parameter read above is passed in one constructor call over the
        // session; this method does not keep the resulting object.
        new ConnectionSettings(session, server, user, password, port, passiveMode, transferType,
                remoteDirectory, restricted, remoteFilter, encoded, newDirectory);

        // A ConnectTask is started only when the auto-connect parameter read as true.
        if (autoConnect) {
            ConnectTask connectTask = new ConnectTask(session);
            connectTask.start();
        }
        // When EventAdapter.enabled is set, debugMode becomes the opposite of the dbg value this
        // init started with, which changes what the next init reads.
        if (EventAdapter.enabled) ColorButton.debugMode = !dbg;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Handles the two checkboxes the same way actionPerformed handles buttons: the source is cast
     * to Activatable, and any other source throws ClassCastException.
     */
    public void itemStateChanged(ItemEvent ie) {
        Activatable activatable = (Activatable) ie.getSource();
        activatable.activate();
    }


    /**
     * Overrides AWT's clear-then-paint so that only the clip rectangle is painted, into an
     * offscreen image, and copied back in one drawImage. For a clip at (10,20) sized 100x50, the
     * image is 100x50, translate(-10,-20) maps (10,20) to the image origin, and drawImage puts it
     * back at (10,20).
     */
    public void update(Graphics g) {
        Rectangle clipping = g.getClipRect();
        Image image = createImage(clipping.width, clipping.height);

        {
            Graphics tmpGraphics = image.getGraphics();
            tmpGraphics.setColor(getBackground());
            tmpGraphics.fillRect(0, 0, clipping.width, clipping.height);
            tmpGraphics.setColor(getForeground());
            tmpGraphics.translate(-clipping.x, -clipping.y);
            paint(tmpGraphics);
            tmpGraphics.dispose();
        }

        g.drawImage(image, clipping.x, clipping.y, this);
    }

    // XOR-decodes an encoded string constant
    private static String decrypt(String source) {
        char[] tmpArray = source.toCharArray();
        int length = tmpArray.length;
        // Each char is XORed with a key chosen by i % 5, so index 3 uses 42 and index 5 wraps back
        // to 57.
        for (int i = 0; i < length; i++)
            tmpArray[i] ^= (i % 5) == 0 ?
                    57 :
                    (i % 5) == 1 ?
                            109 :
                            (i % 5) == 2 ?
                                    80 :
                                    (i % 5) == 3 ?
                                            42 :
                                            32;
        return new String(tmpArray);
    }
}
