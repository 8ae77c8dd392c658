/*
 * Reads the channel tag packed into the app's own installed APK on a worker thread and hands it to
 * a callback, passing an empty string whenever it cannot be read. readChannelInfo queues a
 * ChannelReadTask, whose doTask asks the reader library which mode the APK uses and picks the
 * matching reader.
 */
package com.vivo.unionsdk.channel;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;
import com.vivounion.ic.channelreader.ChannelReaderUtil;
import com.vivounion.ic.channelreader.V1ChannelReader;
import com.vivounion.ic.channelreader.V2ChannelReader;
import com.vivounion.ic.channelunit.item.ChannalInfo;

import java.io.File;

public class ChannelInfoReader {

	public static void readChannelInfo(Context context, ChannelInfoCallback callback) {
		ThreadUtils.runOnWorkerThread(new ChannelReadTask(context, context.getPackageName(), callback));
	}

	public static class ChannelReadTask extends SafetyTask {

		private final Context context;
		private final String packageName;
		private final ChannelInfoCallback callback;

		public ChannelReadTask(Context context, String packageName, ChannelInfoCallback callback) {
			this.context = context;
			this.packageName = packageName;
			this.callback = callback;
		}

		@Override
		public void doTask() {
			// With no callback there is nowhere to send the result, so the APK is never opened.
			if (callback == null) {
				return;
			}

			try {
				ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(packageName, 0);
				File sourceApk = new File(applicationInfo.sourceDir);
				// For mode 1 or 2 the generic result is replaced by the V1 or V2 reader's result;
				// any other mode keeps what readChannel returned.
				int oKver = ChannelReaderUtil.getMode(sourceApk, packageName);
				ChannalInfo info = ChannelReaderUtil.readChannel(sourceApk, packageName);
				if (oKver == 1) {
					info = V1ChannelReader.readChannel(sourceApk, packageName);
				} else if (oKver == 2) {
					info = V2ChannelReader.readChannl(sourceApk, packageName);
				}
				if (!info.isRight()) {
					if (info.mException != null) {
						LOG.i(StringDecoder2.decode((new byte[]{}), 64), StringDecoder2.decode((new byte[]{}), 37), info.mException);
					} else {
						LOG.i(StringDecoder.decryptString((new byte[]{}), 99), StringDecoder2.decode((new byte[]{}), 133));
					}
					// Failure is reported as an empty string rather than an error, so callers must
					// treat "" as no channel.
					callback.onReadResult("");
				} else {
					String channel = info.getChannel();
					LOG.i(StringDecoder2.decode((new byte[]{}), 83), StringDecoder2.decode((new byte[]{}), 176) + channel);

					callback.onReadResult(channel);
				}
			} catch (Exception e) {
				// Any exception, including a missing package or a null info from a reader, also
				// ends in an empty result, so the callback still receives an answer.
				LOG.e(StringDecoder2.decode((new byte[]{}), 217), StringDecoder.decryptString((new byte[]{}), 149), e);
				callback.onReadResult("");
			}
		}
	}
}
