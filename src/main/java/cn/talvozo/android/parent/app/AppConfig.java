/*
 * Persists the app's settings and cached user data in two stores. Simple flags, ids, tokens, time
 * segments and timestamps go to the default SharedPreferences, and every write is committed
 * asynchronously through EditorCompat.apply. Objects and a few strings go to a Properties file
 * named user.data in the private "config" directory, stored as JSON built by ServiceFactory's
 * Gson, and that file is read and rewritten whole on every access. The single instance is created
 * lazily by getInstance, whose constructor fills the static preference fields that every accessor
 * uses. clearAll empties both stores, but keeps four preference entries that must survive.
 */
package cn.talvozo.android.parent.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.content.SharedPreferencesCompat;
import android.text.TextUtils;

import cn.talvozo.android.parent.api.ServiceFactory;
import cn.talvozo.android.parent.api.entity.Account;
import cn.talvozo.android.parent.api.entity.SchoolSettings;
import cn.talvozo.android.parent.api.entity.StudentInfo;
import cn.talvozo.android.parent.bean.LaunchAdExt;
import cn.talvozo.android.parent.bean.TimeSegment;

import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/***
 * config配置
 */
public class AppConfig {

    /**
     * Directory name passed to Context.getDir, and the properties file kept inside it.
     */
    private final static String CFG_DIR = "config";
    private final static String CFG_FILE = "user.data";

    /**
     * Keys from here through LATESTVIDEOWATCHTIME name SharedPreferences entries; the two CHENJIAN
     * keys and the prop_ keys name entries in the properties file.
     */
    private final static String AGREE_PRIVACY = "agree_privacy";
    private final static String DEVICEID = "deviceId";
    private final static String UNIQUEPSUEDOID = "uniquePsuedoID";
    private final static String FIRST_LAUNCH = "first_launch";
    private final static String LOGIN = "login";
    private final static String PHONE = "phone";
    private final static String ACCOUNTID = "accountId";
    private final static String TOKEN = "token";
    private final static String TIME_SEGMENTS = "time_segments";
    private static final String LATESTVIDEOWATCHTIME = "LatestVideoWatchTime";
    private static final String PROP_CHENJIAN_DEVICEID = "chenjianDeviceId";
    private static final String PROP_CHENJIAN_THERMOMETER = "chenjianThermometer";

    private static final String PROP_STUDENT_CURRENT = "prop_student_current";
    private static final String PROP_STUDENTSLIST = "prop_students_list";
    private static final String PROP_ACCOUNT = "prop_account";
    private static final String PROP_SCHOOL_SETTINGS = "prop_school_setting";

    private static final String PROP_EZ_TOKEN = "prop_ez_token";


    /**
     * volatile so that a thread passing the unlocked null check in getInstance sees a fully
     * constructed instance.
     */
    private static volatile AppConfig instance;

    /**
     * Double-checked locking: the lock is taken only while no instance exists, and the second
     * check stops two racing threads from both constructing one.
     */
    public static AppConfig getInstance() {
        if (instance == null) {
            synchronized (AppConfig.class) {
                if (instance == null) {
                    instance = new AppConfig();
                }
            }
        }
        return instance;
    }

    /**
     * Static but assigned only in the private constructor, so they are set once the first
     * getInstance call has built the instance.
     */
    private static SharedPreferences sharedPreferences;
    private static SharedPreferencesCompat.EditorCompat editorCompat;

    /**
     * Needs AbstractApp's context to exist already, since it runs on the first getInstance call.
     */
    private AppConfig() {
        Context context = AbstractApp.getContext().getApplicationContext();
        //默认存放在/data/data/包名/shared_prefs目录下
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        editorCompat = SharedPreferencesCompat.EditorCompat.getInstance();
    }

    public boolean isAgreePrivacy() {
        return sharedPreferences.getBoolean(AGREE_PRIVACY, false);
    }

    public void setAgreePrivacy(boolean agreePrivacy) {
        editorCompat.apply(sharedPreferences.edit().putBoolean(AGREE_PRIVACY, agreePrivacy));
    }

    /**
     * Reads true until setFirstLaunch(false) has been stored; clearPreference keeps this key.
     */
    public boolean isFirstLaunch() {
        return sharedPreferences.getBoolean(FIRST_LAUNCH, true);
    }

    public void setFirstLaunch(boolean firstLaunch) {
        editorCompat.apply(sharedPreferences.edit().putBoolean(FIRST_LAUNCH, firstLaunch));
    }

    public String getUniquePsuedoID() {
        return sharedPreferences.getString(UNIQUEPSUEDOID, "");
    }

    public void setUniquePsuedoID(String uniquePsuedoID) {
        editorCompat.apply(sharedPreferences.edit().putString(UNIQUEPSUEDOID, uniquePsuedoID));
    }

    public String getDeviceId() {
        return sharedPreferences.getString(DEVICEID, "");
    }

    public void setDeviceId(String deviceId) {
        editorCompat.apply(sharedPreferences.edit().putString(DEVICEID, deviceId));
    }

    public boolean isLogin() {
        return sharedPreferences.getBoolean(LOGIN, false);
    }

    public void setLogin(boolean login) {
        editorCompat.apply(sharedPreferences.edit().putBoolean(LOGIN, login));
    }

    public String getPhone() {
        return sharedPreferences.getString(PHONE, "");
    }

    public void setPhone(String phone) {
        editorCompat.apply(sharedPreferences.edit().putString(PHONE, phone));
    }

    public String getAccountId() {
        return sharedPreferences.getString(ACCOUNTID, "");
    }

    public void setAccountId(String accountId) {
        editorCompat.apply(sharedPreferences.edit().putString(ACCOUNTID, accountId));
    }

    public String getToken() {
        return sharedPreferences.getString(TOKEN, "");
    }

    public void setToken(String token) {
        editorCompat.apply(sharedPreferences.edit().putString(TOKEN, token));
    }

    /**
     * On the first call nothing is stored, so two default segments, 06:00–15:00 and 15:00–20:00,
     * are written and returned without sorting. Later calls deserialize the JSON and sort it by
     * TimeSegment's own ordering.
     */
    public List<TimeSegment> getTimeSegments() {
        List<TimeSegment> list;
        String data = sharedPreferences.getString(TIME_SEGMENTS, "");
        if (TextUtils.isEmpty(data)) {
            list = new ArrayList<>();
            list.add(new TimeSegment("06:00", "15:00"));
            list.add(new TimeSegment("15:00", "20:00"));
            // 写
            setTimeSegments(list);
        } else {
            // 读
            Type listType = new TypeToken<List<TimeSegment>>() {
            }.getType();
            list = ServiceFactory.getGson().fromJson(data, listType);
            Collections.sort(list);
        }
        return list;
    }

    public void setTimeSegments(List<TimeSegment> list) {
        String data = ServiceFactory.getGson().toJson(list);
        editorCompat.apply(sharedPreferences.edit().putString(TIME_SEGMENTS, data));
    }

    public long getLatestVideoWatchTime() {
        // Falls back to 10 when nothing has been stored yet.
        return sharedPreferences.getLong(LATESTVIDEOWATCHTIME, 10);
    }

    public void setLatestVideoWatchTime(long latestVideoWatchTime) {
        editorCompat.apply(sharedPreferences.edit().putLong(LATESTVIDEOWATCHTIME, latestVideoWatchTime));
    }

    /**
     * Removes every preference except four: privacy consent, the pseudo ID, the first-launch flag
     * and the device id. The login flag, phone, token, time segments, client id and item are all
     * removed, each through its own apply.
     */
    private void clearPreference() {
        Map<String, ?> map = sharedPreferences.getAll();
        Set<String> keys = map.keySet();
        for (String key : keys) {
            if (TextUtils.equals(key, AGREE_PRIVACY) ||
                    TextUtils.equals(key, UNIQUEPSUEDOID) ||
                    TextUtils.equals(key, FIRST_LAUNCH) ||
                    TextUtils.equals(key, DEVICEID)
            ) {
                continue;
            }

            editorCompat.apply(sharedPreferences.edit().remove(key));
        }
    }

    /**
     * get returns "" rather than null for a missing key, so the emptiness check is the only test
     * for "never stored", and null is returned then.
     */
    public StudentInfo getStudentCurrent() {
        String str = get(PROP_STUDENT_CURRENT);
        if (TextUtils.isEmpty(str)){
            return null;
        }
        return ServiceFactory.getGson().fromJson(str, StudentInfo.class);
    }

    public void setStudentCurrent(StudentInfo studentCurrent) {
        set(PROP_STUDENT_CURRENT, ServiceFactory.getGson().toJson(studentCurrent));
    }

    /**
     * Returns a new empty list when nothing is stored; otherwise the list is sorted by
     * StudentInfo's own ordering before it is returned.
     */
    public List<StudentInfo> getStudentList() {
        String str = get(PROP_STUDENTSLIST);
        if (TextUtils.isEmpty(str)){
            return new ArrayList<>();
        }
        Type type = new TypeToken<List<StudentInfo>>(){}.getType();
        List<StudentInfo> list = ServiceFactory.getGson().fromJson(str, type);
        Collections.sort(list);
        return list;
    }

    public void setStudentlist(List<StudentInfo> studentlist) {
        set(PROP_STUDENTSLIST, ServiceFactory.getGson().toJson(studentlist));
    }

    public Account getAccount() {
        String str = get(PROP_ACCOUNT);
        if (TextUtils.isEmpty(str)){
            return null;
        }
        return ServiceFactory.getGson().fromJson(str, Account.class);
    }

    public void setAccount(Account account) {
        set(PROP_ACCOUNT, ServiceFactory.getGson().toJson(account));
    }

    /**
     * Reads and parses the properties file twice: once for the check and once for the value.
     */
    public SchoolSettings getSchoolSettings() {
        if (TextUtils.isEmpty(get(PROP_SCHOOL_SETTINGS))) {
            return null;
        }
        return ServiceFactory.getGson().fromJson(get(PROP_SCHOOL_SETTINGS), SchoolSettings.class);
    }

    public void setSchoolSettings(SchoolSettings schoolSettings) {
        set(PROP_SCHOOL_SETTINGS, ServiceFactory.getGson().toJson(schoolSettings));
    }

    /**
     * Returns "" when no token has been stored.
     */
    public String getEzToken() {
        return get(PROP_EZ_TOKEN);
    }

    public void setEzToken(String akToken) {
        set(PROP_EZ_TOKEN, akToken);
    }

    // 是否展示过应用启动开屏广告
    public boolean haveOpenAd() {
        // Must be the same string as the constant in setOpenAd, or the flag is never found. Only
        // the exact value "true" counts; a missing entry gives "" and so false.
        final String PROP_HAVE_OPEN_AD = "prop_have_open_ad";
        String value = get(PROP_HAVE_OPEN_AD);
        return !TextUtils.isEmpty(value) && TextUtils.equals(value, "true");
    }

    public AppConfig setOpenAd(boolean haveOpenAd) {
        final String PROP_HAVE_OPEN_AD = "prop_have_open_ad";
        set(PROP_HAVE_OPEN_AD, haveOpenAd ? "true" : "false");
        return this;
    }

    /**
     * The stored text is whatever setLaunchAd wrote with ad.toString(), so LaunchAdExt.from must
     * parse that format.
     */
    public LaunchAdExt getLaunchAd() {
        final String PROP_AD_DATA = "prop_ad_data";
        String value = get(PROP_AD_DATA);
        if (TextUtils.isEmpty(value)) {
            return null;
        } else {
            return LaunchAdExt.from(value);
        }
    }

    /**
     * ad must not be null, because toString is called on it directly.
     */
    public AppConfig setLaunchAd(LaunchAdExt ad) {
        final String PROP_AD_DATA = "prop_ad_data";
        set(PROP_AD_DATA, ad.toString());
        return this;
    }

    public String getChenJianDeviceId() {
        String str = get(PROP_CHENJIAN_DEVICEID);
        // Since get never yields null, a missing entry comes back as "".
        return str == null ? "" : str;
    }

    public AppConfig setChenJianDeviceId(String deviceId) {
        set(PROP_CHENJIAN_DEVICEID, deviceId);
        return this;
    }

    public String getChenJianThermometer() {
        String str = get(PROP_CHENJIAN_THERMOMETER);
        return str == null ? "" : str;
    }

    public AppConfig setChenJianThermometer(String deviceId) {
        set(PROP_CHENJIAN_THERMOMETER, deviceId);
        return this;
    }

    private static final String PROP_DATAFLOW_LIMITED_DATE = "prop_dataflow_limited_date";
    public String getDataflowLimitedDate() {
        String ret = get(PROP_DATAFLOW_LIMITED_DATE);
        return ret == null ? "" : ret;
    }

    public AppConfig setDataflowLimitedDate(String date) {
        set(PROP_DATAFLOW_LIMITED_DATE, date);
        return this;
    }


    //得到properties
    private Properties loadProperties() {
        Properties props = new Properties();
        Context context = AbstractApp.getContext().getApplicationContext();
        File dirConf = context.getDir(CFG_DIR, Context.MODE_PRIVATE);
        FileInputStream fis = null;
        try {
            //读取应用私有目录下的properties文件
            fis = new FileInputStream(new File(dirConf, CFG_FILE));
            props.load(fis);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (null != fis) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return props;
    }

    //保存到properties
    private void setProps(Properties p) {
        if (null == p) {
            return;
        }
        File dirConf = AbstractApp.getContext().getDir(CFG_DIR, Context.MODE_PRIVATE);
        FileOutputStream fos = null;
        try {
            //写入到应用私有目录下的properties文件
            fos = new FileOutputStream(new File(dirConf, CFG_FILE));
            p.store(fos, null);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (null != fos) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Never returns null: a missing key, or the empty set from a missing file, yields "".
     */
    private String get(String key) {
        Properties props = loadProperties();
        return (null != props) ? props.getProperty(key, "") : "";
    }

    /**
     * Read-modify-write of the whole file for a single key. Properties extends Hashtable, so a
     * null value throws NullPointerException here.
     */
    private void set(String key, String value) {
        Properties props = loadProperties();
        if (null != props) {
            props.setProperty(key, value);
            setProps(props);
        }
    }

    /**
     * Merges all entries of p into the stored set and writes the file once, instead of once per
     * key.
     */
    private void set(Properties p) {
        Properties props = loadProperties();
        if (null != props && null != p) {
            props.putAll(p);
            setProps(props);
        }
    }

    /**
     * Writes an empty properties file rather than deleting it; later reads then give "" for every
     * key.
     */
    private void clearProperties() {
        Properties props = loadProperties();
        if (null != props) {
            props.clear();
            setProps(props);
        }
    }

    /**
     * Runs clearPreference first, so the four preserved preference keys survive while every
     * properties entry is removed.
     */
    public void clearAll() {
        clearPreference();
        clearProperties();
    }




    private static final String CLIENT_ID = "clientId";
    /**
     * The push client id handed out by the push service.
     */
    public String getClientId() {
        return sharedPreferences.getString(CLIENT_ID, "");
    }
    public void setClientId(String clientId) {
        editorCompat.apply(sharedPreferences.edit().putString(CLIENT_ID, clientId));
    }

    private static final String TALKS_LAST_CHECK_TIMESTAMP = "talks_last_check_timestamp";
    /**
     * When new talks were last checked for, in milliseconds; 0 before the first check.
     */
    public long getTalksLastCheckTimestamp() {
        return sharedPreferences.getLong(TALKS_LAST_CHECK_TIMESTAMP, 0);
    }
    public void setTalksLastCheckTimestamp(long timestamp) {
        editorCompat.apply(sharedPreferences.edit().putLong(TALKS_LAST_CHECK_TIMESTAMP, timestamp));
    }

    private static final String PROP_CHILDS = "prop_childs";
    /**
     * Keeps the account's children as JSON in the properties file.
     */
    public void setChilds(List<?> childs) {
        set(PROP_CHILDS, ServiceFactory.getGson().toJson(childs));
    }

    private static final String ITEM = "item";
    /**
     * Stored in SharedPreferences under "item", so clearAll removes it.
     */
    public String getItem() {
        return sharedPreferences.getString(ITEM, "");
    }
    public void setItem(String item) {
        editorCompat.apply(sharedPreferences.edit().putString(ITEM, item));
    }
}
