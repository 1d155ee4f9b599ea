/*
 * Logged-in user account, stored through Realm and used to decide which role the app acts as.
 * Every public getter and setter goes through the matching realmGet$ or realmSet$ accessor rather
 * than the field. A Realm proxy subclass that overrides those accessors therefore reads and writes
 * the stored object, while an unmanaged instance uses its plain fields. Role checks read the type
 * code T and, for employees, the Employer's master flag. Name access is routed to the Parent or
 * Employer sub-object by the same parent check.
 */
package cn.talvozo.android.parent.api.entity;

import android.text.TextUtils;

import io.realm.AccountRealmProxyInterface;
import io.realm.RealmModel;
import io.realm.internal.RealmObjectProxy;

public class Account implements RealmModel, AccountRealmProxyInterface {
    private String id;
    private String area;
    private String areaCode;
    private String province;
    private String city;
    private String address;
    private String signature;
    /**
     * Points. This counter and usedJifen start at 0 on a new unmanaged instance.
     */
    private int jifen = 0;
    private boolean hxExist = false; // 环信是否存在
    private int usedJifen = 0; // 已经使用的积分
    /**
     * Account type code. "P" marks a parent and "E" an employee, whose Employer decides teacher
     * versus master; the role checks compare it exactly.
     */
    private String t;
    private String nickname;
    private String phone;
    private String avatar;
    private String bgUrl; // 背景图
    private String photo;
    private int sex;
    private int loginTimes; //登陆次数
    private long lastLoginTime; //上次登录时间
    private String lastLoginIp; //上次登录IP
    /**
     * Sub-objects read by the role checks and name accessors: Employer for "E" accounts, Parent
     * for "P" accounts.
     */
    private Employer employer;
    private Parent parent;
    private boolean initPwd;//初始密码
    private String role;// 角色，为空时显示"无"
    private String studentId;//当前家长对应一个学生的id

    /**
     * A proxy subclass runs this constructor too. The instanceof test makes only proxies bind to
     * their Realm context and leaves plain instances untouched.
     */
    public Account() {
        // Realm代理对象需要注入上下文
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * TextUtils.equals accepts null, so an account with no T returns false from all three role
     * checks.
     */
    public boolean isParent() {
        return TextUtils.equals(getT(), "P");
    }

    /**
     * Teacher and master split the "E" accounts by the Employer's master flag. An "E" account
     * without an Employer is neither, and a "P" account is never either.
     */
    public boolean isTeacher() {
        return TextUtils.equals(getT(), "E") && getEmployer() != null && !getEmployer().isMaster();
    }

    public boolean isMaster() {
        return TextUtils.equals(getT(), "E") && getEmployer() != null && getEmployer().isMaster();
    }

    ///////////////////////通用字段///////////////////////
    public String getId() {
        return realmGet$id();
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    public String getArea() {
        return realmGet$area();
    }

    public void setArea(String area) {
        realmSet$area(area);
    }

    public String getAreaCode() {
        return realmGet$areaCode();
    }

    public void setAreaCode(String areaCode) {
        realmSet$areaCode(areaCode);
    }

    public String getProvince() {
        return realmGet$province();
    }

    public void setProvince(String province) {
        realmSet$province(province);
    }

    public String getCity() {
        return realmGet$city();
    }

    public void setCity(String city) {
        realmSet$city(city);
    }

    public String getAddress() {
        return realmGet$address();
    }

    public void setAddress(String address) {
        realmSet$address(address);
    }

    public String getSignature() {
        return realmGet$signature();
    }

    public void setSignature(String signature) {
        realmSet$signature(signature);
    }

    public int getJifen() {
        return realmGet$jifen();
    }

    public void setJifen(int jifen) {
        realmSet$jifen(jifen);
    }

    public boolean isHxExist() {
        return realmGet$hxExist();
    }

    public void setHxExist(boolean hxExist) {
        realmSet$hxExist(hxExist);
    }

    public int getUsedJifen() {
        return realmGet$usedJifen();
    }

    public void setUsedJifen(int usedJifen) {
        realmSet$usedJifen(usedJifen);
    }

    public String getT() {
        return realmGet$t();
    }

    public void setT(String t) {
        realmSet$t(t);
    }

    public String getNickname() {
        return realmGet$nickname();
    }

    public void setNickname(String nickname) {
        realmSet$nickname(nickname);
    }

    /**
     * Reads the name from Parent when isParent holds and from Employer otherwise. It therefore
     * needs a non-null Parent for "P" accounts and a non-null Employer for all others, including
     * accounts with no T.
     */
    public String getName() {
        return isParent() ? getParent().getName() : getEmployer().getName();
    }

    /**
     * Writes to the same sub-object that getName reads from, so a name set here is the one read
     * back.
     */
    public void setName(String name) {
        if (isParent()) {
            getParent().setName(name);
        } else {
            getEmployer().setName(name);
        }
    }

    public String getPhone() {
        return realmGet$phone();
    }

    public void setPhone(String phone) {
        realmSet$phone(phone);
    }

    public String getAvatar() {
        return realmGet$avatar();
    }

    public void setAvatar(String avatar) {
        realmSet$avatar(avatar);
    }

    public String getBgUrl() {
        return realmGet$bgUrl();
    }

    public void setBgUrl(String bgUrl) {
        realmSet$bgUrl(bgUrl);
    }

    public String getPhoto() {
        return realmGet$photo();
    }

    public void setPhoto(String photo) {
        realmSet$photo(photo);
    }

    public int getSex() {
        return realmGet$sex();
    }

    public void setSex(int sex) {
        realmSet$sex(sex);
    }

    public int getLoginTimes() {
        return realmGet$loginTimes();
    }

    public void setLoginTimes(int loginTimes) {
        realmSet$loginTimes(loginTimes);
    }

    public long getLastLoginTime() {
        return realmGet$lastLoginTime();
    }

    public void setLastLoginTime(long lastLoginTime) {
        realmSet$lastLoginTime(lastLoginTime);
    }

    public String getLastLoginIp() {
        return realmGet$lastLoginIp();
    }

    public void setLastLoginIp(String lastLoginIp) {
        realmSet$lastLoginIp(lastLoginIp);
    }

    /**
     * isTeacher and isMaster treat a null Employer as neither role.
     */
    public Employer getEmployer() {
        return realmGet$employer();
    }

    public void setEmployer(Employer employer) {
        realmSet$employer(employer);
    }

    public Parent getParent() {
        return realmGet$parent();
    }

    public void setParent(Parent parent) {
        realmSet$parent(parent);
    }

    public boolean isInitPwd() {
        return realmGet$initPwd();
    }

    public void setInitPwd(boolean initPwd) {
        realmSet$initPwd(initPwd);
    }

    public String getStudentId() {
        return realmGet$studentId();
    }

    public void setStudentId(String studentId) {
        realmSet$studentId(studentId);
    }

    /**
     * Null and empty both read back as "无". The stored value stays as set, so realmGet$role can
     * still return null or empty.
     */
    public String getRole() {
        return TextUtils.isEmpty(realmGet$role()) ? "无" : realmGet$role();
    }

    public void setRole(String role) {
        realmSet$role(role);
    }

    ///////////////////////Realm访问方法///////////////////////
    @Override
    public String realmGet$address() {
        // Plain field accessors required by the proxy interface. A managed proxy overrides them,
        // so logic placed here would not run for objects read from Realm.
        return address;
    }

    @Override
    public String realmGet$area() {
        return area;
    }

    @Override
    public String realmGet$areaCode() {
        return areaCode;
    }

    @Override
    public String realmGet$avatar() {
        return avatar;
    }

    @Override
    public String realmGet$bgUrl() {
        return bgUrl;
    }

    @Override
    public String realmGet$city() {
        return city;
    }

    @Override
    public Employer realmGet$employer() {
        return employer;
    }

    @Override
    public boolean realmGet$hxExist() {
        return hxExist;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public boolean realmGet$initPwd() {
        return initPwd;
    }

    @Override
    public int realmGet$jifen() {
        return jifen;
    }

    @Override
    public String realmGet$lastLoginIp() {
        return lastLoginIp;
    }

    @Override
    public long realmGet$lastLoginTime() {
        return lastLoginTime;
    }

    @Override
    public int realmGet$loginTimes() {
        return loginTimes;
    }

    @Override
    public String realmGet$nickname() {
        return nickname;
    }

    @Override
    public Parent realmGet$parent() {
        return parent;
    }

    @Override
    public String realmGet$phone() {
        return phone;
    }

    @Override
    public String realmGet$photo() {
        return photo;
    }

    @Override
    public String realmGet$province() {
        return province;
    }

    @Override
    public String realmGet$role() {
        return role;
    }

    @Override
    public int realmGet$sex() {
        return sex;
    }

    @Override
    public String realmGet$signature() {
        return signature;
    }

    @Override
    public String realmGet$studentId() {
        return studentId;
    }

    @Override
    public String realmGet$t() {
        return t;
    }

    @Override
    public int realmGet$usedJifen() {
        return usedJifen;
    }

    @Override
    public void realmSet$address(String address) {
        // Setters only store the value and apply no checks. The defaults and the "无" fallback come
        // only from the field initializers and getRole.
        this.address = address;
    }

    @Override
    public void realmSet$area(String area) {
        this.area = area;
    }

    @Override
    public void realmSet$areaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    @Override
    public void realmSet$avatar(String avatar) {
        this.avatar = avatar;
    }

    @Override
    public void realmSet$bgUrl(String bgUrl) {
        this.bgUrl = bgUrl;
    }

    @Override
    public void realmSet$city(String city) {
        this.city = city;
    }

    @Override
    public void realmSet$employer(Employer employer) {
        this.employer = employer;
    }

    @Override
    public void realmSet$hxExist(boolean hxExist) {
        this.hxExist = hxExist;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$initPwd(boolean initPwd) {
        this.initPwd = initPwd;
    }

    @Override
    public void realmSet$jifen(int jifen) {
        this.jifen = jifen;
    }

    @Override
    public void realmSet$lastLoginIp(String lastLoginIp) {
        this.lastLoginIp = lastLoginIp;
    }

    @Override
    public void realmSet$lastLoginTime(long lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    @Override
    public void realmSet$loginTimes(int loginTimes) {
        this.loginTimes = loginTimes;
    }

    @Override
    public void realmSet$nickname(String nickname) {
        this.nickname = nickname;
    }

    @Override
    public void realmSet$parent(Parent parent) {
        this.parent = parent;
    }

    @Override
    public void realmSet$phone(String phone) {
        this.phone = phone;
    }

    @Override
    public void realmSet$photo(String photo) {
        this.photo = photo;
    }

    @Override
    public void realmSet$province(String province) {
        this.province = province;
    }

    @Override
    public void realmSet$role(String role) {
        this.role = role;
    }

    @Override
    public void realmSet$sex(int sex) {
        this.sex = sex;
    }

    @Override
    public void realmSet$signature(String signature) {
        this.signature = signature;
    }

    @Override
    public void realmSet$studentId(String studentId) {
        this.studentId = studentId;
    }

    @Override
    public void realmSet$t(String t) {
        this.t = t;
    }

    @Override
    public void realmSet$usedJifen(int usedJifen) {
        this.usedJifen = usedJifen;
    }
}
