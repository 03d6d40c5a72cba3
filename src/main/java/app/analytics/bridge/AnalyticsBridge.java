package app.analytics.bridge;

import app.push.RemoteFlags;
import analytics.LegacyFlusher;

import app.config.ReplayContext;
import app.push.EventSerializer;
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
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicLong;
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

import sc.QueueFactory;
import sc.ReplayFlushHook;
import sc.CaptureApi;

import w1.r_2;
import w1.u_2;

import w2.z;

/**
 * The kind chosen at construction only matters in then(); every other member works on the shared
 * sc.SdkCore.y0 instance and ignores it. INSTANCE uses kind 5, so its then() takes the default branch.
 */
public final class AnalyticsBridge implements sa.e_2, m_2, Continuation, r3.g_2, rg.a_2, n_2, CaptureApi, j_2 {
	public static final AnalyticsBridge INSTANCE = new AnalyticsBridge(5);

	public final int kind;

	public AnalyticsBridge(int kind) {
		this.kind = kind;
	}

	/**
	 * Both channels share codec u0_2.d. Handler 0 serves generateQrCodeUrl and 1 serves
	 * openInOtpApp; a null api sets null handlers on both.
	 */
	public static void setUpMultiFactorTotpSecretHostApi(messaging.BinaryMessenger binaryMessenger, AnalyticsBridge api) {
		u0_2 codec;
		channels.BasicMessageChannel qrCodeChannel = new channels.BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.firebase_auth_platform_interface.MultiFactorTotpSecretHostApi.generateQrCodeUrl" + "", codec = u0_2.d, null);
		if (api != null) {
			qrCodeChannel.setMessageHandler(new r0_2(api, 0));
		}
		else {
			qrCodeChannel.setMessageHandler(null);
		}
		channels.BasicMessageChannel otpAppChannel = new channels.BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.firebase_auth_platform_interface.MultiFactorTotpSecretHostApi.openInOtpApp" + "", codec, null);
		if (api != null) {
			otpAppChannel.setMessageHandler(new r0_2(api, 1));
		}
		else {
			otpAppChannel.setMessageHandler(null);
		}
	}

	/**
	 * This method always throws, like e(); next() always returns false.
	 */
	@Override
	public long c() {
		throw new NoSuchElementException();
	}

	/**
	 * The base APK always comes first, followed by the splits in order; two splits give three
	 * paths. A null or empty splitSourceDirs yields the base path alone.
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

	/**
	 * A null argument throws NullPointerException. A CharSequence is returned as is, and any other
	 * object becomes its toString().
	 */
	public static final CharSequence asCharSequence(Object obj) {
		if (((Boolean) (Object) (obj == null)).booleanValue()) {
			throw new NullPointerException();
		}
		if ((obj) instanceof CharSequence) {
			return (CharSequence) obj;
		}
		return obj.toString();
	}

	/**
	 * A null argument is ignored and an IOException from close() is swallowed. Unchecked
	 * exceptions still propagate.
	 */
	public static void closeQuietly(final Closeable closeable) {
		if (closeable != null) try {
			closeable.close();
		}
		catch (final IOException ioException) {
		}
	}

	/**
	 * Each item is converted to a Bundle by b2.b_2(13). The list is stored under "c" and value
	 * under "d". The Parcel is recycled after marshall(), so only the returned bytes remain; empty
	 * items yield an empty list.
	 */
	public static byte[] marshallBundle(long value, j0_2 items) {
		b2.b_2 converter = new b2.b_2(13);
		ArrayList<Bundle> arrayList = new ArrayList<Bundle>(items.size());
		Iterator iterator = items.iterator();
		while (true) {
			boolean bool_2 = iterator.hasNext();
			if (!bool_2) {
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
		parcel.recycle();

		return bytes;
	}

	/**
	 * APKs are tried in getApkPaths order and ABIs in the given order, and the first match wins.
	 * On a hit the ZipFile stays open inside the returned holder, so the caller owns closing it.
	 * Returns null when no APK opens or none holds the library.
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
					zipFile = new ZipFile(new File(apkPath), 1);
					break;
				}
				catch (IOException ex) {
					++attempts;
				}
			}
			if (zipFile == null) {
				continue;
			}
			int attempts2 = 0;
			while (attempts2 < 5) {
				for (int length3 = abis.length, k = 0; k < length3; ++k) {
					String abi = abis[k];
					// With '/' as separator, abi "arm64-v8a" and name "libfoo.so" give
					// "lib/arm64-v8a/libfoo.so".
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
			try {
				zipFile.close();
			}
			catch (final IOException ex) {
			}
		}
		return null;
	}

	/**
	 * Only a u_2 error with one of the listed status codes picks an option. Option 1 with 300000
	 * ms (five minutes) is preferred over option 2 with 60000 ms (one minute), each only when
	 * fallbackOptions.a accepts it. Anything else returns null.
	 */
	public static e4.f_2 resolveRetryPolicy(s2.g_2 fallbackOptions, w_2 loadErrorInfo) {
		final IOException error = (IOException) loadErrorInfo.c;
		if (error instanceof u_2) {
			final int n = ((u_2) error).c;
			if (n == 403 || n == 404 || n == 410 || n == 416 || n == 500 || n == 503) {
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
	 * Walks the whole cause chain. A listed cause type, or a w1.i_2 with a_3 == 2008, returns
	 * -9223372036854775807 (Long.MIN_VALUE + 1) instead of a delay.
	 */
	public static long getRetryDelayMillis(final w_2 loadErrorInfo) {
		for (Throwable cause = (IOException) loadErrorInfo.c; cause != null; cause = cause.getCause()) {
			if (cause instanceof g0_2 || cause instanceof FileNotFoundException || cause instanceof r_2 || cause instanceof l_2
					|| cause instanceof w1.i_2 && ((w1.i_2) cause).a_3 == 2008) {
				return -9223372036854775807L;
			}
		}
		// Delay grows by 1000 ms per attempt and is capped at 5000 ms. For example, b = 1 gives 0,
		// b = 3 gives 2000 and b = 7 gives 5000.
		return Math.min((loadErrorInfo.b - 1) * 1000, 5000);
	}

	/**
	 * Collects every ABI directory that holds an entry named s, across all APKs. The HashSet
	 * merges duplicates and leaves the result order unspecified. An APK that fails to open is
	 * skipped.
	 */
	public static String[] listNativeLibraryAbis(final Context context, final String s) {
		final StringBuilder sb = new StringBuilder();
		sb.append("lib");
		final char separatorChar = File.separatorChar;
		sb.append(separatorChar);
		// The backslash escapes the separator inside the character class, so the group matches one
		// path segment, e.g. [^\/]*. The value s is inserted unescaped, so any regex
		// metacharacters in it, such as '.', keep their regex meaning.
		sb.append("([^\\");
		sb.append(separatorChar);
		sb.append("]*)");
		sb.append(separatorChar);
		sb.append(s);
		final Pattern compile = Pattern.compile(sb.toString());
		final HashSet<String> set = new HashSet<String>();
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
				final boolean bool_2 = entries.hasMoreElements();
				if (!bool_2) {
					break;
				}

				final Matcher matcher = compile.matcher(((ZipEntry) entries.nextElement()).getName());
				if (matcher.matches()) {
					set.add(matcher.group(1));
				}
			}
			try {
				zipFile.close();
			}
			catch (final IOException ex) {
			}
		}
		return set.toArray(new String[set.size()]);
	}

	/**
	 * Does nothing while the SDK is disabled, and only logs while opted out. The stored "groups"
	 * map is read, copied and written back under brimelio.V, so concurrent calls cannot drop each
	 * other's entries.
	 */
	public void groupIdentify(String groupType, String groupKey, Map groupSet) {
		sc.SdkCore brimelio = sc.SdkCore.y0;
		brimelio.getClass();
		if (brimelio.e()) {
			if (brimelio.H()) {
				ReplayContext config = brimelio.d;
				if (config != null) {
					Logger logger = config.logger;
					if (logger != null) {
						logger.log("BrimeLio is in OptOut state.");
						return;
					}
				}
			}
			else {
				boolean differentGroup = false;
				if (brimelio.P("group", false)) {
					Map map = new LinkedHashMap<String, Object>();
					map.put("$group_type", groupType);
					map.put("$group_key", groupKey);

					if (groupSet != null) {
						map.put("$group_set", groupSet);
					}

					ad.KeyValueStorage storage = brimelio.d();
					Object mutex = brimelio.V;
					synchronized (mutex) {
						Object o2 = storage.get("groups", null);
						Map existingGroups;
						if (o2 instanceof Map) {
							existingGroups = (Map) o2;
						}
						else {
							existingGroups = null;
						}

						Map<Object, Object> newGroups = new LinkedHashMap<Object, Object>();

						if (existingGroups != null) {

							String currentKey = (String) existingGroups.get(groupType);

							// differentGroup is true when this type was unset or had another key.
							// If no groups map was stored yet it stays false, so the very first
							// group never triggers the flag reload below.
							differentGroup = !groupKey.equals(currentKey);

							newGroups.putAll(existingGroups);
						}

						newGroups.put(groupType, groupKey);
						storage.put(newGroups, "groups");
					}

					CaptureApi.b(brimelio, "$groupidentify", brimelio.w(), map, null, null, null, 120);
					// Group properties are pushed to the remote config only when groupSet has at
					// least one entry.
					if ((groupSet != null) && !groupSet.isEmpty()) {
						final RemoteFlags remote = brimelio.z();
						if (remote != null) {
							remote.addGroupProperties(groupType, groupSet);
						}
					}
					if (brimelio.R && differentGroup) {
						ReplayContext config = brimelio.d;
						if (config != null) {
							brimelio.O(config.m);
						} else {
							brimelio.O((sc.FlagsCallback) null);
						}
					}
				}
			}
		}
	}

	public boolean isFeatureEnabled(final String s) {
		s.getClass();
		return sc.SdkCore.y0.E(s);
	}

	/**
	 * e() is checked again inside the lock because close() may run in between. Both opt-in and
	 * opt-out take lock b before lock c; keep that order in both.
	 */
	public void optIn() {
		sc.SdkCore brimelio = sc.SdkCore.y0;
		if (!brimelio.e()) {
			return;
		}
		final List eventNamesToClear2 = brimelio.n();
		final Object mutex = brimelio.b;
		synchronized (mutex) {
			if (!brimelio.e()) {
				return;
			}
			final boolean optedOut2 = brimelio.H();
			final Object mutex2 = brimelio.c;
			synchronized (mutex2) {
				final ReplayContext config = brimelio.d;
				if (config != null) {
					config.optOut = false;
				}
				final ReplayContext config2 = brimelio.d;
				// The flag is persisted only without a config or when config.z is set; otherwise
				// it lives in memory only.
				if (config2 == null || config2.z) {
					brimelio.d().put(Boolean.FALSE, "opt-out");
				}
				brimelio.v0 = true;
			}
			// Events are re-enabled, and remote flags reapplied, only when the SDK was actually
			// opted out before.
			if (optedOut2) {
				brimelio.D(eventNamesToClear2, false, brimelio.n0);
				final RemoteFlags remote = brimelio.z();
				if (remote != null && remote.loaded.get()) {
					final ReplayContext config3 = brimelio.d;
					if (config3 != null) {
						brimelio.K(config3, true);
					}
				}
			}
		}
		final ReplayContext config4 = brimelio.d;
		if (config4 != null) {
			final Iterable integrations = config4.b();
			final ArrayList<brimelio.internal.BrimeLioPushIntegration> destination = new ArrayList<brimelio.internal.BrimeLioPushIntegration>();
			for (final Object integration : integrations) {
				if (integration instanceof brimelio.internal.BrimeLioPushIntegration) {
					destination.add((brimelio.internal.BrimeLioPushIntegration) integration);
				}
			}

			// Integrations are notified outside the locks. A throwing integration is logged and
			// the rest still run.
			for (final brimelio.internal.BrimeLioPushIntegration integration2 : destination) {
				try {
					final ExecutorService executor = integration2.executor;
					util.IoUtils.submitSafely(new app.task.TaskRunnable(integration2, 15), executor);
				}
				catch (final Throwable throwable) {
					brimelio.Q("Integration " + integration2.getClass().getName() + " failed to handle opt-in: " + throwable + ".");
				}
			}
		}
	}


	/**
	 * ReplayFlushHook.a and b0() run only on a real transition from opted in. Buffered exception steps are
	 * cleared so nothing recorded beforehand is kept.
	 */
	public void optOut() {
		sc.SdkCore brimelio = sc.SdkCore.y0;
		if (!brimelio.e()) {
			return;
		}
		final Object mutex = brimelio.b;
		synchronized (mutex) {
			if (!brimelio.e()) {
				return;
			}
			final boolean optedOut = brimelio.H();
			if (!optedOut) {
				ReplayFlushHook.a(brimelio.d);
			}
			final Object mutex2 = brimelio.c;
			synchronized (mutex2) {
				final ReplayContext config = brimelio.d;
				if (config != null) {
					config.optOut = true;
				}
				final ReplayContext config2 = brimelio.d;
				if (config2 == null || config2.z) {
					brimelio.d().put(Boolean.TRUE, "opt-out");
				}
				brimelio.v0 = true;
				final bd.ExceptionSteps p0 = brimelio.p0;
				if (p0 != null) {
					final Object d = p0.lock;
					synchronized (d) {
						p0.steps.clear();
						p0.totalBytes = 0;
					}
				}
			}
			if (!optedOut) {
				brimelio.b0();
			}
		}
		final PushController e0 = brimelio.e0;
		if (e0 != null) {
			final ExecutorService executor = e0.executor;
			util.IoUtils.submitSafely(new PushTokenTask(e0, 4), executor);
		}
	}

	/**
	 * Keys in ReservedKeys.keys are refused and only logged; any other key is written straight to storage.
	 */
	public void setValueIfNotReserved(Object value, String key) {
		sc.SdkBase brimelio = sc.SdkCore.y0;
		brimelio.getClass();
		if (!brimelio.e()) {
			return;
		}

		ad.KeyValueStorage.companion.getClass();
		if (!ReservedKeys.keys.contains(key)) {
			brimelio.d().put(value, key);
			return;
		}
		final ReplayContext config = brimelio.d;
		if (config != null) {
			final Logger logger = config.logger;
			if (logger != null) {
				logger.log("Key: " + key + " is reserved for internal use.");
			}
		}
	}

	/**
	 * previousDistinctId is read before storage is cleared, so the push task below still sees the
	 * old id.
	 */
	public void reset() {
		sc.SdkCore brimelio = sc.SdkCore.y0;

		if (!brimelio.e()) {
			return;
		}

		ReplayFlushHook.a(brimelio.d);

		String previousDistinctId = brimelio.w();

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
		ReplayContext config = brimelio.d;
		if (config != null) {
			surveysConfig = config.r;
		}

		// With a surveys config, key removal and the survey cache reset happen together under its
		// lock. A failing survey reset is logged and does not stop the reset.
		if (surveysConfig != null) {
			Object lock = surveysConfig;
			synchronized (lock) {
				brimelio.d().clearExcept(kotlin.collections.CollectionsKt.toSet(keysToRemove));

				try {
					dd.SurveysDelegate cacheProvider = brimelio.o0;
					if (cacheProvider != null) {
						((xc.SurveysIntegration) cacheProvider).reset();
					}
				} catch (Throwable t) {
					ReplayContext config2 = brimelio.d;
					if (config2 != null) {
						Logger logger = config2.logger;
						if (logger != null) {
							logger.log("Resetting survey presentation failed: " + t);
						}
					}
				}
			}
		} else {
			brimelio.d().clearExcept(kotlin.collections.CollectionsKt.toSet(keysToRemove));
		}

		RemoteFlags remoteConfig = brimelio.z();
		if (remoteConfig != null) {
			remoteConfig.clear();
		}

		brimelio.k0.clear();

		brimelio.f0 = null;

		Object flagPayloadsLock = brimelio.Y;
		synchronized (flagPayloadsLock) {
			brimelio.l0 = null;
		}

		Object loadedLock = brimelio.U;
		synchronized (loadedLock) {
			brimelio.q0 = false;
		}

		Object errorTrackingLock = brimelio.W;
		synchronized (errorTrackingLock) {
			brimelio.r0 = false;
		}

		Object groupPropsLock = brimelio.S;
		synchronized (groupPropsLock) {
			brimelio.t0 = null;
		}

		brimelio.t();

		brimelio.Y();

		brimelio.H();

		PushController pushController = brimelio.e0;
		if (pushController != null) {
			ExecutorService executor = pushController.executor;
			util.IoUtils.submitSafely(new app.background.TaskRunnable2(5, pushController, previousDistinctId), executor);
		}

		// Flags are reloaded only when R is set.
		if (brimelio.R) {
			sc.FlagsCallback flagsCallback = null;
			ReplayContext config3 = brimelio.d;
			if (config3 != null) {
				flagsCallback = config3.m;
			}
			brimelio.O(flagsCallback);
		}
	}

	public void setPersonProperties(Map userProperties, Map userPropertiesSetOnce) {
		sc.SdkCore brimelio = sc.SdkCore.y0;
		if (!brimelio.e()) {
			return;
		}
		// Returns without effect when both maps are null or empty.
		if (userProperties == null || userProperties.isEmpty()) {
			if (userPropertiesSetOnce == null || userPropertiesSetOnce.isEmpty()) {
				return;
			}
		}
		if (!brimelio.P("setPersonProperties", false)) {
			return;
		}

		String distinctId = brimelio.w();

		if (!brimelio.X(distinctId, userProperties, userPropertiesSetOnce, "A duplicate setPersonProperties call was made with the same properties. It has been ignored.")) {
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

		if (!properties.isEmpty()) {
			brimelio.V(properties);
		}

		// The event carries the two maps separately, not the merged one.
		CaptureApi.b(brimelio, "$set", distinctId, null, userProperties, userPropertiesSetOnce, null, 100);
	}

	/**
	 * Runs entirely under lock b, and any Throwable is logged instead of thrown. A failure before
	 * a_3 is set leaves the SDK unset, so a later setup call can try again.
	 */
	public void setup(ReplayContext config) {
		sc.SdkCore brimelio = sc.SdkCore.y0;
		brimelio.getClass();
		final Object mutex = brimelio.b;
		synchronized (mutex) {
			try {
				final boolean enabled = brimelio.a_3;
				Logger logger = config.logger;

				if (enabled) {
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

				if (config.projectToken.length() == 0) {
					config.logger.log("BrimeLio SDK is disabled because the project token is required and was empty after trimming whitespace.");
					return;
				}
				// A duplicate project token only logs; setup still continues.
				if (!sc.SdkCore.z0.add(config.projectToken)) {
					config.logger.log("Project token: " + config.projectToken + " already has a BrimeLio instance.");
				}

				ad.KeyValueStorage storage = config.N;
				config.N = storage == null ? brimelio.f : storage;

				ReplayContext androidConfig = config;
				PushSubscriptionApi sink = new PushSubscriptionApi(androidConfig);

				QueueFactory transport = config.u;
				Queue batchQueue = (Queue) transport.a(androidConfig, sink, Endpoint.BATCH, config.K, brimelio.L);

				QueueFactory transport2 = config.u;
				Queue replayQueue = (Queue) transport2.a(androidConfig, sink, Endpoint.SNAPSHOT, config.L, brimelio.M);

				LogsStore store = c9.LogsStoreFactory.create(androidConfig, sink, config.M);
				LogsQueue logsQueue = new LogsQueue(androidConfig, store, brimelio.N);

				sc.RemoteConfigHandler ef = new sc.RemoteConfigHandler(brimelio, androidConfig);
				Object created = config.t.c(config, sink, brimelio.O, new sc.PersonPropertiesSource(brimelio), ef, new sc.FlagPayloadsHandler(brimelio));

				RemoteFlags remoteConfig = (RemoteFlags) created;
				brimelio.v0 = false;
				LegacyFlusher starter = new LegacyFlusher(androidConfig, sink, brimelio.P);

				brimelio.d = androidConfig;
				brimelio.e = batchQueue;
				brimelio.c0 = replayQueue;
				brimelio.d0 = logsQueue;

				sc.PushStateProvider push1 = new sc.PushStateProvider(brimelio, 0);
				sc.PushStateProvider push2 = new sc.PushStateProvider(brimelio, 1);
				brimelio.e0 = new PushController(androidConfig, sink, brimelio.Q, push1, push2);

				yc.ExceptionStepsOptions exceptionCaptureConfig = config.v;
				// Exception steps are recorded only when enabled with a positive maxBytes;
				// otherwise p0 stays null and addExceptionStep does nothing.
				if (exceptionCaptureConfig.enabled) {
					int maxBytes = exceptionCaptureConfig.maxBytes;
					if (maxBytes > 0) {
						Object stepsCompanion = bd.ExceptionSteps.companion;
						EventSerializer storage2 = config.serializer();
						Logger logger5 = config.logger;
						brimelio.p0 = new bd.ExceptionSteps(maxBytes, storage2, logger5);
					}
					else {
						config.logger.log("Exception steps disabled: maxBytes (" + maxBytes + ") must be greater than 0.");
					}
				}

				config.R = remoteConfig;
				config.a(starter);
				Object exceptionIntegrationCompanion = yc.ExceptionAutocapture.companion;
				config.a(new yc.ExceptionAutocapture(androidConfig));

				EventSerializer replayStorage = config.serializer();
				brimelio.I(androidConfig, replayStorage);
				brimelio.l(androidConfig);
				// a_3 is set only after queues, storage and integrations are wired, and before the
				// queues start.
				brimelio.a_3 = true;
				brimelio.v();

				batchQueue.start();
				logsQueue.start();

				brimelio.H();

				PushController pushController = brimelio.e0;
				if (pushController != null) {
					ExecutorService executor = pushController.executor;
					util.IoUtils.submitSafely(new PushTokenTask(pushController, 2), executor);
				}

				SessionTracker.onNewSession = new ah.NewSessionCallback(2, androidConfig, brimelio);

				brimelio.Y();

				ReplayContext currentConfig = brimelio.d;
				brimelio.n0 = currentConfig != null && currentConfig.n;

				if (!brimelio.H()) {
					ReplayContext config4 = brimelio.d;
					boolean intercept = config4 != null && config4.n;
					brimelio.D(brimelio.n(), true, intercept);
				}

				if (brimelio.R) {
					final RemoteFlags remote = brimelio.z();
					// When the remote config already holds entries, both callbacks are invoked
					// right away.
					if (remote != null && !((Map) remote.flagValues).isEmpty()) {
						brimelio.J(brimelio.s0);
						brimelio.J(config.m);
					}

					// Setting f starts a background task with the stored groups and both ids;
					// otherwise setting d reloads flags directly.
					if (config.f) {
						final sc.FlagsCallback groupPropertiesCallback = brimelio.s0;
						final sc.FlagsCallback explicitCallback = config.m;
						final Object groupPropertiesState = brimelio.d().get("groups", null);
						final Map registeredGroups = groupPropertiesState instanceof Map ? (Map) groupPropertiesState : null;
						final String distinctId = brimelio.w();
						final String anonymousId = brimelio.u();
						final RemoteFlags remoteForTask = brimelio.z();
						if (remoteForTask != null) {
							ExecutorService taskExecutor = remoteForTask.executor;
							util.IoUtils.submitSafely(new FlagsLoadTask(remoteForTask, groupPropertiesCallback, explicitCallback, distinctId, anonymousId, registeredGroups, 0), taskExecutor);
						}
					}
					else if (config.d) {
						brimelio.O(config.m);
					}
				}

				brimelio.L(androidConfig);
			}
			catch (final Throwable t) {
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
	public boolean f() {
		return sc.SdkCore.y0.f();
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
	public void i(String event, String distinctId, Map properties, Map userProperties, Map groups, Date timestamp) {
		sc.SdkCore.y0.i(event, distinctId, properties, userProperties, groups, timestamp);
	}

	@Override
	public void j() {
	}

	@Override
	public void k(long value) {
	}

	/**
	 * A step is kept only while the SDK is enabled, not opted out and holding a buffer. Errors are
	 * logged, never thrown.
	 */
	public void addExceptionStep(String message, Map properties) {
		sc.SdkCore brimelio = sc.SdkCore.y0;
		brimelio.getClass();
		try {
			if (brimelio.e()) {
				if (!brimelio.H()) {
					bd.ExceptionSteps p0 = brimelio.p0;
					if (p0 != null) {
						p0.add(message, new Date(), properties);

						return;
					}
				}
			}
		} catch (final Throwable throwable) {
			brimelio.Q("addExceptionStep has thrown an exception: " + throwable + '.');
		}

		return;
	}

	/**
	 * Runs once. c is checked under b inside a, so only one caller computes t2.a_2.a() and
	 * publishes d with c.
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
	 * If resolving the distinct id throws, the failure is logged and no alias event is sent.
	 */
	public void alias(String alias) {
		sc.SdkCore brimelio = sc.SdkCore.y0;
		brimelio.getClass();
		if (!brimelio.e()) {
			return;
		}
		if (!brimelio.P("alias", false)) {
			return;
		}

		String distinctId;
		try {
			distinctId = brimelio.w();
		} catch (final Throwable throwable) {
			final ReplayContext config = brimelio.d;
			if (config != null) {
				final Logger log2 = config.logger;
				if (log2 != null) {
					shared.PathUtils.logFailure("alias call failed to resolve distinctId: ", throwable, '.', log2);
					return;
				}
			}
			return;
		}

		Map properties = new LinkedHashMap<String, Object>();

		properties.put("alias", alias);
		properties.put("distinct_id", distinctId);

		CaptureApi.b(brimelio, "$create_alias", distinctId, properties, null, null, null, 120);
	}

	/**
	 * Blank messages are dropped, and a blank person id is sent as null. Every failure is logged
	 * by exception class name only.
	 */
	public void captureLog(
			String message,
			final ed.LogSeverity severity,
			final Map attributes,
			final String traceId,
			final String spanId,
			final Integer traceFlags
	) {
		sc.SdkCore brimelio = sc.SdkCore.y0;
		brimelio.getClass();
		try {
			if (!brimelio.e()) {
				return;
			}
			ReplayContext config = brimelio.d;
			if (config == null) {
				return;
			}
			if (brimelio.H()) {
				return;
			}
			if (kotlin.text.StringsKt.isBlank(message)) {
				return;
			}

			RemoteFlags remote_ = brimelio.z();
			List captureLogFlag;
			if ((remote_ == null) || ((captureLogFlag = remote_.enabledFlags()) == null)) {
				captureLogFlag = kotlin.collections.CollectionsKt.emptyList();
			}

			// The attributes are copied through q; null becomes the empty map lf.t_2.a.
			Map attributesCopy = attributes != null ? sc.SdkCore.q(attributes) : kotlin.collections.MapsKt.emptyMap();

			String personId = brimelio.w();
			String checkedPersonId = null;
			if (!kotlin.text.StringsKt.isBlank(personId)) {
				checkedPersonId = personId;
			}

			UUID sessionId = SessionTracker.getSessionIdOrNull();
			String sessionStr = null;
			if (sessionId != null) {
				sessionStr = sessionId.toString();
			}
			String featureFlagsState = brimelio.f0;
			String appState;
			if (!SessionTracker.isAppInBackground) {
				appState = "foreground";
			}
			else {
				appState = "background";
			}
			AtomicLong counter = ed.LogRecord.sequence;
			String deviceData;
			String deviceId = deviceData = e9.DeviceId.get(config.context);
			ed.LogRecord logEntry = new ed.LogRecord(
					message,
					severity,
					attributesCopy,
					traceId,
					spanId,
					traceFlags,
					checkedPersonId,
					sessionStr,
					featureFlagsState,
					captureLogFlag,
					appState,
					deviceId,
					deviceData
			);
			final ed.LogsOptions interceptor = config.s;
			interceptor.getClass();
			CopyOnWriteArrayList beforeSendList = interceptor.beforeSend;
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
						brimelio.Q("Error in beforeSend function: ".concat(throwable.getClass().getSimpleName()));
						logEntry = null;
					}
					if (logEntry != null && kotlin.text.StringsKt.isBlank(logEntry.body)) {
						logEntry = null;
					}
				}
			}
			// The entry is queued only when k(config) accepts it and the logs queue exists.
			if ((logEntry != null) && brimelio.k(config)) {
				LogsQueue logsQueue = brimelio.d0;
				if (logsQueue != null) {
					logsQueue.add(logEntry);
				}
			}
		} catch (final Throwable throwable) {
			brimelio.Q("captureLog failed: ".concat(throwable.getClass().getSimpleName()));
		}
	}

	@Override
	public boolean next() {
		return false;
	}

	public void captureEvent(String eventName, String distinctId, String deviceId, Map properties) {
		sc.SdkCore.y0.p(eventName, distinctId, deviceId, properties);
	}

	/**
	 * Removing the token from z0 lets the same token be set up again. Queues are stopped and the
	 * push controller is detached. A failure is logged and ends close early.
	 */
	public void close() {
		sc.SdkCore brimelio = sc.SdkCore.y0;
		if (brimelio.e()) {
			ReplayFlushHook.a(brimelio.d);
		}

		final Object mutex = brimelio.b;
		synchronized (mutex) {
			try {
				if (!brimelio.e()) {
					return;
				}
				brimelio.c();
				brimelio.a_3 = false;

				final ReplayContext config = brimelio.d;
				if (config != null) {
					sc.SdkCore.z0.remove(config.projectToken);
					brimelio.b0();
				}

				final Queue e = brimelio.e;
				if (e != null) {
					e.stop();
				}

				final Queue c0 = brimelio.c0;
				if (c0 != null) {
					c0.stop();
				}

				final LogsQueue d0 = brimelio.d0;
				if (d0 != null) {
					d0.stop();
				}

				final PushController e2 = brimelio.e0;
				if (e2 != null) {
					e2.closed = true;
					e2.retryCount = 0;
					e2.pendingToken = null;
				}

				brimelio.e0 = null;
				brimelio.k0.clear();
				brimelio.f0 = null;

				final Object mutex2 = brimelio.Z;
				synchronized (mutex2) {
					brimelio.a0 = null;
					brimelio.b0 = false;
				}
				SessionTracker.onNewSession = null;
				final bd.ExceptionSteps p0 = brimelio.p0;
				if (p0 != null) {
					final Object d = p0.lock;
					synchronized (d) {
						p0.steps.clear();
						p0.totalBytes = 0;
					}
				}
				brimelio.p0 = null;
				brimelio.t();

			}
			catch (final Throwable t) {
				final ReplayContext config2 = brimelio.d;
				if (config2 != null) {
					final Logger log2 = config2.logger;
					if (log2 != null) {
						log2.log("Close failed: " + t + '.');
						return;
					}
				}
				return;
			}
		}
	}

	public void flush() {
		sc.SdkCore.y0.c();
	}

	@Override
	public Object then(Task task) {
		// Kind 15 turns a failure whose qa.j_2 code is "ERROR_INTERNAL_SUCCESS_SIGN_OUT" into a
		// successful null result and returns every other task unchanged. Any other kind turns a
		// failure into qa.j_2("INTERNAL_ERROR", message), with a missing exception or null message
		// becoming "". A success always becomes a null result, so the original value is dropped.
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
					final Exception exception3 = task.getException();
					String s3;
					if (exception3 != null) {
						s3 = exception3.getMessage();
					}
					else {
						s3 = "";
					}
					final String s2 = "INTERNAL_ERROR";
					String s = s3;
					if (s3 == null) {
						s = "";
					}
					return Tasks.forException(new qa.j_2(s2, s));
				}
				return Tasks.forResult(null);
			}
		}
	}

	public Object getFeatureFlagValue(String key, Object defaultValue, Boolean sendEvent) {
		return sc.SdkCore.y0.x(key, defaultValue, sendEvent);
	}

	/**
	 * Returns null without calling S while the SDK is disabled. Otherwise S is called even when no
	 * result exists, with c preferred over b as the value.
	 */
	public sc.FlagResult getFeatureFlagResult(String key, Boolean sendEvent) {
		key.getClass();

		sc.SdkCore brimelio = sc.SdkCore.y0;
		brimelio.getClass();
		if (!brimelio.e()) {
			return null;
		}

		RemoteFlags remoteConfig = brimelio.z();

		sc.FlagResult flagResult = null;
		if (remoteConfig != null) {
			flagResult = RemoteFlags.flagResult(remoteConfig, key);
		}

		if (flagResult == null) {
			brimelio.S(key, null, sendEvent);
			return flagResult;
		}
		else {
			Object value = flagResult.c;
			if (value == null) {
				value = flagResult.b;
			}

			brimelio.S(key, value, sendEvent);
			return flagResult;
		}
	}

	/**
	 * 7 maps to 6; every other value, including out-of-range ones, maps to 3.
	 */
	public int selectPriority(int msgPriority) {
		if (msgPriority == 7) return 6;
		return 3;
	}
}
