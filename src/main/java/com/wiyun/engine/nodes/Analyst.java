/*
 * Gathers device and app details into one query string and sends it by HTTP GET from a background
 * thread, and stops sending once a request succeeds. send checks sSent and the INTERNET permission
 * and claims sSending under the class lock. The worker then builds the URL from getRawDeviceId,
 * getMccMnc, isEmulator and the build and display fields, adding each later pair through
 * appendParams. isEmulator scores the device id, the build fingerprint and model, and hasSensor.
 * The request uses a client from createHttpClient; sSent is set on success, while sSending and the
 * connection manager are reset in finally.
 */
package com.wiyun.engine.nodes;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.wiyun.engine.utils.Utilities;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

class Analyst {

	/**
	 * Used for both the connection and the socket read timeouts, in milliseconds, so each waits up
	 * to 10 seconds.
	 */
	private static int TIMEOUT = 10000;
	private static final String ANALYTICS_URL = "http://d.wiyun.com/wiengine/r";

	private static final String AP_LANGUAGE = "l";
	private static final String AP_OS = "o";
	private static final String AP_PACKAGE = "pkg";
	private static final String AP_BRAND = "b";
	private static final String AP_MODEL = "m";
	private static final String AP_OS_VERSION = "v";
	private static final String AP_DIMENSION = "d";
	private static final String AP_WIENGINE_VERSION = "ev";
	private static final String AP_CARRIER = "c";
	private static final String AP_DEVICE_ID = "u";

	private static final String PLATFORM_ANDROID = "Android";
	private static final String PLATFORM_ANDROID_EMULATOR = "Android Emulator";

	static final int NET_NONE = 0;
	static final int NET_MOBILE_UNKNOWN = 1;
	static final int NET_2G = 2;
	static final int NET_3G = 3;
	static final int NET_WIFI = 4;

	/**
	 * Read and written only under the Analyst class lock so at most one upload thread runs at a
	 * time.
	 */
	private static boolean sSending;
	/**
	 * Set only after a response with a status code below 300; once true, send returns at once for
	 * the rest of the process.
	 */
	static boolean sSent = false;

	private static String sMccMnc;

	private static DefaultHttpClient createHttpClient() {
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		SocketFactory sf = PlainSocketFactory.getSocketFactory();
		schemeRegistry.register(new Scheme("http", sf, 80));

		final HttpParams params = new BasicHttpParams();
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, "UTF-8");
		HttpProtocolParams.setUseExpectContinue(params, false);
		HttpConnectionParams.setConnectionTimeout(params, TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, TIMEOUT);

		// The thread-safe manager pools connections; send shuts it down in finally, so each client
		// lives for a single request.
		ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, schemeRegistry);

		DefaultHttpClient client = new DefaultHttpClient(ccm, params);
		return client;
	}

	static void send(final Context context) {
		if (sSent) {
			return;
		}
		// Without the INTERNET permission nothing is sent and no thread is started.
		if (context.checkCallingOrSelfPermission(Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED) {
			return;
		}

		// Checking and setting sSending in one locked block stops two callers from both starting
		// an upload.
		synchronized (Analyst.class) {
			if (sSending) {
				return;
			}

			sSending = true;
		}
		new Thread() {
			@Override
			public void run() {
				android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

				DefaultHttpClient client = createHttpClient();

				try {
					StringBuilder buf = new StringBuilder(ANALYTICS_URL);
					// The device id comes first because it follows the '?'; appendParams adds
					// every later pair with '&'. A missing id is sent empty.
					String deviceId = Analyst.getRawDeviceId();
					buf.append('?').append(AP_DEVICE_ID).append("=").append(deviceId == null ? "" : deviceId);
					appendParams(buf, AP_CARRIER, getMccMnc(context));
					appendParams(buf, AP_PACKAGE, context.getPackageName());
					appendParams(buf, AP_LANGUAGE, Locale.getDefault().getLanguage());
					appendParams(buf, AP_OS, isEmulator() ? PLATFORM_ANDROID_EMULATOR : PLATFORM_ANDROID);
					appendParams(buf, AP_OS_VERSION, Build.VERSION.RELEASE);
					appendParams(buf, AP_WIENGINE_VERSION, Director.getVersion());
					appendParams(buf, AP_BRAND, Build.BRAND);
					appendParams(buf, AP_MODEL, Build.MODEL);
					DisplayMetrics dm = context.getResources().getDisplayMetrics();
					// For example, a 480x800 screen with density 1.5 gives "480x800x240", the last
					// number being density times 160.
					appendParams(
							buf,
							AP_DIMENSION,
							String.format("%dx%dx%d", dm.widthPixels, dm.heightPixels,
									(int) (160.0f * dm.density)));
					HttpGet method = new HttpGet(Utilities.escapeUrl(buf.toString()));
					HttpResponse resp = client.execute(method);
					StatusLine status = resp.getStatusLine();
					int sc = status.getStatusCode();
					// Higher status codes leave sSent false, so a later call to send tries again.
					if (sc < 300) {
						sSent = true;
					}
				} catch (Exception e) {
					// Failure is ignored; a later call may try again
				} finally {
					// Runs even when execute throws, so connections are released and sSending is
					// cleared, letting a later call retry.
					client.getConnectionManager().shutdown();
					synchronized (Analyst.class) {
						sSending = false;
					}
				}
			};
		}.start();
	}

	private static String getRawDeviceId() {
		Context context = Director.getInstance().getContext();
		String s = null;
		// The do/while(false) is a block that break can leave early; s stays null when there is no
		// context, READ_PHONE_STATE is not granted or no TelephonyManager is returned.
		do {
			if (context == null) {
				break;
			}

			if (context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
				TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				if (manager != null) {
					s = manager.getDeviceId();
				}
			}
		} while (false);
		return s;
	}

	private static boolean hasSensor() {
		Context context = Director.getInstance().getContext();
		boolean found = false;
		do {
			if (context == null) {
				break;
			} else {
				SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
				if (sm == null) {
					break;
				}
				// Only the presence of a magnetic-field sensor is checked; a missing context or
				// sensor manager also gives false.
				found = sm.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD) != null;
			}
		} while (false);
		return found;
	}

	/**
	 * True only for a non-null string with at least one character other than '0'; null, empty and
	 * strings made only of '0' give false.
	 */
	private static boolean isIMEIValid(final String s) {
		if (s != null) {
			int nl = s.length();
			for (int j = 0; j < nl; j++) {
				char c = s.charAt(j);
				if (c != '0') {
					return true;
				}
			}
		}
		return false;
	}

	private static boolean isEmulator() {
		String id = getRawDeviceId();

		boolean rule1 = TextUtils.isEmpty(id);
		boolean rule2 = !isIMEIValid(id);
		boolean rule3 = Build.FINGERPRINT.startsWith("generic");
		boolean rule4 = "sdk".equalsIgnoreCase(Build.MODEL);
		boolean rule5 = !hasSensor();

		// Each sign of a real device adds to the score
		int sc = 0;
		// Scores reach 130 at most. For example, a device with a magnetic sensor scores at least
		// 50 and is never reported as an emulator, while one whose only sign is a non-generic
		// fingerprint scores 30 and is.
		if (!rule1 && !rule2) {
			sc += 30;
		}
		if (!rule3) {
			sc += 30;
		}
		if (!rule4) {
			sc += 20;
		}
		if (!rule5) {
			sc += 50;
		}
		return sc < 50;
	}

	private static void appendParams(StringBuilder param, String key, String val)
			throws UnsupportedEncodingException {
		// A null or empty value drops the pair entirely, so the key is absent rather than sent
		// blank.
		if (val != null && val.length() > 0) {
			param.append("&").append(key).append("=")
					.append(URLEncoder.encode(val, "UTF-8"));
		}
	}

	static String getMccMnc(Context context) {
		// Computed once and cached. For example, mcc 234 and mnc 15 give "23415", and mcc 310 and
		// mnc 260 give "310260". A result of "0" is also non-empty, so it is never recomputed.
		if (TextUtils.isEmpty(sMccMnc)) {
			Configuration c = context.getResources().getConfiguration();
			// An mnc of 100 or more is given three digits and a smaller one two, so mcc 234 with
			// mnc 5 gives 23405.
			sMccMnc = String.valueOf(c.mcc * (c.mnc >= 100 ? 1000 : 100) + c.mnc);
		}
		return sMccMnc;
	}
}
