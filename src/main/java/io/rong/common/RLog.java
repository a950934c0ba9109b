/*
 * Sends each log call to Android's Log and, once init has opened a file, also to a text file in
 * the app's external "log" directory. init sets the shared static writer mPrint, and every logging
 * method checks it for null. Calls made before init, or after init failed to open a file,
 * therefore reach logcat only. Each method builds one tag from TAG, the receiver's canonical class
 * name and msg, and passes tr (and any throwable) to logcat as the message.
 */
package io.rong.common;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Calendar;
import java.util.Date;

/**
 * RLog是对android中提供的Log的封装。
 * 调用init之后，每条log还会同时写入外部存储"log"目录下的日志文件。
 */

public class RLog {

    /**
     * Prefix that starts both every logcat tag and every file line.
     */
    static final String TAG = "##COMMON_";
    /**
     * Compile-time constant; while it is true the else branches returning 0 are never taken, and
     * setting it false stops both file and logcat output.
     */
    static final boolean DEBUG = true;

    /**
     * Shared writer that stays null until init succeeds; every logging method writes through it
     * without any locking.
     */
    static PrintWriter mPrint;

    public static void init(Context context) {
        File dumpLocation = context.getExternalFilesDir("log");
        // mkdirs runs only when the directory is absent yet reports writable; getExternalFilesDir
        // returns null when external storage is unavailable, and init then returns without a file.
        if (dumpLocation == null) {
            return;
        }
        if (!dumpLocation.exists() && dumpLocation.canWrite()) {
            dumpLocation.mkdirs();
        }
        // The name uses local time without zero padding, and Calendar.MONTH counts from 0, so 5
        // March at 14:07 gives com_2_5-14_7.log. A second init in the same minute reuses that
        // name, and its FileOutputStream truncates the earlier file.
        Calendar calendar = Calendar.getInstance();
        StringBuilder builder = new StringBuilder();
        builder.append("com_")
                .append(calendar.get(Calendar.MONTH))
                .append("_")
                .append(calendar.get(Calendar.DAY_OF_MONTH))
                .append("-")
                .append(calendar.get(Calendar.HOUR_OF_DAY))
                .append("_")
                .append(calendar.get(Calendar.MINUTE))
                .append(".log");

        File crashFile = new File(dumpLocation, builder.toString());

        try {
            // Autoflush only acts on println, so the logging methods call flush themselves after
            // writing each line. If opening fails, the FileNotFoundException (an IOException) is
            // caught and mPrint keeps whatever value it had before.
            mPrint = new PrintWriter(new FileOutputStream(crashFile), true);
        } catch (java.io.IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Writes one file line of the form date, tab, tag, "########", tr, then returns Log.v's
     * result. For a receiver whose canonical name is pkg.Sender, with msg "open" and tr "ok", the
     * file text after the tab is ##COMMON_pkg.Sender:open########ok. receiver must be non-null
     * because its class supplies the name.
     */
    public static int v(Object receiver, String msg, String tr) {
        if (DEBUG && mPrint != null) {
            mPrint.print(new Date(System.currentTimeMillis()).toString());
            mPrint.print('\t');
            // An anonymous or local receiver class has no canonical name, so "null" appears in its
            // place in both the file line and the tag.
            mPrint.print(TAG + receiver.getClass().getCanonicalName() + ":" + msg + "########" + tr);
            mPrint.print('\n');
            mPrint.flush();
        }
        if (DEBUG) {
            return Log.v(TAG + receiver.getClass().getCanonicalName() + ":" + msg, tr);
        } else {
            return 0;
        }
    }

    /**
     * The throwable is passed only to logcat, so the file line has no stack trace, only tr.
     */
    public static int v(Object receiver, String msg, String tr, Throwable tb) {
        if (DEBUG && mPrint != null) {
            mPrint.print(new Date(System.currentTimeMillis()).toString());
            mPrint.print('\t');
            mPrint.print(TAG + receiver.getClass().getCanonicalName() + ":" + msg + "########" + tr);
            mPrint.print('\n');
            mPrint.flush();
        }
        if (DEBUG) {
            return Log.v(TAG + receiver.getClass().getCanonicalName() + ":" + msg, tr, tb);
        } else {
            return 0;
        }
    }


    /**
     * Same file format and tag as v, at debug priority.
     */
    public static int d(Object receiver, String msg, String tr) {
        if (DEBUG && mPrint != null) {
            mPrint.print(new Date(System.currentTimeMillis()).toString());
            mPrint.print('\t');
            mPrint.print(TAG + receiver.getClass().getCanonicalName() + ":" + msg + "########" + tr);
            mPrint.print('\n');
            mPrint.flush();
        }
        if (DEBUG) {
            return Log.d(TAG + receiver.getClass().getCanonicalName() + ":" + msg, tr);
        } else {
            return 0;
        }
    }

    /**
     * The throwable reaches logcat only; the file line ends with tr.
     */
    public static int d(Object recevier, String msg, String tr, Throwable tb) {
        if (DEBUG && mPrint != null) {
            mPrint.print(new Date(System.currentTimeMillis()).toString());
            mPrint.print('\t');
            mPrint.print(TAG + recevier.getClass().getCanonicalName() + ":" + msg + "########" + tr);
            mPrint.print('\n');
            mPrint.flush();
        }
        if (DEBUG) {
            return Log.d(TAG + recevier.getClass().getCanonicalName() + ":" + msg, tr, tb);
        } else {
            return 0;
        }
    }

    /**
     * Info-priority counterpart of d, with the same file line and tag.
     */
    public static int i(Object receiver, String msg, String tr) {
        if (DEBUG && mPrint != null) {
            mPrint.print(new Date(System.currentTimeMillis()).toString());
            mPrint.print('\t');
            mPrint.print(TAG + receiver.getClass().getCanonicalName() + ":" + msg + "########" + tr);
            mPrint.print('\n');
            mPrint.flush();
        }
        if (DEBUG) {
            return Log.i(TAG + receiver.getClass().getCanonicalName() + ":" + msg, tr);
        } else {
            return 0;
        }
    }

    /**
     * As with the other four-argument overloads, the stack trace is not written to the file.
     */
    public static int i(Object receiver, String msg, String tr, Throwable tb) {
        if (DEBUG && mPrint != null) {
            mPrint.print(new Date(System.currentTimeMillis()).toString());
            mPrint.print('\t');
            mPrint.print(TAG + receiver.getClass().getCanonicalName() + ":" + msg + "########" + tr);
            mPrint.print('\n');
            mPrint.flush();
        }
        if (DEBUG) {
            return Log.i(TAG + receiver.getClass().getCanonicalName() + ":" + msg, tr, tb);
        } else {
            return 0;
        }
    }


    /**
     * Warning-priority version with a text detail; tr goes to both the file and logcat.
     */
    public static int w(Object receiver, String msg, String tr) {
        if (DEBUG && mPrint != null) {
            mPrint.print(new Date(System.currentTimeMillis()).toString());
            mPrint.print('\t');
            mPrint.print(TAG + receiver.getClass().getCanonicalName() + ":" + msg + "########" + tr);
            mPrint.print('\n');
            mPrint.flush();
        }
        if (DEBUG) {
            return Log.w(TAG + receiver.getClass().getCanonicalName() + ":" + msg, tr);
        } else {
            return 0;
        }
    }

    public static int w(Object receiver, String msg, String tr, Throwable tb) {
        if (DEBUG && mPrint != null) {
            mPrint.print(new Date(System.currentTimeMillis()).toString());
            mPrint.print('\t');
            mPrint.print(TAG + receiver.getClass().getCanonicalName() + ":" + msg + "########" + tr);
            mPrint.print('\n');
            mPrint.flush();
        }
        if (DEBUG) {
            return Log.w(TAG + receiver.getClass().getCanonicalName() + ":" + msg, tr, tb);
        } else {
            return 0;
        }
    }

    /**
     * Throwable-only overload: the file line ends with tb.getMessage(), which prints as "null"
     * when the throwable has no message, while logcat gets the full stack trace. tb must be
     * non-null once a file is open.
     */
    public static int w(Object receiver, String msg, Throwable tb) {
        if (DEBUG && mPrint != null) {
            mPrint.print(new Date(System.currentTimeMillis()).toString());
            mPrint.print('\t');
            mPrint.print(TAG + receiver.getClass().getCanonicalName() + ":" + msg + "########" + tb.getMessage());
            mPrint.print('\n');
            mPrint.flush();
        }
        if (DEBUG) {
            return Log.w(TAG + receiver.getClass().getCanonicalName() + ":" + msg, tb);
        } else {
            return 0;
        }
    }


    /**
     * Error-priority version; the file line keeps the same format as the other levels, so the
     * level is not recorded in the file.
     */
    public static int e(Object receiver, String msg, String tr) {
        if (DEBUG && mPrint != null) {
            mPrint.print(new Date(System.currentTimeMillis()).toString());
            mPrint.print('\t');
            mPrint.print(TAG + receiver.getClass().getCanonicalName() + ":" + msg + "########" + tr);
            mPrint.print('\n');
            mPrint.flush();
        }
        if (DEBUG)
            return Log.e(TAG + receiver.getClass().getCanonicalName() + ":" + msg, tr);
        else
            return 0;
    }

    /**
     * The throwable is passed to Log.e only; the file gets tr alone.
     */
    public static int e(Object receiver, String msg, String tr, Throwable tb) {
        if (DEBUG && mPrint != null) {
            mPrint.print(new Date(System.currentTimeMillis()).toString());
            mPrint.print('\t');
            mPrint.print(TAG + receiver.getClass().getCanonicalName() + ":" + msg + "########" + tr);
            mPrint.print('\n');
            mPrint.flush();
        }
        if (DEBUG) {
            return Log.e(TAG + receiver.getClass().getCanonicalName() + ":" + msg, tr, tb);
        } else {
            return 0;
        }
    }


    /**
     * Log.wtf may act on the process beyond logging, depending on system settings, and that
     * happens after the file line has been flushed.
     */
    public static int wtf(Object receiver, String msg, String tr) {
        if (DEBUG && mPrint != null) {
            mPrint.print(new Date(System.currentTimeMillis()).toString());
            mPrint.print('\t');
            mPrint.print(TAG + receiver.getClass().getCanonicalName() + ":" + msg + "########" + tr);
            mPrint.print('\n');
            mPrint.flush();
        }
        if (DEBUG) {
            return Log.wtf(TAG + receiver.getClass().getCanonicalName() + ":" + msg, tr);
        } else {
            return 0;
        }
    }

    /**
     * Like the throwable-only w overload, the file records only tb.getMessage(), and the full
     * throwable goes to Log.wtf.
     */
    public static int wtf(Object receiver, String msg, Throwable tb) {
        if (DEBUG && mPrint != null) {
            mPrint.print(new Date(System.currentTimeMillis()).toString());
            mPrint.print('\t');
            mPrint.print(TAG + receiver.getClass().getCanonicalName() + ":" + msg + "########" + tb.getMessage());
            mPrint.print('\n');
            mPrint.flush();
        }
        if (DEBUG) {
            return Log.wtf(TAG + receiver.getClass().getCanonicalName() + ":" + msg, tb);
        } else {
            return 0;
        }
    }

    /**
     * Because the text and throwable are written to the file before Log.wtf is called, they are
     * saved even if Log.wtf then ends the process.
     */
    public static int wtf(Object receiver, String msg, String tr, Throwable tb) {
        if (DEBUG && mPrint != null) {
            mPrint.print(new Date(System.currentTimeMillis()).toString());
            mPrint.print('\t');
            mPrint.print(TAG + receiver.getClass().getCanonicalName() + ":" + msg + "########" + tr);
            mPrint.print('\n');
            mPrint.flush();
        }
        if (DEBUG) {
            return Log.wtf(TAG + receiver.getClass().getCanonicalName() + ":" + msg, tr, tb);
        } else {
            return 0;
        }
    }


}
