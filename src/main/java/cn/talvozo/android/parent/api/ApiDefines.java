/*
 * Gathers the constants the request layer shares: a timeout value of 30 * 1000 = 30000, the result
 * codes that replies are checked against, endpoint paths, parameter keys, and integer codes for
 * payment state, video pay type and custom notifications. ApiRequest and ApiMultipartRequest treat
 * any parsed reply whose error field differs from Error.SUCCESS (0) as a failure. ApiHandler falls
 * back to Error.ERR_DEFAULT (-1) when a failure carries no HTTP status. The endpoint strings are
 * relative paths with no host and no leading slash. Every field is a static final primitive or
 * string, so nothing here changes at run time.
 */
package cn.talvozo.android.parent.api;

/**
 *  summary: API参数定义
 *
 */
public final class ApiDefines {

    /**
     * http请求超时时间
     */
    public static final int TIME_OUT = 30 * 1000;

    /**
     * 结果错误码<br>
     */
    public static final class Error {
        /**
         * 请求错误码 如网络请求错误
         */
        public static final int ERR_DEFAULT = -1;

        /**
         * api 请求成功
         */
        public static final int SUCCESS = 0;

        /**
         * 1 没有获取到 广告
         */
        public static final int ERR_NO_AD = 1;

        /**
         * 99 token过期
         */
        public static final int ERR_TOKEN_INVALIDATE = 99;

    }

    /**
     * api Uri
     */
    public static final class Method {

        /**
         * 公共api
         */
        public static final class Common {

            /**
             * 账号登录<br>
             * POST<br>
             * parentid accountId<br>
             * password 登录密码<br>
             * clientid 推送 client_id<br>
             */
            public static final String login = "login";

            /**
             * 全局配置参数<br>
             * GET<br>
             * appversion app当前版本<br>
             * phone 手机型号<br>
             * osversion 系统版本号<br>
             */
            public static final String init = "init";

            /**
             * 注销<br>
             * GET<br>
             */
            public static final String logout = "logout";

            /**
             * 检查自动登录<br>
             * 未通过：返回401<br>
             */
            public static final String login_auto = "login/auto";

            /**
             * 系统版本信息<br>
             * GET<br>
             */
            public static final String version_info = "version/info";

            /**
             * 详细信息<br>
             * GET<br>
             */
            public static final String account_detail = "account/detail";

            /**
             * 开机广告<br>
             * GET<br>
             */
            public static final String ad_screen = "ad/screen";

            /**
             * 滚动栏广告<br>
             * GET<br>
             */
            public static final String ad_talk = "ad/talk";

            /**
             * 我的荣誉积分<br>
             * GET<br>
             */
            public static final String myjifen = "myjifen";

            /**
             * 发送短信<br>
             * POST<br>
             * phone 手机号<br>
             * length 验证码长度，默认6位<br>
             */
            public static final String checkcode_send = "checkcode/send";

            /**
             * 修改密码<br>
             * POST<br>
             * phone 手机号<br>
             * password 新密码<br>
             * checkcode 短信验证码<br>
             */
            public static final String password_find = "password/find";

            /**
             * 修改登陆密码<br>
             * POST<br>
             * oldPassword 旧密码<br>
             * password 新密码<br>
             */
            public static final String password_update = "password/update";

            /**
             * 1分钟上报一次 <br>
             * POST<br>
             * longitude 经度<br>
             * latitude 维度<br>
             */
            public static final String updategps = "updategps";

            /**
             * 更新 推送 client_id<br>
             * POST<br>
             * clientid<br>
             */
            public static final String updateclientid = "updateclientid";

            /**
             * 反馈信息<br>
             * POST<br>
             * info 反馈信息<br>
             */

            public static final String feedback_add = "feedback/add";

            /**
             * 上传账号背景<br>
             * POST<br>
             * file 图片<br>
             * h 高<br>
             * w 宽<br>
             */
            public static final String accountbg_upload = "accountbg/upload";

            /**
             * 配置参数<br>
             * GET<br>
             * school_param<br>
             */
            public static final String school_param = "school/param";
        }

        /**
         * 账号相关api
         */
        public static final class Account {

            /**
             * 账号绑定的所有宝宝<br>
             * GET<br>
             */
            public static final String children = "children";

            /**
             * 账号详细信息<br>
             * GET<br>
             * userAccountId<br>
             */
            public static final String details = "details";

            /**
             * 宝宝绑定<br>
             * POST<br>
             * <br>
             */
            public static final String children_bind = "children/bind";

            /**
             * 信息修改<br>
             * POST<br>
             * name<br>
             * weight 体重<br>
             * blood 血型<br>
             * birth<br>
             * area 所在班级地区<br>
             * province 所在学校所在省<br>
             * city 所在学校所在市<br>
             * address 详细地址<br>
             * signature 签名<br>
             * info 自我介绍<br>
             */
            public static final String info_update = "info/update";

            /**
             * 修改头像<br>
             * file<br>
             */
            public static final String photo_update = "photo/update";

            /**
             * 上传头像<br>
             * POST<br>
             * file 图片<br>
             */
            public static final String avatar_update = "avatar/update";

            /**
             * 上传头像<br>
             * POST<br>
             * childId 宝宝id<br>
             */
            public static final String children_avatar_update = "children/avatar/update";

            /**
             * 上传头像<br>
             * POST<br>
             * childId 宝宝id<br>
             * file 图片<br>
             */
            public static final String children_photo_update = "children/photo/update";

            /**
             * 修改宝宝信息<br>
             * POST<br>
             * childId 宝宝id<br>
             * name<br>
             * nickname<br>
             * birth<br>
             * weight 体重<br>
             * blood 血型<br>
             * address 详细地址<br>
             * signature 签名<br>
             * interest 兴趣爱好<br>
             * talent 天赋才能<br>
             * notename<br>
             * relation 关系<br>
             * tag 标签<br>
             */
            public static final String children_info_update = "children/info/update";

            /**
             * 联系人<br>
             * GET<br>
             */
            public static final String contacts = "contacts";
            /**
             * 联系人信息<br>
             * GET<br>
             * userAccountId<br>
             */
            public static final String contacts_details = "contacts/details";

            /**
             * 聊天设置id成功<br>
             * GET<br>
             * hxaccountid<br>
             */
            public static final String sethxexists = "sethxexists";

            /**
             * 话题<br>
             * GET<br>
             * time 获取某一时间之前<br>
             */
            public static final String talks = "talks";

            /**
             * 最新一条评论<br>
             * GET<br>
             * time 获取某一时间之前<br>
             */
            public static final String talks_lastpost = "talks/lastpost";

            /**
             * 话题分类列表<br>
             * GET<br>
             */
            public static final String talks_list = "talks/list";

            /**
             * 话题详细<br>
             * GET<br>
             * talkId<br>
             */
            public static final String talks_details = "talks/details";

            /**
             * 点赞<br>
             * POST<br>
             * talkId<br>
             */
            public static final String talks_praise = "talks/praise";

            /**
             * 发表评论<br>
             * POST<br>
             * talkId<br>
             * info 评论内容 (评论@其他用户应附加上“@:nickname” 字符)<br>
             */
            public static final String talks_comment = "talks/comment";

            /**
             * 删除评论<br>
             * POST<br>
             * commentId 评论id<br>
             */
            public static final String talks_comment_delete = "talks/comment/delete";

            /**
             * 发布话题<br>
             * POST<br>
             * category 0 作业 1 分享 2 感恩 3 仅自己可见<br>
             */
            public static final String talks_create = "talks/create";

            /**
             * 删除话题<br>
             * POST<br>
             * talkId<br>
             */
            public static final String talks_delete = "talks/delete";

            /**
             * 支持我们的合作学校<br>
             * GET<br>
             */
            public static final String schools_banner = "schools/banner";

            /**
             * 幼儿园 (包括推荐的)<br>
             * GET<br>
             */
            public static final String schools_my = "schools/my";

            /**
             * 通用文件上传<br>
             * POST<br>
             * file<br>
             */
            public static final String fileupload = "fileupload";
        }

        /**
         * 宝宝在线
         */
        public static final class BabyOnline {

            // 获取到access_token-------------------------------------------------
            public static final String access_token = "access/token";

            // 取出视频列表
            public static final String cameralist = "cameralist";

            // 获取广告图
            public static final String ad = "ad";

            // 查询订单详细
            public static final String paydetail = "paydetail";

            // 查询订单支付结果
            public static final String paystate = "paystate";

            // 获取支付方式和产品详细
            public static final String payment = "payment";

            // 根据支付产品ID和支付方式多产生订单
            public static final String payorder = "payorder";

            // 微信支付拉起
            public static final String payorderwx = "payorderwx";
        }

    }

    /**
     * Keys for request parameters. Each constant's value is spelled exactly like its field name,
     * so userAccountId sends the key userAccountId. Renaming a field in code does not change the
     * key that is sent unless its string is edited too. Keys are case-sensitive strings.
     */
    public static final class Param {

        // common
        public static final String userId = "userId";
        /**
         * Identifies another account; the details and contacts_details endpoints list it as their
         * only parameter.
         */
        public static final String userAccountId = "userAccountId";
        /**
         * Account identifier used for sign-in, matching the accountId named in the Common.login
         * description.
         */
        public static final String accountId = "accountId";
        /**
         * Shared by login, password_find and password_update. In the last two it carries the new
         * password, while password_update takes the current one under oldPassword.
         */
        public static final String password = "password";

        /**
         * Carries the phone number for checkcode_send and password_find; the init description also
         * lists a phone entry, where it means the handset model.
         */
        public static final String phone = "phone";
        /**
         * Session token; a reply whose error is Error.ERR_TOKEN_INVALIDATE (99) marks it as
         * expired.
         */
        public static final String token = "token";
        /**
         * Cursor for talks and talks_lastpost, which return items from before this time.
         */
        public static final String time = "time";

        /**
         * Current app version, sent to init together with phone and osversion.
         */
        public static final String appversion = "appversion";
        /**
         * Push client id, the value that login and updateclientid carry.
         */
        public static final String clientId = "clientId";
        /**
         * The SMS code that password_find expects, as delivered after a checkcode_send call.
         */
        public static final String checkcode = "checkcode";

        // upload
        public static final String file = "file";
        /**
         * Free text: the feedback body for feedback_add and the comment body for talks_comment.
         */
        public static final String info = "info";

        public static final String schoolId = "schoolId";
        /**
         * Topic kind for talks_create, one of the four codes 0 to 3 listed there.
         */
        public static final String category = "category";
        /**
         * Paired with pagesize for paged lists; like every value passed through the request
         * builders, the number travels as a string.
         */
        public static final String page = "page";
        public static final String pagesize = "pagesize";

        /**
         * Selects a topic for talks_details, talks_praise, talks_comment and talks_delete.
         */
        public static final String talkId = "talkId";
        /**
         * Selects a child for the children avatar, photo and info update endpoints.
         */
        public static final String childId = "childId";
        /**
         * Name field for both info_update and children_info_update; nickname appears only in the
         * child update.
         */
        public static final String name = "name";
        public static final String nickname = "nickname";
        /**
         * Blood type, accepted by both profile update endpoints, as are address, signature, birth
         * and weight below.
         */
        public static final String blood = "blood";
        public static final String address = "address";
        public static final String signature = "signature";
        /**
         * Hobbies field, listed only for children_info_update.
         */
        public static final String interest = "interest";
        public static final String birth = "birth";
        public static final String sex = "sex";
        public static final String weight = "weight";
        /**
         * Child profile fields accepted by children_info_update, like relation further down.
         */
        public static final String notename = "notename";
        /**
         * Height and width sent with the image in accountbg_upload.
         */
        public static final String h = "h";
        public static final String w = "w";

        /**
         * Location fields for info_update: province and city of the school, area of the class.
         */
        public static final String province = "province";
        public static final String city = "city";
        public static final String area = "area";

        public static final String hxpassword = "hxpassword";

        /**
         * Code length for checkcode_send, which falls back to 6 digits when this key is omitted.
         */
        public static final String length = "length";
        /**
         * Coordinates reported through updategps, whose description says it runs once a minute.
         */
        public static final String latitude = "latitude";
        public static final String longitude = "longitude";

        /**
         * Selects the comment to remove in talks_comment_delete.
         */
        public static final String commentId = "commentId";

        /**
         * The current password for password_update; the new one goes under password.
         */
        public static final String oldPassword = "oldPassword";

        public static final String deviceId = "deviceId";
        public static final String deviceCode = "deviceCode";
        public static final String relation = "relation";
        public static final String cid = "cid";
        public static final String payId = "payId";
        public static final String areaCode = "areaCode";

        public static final String pics = "pics";

        public static final String parentId = "parentId";

        /**
         * System version sent to init.
         */
        public static final String osversion = "osversion";
        public static final String deviceType = "deviceType";
        public static final String cardNum = "cardNum";
    }

    /**
     * 在线支付状态
     */
    public static final class PayState {

        /**
         * 订单创建成功 已提交支付
         */
        public static final int pay_not = 0;

        /**
         * 订单支付成功
         */
        public static final int pay_ok = 1;

        /**
         * 订单支付失败
         */
        public static final int pay_err = 2;
    }

    /**
     * 宝宝在线支付类型
     */
    public static final class SchoolOnline {

        /**
         * 广告
         */
        public static final int video_paytype_free = 0;

        /**
         * 购买年费VIP才能播放
         */
        public static final int video_paytype_vip = 1;

        /**
         * 试看 视频短视频
         */
        public static final int video_paytype_trial = 2;

        /**
         * 托管
         */
        public static final int video_paytype_proxy = 3;

    }

    /**
     * 自定义消息通知类型
     */
    public static final class CustomNotify {

        /**
         * 系统通知
         */
        public static final int sys = 99;

        /**
         * 学校增加了新的通知
         */
        public static final int school_publish = 98;

        /**
         * Notification types 1, 2 and 3. Together with checkIn (4) and the other_start to
         * other_end span, they stay below the high system codes 98 and 99.
         */
        public static final int clazz = 1;
        public static final int school = 2;
        public static final int news = 3;

        /**
         * other
         */
        public static final int checkIn = 4;
        /**
         * other_start (5) and other_end (20) bound a block of further types. It begins right after
         * checkIn and ends well before 98, so none of the named codes falls inside it. Whether 20
         * itself is included depends on how callers compare against these bounds.
         */
        public static final int other_start = 5;
        public static final int other_end = 20;
    }

    /**
     * Private and throwing, so the holder is never instantiated, not even through reflection; only
     * its static members are used.
     */
    private ApiDefines() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

}
