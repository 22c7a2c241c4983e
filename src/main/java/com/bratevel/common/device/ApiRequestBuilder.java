/*
 * Builds signed JSON request bodies for the app's HTTP API. Most public String builders start from
 * commonParams, which puts device, app, timestamp, optional account, company id and saved location
 * into a TreeMap. Each builder then adds its own fields and passes the map to signAndEncode.
 * signAndEncode flattens the map in sorted key order through buildSignSource and joinList, hashes
 * that text with CommonUtils.md5, stores the hash under "sign" and serialises the whole map
 * through JsonCodec. basicParams and contentListParams instead return the unsigned map for callers
 * that send the parameters themselves.
 */
package com.bratevel.common.device;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.bratevel.common.bean.ShareBean;
import com.bratevel.common.util.AppPrefs;
import com.bratevel.common.util.CommonUtils;
import com.bratevel.common.util.DeviceInfo;
import com.bratevel.json.util.JsonCodec;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * API请求参数构建工具. 生成网络请求所需的 JSON body 字符串或 Map 参数集合, 自动添加公共字段(设备信息、应用信息、地理位置、签名等).
 */
public final class ApiRequestBuilder {

    /**
     * Set once in the constructor and read by every builder, by currentGeo for the saved location
     * and by the device and preference lookups.
     */
    private Context context;

    public ApiRequestBuilder(Context context) {
        this.context = context;
    }

    /**
     * 将 Map 序列化为 JSON 字符串并添加 MD5 签名.
     *
     * @param params 请求参数 Map
     * @return 含签名的 JSON 字符串
     */
    private String signAndEncode(Map params) {
        // The hash is taken before "sign" is put, so the signature covers every other field but
        // never itself; the caller's map is changed in place.
        String sign = CommonUtils.md5(buildSignSource(params));
        params.put("sign", sign);
        Object obj = null;
        try {
            // If conversion throws, the exception is only printed and the method returns null
            // instead of a body.
            obj = JsonCodec.toJsonObject(params).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (String) obj;
    }

    /**
     * Writes each key and value as "key:value" with no separator between pairs, then the salt; for
     * example {a=1, b=[x, y]} gives "a:1b:x,y" followed by the salt.
     */
    private String buildSignSource(Map params) {
        String s = null;
        StringBuffer sb = new StringBuffer();
        try {
            Set<String> keys = params.keySet();
            // Every map here is a TreeMap, so keys come out in sorted order and the same fields
            // always give the same text; a map with non-String keys would throw here and the
            // method would return null.
            for (String key : keys) {
                Object obj = params.get(key);
                // Entries with a null value are left out of the signed text but stay in the map,
                // so they still reach the JSON encoder.
                if (key != null && obj != null) {
                    sb.append(key + ":");
                    if (obj instanceof java.util.Map) {
                        // A nested map is signed recursively, so its text carries its own copy of
                        // the salt before the outer map continues.
                        sb.append(buildSignSource((Map) obj));
                    } else if (obj instanceof java.util.List) {
                        sb.append(joinList((List) obj));
                    } else {
                        sb.append(obj);
                    }
                }
            }
            // The salt is appended once per map level, after all of that level's pairs.
            sb.append("YOUR_SIGN_SALT");
            s = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * 获取当前地理位置 Map(geoCode 或 省/市/区).
     */
    private Map currentGeo() {
        Map geoMap = null;
        // Returns null when no location has been saved, and callers then leave out the "geo" key.
        ShareBean location = AppPrefs.getLocation(context);
        if (location != null) {
            geoMap = new TreeMap();
            // A non-empty location code is used alone; the province, city and district names are
            // sent only when there is no code.
            if (!TextUtils.isEmpty(location.code)) {
                geoMap.put("geoCode", location.code);
            } else {
                geoMap.put("province", location.province);
                geoMap.put("city", location.city);
                geoMap.put("district", location.district);
            }
        }
        return geoMap;
    }

    /**
     * Builds the shared fields for signed requests; a new map is made on each call, so builders
     * can add keys without affecting one another.
     */
    private Map commonParams(Context context) {
        Map result = new TreeMap();
        result.put("platform", Build.MODEL);
        result.put("udid", DeviceInfo.getUdid(context));
        result.put("os", DeviceInfo.getOsVersion());
        result.put("osType", "Android");
        result.put("appId", "YOUR_APP_ID");
        result.put("version", DeviceInfo.getVersionCode(context));
        result.put("bundleId", context.getPackageName());
        // Unix time in seconds, not milliseconds.
        result.put("timestamp", System.currentTimeMillis() / 1000);
        // Concatenating with "" turns the version name into a String, and a null name becomes the
        // text "null".
        result.put("versionName", DeviceInfo.getVersionName(context) + "");
        result.put("dataver", "1");

        Map accountMap = new TreeMap();
        String accountId = AppPrefs.getAccountId(context);
        String username = AppPrefs.getUsername(context);
        // The account submap is added only for a non-empty account id; a null username is still
        // put but skipped in the signature.
        if (!TextUtils.isEmpty(accountId)) {
            accountMap.put("accountId", accountId);
            accountMap.put("username", username);
            result.put("account", accountMap);
        }

        String cid = AppPrefs.getCompanyId(context);
        // Only null leaves cid out, so an empty string is still sent.
        if (cid != null) {
            result.put("cid", cid);
        }

        Map geoMap = currentGeo();
        if (geoMap != null) {
            result.put("geo", geoMap);
        }

        return result;
    }

    /**
     * Joins list elements with commas, recursing into nested maps and lists; for example [1, [2,
     * 3]] gives "1,2,3".
     */
    private String joinList(List array) {
        StringBuffer stringBuffer = new StringBuffer();
        for (Object object : array) {
            if (object instanceof java.util.Map) {
                stringBuffer.append(buildSignSource((Map) object));
            } else if (object instanceof java.util.List) {
                stringBuffer.append(joinList((List) object));
            } else {
                // A null element is appended as the text "null" and is not skipped the way null
                // map values are.
                stringBuffer.append(object);
            }
            stringBuffer.append(",");
        }
        // Removes the trailing comma; an empty list gives an empty string.
        if (stringBuffer.length() > 0) {
            stringBuffer.delete(stringBuffer.length() - 1, stringBuffer.length());
        }
        return stringBuffer.toString();
    }

    /**
     * 构建名称-编码键值对 Map.
     *
     * @param name 名称
     * @param code 编码
     * @return 含 name/code 的 Map
     */
    private static Map nameCodeEntry(String name, String code) {
        // Used by tokenGeoRequest to build each level of its geo submap.
        Map result = new TreeMap();
        result.put("name", name);
        result.put("code", code);
        return result;
    }

    /**
     * 基础请求(仅公共字段 + 签名).
     */
    public final String baseRequest() {
        Map result = commonParams(context);
        return signAndEncode(result);
    }

    public final String targetGeoRequest(int target) {
        Map result = commonParams(context);
        Map geoMap = currentGeo();
        if (geoMap != null) {
            result.put("geo", geoMap);
        }
        // target is stored as an Integer, so it is signed as its decimal text.
        result.put("target", target);
        return signAndEncode(result);
    }

    /**
     * 构建操作类型+记录类型+ID 请求.
     */
    public final String actionTypeIdRequest(int type, int action, String id) {
        Map result = commonParams(context);
        result.put("action", action);
        result.put("type", type);
        result.put("id", id);
        return signAndEncode(result);
    }

    /**
     * 构建目标+UID 请求.
     *
     * @param target 目标类型
     * @param uid    用户ID
     */
    public final String targetUidRequest(int target, String uid) {
        Map result = commonParams(context);
        Map geoMap = currentGeo();
        if (geoMap != null) {
            result.put("geo", geoMap);
        }
        result.put("target", target);
        // uid is left out entirely when null rather than sent as an empty value.
        if (uid != null) {
            result.put("uid", uid);
        }
        return signAndEncode(result);
    }

    /**
     * 构建订单项请求.
     *
     * @param id      操作
     * @param item    商品ID
     * @param orderId 订单ID
     * @param type    类型
     */
    public final String orderItemRequest(int id, String item, String orderId, int type) {
        Map result = commonParams(context);
        result.put("action", id);
        result.put("item", item);
        result.put("orderId", orderId);
        result.put("type", type);
        return signAndEncode(result);
    }

    public final String profileUpdateRequest(int type, String avatar, String nickname, String key, int sex, String phone,
            String code) {
        Map result = commonParams(context);
        result.put("type", type);
        result.put("avatar", avatar);
        result.put("nickname", nickname);
        result.put("key", key);
        result.put("sex", sex);
        result.put("phone", phone);
        result.put("code", code);
        return signAndEncode(result);
    }

    /**
     * 构建校验和请求.
     *
     * @param checksum 校验和
     */
    public final String checksumRequest(long checksum) {
        Map result = commonParams(context);
        result.put("checksum", checksum);
        return signAndEncode(result);
    }

    public final String cidRequest(String cid) {
        Map result = commonParams(context);
        result.put("cid", cid);
        return signAndEncode(result);
    }

    public final String idSizeTargetRequest(String id, int target) {
        Map result = commonParams(context);
        result.put("id", id);
        // The size is always 10 for this request.
        result.put("size", 10);
        result.put("target", target);
        return signAndEncode(result);
    }

    public final String phoneTypeTargetRequest(String phone, int type, int target) {
        Map result = commonParams(context);
        result.put("phone", phone);
        result.put("type", type);
        result.put("target", target);
        return signAndEncode(result);
    }

    public final String idBidRequest(String id, int action, String bid) {
        Map result = commonParams(context);
        result.put("id", id);
        // Both cType and rType are always sent as 0.
        result.put("cType", 0);
        result.put("rType", 0);
        result.put("action", action);
        result.put("bid", bid);
        return signAndEncode(result);
    }

    public final String paymentSupportRequest(String itemId, int type, String orderId, int aliPay, int weixinPay) {
        Map result = commonParams(context);
        result.put("item", itemId);
        result.put("action", type);
        result.put("orderId", orderId);
        // The support submap is signed recursively in sorted key order; for example alipay=1,
        // wechat=1 gives "alipay:1baidu:0wechat:1" followed by the salt.
        Map supportMap = new TreeMap();
        supportMap.put("alipay", aliPay);
        supportMap.put("wechat", weixinPay);
        supportMap.put("baidu", 0);
        result.put("support", supportMap);
        return signAndEncode(result);
    }

    public final String tokenGeoRequest(String token, ShareBean shareBean) {
        Map result = commonParams(context);
        result.put("token", token);
        // Replaces any "geo" from commonParams; all three levels carry the same shareBean.code,
        // and shareBean must be non-null.
        Map geoMap = new TreeMap();
        geoMap.put("province", nameCodeEntry(shareBean.province, shareBean.code));
        geoMap.put("city", nameCodeEntry(shareBean.city, shareBean.code));
        geoMap.put("district", nameCodeEntry(shareBean.district, shareBean.code));
        result.put("geo", geoMap);
        return signAndEncode(result);
    }

    public final String categoryTypeRequest(String category, String type) {
        Map result = commonParams(context);
        result.put("category", category);
        result.put("type", type);
        return signAndEncode(result);
    }

    public final String commentRequest(String id, String content, int target, String commentId) {
        Map result = commonParams(context);
        result.put("id", id);
        result.put("content", content);
        result.put("target", target);
        // commentId is left out when null or empty.
        if (!TextUtils.isEmpty(commentId)) {
            result.put("commentId", commentId);
        }
        return signAndEncode(result);
    }

    public final String itemBrandRequest(String id, String brandId, String cid) {
        Map result = commonParams(context);
        result.put("item", id);
        result.put("brandId", brandId);
        // cid is left out only when null.
        if (cid != null) {
            result.put("cid", cid);
        }
        return signAndEncode(result);
    }

    public final String registerRequest(String username, String password, String nickname, String code,
            String invite) {
        Map result = commonParams(context);
        result.put("username", username);
        result.put("password", password);
        result.put("nickname", nickname);
        result.put("code", code);
        result.put("invite", invite);
        return signAndEncode(result);
    }

    /**
     * 构建卡密绑定请求. token 不为 null 时使用公共字段; 为 null 时只带设备与应用字段, 并附带 account 子项.
     *
     * @param token        为 null 时附带 account 子项
     * @param accountId    account 子项的 account
     * @param username     account 子项的 password
     * @param password     account 子项的 validateCode
     * @param cdKey        卡密
     * @param cardPassword 卡密密码
     */
    public final String cardPasswordRequest(String token, String accountId, String username, String password,
            String cdKey, String cardPassword) {
        String str = null;
        // The token only selects the branch and is never added to the request.
        if (token != null) {
            Map result = commonParams(context);
            result.put("card", cdKey);
            result.put("password", cardPassword);
            str = signAndEncode(result);
        } else {
            // 不含账户、cid 与 geo 的公共字段
            Map result = new TreeMap();
            result.put("platform", Build.MODEL);
            result.put("udid", DeviceInfo.getUdid(context));
            result.put("os", DeviceInfo.getOsVersion());
            result.put("osType", "Android");
            result.put("appId", "YOUR_APP_ID");
            result.put("version", DeviceInfo.getVersionCode(context));
            result.put("bundleId", context.getPackageName());
            result.put("timestamp", System.currentTimeMillis() / 1000);
            result.put("versionName", DeviceInfo.getVersionName(context) + "");
            result.put("dataver", "1");
            // The account submap takes accountId as "account", username as "password" and password
            // as "validateCode", in that mapping.
            Map accountMap = new TreeMap();
            accountMap.put("account", accountId);
            accountMap.put("password", username);
            accountMap.put("validateCode", password);
            result.put("card", cdKey);
            // The top-level "password" is the card password; it does not collide with the
            // "password" inside the account submap.
            result.put("password", cardPassword);
            result.put("account", accountMap);
            str = signAndEncode(result);
        }
        return str;
    }

    /**
     * 构建 ID 或 topicId 请求(根据 byId 区分).
     *
     * @param id   内容ID 或 专题ID
     * @param byId 是否为 ID 参数(true=id, false=topicId)
     */
    public final String idOrTopicRequest(String id, boolean byId) {
        Map result = commonParams(context);
        // The same value goes under "id" or "topicId", never both.
        if (byId) {
            result.put("id", id);
        } else {
            result.put("topicId", id);
        }
        return signAndEncode(result);
    }

    public final String tagIdsRequest(List tagIds) {
        Map result = commonParams(context);
        StringBuffer tagIdBuffer = new StringBuffer();
        // Joins tag ids with commas, for example ["3", "7"] gives "3,7"; a null or empty list
        // leaves the buffer empty, and a non-String element throws ClassCastException to the
        // caller.
        if (tagIds != null && tagIds.size() > 0) {
            for (Object object : tagIds) {
                tagIdBuffer.append((String) object).append(",");
            }
            tagIdBuffer.delete(tagIdBuffer.length() - 1, tagIdBuffer.length());
        }
        // The StringBuffer itself is stored; the signature appends its text, and how it is
        // serialised depends on JsonCodec.
        result.put("tagIds", tagIdBuffer);
        Map geoMap = currentGeo();
        if (geoMap != null) {
            result.put("geo", geoMap);
        }
        return signAndEncode(result);
    }

    /**
     * 构建带 content/title/userId/listType/target 等字段的参数 Map(不签名).
     */
    public final Map contentListParams(Context context, String content, String title, String userId, int listType,
            String id, int target) {
        // Returns an unsigned map with no "sign", account or cid; content and title are left out
        // when null or empty, while userId is put even when null.
        Map result = basicParams(context);
        if (!TextUtils.isEmpty(content)) {
            result.put("content", content);
        }
        if (!TextUtils.isEmpty(title)) {
            result.put("title", title);
        }
        result.put("userId", userId);
        result.put("listType", listType);
        result.put("target", target);
        if (id != null) {
            result.put("id", id);
        }
        Map geoMap = currentGeo();
        if (geoMap != null) {
            result.put("geo", geoMap);
        }
        return result;
    }

    /**
     * Builds the same device and app fields as commonParams, without account or cid, and adds the
     * saved location when there is one.
     */
    public final Map basicParams(Context context) {
        Map result = new TreeMap();
        result.put("platform", Build.MODEL);
        result.put("udid", DeviceInfo.getUdid(context));
        result.put("os", DeviceInfo.getOsVersion());
        result.put("osType", "Android");
        result.put("appId", "YOUR_APP_ID");
        result.put("version", DeviceInfo.getVersionCode(context));
        result.put("bundleId", context.getPackageName());
        result.put("timestamp", System.currentTimeMillis() / 1000);
        result.put("versionName", DeviceInfo.getVersionName(context) + "");
        result.put("dataver", "1");
        Map geoMap = currentGeo();
        if (geoMap != null) {
            result.put("geo", geoMap);
        }
        return result;
    }

    /**
     * 构建含 key 字段的请求.
     *
     * @param key key 字段值
     */
    public final String keyRequest(String key) {
        Map result = commonParams(context);
        result.put("key", key);
        return signAndEncode(result);
    }

    public final String targetIdRequest(String id, int target) {
        Map result = commonParams(context);
        result.put("target", target);
        result.put("id", id);
        return signAndEncode(result);
    }

    public final String idTypeRequest(String id, String type) {
        Map result = commonParams(context);
        result.put("id", id);
        result.put("type", type);
        return signAndEncode(result);
    }

    public final String phoneCodePasswordRequest(String phone, String code, String password) {
        Map result = commonParams(context);
        result.put("phone", phone);
        result.put("code", code);
        result.put("password", password);
        return signAndEncode(result);
    }

    public final String profileRealnameRequest(String realname, String title, String engName, String tel, String email) {
        Map result = commonParams(context);
        result.put("realname", realname);
        result.put("title", title);
        result.put("engName", engName);
        result.put("tel", tel);
        result.put("email", email);
        return signAndEncode(result);
    }

    public final String categoryGeoCidRequest(List category) {
        Map result = commonParams(context);
        result.put("category", category);
        // Put even when no location is saved; the null value is then skipped by the signature but
        // stays in the map.
        result.put("geo", currentGeo());
        // cid is put even when null, unlike in commonParams.
        result.put("cid", AppPrefs.getCompanyId(context));
        return signAndEncode(result);
    }

    public final String keyOnlyRequest(String key) {
        Map result = commonParams(context);
        result.put("key", key);
        return signAndEncode(result);
    }

    public final String idCidGeoRequest(String id, String cid) {
        Map result = commonParams(context);
        result.put("id", id);
        if (cid != null) {
            result.put("cid", cid);
        }
        Map geo = currentGeo();
        if (geo != null) {
            result.put("geo", geo);
        }
        return signAndEncode(result);
    }

    /**
     * 构建内容类型+操作+项请求.
     */
    public final String typeActionItemRequest(String type, String action, String item) {
        Map result = commonParams(context);
        result.put("type", type);
        result.put("action", action);
        result.put("item", item);
        return signAndEncode(result);
    }

    public final String idTypeFourRequest(String id) {
        Map result = commonParams(context);
        result.put("id", id);
        // The type is always 4 for this request.
        result.put("type", 4);
        return signAndEncode(result);
    }

    public final String idCidRequest(String id, String cid) {
        Map result = commonParams(context);
        result.put("id", id);
        result.put("cid", cid);
        return signAndEncode(result);
    }

    public final String idRequest(String id) {
        Map result = commonParams(context);
        result.put("id", id);
        return signAndEncode(result);
    }

    public final String usernamePasswordRequest(String username, String password) {
        Map result = commonParams(context);
        result.put("username", username);
        result.put("password", password);
        return signAndEncode(result);
    }

    public final String tagIdRequest(String tagId) {
        Map result = commonParams(context);
        result.put("tagId", tagId);
        return signAndEncode(result);
    }

    /**
     * 构建商品+密码请求.
     *
     * @param itemId   商品ID
     * @param password 密码
     */
    public final String itemPasswordRequest(String itemId, String password) {
        Map result = commonParams(context);
        result.put("item", itemId);
        result.put("password", password);
        return signAndEncode(result);
    }

    public final String topicIdRequest(String topicId) {
        Map result = commonParams(context);
        result.put("topicId", topicId);
        return signAndEncode(result);
    }

    /**
     * 构建类型+操作请求.
     */
    public final String typeActionRequest(String type, String action) {
        Map result = commonParams(context);
        result.put("type", type);
        result.put("action", action);
        return signAndEncode(result);
    }

    public final String uidRequest(String uid) {
        Map result = commonParams(context);
        result.put("uid", uid);
        return signAndEncode(result);
    }

    public final String avatarNicknameRequest(String nickname, String avatar) {
        Map result = commonParams(context);
        Map avatarMap = new TreeMap();
        // The avatar submap is signed as "data:<avatar>ext:.jpg" followed by the salt, since
        // "data" sorts before "ext".
        avatarMap.put("ext", ".jpg");
        avatarMap.put("data", avatar);
        result.put("avatar", avatarMap);
        if (nickname != null) {
            result.put("nickname", nickname);
        }
        return signAndEncode(result);
    }

    public final String orderActionRequest(String action) {
        Map result = commonParams(context);
        // The type is always "order" and only the action varies.
        result.put("type", "order");
        result.put("action", action);
        return signAndEncode(result);
    }

    public final String passwordChangeRequest(String oldPassword, String newPassword) {
        Map result = commonParams(context);
        result.put("oldNoneMd5Password", oldPassword);
        result.put("oldPassword", CommonUtils.md5(oldPassword));
        result.put("newPassword", newPassword);
        return signAndEncode(result);
    }

    public final String unpurchaseRequest(String itemId) {
        Map result = commonParams(context);
        result.put("item", itemId);
        // The action "unpurchase" and the type "order" are both fixed.
        result.put("action", "unpurchase");
        result.put("type", "order");
        return signAndEncode(result);
    }

    public final String actionTypeRequest(String action, String type) {
        Map result = commonParams(context);
        result.put("action", action);
        result.put("type", type);
        return signAndEncode(result);
    }

    public final String idKeyRequest(String id, String key) {
        Map result = commonParams(context);
        result.put("id", id);
        result.put("key", key);
        return signAndEncode(result);
    }

    public final String aIdRequest(String aId) {
        Map result = commonParams(context);
        result.put("aId", aId);
        return signAndEncode(result);
    }

    public final String optionalIdRequest(String id) {
        Map result = commonParams(context);
        // id is left out when null, so the request then carries only the common fields.
        if (id != null) {
            result.put("id", id);
        }
        return signAndEncode(result);
    }

    public final String cidOnlyRequest(String cid) {
        Map result = commonParams(context);
        result.put("cid", cid);
        return signAndEncode(result);
    }

    /**
     * 构建含 content 字段的请求.
     */
    public final String contentRequest(String content) {
        // Called with the builder's own context, like every other signed request.
        Map map = commonParams(context);
        map.put("content", content);
        return signAndEncode(map);
    }
}
