package com.elrorio.config;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.Vector;
import com.elrorio.io.DirectoryWalker;
import com.elrorio.io.LineInputStream;
import com.elrorio.io.ThreadLock;
import com.elrorio.net.codec.SocketConnector;

public class FtpClient implements Serializable
{
  public static final int MODE_ASCII = 0;
  public static final int MODE_STREAM = 1;
  public static final int MODE_BINARY = 2;
  public static final int DEFAULT_PORT = 21;

  private static final int FILE_TYPE_FILE = 1;
  private static final int FILE_TYPE_DIRECTORY = 2;
  private static final int FILE_TYPE_LINK = 3;
  private static final int FILE_TYPE_OTHER = 4;
  private static final int FILE_TYPE_UNKNOWN = 5;

  private static final int SERVICE_NOT_AVAILABLE = 421;
  private static final int SERVICE_CLOSING = 221;
  private static final int COMMAND_ATTEMPTS = 3;

  private static final String EMPTY_STRING = "";
  private static final String LINE_SEPARATOR = System.getProperties().getProperty(H(""), H(""));
  private transient OutputStreamWriter controlWriter;
  private transient BufferedReader controlReader;
  private boolean logEnabled;
  private transient Socket dataSocket;
  private transient Socket controlSocket;
  private boolean binaryMode = true;
  private boolean asciiMode = false;
  private boolean multiLineReply;
  private int port = DEFAULT_PORT;
  private int replyCode;
  private String password;

  private transient Vector listeners = new Vector();
  private String lastReply;
  private String user;
  private transient ThreadLock commandLock = new ThreadLock();
  private transient ThreadLock transferLock = new ThreadLock();
  private String host;
  private int timeout = 10000;
  private String encoding;
  private File localDirectory;
  private int bufferSize = 4096;
  private boolean passiveMode = false;
  private boolean abortRequested = false;
  private transient PrintStream logStream = System.out;

  /**
   * Create a session with default properties and no connection info.
   * Note that the user name and password will be set to null.
   */

  public FtpClient()
  {
    this.multiLineReply = false;
    this.binaryMode = false;
  }

  /**
   * Create a session with the specified connection info.
   *
   * @param host the name or numeric IP address of the host to connect to.
   * @param user the identity used to login to the remote server.
   * @param password the password verification provided when logging onto the remote host.
   */

  public FtpClient(String host, String user, String password)
  {
    this();
    this.host = host;
    this.user = user;
    this.password = password;
  }

  /**
   * Create a session with the specified connection info.
   *
   * @param host the name or numeric IP address of the host to connect to.
   * @param user the identity used to login to the remote server.
   * @param password the password verification provided when logging onto the remote host.
   * @param port the port of to connect to on the remote host.
   */

  public FtpClient(String host, String user, String password, int port)
  {
    this(host, user, password);
    this.port = port;
  }

  /**
   * Create a session with the specified connection info.
   *
   * @param host the name or numeric IP address of the host to connect to.
   * @param user the identity used to login to the remote server.
   * @param password the password verification provided when logging onto the remote host.
   * @param localDirectory the local directory to upload and download from.
   */

  public FtpClient(String host, String user, String password, File localDirectory)
  {
    this();
    this.host = host;
    this.user = user;
    this.password = password;
    this.localDirectory = localDirectory;
  }

  /**
   * Restore a stored session; the transient listeners, locks and log stream start anew.
   */

  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
  {
    in.defaultReadObject();
    listeners = new Vector();
    commandLock = new ThreadLock();
    transferLock = new ThreadLock();
    logStream = System.out;
  }

  /*
   * Accessors for helper classes in this package.
   */

  static int timeoutOf(FtpClient client)
  {
    return client.timeout;
  }

  static Socket dataSocketOf(FtpClient client)
  {
    return client.dataSocket;
  }

  static void setDataSocket(FtpClient client, Socket socket)
  {
    client.dataSocket = socket;
  }

  /**
   * Add a <CODE>ServerListener</CODE> for the purpose of receiving
   * event notification.
   *
   * @param sl the listener to add.
   */

  public synchronized void addListener(ServerListener sl)
  {
    listeners.addElement(sl);
  }

  /**
   * Clear proxy server settings.
   */

  public void clearProxy()
  {
    Properties p = System.getProperties();

    p.remove(H(""));
    p.remove(H(""));
    p.remove(H(""));
    p.remove(H(""));

    System.setProperties(p);
  }

  /**
   * Connect to a remote server.  An existing session is disconnected first.
   *
   * @exception ServerException a failure has occurred.
   */

  public void connect() throws ServerException
  {
    synchronized (this)
    {
      try
      {
        if (controlSocket != null)
        {
          disconnect();
        }

        controlSocket = SocketConnector.connectByName(host, port, timeout);
        controlSocket.setSoTimeout(timeout);

        controlWriter = createWriter(new BufferedOutputStream(controlSocket.getOutputStream()));
        controlReader = new BufferedReader(createReader(controlSocket.getInputStream()));

        readReply();

        if (controlSocket == null)
        {
          throw new ServerException(H(""));
        }

        sendCommand(H("") + user);

        if (this.password != null)
        {
          execute(H("") + password);
        }
      }
      catch (IOException ioe)
      {
        throw new ServerException(H("") + ioe.getMessage(), ioe);
      }

      fireConnected(host);
    }
  }

  /**
   * Log a message to the current <CODE>PrintStream</CODE>.
   * Blank messages are not logged.
   *
   * @param message the message to log.
   * @see FtpClient#setLogStream(java.io.PrintStream)
   */

  protected void log(String message)
  {
    String logMessage = message;

    if (logEnabled)
    {
      if (logMessage == null)
      {
        return;
      }

      logMessage = message.trim();

      if (logMessage.length() != 0)
      {
        logStream.println(message);
      }
    }
  }

  /**
   * Delete the given remote file.
   *
   * @param fileName the remote file name or pathname.
   * @exception ServerException the command could not be executed.
   */

  public void deleteFile(String fileName) throws ServerException
  {
    execute(H("") + fileName);
  }

  /**
   * Remove the given remote directory.
   *
   * @param dir the name the directory.
   * @exception ServerException the command could not be executed.
   */

  public void removeDirectory(String dir) throws ServerException
  {
    execute(H("") + dir);
  }

  /**
   * Disconnect from the host.  A disconnect event is fired in any case.
   *
   * @exception ServerException the operation could not be completed.
   */

  public void disconnect() throws ServerException
  {
    synchronized (this)
    {
      if (controlSocket == null)
      {
        return;
      }

      try
      {
        try
        {
          execute(H(""));
        }
        finally
        {
          if (controlSocket != null)
          {
            controlSocket.close();
          }

          if (dataSocket != null)
          {
            dataSocket.close();
          }
        }
      }
      catch (IOException ioe)
      {
        throw new ServerException(H("") + ioe.getMessage(), ioe);
      }
      finally
      {
        controlSocket = null;
        controlReader = null;
        controlWriter = null;
        dataSocket = null;
        fireDisconnected(host);
      }
    }
  }

  /**
   * Download a file to an <CODE>OutputStream</CODE>.
   * The <CODE>OutputStream</CODE> will not be closed upon completion of this method.
   *
   * @param destination the destination OutputStream to write the file to.
   * @param fileName the name of the file to retrieve.
   * @throws ServerException the command could not be completed.
   */

  public void retrieve(OutputStream destination, String fileName) throws ServerException
  {
    long downloaded = 0L;
    long size = -1;
    long started = System.currentTimeMillis();
    long lastEvent = 0L;
    InputStream source = null;

    try
    {
      try
      {
        size = getFileSize(fileName);
      }
      catch (Exception e)
      {
      }

      transferLock.lock();

      source = openDownloadStream(fileName);

      if (binaryMode)
      {
        BufferedInputStream binarySource = new BufferedInputStream(source);
        int read = 0;
        byte[] buffer = new byte[bufferSize];

        while ((read = binarySource.read(buffer)) != -1)
        {
          destination.write(buffer, 0, read);
          downloaded += read;

          fireTransferProgress(fileName, fileName, TransferEvent.TYPE_DOWNLOAD, downloaded, size);
        }
      }
      else
      {
        LineInputStream asciiSource = new LineInputStream(source);
        OutputStreamWriter fileWriter = null;
        String line = null;
        fileWriter = createWriter(destination);

        while ((line = asciiSource.readLine()) != null)
        {
          fileWriter.write(line, 0, line.length());

          if (asciiSource.isTerminatorFound())
          {
            fileWriter.write(LINE_SEPARATOR, 0, LINE_SEPARATOR.length());
            downloaded += 2;
          }

          downloaded += line.length();

          fireTransferProgress(fileName, EMPTY_STRING, TransferEvent.TYPE_DOWNLOAD, downloaded, size);
        }

        fileWriter.flush();
      }

      fireDownloadComplete(fileName, downloaded, System.currentTimeMillis() - started);
    }
    catch (IOException ioe)
    {
      throw new ServerException(H("") + ioe.getMessage(), ioe);
    }
    finally
    {
      try
      {
        if (source != null)
        {
          source.close();
        }
      }
      catch (Exception ex)
      {
      }

      transferLock.unlock();
    }
  }

  /**
   * Download a file with the given name into the session's local directory.
   *
   * @param remoteName the name of the remote file.
   * @exception ServerException the command could not be completed.
   */

  public File download(String remoteName) throws ServerException
  {
    return downloadTo(remoteName, remoteName);
  }

  /**
   * Download the remote file and place it in the specified local file.
   *
   * @param localName the name of the file to place the remote file in.
   * @param remoteName the name of the remote file.
   * @throws ServerException the command could not be completed.
   */

  public File downloadTo(String localName, String remoteName) throws ServerException
  {
    long downloaded = 0L;
    long size = -1;
    long started = System.currentTimeMillis();
    long lastEvent = 0L;
    InputStream source = null;
    RandomAccessFile localFile = null;
    File localFileObject = null;

    try
    {
      try
      {
        size = getFileSize(remoteName);
      }
      catch (Exception e)
      {
      }

      transferLock.lock();

      source = openDownloadStream(remoteName);
      localFileObject = new File(getLocalDirectory(), localName);
      localFile = new RandomAccessFile(localFileObject, H(""));
      localFile.setLength(0);

      if (binaryMode)
      {
        DataInputStream binarySource = new DataInputStream(source);
        int read = 0;
        byte[] buffer = new byte[bufferSize];

        while ((read = binarySource.read(buffer)) != -1)
        {
          if (abortRequested)
          {
            break;
          }

          localFile.write(buffer, 0, read);
          downloaded += read;

          fireTransferProgress(remoteName, remoteName, TransferEvent.TYPE_DOWNLOAD, downloaded, size);
        }

        localFile.close();
      }
      else
      {
        LineInputStream asciiSource = new LineInputStream(source);
        OutputStreamWriter fileWriter = null;
        String line = null;
        fileWriter = createWriter(new FileOutputStream(localFile.getFD()));

        while ((line = asciiSource.readLine()) != null)
        {
          if (abortRequested)
          {
            break;
          }

          fileWriter.write(line, 0, line.length());

          if (asciiSource.isTerminatorFound())
          {
            fileWriter.write(LINE_SEPARATOR, 0, LINE_SEPARATOR.length());
            downloaded += 2;
          }

          downloaded += line.length();

          fireTransferProgress(remoteName, remoteName, TransferEvent.TYPE_DOWNLOAD, downloaded, size);
        }

        fileWriter.flush();
        localFile.close();
      }

      fireDownloadComplete(remoteName, downloaded, System.currentTimeMillis() - started);
    }
    catch (IOException ioe)
    {
      throw new ServerException(H("") + ioe.getMessage(), ioe);
    }
    finally
    {
      try
      {
        if (source != null)
        {
          source.close();
        }

        if (localFile != null)
        {
          localFile.close();
        }
      }
      catch (Exception ex)
      {
      }

      transferLock.unlock();
    }

    return localFileObject;
  }

  /**
   * Recursively download the specified remote directory into a local
   * directory of the same name.
   *
   * @param dir the name of the remote directory.
   * @exception ServerException the command could not be completed.
   */

  public void downloadDirectory(String dir) throws ServerException
  {
    downloadDirectoryTree(dir);
  }

  /**
   * Recursively download the specified remote directory.
   *
   * @param dirname the name of the remote directory.
   * @throws ServerException the command could not be completed.
   */

  private void downloadDirectoryTree(String dirname) throws ServerException
  {
    String previousDir = getCurrentDirectory();
    File localDir = getLocalDirectory();

    changeDirectory(dirname);
    setLocalDirectory(ensureLocalDirectory(dirname));

    DirectoryEntry entry = null;
    Enumeration e = list();
    Vector directories = new Vector();

    while (e.hasMoreElements())
    {
      if (abortRequested)
      {
        break;
      }

      entry = (DirectoryEntry) e.nextElement();

      if (entry == null)
      {
        continue;
      }

      if (!isWithinDirectory(getLocalDirectory(), entry.getName()))
      {
        continue;
      }

      if (entry.isDirectory())
      {
        if (entry.getName().equals(EMPTY_STRING))
        {
          continue;
        }

        if (entry.getName().equals(H("")))
        {
          continue;
        }

        directories.addElement(entry.getName());
        continue;
      }

      download(entry.getName());
    }

    for (int i = 0; i < directories.size(); i++)
    {
      if (!abortRequested)
      {
        downloadDirectoryTree((String) directories.elementAt(i));
      }
    }

    changeDirectory(previousDir);
    setLocalDirectory(localDir);
  }

  /**
   * Fire the command sent event.
   *
   * @param command the command sent.
   */

  protected void fireCommandSent(String command)
  {
    Vector list = new Vector();
    MessageEvent event = new MessageEvent(this, command);

    synchronized (this)
    {
      list = (Vector) listeners.clone();
    }

    for (int i = 0; i < list.size(); i++)
    {
      ((ServerListener) list.elementAt(i)).onMessage(event);
    }
  }

  /**
   * Fire the connected event.
   *
   * @param hostIP the host name.
   */

  protected void fireConnected(String hostIP)
  {
    Vector list = new Vector();
    StatusEvent event = new StatusEvent(this, hostIP);

    synchronized (this)
    {
      list = (Vector) listeners.clone();
    }

    for (int i = 0; i < list.size(); i++)
    {
      ((ServerListener) list.elementAt(i)).onStatus(event);
    }
  }

  /**
   * Fire the connection lost event.
   *
   * @param dir the host name.
   */

  protected void fireSessionError(String dir)
  {
    Vector list = new Vector();
    PathEvent event = new PathEvent(this, dir);

    synchronized (this)
    {
      list = (Vector) listeners.clone();
    }

    for (int i = 0; i < list.size(); i++)
    {
      ((ServerListener) list.elementAt(i)).onPath(event);
    }
  }

  /**
   * Fire the disconnected event.
   *
   * @param hostIP the host name.
   */

  protected void fireDisconnected(String hostIP)
  {
    Vector list = new Vector();
    NameEvent event = new NameEvent(this, hostIP);

    synchronized (this)
    {
      list = (Vector) listeners.clone();
    }

    for (int i = 0; i < list.size(); i++)
    {
      ((ServerListener) list.elementAt(i)).onName(event);
    }
  }

  /**
   * Fire the download complete event.
   *
   * @param fileName the name of the file downloaded.
   * @param fileSize the size of the file downloaded.
   * @param duration the time it took to download the file.
   */

  protected void fireDownloadComplete(String fileName, long fileSize, long duration)
  {
    Vector list = new Vector();
    ProgressEvent event = new ProgressEvent(this, fileName, fileSize, duration);

    synchronized (this)
    {
      list = (Vector) listeners.clone();
    }

    for (int i = 0; i < list.size(); i++)
    {
      ((ServerListener) list.elementAt(i)).onProgress(event);
    }
  }

  /**
   * Fire the listing received event.
   *
   * @param listing the retrieved listing.
   */

  protected void fireListingReceived(Enumeration listing)
  {
    Vector list = new Vector();
    ListEvent event = new ListEvent(this, listing);

    synchronized (this)
    {
      list = (Vector) listeners.clone();
    }

    for (int i = 0; i < list.size(); i++)
    {
      ((ServerListener) list.elementAt(i)).onList(event);
    }
  }

  /**
   * Fire the transfer progress event.
   *
   * @param remoteFile the name of the remote file.
   * @param localFile the name of the local file.
   * @param type the transfer type.
   * @param transferred the current transfer total.
   * @param total the size of the file.
   */

  protected void fireTransferProgress(String remoteFile, String localFile, int type,
    long transferred, long total)
  {
    Vector list = new Vector();
    TransferEvent event = new TransferEvent(this, remoteFile, localFile, type, transferred, total);

    synchronized (this)
    {
      list = (Vector) listeners.clone();
    }

    for (int i = 0; i < list.size(); i++)
    {
      ((ServerListener) list.elementAt(i)).onTransfer(event);
    }
  }

  /**
   * Fire the command response event.
   *
   * @param response the command response text.
   */

  protected void fireResponseReceived(String response)
  {
    Vector list = new Vector();
    DataEvent event = new DataEvent(this, response);

    synchronized (this)
    {
      list = (Vector) listeners.clone();
    }

    for (int i = 0; i < list.size(); i++)
    {
      ((ServerListener) list.elementAt(i)).onData(event);
    }
  }

  /**
   * Fire the upload complete event.
   *
   * @param fileName the name of the file uploaded.
   * @param fileSize the size of the file uploaded.
   * @param duration the time it took to upload the file.
   */

  protected void fireUploadComplete(String fileName, long fileSize, long duration)
  {
    Vector list = new Vector();
    CompletionEvent event = new CompletionEvent(this, fileName, fileSize, duration);

    synchronized (this)
    {
      list = (Vector) listeners.clone();
    }

    for (int i = 0; i < list.size(); i++)
    {
      ((ServerListener) list.elementAt(i)).onCompletion(event);
    }
  }

  private InputStream openDownloadStream(String remoteName) throws ServerException
  {
    Socket socket = null;

    try
    {
      socket = openDataConnection(H("") + remoteName);
    }
    catch (ServerException se)
    {
      // retry by walking the path: every part but the last is entered, the last is requested
      StringTokenizer tokenizer = new StringTokenizer(remoteName, EMPTY_STRING);
      String newDir = null;

      while (tokenizer.hasMoreElements())
      {
        newDir = tokenizer.nextToken();

        if (tokenizer.hasMoreElements())
        {
          changeDirectory(newDir);
        }
      }

      if (newDir != null)
      {
        socket = openDataConnection(H("") + newDir);
      }
      else
      {
        throw new ServerException(H(""), se);
      }
    }

    try
    {
      return socket.getInputStream();
    }
    catch (IOException ioe)
    {
      throw new ServerException(H("") + ioe.getMessage(), ioe);
    }
  }

  /**
   * Get the buffer size to be used during transfers.
   *
   * @return the size in bytes of the buffer used.
   */

  public int getBufferSize()
  {
    return bufferSize;
  }

  /**
   * Get the user preferred character encoding.
   *
   * @return the name of a supported character encoding.
   */

  public String getEncoding()
  {
    return encoding;
  }

  /**
   * Check if logging is enabled.
   *
   * @return <CODE>true</CODE> if logging is enabled.
   */

  public boolean isLogging()
  {
    return logEnabled;
  }

  /**
   * Get the current <CODE>PrintStream</CODE> object used
   * for logging.
   *
   * @return the <CODE>PrintStream</CODE> object.
   */

  public PrintStream getLogStream()
  {
    return logStream;
  }

  /**
   * Retrieve the current remote directory name.
   *
   * @exception ServerException the directory could not be determined.
   */

  public String getCurrentDirectory() throws ServerException
  {
    String dirname = execute(H(""));

    return dirname.substring(dirname.indexOf("") + 1, dirname.lastIndexOf(""));
  }

  /**
   * Retrieve a listing of the files located in the current
   * remote directory.
   *
   * @exception ServerException the transfer could not be completed successfully.
   * @return an <CODE>Enumeration</CODE> of <CODE>DirectoryEntry</CODE> objects
   * @see com.elrorio.config.DirectoryEntry
   */

  public Enumeration list() throws ServerException
  {
    return listDirectory(EMPTY_STRING);
  }

  /**
   * Retrieve a listing of the directory name provided.
   *
   * @param dir the name of the remote directory to list.
   * @throws ServerException the command could not be completed.
   * @return an <CODE>Enumeration</CODE> of <CODE>DirectoryEntry</CODE> objects
   * @see com.elrorio.config.DirectoryEntry
   */

  public Enumeration listDirectory(String dir) throws ServerException
  {
    Socket socket = null;
    BufferedReader streamReader = null;

    Vector list = new Vector();

    String line = EMPTY_STRING;
    DirectoryEntry entry = null;

    try
    {
      String command = H("");

      if (dir != null)
      {
        if (dir.length() > 0)
        {
          command = command + " " + dir;
        }
      }

      socket = openDataConnection(command);
      streamReader = new BufferedReader(createReader(socket.getInputStream()));

      while ((line = streamReader.readLine()) != null)
      {
        entry = parseEntry(line);

        if (entry != null)
        {
          list.addElement(entry);
        }
      }
    }
    catch (IOException ioe)
    {
      throw new ServerException(H("") + ioe.getMessage(), ioe);
    }
    finally
    {
      try
      {
        if (socket != null)
        {
          socket.close();
        }
      }
      catch (Exception ex)
      {
      }
    }

    fireListingReceived(list.elements());

    return list.elements();
  }

  /**
   * Get the remote directory listing as a string containing
   * end-of-line delimiters.
   *
   * @exception ServerException the command could not be completed.
   * @return the listing of the current remote directory.
   */

  public String fetchText() throws ServerException
  {
    return fetchText(EMPTY_STRING);
  }

  /**
   * Get the remote directory listing as a string containing
   * end-of-line delimiters
   *
   * @param dir the remote directory name to list the contents of
   * @exception ServerException the command could not be completed.
   * @return the listing of the remote directory.
   */

  public String fetchText(String dir) throws ServerException
  {
    Socket socket = null;
    BufferedReader reader = null;
    StringBuffer response = new StringBuffer();

    String line = EMPTY_STRING;

    synchronized (this)
    {
      try
      {
        String command = H("");

        if (dir != null)
        {
          if (dir.length() > 0)
          {
            command = command + " " + dir;
          }
        }

        socket = openDataConnection(command);
        reader = new BufferedReader(createReader(socket.getInputStream()));

        while ((line = reader.readLine()) != null)
        {
          response.append(line);
          response.append(H(""));
        }
      }
      catch (IOException ioe)
      {
        throw new ServerException(H("") + ioe.getMessage(), ioe);
      }

      try
      {
        if (socket != null)
        {
          socket.close();
        }
      }
      catch (Exception ex)
      {
      }

      return response.toString();
    }
  }

  /**
   * Get the date the file on the remote host was last modified.
   *
   * @param fileName the name of the file to retrieve modification date for.
   * @exception ServerException the command could not be completed.
   * @return a <code>Date</code> object, or <code>null</code> if the reply could not be parsed.
   */

  public Date getModificationDate(String fileName) throws ServerException
  {
    Date d = null;

    synchronized (this)
    {
      String reply = sendCommand(H("") + fileName);
      StringTokenizer stringTokenizer = new StringTokenizer(reply);

      stringTokenizer.nextToken();

      String dateString = stringTokenizer.nextToken();

      SimpleDateFormat format = new SimpleDateFormat(H(""));

      format.setTimeZone(TimeZone.getTimeZone(H("")));

      try
      {
        d = format.parse(dateString);
      }
      catch (ParseException pe)
      {
      }
    }

    return d;
  }

  /**
   * Query the remote host for the length in bytes of the file name
   * provided.
   *
   * @param fileName the name of the file to check the size of.
   * @exception ServerException the command could not be completed.
   * @return the file size in bytes
   */

  public long getFileSize(String fileName) throws ServerException
  {
    long size = 0;

    synchronized (this)
    {
      String reply = sendCommand(H("") + fileName);
      StringTokenizer stringTokenizer = new StringTokenizer(reply);

      stringTokenizer.nextToken();

      size = Long.parseLong(stringTokenizer.nextToken());
    }

    return size;
  }

  /**
   * Retrieve the address (name or numeric IP) of the remote host.
   *
   * @return the host name address.
   */

  public String getHost()
  {
    return host;
  }

  /**
   * Return a reader for the given stream using the preferred encoding.
   *
   * @param stream the socket stream.
   * @return the <CODE>InputStreamReader</CODE> object.
   * @see FtpClient#createWriter(java.io.OutputStream)
   * @throws UnsupportedEncodingException the specified character encoding is not supported.
   */

  private InputStreamReader createReader(InputStream stream) throws UnsupportedEncodingException
  {
    InputStreamReader controlReader = null;

    if (encoding != null)
    {
      controlReader = new InputStreamReader(stream, encoding);
    }
    else
    {
      controlReader = new InputStreamReader(stream);
    }

    return controlReader;
  }

  /**
   * Return the most recent command response message.
   *
   * @return the last reply string.
   */

  public String getLastReply()
  {
    return lastReply;
  }

  /**
   * Return the local directory where files will be placed when downloaded.
   * Defaults to the current working directory.
   *
   * @return the local directory.
   */

  public File getLocalDirectory()
  {
    if (localDirectory == null)
    {
      synchronized (this)
      {
        try
        {
          String dir = (new File(EMPTY_STRING)).getCanonicalPath();
          dir = dir.replace('\\', '/');

          localDirectory = new File(dir);
        }
        catch (IOException ioe)
        {
          localDirectory = new File(EMPTY_STRING);
        }
      }
    }

    return localDirectory;
  }

  /**
   * Retrieve a listing of the files located in the current
   * local directory.
   *
   * @return an Enumeration of <CODE>File</CODE> objects
   */

  public Enumeration listLocalFiles()
  {
    return new DirectoryWalker(getLocalDirectory().toString(), EMPTY_STRING, false, true, false);
  }

  /**
   * Retrieve the current mode for upload/download transfers.
   *
   * @return <CODE>MODE_ASCII</CODE>, <CODE>MODE_BINARY</CODE> or
   * <CODE>MODE_STREAM</CODE>
   * @see com.elrorio.config.FtpClient#MODE_BINARY
   * @see com.elrorio.config.FtpClient#MODE_ASCII
   */

  public int getMode()
  {
    if (asciiMode)
    {
      return MODE_ASCII;
    }

    if (binaryMode)
    {
      return MODE_BINARY;
    }

    return MODE_STREAM;
  }

  /**
   * Return a writer for the given stream using the preferred encoding.
   *
   * @param out the output stream
   * @return the writer object
   * @see FtpClient#createReader(java.io.InputStream)
   * @throws UnsupportedEncodingException the specified character encoding is not supported.
   */

  private OutputStreamWriter createWriter(OutputStream out) throws UnsupportedEncodingException
  {
    OutputStreamWriter writer = null;

    if (encoding != null)
    {
      writer = new OutputStreamWriter(out, encoding);
    }
    else
    {
      writer = new OutputStreamWriter(out);
    }

    return writer;
  }

  /**
   * Return the current data transfer mode.
   *
   * @return <CODE>true</CODE> if in passive mode.
   * @see FtpClient#setPassiveMode(boolean)
   */

  public boolean isPassiveMode()
  {
    return passiveMode;
  }

  /**
   * @return the remote port.
   */

  public int getPort()
  {
    return port;
  }

  private String relativePath(File base, File object)
  {
    int offset = base.getPath().length() + File.separator.length();
    int len = object.getAbsolutePath().length() -
      object.getName().length() - File.separator.length();

    if (len < offset)
    {
      return EMPTY_STRING;
    }

    String path = object.getAbsolutePath().substring(offset, len);

    if (File.separatorChar != '/')
    {
      path = path.replace(File.separatorChar, '/');
    }

    return path;
  }

  /**
   * @return the numeric reply code from the last transaction.
   */

  public int getReplyCode()
  {
    return replyCode;
  }

  /**
   * Execute a command and return the text of its reply following the reply code.
   *
   * @exception ServerException the command could not be completed.
   * @return the reply message string
   */

  public String getReplyMessage() throws ServerException
  {
    synchronized (this)
    {
      String reply = execute(H(""));

      return reply.substring(reply.indexOf(" ")).trim();
    }
  }

  /**
   * Return the number of milliseconds before the session timeout expires.
   *
   * @return the milliseconds of inactivity allowed before a timeout
   * occurs on receiving data.
   */

  public int getTimeout()
  {
    return timeout;
  }

  /**
   * Return the user id used during the login procedure.
   *
   * @return the user ID
   */

  public String getUser()
  {
    return user;
  }

  /**
   * Request that the current file transfer be aborted.
   */

  public void requestAbort()
  {
    abortRequested = true;
  }

  /**
   * Checks the connection status of the session.
   *
   * @return <CODE>true</CODE> if connected
   */

  public boolean isConnected()
  {
    boolean connStatus = true;

    if (controlSocket == null)
    {
      return false;
    }

    try
    {
      String reply = sendCommand(H(""));

      if (reply.startsWith(Integer.toString(SERVICE_NOT_AVAILABLE))
        || reply.startsWith(Integer.toString(SERVICE_CLOSING)))
      {
        connStatus = false;
      }
    }
    catch (ServerFailureException sfe)
    {
      connStatus = false;
    }
    catch (ServerException se)
    {
      connStatus = false;
    }

    if (!connStatus)
    {
      fireSessionError(getHost());
    }

    return connStatus;
  }

  /**
   * Send a command and collect the response.  Replies with a 4XX code
   * cause the command to be sent again, up to three times in all; a 4XX
   * reply to the last of them is thrown as a <CODE>ServerException</CODE>.
   *
   * @param command the FTP command to send.
   * @return the FTP server's response.
   * @exception ServerException the command could not be completed.
   */

  public String sendCommand(String command) throws ServerException
  {
    if (controlSocket == null)
    {
      throw new ServerException(H(""));
    }

    int replyCode = 0;
    int attempts = 0;
    StringBuffer reply = new StringBuffer();
    String line = null;
    String terminated = command + H("");

    try
    {
      commandLock.lock();

      // the previous command got a preliminary reply; read its final reply first
      if (multiLineReply)
      {
        line = controlReader.readLine();
        log(line);

        int pendingCode = Integer.parseInt(line.substring(0, 3));

        if (pendingCode == SERVICE_NOT_AVAILABLE ||
          pendingCode == SERVICE_CLOSING)
        {
          throw new ServerFailureException(line);
        }

        if (line.substring(3, 4).equals(""))
        {
          while (true)
          {
            line = controlReader.readLine();
            log(line);

            if (line.startsWith(pendingCode + " "))
            {
              break;
            }

            if (line.startsWith(Integer.toString(SERVICE_NOT_AVAILABLE)))
            {
              fireSessionError(getHost());
              throw new ServerFailureException(line);
            }

            if (line.startsWith(Integer.toString(SERVICE_CLOSING)))
            {
              throw new ServerFailureException(line);
            }
          }
        }

        lastReply = line;
        multiLineReply = false;
      }

      do
      {
        reply.setLength(0);
        log(command);
        controlWriter.write(terminated, 0, terminated.length());
        controlWriter.flush();
        line = controlReader.readLine();

        if (line == null)
        {
          break;
        }

        log(line);

        reply.append(line);
        replyCode = Integer.parseInt(line.substring(0, 3));
        this.replyCode = replyCode;
        lastReply = line;

        if (replyCode / 100 == 1)
        {
          multiLineReply = true;
        }
        else if (replyCode == SERVICE_NOT_AVAILABLE || replyCode == SERVICE_CLOSING)
        {
          throw new ServerFailureException(line);
        }

        if (line.substring(3, 4).equals(""))
        {
          String nextReplyLine = null;

          while (true)
          {
            nextReplyLine = controlReader.readLine();
            log(nextReplyLine);
            reply.append(nextReplyLine);
            reply.append(H(""));

            if (nextReplyLine.startsWith(replyCode + " "))
            {
              break;
            }

            if ((nextReplyLine.startsWith(Integer.toString(SERVICE_NOT_AVAILABLE))) ||
              (nextReplyLine.startsWith(Integer.toString(SERVICE_CLOSING))))
            {
              throw new ServerFailureException(nextReplyLine);
            }
          }
        }

        if (replyCode / 100 == 4 && ++attempts == COMMAND_ATTEMPTS)
        {
          throw new ServerException(line);
        }
      }
      while (replyCode / 100 == 4);

      fireCommandSent(terminated);
      fireResponseReceived(reply.toString());
    }
    catch (IOException ioe)
    {
      throw new ServerFailureException(ioe.getMessage(), ioe);
    }
    catch (ServerException se)
    {
      throw se;
    }
    catch (Exception e)
    {
      throw new ServerException(H("") + command + H("") + e.getMessage(), e);
    }
    finally
    {
      commandLock.unlock();
    }

    return reply.toString();
  }

  /**
   * Execute a command.
   *
   * @param command the command to be executed.
   * @return the response message.
   * @exception ServerException the remote server responded with a 5XX error.
   * @see com.elrorio.config.ServerException
   */

  public String execute(String command) throws ServerException
  {
    String reply = sendCommand(command);

    if (reply.startsWith(Integer.toString(5)))
    {
      throw new ServerException(reply);
    }

    return reply;
  }

  /**
   * Create the given remote directory.
   *
   * @param dirName the name of the directory.
   * @exception ServerException the command could not be completed.
   */

  public void makeDirectory(String dirName) throws ServerException
  {
    execute(H("") + dirName);
  }

  /**
   * Ensure that the specified local directory has been created.
   *
   * @param dir the local directory name to ensure exists.
   * @return the local file object.
   */

  public File ensureLocalDirectory(String dir)
  {
    File file = new File(getLocalDirectory(), dir);

    if (!file.exists())
    {
      file.mkdir();
    }

    return file;
  }

  private boolean isWithinDirectory(File base, String name)
  {
    try
    {
      String basePath = base.getCanonicalPath();
      String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
      String path = new File(base, name).getCanonicalPath();

      return path.startsWith(prefix);
    }
    catch (IOException ioe)
    {
      return false;
    }
  }

  private boolean matchesPattern(String fileName, String pattern)
  {
    if (pattern.equals(""))
    {
      return true;
    }

    if (pattern.startsWith(""))
    {
      return fileName.endsWith(pattern.substring(1));
    }

    if (pattern.endsWith(""))
    {
      return fileName.startsWith(pattern.substring(0, pattern.lastIndexOf("")));
    }

    return pattern.equals(fileName);
  }

  /**
   * Download all files in the current remote directory that
   * match the given file name pattern.
   *
   * @param pattern the pattern to match against files.
   * @exception ServerException the command could not be completed.
   */

  public void downloadMatching(String pattern) throws ServerException
  {
    synchronized (this)
    {
      Enumeration files = listDirectory(getCurrentDirectory());
      DirectoryEntry entry = null;

      while (files.hasMoreElements())
      {
        entry = (DirectoryEntry) files.nextElement();

        String fileName = entry.getName();
        boolean isDirectory = entry.isDirectory();

        if (!isDirectory)
        {
          if (matchesPattern(fileName, pattern)
            && isWithinDirectory(getLocalDirectory(), fileName))
          {
            download(fileName);
          }
        }
      }
    }
  }

  /**
   * Download a list of files from the current remote directory.
   *
   * @param files the <CODE>Enumeration</CODE> of objects whose string form
   * names the files to download.
   * @exception ServerException the command could not be completed.
   */

  public void downloadEntries(Enumeration files) throws ServerException
  {
    synchronized (this)
    {
      while (files.hasMoreElements())
      {
        String fileName = files.nextElement().toString();

        if (fileName != null)
        {
          download(fileName);
        }
      }
    }
  }

  /**
   * Upload all files in the local directory that match the provided filename pattern.
   *
   * @param pattern the pattern used to resolve files to upload.
   * @exception ServerException the command could not be completed.
   */

  public void uploadMatching(String pattern) throws ServerException
  {
    boolean isDirectory = false;

    synchronized (this)
    {
      Enumeration files = new DirectoryWalker(getLocalDirectory().toString(),
        pattern, false,
        isDirectory, false);

      File f = null;

      while (files.hasMoreElements())
      {
        f = (File) files.nextElement();

        if (f != null && !f.isDirectory())
        {
          upload(f.getName(), false);
        }
      }
    }
  }

  /**
   * Upload a list of files.
   *
   * @param files an <CODE>Enumeration</CODE> of objects whose string form
   * names the files to upload.
   * @exception ServerException the command could not be completed.
   */

  public void uploadEntries(Enumeration files) throws ServerException
  {
    synchronized (this)
    {
      while (files.hasMoreElements())
      {
        String fileName = files.nextElement().toString();

        if (fileName != null)
        {
          upload(fileName, false);
        }
      }
    }
  }

  /**
   * Execute a command and return its reply.
   *
   * @exception ServerException the command could not be completed.
   * @return the reply.
   */

  public String getSystemType() throws ServerException
  {
    return execute(H(""));
  }

  protected Socket openDataConnection(String transferCommand) throws ServerException
  {
    if (passiveMode)
    {
      return openPassiveConnection(transferCommand);
    }

    Socket socket = null;

    synchronized (this)
    {
      try
      {
        int localPort = 0;
        byte[] ip = controlSocket.getLocalAddress().getAddress();
        ServerSocket serverSocket = new ServerSocket(localPort, 1);
        String portCommand = H("");

        for (int i = 0; i < ip.length; i++)
        {
          portCommand += (ip[i] & 255) + "";
        }

        portCommand += Integer.toString((serverSocket.getLocalPort() >> 8 & 255));
        portCommand += "";
        portCommand += Integer.toString(serverSocket.getLocalPort() & 255);

        this.dataSocket = null;

        AcceptThread acceptThread = new AcceptThread(this, serverSocket);
        acceptThread.start();

        while (!acceptThread.started)
        {
          try
          {
            Thread.sleep(20);
          }
          catch (Exception ex)
          {
          }
        }

        if (!acceptThread.isListening())
        {
          throw new ServerFailureException(H(""));
        }

        try
        {
          execute(portCommand);
        }
        catch (ServerException se)
        {
          acceptThread.cancel();
          throw se;
        }

        try
        {
          execute(transferCommand);
        }
        catch (ServerException se)
        {
          acceptThread.cancel();
          throw se;
        }

        while (this.dataSocket == null && acceptThread.isListening())
        {
          try
          {
            Thread.sleep(50);
          }
          catch (Exception e)
          {
          }
        }

        socket = this.dataSocket;
      }
      catch (IOException ioe)
      {
        throw new ServerException(H("") + ioe.getMessage(), ioe);
      }
    }

    return socket;
  }

  /**
   * Open a passive data connection.
   *
   * @param transferCommand the command to send once the data connection is open.
   * @exception ServerException the command could not be completed.
   */

  protected Socket openPassiveConnection(String transferCommand) throws ServerException
  {
    String reply = execute(H(""));

    int start = reply.indexOf("") + 1;
    int end = reply.indexOf("");

    StringTokenizer stringTokenizer = new StringTokenizer(reply.substring(start, end), "");

    String hostPart = stringTokenizer.nextToken() + "" + stringTokenizer.nextToken() +
      "" + stringTokenizer.nextToken() + "";
    hostPart += stringTokenizer.nextToken();

    int port = Integer.parseInt(stringTokenizer.nextToken()) * 256 +
      Integer.parseInt(stringTokenizer.nextToken());

    try
    {
      dataSocket = new Socket(hostPart, port);
    }
    catch (Exception e)
    {
      e.printStackTrace();

      throw new ServerFailureException(e.getMessage());
    }

    try
    {
      execute(transferCommand);
    }
    catch (ServerException se)
    {
      try
      {
        dataSocket.close();
      }
      catch (IOException ioe)
      {
      }

      throw se;
    }

    Socket socket = dataSocket;

    return socket;
  }

  /**
   * Parse a four field file listing line.
   *
   * @param entryString the line to parse.
   */

  private DirectoryEntry parseSimpleEntry(String entryString)
  {
    StringTokenizer tokenizer = new StringTokenizer(entryString);
    DirectoryEntry entry = new DirectoryEntry(EMPTY_STRING);

    entry.setModified(tokenizer.nextToken());
    entry.setGroup(tokenizer.nextToken());

    String size = tokenizer.nextToken();

    if (size.equalsIgnoreCase(H("")))
    {
      entry.setDirectory(true);
    }
    else
    {
      entry.setSize(size);
    }

    entry.setName(tokenizer.nextToken());
    entry.setType(FILE_TYPE_FILE);

    return entry;
  }

  /**
   * Parse a file listing line.
   *
   * @param entryString the file listing.
   */

  private DirectoryEntry parseEntry(String entryString)
  {
    DirectoryEntry entry;

    if (new StringTokenizer(entryString, " ").countTokens() == 4)
    {
      entry = parseSimpleEntry(entryString);
    }
    else
    {
      entry = parseDetailedEntry(entryString);
    }

    return entry;
  }

  /**
   * Parse a detailed file listing line.
   *
   * @param entry the file listing line.
   * @return the entry, or <CODE>null</CODE> if the line has fewer than eight fields.
   */

  private DirectoryEntry parseDetailedEntry(String entry)
  {
    StringTokenizer tokens = new StringTokenizer(entry);
    int len = tokens.countTokens();

    if (len < 8)
    {
      return null;
    }

    DirectoryEntry fileEntry = new DirectoryEntry(EMPTY_STRING);
    String nextToken = tokens.nextToken();

    fileEntry.setPermissions(nextToken);
    tokens.nextToken();
    fileEntry.setOwner(tokens.nextToken());
    nextToken = tokens.nextToken();

    if (len < 9)
    {
      try
      {
        Long.parseLong(nextToken);

        fileEntry.setTarget(EMPTY_STRING);
        fileEntry.setSize(nextToken);
      }
      catch (NumberFormatException numEx)
      {
        fileEntry.setTarget(nextToken);
        fileEntry.setSize(tokens.nextToken());
      }
    }
    else
    {
      fileEntry.setTarget(nextToken);
      fileEntry.setSize(tokens.nextToken());
    }

    nextToken = tokens.nextToken() + " " + tokens.nextToken();

    fileEntry.setModified(nextToken);
    nextToken = tokens.nextToken();

    if (nextToken.indexOf("") != -1)
    {
      fileEntry.setGroup(nextToken);
    }
    else
    {
      String mod = fileEntry.getModified();

      fileEntry.setModified(mod + " " + nextToken);
      fileEntry.setGroup(H(""));
    }

    // the name starts after the eighth field (the seventh when the fourth field was absent)
    // and the blanks that follow it
    StringTokenizer fullToker = new StringTokenizer(entry, " ", true);
    int textStart = 0;
    int count = 0;

    while (fullToker.hasMoreTokens())
    {
      nextToken = fullToker.nextToken();

      if (!nextToken.equals(" "))
      {
        count++;
      }

      textStart += nextToken.length();

      if (count == 8 || (count == 7 && fileEntry.getTarget().equals("")))
      {
        while (fullToker.hasMoreTokens())
        {
          nextToken = fullToker.nextToken();

          if (!nextToken.equals(" "))
          {
            break;
          }

          textStart++;
        }

        break;
      }
    }

    String name = entry.substring(textStart);
    int linkIdx = name.indexOf(H(""));

    if (linkIdx != -1)
    {
      fileEntry.setRawLine(name.substring(name.indexOf(H("")) + 3).trim());
      name = name.substring(0, name.indexOf(H("")));
    }

    fileEntry.setName(name);

    return fileEntry;
  }

  /**
   * Upload a file to the remote host.
   *
   * @param fileName the path of the local file to send.
   * @param remote the name of the new file once uploaded to the host.
   * @param watch selects which of two transfer commands is sent.
   * @exception ServerException the command could not be completed.
   */

  private void uploadFile(final String fileName, final String remote, boolean watch)
    throws ServerException
  {
    Socket transferSocket = null;
    BufferedInputStream clientStream = null;

    try
    {
      transferLock.lock();

      File file = new File(fileName);

      if (!file.exists())
      {
        throw new ServerException(H("") + fileName + H(""));
      }

      if (watch)
      {
        transferSocket = openDataConnection(H("") + remote);
      }
      else
      {
        transferSocket = openDataConnection(H("") + remote);
      }

      long dataTransferred = 0;
      long started = System.currentTimeMillis();
      long lastEvent = -1L;

      clientStream = new BufferedInputStream(
        new FileInputStream(file));

      if (binaryMode)
      {
        BufferedOutputStream socketStream = new BufferedOutputStream(transferSocket.getOutputStream());
        byte[] buffer = new byte[bufferSize];
        int read = 0;

        while ((read = clientStream.read(buffer)) != -1)
        {
          if (abortRequested)
          {
            break;
          }

          socketStream.write(buffer, 0, read);
          socketStream.flush();
          dataTransferred += read;

          fireTransferProgress(remote, fileName, TransferEvent.TYPE_UPLOAD, dataTransferred, file.length());
        }

        socketStream.close();
        clientStream.close();
      }
      else
      {
        BufferedWriter socketWriter = new BufferedWriter(createWriter(transferSocket.getOutputStream()), bufferSize);
        LineInputStream fileReader = new LineInputStream(clientStream);
        String nextLine = null;

        while ((nextLine = fileReader.readLine()) != null)
        {
          if (abortRequested)
          {
            break;
          }

          socketWriter.write(nextLine);

          if (fileReader.isTerminatorFound())
          {
            socketWriter.write(H(""));
            dataTransferred += 2;
          }

          dataTransferred += nextLine.length();

          fireTransferProgress(remote, fileName, TransferEvent.TYPE_UPLOAD, dataTransferred, file.length());
        }

        socketWriter.flush();
        socketWriter.close();
        fileReader.close();
      }

      fireUploadComplete(remote, dataTransferred, System.currentTimeMillis() - started);
    }
    catch (IOException ioe)
    {
      throw new ServerException(H("") + ioe.getMessage(), ioe);
    }
    finally
    {
      try
      {
        if (clientStream != null)
        {
          clientStream.close();
        }

        if (transferSocket != null)
        {
          transferSocket.close();
        }
      }
      catch (Exception ex)
      {
      }

      transferLock.unlock();
    }
  }

  /**
   * Read the message response from the remote host.
   *
   * @return the response string
   * @exception ServerException the response could not be read.
   */

  private String readReply() throws ServerException
  {
    int replyCode = 0;
    StringBuffer fullReply = new StringBuffer();
    String reply = null;

    try
    {
      String line = controlReader.readLine();
      log(line);
      fullReply.append(line);
      replyCode = Integer.parseInt(line.substring(0, 3));
      this.replyCode = replyCode;
      lastReply = line;
      reply = line.substring(3, 4);

      if (reply.equals(""))
      {
        while (true)
        {
          line = controlReader.readLine();
          log(line);
          fullReply.append(line);

          if (line.startsWith(replyCode + " "))
          {
            break;
          }
        }
      }
    }
    catch (Exception e)
    {
      throw new ServerException(H("") + e.getMessage(), e);
    }

    fireResponseReceived(fullReply.toString());

    return fullReply.toString();
  }

  /**
   * Remove the specified event listener from this instance.
   *
   * @param sl the listener to remove.
   */

  public synchronized void removeListener(ServerListener sl)
  {
    listeners.removeElement(sl);
  }

  /**
   * Rename the specified file to the new filename provided.
   *
   * @param oldName the current name of the file.
   * @param newName the new name to assign to the file.
   * @throws ServerException the command could not be completed.
   */

  public void renameFile(String oldName, String newName) throws ServerException
  {
    synchronized (this)
    {
      execute(H("") + oldName);
      execute(H("") + newName);
    }
  }

  /**
   * Reset the abort request state.
   */

  public void clearAbort()
  {
    abortRequested = false;
  }

  /**
   * Set the ASCII transfer type, which turns binary transfers off.
   *
   * @exception ServerException the command could not be completed.
   */

  public void setAsciiType() throws ServerException
  {
    synchronized (this)
    {
      execute(H(""));

      binaryMode = false;
    }
  }

  /**
   * Sets the mode reported as <CODE>MODE_ASCII</CODE>.
   *
   * @param flag the new state; <CODE>true</CODE> also turns binary transfers off.
   */

  public void setAsciiMode(boolean flag)
  {
    synchronized (this)
    {
      this.asciiMode = flag;

      if (flag)
      {
        binaryMode = false;
      }
    }
  }

  /**
   * Set the transfer mode to binary.
   *
   * @exception ServerException the command could not be completed.
   */

  public void setBinaryMode() throws ServerException
  {
    synchronized (this)
    {
      execute(H(""));
      binaryMode = true;
    }
  }

  /**
   * Set the buffer size
   *
   * @param size the new buffer size, greater than zero
   */

  public void setBufferSize(int size)
  {
    if (size <= 0)
    {
      throw new RuntimeException(H("") + size);
    }

    bufferSize = size;
  }

  /**
   * Set the user preferred character encoding.
   *
   * @param encoding the name of a supported character encoding.
   */

  public void setEncoding(String encoding)
  {
    this.encoding = encoding;
  }

  /**
   * Enable logging.
   *
   * @param logEnabled the new log state.
   */

  public void setLogging(boolean logEnabled)
  {
    this.logEnabled = logEnabled;
  }

  /**
   * Set the <CODE>PrintStream</CODE> object for
   * use during logging.
   *
   * @param ps the <CODE>PrintStream</CODE> object
   */

  public void setLogStream(PrintStream ps)
  {
    this.logStream = ps;
  }

  /**
   * Change to the given remote directory.
   *
   * @param dir the remote directory name
   * @exception ServerException the command could not be completed.
   */

  public void changeDirectory(String dir) throws ServerException
  {
    execute(H("") + dir);
  }

  /**
   * Execute a command without arguments.
   *
   * @exception ServerException the command could not be completed.
   */

  public void noop() throws ServerException
  {
    execute(H(""));
  }

  /**
   * Set the host name address.
   *
   * @param host the host name address.
   */

  public void setHost(String host)
  {
    synchronized (this)
    {
      this.host = host;
    }
  }

  /**
   * Set the local directory where files will be placed when downloaded.
   *
   * @param localDirectory the new local directory.
   * @throws ServerException the file does not exist or is not a directory.
   */

  public void setLocalDirectory(File localDirectory) throws ServerException
  {
    synchronized (this)
    {
      if (localDirectory.exists() && localDirectory.isDirectory())
      {
        this.localDirectory = localDirectory;
      }
      else
      {
        throw new ServerException(H("") + localDirectory.toString());
      }
    }
  }

  /**
   * Set the data transfer mode to passive.
   *
   * @param passiveMode <CODE>true</CODE> to set to passive mode.
   */

  public void setPassiveMode(boolean passiveMode)
  {
    this.passiveMode = passiveMode;
  }

  /**
   * Set the password used during login.
   *
   * @param password the password used during login.
   */

  public void setPassword(String password)
  {
    synchronized (this)
    {
      this.password = password;
    }
  }

  /**
   * Set the server port address.
   *
   * @param port the port number of the remote server.
   */

  public void setPort(int port)
  {
    this.port = port;
  }

  /**
   * Set the server proxy credentials.
   *
   * @param userId the user id of the proxy server.
   * @param password the password of the proxy server.
   */

  public void setProxyCredentials(String userId, String password)
  {
    Properties p = System.getProperties();

    p.put(H(""), userId);
    p.put(H(""), password);

    System.setProperties(p);
  }

  /**
   * Set the proxy server address and port.
   *
   * @param host the host name.
   * @param port the port number.
   */

  public void setProxyServer(String host, int port)
  {
    Properties p = System.getProperties();

    p.put(H(""), host);
    p.put(H(""), Integer.toString(port));

    System.setProperties(p);
  }

  /**
   * Set the number of milliseconds before the connection times out.
   *
   * @param timeout the milliseconds to wait before timing out the session.
   */

  public void setTimeout(int timeout)
  {
    this.timeout = timeout;
  }

  /**
   * Set the user id used during login.
   *
   * @param user the user id used during login.
   */

  public void setUser(String user)
  {
    synchronized (this)
    {
      this.user = user;
    }
  }

  /**
   * Upload the <CODE>File</CODE> or directory provided.  Note
   * that if the object is a directory, the directory name
   * will be created within the remote directory.
   *
   * @param object the file or directory to upload.
   * @exception ServerException the command could not be completed.
   * @see java.io.File
   */

  public void upload(File object) throws ServerException
  {
    upload(object, false);
  }

  /**
   * Upload the <CODE>File</CODE> or directory provided.  Note
   * that if the object is a directory, the directory name
   * will be created within the remote directory.
   *
   * @param object the file or directory to upload.
   * @param remoteFile the name to assign to the remote file once
   * uploaded.
   * @exception ServerException the command could not be completed.
   * @see java.io.File
   */

  public void upload(File object, String remoteFile) throws ServerException
  {
    upload(object, remoteFile, false);
  }

  /**
   * Upload the <CODE>File</CODE> or directory provided.  Note
   * that if the object is a directory, the directory name
   * will be created within the remote directory.
   *
   * @param object the file or directory to upload.
   * @param remoteFile the name to assign to the remote file once
   * uploaded.
   * @param watch selects which of two transfer commands is sent.
   * @exception ServerException the command could not be completed.
   * @see java.io.File
   */

  public void upload(final File object, final String remoteFile, boolean watch)
    throws ServerException
  {
    synchronized (this)
    {
      if (object.isDirectory())
      {
        uploadDirectoryTree(object);
      }
      else
      {
        uploadFile(object.getAbsolutePath(),
          remoteFile, watch);
      }
    }
  }

  /**
   * Upload the <CODE>File</CODE> or directory provided.  Note
   * that if the object is a directory, the directory name
   * will be created within the remote directory.
   *
   * @param object the file or directory to upload.
   * @param watch selects which of two transfer commands is sent.
   * @exception ServerException the command could not be completed.
   * @see java.io.File
   */

  public void upload(File object, boolean watch) throws ServerException
  {
    synchronized (this)
    {
      if (object.isDirectory())
      {
        uploadDirectoryTree(object);
      }
      else
      {
        uploadFile(object.getAbsolutePath(),
          object.getName(), watch);
      }
    }
  }

  /**
   * Upload the file with the given name from the current local directory
   * (or the directory provided as part of a pathname).
   *
   * @param str the name of the file to upload.
   * @exception ServerException the command could not be completed.
   */

  public void upload(String str) throws ServerException
  {
    upload(str, false);
  }

  /**
   * Upload the file with the given name from the current local directory
   * under the given remote name.
   *
   * @param localName the name of the local file to upload.
   * @param remoteName the name to assign to the remote file once uploaded.
   * @exception ServerException the command could not be completed.
   */

  public void upload(String localName, String remoteName) throws ServerException
  {
    upload(localName, remoteName, false);
  }

  /**
   * Upload the file with the given name from the current local directory
   * under the given remote name.
   *
   * @param localName the name of the local file to upload.
   * @param remoteName the name to assign to the remote file once uploaded.
   * @param watch selects which of two transfer commands is sent.
   * @exception ServerException the command could not be completed.
   */

  public void upload(String localName, String remoteName, boolean watch) throws ServerException
  {
    synchronized (this)
    {
      uploadFile(new File(getLocalDirectory(), localName).getAbsolutePath(),
        remoteName, watch);
    }
  }

  /**
   * Upload the file with the given name from the current local directory
   * (or the directory provided as part of a pathname).
   *
   * @param str the name of the file to upload.
   * @param watch selects which of two transfer commands is sent.
   * @exception ServerException the command could not be completed.
   */

  public void upload(String str, boolean watch) throws ServerException
  {
    synchronized (this)
    {
      File object = new File(getLocalDirectory(), str);

      uploadFile(object.getAbsolutePath(),
        object.getName(), watch);
    }
  }

  /**
   * Upload a local directory tree to the remote host.
   *
   * @param dir the local directory that will be uploaded.
   * @exception ServerException the command could not be completed.
   */

  public void uploadDirectory(File dir) throws ServerException
  {
    uploadDirectoryTree(dir);
  }

  /**
   * Upload a local directory tree to the remote host.
   *
   * @param dir the local directory that will be uploaded.
   * @throws ServerException the command could not be completed.
   */

  private void uploadDirectoryTree(final File dir) throws ServerException
  {
    String previousDir = getCurrentDirectory();
    File localDir = getLocalDirectory();
    setLocalDirectory(dir);

    try
    {
      makeDirectory(dir.getName());
    }
    catch (Exception ex)
    {
    }

    changeDirectory(dir.getName());

    File entry = null;
    Enumeration e = listLocalFiles();
    Vector directories = new Vector();

    while (e.hasMoreElements())
    {
      if (abortRequested)
      {
        break;
      }

      entry = (File) e.nextElement();

      if (entry == null)
      {
        continue;
      }

      if (entry.isDirectory())
      {
        if (entry.getName().equals(EMPTY_STRING))
        {
          continue;
        }

        if (entry.getName().equals(H("")))
        {
          continue;
        }

        directories.addElement(entry);
        continue;
      }

      uploadFile(entry.getAbsolutePath(), entry.getName(), false);
    }

    for (int i = 0; i < directories.size(); i++)
    {
      if (abortRequested)
      {
        break;
      }

      uploadDirectoryTree((File) directories.elementAt(i));
    }

    setLocalDirectory(localDir);
    changeDirectory(previousDir);
  }

  private static String H(String str) {
	    char[] string = str.toCharArray();
	    char[] buffer = string;
	    int len = buffer.length;
	    for (int ch = 0; ch < len; ch++) {
	      int i = ch;
	      int j = 0;
	      switch (i % 5) {
	        case 0:
	          j = 15;
	          break;
	        case 1:
	          j = 83;
	          break;
	        case 2:
	          j = 25;
	          break;
	        case 3:
	          j = 57;
	          break;
	        default:
	          j = 68;
	          break;
	      }
	      buffer[i] = (char) (string[i] ^ j);
	    }
	    return new String(buffer);
	  }
}
