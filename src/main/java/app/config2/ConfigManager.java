/*
 * Holds process-wide static settings and lazily creates a single shared EV configuration named
 * v_config.
 */
package app.config2;

import android.content.Context;

import com.bytedance.sdk.component.MY.IlO.EV;

import java.util.concurrent.TimeUnit;

/**
 * 全局配置管理，静态入口。
 */
public abstract class ConfigManager {

	public static Context appContext;

	public static String processName;

	public static int logLevel = 1;

	public static boolean initialized;

	public static EV configInstance;

	/**
	 * Builds the instance on the first call with three time values of 10000 ms (10 seconds) each,
	 * then returns the cached one.
	 */
	public static EV getConfig() {

		if (configInstance == null) {

			EV.IlO t = new EV.IlO("v_config");
			TimeUnit unit = TimeUnit.MILLISECONDS;
			configInstance = t.IlO(10000l, unit).MY(10000l, unit).EO(10000l, unit).IlO();
		}
		return configInstance;
	}

}
