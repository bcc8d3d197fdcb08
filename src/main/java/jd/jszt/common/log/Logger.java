/*
 * Every level method writes to logcat first and then hands the line to keep, which stores it only
 * once init has set the log file. Lines collect in one static list until flush appends them to the
 * file and empties the list; nothing here flushes on its own, so a caller must call flush. All
 * access to the list and the file goes through methods synchronized on the class.
 */
package jd.jszt.common.log;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Log lines go to logcat at once and are kept in memory; after init, flush appends them to
 * files/log/im.log of the app.
 */
public final class Logger {
    /**
     * Grows with every kept line until a flush succeeds; lines logged before init are never added.
     */
    private static final List<String> pending = new ArrayList<>();
    private static File logFile;

    private Logger() {
    }

    public static synchronized void init(Context context) {
        // Under the app's internal files directory; mkdirs does nothing when the folder already
        // exists.
        File dir = new File(context.getFilesDir(), "log");
        dir.mkdirs();
        logFile = new File(dir, "im.log");
    }

    public static synchronized void flush() {
        if (logFile == null || pending.isEmpty()) {
            return;
        }
        // Opened in append mode, so lines from earlier runs stay; on a write error the list is not
        // cleared, so those lines are tried again at the next flush.
        try (FileWriter writer = new FileWriter(logFile, true)) {
            for (String line : pending) {
                writer.write(line);
                writer.write('\n');
            }
            pending.clear();
        } catch (IOException e) {
            Log.w("Logger", "flush: ", e);
        }
    }

    private static synchronized void keep(String level, String tag, String msg, Throwable t) {
        if (logFile == null) {
            return;
        }
        // Timestamp to the millisecond in the device's time zone, formatted with Locale.US so the
        // digits do not change with the user's language.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        // Line form: time, level letter, slash, tag, colon, message, then the stack trace on the
        // following lines when a throwable is given.
        pending.add(time + " " + level + "/" + tag + ": " + msg + (t == null ? "" : "\n" + getStackTrace(t)));
    }

    public static String getStackTrace(Throwable t) {
        StringWriter writer = new StringWriter();
        t.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }

    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
        keep("D", tag, msg, null);
    }

    public static void i(String tag, String msg) {
        info(tag, msg);
    }

    public static void info(String tag, String msg) {
        info(tag, msg, null);
    }

    public static void info(String tag, String msg, Throwable t) {
        Log.i(tag, msg, t);
        keep("I", tag, msg, t);
    }

    public static void warn(String tag, String msg) {
        warn(tag, msg, null);
    }

    public static void warn(String tag, String msg, Throwable t) {
        Log.w(tag, msg, t);
        keep("W", tag, msg, t);
    }

    public static void e(String tag, String msg) {
        error(tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable t) {
        error(tag, msg, t);
    }

    public static void error(String tag, Throwable t) {
        // The throwable's toString becomes the message, or the text null when t is null.
        error(tag, String.valueOf(t), t);
    }

    public static void error(String tag, String msg) {
        error(tag, msg, null);
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
        keep("E", tag, msg, t);
    }
}
