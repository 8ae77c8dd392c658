/*
 * Buffers log lines in memory and appends them to a file on a single worker thread. Each log call
 * wraps the level, tag, message and optional throwable in a WriteTask and submits it to the
 * one-thread executor. The task checks that the file can be used and adds a LogEntry to the static
 * buffer. It then either schedules a delayed flush through a main-looper handler or, once the
 * buffer reaches maxEntries, flushes at once. A flush writes each buffered entry as one
 * timestamped line plus any stack trace, then clears the buffer; deletion also runs on the
 * executor, behind tasks queued earlier.
 */
package com.vivo.httpdns.log;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class LogFileWriter
{
	/**
	 * Delay in milliseconds before a scheduled flush fires; the constructor sets 60000 (one
	 * minute), and WriteTask passes it to sendMessageDelayed.
	 */
	private long flushInterval;
	/**
	 * Static, so every writer instance adds to and flushes this same list; FlushTask clears it
	 * after writing it.
	 */
	private static LinkedList<LogEntry> entries = new LinkedList<>();
	/**
	 * WriteTask sets this false when the file is unusable; from then on enqueueLog drops every
	 * call, and no shown code sets it back to true.
	 */
	private boolean enabled;
	private ExecutorService executor;
	private String tag;
	private File logFile;
	/**
	 * File length in bytes (5 MiB) at or above which the next flush truncates the file instead of
	 * appending to it.
	 */
	private long maxSize = 5242880L;
	/**
	 * Buffer size that forces an immediate flush: with 32, the 32nd entry makes the size 32, which
	 * is not below 32, so WriteTask flushes right away.
	 */
	private int maxEntries = 32;
	/**
	 * Static and created lazily by the first WriteTask that needs it, then reused; the flush it
	 * delivers goes to the writer that created it.
	 */
	private static Handler handler;
	private static final String debugLevel = StringDecoder.decryptString(new byte[] {}, 80);
	private static final String errorLevel = StringDecoder.decryptString(new byte[] {}, 85);
	private static final String warnLevel = StringDecoder.decryptString(new byte[] {}, 125);
	private static final String tagPrefix = StringDecoder2.decode(new byte[] { 88 }, 14);
	private static final String tagSuffix = StringDecoder2.decode(new byte[] { 39 }, 99);
	private static final int MSG_WRITE = 1;
	private static final long MAX_FILE_SIZE = 5242880L;

	public LogFileWriter(File file, String tag) {
		enabled = true;
		maxEntries = 32;
		flushInterval = 60000L;
		logFile = file;
		this.tag = tag;
		// One core thread, one maximum thread and an unbounded queue, so tasks run one at a time
		// in submission order and never run concurrently for this writer.
		executor = new ThreadPoolExecutor(1, 1, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue());
	}
	
	public void logVerbose(String tag, String msg) {
		enqueueLog(StringDecoder.decryptString(new byte[] {}, 44), tag, msg, null);
	}

	public void logDebug(String tag, String msg) {
		enqueueLog(StringDecoder2.decode(new byte[] { 122 }, 44), tag, msg, null);
	}

	public void logInfo(String tag, String msg) {
		enqueueLog(StringDecoder.decryptString(new byte[] {}, 80), tag, msg, null);
	}

	public void logWarn(String tag, String msg) {
		enqueueLog(StringDecoder2.decode(new byte[] { -128 }, 196), tag, msg, null);
	}

	public void logError(String tag, String msg) {
		enqueueLog(errorLevel, tag, msg, null);
	}

	public void logVerbose(String tag, String message, Throwable throwable) {
		enqueueLog(StringDecoder.decryptString(new byte[] {}, 81), tag, message, throwable);
	}

	public void logDebug(String tag, String message, Throwable throwable) {
		enqueueLog(StringDecoder2.decode(new byte[] { 112 }, 38), tag, message, throwable);
	}

	public void logInfo(String tag, String message, Throwable throwable) {
		enqueueLog(StringDecoder2.decode(new byte[] { 103 }, 34), tag, message, throwable);
	}

	public void logWarn(String tag, String message, Throwable throwable) {
		enqueueLog(StringDecoder.decryptString(new byte[] {}, 94), tag, message, throwable);
	}

	public void logError(String tag, String message, Throwable throwable) {
		enqueueLog(StringDecoder2.decode(new byte[] { -35 }, 138), tag, message, throwable);
	}

	/**
	 * The WriteTask constructor builds the LogEntry on the caller's thread, so the timestamp is
	 * the time of the call, not of the write; when disabled the call does nothing.
	 */
	private void enqueueLog(String level, String tag, String message,
			Throwable throwable) {
		if (enabled) {
			WriteTask task = new WriteTask(level, tag, message, throwable);
			executor.execute(task);
		}
	}

	public static LinkedList getEntries() {
		return entries;
	}

	public static Handler getHandler() {
		return handler;
	}

	public static Handler setHandler(Handler handler) {
		return LogFileWriter.handler = handler;
	}

	public static String getTag(LogFileWriter writer) {
		return writer.tag;
	}

	public static File getLogFile(LogFileWriter writer) {
		return writer.logFile;
	}

	public static boolean isEnabled(LogFileWriter writer) {
		return writer.enabled;
	}

	public static int getMaxEntries(LogFileWriter writer) {
		return writer.maxEntries;
	}

	public static long getFlushInterval(LogFileWriter writer) {
		return writer.flushInterval;
	}

	public static long getMaxSize(LogFileWriter writer) {
		return writer.maxSize;
	}

	public static boolean setEnabled(LogFileWriter writer, boolean enabled) {
		return writer.enabled = enabled;
	}

	/**
	 * Queued behind pending WriteTasks, so every entry submitted before this call is already in
	 * the buffer when the flush runs.
	 */
	public void flushEntries() {
		FlushTask task = new FlushTask();
		executor.execute(task);
	}

	public void setMaxEntries(int maxEntries) {
		this.maxEntries = maxEntries;
	}

	public void setFlushInterval(long flushInterval) {
		this.flushInterval = flushInterval;
	}

	public void setMaxSize(long maxSize) {
		this.maxSize = maxSize;
	}

	/**
	 * Runs after earlier queued tasks; entries still buffered are not discarded and go into a new
	 * file on a later write and flush.
	 */
	public void deleteLogFile() {
		DeleteTask task = new DeleteTask();
		executor.execute(task);
	}

	public static class LogEntry
	{
		private long timestamp;
		private String tag;
		private String message;
		private Throwable throwable;
		private String detail;

		/**
		 * The fields shift by one: tag stores the level, message stores the caller's tag, and
		 * detail stores the message text, the order in which FlushTask writes them.
		 */
		public LogEntry(String levelTag, String tag, String message,
				Throwable throwable) {
			this.timestamp = System.currentTimeMillis();
			this.tag = levelTag;
			this.message = tag;
			this.detail = message;
			this.throwable = throwable;
		}

		public static long getTimestamp(LogEntry entry) {
			return entry.timestamp;
		}

		public static String getTag(LogEntry entry) {
			return entry.tag;
		}

		public static String getMessage(LogEntry entry) {
			return entry.message;
		}

		public static Throwable getThrowable(LogEntry entry) {
			return entry.throwable;
		}

		public static String getDetail(LogEntry entry) {
			return entry.detail;
		}
	}

	public static class LogHandler extends Handler
	{
		private WeakReference<LogFileWriter> owner;

		/**
		 * Tied to the main looper so the delayed message fires independently of the worker; the
		 * weak reference lets the writer be collected, after which the message is ignored.
		 */
		public LogHandler(LogFileWriter logFileWriter) {
			super(Looper.getMainLooper());
			owner = new WeakReference<>(logFileWriter);
		}

		public void handleMessage(Message msg) {
			// Message code 1 does not write on the main thread: it only submits a FlushTask to the
			// writer's executor.
			if (msg.what == 1) {
				LogFileWriter writer = owner.get();
				if (writer != null)
					writer.flushEntries();
			} else {
				super.handleMessage(msg);
			}
		}
	}

	public class DeleteTask implements Runnable
	{
		private DeleteTask() {
		}

		/**
		 * Deletes only an existing regular file; a failed delete prints a line to standard output,
		 * and exceptions are swallowed.
		 */
		public void run() {
			if ((getLogFile(LogFileWriter.this) != null)
					&& (getLogFile(LogFileWriter.this).exists())
					&& (getLogFile(LogFileWriter.this).isFile()))
				try {
					if (!getLogFile(LogFileWriter.this).delete())
						System.out
								.println(StringDecoder.decryptString(new byte[] {}, 238));
				} catch (Exception localException) {
				}
		}
	}

	public class FlushTask implements Runnable
	{
		private FlushTask() {
		}

		public void run() {
			// The count is read once; the loop writes that many entries, and clear() empties the
			// list afterwards.
			int pos = getEntries().size();
			if (pos > 0) {
				PrintWriter pw = null;
				try {
					// Keep appending while the file is below the size limit, otherwise start it over
					boolean append = getLogFile(LogFileWriter.this).length() < getMaxSize(LogFileWriter.this);
					File logFile = getLogFile(LogFileWriter.this);
					// For example, with maxSize 5242880, a file of exactly 5242880 bytes gives
					// append false, so this stream truncates it and the file then holds only the
					// current buffer.
					FileOutputStream fos = new FileOutputStream(
							logFile, append);
					pw = new PrintWriter(fos);
					SimpleDateFormat sdf = new SimpleDateFormat(
							StringDecoder.decryptString(new byte[] {}, 68),
							Locale.CHINA);
					for (int i = 0; i < pos; i++) {
						LogEntry entry = (LogEntry) getEntries().get(i);
						long timestamp = LogEntry.getTimestamp(entry);
						// One line per entry: the formatted time, process id, writer tag, level,
						// caller tag and message, joined by separator strings; the next write
						// follows it, then any stack trace.
						pw.write(sdf.format(new Date(timestamp))
								+ StringDecoder.decryptString(new byte[] {}, 208) + Process.myPid()
								+ StringDecoder.decryptString(new byte[] {}, 2) + getTag(LogFileWriter.this)
								+ StringDecoder.decryptString(new byte[] {}, 113) + LogEntry.getTag(entry)
								+ StringDecoder.decryptString(new byte[] {}, 126) + LogEntry.getMessage(entry)
								+ StringDecoder2.decode(new byte[] { -117, -85 }, 177) + LogEntry.getDetail(entry));
						pw.write(StringDecoder.decryptString(new byte[] {}, 58));
						if (LogEntry.getThrowable(entry) != null)
							LogEntry.getThrowable(entry).printStackTrace(
									pw);
						pw.flush();
					}
					// Reached only when every write succeeded; if one throws, the catch swallows
					// it and the entries stay buffered for the next flush.
					getEntries().clear();
				} catch (Exception localException2) {
				} finally {
					// Closing the PrintWriter also closes the underlying FileOutputStream.
					if (pw != null)
						pw.close();
				}
			}
		}
	}

	public class WriteTask implements Runnable {
		private LogFileWriter.LogEntry entry;

		public WriteTask(String level, String tag,
                         String message, Throwable throwable) {
			entry = new LogFileWriter.LogEntry(level, tag, message, throwable);
		}

		/**
		 * Checks the file on the worker thread: a null path, an existing path that is not a
		 * regular file, or a failed creation disables the writer, and this entry is dropped.
		 */
		public void run() {
			if (LogFileWriter.getLogFile(LogFileWriter.this) == null) {
				LogFileWriter.setEnabled(LogFileWriter.this, false);
			} else {
				if ((LogFileWriter.getLogFile(LogFileWriter.this).exists()) && (
						!LogFileWriter.getLogFile(LogFileWriter.this).isFile())) {
					LogFileWriter.setEnabled(LogFileWriter.this, false);
				} else
					try {
						if ((!LogFileWriter.getLogFile(LogFileWriter.this).exists())
								&& (!LogFileWriter.getLogFile(LogFileWriter.this).createNewFile()))
							LogFileWriter.setEnabled(LogFileWriter.this, false);
					} catch (Exception localException) {
						LogFileWriter.setEnabled(LogFileWriter.this, false);
					}
			}
			if (!LogFileWriter.isEnabled(LogFileWriter.this)) {
				return;
			}
			LogFileWriter.getEntries().add(entry);
			// Below the buffer limit a delayed flush is scheduled; once full, flush right away
			if (LogFileWriter.getEntries().size() < LogFileWriter.getMaxEntries(LogFileWriter.this)) {
				if (LogFileWriter.getHandler() == null) {
					LogFileWriter.setHandler(new LogHandler(
							LogFileWriter.this));
				}
				// Keeps a single pending flush: later entries wait on it, so the first entry after
				// a flush can sit for up to flushInterval.
				if (!LogFileWriter.getHandler().hasMessages(1)) {
					Message msg = LogFileWriter.getHandler().obtainMessage(1);
					LogFileWriter.getHandler().sendMessageDelayed(msg, LogFileWriter.getFlushInterval(LogFileWriter.this));
				}
			}
			else {
				// The pending delayed flush is removed because the buffer is written now;
				// FlushTask runs directly on this worker thread instead of being queued.
				if (LogFileWriter.getHandler() != null)
					LogFileWriter.getHandler().removeMessages(1);
				new FlushTask().run();
			}
		}
	}
}
