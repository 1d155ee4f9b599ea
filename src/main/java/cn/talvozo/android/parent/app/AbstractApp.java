/*
 * Serves as the base Application: onCreate stores the instance in a static field, opens the
 * greenDAO SQLite session, and sets up logging, dialogs and utilities. Then, only in the main
 * process, it sets up crash reporting, the default EventBus, Realm, EZOpenSDK and double-click
 * exit. Other code reaches the instance through getContext() and uses the static helpers for the
 * current student id, chat time windows, a persisted random id and encoding. Both logout flows
 * call the server first, then clear local state and route to login. An IM error with code 302
 * shows one non-cancelable dialog whose button runs that logout.
 */
package cn.talvozo.android.parent.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.StrictMode;
import android.support.multidex.MultiDex;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.DefaultExceptionHandler;
import cn.talvozo.android.parent.api.ServiceFactory;
import cn.talvozo.android.parent.api.callback.ApiCallback;
import cn.talvozo.android.parent.api.entity.Account;
import cn.talvozo.android.parent.api.entity.StudentInfo;
import cn.talvozo.android.parent.api.entity.TimeRange;
import cn.talvozo.android.parent.api.resp.BaseResp;
import cn.talvozo.android.parent.gen.EventBusIndex;
import cn.talvozo.android.parent.gen.dao.DaoMaster;
import cn.talvozo.android.parent.gen.dao.DaoSession;
import cn.talvozo.android.parent.im.IMClientManager;
import cn.talvozo.android.parent.im.IMMessageUtil;
import cn.talvozo.android.parent.im.listener.ImMessageListener;
import cn.talvozo.android.parent.realm.RestrictModule;
import cn.talvozo.android.parent.ui.interfaces.INotInRange;

import com.blankj.utilcode.utils.ActivityUtils;
import com.blankj.utilcode.utils.AppUtils;
import com.blankj.utilcode.utils.EncodeUtils;
import com.blankj.utilcode.utils.EncryptUtils;
import com.blankj.utilcode.utils.SDCardUtils;
import com.blankj.utilcode.utils.Utils;
import com.github.mzule.activityrouter.router.Routers;
import com.kongzue.dialog.v2.DialogSettings;
import com.orhanobut.logger.LogLevel;
import com.orhanobut.logger.Logger;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreater;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.WebView;
import com.videogo.openapi.EZOpenSDK;

import iknow.android.utils.BaseUtils;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.openmob.mobileimsdk.android.core.LocalUDPDataSender;

import nl.bravobit.ffmpeg.FFmpeg;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public abstract class AbstractApp extends Application implements ImMessageListener
{
	/**
	 * Set in onCreate, so getContext() returns null before that.
	 */
	private static AbstractApp sApp;

	public static AbstractApp getContext()
	{
		return sApp;
	}

	/**
	 * Starts false and changes only through setRefreshHome; screens use it to pass a home-refresh
	 * request to each other.
	 */
	private boolean refreshHome = false;

	public boolean isRefreshHome()
	{
		return refreshHome;
	}

	public void setRefreshHome(final boolean refreshHome)
	{
		this.refreshHome = refreshHome;
	}

	private String schoolName;

	public String getSchoolName()
	{
		// Null or empty both come back as "", so callers never receive null.
		return TextUtils.isEmpty(schoolName) ? "" : schoolName;
	}

	public void setSchoolName(final String schoolName)
	{
		this.schoolName = schoolName;
	}

	/**
	 * Runs when the class loads, before any layout is inflated, so every SmartRefreshLayout
	 * without its own header or footer gets these classic ones with the translate spinner style.
	 */
	static
	{
		// Just set our own header
		SmartRefreshLayout.setDefaultRefreshHeaderCreater(new DefaultRefreshHeaderCreater()
		{
			@Override
			public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout)
			{
				layout.setPrimaryColors(Color.WHITE, Color.BLACK);
				return new ClassicsHeader(context).setSpinnerStyle(SpinnerStyle.Translate);
			}
		});

		SmartRefreshLayout.setDefaultRefreshFooterCreater(new DefaultRefreshFooterCreater()
		{
			@Override
			public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout)
			{
				return new ClassicsFooter(context).setSpinnerStyle(SpinnerStyle.Translate);
			}
		});
	}

	@Override
	protected void attachBaseContext(Context base)
	{
		super.attachBaseContext(base);
		// Must happen here, before onCreate, so classes in secondary dex files can be loaded on
		// devices without native multidex.
		MultiDex.install(this);
	}

	@Override
	public void onCreate()
	{
		super.onCreate();

		// Assigned first so the init steps below and any static helper calling getContext() see
		// the instance.
		sApp = this;

		// Opens im.db synchronously before anything else; getDaoSession, getDb and getOpenHelper
		// return what this creates.
		setDatabase();

		// initialize the library
		FFmpeg ffmpeg = FFmpeg.getInstance(this);
		// An unsupported CPU architecture is only logged, and startup continues.
		if (!ffmpeg.isSupported())
		{
			Log.e("ffmpeg", "Android cup arch not supported!");
		}

		// LogLevel.NONE suppresses Logger output, whatever the method count and offset.
		Logger.init("batman").methodCount(3).logLevel(LogLevel.NONE).methodOffset(2);

		Utils.init(getApplicationContext());
		BaseUtils.init(this);

		// Global settings of the dialog library, applied to dialogs it creates from now on.
		DialogSettings.style = 0;
		DialogSettings.tip_theme = 0;
		DialogSettings.dialog_theme = 0;
		DialogSettings.use_blur = true;

		String packageName = getApplicationContext().getPackageName();
		// The block below runs when this is the main process, whose name equals the package, or
		// when the name can't be read. A secondary process such as
		// "cn.talvozo.android.parent:remote" does not match, so it skips the block.
		String processName = getProcessName(android.os.Process.myPid());
		if (processName == null || processName.equals(packageName))
		{
			// 防止网络访问ThreadPolicy错误
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());

			initBugly();

			// Uses the generated subscriber index. Exceptions thrown by subscribers are rethrown,
			// and no NoSubscriberEvent is posted for unhandled events. installDefaultEventBus
			// throws if EventBus.getDefault() was already used, so this must stay ahead of any
			// getDefault call.
			EventBus.builder().throwSubscriberException(true).sendNoSubscriberEvent(false).addIndex(new EventBusIndex()).installDefaultEventBus();

			initRealm();

			initEzSdk();

			// A second back press within 2000 ms counts as the exit gesture.
			DoubleClickExitSupport.init(2000L);
		}
	}

	/**
	 * Left to subclasses; nothing in this class calls it.
	 */
	public abstract void initPushService();

	private void initLeakCanary()
	{
	}

	/**
	 * Local state is cleared only in onSuccess, so if the request fails the user stays logged in
	 * and the error goes to DefaultExceptionHandler.
	 */
	public void logout()
	{
		String mAccount_id = AppConfig.getInstance().getAccountId();
		String mToken = AppConfig.getInstance().getToken();
		String mDevice = AppConfig.getInstance().getDeviceId();
		ServiceFactory.getCommonService().logout(mAccount_id, mToken, mDevice).enqueue(new ApiCallback<BaseResp>()
		{
			@Override
			public void onSuccess(final BaseResp response)
			{
				// Sends the UDP logout on a background thread; its result is ignored, and the
				// steps below don't wait for it.
				new AsyncTask<Object, Integer, Integer>()
				{
					@Override
					protected Integer doInBackground(Object... params)
					{
						int res = -1;
						try
						{
							res = LocalUDPDataSender.getInstance(Utils.getContext()).sendLoginout();
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
						return res;
					}

					@Override
					protected void onPostExecute(Integer code)
					{}
				}.execute();

				// Clears stored config and IM data, releases the IM client and closes every
				// activity before opening the login route, so nothing older stays on the back
				// stack.
				AppConfig.getInstance().clearAll();
				IMMessageUtil.clearAll();
				IMClientManager.getInstance(getApplicationContext()).release();
				ActivityStackManager.getInstance().finishAllActivity();

				Routers.open(getApplicationContext(), "mfdev://login?flag=1");
			}

			@Override
			public void onFailure(Call<BaseResp> call, Throwable t)
			{
				DefaultExceptionHandler.handle(AbstractApp.getContext().getApplicationContext(), t);
			}
		});
	}

	/**
	 * Same sequence as logout, but it calls the server's logoutDie endpoint.
	 */
	public void logoutDie()
	{
		String mAccount_id = AppConfig.getInstance().getAccountId();
		String mToken = AppConfig.getInstance().getToken();
		String mDevice = AppConfig.getInstance().getDeviceId();
		ServiceFactory.getCommonService().logoutDie(mAccount_id, mToken, mDevice).enqueue(new ApiCallback<BaseResp>()
		{
			@Override
			public void onSuccess(final BaseResp response)
			{
				new AsyncTask<Object, Integer, Integer>()
				{
					@Override
					protected Integer doInBackground(Object... params)
					{
						int res = -1;
						try
						{
							res = LocalUDPDataSender.getInstance(Utils.getContext()).sendLoginout();
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
						return res;
					}

					@Override
					protected void onPostExecute(Integer code)
					{}
				}.execute();

				AppConfig.getInstance().clearAll();

				IMMessageUtil.clearAll();

				IMClientManager.getInstance(getApplicationContext()).release();

				ActivityStackManager.getInstance().finishAllActivity();

				Routers.open(getApplicationContext(), "mfdev://login?flag=1");
			}

			@Override
			public void onFailure(Call<BaseResp> call, Throwable t)
			{
				DefaultExceptionHandler.handle(AbstractApp.getContext().getApplicationContext(), t);
			}
		});
	}

	private void initBugly()
	{
		CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(getApplicationContext());
		// Reports upload from this process too. The callback adds the WebView SDK's extra crash
		// message under the key x5crashInfo to each report.
		strategy.setUploadProcess(true);
		strategy.setAppChannel("cn.talvozo.android.parent");
		strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback()
		{
			@Override
			public synchronized Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack)
			{
				LinkedHashMap<String, String> map = new LinkedHashMap<>();
				map.put("x5crashInfo", WebView.getCrashExtraMessage(AbstractApp.this.getApplicationContext()));
				return map;
			}
		});
		CrashReport.setAppVersion(getApplicationContext(), AppUtils.getAppVersionName(getApplicationContext()));
		CrashReport.setIsDevelopmentDevice(getApplicationContext(), false);
		// Version and development-device flag are set before init; the false argument turns debug
		// mode off.
		CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false, strategy);
	}

	private void initRealm()
	{
		Realm.init(this);
		// Schema version 3. When a schema change would need a migration, the data.realm file is
		// deleted and recreated, so locally stored Realm data is lost on such upgrades.
		RealmConfiguration mRealmConfig = new RealmConfiguration.Builder().name("data.realm").modules(new RestrictModule()).schemaVersion(3).deleteRealmIfMigrationNeeded().build();
		Realm.setDefaultConfiguration(mRealmConfig);
	}

	private void initEzSdk()
	{
		EZOpenSDK.showSDKLog(false);
		EZOpenSDK.enableP2P(false);

		// Catching UnsatisfiedLinkError from missing native libraries lets startup continue, but
		// then the cached token is not applied either.
		try
		{
			EZOpenSDK.initLib(this, "YOUR_EZ_APP_KEY");

			String ezTokenCache = AppConfig.getInstance().getEzToken();
			// An empty value means no token was cached; otherwise the saved token is given to the
			// SDK at startup.
			if (!TextUtils.isEmpty(ezTokenCache))
			{
				EZOpenSDK.getInstance().setAccessToken(ezTokenCache);
			}
		}
		catch (UnsatisfiedLinkError e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onLowMemory()
	{
		super.onLowMemory();
		// System.gc is only a request to the VM, not a guaranteed collection.
		System.gc();
	}

	@Override
	public void onTerminate()
	{
		// 程序终止的时候执行
		super.onTerminate();
	}

	/**
	 * Reads /proc/<pid>/cmdline, whose text is the process name padded with NUL bytes. trim()
	 * removes them because they count as whitespace, e.g. "cn.talvozo.android.parent\0\0" becomes
	 * "cn.talvozo.android.parent". An empty file gives null from readLine, and any read error also
	 * returns null.
	 */
	public static String getProcessName(int pid)
	{
		BufferedReader reader = null;
		try
		{
			reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
			String processName = reader.readLine();
			if (!TextUtils.isEmpty(processName))
			{
				processName = processName.trim();
			}
			return processName;
		}
		catch (Throwable throwable)
		{
			throwable.printStackTrace();
			return null;
		}
		finally
		{
			// Runs on every path; a failure while closing is only printed.
			try
			{
				if (reader != null)
				{
					reader.close();
				}
			}
			catch (IOException exception)
			{
				exception.printStackTrace();
			}
		}
	}

	/**
	 * A random UUID is created on the first call and saved in AppConfig; later calls return the
	 * saved value for as long as AppConfig keeps it.
	 */
	public static String getUniquePsuedoID()
	{
		String uniqueId = AppConfig.getInstance().getUniquePsuedoID();
		if (TextUtils.isEmpty(uniqueId))
		{
			uniqueId = UUID.randomUUID().toString();
			AppConfig.getInstance().setUniquePsuedoID(uniqueId);
		}
		return uniqueId;
	}

	public static File getSmartCacheDir(Context context)
	{
		// Uses the external cache when the SD card is enabled, otherwise the internal cache, both
		// taken from the Utils context.
		if (SDCardUtils.isSDCardEnable())
		{
			return Utils.getContext().getExternalCacheDir();
		}
		else
		{
			return Utils.getContext().getCacheDir();
		}
	}

	/**
	 * 对给定的文件名称/路径进行 URL 编码, 空值返回空字符串
	 *
	 * @see AbstractApp#fromBase64(String data)
	 */
	public static String toBase64(final String val)
	{
		if (TextUtils.isEmpty(val))
		{
			return "";
		}
		return EncodeUtils.urlEncode(val);
	}

	/**
	 * 对使用 {@link AbstractApp#toBase64(String data)} 编码的值解码, 空值返回空字符串
	 *
	 * @see AbstractApp#toBase64(String data)
	 */
	public static String fromBase64(final String val)
	{
		if (TextUtils.isEmpty(val))
		{
			return "";
		}
		return EncodeUtils.urlDecode(val);
	}

	public static String getHxPassword(String psw)
	{
		// Upper-case hex MD5 of the fixed prefix plus the password, so the same psw yields the
		// same 32-character string on every device.
		return EncryptUtils.encryptMD5ToString("mfkj_" + psw).toUpperCase();
	}

	public static String getStudentId()
	{
		final Account account = AppConfig.getInstance().getAccount();
		String studentId = "";
		// Only a parent account has a current student; no account, another account type or no
		// selected student all give "".
		if (account != null && account.isParent())
		{
			final StudentInfo studentCurrent = AppConfig.getInstance().getStudentCurrent();
			if (studentCurrent != null)
			{
				studentId = studentCurrent.getId();
			}
		}
		return studentId;
	}

	public static boolean inChatRange(INotInRange listener)
	{
		// Without school settings, chat is allowed.
		if(AppConfig.getInstance().getSchoolSettings() == null) {
			return true;
		}
		final List<TimeRange> tlList = AppConfig.getInstance().getSchoolSettings().getChat_timelimit();
		// A null or empty limit list also allows chat; otherwise at least one range must report
		// isShoot().
		if (tlList != null && !tlList.isEmpty())
		{
			boolean isTlOpen = false;
			for (TimeRange tr : tlList)
			{
				if (tr.isShoot())
				{
					isTlOpen = true;
					break;
				}
			}

			if (!isTlOpen)
			{
				// For ranges 08:00-09:00 and 17:00-18:00 with neither matching, the listener gets
				// the tip, then "08:00-09:00\n17:00-18:00\n", and the method returns false even
				// when listener is null.
				final StringBuilder sb = new StringBuilder(getContext().getString(R.string.tip_chat_open));
				sb.append("\n");
				for (TimeRange tr : tlList)
				{
					sb.append(tr.getStart()).append("-").append(tr.getEnd()).append("\n");
				}
				if (listener != null)
				{
					listener.display(sb.toString());
				}
				return false;
			}
		}
		return true;
	}

	/**
	 * Created once in setDatabase during onCreate; the getters return null before that.
	 */
	private DaoMaster.DevOpenHelper mDevOpenHelper;
	private DaoMaster mDaoMaster;
	private DaoSession mDaoSession;
	private SQLiteDatabase mDb;

	private void setDatabase()
	{
		// greenDAO's DevOpenHelper drops and recreates all tables when the schema version rises,
		// so stored IM data does not survive such an upgrade.
		mDevOpenHelper = new DaoMaster.DevOpenHelper(this, "im.db", null);
		mDb = mDevOpenHelper.getWritableDatabase();
		mDaoMaster = new DaoMaster(mDb);
		mDaoSession = mDaoMaster.newSession();
	}

	public SQLiteOpenHelper getOpenHelper()
	{
		return mDevOpenHelper;
	}

	public DaoSession getDaoSession()
	{
		return mDaoSession;
	}

	public SQLiteDatabase getDb()
	{
		return mDb;
	}

	@Override
	public void onError(int code, String error)
	{
		// Only code 302 is handled; every other error is ignored here.
		if (code == 302)
		{
			displayForceLogout();
		}
	}

	@Override
	public boolean onRecvMessage(String from, String to, String message, int type, boolean displayInNotification)
	{
		return false;
	}

	/**
	 * Keeps repeated 302 errors from stacking dialogs; it is reset when the dialog's button is
	 * pressed.
	 */
	private boolean mDlgDisplay = false;

	private void displayForceLogout()
	{
		if (mDlgDisplay)
		{
			return;
		}

		final Activity topActivity = ActivityUtils.getTopActivity();
		// With no foreground activity no dialog is shown and the flag stays false, so a later
		// error can try again.
		if (topActivity == null)
		{
			return;
		}
		// Not cancelable, so the button, which dismisses and runs logout, is the only way out of
		// the dialog telling the user the account was logged in on another device.
		AlertDialog dialog = new AlertDialog.Builder(topActivity).setTitle(R.string.alert_tip_title).setMessage("该账号已在其他设备登录").setPositiveButton(R.string
				.goto_login, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(final DialogInterface dialog, final int which)
			{
				dialog.dismiss();
				mDlgDisplay = false;
				AbstractApp.getContext().logout();
			}
		}).setCancelable(false).create();
		dialog.show();

		mDlgDisplay = true;
	}
}
