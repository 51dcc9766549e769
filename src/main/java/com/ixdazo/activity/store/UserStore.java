/*
 * Holds the logged-in User as JSON in preferences and announces each change through a sticky
 * UserChangedEvent on the default EventBus. The first time getUser reads it, a user saved under
 * the older key is rebuilt from its number, token and phone and moved to the current key. login
 * saves the user and clears member, cache and card data. logout clears the user and the legacy
 * entry, the same data, the chat session and notifications, and the voice channel.
 */
package com.ixdazo.activity.store;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.ixdazo.activity.bean.User;
import com.ixdazo.activity.bean.UserInfo;
import com.ixdazo.activity.common.CommonConstants;
import com.ixdazo.activity.data.event.UserActionEvent;
import com.ixdazo.activity.data.event.UserChangedEvent;
import com.ixdazo.activity.module.member.helper.MemberStore;
import com.ixdazo.activity.store.base.PreferenceStoreBase;
import com.ixdazo.activity.util.JsonUtils;
import com.hyphenate.easeui.EaseUI;
import com.wondersgroup.library.jcui.voice.YimHelper;

import org.greenrobot.eventbus.EventBus;

public class UserStore extends PreferenceStoreBase {
    private static final String userKey = "USER_ME";

    private static final String legacyUserKey = "USER_MINE";

    /**
     * When the current key is empty, a legacy user is read, written under the current key and its
     * old entry cleared, so later calls read the current key directly.
     */
    public static User getUser() {
        String keyData = getPreferences().getString(userKey, "");
        User user = TextUtils.isEmpty(keyData) ? null : JsonUtils.fromJson(keyData, User.class);
        if (user == null) {
            // 升级版本后, 读取之前版本保存的用户
            if ((user = readLegacyUser()) != null) {
                saveUser(user);
                clearLegacyUser();
            }
        }
        return user;
    }

    public static String getUserNumber() {
        User user = UserStore.getUser();
        return user == null ? null : user.getNumber();
    }

    private static void saveUser(User newUser) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString(userKey, newUser == null ? "" : JsonUtils.toJson(newUser));
        editor.commit();
    }

    /**
     * Ignored when the number is empty, no user is stored, or the stored user has a different
     * number, so info for another account never overwrites the stored user.
     */
    public static void updateUserInfo(String number, UserInfo userInfo) {
        if (TextUtils.isEmpty(number)) {
            return;
        }
        User user = UserStore.getUser();
        if (user == null || !number.equals(user.getNumber())) {
            return;
        }
        user.setUserInfo(userInfo);
        saveUser(user);
        // The event is sticky, so subscribers that register later still receive the latest user.
        EventBus.getDefault().postSticky(new UserChangedEvent(user));
    }

    /**
     * The user is saved before the event is posted, so subscribers that call getUser see the new
     * user.
     */
    public static void login(User user) {
        UserStore.saveUser(user);
        EventBus.getDefault().postSticky(new UserChangedEvent(user));
        // 清空member
        MemberStore.clearMembers();
        // 清除缓存的数据
        CommonConstants.clearCache();
        // 清除卡总信息
        CommonConstants.clearCardInfo();
    }

    public static void logout() {
        // 发送登出事件
        String number = getUserNumber();
        if (!TextUtils.isEmpty(number)) {
            EventBus.getDefault().post(new UserActionEvent(number, null, "LOGOUT"));
        }
        // 删除保存的用户信息
        saveUser(null);
        // Needed after saveUser(null): with the current key empty, the next getUser would
        // otherwise restore the legacy user.
        clearLegacyUser();
        EventBus.getDefault().postSticky(new UserChangedEvent(null));
        // 退出时清空member
        MemberStore.clearMembers();
        // 清除缓存的数据
        CommonConstants.clearCache();
        // 清除卡总信息
        CommonConstants.clearCardInfo();
        EaseUI.getInstance().logout();
        // 清除聊天相关的通知
        EaseUI.getInstance().getNotifier().reset();
        // 清除语音, 退出语音频道
        YimHelper.logoutAndLeaveChannel(null);
    }

    // 读取老版本中保存的用户
    private static User readLegacyUser() {
        // Any parse error, including a field that cannot be read as a string, makes this return
        // null. A user is built only when number, token and the nested userInfo phone are all
        // non-empty, and the phone is stored as the mobile.
        try {
            User user = null;
            String keyData = getPreferences().getString(legacyUserKey, "");
            if (!TextUtils.isEmpty(keyData)) {
                JsonObject jsonElement = JsonUtils.getGson().fromJson(keyData, JsonObject.class);
                if (jsonElement != null) {
                    String number = jsonElement.has("number") ? jsonElement.get("number").getAsString() : null;
                    String token = jsonElement.has("token") ? jsonElement.get("token").getAsString() : null;
                    String phone = null;
                    if (jsonElement.has("userInfo")) {
                        JsonObject userInfoObject = jsonElement.getAsJsonObject("userInfo");
                        if (userInfoObject != null) {
                            phone = userInfoObject.has("phone") ? userInfoObject.get("phone").getAsString() : null;
                        }
                    }
                    if (!TextUtils.isEmpty(number) && !TextUtils.isEmpty(token) && !TextUtils.isEmpty(phone)) {
                        user = new User();
                        user.setNumber(number);
                        user.setToken(token);
                        user.setMobile(phone);
                    }
                }
            }
            return user;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Writes only when there is something to clear, so an absent legacy entry costs no commit.
     */
    private static void clearLegacyUser() {
        String keyData = getPreferences().getString(legacyUserKey, "");
        if (!TextUtils.isEmpty(keyData)) {
            SharedPreferences.Editor editor = getPreferences().edit();
            editor.putString(legacyUserKey, "");
            editor.commit();
        }
    }
}
