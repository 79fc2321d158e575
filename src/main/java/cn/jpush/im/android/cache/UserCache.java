/*
 * Keeps an in-memory map from numeric user id to UserTargetInfo in front of the user records
 * reached through UserDao and MessageOrderComparator, and keeps the two in step. Reads look in
 * memory first, fall back to UserDao on a miss and cache what comes back. Writes build a
 * ContentValues keyed by column names from the strings table, send it to the store, and only then
 * patch the cached object if one is present; users that are not cached are changed in the store
 * only. One shared instance comes from getInstance, while the static lookups go straight to
 * UserDao and never touch the map.
 */
package cn.jpush.im.android.cache;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.b.UserTargetInfo;
import cn.jpush.im.android.cache.db.DbSession;
import cn.jpush.im.android.helpers.cache.core.memory.MemoryCache;
import cn.jpush.im.android.helpers.cache.core.ConversationCache;
import cn.jpush.im.android.image.JsonUtils;
import cn.jpush.im.android.image.Logger;
import cn.jpush.im.android.image.UserInfoFetcher;
import cn.jpush.im.android.tasks.JsonModels;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class UserCache {
    /**
     * Column names used by the write methods, picked by index; each method depends on the position
     * of its entry in the encoded array, so reordering that array changes which column a method
     * writes.
     */
    private static final String[] strings;
    /**
     * Entries are added only by getUser, getUserByAppKey and getUsers; the update and clear
     * methods patch entries already present and never insert one.
     */
    private ConversationCache<Long, UserTargetInfo> cache = new MemoryCache<Long, UserTargetInfo>();
    /**
     * Created on the first call to getInstance.
     */
    private static UserCache instance = null;

    // Decodes the obfuscated string constants
    static {
        String[] encoded = new String[]{"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};
        // Every entry is decoded once when the class loads, so later lookups are plain array
        // reads.
        strings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            strings[n] = decode(encoded[n]);
        }
    }

    // XORs each character with a five-step repeating mask
    private static String decode(String value) {
        // The mask depends only on position modulo 5, so characters 0 and 5 both use 5 and
        // character 6 uses 52; because XOR with the same mask undoes itself, applying decode twice
        // gives back the input.
        char[] chars = value.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 5;
                    break;
                case 1:
                    mask = 52;
                    break;
                case 2:
                    mask = 117;
                    break;
                case 3:
                    mask = 49;
                    break;
                default:
                    mask = 48;
                    break;
            }
            chars[index] = (char) (mask ^ chars[index]);
        }
        return new String(chars).intern();
    }

    private UserCache() {
    }

    /**
     * Synchronized so that two threads making the first call cannot each build an instance; with
     * the constructor private this is the only place one is created.
     */
    public static synchronized UserCache getInstance() {
        if (instance == null)
            instance = new UserCache();
        return instance;
    }

    /**
     * These static lookups return whatever UserDao gives and neither read nor fill the in-memory
     * map, so they can differ from a cached copy until that copy is patched.
     */
    public static long findUserId(SQLiteDatabase db, String appKey) {
        return UserDao.queryLongByName(db, appKey);
    }

    public static long findUserIdByAppKey(String appKey, String user_id) {
        return UserDao.queryUserId(appKey, user_id);
    }

    public static String getUsername(long user_id) {
        return UserDao.getNoteName(user_id);
    }

    public static String getAppKey(long user_id) {
        return UserDao.getNoteText(user_id);
    }

    public static int getUserState(long user_id) {
        return UserDao.getNoDisturb(user_id);
    }

    public static int getUserType(long user_id) {
        return UserDao.getFriendFlag(user_id);
    }

    public static int getUserFlag(long user_id) {
        return UserDao.getBlacklist(user_id);
    }

    public static String[] getUserFields(long user_id) {
        return UserDao.getUserKey(user_id);
    }

    public static List<UserInfo> getAllUsers() { return UserDao.getAllUsers(); }

    /**
     * Returns false for null without touching the map; otherwise the entry is keyed by the user's
     * own id.
     */
    private boolean cacheUser(UserTargetInfo user) {
        if (user != null) {
            this.cache.put(user.getUserID(), user);
            return true;
        } else
            return false;
    }

    /**
     * Entries with a null key or value are skipped, so ids that are still unresolved stay out of
     * the map instead of being cached as null; the result is true even for an empty map.
     */
    private boolean cacheUsers(Map<Long, UserTargetInfo> user_map) {
        for (Map.Entry<Long, UserTargetInfo> user : user_map.entrySet()) {
            if (user.getKey() != null && user.getValue() != null)
                this.cache.put(user.getKey(), user.getValue());
        }
        return true;
    }

    /**
     * Returns null on a miss; callers take null to mean not cached and either fall back to UserDao
     * or skip the in-memory patch.
     */
    private UserTargetInfo getCachedUser(long user_id) {
        return this.cache.get(user_id);
    }

    /**
     * Zeroes the strings[9] column through MessageOrderComparator.update with strings[1],
     * strings[8] and no selection arguments, then zeroes the flag on every cached user so memory
     * matches what was written; always returns true.
     */
    public final boolean clearFlags() {
        ContentValues values = new ContentValues();
        values.put(strings[9], Integer.valueOf(0));
        MessageOrderComparator.update(strings[1], values, strings[8], null);
        // Walks every cached value, skipping nulls, because any cached user may have been touched
        // by the store-wide update.
        Iterator<UserTargetInfo> iterator = this.cache.values().iterator();
        while (iterator.hasNext()) {
            UserTargetInfo user = iterator.next();
            if (user != null)
                user.setFlag(0);
        }
        return true;
    }

    /**
     * Resets the marked column to 0 and both note columns to the empty string through one
     * MessageOrderComparator.update call, then applies the same three changes to every cached
     * user.
     */
    public final boolean clearAllNotes() {
        ContentValues values = new ContentValues();
        values.put(strings[0], Integer.valueOf(0));
        values.put(strings[4], "");
        values.put(strings[2], "");
        MessageOrderComparator.update(strings[1], values, strings[3], null);
        Iterator<UserTargetInfo> iterator = this.cache.values().iterator();
        while (iterator.hasNext()) {
            UserTargetInfo user = iterator.next();
            if (user != null) {
                user.setMarked(false);
                user.setNotename("");
                user.setNoteText("");
            }
        }
        return true;
    }

    /**
     * Same reset as clearAllNotes, limited to the ids in user_set through UserDao.updateUsers; the
     * for loop needs a non-null collection, and ids that are not cached are changed in the store
     * only.
     */
    public final boolean clearNotes(Collection<Long> user_set) {
        ContentValues values = new ContentValues();
        values.put(strings[0], Integer.valueOf(0));
        values.put(strings[4], "");
        values.put(strings[2], "");
        UserDao.updateUsers(user_set, values);
        for (Long user_id : user_set) {
            UserTargetInfo user = getCachedUser(user_id.longValue());
            if (user != null) {
                user.setMarked(false);
                user.setNotename("");
                user.setNoteText("");
            }
        }
        return true;
    }

    /**
     * Same pattern as clearFlags, for the block-flag column strings[5] with selection strings[16].
     */
    public final boolean clearBlockFlags() {
        ContentValues values = new ContentValues();
        values.put(strings[5], Integer.valueOf(0));
        MessageOrderComparator.update(strings[1], values, strings[16], null);
        Iterator<UserTargetInfo> iterator = this.cache.values().iterator();
        while (iterator.hasNext()) {
            UserTargetInfo user = iterator.next();
            if (user != null)
                user.setBlockFlag(0);
        }
        return true;
    }

    /**
     * Maps true to 1 and false to 0 in the same strings[9] column that clearFlags and
     * setFlagForUsers write.
     */
    public final boolean setFlagState(long user_id, boolean state) {
        ContentValues values = new ContentValues();
        values.put(strings[9], Integer.valueOf(state ? 1 : 0));
        UserDao.updateUserById(values, user_id);
        UserTargetInfo user = getCachedUser(user_id);
        if (user != null)
            user.setFlag(state ? 1 : 0);
        return true;
    }

    public final void clearCache() {
        this.cache.clear();
    }

    /**
     * A hit returns at once; a miss asks UserDao.getUser and caches a non-null result. A null
     * result is not cached, so the next call for that id queries UserDao again.
     */
    public final UserTargetInfo getUser(long user_id) {
        UserTargetInfo user = getCachedUser(user_id);
        if (user == null) {
            user = UserDao.getUser(user_id);
            if (user != null) {
                cacheUser(user);
                return user;
            }
        }
        return user;
    }

    /**
     * Turns the appKey and string id into the numeric id through UserInfoFetcher.getUserId, then
     * follows the same cache-then-UserDao path as getUser.
     */
    public final UserTargetInfo getUserByAppKey(String appKey, String user_id) {
        long user_id1 = UserInfoFetcher.getUserId(appKey, user_id);
        UserTargetInfo user = getCachedUser(user_id1);
        if (user == null) {
            user = UserDao.getUser(user_id1);
            if (user != null) {
                cacheUser(user);
                return user;
            }
        }
        return user;
    }

    /**
     * Returns null for a null collection and an empty list for an empty one. The LinkedHashMap
     * keeps input order and collapses duplicates: for ids [7, 9, 7] with only 7 cached it holds
     * {7: u7, 9: null}, and if 9 is still null after the UserDao call, the result is [u7].
     */
    public final List<UserTargetInfo> getUsers(Collection<Long> user_set) {
        if (user_set != null) {
            Map<Long, UserTargetInfo> user_map = new LinkedHashMap<Long, UserTargetInfo>();
            for (Long user_id : user_set)
                user_map.put(user_id, getCachedUser(user_id.longValue()));
            // UserDao is asked only when at least one id missed the cache, so a request that is
            // fully cached makes no store call.
            if (user_map.containsValue(null)) {
                UserDao.fetchUsers(user_map);
                cacheUsers(user_map);
            }
            List<UserTargetInfo> user_list = new ArrayList<UserTargetInfo>();
            user_list.addAll(user_map.values());
            // Drops every null value, so the list can be shorter than the input and its positions
            // need not line up with the ids passed in.
            user_list.removeAll(Collections.singleton(null));
            return user_list;
        } else {
            return null;
        }
    }

    /**
     * Writes 1 or 0 to strings[0], the column clearAllNotes and clearNotes reset to 0 and
     * updateNotes sets to 1.
     */
    public final boolean setMarked(long user_id, boolean flag) {
        ContentValues values = new ContentValues();
        values.put(strings[0], Integer.valueOf(flag ? 1 : 0));
        UserDao.updateUserById(values, user_id);
        UserTargetInfo user = getCachedUser(user_id);
        if (user != null)
            user.setMarked(flag);
        return true;
    }

    /**
     * Returns false only for a null map; every entry, an empty map included, is handled inside one
     * runInTransaction callback, and the method then returns true.
     */
    public final boolean updateNotes(Map<Long, JsonModels.ContactInfoEntity> info_map) {
        if (info_map != null) {
            // One ContentValues is reused for every entry, with the marked column fixed at 1 for
            // all of them; it is final so the callback below can use it.
            final ContentValues values = new ContentValues();
            values.put(strings[0], Integer.valueOf(1));
            MessageOrderComparator.runInTransaction(new MessageOrderComparator.Transaction() {
                // Inside this anonymous class the name strings refers to this local table with its
                // own mask sequence, not to UserCache.strings, so the keys removed and put in
                // execInTransaction come from here.
                private static final String[] strings;

                // Decodes the obfuscated string constants
                static {
                    String[] encoded = new String[]{"", "", "", "", ""};
                    strings = new String[encoded.length];
                    for (int n = 0; n < encoded.length; n++) {
                        char[] chars = encoded[n].toCharArray();
                        for (int index = 0; index < chars.length; index++) {
                            int mask;
                            switch (index % 5) {
                                case 0:
                                    mask = 97;
                                    break;
                                case 1:
                                    mask = 85;
                                    break;
                                case 2:
                                    mask = 80;
                                    break;
                                case 3:
                                    mask = 41;
                                    break;
                                default:
                                    mask = 20;
                                    break;
                            }
                            chars[index] = (char) (mask ^ chars[index]);
                        }
                        strings[n] = new String(chars).intern();
                    }
                }

                @Override
                public final Object execInTransaction(DbSession db) {
                    Iterator<Map.Entry<Long, JsonModels.ContactInfoEntity>> iterator =
                            info_map.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<Long, JsonModels.ContactInfoEntity> entry = iterator.next();
                        // Unboxing the key means a null key in the map throws NullPointerException
                        // here.
                        long user_id = (Long) entry.getKey();
                        JsonModels.ContactInfoEntity info = entry.getValue();
                        // Notes of a previous entry must not be written to this user
                        values.remove(strings[2]);
                        values.remove(strings[3]);
                        // A null memo field leaves that column out of the update instead of
                        // writing null, so the stored value stays as it was.
                        if (info != null && info.memo_name != null)
                            values.put(strings[2], info.memo_name);
                        if (info != null && info.memo_others != null)
                            values.put(strings[3], info.memo_others);
                        UserDao.updateUserById(values, user_id);
                        UserTargetInfo user = getCachedUser(user_id);
                        // A cached user is marked even when its info is null; its notes change
                        // only for non-null memo fields.
                        if (user != null) {
                            user.setMarked(true);
                            if (info != null && info.memo_name != null) user.setNotename(info.memo_name);
                            if (info != null && info.memo_others != null) user.setNoteText(info.memo_others);
                        }
                        // Logs the id together with the values that were just sent for that entry.
                        Logger.info(strings[0], new StringBuilder(strings[4]).append(user_id).append(strings[1]).append(values).toString());
                    }
                    return null;
                }
            });
            return true;
        } else
            return false;
    }

    /**
     * This and the single-field updates down to updateThumbnail share one shape: write one column
     * through UserDao.updateUserById, patch the cached copy only if present, and return true
     * whatever the store call did.
     */
    public final boolean updateNickname(long user_id, String nickname) {
        ContentValues values = new ContentValues();
        values.put(strings[13], nickname);
        UserDao.updateUserById(values, user_id);
        UserTargetInfo user = getCachedUser(user_id);
        if (user != null)
            user.setNickname(nickname);
        return true;
    }

    /**
     * Writes the avatar path to strings[17].
     */
    public final boolean updateAvatar(long user_id, String avatar_path) {
        ContentValues values = new ContentValues();
        values.put(strings[17], avatar_path);
        UserDao.updateUserById(values, user_id);
        UserTargetInfo user = getCachedUser(user_id);
        if (user != null)
            user.setAvatarPath(avatar_path);
        return true;
    }

    /**
     * Writes strings[4], the same column clearAllNotes and clearNotes set to the empty string.
     */
    public final boolean updateNotename(long user_id, String note) {
        ContentValues values = new ContentValues();
        values.put(strings[4], note);
        UserDao.updateUserById(values, user_id);
        UserTargetInfo user = getCachedUser(user_id);
        if (user != null)
            user.setNotename(note);
        return true;
    }

    /**
     * Writes strings[2], the second column reset to the empty string by clearAllNotes and
     * clearNotes.
     */
    public final boolean updateNoteText(long user_id, String note_text) {
        ContentValues values = new ContentValues();
        values.put(strings[2], note_text);
        UserDao.updateUserById(values, user_id);
        UserTargetInfo user = getCachedUser(user_id);
        if (user != null)
            user.setNoteText(note_text);
        return true;
    }

    /**
     * The gender is stored as its ordinal in text form, so an ordinal of 1 is written as "1"; a
     * null gender throws at ordinal() before anything is written.
     */
    public final boolean updateGender(long user_id, UserInfo.Gender gender) {
        String gender_str = String.valueOf(gender.ordinal());
        ContentValues values = new ContentValues();
        values.put(strings[12], gender_str);
        UserDao.updateUserById(values, user_id);
        UserTargetInfo user = getCachedUser(user_id);
        if (user != null)
            user.setGender(gender);
        return true;
    }

    /**
     * Writes the birthday string to strings[7].
     */
    public final boolean updateBirthday(long user_id, String birthday) {
        ContentValues values = new ContentValues();
        values.put(strings[7], birthday);
        UserDao.updateUserById(values, user_id);
        UserTargetInfo user = getCachedUser(user_id);
        if (user != null)
            user.setBirthday(birthday);
        return true;
    }

    /**
     * Writes the signature to strings[15].
     */
    public final boolean updateSignature(long user_id, String signature) {
        ContentValues values = new ContentValues();
        values.put(strings[15], signature);
        UserDao.updateUserById(values, user_id);
        UserTargetInfo user = getCachedUser(user_id);
        if (user != null)
            user.setSignature(signature);
        return true;
    }

    /**
     * Writes the address to strings[10].
     */
    public final boolean updateAddress(long user_id, String address) {
        ContentValues values = new ContentValues();
        values.put(strings[10], address);
        UserDao.updateUserById(values, user_id);
        UserTargetInfo user = getCachedUser(user_id);
        if (user != null)
            user.setAddress(address);
        return true;
    }

    /**
     * Writes the region to strings[14].
     */
    public final boolean updateRegion(long user_id, String region) {
        ContentValues values = new ContentValues();
        values.put(strings[14], region);
        UserDao.updateUserById(values, user_id);
        UserTargetInfo user = getCachedUser(user_id);
        if (user != null)
            user.setRegion(region);
        return true;
    }

    /**
     * Writes the thumbnail path to strings[11].
     */
    public final boolean updateThumbnail(long user_id, String thumb) {
        ContentValues values = new ContentValues();
        values.put(strings[11], thumb);
        UserDao.updateUserById(values, user_id);
        UserTargetInfo user = getCachedUser(user_id);
        if (user != null)
            user.setThumbnailPath(thumb);
        return true;
    }

    /**
     * The store write runs first as an UpdateUsersTask inside one transaction and gets all four
     * flags; cached copies are then refreshed with copyFrom, which gets only the last three.
     * Returns false only for a null list, and uncached users are not added.
     */
    public final boolean updateUsers(List<UserTargetInfo> users, boolean isUpdateStore, boolean changeInStore, boolean changeInDisk, boolean b) {
        boolean res = false;

        if (users != null) {
            res = true;
            MessageOrderComparator.runInTransaction(new UpdateUsersTask(users, isUpdateStore, changeInStore, changeInDisk, b));

            Iterator iterator = users.iterator();
            while (iterator.hasNext()) {
                UserTargetInfo user = (UserTargetInfo) iterator.next();
                // Each element must be non-null, since getUserID is called on it directly.
                UserTargetInfo myUser = getCachedUser(user.getUserID());
                if (myUser != null) {
                    myUser.copyFrom(user, changeInStore, changeInDisk, b);
                }
            }
        }
        return res;
    }

    /**
     * Bulk form of setBlockFlag: one UserDao.updateUsers call, then each cached id is patched;
     * user_set must be non-null for the loop.
     */
    public final boolean setBlockFlagForUsers(Collection<Long> user_set, boolean flag) {
        ContentValues values = new ContentValues();
        values.put(strings[5], Integer.valueOf(flag ? 1 : 0));
        UserDao.updateUsers(user_set, values);
        for (Long user_id : user_set) {
            UserTargetInfo user = getCachedUser(user_id.longValue());
            if (user != null)
                user.setBlockFlag(flag ? 1 : 0);
        }
        return true;
    }

    public final boolean setBlockFlag(long user_id, boolean flag) {
        ContentValues values = new ContentValues();
        values.put(strings[5], Integer.valueOf(flag ? 1 : 0));
        UserDao.updateUserById(values, user_id);
        UserTargetInfo user = getCachedUser(user_id);
        if (user != null)
            user.setBlockFlag(flag ? 1 : 0);
        return true;
    }

    /**
     * Bulk form of setFlagState on the strings[9] column, with the same non-null requirement on
     * user_set.
     */
    public final boolean setFlagForUsers(Collection<Long> user_set, boolean flag) {
        ContentValues values = new ContentValues();
        values.put(strings[9], Integer.valueOf(flag ? 1 : 0));
        UserDao.updateUsers(user_set, values);
        for (Long user_id : user_set) {
            UserTargetInfo user = getCachedUser(user_id.longValue());
            if (user != null)
                user.setFlag(flag ? 1 : 0);
        }
        return true;
    }

    /**
     * Stores the int as given in strings[6], a different column from the 0 or 1 flag in
     * strings[9].
     */
    public final boolean setUserFlag(long user_id, int flag) {
        ContentValues values = new ContentValues();
        values.put(strings[6], Integer.valueOf(flag));
        UserDao.updateUserById(values, user_id);
        UserTargetInfo user = getCachedUser(user_id);
        if (user != null)
            user.setUserFlag(flag);
        return true;
    }

    /**
     * Map keys are used as column names as they stand. Cached fields are set by casts, so gender
     * must be an Integer, extras a Map and the other listed fields Strings; a wrong type throws
     * ClassCastException after the store write has already happened. Keys outside the listed
     * fields reach the store only.
     */
    public final void updateUserInfo(long user_id, Map<String, Object> fields) {
        ContentValues values = new ContentValues();
        String field;
        for (Map.Entry<String, Object> entry : fields.entrySet()) {
            field = entry.getKey();
            // The extras entry is stored as JSON text; every other value goes through
            // String.valueOf, so Integer 1 becomes "1" and null becomes "null".
            if (field == UserInfo.Field.extras.toString())
                values.put(field, JsonUtils.toJson(entry.getValue()));
            else
                values.put(field, String.valueOf(entry.getValue()));
        }
        UserDao.updateUserById(values, user_id);
        UserTargetInfo user = getCachedUser(user_id);
        if (user != null) {
            if (fields.containsKey(UserInfo.Field.address.toString())) user.setAddress((String) fields.get(UserInfo.Field.address.toString()));
            if (fields.containsKey(UserInfo.Field.birthday.toString())) user.setBirthday((String) fields.get(UserInfo.Field.birthday.toString()));
            if (fields.containsKey(UserInfo.Field.gender.toString())) user.setGender(UserInfo.Gender.get((Integer) fields.get(UserInfo.Field.gender.toString())));
            if (fields.containsKey(UserInfo.Field.region.toString())) user.setRegion((String) fields.get(UserInfo.Field.region.toString()));
            if (fields.containsKey(UserInfo.Field.nickname.toString())) user.setNickname((String) fields.get(UserInfo.Field.nickname.toString()));
            if (fields.containsKey(UserInfo.Field.signature.toString())) user.setSignature((String) fields.get(UserInfo.Field.signature.toString()));
            if (fields.containsKey(UserInfo.Field.extras.toString())) user.setUserExtras((Map) fields.get(UserInfo.Field.extras.toString()));
        }
    }

    /**
     * The whole user is written through UserDao.saveUser, then copied into an existing cached
     * entry with all copyFrom flags false. A user not yet cached is not added, so a later getUser
     * loads it through UserDao; returns false only for null.
     */
    public final boolean saveUser(UserTargetInfo user) {
        if (user != null) {
            UserDao.saveUser(user);
            UserTargetInfo old_user = getCachedUser(user.getUserID());
            if (old_user != null) {
                old_user.copyFrom(user, false, false, false);
            }
            return true;
        } else {
            return false;
        }
    }
}
