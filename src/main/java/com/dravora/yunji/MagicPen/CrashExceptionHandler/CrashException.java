/*
 * getInstances creates a single instance, and Init installs it as the default handler while
 * remembering the handler it replaces. On a crash it writes the thread name and stack trace to a
 * new file, then calls the remembered handler. The log therefore exists before that handler can
 * end the process.
 */
package com.dravora.yunji.MagicPen.CrashExceptionHandler;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Uncaught-exception handler: writes the crash's stack trace to crash-<time>.log in the app's
 * files folder, then hands the crash on to the handler that was installed before.
 */
public class CrashException implements Thread.UncaughtExceptionHandler {
	private static CrashException instance;
	private Thread.UncaughtExceptionHandler mDefaultHandler;
	private Context mContext;

	private CrashException() {
	}

	public static synchronized CrashException getInstances() {
		if (instance == null) {
			instance = new CrashException();
		}
		return instance;
	}

	public void Init(Context context) {
		// Assigned before the handler is installed, so an installed handler always has a context.
		mContext = context;
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// Guards against a second Init: chaining to itself would recurse without end on the first
		// crash.
		if (current != this) {
			mDefaultHandler = current;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// Millisecond timestamps give each crash its own file.
		File file = new File(mContext.getFilesDir(), "crash-" + System.currentTimeMillis() + ".log");
		try {
			PrintWriter pw = new PrintWriter(new FileWriter(file));
			pw.println("thread: " + thread.getName());
			ex.printStackTrace(pw);
			pw.close();
			Log.d("CrashException", "crash saved to " + file.getAbsolutePath());
		} catch (IOException e) {
			// A failed write is only printed, and the crash is still passed on below.
			e.printStackTrace();
		}
		// With no previous handler, the crash goes no further than the log.
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}
}
