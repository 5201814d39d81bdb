/*
 * Builds and sends the app's HTTP calls through OkGo, one static method per server call, and hands
 * each reply to the caller's callback. Most methods fill the shared static params map and pass it
 * to postRequest. postRequest moves the fields aside, fetches a token, saves it, and then sends
 * the call through post, which adds the token as a field and device headers read from SPUtil.
 * postRequest2 and post2 follow the same path to the second host, without the app id suffix. The
 * other methods post their fields straight to a urls base chosen by isDebug, with no token or
 * headers, and clear the map once the call is queued.
 */
package com.eltevio.lezhu.http;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.BitmapCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.eltevio.lezhu.app.GlobalConstants;
import com.eltevio.lezhu.entity.TokenEntity;
import com.eltevio.lezhu.http.convert.FileCallback;
import com.eltevio.lezhu.util.MyListUtils;
import com.eltevio.lezhu.util.RequestUtil;
import com.eltevio.lezhu.util.SPUtil;
import com.eltevio.lezhu.util.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MultipartBody;
import okhttp3.Response;

public class Networks {

    /**
     * Base addresses for the direct calls. Index 0 is used when isDebug is true and index 1
     * otherwise, and each caller appends its own path, such as "advert/banner" or "order/payface".
     */
    private static String[] urls = {"http://api.homeservice.example:8080/", "http://homeservice.example/lz/"};

    /**
     * Chooses between test and live hosts in every request builder here: TEST_HOST, TEST_HOST2 or
     * urls[0] when true. It is private and is not assigned anywhere in this class, so the live
     * addresses are the ones used as shown.
     */
    private static boolean isDebug = false;

    /**
     * Scratch map shared by nearly every request method. A method fills it, then either
     * postRequest copies it out and clears it, or the method clears it right after queuing its own
     * OkGo call. Methods that add fields without clearing first depend on the previous user having
     * left it empty. One request must finish filling and handing it off before another starts.
     */
    public static HashMap<String, String> params = new HashMap<>();
    /**
     * Holds the token from the latest successful token-acquire reply. post and post2 read the
     * saved "token" preference only while this is empty, so once it is set it is reused until a
     * newer reply replaces it.
     */
    public static String token = "";
    /**
     * terminal, user_mark and position are reloaded from preferences on each post or post2 call
     * and sent as headers. Between calls they only hold whatever the last request read.
     */
    public static String terminal = "";
    public static String user_mark = "";
    public static String position = "";
    public static long expire_time;
    public static long login_time;
    public static long login_expire;
    public static boolean isLogin = false;
    private static boolean isFistLogin = false;
    /**
     * 封装的二次请求
     *
     * @param mContext
     * @param url2
     * @param params2
     * @param stringCallback
     */
    public static void postRequest(final Context mContext, final String url2, final Map<String, String> params2, final StringCallback stringCallback) {
        // The fields are taken now: the shared params map is filled again by the next call.
        final Map<String, String> fields = new HashMap<>(params2);
        params2.clear();

        // Token first, call second: the caller's request waits until the token-acquire call has
        // answered. Its fields travel in the private fields copy, so the shared map can be
        // refilled in the meantime.
        postToken(mContext, new CustomStringCallBack(mContext) {
            @Override
            public void onSuccess(String s, Call call, Response response) {

                // A reply that is not JSON leaves token as it was. onAfter still sends the call,
                // using whatever token was held before.
                if (!RequestUtil.isJson(s))
                    return;
                TokenEntity tokenEntity = new Gson().fromJson(s, TokenEntity.class);
                // Only errno 0 with a data object counts as success. The token is then kept in
                // memory and also saved under "token", so post can restore it when the in-memory
                // value is empty, for example after the process restarts and the static field
                // starts out as "".
                if (tokenEntity.getErrno() == 0 && tokenEntity.getData() != null) {
                    token = tokenEntity.getData().getToken();
                    SPUtil.put(mContext, "token", token);
                }


            }

            @Override
            public void onAfter(String s, Exception e) {
                // Sent once the token call has answered, with the token it brought (or the last one).
                post(mContext, url2, fields, stringCallback);
            }
        });


    }
    /**
     * Same token-then-send sequence as postRequest, except that the call goes out through post2 to
     * the second host. Its only caller in this class is postUpdIsJpush.
     */
    public static void postRequest2(final Context mContext, final String url2, final Map<String, String> params2, final StringCallback stringCallback) {
        final Map<String, String> fields = new HashMap<>(params2);
        params2.clear();
        postToken(mContext, new CustomStringCallBack(mContext) {
            @Override
            public void onSuccess(String s, Call call, Response response) {

                if (!RequestUtil.isJson(s))
                    return;
                TokenEntity tokenEntity = new Gson().fromJson(s, TokenEntity.class);
                if (tokenEntity.getErrno() == 0 && tokenEntity.getData() != null) {
                    token = tokenEntity.getData().getToken();
                    SPUtil.put(mContext, "token", token);
                }


            }

            @Override
            public void onAfter(String s, Exception e) {
                // Sent once the token call has answered, with the token it brought (or the last one).
                post2(mContext, url2, fields, stringCallback);
            }
        });


    }


    /**
     * Sends a form POST that carries the token. The address is host + url2 + "-" + APP_ID, so
     * "user-checkin" becomes HOST + "user-checkin-" + APP_ID. A preference key that is missing
     * gives "" through String.valueOf of the default, so each header is still sent, only empty.
     */
    public static void post(Context context, String url2, Map<String, String> params2, StringCallback stringCallback) {
        // Falls back to the saved preference only when the in-memory token is empty. A non-empty
        // token in memory wins over the saved one.
        if (token.equals(""))
            token = String.valueOf(SPUtil.get(context, "token", ""));
        terminal = String.valueOf(SPUtil.get(context, "terminal", ""));
        user_mark = String.valueOf(SPUtil.get(context, "user-mark", ""));
        position = String.valueOf(SPUtil.get(context, "position", ""));


        // tag(context) marks the request with the calling context, the handle OkGo uses to cancel
        // requests by tag. The three identity headers come from the values just reloaded, and
        // allow-client is a fixed constant.
        OkGo.<String>post((isDebug ? GlobalConstants.TEST_HOST : GlobalConstants.HOST) + url2 + "-" + GlobalConstants.APP_ID)
                .tag(context)
                .headers("device-terminal", terminal)
                .headers("user-mark", user_mark)
                .headers("allow-client", GlobalConstants.ALLOW_CLIENT)
                .headers("position", position)
                .params("token", token)
                .params(params2)
                .execute(stringCallback);

        // Emptied once the request is queued. When the call comes from postRequest this is the
        // private fields copy. A direct caller of post that passes the shared map gets that map
        // cleared as well.
        params2.clear();
    }
    /**
     * Mirrors post, but the address is HOST2 (or TEST_HOST2) followed by url2 alone, with no "-" +
     * APP_ID suffix. The caller therefore supplies the whole path, as in "lz/apps/updIsJpush".
     */
    public static void post2(Context context, String url2, Map<String, String> params2, StringCallback stringCallback) {
        if (token.equals(""))
            token = String.valueOf(SPUtil.get(context, "token", ""));
        terminal = String.valueOf(SPUtil.get(context, "terminal", ""));
        user_mark = String.valueOf(SPUtil.get(context, "user-mark", ""));
        position = String.valueOf(SPUtil.get(context, "position", ""));


        OkGo.<String>post((isDebug ? GlobalConstants.TEST_HOST2 : GlobalConstants.HOST2) + url2)
                .tag(context)
                .headers("device-terminal", terminal)
                .headers("user-mark", user_mark)
                .headers("allow-client", GlobalConstants.ALLOW_CLIENT)
                .headers("position", position)
                .params("token", token)
                .params(params2)
                .execute(stringCallback);

        params2.clear();
    }

    /**
     * Requests a token from HOST + "token-acquire-" + APP_ID. The device, user and position
     * headers are sent as empty strings and no form fields are posted. Only allow-client carries a
     * value.
     */
    public static void postToken(Context context, StringCallback stringCallback) {
        OkGo.<String>post((isDebug ? GlobalConstants.TEST_HOST : GlobalConstants.HOST) + "token-acquire-" + GlobalConstants.APP_ID)
                .tag(context)
                .headers("device-terminal", "")
                .headers("user-mark", "")
                .headers("allow-client", GlobalConstants.ALLOW_CLIENT)
                .headers("position", "")
                .execute(stringCallback);

    }

    /**
     * 获取验证
     *
     * @param mContext
     * @param mobile
     * @param stringCallback
     */
    public static void postSMS(Context mContext, String mobile, StringCallback stringCallback) {
        // Registration and password-reset SMS request. It goes through postRequest, so it waits
        // for a token like every other call in that family. The template id is a fixed literal and
        // replace is sent empty.
        params.put("mobile", mobile);
        params.put("tempid", "8C_WTVGbFlKTm0");//注册,忘记密码临时Key
        params.put("replace", "");
        postRequest(mContext, "sms-anonymous", params, stringCallback);

    }

    /**
     * 验证验证码是否有效
     *
     * @param mContext
     * @param mobile
     * @param check_code
     * @param stringCallback
     */
    public static void postValidate(Context mContext, String mobile, String check_code, StringCallback stringCallback) {

        // openid and smscode are sent empty and check_appid is fixed at "0", so only mobile and
        // check_code vary per call. The tempid is the same literal postSMS sends.
        params.put("mobile", mobile);
        params.put("openid", "");
        params.put("smscode", "");
        params.put("tempid", "8C_WTVGbFlKTm0");//注册,忘记密码临时Key
        params.put("check_code", check_code);
        params.put("check_appid", "0");

        postRequest(mContext, "sms-validate", params, stringCallback);
    }

    /**
     * 验证码有效性
     *
     * @param mContext
     * @param openid
     * @param tempid
     * @param stringCallback
     */
    public static void postValicode(Context mContext, String openid, String tempid, StringCallback stringCallback) {
        // Unlike postSMS and postValidate, this method takes the template id from the caller
        // instead of using the fixed literal.
        params.put("openid", openid);
        params.put("tempid", tempid);
        params.put("replace", "");

        postRequest(mContext, "sms-valicode", params, stringCallback);
    }

    /**
     * 用户注册
     *
     * @param mContext
     * @param mobile
     * @param cipher
     * @param stringCallback
     */
    public static void postRegister(Context mContext, String mobile, String cipher, StringCallback stringCallback) {
        params.put("mobile", mobile);
        params.put("cipher", cipher);

        postRequest(mContext, "user-register", params, stringCallback);
    }

    /**
     * 激活账户
     *
     * @param mContext
     * @param mobile
     * @param cipher
     * @param stringCallback
     */
    public static void postActivate(Context mContext, String mobile, String cipher, StringCallback stringCallback) {
        // Sends the same mobile and cipher pair as postRegister, plus a fixed group code, to
        // partner-activate.
        params.put("mobile", mobile);
        params.put("cipher", cipher);
        params.put("group_code", "100");// 账户分组代码
        postRequest(mContext, "partner-activate", params, stringCallback);
    }

    /**
     * 获取openid
     *
     * @param mContext
     * @param mobile
     * @param stringCallback
     */
    public static void postOpenid(Context mContext, String mobile, StringCallback stringCallback) {
        params.put("mobile", mobile);

        postRequest(mContext, "partner-openid", params, stringCallback);
    }

    /**
     * 用户登录
     *
     * @param mContext
     * @param openid
     * @param cipher
     * @param cipher_type
     * @param stringCallback
     */
    public static void postLogin(Context mContext, String openid, String cipher, String cipher_type, StringCallback stringCallback) {
        // cipher_type is passed through exactly as the caller gives it, and allow_groups is sent
        // empty, meaning no group list is supplied.
        params.put("openid", openid);
        params.put("cipher", cipher);
        params.put("cipher_type", cipher_type);
        params.put("allow_groups", "");
        //allow_groups  允许访问的分组代码
        postRequest(mContext, "user-checkin", params, stringCallback);
    }

    /**
     * 忘记密码
     *
     * @param mContext
     * @param mobile
     * @param check_code
     * @param new_cipher
     * @param stringCallback
     */
    public static void postPwdForget(Context mContext, String mobile, String check_code, String new_cipher, StringCallback stringCallback) {
        // force_offline is sent empty and cipher_type is fixed at "0". postLogin, by contrast,
        // lets the caller choose cipher_type.
        params.put("mobile", mobile);
        params.put("check_code", check_code);
        params.put("new_cipher", new_cipher);
        params.put("force_offline", "");
        params.put("cipher_type", "0");
        postRequest(mContext, "user-forget", params, stringCallback);
    }

    /**
     * 用户唯一性检查
     *
     * @param mContext
     * @param openid
     * @param stringCallback
     */
    public static void postUserUnique(Context mContext, String openid, StringCallback stringCallback) {
        params.put("openid", openid);
        postRequest(mContext, "user-unique", params, stringCallback);
    }

    /**
     * Maps the boolean to "1" for true and "0" for false. It goes through postRequest2, so the
     * flag reaches the second host with a fresh token.
     */
    public static void postUpdIsJpush(Context mContext, boolean isJpush, String openid, StringCallback stringCallback) {
        params.put("openid", openid);
        params.put("isJpush", isJpush ? "1" : "0");

        postRequest2(mContext, "lz/apps/updIsJpush", params, stringCallback);
    }

    /**
     * 启动页
     *
     * @param mContext
     * @param openid
     * @param stringCallback
     */
    public static void postAdvertScreen(Context mContext, String openid, StringCallback stringCallback) {
        params.put("openid", openid);
        postRequest(mContext, "advert-screen", params, stringCallback);
    }

    /**
     * 启动页
     *
     * @param mContext
     * @param city
     * @param stringCallback
     */
    public static void postAdvertStart(Context mContext, String city, StringCallback stringCallback) {
        params.put("city", city);
        // This local pair of addresses shadows the urls field for this call only. isDebug indexes
        // it the same way, 0 for test and 1 for live. Each entry already holds the full path, so
        // nothing is appended.
        String[] urls = {"http://203.0.113.24:8080/lz/advert/start", "http://homeservice.example/lz/advert/start"};
        OkGo.<String>post(urls[isDebug ? 0 : 1])
                .tag(mContext)
                .params(params)
                .execute(stringCallback);
        // Cleared right after queuing, so the city does not carry over into the next request built
        // from the shared map.
        params.clear();
    }

    public static void postMenuLogo(Context mContext, String city, StringCallback stringCallback) {
        params.put("city", city);
        // Direct call: no token and no device headers, just the city field posted to the base
        // address + "menulogo/citymenu".
        OkGo.<String>post(urls[isDebug ? 0 : 1] + "menulogo/citymenu")
                .tag(mContext)
                .params(params)
                .execute(stringCallback);
        params.clear();
    }

    public static void postAdverBanner(Context mContext, String city, StringCallback stringCallback) {
        params.put("city", city);
        // Same shape as postMenuLogo, but the path is "advert/banner". postBanner reaches
        // "advert-banner" through the token path instead.
        OkGo.<String>post(urls[isDebug ? 0 : 1] + "advert/banner")
                .tag(mContext)
                .params(params)
                .execute(stringCallback);
        params.clear();
    }

    /**
     * Records an advert event together with device details. Brand and model come from the caller,
     * while the systems field is fixed. The call is posted directly, without a token.
     */
    public static void postAdverLog(Context mContext, String unique, String openid, String mobile, String brand, String model, StringCallback stringCallback) {

        params.put("unique", unique);
        params.put("openid", openid);//用户openid
        params.put("mobile", mobile);//手机号码
        params.put("brand", brand);//手机品牌
        params.put("systems", "1");//手机系统 1 安卓 2 ios
        params.put("model", model);// 手机型号



        OkGo.<String>post(urls[isDebug ? 0 : 1] + "advertLog/add")
                .tag(mContext)
                .params(params)
                .execute(stringCallback);
        params.clear();
    }

    /**
     * 获取Html5
     */

    public static void postHtml5(Context mContext, String url2, Map<String, String> params2, StringCallback stringCallback) {
        // Always posts to "notice-stick" through postRequest with the caller's params2 map.
        // postRequest copies that map and then clears it, so the caller's map is empty afterwards.
        postRequest(mContext, "notice-stick", params2, stringCallback);
    }

    /**
     * 获取菜单选项
     *
     * @param mContext
     * @param city_unique
     * @param stringCallback
     */
    public static void postMenu(Context mContext, String city_unique, StringCallback stringCallback) {
      /*  @param city_unique 城市表唯一性标识（注：传入‘默认值’，不受限合作城市范围）
                @param communities_unique 小区系统识别号

                @param type 菜单分类*/

        params.put("type", "2");
        // Only the city varies here. The menu type is fixed and the community field is sent as an
        // empty string.
        params.put("city_unique", city_unique);

        params.put("communities_unique", "");
        postRequest(mContext, "menu-get", params, stringCallback);
    }

    /**
     * 获取所有城市列表
     *
     * @param stringCallback
     */
    public static void postAllCity(Context mContext, StringCallback stringCallback) {
    /*  @param type        类型
            1 城市
            2 热门城市
            3 片区
            4 地标
            5 街道
            6 商业广场*/
        params.put("state_unique", "");
        // Shares the "landmark-city" endpoint with postHotCity. Here type is "1" and mark is
        // empty, while postHotCity sends type "2" with mark "hotcity".
        params.put("type", "1");

        params.put("mark", "");
        postRequest(mContext, "landmark-city", params, stringCallback);
    }

    /**
     * 根据城市获取小区
     */
    public static void postCommunities(Context mContext, String city_unique, StringCallback stringCallback) {
        params.put("city_unique", city_unique);
        // type is sent empty instead of being omitted.
        params.put("type", "");
        postRequest(mContext, "communities-fetch", params, stringCallback);
    }

    /**
     * 获取热门城市
     *
     * @param mContext
     * @param stringCallback
     */
    public static void postHotCity(Context mContext, StringCallback stringCallback) {
        params.put("state_unique", "");
        params.put("type", "2");
        params.put("mark", "hotcity");
        postRequest(mContext, "landmark-city", params, stringCallback);
    }

    /**
     * 凭证刷新
     */
    public static void postCredentialRefresh(Context mContext, String openid, StringCallback stringCallback) {
        // Clears first, so any fields a caller left behind are dropped before openid is added.
        params.clear();
        params.put("openid", openid);
        postRequest(mContext, "credential-refresh", params, stringCallback);
    }

    /**
     * 凭证权限
     */
    public static void postPermits(Context mContext, String openid, String permit, StringCallback stringCallback) {
        params.clear();

        // Clears first, then sends openid alone to credential-permits through the token path.
        params.put("openid", openid);
        postRequest(mContext, "credential-permits", params, stringCallback);
    }

    /**
     * 远程开门
     */
    public static void postDeviceOpen(Context mContext, String openid, String device_unique, String owner_unique, StringCallback stringCallback) {


        params.put("device_unique", device_unique);//设备唯一识别号
        params.put("owner_unique", owner_unique);//业主系统识别
        params.put("openid", openid);//主键
        // Goes through postRequest, so the opening request is sent only after a token-acquire call
        // has answered.
        postRequest(mContext, "device-opening", params, stringCallback);
    }

    /**
     * 门禁设备蓝牙开关
     */
    public static void postDeviceBlue(Context mContext, String openid, String device_unique, StringCallback stringCallback) {

        params.put("device_unique", device_unique);//设备唯一识别号
        params.put("openid", openid);//主键
        postRequest(mContext, "device-blue", params, stringCallback);
    }

    /**
     * 设备是否在线
     */
    public static void postDeviceOnline(Context mContext, String device_uniques, StringCallback stringCallback) {
        // The single device_uniques string is sent exactly as the caller formats it. The method
        // does not split or check it.
        params.put("device_uniques", device_uniques);//设备唯一识别号
        postRequest(mContext, "device-online", params, stringCallback);
    }

    /**
     * 检测升级更新
     */
    public static void postAppUpdate(Context mContext, String openid, StringCallback stringCallback) {
        params.put("openid", openid);
        postRequest(mContext, "app-update", params, stringCallback);
    }

    /**
     * 业主门禁
     */
    public static void postOwners(Context mContext, String owner_unique, StringCallback stringCallback) {
        params.put("owner_unique", owner_unique);
        // status is fixed at "1" on every call, so only owner_unique varies.
        params.put("status", "1");
        postRequest(mContext, "owners-door", params, stringCallback);
    }

    /**
     * 获取楼栋
     */
    public static void postBuild(Context mContext, String community_unique, StringCallback stringCallback) {
        // Token-path counterpart of buildingsFetch. It posts to "buildings-fetch" with
        // community_unique only, and no openid.
        params.put("community_unique", community_unique);
        postRequest(mContext, "buildings-fetch", params, stringCallback);
    }

    /**
     * 获取房间号
     */
    public static void postRoom(Context mContext, String buildings_unique, StringCallback stringCallback) {
        // Token-path counterpart of roomsFetch. It posts to "rooms-fetch" with buildings_unique
        // only, and no openid.
        params.put("buildings_unique", buildings_unique);
        postRequest(mContext, "rooms-fetch", params, stringCallback);
    }

    /**
     * 申请业主
     */
    public static void postApplyOwner(Context mContext, String openid, String communityId, String buildingId,
                                      String roomId, String relation, String name, String sex, String age_group, StringCallback stringCallback) {
        params.put("openid", openid);
        params.put("community_unique", communityId);//小区ID
        params.put("building_unique", buildingId);//楼栋ID
        params.put("room_unique", roomId);//房间号ID
        params.put("relation", relation);//关系（0：非业主，1：业主，2：租户，3：家属，4：亲朋好友）
        params.put("name", name);//姓名
        params.put("sex", sex);//性别(0女 1男)
        // A null, empty or whitespace-only age group becomes "-1", so the field is always present.
        // For example, "2" passes through unchanged, while "  " is sent as "-1".
        params.put("age_group", StringUtil.isNullOrEmptyTrim(age_group) ? "-1" : age_group);//年龄组（0：30岁以下，1：31-40岁，2：41-60岁，3：61岁以上）

        postRequest(mContext, "ownersapply-apply", params, stringCallback);
    }

    /**
     * 申请记录
     */
    public static void postOwnersApply(Context mContext, String openid, StringCallback stringCallback) {
        params.put("openid", openid);

        postRequest(mContext, "ownersapply-check", params, stringCallback);
    }

    /**
     * 申请列表
     */
    public static void postOwnersapplyList(Context mContext, String openid, int status, String page, String size, StringCallback stringCallback) {
        params.put("openid", openid);
        // The int status is turned into text with String.valueOf, so 3 becomes "3". order is fixed
        // at "1", and page and size come from the caller as strings.
        params.put("status", String.valueOf(status));
        params.put("order", "1");
        params.put("page", page);
        params.put("size", size);
        postRequest(mContext, "ownersapply-list", params, stringCallback);
    }

    /**
     * Paging overload: it clears the map first, fixes the page size at 10, and sends no status or
     * order field.
     */
    public static void postOwnersapplyList(Context mContext, String openid, String page, StringCallback stringCallback) {
        params.clear();

        params.put("page", page);
        params.put("size", "10");
        params.put("openid", openid);

        postRequest(mContext, "ownersapply-list", params, stringCallback);
    }
    /**
     * 人脸申请列表
     */
    public static void postFaceapplyList(Context mContext, String openid, String page, StringCallback stringCallback) {
        // Clears first and fixes the page size at 10. The caller only chooses the page and the
        // user.
        params.clear();
        params.put("page", page);
        params.put("size", "10");
        params.put("openid", openid);
        postRequest(mContext, "faceapply-list", params, stringCallback);
    }
    /**
     * 小区人脸申请列表
     */
    public static void postCommunityFaceapplyList(Context mContext, String openid, String page, String community_unique, StringCallback stringCallback) {
        // Same endpoint and page size as postFaceapplyList, with community_unique added as one
        // more field.
        params.clear();
        params.put("page", page);
        params.put("size", "10");
        params.put("openid", openid);
        params.put("community_unique", community_unique);
        postRequest(mContext, "faceapply-list", params, stringCallback);
    }

    /**
     * 凭证属性（物业）
     */
    public static void postCredentialProperty(Context mContext, String openid, StringCallback stringCallback) {
        // Sends openid alone to credential-property through the token path.
        params.put("openid", openid);

        postRequest(mContext, "credential-property", params, stringCallback);
    }

    /**
     * 绑定门禁卡
     */
    public static void postUserBind(Context mContext, String openid, String community_unique, String building_unique,
                                    String room_unique, String card_no, StringCallback stringCallback) {
        // Binds a card number to a community, building and room for the given user. All five
        // fields come from the caller.
        params.put("openid", openid);
        params.put("community_unique", community_unique);
        params.put("building_unique", building_unique);
        params.put("room_unique", room_unique);
        params.put("card_no", card_no);
        postRequest(mContext, "user-bind", params, stringCallback);
    }

    /**
     * 我的房间列表
     */
    public static void postUserOwners(Context mContext, String openid, StringCallback stringCallback) {
        params.put("openid", openid);
        // Community, building and room are sent as empty strings rather than left out of the form.
        params.put("community_unique", "");
        params.put("building_unique", "");
        params.put("room_unique", "");
        postRequest(mContext, "user-owners", params, stringCallback);
    }

    /**
     * 业主添加同住人(租户)
     */
    public static void postOwnersInvite(Context mContext, String owner_unique, String mobile, String relation, StringCallback stringCallback) {
        // relation is passed through as the caller's string, with no mapping here.
        params.put("owner_unique", owner_unique);
        params.put("mobile", mobile);
        params.put("relation", relation);
        postRequest(mContext, "owners-invite", params, stringCallback);
    }

    /**
     * 获取排期表
     */
    public static void postScheduleReceive(Context mContext, String openid, StringCallback stringCallback) {
        params.put("openid", openid);
        postRequest(mContext, "schedule-receive", params, stringCallback);
    }

    /**
     * 同意／拒绝绑定成员
     */
    public static void postOwnersAccept(Context mContext, String openid, String invitation_code, String result, StringCallback stringCallback) {
        // The invitation code and result come from the caller. The result value is not checked
        // here.
        params.put("openid", openid);
        params.put("invitation_code", invitation_code);
        params.put("result", result);//0 同意 1 拒绝
        postRequest(mContext, "owners-accept", params, stringCallback);
    }

    /**
     * 退出登录
     */
    public static void postLoginOut(Context mContext, String openid, String username, StringCallback stringCallback) {
        // mark and machine_code are sent empty. Only openid carries a value.
        params.put("openid", openid);
        params.put("mark", "");
        params.put("machine_code", "");

        postRequest(mContext, "user-checkout", params, stringCallback);
    }

    /**
     * 成员管理
     */
    public static void postUserInvite(Context mContext, String openid, StringCallback stringCallback) {
        // Community, building, room, page and size are all sent empty, so only openid varies.
        params.put("openid", openid);

        params.put("community_unique", "");
        params.put("building_unique", "");
        params.put("room_unique", "");
        params.put("page", "");//要检索的第几页码的数据
        params.put("size", "");//要检索的每页尺寸大小的数据
        postRequest(mContext, "user-invite", params, stringCallback);
    }

    /**
     * 业主移除成员
     */
    public static void postOwnersRemove(Context mContext, String owner_unique, StringCallback stringCallback) {
        params.put("owner_unique", owner_unique);
        params.put("immediately", "1");//0 审核 1 移除
        postRequest(mContext, "owners-remove", params, stringCallback);
    }

    /**
     * 删除邀请记录
     */
    public static void postUserInvitedel(Context mContext, String openid, String invitation, String mobile, StringCallback stringCallback) {
        // Both the invitation id and the invited mobile are sent along with openid.
        params.put("openid", openid);
        params.put("invitation", invitation);//邀请ID
        params.put("mobile", mobile);//邀请手机号码
        postRequest(mContext, "user-invitedel", params, stringCallback);
    }

    /**
     * 公告列表
     */
    public static void postNoticeList(Context mContext, String openid, String page, String size, StringCallback stringCallback) {
        // community_unique and audite are sent empty, and type is fixed at "3". The page and page
        // size come from the caller.
        params.put("community_unique", "");
        params.put("openid", openid);
        params.put("expire", "0");//滞留时间（分钟）值为0永不过期
        params.put("type", "3");
        params.put("page", page);// 请求第n页
        params.put("size", size);// 设置页尺寸大小
        params.put("audite", "");
        postRequest(mContext, "notice-list", params, stringCallback);
    }

    /**
     * 广告列表
     */
    public static void postBanner(Context mContext, String openid, StringCallback stringCallback) {
        params.put("openid", openid);
        postRequest(mContext, "advert-banner", params, stringCallback);
    }

    /**
     * 获取图片
     *
     * @param mContext
     * @param url
     * @param bitmapCallback
     */
    public static void getCoverBitmap(Context mContext, String url, BitmapCallback bitmapCallback) {
        // Plain GET of a full address supplied by the caller: no host prefix, token or headers.
        // The BitmapCallback receives the reply.
        OkGo.<Bitmap>get(url)
                .tag(mContext)
                .execute(bitmapCallback);
    }

    /**
     * Same as getCoverBitmap, but the reply is handed to the project's own FileCallback instead of
     * a bitmap callback.
     */
    public static void getCoverFile(Context mContext, String url, FileCallback fileCallBack) {
        OkGo.<File>get(url)
                .tag(mContext)
                .execute(fileCallBack);
    }

    /**
     * The position argument here becomes a form field chosen by the caller. It is separate from
     * the position header that post adds from preferences.
     */
    public static void postAppVisit(Context mContext, String openid, String phone, String position, String visit_page, StringCallback stringCallback) {
        params.put("openid", openid);
        params.put("phone", phone);
        params.put("position", position);
        params.put("visit_page", visit_page);
        postRequest(mContext, "app-visit", params, stringCallback);
    }

    /**
     * Clears before and after, so no fields come in from, or leak out to, neighbouring requests.
     * The amount, order number and description are posted directly to pay/wxpay as the caller's
     * strings, with no token.
     */
    public static void getwxpay(Context mContext, String totalPrice, String orderNum, String description, StringCallback stringCallback) {
        params.clear();
        params.put("totalPrice", totalPrice);//订单金额
        params.put("orderNum", orderNum);//订单编号
        params.put("description", description);//商户参数
        OkGo.<String>post(urls[isDebug ? 0 : 1] + "pay/wxpay")
                .tag(mContext)
                .params(params)
                .execute(stringCallback);
        params.clear();
    }

    /**
     * Multipart face application: text fields from the shared map plus the photo under the part
     * name "face". It is posted directly to "qst/ownersapply-apply" without the token step.
     */
    public static void applyFace(Context mContext, String accountUnique, String communityUnique, String buildingUnique,
                                 String roomUnique, String relation, String name, String sex, String discessType, String age_group, File photo, StringCallback stringCallback) {
        params.clear();
        params.put("account_unique", accountUnique);
        params.put("community_unique", communityUnique);
        params.put("building_unique", buildingUnique);
        params.put("room_unique", roomUnique);


        params.put("relation", relation);//0 非业主 1 业主 2 租户
        params.put("name", name);
        params.put("sex", sex);//0 女 1 男
        // The idcard field is filled from discessType exactly as given.
        params.put("idcard", discessType);
        params.put("age_group", StringUtil.isNullOrEmptyTrim(age_group) ? "-1" : age_group);//年龄组
        // addFileParams takes a list, so the single photo is wrapped in a one-element list.
        List<File> photoList = new ArrayList<>();
        photoList.add(photo);
        OkGo.<String>post(urls[isDebug ? 0 : 1] + "qst/ownersapply-apply")
                .tag(mContext)
                .params(params)
                .addFileParams("face", photoList)
                .execute(stringCallback);
        params.clear();
    }


    /**
     * Clears first, then sends openid to qst-face through the token path.
     */
    public static void qstFace(Context mContext, String openid, StringCallback stringCallback) {
        params.clear();
        params.put("openid", openid);
        postRequest(mContext, "qst-face", params, stringCallback);
    }

    /**
     * Posts the community, apply and account ids together with a fixed payway, directly to
     * order/payface.
     */
    public static void payface(Context mContext, String communityUnique, String applyUnique, String accountUnique, StringCallback stringCallback) {
        params.clear();
        params.put("community_unique", communityUnique);
        params.put("payway", "1");// 支付类型（0，空：未选择支付 1：微信 2：支付宝）
        params.put("account_unique", accountUnique);
        params.put("apply_unique", applyUnique);

        OkGo.<String>post(urls[isDebug ? 0 : 1] + "order/payface")
                .tag(mContext)
                .params(params)
                .execute(stringCallback);
        params.clear();
    }


    public static void qstOwner(Context mContext, String openid, StringCallback stringCallback) {
        params.clear();
        params.put("openid", openid);
        postRequest(mContext, "qst-owner", params, stringCallback);
    }

    /**
     * Sends the face as Base64 text through the token path. qstChangeFace sends a File instead, as
     * a multipart upload.
     */
    public static void qstChange(Context mContext, String openid, String communityUnique, String faceBase64, StringCallback stringCallback) {
        params.clear();
        params.put("openid", openid);
        params.put("community_unique", communityUnique);
        params.put("face_base64", faceBase64);
        postRequest(mContext, "qst-change", params, stringCallback);
    }

    /**
     * Multipart counterpart of qstChange. The face file goes under the "face" part and is posted
     * directly to qst/changeFace without a token.
     */
    public static void qstChangeFace(Context mContext, String openid, String communityUnique, File face, StringCallback stringCallback) {
        params.clear();
        params.put("openid", openid);
        params.put("community_unique", communityUnique);
        List<File> photoList = new ArrayList<>();
        photoList.add(face);
        OkGo.<String>post(urls[isDebug ? 0 : 1] + "qst/changeFace")
                .tag(mContext)
                .params(params)
                .addFileParams("face", photoList)
                .execute(stringCallback);
        params.clear();
    }


    /**
     * Direct call that posts only community_unique to communitie/facefee.
     */
    public static void facefee(Context mContext, String communityUnique, StringCallback stringCallback) {
        params.clear();
        params.put("community_unique", communityUnique);

        OkGo.<String>post(urls[isDebug ? 0 : 1] + "communitie/facefee")
                .tag(mContext)
                .params(params)
                .execute(stringCallback);
        params.clear();
    }

    /**
     * Direct call that posts only out_trade_no to order/queryWXPayment, clearing the map both
     * before and after.
     */
    public static void queryWXPayment(Context mContext, String out_trade_no, StringCallback stringCallback) {
        params.clear();
        params.put("out_trade_no", out_trade_no);

        OkGo.<String>post(urls[isDebug ? 0 : 1] + "order/queryWXPayment")
                .tag(mContext)
                .params(params)
                .execute(stringCallback);
        params.clear();
    }


    /**
     * Direct call that posts the account and community ids to order/orderRecord.
     */
    public static void orderRecord(Context mContext, String accountUnique, String communityUnique, StringCallback stringCallback) {
        params.clear();
        params.put("account_unique", accountUnique);
        params.put("community_unique", communityUnique);

        OkGo.<String>post(urls[isDebug ? 0 : 1] + "order/orderRecord")
                .tag(mContext)
                .params(params)
                .execute(stringCallback);
        params.clear();
    }

    /**
     * Direct call that posts openid alone to apps/getUserName.
     */
    public static void getQstUserName(Context mContext, String openid, StringCallback stringCallback) {
        params.clear();
        params.put("openid", openid);

        OkGo.<String>post(urls[isDebug ? 0 : 1] + "apps/getUserName")
                .tag(mContext)
                .params(params)
                .execute(stringCallback);
        params.clear();

    }

    /**
     * Clears first, then sends openid and serial to device-visit through the token path.
     */
    public static void deviceVisit(Context mContext, String openid, String serial, StringCallback stringCallback) {
        params.clear();
        params.put("openid", openid);
        params.put("serial", serial);
        postRequest(mContext, "device-visit", params, stringCallback);
    }

    /**
     * Adds openid without clearing first, so it depends on the map being empty on entry. The map
     * is cleared after the call is queued.
     */
    public static void getUserList(Context mContext, String openid, StringCallback stringCallback) {

        params.put("openid", openid);

        OkGo.<String>post(urls[isDebug ? 0 : 1] + "communitie/userList")
                .tag(mContext)
                .params(params)
                .execute(stringCallback);
        params.clear();

    }


    /**
     * 获取租户列表
     *
     * @param mContext
     * @param user
     * @param stringCallback
     */
    public static void getUserOwnerList(Context mContext, Map user, StringCallback stringCallback) {

        // Posts the caller's own map as it is and does not clear it. The caller keeps ownership of
        // that map and any fields in it.
        OkGo.<String>post(urls[isDebug ? 0 : 1] + "owners/userOwnerList")
                .tag(mContext)
                .params(user)
                .execute(stringCallback);

    }



    /**
     * Combines the caller's map fields with the file under the "face" part in one multipart post.
     * The shared params map is not touched.
     */
    public static void addTenement(Context mContext, Map user, File file, StringCallback stringCallback) {

        List<File> photoList = new ArrayList<>();
        photoList.add(file);


        OkGo.<String>post(urls[isDebug ? 0 : 1] + "ownersFaceApply/addTenement")
                .tag(mContext)
                .params(user)
                .addFileParams("face", photoList)
                .execute(stringCallback);

    }

    /**
     * 支持蓝牙三方客户
     */
    public static void communityPay(Context mContext, String community_Unique, StringCallback stringCallback) {
        params.clear();
        // Uses the camel-case key communityUnique. The other community calls here send
        // community_unique.
        params.put("communityUnique", community_Unique);
        OkGo.<String>post(urls[isDebug ? 0 : 1] + "setmeal/communityPay")
                .tag(mContext)
                .params(params)
                .execute(stringCallback);
        params.clear();
    }

    /**
     * 查询人脸状态
     */
    public static void faceStatus(Context mContext, String community_unique, String owner_unique, StringCallback stringCallback) {
        params.clear();
        params.put("community_unique", community_unique);
        params.put("owner_unique", owner_unique);
        OkGo.<String>post(urls[isDebug ? 0 : 1] + "owners/faceStatus")
                .tag(mContext)
                .params(params)
                .execute(stringCallback);
        params.clear();
    }

    /**
     * The file part is added before the text fields, and both travel in the same multipart form to
     * owners/uploadFace.
     */
    public static void uploadFace(Context mContext, String community_unique, String owner_unique, File file, StringCallback stringCallback) {
        params.clear();
        params.put("community_unique", community_unique);
        params.put("owner_unique", owner_unique);
        List<File> photoList = new ArrayList<>();
        photoList.add(file);
        OkGo.<String>post(urls[isDebug ? 0 : 1] + "owners/uploadFace")
                .tag(mContext)
                .addFileParams("face", photoList)
                .params(params)
                .execute(stringCallback);
        params.clear();
    }

    /**
     * 意见反馈
     */
    public static void addUserFeedback(Context mContext, int type, String detail, List<File> photos, StringCallback stringCallback) {

        // With no photos, the multipart form is built by hand with OkHttp's MultipartBody and sent
        // as the request body. With photos, the same five text fields go through params, with each
        // file under the "photo" part.
        if (MyListUtils.isBlank(photos)) {

            MultipartBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("type", type + "")
                    .addFormDataPart("details", detail)
                    .addFormDataPart("phoneType", Build.MODEL)
                    .addFormDataPart("position", String.valueOf(SPUtil.get(mContext, "AddressPosition", "")))
                    .addFormDataPart("openid", String.valueOf(SPUtil.get(mContext, "OpenId", ""))).build();
            OkGo.<String>post(urls[isDebug ? 0 : 1] + "feedbackLog/addFeedbackLog")
                    .tag(mContext)
                    .requestBody(requestBody)
                    .execute(stringCallback);
        } else {
            params.clear();
            // The int type becomes text by concatenation, so 2 is sent as "2". Build.MODEL
            // supplies the phone model, as in the no-photo branch.
            params.put("type", type + "");
            params.put("details", detail);
            params.put("phoneType", Build.MODEL);
            params.put("position", String.valueOf(SPUtil.get(mContext, "AddressPosition", "")));
            params.put("openid", String.valueOf(SPUtil.get(mContext, "OpenId", "")));
            OkGo.<String>post(urls[isDebug ? 0 : 1] + "feedbackLog/addFeedbackLog")
                    .tag(mContext)
                    .addFileParams("photo", photos)
                    .params(params)
                    .execute(stringCallback);
            params.clear();
        }

    }

    /**
     * Clears before and after, and posts the community, owner and openid trio directly to
     * setmeal/ownerTrial.
     */
    public static void ownerTrial(Context mContext, String community_unique, String owner_unique, String openid, StringCallback stringCallback) {
        params.clear();
        params.put("community_unique", community_unique);
        params.put("owner_unique", owner_unique);
        params.put("openid", openid);
        OkGo.<String>post(urls[isDebug ? 0 : 1] + "setmeal/ownerTrial")
                .tag(mContext)
                .params(params)
                .execute(stringCallback);
        params.clear();
    }
    /**
     * Same three fields as ownerTrial, posted directly to owners/faceService.
     */
    public static void faceService(Context mContext, String community_unique, String owner_unique, String openid, StringCallback stringCallback) {
        params.clear();
        params.put("community_unique", community_unique);
        params.put("owner_unique", owner_unique);
        params.put("openid", openid);
        OkGo.<String>post(urls[isDebug ? 0 : 1] + "owners/faceService")
                .tag(mContext)
                .params(params)
                .execute(stringCallback);
        params.clear();
    }

    /**
     * Same three fields again, posted directly to setmeal/openingTrial.
     */
    public static void openingTrial(Context mContext, String community_unique, String owner_unique, String openid, StringCallback stringCallback) {
        params.clear();
        params.put("community_unique", community_unique);
        params.put("owner_unique", owner_unique);
        params.put("openid", openid);
        OkGo.<String>post(urls[isDebug ? 0 : 1] + "setmeal/openingTrial")
                .tag(mContext)
                .params(params)
                .execute(stringCallback);
        params.clear();
    }

    /**
     * Posts five ids directly to setmeal/pay, with no token. The map is cleared before and after.
     */
    public static void setmealPay(Context mContext, String apply_unique, String community_unique,
                                  String openid, String owner_unique, String setmeal_unique, StringCallback stringCallback) {
        params.clear();
        params.put("apply_unique", apply_unique);
        params.put("community_unique", community_unique);
        params.put("openid", openid);
        params.put("owner_unique", owner_unique);
        params.put("setmeal_unique", setmeal_unique);
        OkGo.<String>post(urls[isDebug ? 0 : 1] + "setmeal/pay")
                .tag(mContext)
                .params(params)
                .execute(stringCallback);
        params.clear();
    }

    /**
     * Direct call that posts openid alone to apps/bindingOwner.
     */
    public static void bindingOwner(Context mContext, String openid, StringCallback stringCallback) {
        params.clear();
        params.put("openid", openid);

        OkGo.<String>post(urls[isDebug ? 0 : 1] + "apps/bindingOwner")
                .tag(mContext)
                .params(params)
                .execute(stringCallback);
        params.clear();
    }
    /**
     * Direct counterpart of postRoom. It posts to "rooms/fetch" under the base address and adds
     * openid, where postRoom uses the token path and sends only buildings_unique.
     */
    public static void roomsFetch(Context mContext, String buildings_unique, String openid, StringCallback stringCallback) {
        params.clear();
        params.put("openid", openid);
        params.put("buildings_unique", buildings_unique);

        OkGo.<String>post(urls[isDebug ? 0 : 1] + "rooms/fetch")
                .tag(mContext)
                .params(params)
                .execute(stringCallback);
        params.clear();
    }

    /**
     * Direct counterpart of postBuild. It sends openid alongside community_unique to
     * "buildings/fetch".
     */
    public static void buildingsFetch(Context mContext, String community_unique, String openid, StringCallback stringCallback) {
        params.clear();
        params.put("openid", openid);
        params.put("community_unique", community_unique);
        OkGo.<String>post(urls[isDebug ? 0 : 1] + "buildings/fetch")
                .tag(mContext)
                .params(params)
                .execute(stringCallback);
        params.clear();
    }

    /**
     * Clears first, then sends the owner and obligate_mobile to owners-mobile through the token
     * path.
     */
    public static void ownersmobile(Context mContext, String owner_unique, String obligate_mobile, StringCallback stringCallback) {
        params.clear();
        params.put("owner_unique", owner_unique);
        params.put("obligate_mobile", obligate_mobile);
        postRequest(mContext, "owners-mobile", params, stringCallback);
    }
    /**
     * Clears first, then sends the owner and idcard to owners-details through the token path.
     */
    public static void ownersdetails(Context mContext, String owner_unique, String idcard, StringCallback stringCallback) {
        params.clear();
        params.put("owner_unique", owner_unique);
        params.put("idcard", idcard);
        postRequest(mContext, "owners-details", params, stringCallback);
    }
}
