/*
 * Ties an FTP applet's user interface to one FtpClient. It holds the client, the local and remote
 * file lists, buttons, dialogs, colors and settings, which other code injects through setters
 * after construction. User actions either call the client on the caller's thread (directory
 * change, mkdir, rename, transfer type) or start worker threads that receive this object and the
 * client (connect, listing, upload, download, remote delete). Client events come back through the
 * EventAdapter callbacks, which flip the connected flag, queue log text in a WorkQueue or drive a
 * single progress dialog. Server errors are split: ServerFailureException leads to a reconnect
 * dialog, any other ServerException to a localized notification from the bundle. The bundle,
 * settings, lists and buttons must be set before any action method runs, because they are used
 * without null checks.
 */
package com.elrorio.ftpapplet;

import com.elrorio.io.WorkQueue;
import com.elrorio.config.CompletionEvent;
import com.elrorio.config.EventAdapter;
import com.elrorio.config.FtpClient;
import com.elrorio.config.NameEvent;
import com.elrorio.config.PathEvent;
import com.elrorio.config.ProgressEvent;
import com.elrorio.config.ServerException;
import com.elrorio.config.ServerFailureException;
import com.elrorio.config.StatusEvent;
import com.elrorio.config.TransferEvent;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.DecimalFormat;
import java.util.ResourceBundle;
import java.util.Vector;
import ui.tree.ListPanelBase;
import ui.tree.TreeNode;

/**
 * Encapsulates the FTP client core logic, Applet callbacks
 * and global state.
 */
public class FtpClientApplet extends EventAdapter {
  /**
   * Package-private, so worker threads and other classes in this package can use the same client
   * instance that this object configures and listens to.
   */
  FtpClient client;
  /**
   * Connection timeout in milliseconds, filled by setTimeoutSeconds; zero makes connect leave the
   * client's own timeout untouched.
   */
  private int timeoutMillis;
  /**
   * Its nodes vector is the set of entries that delete, upload and rename act on, and
   * getCurrentDir is the base directory for every local File built here.
   */
  private LocalFileList localList;
  private RemoteFileList remoteList;
  private RefreshButton refreshButton;
  private StopButton stopButton;
  private SettingsButton settingsButton;
  private HelpButton helpButton;
  /**
   * Each button kind has a primary and an Alt instance; the Alt ones are switched by the local
   * control group methods and the primary ones by the remote group.
   */
  private DisconnectButton disconnectButton;
  private DisconnectButton disconnectButtonAlt;
  private DisableButton disableButton;
  private DisableButton disableButtonAlt;
  private EnableButton enableButton;
  private EnableButton enableButtonAlt;
  private ConnectButton connectButton;
  private ConnectButton connectButtonAlt;
  private DisabledCheckbox disabledCheckbox;
  private EnabledCheckbox enabledCheckbox;
  private ConfirmDialog confirmDialog;
  private TextInputDialog textInputDialog;
  private LogArea logArea;
  private ConsolePump consolePump;
  /**
   * Filled by appendMessage, the progress callbacks, connect and cancelTransfer from any thread;
   * flushMessages drains it into logArea, and getMessageQueue hands it to other classes.
   */
  private WorkQueue messageQueue;
  private PathField localPathField;
  private PathField remotePathField;
  /**
   * At most one progress dialog is kept: onTransfer creates it lazily, hideProgressDialog only
   * hides it for reuse, closeProgressDialog disposes it and clears the field.
   */
  private ProgressDialog progressDialog;
  private WarningDialog warningDialog;
  private DisconnectDialog disconnectDialog;

  /**
   * Set true by setConnectionState(true) at the start of connect and by onStatus, false by onName
   * and setConnectionState(false); connect returns it and the help and settings buttons can only
   * be enabled while it is true.
   */
  private boolean connected;
  /**
   * Set by cancelTransfer to mark a requested abort and cleared by clearRemoteState before each
   * upload or download; startUpload stops collecting files once it is set.
   */
  private boolean busy;

  private static final String LINE_SEPARATOR = "\n";
  /**
   * Local path of the file the progress dialog is showing; a new path in onTransfer resets the bar
   * and recomputes currentTotal.
   */
  private String currentName;
  private String currentTotal;
  /**
   * Thresholds used by formatSize: sizes up to 1024 are shown as bytes, sizes above 1048576 in
   * megabytes.
   */
  private static final long KILOBYTE = 1024L;
  private static final long MEGABYTE = 1048576L;
  private static final String EMPTY_STRING_A = "";
  private static final String EMPTY_STRING_B = "";

  /**
   * Static and shared by every instance; the constructor sets it to exactly one fraction digit, so
   * 1536 bytes formats as 1.5 kilobytes.
   */
  private static final DecimalFormat decimalFormat = new DecimalFormat();
  private ResourceBundle bundle;
  private ConnectionSettings settings;


  FtpApplet applet;
  private Color backgroundColor;
  private Color selectedColor;
  private Color secondaryColor;

  private Color foregroundColor;
  private Color listBackgroundColor;
  private Color listForegroundColor;
  private Color buttonBackgroundColor;
  private Color buttonForegroundColor;
  private Color fieldBackgroundColor;
  private Color fieldForegroundColor;
  private Color logBackgroundColor;
  private Color logForegroundColor;
  private Color statusBackgroundColor;
  private Color statusForegroundColor;
  private Color progressColor;
  /**
   * When non-null, the rename flows reuse this dialog by updating its value and callback instead
   * of opening a new one; closeRenameDialog disposes it and sets it to null.
   */
  private EditDialog editDialog;
  private String localFilter;
  private static final String EMPTY_STRING_C = "";
  private static final String EMPTY_STRING_D = "";

  {
    // Instance initializers run before the constructor body, so the queue and the client already
    // exist when the constructor registers the log stream and listener.
    messageQueue = new WorkQueue();
  }

    {
        client = new FtpClient();
    }

  /**
   * Sends the client's log output through a LogStream bound to this object, registers this object
   * for all client events, and sets a 16384 buffer size before any connection is made.
   */
  public FtpClientApplet() {
    client.setLogging(true);
    client.setLogStream(new LogStream(this, new ByteArrayOutputStream()));
    client.addListener(this);
    client.setBufferSize(16384);
    decimalFormat.setMaximumFractionDigits(1);
    decimalFormat.setMinimumFractionDigits(1);


    }

  /**
   * Each dialog method here builds a fresh MainFrame as the owner, centers the dialog from its
   * preset size and shows it.
   */
  public void showAboutDialog() {
    MainFrame frame = new MainFrame();
    String title = decode("");
    Dialog startupDialog = new InfoDialog(this, frame, title);
    centerWindow(startupDialog);
    startupDialog.show();
  }

  /**
   * Static accessors that take the instance, so classes in this package can read the queue,
   * connected flag and log area without public getters.
   */
  static WorkQueue getMessageQueue(FtpClientApplet applet) {
    return applet.messageQueue;
  }

  static boolean isConnected(FtpClientApplet applet) {
    return applet.connected;
  }

  static LogArea getLogArea(FtpClientApplet applet) {
    return applet.logArea;
  }


  /**
   * Uses the window's current size, so it must be called after the dialog has its size; for
   * example a 400 by 300 window on a 1920 by 1080 screen lands at (760, 390), and a window larger
   * than the screen gets negative coordinates.
   */
  public void centerWindow(Window w) {
    Dimension screenSize =
      Toolkit.getDefaultToolkit().getScreenSize();
    int width = w.getSize().width;
    int height = w.getSize().height;
    w.setLocation((screenSize.width - width) / 2, (screenSize.height -
      height) / 2);
  }

  /**
   * Marks the state as connected and swaps the refresh and stop buttons first, copies host, user,
   * password, passive mode and port into the client, clears the log, starts a low-priority
   * ConsolePump, queues a start message and then connects on the calling thread. On
   * ServerException, disconnect resets the state and flushes queued messages before the error is
   * shown, so the returned flag is false on that path.
   */
  public boolean connect() {
    setConnectionState(true);
    try {
      client.setHost(settings.getHost());
      client.setUser(settings.getUser());
      client.setPassword(settings.getPassword());
      client.setPassiveMode(settings.isPassive());
      client.setPort(settings.getPort());
      if(timeoutMillis != 0)
        client.setTimeout(timeoutMillis);
      logArea.setText("");
      consolePump = new ConsolePump(this);
      // Minimum priority lets the pump yield to the UI and transfer threads.
      consolePump.setPriority(Thread.MIN_PRIORITY);
      consolePump.start();
      messageQueue.put(decode(""));
      client.connect();
    }
    catch(ServerException se) {
      disconnect();
      // The trimmed server message decides between a notification with fixed bundle texts and the
      // retry dialog.
      if(se.getMessage().trim().startsWith(decode(""))) {
        showNotification(bundle.getString(decode("")),
          bundle.getString(decode("")));
      }
      else {
        showRetryDialog();
      }
    }
    return connected;
  }

  public void showConnectionDialog() {
    MainFrame frame = new MainFrame();
    String title = decode("");
    new ConnectionDialog(this, frame, title);
  }

  /**
   * Runs the connection on a ConnectTask thread, which receives this object, so the caller does
   * not block.
   */
  public void startBackgroundTask() {
    Thread connectTask = new ConnectTask(this);
    connectTask.start();
  }

  public void onStatus(StatusEvent e) {
    // if this event arrives, then we're connected
    connected = true;
  }

  /**
   * Unlike the other show methods, keeps the dialog in the warningDialog field.
   */
  public void showRetryDialog() {
    MainFrame frame = new MainFrame();
    warningDialog = new WarningDialog(this, frame,
      bundle.getString(decode("")));
    centerWindow(warningDialog);
    warningDialog.show();
  }

  /**
   * Only prints a fixed decoded line; the path carried by the event is not used.
   */
  public void onPath(PathEvent event) {
    System.out.println(decode(""));
  }

  public void showReconnectDialog() {
    MainFrame frame = new MainFrame();
    String title = bundle.getString(decode(""));
    Dialog failureDialog = new DisconnectDialog(this, frame, title);
    centerWindow(failureDialog);
    failureDialog.show();
  }

  /**
   * A false result from mkdir (name exists, parent missing, no permission) and any exception are
   * treated alike: one notification and no rescan; on success the local list is rescanned on a new
   * thread.
   */
  public void createDirectory(String name) {
    boolean failed = false;
    try {
      File dir = localList.getCurrentDir();
      boolean mkdir = (new File(dir, name)).mkdir();
      if(!mkdir) failed = true;
    }
    catch(Exception e)
    {
      failed = true;
    }
    if(failed) {
      showNotification(bundle.getString(decode("")),
        bundle.getString(decode("")));
      return;
    }
    refreshLocalList();
  }

  public void showLocalFolderDialog() {
    MainFrame frame = new MainFrame();
    String title = bundle.getString(decode(""));
    Dialog nameDialog = new TextInputDialog(this, false, frame, title);
    centerWindow(nameDialog);
    nameDialog.show();
  }

  /**
   * A ServerFailureException leads to the reconnect dialog, any other ServerException to a
   * notification, and success to a fresh remote listing.
   */
  public void createRemoteDirectory(String s) {
    boolean error = false;
    boolean serverFailure = false;
    try {
      client.makeDirectory(s);
    }
    catch(ServerFailureException sfe) {
      error = true;
      serverFailure = true;
    }
    catch(ServerException e) {

      error = true;
    }
    if(!error) {
      refreshRemoteList();
      return;
    }
    if(serverFailure) {
      showReconnectDialog();
      return;
    }
    showNotification(bundle.getString(decode("")),
        bundle.getString(decode("")));
  }

  public void showRemoteFolderDialog() {
    MainFrame frame = new MainFrame();
    Dialog nameDialog = new TextInputDialog(this, true, frame,
      bundle.getString(decode("")));
    centerWindow(nameDialog);
    nameDialog.show();
  }

  /**
   * The boolean passed to ConfirmDialog is false here and true in showRemoteDeleteDialog, matching
   * the flag TextInputDialog receives in the local and remote folder dialogs.
   */
  public void showLocalDeleteDialog() {
    MainFrame frame = new MainFrame();
    String title = bundle.getString(decode(""));
    Dialog nameDialog = new ConfirmDialog(this, false, frame, title);
    centerWindow(nameDialog);
    nameDialog.show();
  }

  public void showRemoteDeleteDialog() {
    MainFrame frame = new MainFrame();
    Dialog confirmDialog = new ConfirmDialog(this, true, frame, bundle.getString(decode("")));
    centerWindow(confirmDialog);
    confirmDialog.show();
  }

  /**
   * Walks every node in localList.nodes, skipping one decoded name, and deletes the matching file
   * under the current local directory. Failures, whether delete returns false or throws, are only
   * counted, so all other entries are still tried and a single notification follows. The nodes
   * deleted successfully go to populateList for the local list.
   */
  public void deleteSelected() {
    Vector files = localList.nodes;
    Vector deletedNodes = new Vector();
    boolean errors = false;
    for(int i = 0; i < files.size(); i++) {
      TreeNode node = (TreeNode)files.elementAt(i);
      String name = node.getName();
      if(!name.equals(decode(""))) {
        File file = new File(localList.getCurrentDir(), name);
        try {
          if(!file.delete()) {
            errors = true;
          } else {
            deletedNodes.addElement(node);
          }
        }catch(Exception e){
          errors=true;
        }
      }
    }
    populateList(deletedNodes, false);
    if(!errors)
      return;
    showNotification(bundle.getString(decode("")),
          bundle.getString(decode("")));
  }

  public void deleteRemoteSelected() {
    // Remote deletion runs on a TransferThread that receives the list's own nodes vector, not a
    // copy.
    new TransferThread(this, remoteList.nodes).start();
  }

  /**
   * Turns off settings, the Alt buttons and the local path field and list; the remote counterpart
   * below handles the checkboxes, help, primary buttons and remote side.
   */
  public void disableLocalControls() {
    setSettingsEnabled(false);
    setDisableAltEnabled(false);
    setDisconnectAltEnabled(false);
    setLocalControlsEnabled(false);
    setEnableAltEnabled(false);
    setConnectAltEnabled(false);
  }

  public void disableRemoteControls() {
    setCheckboxesEnabled(false);
    setHelpEnabled(false);
    setDisableEnabled(false);
    setDisconnectEnabled(false);
    setRemoteControlsEnabled(false);
    setEnableEnabled(false);
    setConnectEnabled(false);
  }

  /**
   * The remote list is cleared both before and after the client disconnects, and any
   * ServerException is ignored. The finally block always resets the connection state, which
   * disables the remote controls, and drains queued messages into the log, which is why connect
   * can use this method as its failure cleanup.
   */
  public void disconnect() {
    try {
      remoteList.clear();
      remotePathField.setText(EMPTY_STRING_A);
      client.disconnect();
      remoteList.clear();
    }
    catch(ServerException ignored) {
    } finally {
      setConnectionState(false);
      flushMessages();
    }
  }

  /**
   * Treated as a loss of connection: only the flag is cleared, and no controls change.
   */
  public void onName(NameEvent nameEvent) {
    connected = false;
  }

  /**
   * Safe to call repeatedly; the null check makes a second call a no-op.
   */
  public void closeProgressDialog() {
    if(progressDialog == null) {
      return;
    }
    progressDialog.dispose();
    progressDialog = null;
  }

  /**
   * Clears any earlier abort first, so a previous cancel does not stop this job. Each node becomes
   * a RemoteItem whose directory flag is true only when the node's x position is 0, and a
   * RemoteListThread processes the list with the shared client.
   */
  public void startDownload() {
    clearRemoteState();
    Vector files = new Vector();
    Vector nodes = remoteList.nodes;
    for(int i = 0; i < nodes.size(); i++) {
      TreeNode node = (TreeNode)nodes.elementAt(i);
      String name = node.getName();
      boolean directory = node.getPosX()==0;
      RemoteItem item = new RemoteItem(name, directory);
      files.addElement(item);
    }
    Thread remoteListThread = new RemoteListThread(client, this, files);
    remoteListThread.start();
  }

  /**
   * The total is divided by 1000, not KILOBYTE, so 2,500,000 total bytes shows as 2500 next to the
   * raw bytes done; the text is queued rather than written to the log directly.
   */
  public void onProgress(ProgressEvent e) {
    long totalKb = e.getTotalBytes() / 1000L;
    appendMessage(new StringBuffer(decode("")).append(e.getBytesDone())
      .append(decode("")).append(totalKb)
      .append(decode(""))
      .toString());
  }

  /**
   * Disabling always takes effect; enabling is ignored while not connected, leaving the button as
   * it was.
   */
  public void setHelpEnabled(boolean enabled) {
    if(!enabled) {
      helpButton.setEnabled(enabled);
      return;
    }
    if(!connected) return;
    helpButton.setEnabled(enabled);
  }

  /**
   * Enables the local path field and list and the Alt enable and connect buttons, while keeping
   * settings and the Alt disable and disconnect buttons off.
   */
  public void enableLocalControls() {
    setDisableAltEnabled(false);
    setDisconnectAltEnabled(false);
    setSettingsEnabled(false);
    setLocalControlsEnabled(true);
    setEnableAltEnabled(true);
    setConnectAltEnabled(true);
  }


  public void setEnableAltEnabled(boolean enabled) {
    enableButtonAlt.setEnabled(enabled);
  }


  public void setDisableAltEnabled(boolean enabled) {
    disableButtonAlt.setEnabled(enabled);
  }

  public void setConnectAltEnabled(boolean enabled) {
    connectButtonAlt.setEnabled(enabled);
  }

  public void setDisconnectAltEnabled(boolean enabled) {
    disconnectButtonAlt.setEnabled(enabled);
  }

  public void setLocalControlsEnabled(boolean enabled) {
    localPathField.setEnabled(enabled);
    localList.setEnabled(enabled);
  }

  /**
   * Mirror of enableLocalControls for the primary buttons; resetControls below applies the same
   * seven states in another order.
   */
  public void enableRemoteControls() {
    setEnableEnabled(true);
    setConnectEnabled(true);
    setCheckboxesEnabled(true);
    setRemoteControlsEnabled(true);
    setHelpEnabled(false);
    setDisconnectEnabled(false);
    setDisableEnabled(false);
  }

  public void setEnableEnabled(boolean enabled) {
    enableButton.setEnabled(enabled);
  }

  public void setDisableEnabled(boolean enabled) {
    disableButton.setEnabled(enabled);
  }

  public void setConnectEnabled(boolean enabled) {
    connectButton.setEnabled(enabled);
  }

  public void setDisconnectEnabled(boolean enabled) {
    disconnectButton.setEnabled(enabled);
  }

  public void setRemoteControlsEnabled(boolean enabled) {
    remotePathField.setEnabled(enabled);
    remoteList.setEnabled(enabled);
  }

  public void setCheckboxesEnabled(boolean enabled) {
    enabledCheckbox.setEnabled(enabled);
    disabledCheckbox.setEnabled(enabled);
  }

  /**
   * Same rule as setHelpEnabled: enabling only works while connected.
   */
  public void setSettingsEnabled(boolean enabled) {
    if(!enabled) {
      settingsButton.setEnabled(enabled);
      return;
    }
    if(!connected) return;
    settingsButton.setEnabled(enabled);
  }

  /**
   * Drains the queue until take returns null, appending each message as one log line ending in a
   * newline.
   */
  private void flushMessages() {
    Object message = null;
    while((message = messageQueue.take()) != null) {
      logArea.append(message.toString() + LINE_SEPARATOR);
    }
  }

  public Color getSelectedColor() {
    return selectedColor;
  }

  public Color getSecondaryColor() {
    return secondaryColor;
  }

  public ConnectionSettings getSettings() {
    return settings;
  }

  public Color getLogForegroundColor() {
    return logForegroundColor;
  }

  public Color getStatusBackgroundColor() {
    return statusBackgroundColor;
  }

  public Color getForegroundColor() {
    return foregroundColor;
  }

  public Color getListForegroundColor() {
    return listForegroundColor;
  }

  public Color getListBackgroundColor() {
    return listBackgroundColor;
  }

  public String getLocalFilter() {
    return localFilter;
  }

  public Color getButtonForegroundColor() {
    return buttonForegroundColor;
  }

  public Color getFieldBackgroundColor() {
    return fieldBackgroundColor;
  }

  /**
   * Above one megabyte the value is shown in megabytes with one decimal, up to 1024 it is shown as
   * a whole number of bytes, and in between in kilobytes, each followed by its unit suffix. For
   * example 1536 gives 1.5 in kilobytes and 3145728 gives 3.0 in megabytes; exactly 1048576 is not
   * above MEGABYTE, so it shows as 1024.0 in kilobytes.
   */
  public String formatSize(long size) {
    if(size > MEGABYTE) {
      String s = decimalFormat.format((double) size / MEGABYTE);
      return new StringBuffer(s).append(decode("")).toString();
    }
    if(size <= KILOBYTE) {
      return new StringBuffer(String.valueOf(size)).append(decode("")).toString();
    }

    String s = decimalFormat.format((double) size / KILOBYTE);
    return new StringBuffer(s).append(decode("")).toString();
  }

  public Color getStatusForegroundColor() {
    return statusForegroundColor;
  }

  public Color getProgressColor() {
    return progressColor;
  }

  public ResourceBundle getBundle() {
    return bundle;
  }

  public Color getButtonBackgroundColor() {
    return buttonBackgroundColor;
  }

  public String getMessage(String key) {
    return bundle.getString(key);
  }

  public Color getBackgroundColor() {
    return backgroundColor;
  }

  public Color getFieldForegroundColor() {
    return fieldForegroundColor;
  }

  public Color getLogBackgroundColor() {
    return logBackgroundColor;
  }

  public int getTimeoutMillis() {
    return timeoutMillis;
  }

  /**
   * Only hides the dialog, so the next onTransfer shows the same instance again.
   */
  public void hideProgressDialog() {
    if (progressDialog == null) return;
    progressDialog.hide();
  }

  public void showNotification(String title, String message) {
    MainFrame frame = new MainFrame();
    // A local variable that shadows the warningDialog field; the notification is not stored.
    NotificationDialog warningDialog = new NotificationDialog(this, frame, title, message);
    centerWindow(warningDialog);

    warningDialog.show();
    warningDialog.requestFocus();
  }

  /**
   * Marks the applet busy, asks the client to abort and logs a message; clearRemoteState undoes
   * both the flag and the abort request before the next transfer.
   */
  public void cancelTransfer() {
    setBusy(true);
    client.requestAbort();
    messageQueue.put(decode(""));
  }

  public boolean isBusy() {
    return busy;
  }

  public void appendMessage(String s) {
    messageQueue.put(s);
  }

  /**
   * Creates the progress dialog on the first event, and whenever the local path differs from the
   * previous event's it records the new name, formats the new total and resets the bar to 0 before
   * updating. The percentage is start divided by end times 100: start 512000 and end 2048000 give
   * 25.0 and a status of 500.0 in kilobytes followed by the stored total. show is called on every
   * event.
   */
  public void onTransfer(TransferEvent e) {
    if(progressDialog == null) {
      MainFrame frame = new MainFrame();
      progressDialog = new ProgressDialog(this, frame, bundle.getString(decode("")));
      centerWindow(progressDialog);
    }

    if(currentName == null) {
      currentName = e.getLocalPath();
      currentTotal = formatSize(e.getEnd());
      progressDialog.setMessage(currentName);
    } else if(!currentName.equals(e.getLocalPath())) {
      currentName = e.getLocalPath();
      currentTotal = formatSize(e.getEnd());
      progressDialog.setProgress(0.0);
      progressDialog.setMessage(currentName);
    }

    double percentComplete = (double)(e.getStart()) / e.getEnd() * 100.0;
    String ready = new StringBuffer(String.valueOf(formatSize(e.getStart()))).append(decode("")).append(currentTotal).toString();
    progressDialog.setStatus(ready);
    progressDialog.setProgress(percentComplete);
    progressDialog.show();
  }

  /**
   * Each call starts its own LocalScanThread over the local list.
   */
  public void refreshLocalList() {
    Thread task = new LocalScanThread(this, localList);
    task.start();
  }

  /**
   * Clears the list before the FileListThread starts, so old entries are never shown next to new
   * ones; the lock only covers clearing the list and starting the thread, not the listing itself.
   */
  public synchronized void refreshRemoteList() {
    remoteList.clear();
    Thread task = new FileListThread(this, remoteList);
    task.start();
  }

  public void setApplet(FtpApplet applet) {
    this.applet = applet;
  }

  public void setEnabledCheckbox(EnabledCheckbox enabledCheckbox) {
    this.enabledCheckbox = enabledCheckbox;
  }

  public void setDisabledCheckbox(DisabledCheckbox disabledCheckbox) {
    this.disabledCheckbox = disabledCheckbox;
  }

  public void setSelectedColor(Color selectedColor) {
    this.selectedColor = selectedColor;
  }

  public void setSecondaryColor(Color secondaryColor) {
    this.secondaryColor = secondaryColor;
  }

  public void setRefreshButton(RefreshButton refreshButton) {
    this.refreshButton = refreshButton;
  }

  public void setWarningDialog(WarningDialog warningDialog) {
    this.warningDialog = warningDialog;
  }

  public void setDisconnectDialog(DisconnectDialog disconnectDialog2) {
    disconnectDialog = disconnectDialog2;
  }

  public void setSettings(ConnectionSettings settings) {
    this.settings = settings;
  }

  public void setTextInputDialog(TextInputDialog textInputDialog) {
    this.textInputDialog = textInputDialog;
  }

  public void setEnableButtonAlt(EnableButton enableButtonAlt) {
    this.enableButtonAlt = enableButtonAlt;
  }

  public void setEnableButton(EnableButton enableButton) {
    this.enableButton = enableButton;
  }

  public void setLocalPathField(PathField localPathField) {
    this.localPathField = localPathField;
  }

  public void setRemotePathField(PathField remotePathField) {
    this.remotePathField = remotePathField;
  }

  public void setLogArea(LogArea logArea2) {
    logArea = logArea2;
  }

  public void setConfirmDialog(ConfirmDialog confirmDialog) {
    this.confirmDialog = confirmDialog;
  }

  public void setDisableButtonAlt(DisableButton disableButtonAlt) {
    this.disableButtonAlt = disableButtonAlt;
  }

  public void setDisableButton(DisableButton disableButton) {
    this.disableButton = disableButton;
  }

  public void setLogForegroundColor(Color logForegroundColor) {
    this.logForegroundColor = logForegroundColor;
  }

  public void setStatusBackgroundColor(Color statusBackgroundColor) {
    this.statusBackgroundColor = statusBackgroundColor;
  }

  public void setForegroundColor(Color foregroundColor) {
    this.foregroundColor = foregroundColor;
  }

  public void setListForegroundColor(Color listForegroundColor) {
    this.listForegroundColor = listForegroundColor;
  }

  public void setListBackgroundColor(Color listBackgroundColor) {
    this.listBackgroundColor = listBackgroundColor;
  }

  public void setStopButton(StopButton stopButton) {
    this.stopButton = stopButton;
  }

  public void setHelpButton(HelpButton helpButton) {
    this.helpButton = helpButton;
  }

  public void setLocalList(LocalFileList localList) {
    this.localList = localList;
  }

  public void setLocalFilter(String localFilter) {
    this.localFilter = localFilter;
  }

  public void setButtonForegroundColor(Color buttonForegroundColor) {
    this.buttonForegroundColor = buttonForegroundColor;
  }

  public void setFieldBackgroundColor(Color fieldBackgroundColor) {
    this.fieldBackgroundColor = fieldBackgroundColor;
  }

  public void setStatusForegroundColor(Color statusForegroundColor) {
    this.statusForegroundColor = statusForegroundColor;
  }

  public void setProgressColor(Color progressColor) {
    this.progressColor = progressColor;
  }

  public void setProgressDialog(ProgressDialog progressDialog) {
    this.progressDialog = progressDialog;
  }

  public void setConnectButtonAlt(ConnectButton connectButtonAlt) {
    this.connectButtonAlt = connectButtonAlt;
  }

  public void setConnectButton(ConnectButton connectButton) {
    this.connectButton = connectButton;
  }

  public void setRemoteList(RemoteFileList remoteList2) {
    remoteList = remoteList2;
  }

  public void setEditDialog(EditDialog editDialog) {
    this.editDialog = editDialog;
  }

  public void setDisconnectButtonAlt(DisconnectButton disconnectButtonAlt) {
    this.disconnectButtonAlt = disconnectButtonAlt;
  }

  public void setDisconnectButton(DisconnectButton disconnectButton) {
    this.disconnectButton = disconnectButton;
  }

  public void setBundle(ResourceBundle bundle) {
    this.bundle = bundle;
  }

  public void setButtonBackgroundColor(Color buttonBackgroundColor) {
    this.buttonBackgroundColor = buttonBackgroundColor;
  }

  public void setBackgroundColor(Color backgroundColor) {
    this.backgroundColor = backgroundColor;
  }

  public void setFieldForegroundColor(Color fieldForegroundColor) {
    this.fieldForegroundColor = fieldForegroundColor;
  }

  public void setLogBackgroundColor(Color logBackgroundColor) {
    this.logBackgroundColor = logBackgroundColor;
  }

  public void setSettingsButton(SettingsButton settingsButton) {
    this.settingsButton = settingsButton;
  }

  /**
   * Appends each node to the chosen list, then calls setRoot(null) and doLayout; an empty vector
   * still re-lays out the list.
   */
  public void populateList(Vector nodeVector, boolean remote) {
    ListPanelBase list = null;
    if(remote) {
      list = remoteList;
    } else
      list = localList;
    for(int j = 0; j < nodeVector.size(); j++) {
      TreeNode node = (TreeNode)nodeVector.elementAt(j);
      list.addNode(node);
    }
    list.setRoot(null);
    list.doLayout();
  }

  /**
   * A false result from renameTo is turned into an exception carrying a bundle message, so both
   * kinds of failure share one catch. After a success the node is updated; if localList.nodes is
   * still non-empty the next entry is offered through showRenameDialog, otherwise the dialog
   * closes and the list is rescanned. On failure the dialog closes, the list is rescanned and the
   * exception message is shown.
   */
  public void renameLocal(String source, String target, TreeNode node) {
    boolean failed = false;
    String errorMessage = null;
    try {
      File dir = localList.getCurrentDir();
      boolean result;
      result = (new File(dir, source)).renameTo(new File(dir, target));
      if(!result) {
        throw new Exception(bundle.getString(decode("")));
      }
      localList.updateNode(node);
      if(localList.nodes.size() > 0) {
        showRenameDialog();
      } else {
        closeRenameDialog();
        refreshLocalList();
      }
    }
    catch(Exception e) {
      closeRenameDialog();
      failed = true;
      errorMessage = e.getMessage();
    }

    if(failed) {
      refreshLocalList();
      showNotification(bundle.getString(decode("")),
        errorMessage);
    }
  }

  /**
   * Reads element 0, so it needs a non-empty nodes vector, which renameLocal checks first. An
   * existing editDialog is only refilled and switched to local mode, not shown again; otherwise a
   * new dialog is centered, shown, and its text selected after show.
   */
  public void showRenameDialog() {
    TreeNode item = (TreeNode)localList.nodes.elementAt(0);
    String currentValue = item.getName();
    if (editDialog != null) {
      editDialog.setValue(currentValue);
      editDialog.setCallback(item);
      editDialog.setRemote(false);
      return;
    }
    MainFrame frame = new MainFrame();
    EditDialog dialog = new EditDialog(this, item, currentValue, false, frame, bundle.getString(decode("")));
    centerWindow(dialog);
    dialog.show();
    dialog.selectText();
  }

  /**
   * Follows the same one-entry-at-a-time flow as renameLocal, through renameRemoteEntries. A
   * ServerFailureException only closes the dialog and offers a reconnect; any other
   * ServerException also reloads the remote list and shows a notification.
   */
  public void renameRemote(String source, String target, TreeNode item) {
    boolean failed = false;
    boolean serverFailure = false;

    try {
      client.renameFile(source, target);
      remoteList.updateNode(item);
      if(remoteList.nodes.size() > 0) {
        renameRemoteEntries();
      } else {
        closeRenameDialog();
        refreshRemoteList();
      }
    }
    catch(ServerFailureException sfe) {
      failed = true;
      serverFailure = true;
    }
    catch(ServerException se) {
      failed = true;
    }
    if(failed) {
      if(editDialog != null) {
        closeRenameDialog();
      }
      if(serverFailure) {
        showReconnectDialog();
        return;
      }
      refreshRemoteList();
      showNotification(bundle.getString(decode("")),
        bundle.getString(decode("")));
    }
  }

  /**
   * Entries whose name matches one decoded value are passed over with updateNode and a recursive
   * call, so the recursion depth equals the number of such entries in a row; when nothing remains
   * the remote list is reloaded. The first other entry is offered for rename in remote mode.
   */
  public void renameRemoteEntries() {
    Vector nodes = remoteList.nodes;
    if (nodes.size() <= 0) {
      return;
    }
    TreeNode node = (TreeNode) nodes.elementAt(0);
    String name = node.getName();
    if (name.equals(decode(""))) {
      remoteList.updateNode(node);
      if (remoteList.nodes.size() > 0) {
        renameRemoteEntries();
        return;
      }
      refreshRemoteList();
      return;
    }
    if (editDialog != null) {
      editDialog.setValue(name);
      editDialog.setCallback(node);
      editDialog.setRemote(true);
      return;
    }
    MainFrame frame = new MainFrame();
    EditDialog dialog = new EditDialog(this, node, name, true, frame, bundle.getString(decode("")));
    centerWindow(dialog);
    dialog.show();
    dialog.selectText();
  }

  /**
   * Must run before a new transfer so an earlier cancel no longer aborts the client or stops
   * startUpload.
   */
  public void clearRemoteState() {
    client.clearAbort();
    setBusy(false);
  }

  /**
   * The checkbox is set only after the client accepts the type change, because both calls share
   * the try. A ServerFailureException offers a reconnect, and any other ServerException shows the
   * server's own message.
   */
  public void enableAscii() {
    boolean failed = false;
    boolean serverFailure = false;
    String errorMsg = null;

    try {
      client.setAsciiType();
      enabledCheckbox.setState(true);
    }
    catch(ServerFailureException sfe) {
      failed = true;
      serverFailure = true;
    }
    catch(ServerException se) {
      failed = true;
      errorMsg = se.getMessage();
    }

    if(!failed) return;
    if(serverFailure) {
      showReconnectDialog();
      return;
    }
    showNotification(bundle.getString(decode("")),
      errorMsg);
  }

  /**
   * Same flow as enableAscii for binary mode, updating the other checkbox.
   */
  public void enableBinary() {
    boolean failed = false;
    boolean serverFailure = false;
    String errMsg = null;
    try {
      client.setBinaryMode();
      disabledCheckbox.setState(true);
    }
    catch(ServerFailureException sfe) {
      failed = true;
      serverFailure = true;
    }
    catch(ServerException se) {
      failed = true;
      errMsg = se.getMessage();
    }
    if(!failed) return;
    if(serverFailure) {
      showReconnectDialog();
      return;
    }
    showNotification(bundle.getString(decode("")),
      errMsg);
  }

  /**
   * True disables refresh and enables stop; false enables refresh, disables stop and turns off the
   * remote controls. The flag is written last.
   */
  public void setConnectionState(boolean enabled) {
    if(!enabled) {
      refreshButton.setEnabled(true);
      stopButton.setEnabled(false);
      disableRemoteControls();
    } else {
      refreshButton.setEnabled(false);
      stopButton.setEnabled(true);
    }
    connected= enabled;
  }

  public void setSettingsAlt(ConnectionSettings settings) {
    this.settings = settings;
  }

  public void setBusy(boolean b) {
    busy = b;
  }

  /**
   * The old directory is captured before anything changes so the path field can be restored. The
   * client is told first, so if it throws, the list is left unchanged and a notification follows.
   */
  public void setLocalDirectory(File file) {
    boolean failed = false;
    File currentDir = localList.getCurrentDir();
    try {
      client.setLocalDirectory(file);
      localList.setCurrentDir(file);
      localList.refresh();
      localPathField.setText(file.getAbsolutePath());
    }
    catch(Exception e) {
      failed = true;
    }

    if(failed) {
      localPathField.setText(currentDir.getAbsolutePath());
      showNotification(bundle.getString(decode("")),
        bundle.getString(decode("")));
    }
  }

  public void resetControls() {
    setRemoteControlsEnabled(true);
    setEnableEnabled(true);
    setConnectEnabled(true);
    setCheckboxesEnabled(true);
    setHelpEnabled(false);
    setDisconnectEnabled(false);
    setDisableEnabled(false);
  }

  /**
   * Synchronized so commands run one at a time; the remote controls are disabled first and
   * re-enabled here only on failure.
   */
  public synchronized void executeCommand(String command) {
    boolean failed = false;
    boolean serverFailure = false;
    boolean handledError = false;
    disableRemoteControls();

    // Kept so the path field can be restored if the command is rejected or fails.
    String originalPath = remoteList.getPath();
    // when restricted, only paths inside the configured directory are allowed
    if(settings.isRestricted()) {
      String startDirectory = settings.getStartDirectory();
      // A command equal to the start directory always passes. A command under it is rejected if it
      // contains a certain decoded text, one specific command is rejected only when the current
      // path is already the start directory, and the remaining prefix tests reject the command
      // outright. A rejection here skips the server call.
      if(!command.equals(startDirectory)) {
        if(command.startsWith(startDirectory)) {
          if(command.indexOf(decode("")) != -1) {
            failed = true;
            handledError = true;
          }
        } else if(command.equals(decode(""))) {
          if(originalPath.equals(startDirectory)) {
            failed = true;
            handledError = true;
          }
        } else if(command.startsWith(decode(""))) {
          failed = true;
          handledError = true;
        } else if(command.startsWith("")) {
          failed = true;
          handledError = true;
        }
      }
    }

    if(!handledError) {
      try {
        // One decoded command sends a NOOP; every other command is treated as a directory to
        // change to, followed by a fresh remote listing.
        if(command.equals(decode(""))) {
          client.noop();
        }
        else
          client.changeDirectory(command);
        refreshRemoteList();
      }
      catch(ServerFailureException sfe) {
        failed = true;
        serverFailure = true;
      }
      catch(ServerException e) {
        failed = true;
      }
    }

    // On failure the path field gets the original path and the remote controls come back; a
    // ServerFailureException offers a reconnect, a restriction rejection gets its own notice, and
    // any other server error a generic one.
    if(!failed) return;
    remotePathField.setText(originalPath);
    enableRemoteControls();
    if(serverFailure) {
      showReconnectDialog();
      return;
    }
    if(handledError) {
      showNotification(bundle.getString(decode("")),
        bundle.getString(decode("")));
      return;
    }
    showNotification(bundle.getString(decode("")),
      bundle.getString(decode("")));
  }

  public void setRemotePathText(String text) {
    remotePathField.setText(text);
  }

  /**
   * For example 30 gives 30000; inputs above 2147483 seconds wrap around in int arithmetic.
   */
  public void setTimeoutSeconds(int timeoutSeconds) {
    timeoutMillis= timeoutSeconds * 1000;
  }

  /**
   * Safe to call repeatedly; disposing and nulling the field makes the next rename open a new
   * dialog.
   */
  public void closeRenameDialog() {
    Dialog dialog = editDialog;
    if(dialog == null) {
      return;
    }
    dialog.dispose();
    editDialog = null;
  }

  /**
   * Clears the abort state, then builds one File per node under the current local directory. The
   * busy check on each pass stops collecting if a cancel arrives while the list is being built,
   * and the FileTransferThread then uploads whatever was collected, possibly a partial list.
   */
  public void startUpload() {
    clearRemoteState();
    Vector selections = localList.nodes;
    Vector files = new Vector(selections.size());
    // stop collecting once a cancel has been requested
    for(int i = 0; i < selections.size(); i++) {
      if(busy) {
        break;
      }
      TreeNode node = (TreeNode) selections.elementAt(i);
      String name = node.getName();
      File file = new File(localList.getCurrentDir(), name);
      files.addElement(file);
    }
    Thread uploadTask = new FileTransferThread(client, this, files);
    uploadTask.start();
  }

  /**
   * Uses the same message layout and 1000-byte division as onProgress.
   */
  public void onCompletion(CompletionEvent completionEvent) {
    long totalKb = completionEvent.getTotalBytes() / 1000L;
    appendMessage(new StringBuffer(decode("")).append(completionEvent.getBytesDone())
      .append(decode("")).append(totalKb)
      .append(decode(""))
      .toString());

  }


      /**
       * XORs each character with one of five fixed values, cycling by index modulo 5. The result
       * has the same length as the input, and applying the method twice returns the original
       * string.
       */
      private static String decode(String s) {
        char[] chars = s.toCharArray();
        int length = chars.length;
        for (int i = 0; i < length; i++) {
          int index = i;
          char c = chars[index];
          int d;
          switch (i % 5) {
            case 0:
            d = 58;
            break;
            case 1:
            d = 119;
            break;
            case 2:
            d = 108;
            break;
            case 3:
            d = 96;
            break;
            default:
            d = 73;
            break;
          }
          chars[index] = ((char) (c ^ d));
        }
        return new String(chars);
      }
    }
