/*
 * Prefixes each message with a UTC timestamp, thread id and the calling class, method and line,
 * then appends it to a text file in a logs folder under the app's files directory. getInstance
 * must run before the static log does anything. Each write is queued on AsyncTask's serial
 * executor, which picks the current file through rollLogFile and appends entries in submission
 * order.
 */
package co.welvatra.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.text.format.DateFormat;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public final class FileLogger {

  public final File logDir;

  private final Context context;

  private static FileLogger instance;

  /**
   * The first context passed is kept for the life of the process; later calls ignore their
   * argument.
   */
  public static FileLogger getInstance(Context context) {
    if (instance == null) {
      instance = new FileLogger(context);
    }

    return instance;
  }

  private FileLogger(Context context) {
    this.context = context;
    logDir = new File(context.getFilesDir(), "logs");
  }

  /**
   * The name combines the current date and hour with the app's version name, so a new file starts
   * when the hour or version changes and an existing file is appended to; returns null if the
   * package lookup fails.
   */
  public final File rollLogFile() {
    if (!logDir.exists()) logDir.mkdir();

    try {
      PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
      String name =
          "welvatra_" +
          DateFormat.format("yyyyMMdd-HH-Tz", new Date()) +
          "_" +
          pInfo.versionName +
          ".txt";
      File logFile = new File(logDir, name);
      if (!logFile.exists()) {
        try {
          logFile.createNewFile();
        } catch (IOException e) {
          Log.e("WELVATRA", "rollFile file" + e.getMessage());
        }
      }
      return logFile;
    } catch (PackageManager.NameNotFoundException e) {
      Log.d("WELVATRA", e.getMessage());
      return null;
    }
  }

  public static void log(Object logMessage) {
    // Drops the message until getInstance has created the instance.
    if (instance != null) {
      // Passes 4, one more than a direct logWithStack caller would pass, because this method adds
      // its own frame; the frame recorded is the code that called log.
      instance.logWithStack(logMessage, 4);
    }
  }

  /**
   * Shared by all calls and reset to the current time on each logWithStack.
   */
  static Calendar utcCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));

  public final void logWithStack(Object logMessage, int stack) {
    final String cls = Thread.currentThread().getStackTrace()[stack].getClassName();
    final String fn = Thread.currentThread().getStackTrace()[stack].getMethodName();
    final String ln = String.valueOf(Thread.currentThread().getStackTrace()[stack].getLineNumber());
    utcCalendar.setTime(new Date());
    // Milliseconds go through pad2Digits, so 5 becomes "05" and 250 stays "250".
    String linesToAppend =
        FormatUtils.pad4Digits(utcCalendar.get(Calendar.YEAR)) +
        FormatUtils.pad2Digits(utcCalendar.get(Calendar.MONTH) + 1) +
        FormatUtils.pad2Digits(utcCalendar.get(Calendar.DAY_OF_MONTH)) +
        "-" +
        FormatUtils.pad2Digits(utcCalendar.get(Calendar.HOUR_OF_DAY)) +
        ":" +
        FormatUtils.pad2Digits(utcCalendar.get(Calendar.MINUTE)) +
        ":" +
        FormatUtils.pad2Digits(utcCalendar.get(Calendar.SECOND)) +
        ":" +
        FormatUtils.pad2Digits(utcCalendar.get(Calendar.MILLISECOND)) +
        " [" +
        Thread.currentThread().getId() +
        " " +
        cls +
        "." +
        fn +
        "(" +
        ln +
        ")] " +
        (logMessage == null ? "" : logMessage.toString());

    new AppendLogTask(this).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, linesToAppend);
  }

  public static void flush() {
  }

  private static final class AppendLogTask extends AsyncTask<String, Void, Void> {

    final FileLogger logger;

    AppendLogTask(FileLogger logger) {
      this.logger = logger;
    }

    @Override
    protected Void doInBackground(String... params) {
      // The file is looked up again on every write, so an entry lands in the file for the hour it
      // is written, not the hour it was queued.
      File logFile = logger.rollLogFile();
      try {
        BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(logFile, true));
        for (String p : params) {
          bufferedWriter.append(p);
          bufferedWriter.newLine();
        }
        bufferedWriter.close();
      } catch (IOException e) {
        Log.e("WELVATRA", "appendLog " + e.getMessage());
      }
      return null;
    }
  }
}
