/*
 * Gives callers one entry point to a single shared SDK object, sc.SdkCore.INSTANCE, and adds a set
 * of static helpers that need no SDK state. setup wires queues, storage, remote flags, the push
 * controller and integrations into that object. close takes them apart again, while optIn, optOut
 * and reset change its state under setupLock and several smaller locks. Many instance methods
 * check isEnabled first and return quietly when it is false, so capture, identity and flag calls
 * do nothing until setup has succeeded. The static helpers search the base and split APK files for
 * native libraries, marshall a list of Bundles into Parcel bytes, pick a retry policy or delay
 * from a load error, and register two Flutter pigeon channels.
 */
package app.analytics.bridge;

import app.push.RemoteFlags;
import analytics.LegacyFlusher;

import app.config.ReplayContext;
import app.push.Endpoint;
import app.push.PushController;
import app.push.PushSubscriptionApi;
import app.push.PushTokenTask;
import app.push.Queue;
import app.push.SessionTracker;
import app.push.Logger;
import app.push.NoOpLogger;
import app.push.LogsStore;
import app.push.ReservedKeys;
import app.push.LogsQueue;
import app.push.AndroidLogger;
import app.push.FlagsLoadTask;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Parcel;
import android.os.SystemClock;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.analytics.connector.internal.AnalyticsConnectorRegistrar;
import com.brimelio.surveys.BrimeLioSurveysConfig;

import ea.j0_2;

import i7.w_2;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import p2.m_2;

import r1.g0_2;

import re.r0_2;
import re.u0_2;

import s2.j_2;
import s2.l_2;
import s2.n_2;

import sc.ReplayFlushHook;
import sc.CaptureApi;

import w1.r_2;
import w1.u_2;

import w2.z;

/**
 * The kind chosen at construction only matters in then(); every other member works on the shared
 * sc.SdkCore.INSTANCE and ignores it. INSTANCE uses kind 5, so its then() takes the default branch.
 */
public final class AnalyticsBridge implements sa.e_2, m_2, Continuation, r3.g_2, rg.a_2, n_2, CaptureApi, j_2 {
	public static final AnalyticsBridge INSTANCE = new AnalyticsBridge(5);

	/**
	 * Selects the branch taken in then(): 15 turns one specific failure into success, and any
	 * other value uses the default branch.
	 */
	public final int kind;

	public AnalyticsBridge(int kind) {
		this.kind = kind;
	}

	/**
	 * Registers handlers for two fixed channel names on the given messenger, both using codec
	 * u0_2.d. Each handler wraps the same api with a different int, 0 for the QR code channel and
	 * 1 for the OTP app channel. A null api sets a null handler on both channels, which
	 * unregisters them from the messenger.
	 */
	public static void setUpMultiFactorTotpSecretHostApi(messaging.BinaryMessenger binaryMessenger, AnalyticsBridge api) {
		channels.BasicMessageChannel qrCodeChannel = new channels.BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.firebase_auth_platform_interface.MultiFactorTotpSecretHostApi.generateQrCodeUrl" + "", u0_2.d, null);
		if (api != null) {
			qrCodeChannel.setMessageHandler(new r0_2(api, 0));
		}
		else {
			qrCodeChannel.setMessageHandler(null);
		}
		channels.BasicMessageChannel otpAppChannel = new channels.BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.firebase_auth_platform_interface.MultiFactorTotpSecretHostApi.openInOtpApp" + "", u0_2.d, null);
		if (api != null) {
			otpAppChannel.setMessageHandler(new r0_2(api, 1));
		}
		else {
			otpAppChannel.setMessageHandler(null);
		}
	}

	@Override
	public long c() {
		throw new NoSuchElementException();
	}

	/**
	 * The base APK path always comes first, followed by the split paths in their given order. For
	 * example, a base with two splits gives three entries. A null or empty splitSourceDirs gives
	 * an array holding only sourceDir.
	 */
	public static String[] getApkPaths(Context appContext) {
		ApplicationInfo info = appContext.getApplicationInfo();
		String[] splitApks = info.splitSourceDirs;
		if (splitApks != null && splitApks.length != 0) {
			String[] apkPaths = new String[splitApks.length + 1];
			apkPaths[0] = info.sourceDir;
			System.arraycopy(splitApks, 0, apkPaths,
					1, splitApks.length);

			return apkPaths;
		}
		else {
			return new String[]{info.sourceDir};
		}
	}

	public static final CharSequence asCharSequence(Object obj) {
		// The round trip through Boolean is only a null test, so null input throws
		// NullPointerException.
		if (((Boolean) (Object) (obj == null)).booleanValue()) {
			throw new NullPointerException();
		}
		// A CharSequence is returned as the same object, so a StringBuilder passed in stays shared
		// with the caller. Any other object is converted with toString().
		if ((obj) instanceof CharSequence) {
			return (CharSequence) obj;
		}
		return obj.toString();
	}

	/**
	 * Null is ignored, and an IOException from close() is swallowed, so callers cannot tell
	 * whether closing succeeded. Other runtime exceptions still propagate.
	 */
	public static void closeQuietly(final Closeable closeable) {
		if (closeable != null) try {
			closeable.close();
		}
		catch (final IOException ioException) {
		}
	}

	/**
	 * Each item goes through a b2.b_2 converter built with 13, and every result must be a Bundle
	 * or the cast throws. The Bundle list is stored under "c" and value under "d". The outer
	 * Bundle is then written to a pooled Parcel and returned as raw Parcel bytes, which Android
	 * does not promise to read back across platform versions.
	 */
	public static byte[] marshallBundle(long value, j0_2 items) {
		b2.b_2 converter = new b2.b_2(13);
		// Sized to items.size() so the list does not grow while the items are added.
		ArrayList<Bundle> arrayList = new ArrayList<Bundle>(items.size());
		Iterator iterator = items.iterator();
		while (true) {
			if (!iterator.hasNext()) {
				break;
			}

			arrayList.add((Bundle) converter.apply(iterator.next()));
		}

		Bundle bundle = new Bundle();
		bundle.putParcelableArrayList("c", arrayList);
		bundle.putLong("d", value);

		Parcel parcel = Parcel.obtain();
		parcel.writeBundle(bundle);
		byte[] bytes = parcel.marshall();
		// recycle returns the Parcel to the pool and must come after marshall(), which copies its
		// contents out into the byte array.
		parcel.recycle();

		return bytes;
	}

	/**
	 * Tries each APK from getApkPaths in order, and within each APK tries every ABI in the given
	 * order, looking for lib/<abi>/<libraryName>. The first match wins, so the order of abis sets
	 * priority. The returned j9.d_2 holds the ZipFile, still open, in b and the entry in c, so the
	 * caller owns the file and must close it. The result is null when no APK holds the library.
	 */
	public static j9.d_2 findNativeLibraryEntry(final Context context, final String[] abis, final String libraryName, final j9.LoaderLog logger) {
		String[] apkPaths = getApkPaths(context);
		for (int length2 = apkPaths.length, j = 0; j < length2; ++j) {
			String apkPath = apkPaths[j];
			ZipFile zipFile = null;
			int attempts = 0;
			// Opening the APK is retried up to five times
			while (attempts < 5) {
				try {
					// Mode 1 is ZipFile.OPEN_READ. An APK that fails to open on five attempts in a
					// row is skipped.
					zipFile = new ZipFile(new File(apkPath), 1);
					break;
				}
				catch (IOException ex) {
					++attempts;
				}
			}
			// Reached with a null zipFile only after all five opens failed.
			if (zipFile == null) {
				continue;
			}
			int attempts2 = 0;
			while (attempts2 < 5) {
				for (int length3 = abis.length, k = 0; k < length3; ++k) {
					String abi = abis[k];
					StringBuilder sb = new StringBuilder();
					sb.append("lib");
					char separatorChar = File.separatorChar;
					sb.append(separatorChar);
					sb.append(abi);
					sb.append(separatorChar);
					sb.append(libraryName);
					String entryName = sb.toString();
					logger.q("Looking for %s in APK %s...", new Object[]{entryName, apkPath});
					ZipEntry entry = zipFile.getEntry(entryName);
					if (entry != null) {
						j9.d_2 result = new j9.d_2(27);
						result.b = zipFile;
						result.c = entry;
						return result;
					}
				}
				attempts2++;
			}
			// Only reached when no ABI matched in this APK. The file is closed before moving to
			// the next path, and an error while closing is ignored.
			try {
				zipFile.close();
			}
			catch (final IOException ex) {
			}
		}
		return null;
	}

	/**
	 * Only an error of type u_2 whose status code c is 403, 404, 410, 416, 500 or 503 can yield a
	 * policy. fallbackOptions.a(1) is tried before a(2), giving type 1 with 300000 ms (five
	 * minutes) or type 2 with 60000 ms (one minute). Any other error or status, or neither option
	 * being available, gives null. loadErrorInfo.c must be an IOException or the cast throws.
	 */
	public static e4.f_2 resolveRetryPolicy(s2.g_2 fallbackOptions, w_2 loadErrorInfo) {
		final IOException error = (IOException) loadErrorInfo.c;
		if (error instanceof u_2) {
			final int statusCode = ((u_2) error).c;
			if (statusCode == 403 || statusCode == 404 || statusCode == 410 || statusCode == 416 || statusCode == 500 || statusCode == 503) {
				if (fallbackOptions.a(1)) {
					return new e4.f_2(1, 300000L);
				}
				if (fallbackOptions.a(2)) {
					return new e4.f_2(2, 60000L);
				}
			}
		}
		return null;
	}

	/**
	 * Walks the whole cause chain starting at loadErrorInfo.c. If any link is a g0_2,
	 * FileNotFoundException, r_2 or l_2, or a w1.i_2 whose a_3 is 2008, it returns
	 * -9223372036854775807, which is Long.MIN_VALUE + 1.
	 */
	public static long getRetryDelayMillis(final w_2 loadErrorInfo) {
		for (Throwable cause = (IOException) loadErrorInfo.c; cause != null; cause = cause.getCause()) {
			if (cause instanceof g0_2 || cause instanceof FileNotFoundException || cause instanceof r_2 || cause instanceof l_2
					|| cause instanceof w1.i_2 && ((w1.i_2) cause).a_3 == 2008) {
				return -9223372036854775807L;
			}
		}
		// Otherwise the delay grows by 1000 ms per step of b and is capped at 5000. For example, b
		// = 1 gives 0, b = 3 gives 2000, and b = 8 or more gives 5000.
		return Math.min((loadErrorInfo.b - 1) * 1000, 5000);
	}

	/**
	 * Collects the name of every ABI directory that holds library s, in any of the APK files. With
	 * '/' as separator and s = libfoo.so, the entry lib/arm64-v8a/libfoo.so matches and group 1
	 * captures arm64-v8a. The HashSet merges duplicates found in the base and split APKs, and the
	 * returned array has no fixed order.
	 */
	public static String[] listNativeLibraryAbis(final Context context, final String s) {
		final StringBuilder sb = new StringBuilder();
		sb.append("lib");
		final char separatorChar = File.separatorChar;
		sb.append(separatorChar);
		// The backslash escapes the separator inside the character class, so the captured group
		// spans exactly one directory level.
		sb.append("([^\\");
		sb.append(separatorChar);
		sb.append("]*)");
		sb.append(separatorChar);
		sb.append(s);
		final Pattern pattern = Pattern.compile(sb.toString());
		final HashSet<String> abis = new HashSet<String>();
		final String[] apkPaths = getApkPaths(context);
		for (int length = apkPaths.length, i = 0; i < length; ++i) {
			final String apkPath = apkPaths[i];
			ZipFile zipFile;
			try {
				zipFile = new ZipFile(new File(apkPath), 1);
			}
			catch (IOException ex3) {
				continue;
			}
			final Enumeration<? extends ZipEntry> entries = zipFile.entries();
			while (true) {
				if (!entries.hasMoreElements()) {
					break;
				}

				final Matcher matcher = pattern.matcher(((ZipEntry) entries.nextElement()).getName());
				if (matcher.matches()) {
					abis.add(matcher.group(1));
				}
			}
			try {
				zipFile.close();
			}
			catch (final IOException ex) {
			}
		}
		return abis.toArray(new String[abis.size()]);
	}

	/**
	 * Does nothing while the SDK is disabled, and only logs while opted out. The stored "groups"
	 * map is read, copied and written back under brimelio.groupsLock, so concurrent calls cannot
	 * drop each other's entries.
	 */
	public void groupIdentify(String groupType, String groupKey, Map groupSet) {
		sc.SdkCore brimelio = sc.SdkCore.INSTANCE;
		brimelio.getClass();
		if (brimelio.isEnabled()) {
			if (brimelio.loadOptOut()) {
				ReplayContext config = brimelio.config;
				if (config != null) {
					Logger logger = config.logger;
					if (logger != null) {
						logger.log("BrimeLio is in OptOut state.");
						return;
					}
				}
			}
			else {
				// Stays false when no groups map was stored yet, so the first group ever recorded
				// does not cause a flag reload below.
				boolean differentGroup = false;
				if (brimelio.notOptedOut("group", false)) {
					Map properties = new LinkedHashMap<String, Object>();
					properties.put("$group_type", groupType);
					properties.put("$group_key", groupKey);

					if (groupSet != null) {
						properties.put("$group_set", groupSet);
					}

					ad.KeyValueStorage storage = brimelio.storage();
					synchronized (brimelio.groupsLock) {
						Object storedGroups = storage.get("groups", null);
						Map existingGroups;
						if (storedGroups instanceof Map) {
							existingGroups = (Map) storedGroups;
						}
						else {
							existingGroups = null;
						}

						Map<Object, Object> newGroups = new LinkedHashMap<Object, Object>();

						if (existingGroups != null) {

							// Example: with {company: "a"} stored, a call for company with key "b"
							// gives true and the same key "a" gives false. A group type not yet
							// stored gives true, because currentKey is then null.
							String currentKey = (String) existingGroups.get(groupType);

							differentGroup = !groupKey.equals(currentKey);

							newGroups.putAll(existingGroups);
						}

						// The new key replaces any earlier key of the same type. Keys of other
						// types are kept, and their insertion order is preserved by the
						// LinkedHashMap copy.
						newGroups.put(groupType, groupKey);
						storage.put(newGroups, "groups");
					}

					// The event is captured only after the lock is released, so storage already
					// holds the new group when it is sent.
					CaptureApi.captureWithDefaults(brimelio, "$groupidentify", brimelio.distinctId(), properties, null, null, null, 120);
					// Group properties go to remote flags only when groupSet is non-empty, so a
					// null or empty map leaves the flag state untouched.
					if ((groupSet != null) && !groupSet.isEmpty()) {
						final RemoteFlags remote = brimelio.remoteFlags();
						if (remote != null) {
							remote.addGroupProperties(groupType, groupSet);
						}
					}
					// Flags are reloaded only when flags are enabled and the key changed for a
					// group type already stored. The config's callback is used when a config
					// exists, and null otherwise.
					if (brimelio.flagsEnabled && differentGroup) {
						ReplayContext config = brimelio.config;
						if (config != null) {
							brimelio.reloadFlags(config.flagsCallback);
						} else {
							brimelio.reloadFlags((sc.FlagsCallback) null);
						}
					}
				}
			}
		}
	}

	public boolean isFeatureEnabled(final String s) {
		// Forces a NullPointerException for a null key before delegating.
		s.getClass();
		return sc.SdkCore.INSTANCE.isFeatureEnabled(s);
	}

	/**
	 * isEnabled() is checked again inside the lock because close() may run in between. Both opt-in
	 * and opt-out take setupLock before optOutLock; keep that order in both.
	 */
	public void optIn() {
		sc.SdkCore brimelio = sc.SdkCore.INSTANCE;
		if (!brimelio.isEnabled()) {
			return;
		}
		final List integrations = brimelio.integrations();
		synchronized (brimelio.setupLock) {
			if (!brimelio.isEnabled()) {
				return;
			}
			// optedOut is the state before this call. Integrations are reinstalled, and remote
			// config reapplied, only on a real transition out of opt-out.
			final boolean optedOut = brimelio.loadOptOut();
			synchronized (brimelio.optOutLock) {
				final ReplayContext config = brimelio.config;
				if (config != null) {
					config.optOut = false;
				}
				final ReplayContext config2 = brimelio.config;
				// The flag is persisted only without a config or when config.persistOptOut is set; otherwise
				// it lives in memory only.
				if (config2 == null || config2.persistOptOut) {
					brimelio.storage().put(Boolean.FALSE, "opt-out");
				}
				// Set on every call that gets this far, even when the SDK was already opted in.
				brimelio.optStateChanged = true;
			}
			if (optedOut) {
				brimelio.installIntegrations(integrations, false, brimelio.interceptIntegrations);
				final RemoteFlags remote = brimelio.remoteFlags();
				// Remote config is reapplied only once remote flags report that they have loaded.
				if (remote != null && remote.loaded.get()) {
					final ReplayContext config3 = brimelio.config;
					if (config3 != null) {
						brimelio.applyRemoteConfig(config3, true);
					}
				}
			}
		}
		// Push integrations are notified after both locks are released. Each one gets a
		// TaskRunnable of kind 15 on its own executor, and a failure is logged for that
		// integration alone, so the others are still notified.
		final ReplayContext config4 = brimelio.config;
		if (config4 != null) {
			final ArrayList<brimelio.internal.BrimeLioPushIntegration> pushIntegrations = new ArrayList<brimelio.internal.BrimeLioPushIntegration>();
			for (final Object integration : config4.integrations()) {
				if (integration instanceof brimelio.internal.BrimeLioPushIntegration) {
					pushIntegrations.add((brimelio.internal.BrimeLioPushIntegration) integration);
				}
			}

			for (final brimelio.internal.BrimeLioPushIntegration pushIntegration : pushIntegrations) {
				try {
					util.IoUtils.submitSafely(new app.task.TaskRunnable(pushIntegration, 15), pushIntegration.executor);
				}
				catch (final Throwable throwable) {
					brimelio.log("Integration " + pushIntegration.getClass().getName() + " failed to handle opt-in: " + throwable + ".");
				}
			}
		}
	}


	/**
	 * ReplayFlushHook.flush and uninstallIntegrations() run only on a real transition from opted in.
	 * Buffered exception steps are cleared so nothing recorded beforehand is kept.
	 */
	public void optOut() {
		sc.SdkCore brimelio = sc.SdkCore.INSTANCE;
		if (!brimelio.isEnabled()) {
			return;
		}
		synchronized (brimelio.setupLock) {
			if (!brimelio.isEnabled()) {
				return;
			}
			// As in optIn, this is the state before the call, which is what the javadoc's
			// transition test reads.
			final boolean optedOut = brimelio.loadOptOut();
			if (!optedOut) {
				ReplayFlushHook.flush(brimelio.config);
			}
			synchronized (brimelio.optOutLock) {
				final ReplayContext config = brimelio.config;
				if (config != null) {
					config.optOut = true;
				}
				final ReplayContext config2 = brimelio.config;
				// Uses the same persistence rule as optIn: TRUE is stored only when there is no
				// config or persistOptOut is set.
				if (config2 == null || config2.persistOptOut) {
					brimelio.storage().put(Boolean.TRUE, "opt-out");
				}
				brimelio.optStateChanged = true;
				final bd.ExceptionSteps steps = brimelio.exceptionSteps;
				if (steps != null) {
					synchronized (steps.lock) {
						steps.steps.clear();
						steps.totalBytes = 0;
					}
				}
			}
			if (!optedOut) {
				brimelio.uninstallIntegrations();
			}
		}
		// Runs for every call that passed both isEnabled checks, even when the SDK was already
		// opted out.
		final PushController pushController = brimelio.pushController;
		if (pushController != null) {
			util.IoUtils.submitSafely(new PushTokenTask(pushController, 4), pushController.executor);
		}
	}

	/**
	 * Keys in ReservedKeys.keys are refused and only logged; any other key is written straight to storage.
	 */
	public void setValueIfNotReserved(Object value, String key) {
		sc.SdkBase brimelio = sc.SdkCore.INSTANCE;
		brimelio.getClass();
		if (!brimelio.isEnabled()) {
			return;
		}

		ad.KeyValueStorage.companion.getClass();
		if (!ReservedKeys.keys.contains(key)) {
			brimelio.storage().put(value, key);
			return;
		}
		// A reserved key is logged only when both a config and a logger exist. Otherwise the call
		// does nothing.
		final ReplayContext config = brimelio.config;
		if (config != null) {
			final Logger logger = config.logger;
			if (logger != null) {
				logger.log("Key: " + key + " is reserved for internal use.");
			}
		}
	}

	/**
	 * Clears stored state through clearExcept with the listed keys, then clears remote flags,
	 * reported flag calls, the screen name, flag payloads, the flags-loaded state, error tracking
	 * and person properties. It then replaces the session, notifies push and reloads flags. Replay
	 * is flushed first, while the old state still exists.
	 */
	public void reset() {
		sc.SdkCore brimelio = sc.SdkCore.INSTANCE;

		if (!brimelio.isEnabled()) {
			return;
		}

		ReplayFlushHook.flush(brimelio.config);

		// Read before storage is cleared, so the push task at the end receives the distinct id
		// that was in use before the reset.
		String previousDistinctId = brimelio.distinctId();

		ArrayList keysToRemove = kotlin.collections.CollectionsKt.arrayListOf(new String[]{
				"version",
				"build",
				"deviceId",
				"sessionReplay",
				"errorTracking",
				"capturePerformance",
				"surveys",
				"pushOpenedMessageIds",
				"pushSubscriptionRejected"
		});

		BrimeLioSurveysConfig surveysConfig = null;
		ReplayContext config = brimelio.config;
		if (config != null) {
			surveysConfig = config.surveysConfig;
		}

		// With a surveys config, the storage clear and the survey reset both run while holding the
		// surveysConfig monitor. A failed survey reset is only logged and does not stop the rest
		// of the reset.
		if (surveysConfig != null) {
			synchronized (surveysConfig) {
				brimelio.storage().clearExcept(kotlin.collections.CollectionsKt.toSet(keysToRemove));

				try {
					dd.SurveysDelegate cacheProvider = brimelio.surveys;
					if (cacheProvider != null) {
						((xc.SurveysIntegration) cacheProvider).reset();
					}
				} catch (Throwable t) {
					ReplayContext config2 = brimelio.config;
					if (config2 != null) {
						Logger logger = config2.logger;
						if (logger != null) {
							logger.log("Resetting survey presentation failed: " + t);
						}
					}
				}
			}
		} else {
			brimelio.storage().clearExcept(kotlin.collections.CollectionsKt.toSet(keysToRemove));
		}

		RemoteFlags remoteConfig = brimelio.remoteFlags();
		if (remoteConfig != null) {
			remoteConfig.clear();
		}

		brimelio.reportedFlagCalls.clear();

		brimelio.screenName = null;

		// Each of these fields is cleared under its own dedicated lock.
		synchronized (brimelio.flagPayloadsLock) {
			brimelio.flagPayloads = null;
		}

		synchronized (brimelio.flagsLoadedLock) {
			brimelio.flagsLoaded = false;
		}

		synchronized (brimelio.errorTrackingLock) {
			brimelio.errorTrackingEnabled = false;
		}

		synchronized (brimelio.personPropertiesLock) {
			brimelio.personPropertiesForFlags = null;
		}

		// The session is ended before a new one is started, so everything after the reset belongs
		// to a fresh session.
		brimelio.endSession();

		brimelio.startSession();

		brimelio.loadOptOut();

		PushController pushController = brimelio.pushController;
		if (pushController != null) {
			// The push task of kind 5 gets the old distinct id captured before the clear.
			util.IoUtils.submitSafely(new app.background.TaskRunnable2(5, pushController, previousDistinctId), pushController.executor);
		}

		// Flags are reloaded only when flagsEnabled is set.
		if (brimelio.flagsEnabled) {
			sc.FlagsCallback flagsCallback = null;
			ReplayContext config3 = brimelio.config;
			if (config3 != null) {
				flagsCallback = config3.flagsCallback;
			}
			brimelio.reloadFlags(flagsCallback);
		}
	}

	public void setPersonProperties(Map userProperties, Map userPropertiesSetOnce) {
		sc.SdkCore brimelio = sc.SdkCore.INSTANCE;
		if (!brimelio.isEnabled()) {
			return;
		}
		// The call returns only when both maps are null or empty. One non-empty map is enough to
		// continue.
		if (userProperties == null || userProperties.isEmpty()) {
			if (userPropertiesSetOnce == null || userPropertiesSetOnce.isEmpty()) {
				return;
			}
		}
		if (!brimelio.notOptedOut("setPersonProperties", false)) {
			return;
		}

		String distinctId = brimelio.distinctId();

		// A false result from isNewPersonCall ends the call. The message passed in describes a
		// repeated call with the same properties.
		if (!brimelio.isNewPersonCall(distinctId, userProperties, userPropertiesSetOnce, "A duplicate setPersonProperties call was made with the same properties. It has been ignored.")) {
			return;
		}

		// Set-once values first, so that regular properties win on conflicts
		Map properties = new LinkedHashMap<String, Object>();

		if (userPropertiesSetOnce != null) {
			properties.putAll(userPropertiesSetOnce);
		}

		if (userProperties != null) {
			properties.putAll(userProperties);
		}

		// Example: setOnce {plan: free} and props {plan: pro} merge into {plan: pro}.
		if (!properties.isEmpty()) {
			brimelio.mergePersonProperties(properties);
		}

		// The $set event still carries the two original maps separately, not the merged copy.
		CaptureApi.captureWithDefaults(brimelio, "$set", distinctId, null, userProperties, userPropertiesSetOnce, null, 100);
	}

	/**
	 * Runs entirely under setupLock, and any Throwable is logged instead of thrown. A failure before
	 * enabled is set leaves the SDK unset, so a later setup call can try again.
	 */
	public void setup(ReplayContext config) {
		sc.SdkCore brimelio = sc.SdkCore.INSTANCE;
		brimelio.getClass();
		synchronized (brimelio.setupLock) {
			try {
				Logger logger = config.logger;

				if (brimelio.enabled) {
					logger.log("Setup called despite already being setup!");
					return;
				}
				// A logger of type NoOpLogger is replaced by an AndroidLogger built from this config before any
				// message is logged.
				if (logger instanceof NoOpLogger) {
					logger = new AndroidLogger(config, 0);
				}
				logger.getClass();
				config.logger = logger;

				// An empty token returns before enabled is set, so the SDK stays disabled and a
				// later setup can retry.
				if (config.projectToken.length() == 0) {
					config.logger.log("BrimeLio SDK is disabled because the project token is required and was empty after trimming whitespace.");
					return;
				}
				// A token that already has an instance is only logged. Setup still continues for
				// it.
				if (!sc.SdkCore.activeTokens.add(config.projectToken)) {
					config.logger.log("Project token: " + config.projectToken + " already has a BrimeLio instance.");
				}

				ad.KeyValueStorage storage = config.storage;
				config.storage = storage == null ? brimelio.memoryStorage : storage;

				// This single PushSubscriptionApi is shared by the batch queue, replay queue, logs
				// store, remote flags, legacy flusher and push controller.
				PushSubscriptionApi api = new PushSubscriptionApi(config);

				// The batch and replay queues come from the same factory and differ only in
				// endpoint, storage path and executor.
				Queue batchQueue = (Queue) config.queueFactory.create(config, api, Endpoint.BATCH, config.batchStoragePath, brimelio.queueExecutor);

				Queue replayQueue = (Queue) config.queueFactory.create(config, api, Endpoint.SNAPSHOT, config.replayStoragePath, brimelio.replayExecutor);

				LogsStore store = c9.LogsStoreFactory.create(config, api, config.logsStoragePath);
				LogsQueue logsQueue = new LogsQueue(config, store, brimelio.logsExecutor);

				RemoteFlags remoteFlags = (RemoteFlags) config.remoteFactory.create(config, api, brimelio.flagsExecutor, new sc.PersonPropertiesSource(brimelio), new sc.RemoteConfigHandler(brimelio, config), new sc.FlagPayloadsHandler(brimelio));
				// Reset before the new state is published, so opt state changes are tracked from
				// this setup onward.
				brimelio.optStateChanged = false;
				LegacyFlusher legacyFlusher = new LegacyFlusher(config, api, brimelio.legacyFlusherExecutor);

				brimelio.config = config;
				brimelio.batchQueue = batchQueue;
				brimelio.replayQueue = replayQueue;
				brimelio.logsQueue = logsQueue;

				brimelio.pushController = new PushController(config, api, brimelio.pushExecutor, new sc.PushStateProvider(brimelio, 0), new sc.PushStateProvider(brimelio, 1));

				yc.ExceptionStepsOptions exceptionCaptureConfig = config.exceptionSteps;
				// Exception steps are recorded only when enabled with a positive maxBytes;
				// otherwise exceptionSteps stays null and addExceptionStep does nothing.
				if (exceptionCaptureConfig.enabled) {
					int maxBytes = exceptionCaptureConfig.maxBytes;
					if (maxBytes > 0) {
						brimelio.exceptionSteps = new bd.ExceptionSteps(maxBytes, config.serializer(), config.logger);
					}
					else {
						config.logger.log("Exception steps disabled: maxBytes (" + maxBytes + ") must be greater than 0.");
					}
				}

				// remoteFlags is attached to the config only here, after the push controller was
				// built.
				config.remoteFlags = remoteFlags;
				config.addIntegration(legacyFlusher);
				config.addIntegration(new yc.ExceptionAutocapture(config));

				brimelio.keepAppVersion(config, config.serializer());
				brimelio.ensureAnonymousId(config);
				// enabled is set only after queues, storage and integrations are wired, and before the
				// queues start.
				brimelio.enabled = true;
				brimelio.loadState();

				// Only the batch and logs queues are started in this method. The replay queue is
				// created but not started here.
				batchQueue.start();
				logsQueue.start();

				brimelio.loadOptOut();

				PushController pushController = brimelio.pushController;
				if (pushController != null) {
					util.IoUtils.submitSafely(new PushTokenTask(pushController, 2), pushController.executor);
				}

				// Installed before startSession, so the callback is in place when the session
				// below starts.
				SessionTracker.onNewSession = new ah.NewSessionCallback(2, config, brimelio);

				brimelio.startSession();

				ReplayContext currentConfig = brimelio.config;
				brimelio.interceptIntegrations = currentConfig != null && currentConfig.interceptIntegrations;

				// Integrations are installed only when not opted out. When opted out, optIn
				// installs them later on the transition.
				if (!brimelio.loadOptOut()) {
					ReplayContext config4 = brimelio.config;
					boolean intercept = config4 != null && config4.interceptIntegrations;
					brimelio.installIntegrations(brimelio.integrations(), true, intercept);
				}

				if (brimelio.flagsEnabled) {
					final RemoteFlags remote = brimelio.remoteFlags();
					// Flag values already held trigger both callbacks at once, the internal
					// onFlagsLoaded callback first.
					if (remote != null && !((Map) remote.flagValues).isEmpty()) {
						brimelio.callFlagsCallback(brimelio.onFlagsLoaded);
						brimelio.callFlagsCallback(config.flagsCallback);
					}

					// preloadFlags starts a background task with the stored groups and both ids;
					// otherwise reloadFlagsOnSetup reloads flags directly.
					if (config.preloadFlags) {
						final sc.FlagsCallback internalCallback = brimelio.onFlagsLoaded;
						final sc.FlagsCallback explicitCallback = config.flagsCallback;
						final Object storedGroups = brimelio.storage().get("groups", null);
						final Map registeredGroups = storedGroups instanceof Map ? (Map) storedGroups : null;
						final String distinctId = brimelio.distinctId();
						final String anonymousId = brimelio.anonymousId();
						final RemoteFlags remoteForTask = brimelio.remoteFlags();
						if (remoteForTask != null) {
							util.IoUtils.submitSafely(new FlagsLoadTask(remoteForTask, internalCallback, explicitCallback, distinctId, anonymousId, registeredGroups, 0), remoteForTask.executor);
						}
					}
					else if (config.reloadFlagsOnSetup) {
						brimelio.reloadFlags(config.flagsCallback);
					}
				}

				brimelio.logSetUp(config);
			}
			catch (final Throwable t) {
				// Also catches failures after enabled was set, in which case the SDK stays enabled
				// with whatever was wired up to that point.
				config.logger.log("Setup failed: " + t + ".");
			}
		}
	}

	@Override
	public void a() {

	}

	@Override
	public Object d(sa.t_2 container) {
		return AnalyticsConnectorRegistrar.zza(container);
	}

	@Override
	public long e() {
		throw new NoSuchElementException();
	}

	@Override
	public boolean isOptOut() {
		return sc.SdkCore.INSTANCE.isOptOut();
	}

	@Override
	public z g() {
		return new w2.s_2(-9223372036854775807L);
	}

	@Override
	public long h(w2.p_2 input) {
		return -1L;
	}

	@Override
	public void capture(String event, String distinctId, Map properties, Map userProperties, Map groups, Date timestamp) {
		sc.SdkCore.INSTANCE.capture(event, distinctId, properties, userProperties, groups, timestamp);
	}

	@Override
	public void j() {
	}

	@Override
	public void k(long value) {
	}

	/**
	 * Records a step stamped with the current time, but only when enabled, not opted out, and
	 * exceptionSteps exists, which setup ensures only for a positive maxBytes. Every other case
	 * ends quietly, and any failure is logged instead of thrown.
	 */
	public void addExceptionStep(String message, Map properties) {
		sc.SdkCore brimelio = sc.SdkCore.INSTANCE;
		brimelio.getClass();
		try {
			if (brimelio.isEnabled()) {
				if (!brimelio.loadOptOut()) {
					bd.ExceptionSteps steps = brimelio.exceptionSteps;
					if (steps != null) {
						steps.add(message, new Date(), properties);

						return;
					}
				}
			}
		} catch (final Throwable throwable) {
			brimelio.log("addExceptionStep has thrown an exception: " + throwable + '.');
		}

		return;
	}

	/**
	 * The first call stores t2.a_2.a() in d and sets c; later calls see c and return. The outer
	 * lock on t2.a_2.a serializes callers, and the inner lock b guards c and d. The value is
	 * computed outside b so that lock is not held during the call. The result of
	 * SystemClock.elapsedRealtime() is discarded.
	 */
	@Override
	public void load() {
		synchronized (t2.a_2.a) {
			final Object lock = t2.a_2.b;
			synchronized (lock) {
				if (t2.a_2.c) {
					return;
				}
			}
			long loadedAt = t2.a_2.a();
			synchronized (lock) {
				SystemClock.elapsedRealtime();
				t2.a_2.d = loadedAt;
				t2.a_2.c = true;
			}
		}
	}

	/**
	 * A failure to resolve the distinct id is logged and ends the call without capturing anything.
	 * Otherwise the event carries both the alias and the current distinct id in its properties.
	 */
	public void alias(String alias) {
		sc.SdkCore brimelio = sc.SdkCore.INSTANCE;
		brimelio.getClass();
		if (!brimelio.isEnabled()) {
			return;
		}
		if (!brimelio.notOptedOut("alias", false)) {
			return;
		}

		String distinctId;
		try {
			distinctId = brimelio.distinctId();
		} catch (final Throwable throwable) {
			final ReplayContext config = brimelio.config;
			if (config != null) {
				final Logger logger = config.logger;
				if (logger != null) {
					shared.PathUtils.logFailure("alias call failed to resolve distinctId: ", throwable, '.', logger);
					return;
				}
			}
			return;
		}

		Map properties = new LinkedHashMap<String, Object>();

		properties.put("alias", alias);
		properties.put("distinct_id", distinctId);

		CaptureApi.captureWithDefaults(brimelio, "$create_alias", distinctId, properties, null, null, null, 120);
	}

	/**
	 * Builds a LogRecord from the message plus the SDK's current person, session, screen, app
	 * state, device id and enabled flags. It runs the record through the beforeSend callbacks and
	 * then queues it. Nothing is queued when the SDK is disabled, has no config, is opted out, or
	 * gets a blank message. Any failure is logged with only the exception's simple class name.
	 */
	public void captureLog(
			String message,
			final ed.LogSeverity severity,
			final Map attributes,
			final String traceId,
			final String spanId,
			final Integer traceFlags
	) {
		sc.SdkCore brimelio = sc.SdkCore.INSTANCE;
		brimelio.getClass();
		try {
			if (!brimelio.isEnabled()) {
				return;
			}
			ReplayContext config = brimelio.config;
			if (config == null) {
				return;
			}
			if (brimelio.loadOptOut()) {
				return;
			}
			if (kotlin.text.StringsKt.isBlank(message)) {
				return;
			}

			RemoteFlags remote = brimelio.remoteFlags();
			List featureFlags;
			// A null remote flags object and a null flag list both become an empty list.
			if ((remote == null) || ((featureFlags = remote.enabledFlags()) == null)) {
				featureFlags = kotlin.collections.CollectionsKt.emptyList();
			}

			// The attributes are copied through copyAttributes; null becomes the empty map lf.t_2.a.
			Map attributesCopy = attributes != null ? sc.SdkCore.copyAttributes(attributes) : kotlin.collections.MapsKt.emptyMap();

			String personId = brimelio.distinctId();
			String checkedPersonId = null;
			// A blank distinct id is sent as a null person id.
			if (!kotlin.text.StringsKt.isBlank(personId)) {
				checkedPersonId = personId;
			}

			UUID sessionId = SessionTracker.getSessionIdOrNull();
			String sessionStr = null;
			if (sessionId != null) {
				sessionStr = sessionId.toString();
			}
			String screenName = brimelio.screenName;
			String appState;
			// The app state comes from SessionTracker.isAppInBackground as read at this moment.
			if (!SessionTracker.isAppInBackground) {
				appState = "foreground";
			}
			else {
				appState = "background";
			}
			// The same device id fills both of the last two LogRecord arguments.
			String deviceId = e9.DeviceId.get(config.context);
			ed.LogRecord logEntry = new ed.LogRecord(
					message,
					severity,
					attributesCopy,
					traceId,
					spanId,
					traceFlags,
					checkedPersonId,
					sessionStr,
					screenName,
					featureFlags,
					appState,
					deviceId,
					deviceId
			);
			final ed.LogsOptions interceptor = config.logsOptions;
			interceptor.getClass();
			CopyOnWriteArrayList beforeSendList = interceptor.beforeSend;
			// With no callbacks, this repeats the earlier blank check, which already returned, so
			// the entry is kept.
			if (beforeSendList.isEmpty()) {
				if (kotlin.text.StringsKt.isBlank(message)) {
					logEntry = null;
				}
			}
			else {
				Iterator beforeSendCallbacks = beforeSendList.iterator();
				beforeSendCallbacks.getClass();
				if (!beforeSendCallbacks.hasNext()) {
					if (kotlin.text.StringsKt.isBlank(message)) {
						logEntry = null;
					}
				}
				else {
					// Each callback gets the entry the one before it returned; null or a failure drops it.
					try {
						do {
							logEntry = ((kotlin.jvm.functions.Function1<ed.LogRecord, ed.LogRecord>) beforeSendCallbacks.next()).invoke(logEntry);
						} while (logEntry != null && beforeSendCallbacks.hasNext());
					}
					catch (final Throwable throwable) {
						brimelio.log("Error in beforeSend function: ".concat(throwable.getClass().getSimpleName()));
						logEntry = null;
					}
					// An entry that survives every callback but now has a blank body is dropped as
					// well.
					if (logEntry != null && kotlin.text.StringsKt.isBlank(logEntry.body)) {
						logEntry = null;
					}
				}
			}
			// The entry is queued only when logsEnabled(config) accepts it and the logs queue exists.
			if ((logEntry != null) && brimelio.logsEnabled(config)) {
				LogsQueue logsQueue = brimelio.logsQueue;
				if (logsQueue != null) {
					logsQueue.add(logEntry);
				}
			}
		} catch (final Throwable throwable) {
			brimelio.log("captureLog failed: ".concat(throwable.getClass().getSimpleName()));
		}
	}

	@Override
	public boolean next() {
		return false;
	}

	public void captureEvent(String eventName, String distinctId, String deviceId, Map properties) {
		sc.SdkCore.INSTANCE.captureEvent(eventName, distinctId, deviceId, properties);
	}

	/**
	 * Removing the token from activeTokens lets the same token be set up again. Queues are stopped and the
	 * push controller is detached. A failure is logged and ends close early.
	 */
	public void close() {
		sc.SdkCore brimelio = sc.SdkCore.INSTANCE;
		if (brimelio.isEnabled()) {
			// Replay is flushed before setupLock is taken, using the config of the still-enabled
			// SDK.
			ReplayFlushHook.flush(brimelio.config);
		}

		synchronized (brimelio.setupLock) {
			try {
				if (!brimelio.isEnabled()) {
					return;
				}
				// Pending events are flushed while the SDK is still enabled, before enabled is
				// cleared.
				brimelio.flush();
				brimelio.enabled = false;

				final ReplayContext config = brimelio.config;
				if (config != null) {
					sc.SdkCore.activeTokens.remove(config.projectToken);
					brimelio.uninstallIntegrations();
				}

				final Queue batchQueue = brimelio.batchQueue;
				if (batchQueue != null) {
					batchQueue.stop();
				}

				final Queue replayQueue = brimelio.replayQueue;
				if (replayQueue != null) {
					replayQueue.stop();
				}

				final LogsQueue logsQueue = brimelio.logsQueue;
				if (logsQueue != null) {
					logsQueue.stop();
				}

				final PushController pushController = brimelio.pushController;
				if (pushController != null) {
					// The controller is marked closed and its retry state cleared before the SDK
					// drops its reference, so any task still holding the controller can see
					// closed.
					pushController.closed = true;
					pushController.retryCount = 0;
					pushController.pendingToken = null;
				}

				brimelio.pushController = null;
				brimelio.reportedFlagCalls.clear();
				brimelio.screenName = null;

				// Clearing the last person call lets an identical setPersonProperties call after
				// the next setup go through.
				synchronized (brimelio.lastPersonCallLock) {
					brimelio.lastPersonCall = null;
					brimelio.personCallRecorded = false;
				}
				SessionTracker.onNewSession = null;
				final bd.ExceptionSteps steps = brimelio.exceptionSteps;
				if (steps != null) {
					synchronized (steps.lock) {
						steps.steps.clear();
						steps.totalBytes = 0;
					}
				}
				brimelio.exceptionSteps = null;
				brimelio.endSession();

			}
			catch (final Throwable t) {
				final ReplayContext config2 = brimelio.config;
				if (config2 != null) {
					final Logger logger = config2.logger;
					if (logger != null) {
						logger.log("Close failed: " + t + '.');
						return;
					}
				}
				return;
			}
		}
	}

	public void flush() {
		sc.SdkCore.INSTANCE.flush();
	}

	/**
	 * With kind 15, a failed task whose exception is a qa.j_2 with a equal to
	 * ERROR_INTERNAL_SUCCESS_SIGN_OUT becomes a successful null result, and every other task is
	 * returned unchanged. With any other kind, a failure becomes qa.j_2 INTERNAL_ERROR carrying
	 * the original message, or "" when the exception or its message is null. A success becomes a
	 * null result, so the original value is dropped.
	 */
	@Override
	public Object then(Task task) {
		switch(this.kind) {

			case 15: {
				if (!task.isSuccessful() &&
						(task.getException() instanceof qa.j_2) &&
						((qa.j_2) task.getException()).a.equals("ERROR_INTERNAL_SUCCESS_SIGN_OUT")) {
					return Tasks.forResult(null);
				}
				return task;
			}
			default: {
				if (!task.isSuccessful()) {
					final Exception exception = task.getException();
					String message;
					if (exception != null) {
						message = exception.getMessage();
					}
					else {
						message = "";
					}
					if (message == null) {
						message = "";
					}
					return Tasks.forException(new qa.j_2("INTERNAL_ERROR", message));
				}
				return Tasks.forResult(null);
			}
		}
	}

	public Object getFeatureFlagValue(String key, Object defaultValue, Boolean sendEvent) {
		return sc.SdkCore.INSTANCE.getFeatureFlag(key, defaultValue, sendEvent);
	}

	/**
	 * Returns null without calling reportFlagCall while the SDK is disabled. Otherwise it is called
	 * even when no result exists, with the variant preferred over the enabled state as the value.
	 */
	public sc.FlagResult getFeatureFlagResult(String key, Boolean sendEvent) {
		// A null key throws NullPointerException even while the SDK is disabled.
		key.getClass();

		sc.SdkCore brimelio = sc.SdkCore.INSTANCE;
		brimelio.getClass();
		if (!brimelio.isEnabled()) {
			return null;
		}

		RemoteFlags remoteConfig = brimelio.remoteFlags();

		sc.FlagResult flagResult = null;
		if (remoteConfig != null) {
			flagResult = RemoteFlags.flagResult(remoteConfig, key);
		}

		if (flagResult == null) {
			brimelio.reportFlagCall(key, null, sendEvent);
			return flagResult;
		}
		else {
			// Example: variant "blue" is reported as "blue", and no variant with enabled true is
			// reported as true.
			Object value = flagResult.variant;
			if (value == null) {
				value = flagResult.enabled;
			}

			brimelio.reportFlagCall(key, value, sendEvent);
			return flagResult;
		}
	}

	/**
	 * Maps priority 7 to 6, and every other value, including out-of-range ones, to 3.
	 */
	public int selectPriority(int msgPriority) {
		if (msgPriority == 7) return 6;
		return 3;
	}
}
