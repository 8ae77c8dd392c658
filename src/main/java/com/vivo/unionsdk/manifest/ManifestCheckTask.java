/*
 * Validates the host app's packaging against a rule set read from an asset file, which
 * ManifestParser turns into ManifestData. ComponentScanner turns the installed package into an
 * AppManifest, and the check methods compare the two. doTask drives the sequence: open and read
 * the asset, parse it, scan the package, then run each check in a fixed order. Every check appends
 * text to the shared problems list rather than failing at once. The finally block always calls
 * reportProblems, which logs the collected list and throws if it holds anything.
 */
package com.vivo.unionsdk.manifest;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.unionsdk.AppManifest;
import com.vivo.unionsdk.utils.FileUtils;
import com.vivo.unionsdk.utils.JsonParser;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.MiitHelper;
import com.vivo.unionsdk.utils.SafetyTask;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ManifestCheckTask extends SafetyTask {

	/**
	 * Holds the application context rather than the caller's, so the task does not keep an
	 * Activity alive while it runs.
	 */
	private Context context;
	/**
	 * Shared across all check methods and never cleared, so calling doTask twice on one instance
	 * would report the first run's problems again.
	 */
	private ArrayList<String> problems = new ArrayList<String>();

	public ManifestCheckTask(Context context) {
		this.context = context.getApplicationContext();
	}

	/**
	 * Joins every problem with a separator, logs the joined text wrapped in a fixed prefix and
	 * suffix, then throws so that a bad configuration cannot go unnoticed.
	 */
	private void reportProblems() {
		StringBuilder builder = new StringBuilder();
		for (Iterator<String> itor = problems.iterator(); itor.hasNext();) {
			String problemString = itor.next();
			builder.append(problemString + StringDecoder2.decode(new byte[] {},
					49));
		}
		// With no problems the builder is still empty, so a fixed message is logged in its place.
		if (TextUtils.isEmpty(builder.toString())) {
			builder.append(StringDecoder2.decode(new byte[] {}, 123));
		}
		String report = StringDecoder2.decode(new byte[] {}, 96)
				+ builder.toString()
				+ StringDecoder2.decode(new byte[] {}, 144);

		LOG.i(StringDecoder2.decode(new byte[] {}, 243), report);
		// Because this runs from doTask's finally block, the exception replaces any exception
		// already thrown during the checks.
		if (!problems.isEmpty()) {
			throw new IllegalArgumentException(
					StringDecoder.decryptString(new byte[] {}, 44)
							+ builder.toString()
							+ StringDecoder.decryptString(new byte[] {}, 51));
		}
	}

	/**
	 * 检查 manifest 中的 metadata和 配置文件的metadata.
	 */
	private void checkMetaData(ManifestData mMeifestData,
			AppManifest mAppManifest) {
		ArrayList<MetaDataEntry> entryArray = mMeifestData.getMetaData();
		Bundle bundle = mAppManifest.getMetaData();
		// An empty rule list means nothing is required, so even a missing bundle is not reported.
		if (entryArray.isEmpty()) {
			return;
		}
		// Without any meta-data bundle in the app, every required key is reported as missing.
		if (bundle == null) {
			for (Iterator<MetaDataEntry> iterator = entryArray.iterator(); iterator
					.hasNext();) {
				MetaDataEntry entry = iterator.next();
				problems.add(StringDecoder2.decode(new byte[] {}, 27)
						+ entry.getName());
			}
		} else {
			for (Iterator<MetaDataEntry> iterator = entryArray.iterator(); iterator
					.hasNext();) {
				MetaDataEntry entry = iterator.next();
				String key = entry.getName();
				String value = entry.getValue();
				// Bundle.getString returns null for a key whose value is not a String, so
				// non-string meta-data is reported as missing here.
				String bundleValue = bundle.getString(key);
				if (TextUtils.isEmpty(bundleValue)) {
					problems.add(StringDecoder2.decode(new byte[] {}, 237)
							+ key);
				} else {
					// An empty expected value only demands that the key exist; for example,
					// expected "" against "x" passes, while expected "1" against "2" is reported
					// as a mismatch.
					if (!TextUtils.isEmpty(value) && !value.equals(bundleValue)) {
						problems.add(StringDecoder2.decode(new byte[] {}, 238)
								+ key);
					}
				}
			}
		}
	}

	/**
	 * 监测是否缺失 manifest 中未配置的组件。
	 */
	private void checkMissingComponents(ManifestData mMeifestData,
			AppManifest mAppManifest) {
		ComponentInfo componentInfo = null;
		ArrayList<ComponentInfo> missingComponentsList = mMeifestData
				.getRequiredComponents();

		Map<String, ComponentInfo> expectedComponents = mAppManifest
				.getComponents();
		// Each required component name must appear in the scanned component map; absent names are
		// reported.
		for (Iterator<ComponentInfo> iterator = missingComponentsList.iterator(); iterator
				.hasNext();) {
			ComponentInfo component = iterator.next();
			String componentName = component.getName();
			componentInfo = expectedComponents.get(componentName);
			if (componentInfo == null) {
				problems.add(StringDecoder2.decode(new byte[] {}, 229)
						+ componentName);
				continue;
			}

		}

	}

	// 检测是否有不应该配置的广播接收者。
	private void checkUnexpectedReceivers(ManifestData mMeifestData,
			AppManifest mAppManifest) {
		ActivityEntry activityEntry = null;
		ArrayList<ActivityEntry> unexpectedReceivers = mMeifestData
				.getUnexpectedReceivers();

		Map<String, ActivityEntry> allReceivers = mAppManifest.getReceivers();
		// The reverse of the required check: a listed receiver is reported only when the app
		// actually declares it.
		for (Iterator<ActivityEntry> iterator = unexpectedReceivers.iterator(); iterator
				.hasNext();) {
			ActivityEntry receiver = iterator.next();
			String receiverName = receiver.getName();
			activityEntry = allReceivers.get(receiverName);
			if (activityEntry != null) {
				problems.add(StringDecoder.decryptString(new byte[] {}, 50)
						+ receiverName);
				continue;
			}

		}
	}

	/**
	 * 验证 Manifest 中的禁止出现的组件是否出现。
	 */
	private void checkForbiddenComponents(ManifestData mMeifestData,
			AppManifest mAppManifest) {
		ComponentInfo componentInfo = null;
		ArrayList<ComponentInfo> forbiddenComponentsList = mMeifestData
				.getForbiddenComponents();

		Map<String, ComponentInfo> forbiddenComponents = mAppManifest
				.getAllComponents();

		// Looked up in getAllComponents, so a forbidden name is reported whatever kind of
		// component declares it.
		for (Iterator<ComponentInfo> iterator = forbiddenComponentsList.iterator(); iterator
				.hasNext();) {
			ComponentInfo component = iterator.next();

			String componentName = component.getName();
			componentInfo = forbiddenComponents.get(componentName);
			if (componentInfo != null) {
				problems.add(StringDecoder2.decode(new byte[] {}, 252)
						+ componentName);
				continue;
			}
		}
	}

	@Override
	public void doTask() {
		// Declared outside the try so that the finally block can close the stream whatever path is
		// taken.
		InputStream is = null;
		try {
			try {
				is = context.getAssets().open(
						StringDecoder2.decode(new byte[] {}, 64));
			} catch (IOException e) {
				LOG.e(StringDecoder2.decode(new byte[] {}, 8),
						StringDecoder2.decode(new byte[] {}, 183), e);
			}
			// If the rule asset cannot be opened, none of the checks can run, so the method stops
			// after recording one problem.
			if (is == null) {
				problems.add(StringDecoder.decryptString(new byte[] {}, 91));
				return;
			}

			byte[] sourcePb = null;
			try {
				sourcePb = readStream(is);
			} catch (IOException e) {
				LOG.e(StringDecoder2.decode(new byte[] {}, 225),
						StringDecoder.decryptString(new byte[] {}, 207), e);
			}
			// A read failure only logs and returns; it adds no problem, so reportProblems will not
			// throw on this path.
			if (sourcePb == null) {
				LOG.e(StringDecoder.decryptString(new byte[] {}, 139),
						StringDecoder2.decode(new byte[] {}, 229));
				return;
			}

			// The rules are parsed from the in-memory copy, so the asset stream is not needed
			// after readStream.
			ManifestData mMeifestData = ManifestParser.parse(context,
					new ByteArrayInputStream(sourcePb));
			if (mMeifestData == null) {
				problems.add(StringDecoder.decryptString(new byte[] {}, 183));
				return;
			}
			AppManifest mAppManifest = ComponentScanner.scanPackage(context);
			if (mAppManifest == null) {
				problems.add(StringDecoder.decryptString(new byte[] {}, 8));
				return;
			}
			// The checks are independent of one another and only append to problems, so all of
			// them run even after one has found faults.
			checkComponents(mMeifestData, mAppManifest);
			checkForbiddenComponents(mMeifestData, mAppManifest);
			checkUnexpectedReceivers(mMeifestData, mAppManifest);
			checkMissingComponents(mMeifestData, mAppManifest);
			checkMetaData(mMeifestData, mAppManifest);
			checkAssetConfig();
			checkResourceIdentifiers(mMeifestData);
		} finally {
			// Closes the asset stream before reporting, since reportProblems may throw.
			FileUtils.closeQuietly(is);
			reportProblems();
		}
	}

	/**
	 * 比较声明的Activity和真实的Activity数目和名称是否匹配
	 */
	private void checkComponents(ManifestData mMeifestData,
			AppManifest mAppManifest) {
		ArrayList<ActivityEntry> componentList = mMeifestData
				.getActivities();
		ArrayList<ActivityEntry> additionReceiversList = mMeifestData
				.getAdditionReceivers();

		Map<String, ActivityEntry> activitiesMap = mAppManifest
				.getActivities();
		for (Iterator<ActivityEntry> iterator = componentList.iterator(); iterator
				.hasNext();) {
			ActivityEntry componentInfo = iterator.next();

			String componentName = componentInfo.getName();
			ActivityEntry realComponentInfo = activitiesMap
					.get(componentName);
			// A declared activity that is missing from the app is reported, and its flags and
			// filters are not compared.
			if (realComponentInfo == null) {
				problems.add(StringDecoder2.decode(new byte[] {}, 32)
						+ componentName);
				continue;
			}
			// A flag mismatch is reported on its own and skips the intent-filter comparison for
			// that activity.
			if (componentInfo.getFlags() != realComponentInfo
					.getFlags()) {
				problems.add(StringDecoder.decryptString(new byte[] {}, 201)
						+ componentName);
				continue;
			}
			checkIntentFilterCoverage(componentInfo.getIntentFilters(),
					realComponentInfo.getIntentFilters(), componentName);
		}

		// The additional receiver names are looked up in the activity map, and a name found there
		// is reported.
		for (Iterator<ActivityEntry> iterator = additionReceiversList
				.iterator(); iterator.hasNext();) {
			ActivityEntry additionReceiverInfo = iterator.next();

			String componentName = additionReceiverInfo.getName();
			ActivityEntry componentInfo = activitiesMap
					.get(componentName);
			if (componentInfo != null) {
				problems.add(StringDecoder2.decode(new byte[] {}, 196)
						+ componentName);
				continue;
			}
		}

	}

	/**
	 * 由于多个intent-filter 很难作比较，这个方法不严谨但是基本能够实现功能。
	 */
	private void checkIntentFilterCoverage(
			ArrayList<IntentFilter> mIntentFilters,
			ArrayList<IntentFilter> mRealIntentFilters, String componentName) {

		ArrayList<IntentFilter> notDeclaredInManifest = new ArrayList<IntentFilter>();
		ArrayList<IntentFilter> notDeclaredInPlugins = new ArrayList<IntentFilter>();

		int declaredIntentFilterCount = mIntentFilters.size();
		int realIntentFilterCount = mRealIntentFilters.size();
		// Example: 0 declared and 2 real filters puts both real filters in the manifest-side list,
		// which yields one problem.
		if (declaredIntentFilterCount == 0) {// manifest无声明，但是配置了
			notDeclaredInManifest.addAll(mRealIntentFilters);
		} else if (realIntentFilterCount == 0) {// manifest有声明，但是没配置,
			notDeclaredInPlugins.addAll(mIntentFilters);
		} else {
			// Both lists start full, and a filter leaves its list only once a matching partner is
			// found, so anything left over is unmatched.
			notDeclaredInPlugins.addAll(mIntentFilters);
			notDeclaredInManifest.addAll(mRealIntentFilters);
			for (int i = 0; i < declaredIntentFilterCount; i++) {
				boolean contain = false;
				IntentFilter declaredIntentFilter = mIntentFilters.get(i);
				for (int j = 0; j < realIntentFilterCount; j++) {
					IntentFilter realIntentFilter = mRealIntentFilters.get(j);
					// Matching is delegated to filtersMatch, which compares the two filters part
					// by part.
					if (filtersMatch(declaredIntentFilter, realIntentFilter)) {
						contain = true;
					}
					if (contain) {
						notDeclaredInManifest.remove(realIntentFilter);
					}
				}
				if (contain) {
					notDeclaredInPlugins.remove(declaredIntentFilter);
				}
			}

		}

		// At most one problem is recorded per component, however many filters are unmatched.
		if (notDeclaredInPlugins.size() > 0 || notDeclaredInManifest.size() > 0) {
			problems.add(StringDecoder.decryptString(new byte[] {}, 165)
					+ componentName);
		}
	}

	/**
	 * 本方法只是部分匹配。
	 */
	private boolean filtersMatch(IntentFilter mFilter1, IntentFilter mFilter2) {
		// 0: action, 1: category, 2: scheme, 3: authority, 4: path
		if (!filterPartMatches(mFilter1, mFilter2,
				0)) {
			return false;
		}
		if (!filterPartMatches(mFilter1, mFilter2,
				1)) {
			return false;
		}

		if (!filterPartMatches(mFilter1, mFilter2, 2)) {
			return false;
		}

		if (!filterPartMatches(mFilter1, mFilter2,
				3)) {
			return false;
		}

		if (!filterPartMatches(mFilter1, mFilter2, 4)) {
			return false;
		}
		// Reached only when actions, categories, schemes, hosts and paths all pass; ports, MIME
		// types and priorities are never compared.
		return true;
	}

	/**
	 * 功能是否相同
	 */
	private boolean filterPartMatches(IntentFilter filter1,
			IntentFilter filter2, int which) {
		int filter1Count = 0;
		int filter2Count = 0;
		if (which == 0) {
			filter1Count = filter1.countActions();
			filter2Count = filter2.countActions();
		} else if (which == 1) {
			filter1Count = filter1.countCategories();
			filter2Count = filter2.countCategories();
		} else if (which == 2) {
			filter1Count = filter1.countDataSchemes();
			filter2Count = filter2.countDataSchemes();
		} else if (which == 3) {
			filter1Count = filter1.countDataAuthorities();
			filter2Count = filter2.countDataAuthorities();
		} else if (which == 4) {
			filter1Count = filter1.countDataPaths();
			filter2Count = filter2.countDataPaths();
		}
		// A different count fails at once; for example, actions {a,b} against {a} give 2 against
		// 1.
		if (filter1Count != filter2Count) {// count不等，肯定不相等。
			return false;
		}
		// count相等
		for (int i = 0; i < filter1Count; i++) {
			boolean isMatch = false;
			String filter1String = null;
			String filter2String = null;
			for (int j = 0; j < filter2Count; j++) {
				if (which == 0) {
					filter1String = filter1.getAction(i);
					filter2String = filter2.getAction(j);
				} else if (which == 1) {
					filter1String = filter1.getCategory(i);
					filter2String = filter2.getCategory(j);
				} else if (which == 2) {
					filter1String = filter1.getDataScheme(i);
					filter2String = filter2.getDataScheme(j);
				} else if (which == 3) {
					// Only the host of each authority is compared; the port is ignored.
					filter1String = filter1.getDataAuthority(i).getHost();
					filter2String = filter2.getDataAuthority(j).getHost();
				} else if (which == 4) {
					filter1String = filter1.getDataPath(i).getPath();
					filter2String = filter2.getDataPath(j).getPath();
				}
				// Plain case-sensitive String.equals, so two values that differ only in letter
				// case do not match.
				if (filter1String.equals(filter2String)) {
					isMatch = true;
				}
			}
			if (!isMatch) {
				return false;
			}
		}
		return true;
	}

	private void checkAssetConfig() {
		// The whole check runs only when MiitHelper.isOutward() returns true; otherwise the method
		// adds nothing.
		if (MiitHelper.isOutward()) {
			InputStream input = null;
			try {
				input = context.getAssets().open(
						StringDecoder2.decode(new byte[] {}, 215));
				if (input != null) {
					// Lines are joined without their newline characters, which JSON parsing does
					// not need.
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(input));
					StringBuilder builder = new StringBuilder();
					String line = reader.readLine();
					while (line != null) {
						builder.append(line);
						line = reader.readLine();
					}
					JSONObject jsonBody = new JSONObject(builder.toString());
					// The value here is itself a JSON string, so it is parsed again; the same
					// happens one level deeper for the code field.
					String strUpdate = JsonParser.getString(jsonBody,
							StringDecoder.decryptString(new byte[] {}, 4));
					if (!TextUtils.isEmpty(strUpdate)) {
						JSONObject jo = null;
						jo = new JSONObject(strUpdate);
						String strStat = JsonParser.getString(jo,
								StringDecoder.decryptString(new byte[] {}, 194));
						if (!TextUtils.isEmpty(strStat)) {
							jo = new JSONObject(strStat);
							String strCode = JsonParser
									.getString(
											jo,
											StringDecoder.decryptString(
													new byte[] {}, 197));
							// Success is the only early return: the nested code field must exist,
							// be non-empty and differ from one fixed value.
							if (!TextUtils.isEmpty(strCode)
									&& !strCode
											.equals(StringDecoder2.decode(
													new byte[] {}, 156))) {
								return;
							}
						}
					}
					// Reached when any nested level is missing or empty, or when the code equals
					// that fixed value.
					problems.add(StringDecoder2.decode(new byte[] {}, 188));
				} else {
					problems.add(StringDecoder.decryptString(new byte[] {}, 159));
				}
			} catch (IOException e) {
				LOG.e(StringDecoder2.decode(new byte[] {}, 41),
						StringDecoder2.decode(new byte[] {}, 162), e);
				// AssetManager.open throws when the file is absent, leaving input null, so a
				// missing file is reported as a problem while a read error on an open stream is
				// only logged.
				if (input == null)
					problems.add(StringDecoder2.decode(new byte[] {}, 95));
			} catch (JSONException e) {
				// Malformed JSON is only logged and adds no problem.
				LOG.e(StringDecoder2.decode(new byte[] {}, 94),
						StringDecoder.decryptString(new byte[] {}, 134), e);
			} finally {
				if (input != null) {
					try {
						input.close();
					} catch (IOException e) {
					}
				}
			}
		}
	}

	private static byte[] readStream(InputStream inStream) throws IOException {
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		// Copies the stream in 4 KB chunks until read returns -1; the stream is not closed here,
		// since doTask closes it.
		byte[] buffer = new byte[1024 * 4];
		int len = 0;
		while ((len = inStream.read(buffer)) != -1) {
			bout.write(buffer, 0, len);
		}
		return bout.toByteArray();
	}

	/**
	 * 检查配置中列出的资源是否已存在于应用中
	 */
	private void checkResourceIdentifiers(ManifestData mMeifestData) {
		int nResuorceId = 0;
		String strResourceName = null;
		Resources resources = null;
		String strPackage = null;
		ArrayList<String> layouts = mMeifestData.getLayouts();
		ArrayList<String> styles = mMeifestData.getStyles();
		ArrayList<String> drawables = mMeifestData.getDrawables();
		// Each listed name is looked up in this app's own package, with the resource type given by
		// the decoded string.
		for (String layout : layouts) {
			resources = context.getResources();
			strPackage = context.getPackageName();
			nResuorceId = resources.getIdentifier(layout,
					StringDecoder2.decode(new byte[] {}, 175), strPackage);
			// getIdentifier returns 0 when no resource resolves, so a problem is recorded only
			// when the named resource does exist in the app.
			if (nResuorceId > 0) {
				problems.add(StringDecoder2.decode(new byte[] {}, 111) + layout);
				continue;
			}
		}
		for (String style : styles) {
			resources = context.getResources();
			strPackage = context.getPackageName();
			nResuorceId = resources.getIdentifier(style,
					StringDecoder2.decode(new byte[] {}, 134), strPackage);
			if (nResuorceId > 0) {
				problems.add(StringDecoder.decryptString(new byte[] {}, 206)
						+ style);
				continue;
			}
		}
		for (String drawable : drawables) {
			resources = context.getResources();
			strPackage = context.getPackageName();
			nResuorceId = resources.getIdentifier(drawable,
					StringDecoder2.decode(new byte[] {}, 194), strPackage);
			if (nResuorceId > 0) {
				problems.add(StringDecoder2.decode(new byte[] {}, 94) + drawable);
				continue;
			}
		}
	}
}
