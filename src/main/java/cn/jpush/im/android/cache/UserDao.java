/*
 * Reads and writes user profile rows in one table, converting between columns and UserTargetInfo
 * through MessageOrderComparator's sync and async helpers. Every write builds its columns in
 * buildValues, which always includes the profile columns and adds the blacklist, no-disturb and
 * friend/note groups only when flags ask. After a successful write, notifyUserChanged pushes the
 * change to conversations, no-disturb listeners and UserInfoFetcher. saveUser (async) and
 * insertOrUpdateUser (blocking) first check for a row keyed by user name and app key, then update
 * or insert. Reads hand their cursor to a read helper that closes it, and many methods return
 * false, 0, null or empty when CommonUtils.isDatabaseReady fails.
 */
package cn.jpush.im.android.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.jiguang.api.JCoreInterface;
import cn.jpush.im.android.NoDisturbManager;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.image.CommonUtils;
import cn.jpush.im.android.image.Logger;
import cn.jpush.im.android.image.StringUtils;
import cn.jpush.im.android.image.UserInfoFetcher;
import cn.jpush.im.android.b.UserTargetInfo;
import cn.jpush.im.android.tasks.PendingTask;
import cn.jpush.im.android.tasks.TaskCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class UserDao {
    /**
     * Writes all column groups, since every flag passed to buildValues is true. After the async
     * insert, a positive row id triggers notifyUserChanged with the same values. The original task
     * is returned, so callers still receive the row id.
     */
    protected static PendingTask<Long> insertUser(final UserTargetInfo user) {
        final ContentValues values = buildValues(user, true, true, true);
        return MessageOrderComparator.insertAsync(STRINGS[13], values)
                .continueWithTask(new TaskCallback<Long, PendingTask<Long>>() {
                    @Override
                    public final PendingTask<Long> then(PendingTask<Long> task) throws Exception {
                        long rowId = task.getResult();
                        if (rowId > 0) {
                            notifyUserChanged(user, values);
                        }
                        return task;
                    }
                });
    }

    /**
     * Updates the row matching both user name and app key, writing only the column groups the
     * flags select. If the database is not ready or user is null, it returns an already completed
     * false task. Notification needs both a successful update and notify=true; with notify=false a
     * successful update returns true without notifying.
     */
    protected static PendingTask<Boolean> updateExistingUser(final UserTargetInfo user, final boolean notify, final boolean updateBlack, final boolean updateNoDisturb, final boolean updateFriendInfo) {
        if (!CommonUtils.isDatabaseReady(STRINGS[16]) || user == null) {
            return PendingTask.completed(Boolean.valueOf(false));
        }
        final ContentValues values = UserDao.buildValues(user, updateBlack, updateNoDisturb, updateFriendInfo);
        final String where = StringUtils.buildWhere(new String[]{STRINGS[12], STRINGS[10]});
        final String[] args = new String[]{user.getUserName(), user.getAppKey()};
        return MessageOrderComparator.updateAsync(STRINGS[13], values, where, args)
                .continueWith(new TaskCallback<Boolean, Boolean>() {
                    @Override
                    public final Boolean then(PendingTask<Boolean> taskx) throws Exception {
                        boolean resultx = taskx.getResult();
                        if (resultx && notify) {
                            notifyUserChanged(user, values);
                        }
                        return resultx;
                    }
                });
    }

    /**
     * Updates the row with this user id. Only the id and values are known here, so the
     * notification target is looked up in UserCache after success; a null lookup makes
     * notifyUserChanged return at once.
     */
    static PendingTask<Boolean> updateUserById(final ContentValues values, final long uid) {
        if (!CommonUtils.isDatabaseReady(STRINGS[16])) {
            return PendingTask.completed(Boolean.valueOf(false));
        }
        String where = StringUtils.buildWhere(new String[]{STRINGS[9]});
        String[] args = new String[]{String.valueOf(uid)};
        return MessageOrderComparator.updateAsync(STRINGS[13], values, where, args)
                .continueWith(new TaskCallback<Boolean, Boolean>() {
                    @Override
                    public final Boolean then(PendingTask<Boolean> taskx) throws Exception {
                        boolean resultx = taskx.getResult();
                        if (resultx) notifyUserChanged(UserCache.getInstance().getUser(uid), values);
                        return resultx;
                    }
                });
    }

    /**
     * One update covers every id through an IN clause with no bind arguments, so success is
     * reported for the whole set. A null or empty collection returns false without touching the
     * database. On success each id is looked up in UserCache and notified in the collection's
     * iteration order.
     */
    static PendingTask<Boolean> updateUsers(final Collection<Long> uids, final ContentValues values) {
        if (!CommonUtils.isDatabaseReady(STRINGS[16]) || uids == null || uids.isEmpty()) {
            return PendingTask.completed(Boolean.valueOf(false));
        }

        return MessageOrderComparator.updateAsync(STRINGS[13], values, StringUtils.buildInClause(STRINGS[9], uids), null)
                .continueWith(new TaskCallback<Boolean, Boolean>() {
                    @Override
                    public final Boolean then(PendingTask<Boolean> taskx) throws Exception {
                        if (taskx.getResult()) {
                            for (Long id : uids) {
                                notifyUserChanged(UserCache.getInstance().getUser(id), values);
                            }
                        }
                        return taskx.getResult();
                    }
                });
    }


    /**
     * Returns the named column from the first row. It returns "" when the cursor is null or has no
     * rows. The cursor is closed on both paths.
     */
    private static String readString(Cursor cursor, String name) {
        if (cursor == null || cursor.getCount() <= 0) {
            if (cursor != null) cursor.close();
            return "";
        }
        String result = "";
        try {
            if (cursor.moveToNext()) {
                result = cursor.getString(cursor.getColumnIndex(name));
            }
            return result;
        } finally {
            cursor.close();
        }
    }


    /**
     * The where text is the key column followed by a fixed suffix from STRINGS, and valuesInWhere
     * supplies its bind arguments. An empty column array is passed, and readString then finds the
     * result column by name.
     */
    private static String queryString(String keyInWhere, String[] valuesInWhere, String resultKey) {
        String where = keyInWhere + STRINGS[38];
        String[] columns = new String[]{};
        Cursor cursor = MessageOrderComparator.query(STRINGS[13], columns, where, valuesInWhere, null, null);
        return readString(cursor, resultKey);
    }

    /**
     * Returns the named int column from the first row, or 0 when there is no row, so a stored 0
     * and a missing user look the same to callers.
     */
    private static int readInt(Cursor cursor, String key) {
        if (cursor == null || cursor.getCount() <= 0) {
            if (cursor != null) cursor.close();
            return 0;
        }
        int result = 0;
        try {
            if (cursor.moveToNext()) {
                result = cursor.getInt(cursor.getColumnIndex(key));
            }
            return result;
        } finally {
            cursor.close();
        }
    }

    /**
     * Same query shape as queryString, but the single value is read as an int.
     */
    private static int queryInt(String keyInWhere, String[] valuesInWhere, String resultKey) {
        String where = keyInWhere + STRINGS[38];
        String[] columns = new String[]{};
        Cursor cursor = MessageOrderComparator.query(STRINGS[13], columns, where, valuesInWhere, null, null);
        return readInt(cursor, resultKey);
    }

    /**
     * Walks every row and keeps only the last mapped user, so if two rows share an id the later
     * one wins. Each row passes through cursorToUser, which may schedule an app key write.
     */
    private static UserTargetInfo readLastUser(Cursor cursor) {
        if (cursor == null || cursor.getCount() <= 0) {
            if (cursor != null) cursor.close();
            return null;
        }
        UserTargetInfo result = null;
        try {
            while (cursor.moveToNext()) {
                result = cursorToUser(cursor);
            }
            return result;
        } finally {
            cursor.close();
        }
    }

    /**
     * Copies columns into a new UserTargetInfo. A friend flag of exactly 1 becomes true, and any
     * other value, for example 2, becomes false. The gender enum is resolved from the gender text
     * once that text has been set.
     */
    private static UserTargetInfo cursorToUser(Cursor cursor) {
        if (null == cursor) return null;
        UserTargetInfo userInfo = new UserTargetInfo();
        userInfo.setUserID(cursor.getLong(cursor.getColumnIndex(STRINGS[9])));
        userInfo.setUserName(cursor.getString(cursor.getColumnIndex(STRINGS[12])));
        userInfo.setNickname(cursor.getString(cursor.getColumnIndex(STRINGS[4])));
        userInfo.setNotename(cursor.getString(cursor.getColumnIndex(STRINGS[5])));
        userInfo.setNoteText(cursor.getString(cursor.getColumnIndex(STRINGS[14])));
        userInfo.setSignature(cursor.getString(cursor.getColumnIndex(STRINGS[24])));
        userInfo.setBirthdayText(cursor.getString(cursor.getColumnIndex(STRINGS[19])));
        userInfo.setRegion(cursor.getString(cursor.getColumnIndex(STRINGS[23])));
        userInfo.setAddress(cursor.getString(cursor.getColumnIndex(STRINGS[26])));
        userInfo.setStar(cursor.getInt(cursor.getColumnIndex(STRINGS[22])));
        userInfo.setBlacklist(cursor.getInt(cursor.getColumnIndex(STRINGS[17])));
        userInfo.setNoDisturb(cursor.getInt(cursor.getColumnIndex(STRINGS[1])));
        String genderStr = cursor.getString(cursor.getColumnIndex(STRINGS[18]));
        int friendFlag = cursor.getInt(cursor.getColumnIndex(STRINGS[27]));
        userInfo.setFriend(friendFlag==1?true:false);
        userInfo.setExtrasText(cursor.getString(cursor.getColumnIndex(STRINGS[21])));
        userInfo.setGenderText(genderStr);
        setUserGender(userInfo);
        userInfo.setAvatar(cursor.getString(cursor.getColumnIndex(STRINGS[20])));
        userInfo.setmTime(cursor.getInt(cursor.getColumnIndex(STRINGS[25])));
        String appKey = cursor.getString(cursor.getColumnIndex(STRINGS[10]));
        if (TextUtils.isEmpty(appKey)) {
            // rows stored without an app key get the current one, in memory and in the table
            appKey = JCoreInterface.getAppKey();
            userInfo.setAppKey(appKey);
            String userName = userInfo.getUserName();
            // The write is asynchronous and its task is dropped. When the database is not ready or
            // the user name is null, a completed false task is created and discarded, so nothing
            // is written, yet the returned object still carries the current app key.
            if (!CommonUtils.isDatabaseReady(STRINGS[35])) {
                PendingTask.completed(Boolean.valueOf(false));
            } else if (userName == null) {
                Logger.warn(STRINGS[8], STRINGS[34]);
                PendingTask.completed(Boolean.valueOf(false));
            } else {
                ContentValues values = new ContentValues();
                values.put(STRINGS[10], JCoreInterface.getAppKey());
                String where = StringUtils.buildWhere(new String[]{STRINGS[12]});
                String[] args = new String[]{userName};
                // Matches on user name only, so every row with this name is given the current app
                // key.
                MessageOrderComparator.updateAsync(STRINGS[13], values, where, args);
            }
        } else {
            userInfo.setAppKey(appKey);
        }
        return userInfo;
    }

    /**
     * Returns 0 when no row matches, which callers must treat as "no such user".
     */
    private static long readUserId(Cursor cursor) {
        if (cursor == null || cursor.getCount() <= 0) {
            if (cursor != null) cursor.close();
            return 0l;
        }

        long result = 0;
        try {
            if (cursor.moveToNext()) {
                result = cursor.getLong(cursor.getColumnIndex(STRINGS[9]));
            }
            return result;
        } finally {
            cursor.close();
        }
    }

    /**
     * Always returns a two-element array of user name then app key; both entries stay null when no
     * row matches.
     */
    private static String[] readUserKey(Cursor cursor) {
        if (cursor == null || cursor.getCount() <= 0) {
            if (cursor != null) cursor.close();
            return new String[2];
        }

        String[] key = new String[2];
        try {
            if (cursor.moveToNext()) {
                key[0] = cursor.getString(cursor.getColumnIndex(STRINGS[12]));
                key[1] = cursor.getString(cursor.getColumnIndex(STRINGS[10]));
            }
            return key;
        } finally {
            cursor.close();
        }
    }

    /**
     * Returns null both when the database is not ready and when no row has this id.
     */
    protected static UserTargetInfo getUser(long uid) {
        String where = StringUtils.buildWhere(new String[]{STRINGS[9]});
        String[] args = new String[]{String.valueOf(uid)};
        Cursor cursor;
        if (CommonUtils.isDatabaseReady(STRINGS[30])) {
            cursor = MessageOrderComparator.query(STRINGS[13], null, where, args, null, null);
        } else {
            return null;
        }
        return readLastUser(cursor);
    }

    /**
     * Looks up the id by the composite key of user name plus app key. It returns 0 when the
     * database is not ready or nothing matches.
     */
    static long queryUserId(String mUserName, String mAppKey) {
        if (!CommonUtils.isDatabaseReady(STRINGS[15])) return 0l;
        String where = StringUtils.buildWhere(new String[]{STRINGS[12], STRINGS[10]});
        String[] args = new String[]{mUserName, mAppKey};
        Cursor cursor = MessageOrderComparator.query(STRINGS[13], null, where, args, null, null);
        return readUserId(cursor);
    }

    /**
     * Returns null when the database is not ready, otherwise the array from readUserKey, which may
     * hold two nulls.
     */
    static String[] getUserKey(long userId) {
        if (!CommonUtils.isDatabaseReady(STRINGS[11])) return null;
        Cursor cursor = MessageOrderComparator.query(STRINGS[13], new String[]{}, StringUtils.buildWhere(new String[]{STRINGS[9]}), new String[]{String.valueOf(userId)}, null, null);
        return readUserKey(cursor);
    }

    /**
     * Decides between insert and update by first running an async existence query keyed on user
     * name and app key. An existing row is updated with all flags true and notify true. Otherwise
     * the user is inserted, and a row id above 0 becomes true. If the database is not ready the
     * existence result is false, so the insert path is taken.
     */
    public static PendingTask<Boolean> saveUser(final UserTargetInfo info) {
        if (info == null) {
            Logger.error(STRINGS[8], STRINGS[37]);
            return PendingTask.completed(Boolean.valueOf(false));
        }

        // Sets the gender enum on the caller's object from its gender text before the object is
        // stored.
        setUserGender(info);

        String username = info.getUserName();
        String appKey = info.getAppKey();
        PendingTask<Boolean> existsTask;
        if (CommonUtils.isDatabaseReady(STRINGS[30])) {
            String where = StringUtils.buildWhere(new String[]{STRINGS[12], STRINGS[10]});
            existsTask = MessageOrderComparator.rawQueryAsync(STRINGS[32] + where, new String[]{username, appKey})
                    .continueWith(new TaskCallback<Cursor, Boolean>() {
                        @Override
                        public final Boolean then(PendingTask<Cursor> taskx) throws Exception {
                            // hasRecord reads the count column from the query's cursor and closes
                            // it.
                            return hasRecord(taskx.getResult());
                        }
                    });
        } else {
            existsTask = PendingTask.completed(Boolean.valueOf(false));
        }

        return existsTask.continueWithTask(new TaskCallback<Boolean, PendingTask<Boolean>>() {
            @Override
            public final PendingTask<Boolean> then(PendingTask<Boolean> taskx) throws Exception {
                boolean isHasRecord = taskx.getResult();
                if (isHasRecord) {
                    return updateExistingUser(info, true, true, true, true);
                }
                return insertUser(info).continueWith(new TaskCallback<Long, Boolean>() {
                    @Override
                    public final Boolean then(PendingTask<Long> inserted) throws Exception {
                        return inserted.getResult() > 0;
                    }
                });
            }
        });
    }

    /**
     * Reads one int column for this id through queryInt. These getters skip the readiness check
     * and return 0 when no row matches.
     */
    static int getNoDisturb(long id) {
        String where = STRINGS[9];
        String[] values = new String[]{String.valueOf(id)};
        String resultKey = STRINGS[1];
        return queryInt(where, values, resultKey);
    }

    /**
     * Blacklist column for this id, 0 when absent.
     */
    static int getBlacklist(long id) {
        String where = STRINGS[9];
        String[] values = new String[]{String.valueOf(id)};
        String resultKey = STRINGS[17];
        return queryInt(where, values, resultKey);
    }

    /**
     * Note name for this id, or "" when absent.
     */
    static String getNoteName(long id) {
        String where = STRINGS[9];
        String[] values = new String[]{String.valueOf(id)};
        String resultKey = STRINGS[5];
        return queryString(where, values, resultKey);
    }

    /**
     * Note text for this id, or "" when absent.
     */
    static String getNoteText(long id) {
        String where = STRINGS[9];
        String[] values = new String[]{String.valueOf(id)};
        String resultKey = STRINGS[14];
        return queryString(where, values, resultKey);
    }

    /**
     * Raw stored friend flag for this id, 0 when absent; cursorToUser treats only 1 as a friend.
     */
    static int getFriendFlag(long id) {
        String where = STRINGS[9];
        String[] values = new String[]{String.valueOf(id)};
        String resultKey = STRINGS[27];
        return queryInt(where, values, resultKey);
    }

    /**
     * Sets the gender enum from the gender text; text matching none of the branches leaves the
     * enum as it was.
     */
    private static void setUserGender(UserTargetInfo info) {
        String genderStr = info.getGenderText();
        if (genderStr.equals("")) info.setGender(UserInfo.Gender.unknown);
        else if (genderStr.equals("")) info.setGender(UserInfo.Gender.male);
        else if (genderStr.equals("")) info.setGender(UserInfo.Gender.female);
    }

    /**
     * Fills the caller's map in place, keyed by user id. Each row replaces the entry for its id.
     * Ids with no row keep whatever value the map already held.
     */
    private static void fillUsers(Cursor cursor, Map<Long, UserTargetInfo> users) {
        if (cursor == null || cursor.getCount() <= 0) {
            if (cursor != null) cursor.close();
        } else {
            try {
                while (cursor.moveToNext()) {
                    UserTargetInfo user = cursorToUser(cursor);
                    users.put(user.getUserID(), user);
                }
            } finally {
                cursor.close();
            }
        }

        users.values();
    }

    /**
     * Queries only the ids already present as keys in the map and writes the results back into
     * that same map. When the database is not ready, the map is left unchanged.
     */
    static void fetchUsers(Map<Long, UserTargetInfo> users) {
        if (CommonUtils.isDatabaseReady(STRINGS[42])) {

            Set<Long> uids = users.keySet();
            String query = StringUtils.buildInClause(STRINGS[9], uids);

            String sql = null;
            // An empty IN clause, for example from an empty map, leaves sql null and returns
            // before any query runs.
            if (TextUtils.isEmpty(query)) {
                Logger.debug(STRINGS[8], STRINGS[39]);
            } else {
                sql = STRINGS[41] + query;
            }
            if (sql == null) {
                Logger.info(STRINGS[8], STRINGS[40]);
                return;
            }

            fillUsers(MessageOrderComparator.rawQuery(sql, null), users);
        }
    }

    /**
     * Blocking counterpart of saveUser, used once per element by UserBatchTransaction. On the
     * insert path every column group is written and the user is notified whatever the flags say.
     * Only the update path honours notify and the three update flags. When the database is not
     * ready, no existence check runs and an insert is attempted.
     */
    static boolean insertOrUpdateUser(UserTargetInfo info, boolean notify, boolean updateBlack, boolean updateNoDisturb, boolean updateFriendInfo) {
        if (info == null) {
            Logger.error(STRINGS[8], STRINGS[31]);
            return false;
        }
        setUserGender(info);

        String mUserName = info.getUserName();
        String mAppKey = info.getAppKey();

        boolean isHasRecord = false;
        if (CommonUtils.isDatabaseReady(STRINGS[30])) {
            String where = StringUtils.buildWhere(new String[]{STRINGS[12], STRINGS[10]});
            String[] args = new String[]{mUserName, mAppKey};
            isHasRecord = hasRecord(MessageOrderComparator.rawQuery(STRINGS[32] + where, args));
        }

        if (!isHasRecord) {
            // A new row needs every column, so the caller's update flags are ignored here.
            ContentValues values = buildValues(info, true, true, true);
            long rowId = MessageOrderComparator.insert(STRINGS[13], values);
            if (rowId > 0) {
                notifyUserChanged(info, values);
            }
            return rowId > 0;
        } else {
            // The update branch does the same as updateExistingUser, but synchronously, and
            // returns the update's own result.
            if (!CommonUtils.isDatabaseReady(STRINGS[16]) || info == null) return false;
            ContentValues values = buildValues(info, updateBlack, updateNoDisturb, updateFriendInfo);
            String where = StringUtils.buildWhere(new String[]{STRINGS[12], STRINGS[10]});
            String[] args = new String[]{info.getUserName(), info.getAppKey()};
            boolean result = MessageOrderComparator.update(STRINGS[13], values, where, args);
            if (result && notify) {
                notifyUserChanged(info, values);
            }
            return result;
        }
    }

    /**
     * Returns null when the database is not ready. Otherwise it returns the rows matching a fixed
     * filter with no bind arguments, as a list that may be empty.
     */
    static List<UserInfo> getAllUsers() {
        if (!CommonUtils.isDatabaseReady(STRINGS[29])) return null;

        String where = STRINGS[28];
        String[] args = null;
        Cursor cursor = MessageOrderComparator.query(STRINGS[13], null, where, args, null, null);
        return readUsers(cursor);
    }

    /**
     * Never returns null; with no rows the list is empty, and each row is mapped through
     * cursorToUser.
     */
    private static List<UserInfo> readUsers(Cursor cursor) {
        List<UserInfo> users = new ArrayList<UserInfo>();
        if (cursor == null || cursor.getCount() <= 0) {
            if (cursor != null) cursor.close();
            return users;
        }
        try {
            while (cursor.moveToNext()) {
                users.add(cursorToUser(cursor));
            }
        } finally {
            cursor.close();
        }
        return users;
    }

    /**
     * Expects a count-style result and reads the count column, keeping the value from the last
     * row. A count of 3 returns true, and a count of 0 or no rows returns false.
     */
    private static boolean hasRecord(Cursor cursor) {
        if (cursor == null || cursor.getCount() <= 0) {
            if (cursor != null) cursor.close();
            return false;
        }
        int count = 0;
        try {
            while (cursor.moveToNext()) {
                count = cursor.getInt(cursor.getColumnIndex(STRINGS[33]));
            }
        } finally {
            cursor.close();
        }
        return count > 0 ? true : false;
    }

    /**
     * Queries the given SQLiteDatabase directly instead of going through MessageOrderComparator,
     * though still gated on readiness. It matches on user name alone and returns the first row's
     * id, or 0.
     */
    static long queryLongByName(SQLiteDatabase db, String name) {
        long id = 0;
        if (!CommonUtils.isDatabaseReady(STRINGS[36])) return id;

        Cursor cursor = db.query(STRINGS[13], new String[]{STRINGS[9]}, StringUtils.buildWhere(new String[]{STRINGS[12]}), new String[]{name}, null, null, null);
        if (cursor == null || cursor.getCount() <= 0) {
            if (cursor != null) cursor.close();
        } else {
            try {
                if (cursor.moveToNext()) {
                    id = cursor.getLong(cursor.getColumnIndex(STRINGS[9]));
                }
            } finally {
                cursor.close();
            }
        }
        return id;
    }

    /**
     * Always puts the 13 profile columns, including id, name and app key. For example,
     * buildValues(info, false, true, false) adds only the no-disturb column, so an update leaves
     * blacklist, friend flag, note name and note text as they were stored.
     */
    private static ContentValues buildValues(UserTargetInfo info,
                                             boolean updateBlack,
                                             boolean updateNoDisturb, boolean updateFriendInfo) {
        ContentValues values = new ContentValues();
        values.put(STRINGS[9], info.getUserID());
        values.put(STRINGS[12], info.getUserName());
        values.put(STRINGS[4], info.getNickname());
        values.put(STRINGS[24], info.getSignature());
        values.put(STRINGS[18], info.getGenderText());
        values.put(STRINGS[19], info.getBirthdayText());
        values.put(STRINGS[23], info.getRegion());
        values.put(STRINGS[20], info.getAvatar());
        values.put(STRINGS[10], info.getAppKey());
        values.put(STRINGS[22], info.getStar());
        values.put(STRINGS[26], info.getAddress());
        values.put(STRINGS[25], info.getmTime());
        values.put(STRINGS[21], info.getExtrasText());
        if (updateBlack) values.put(STRINGS[17], info.getBlacklist());
        if (updateNoDisturb) values.put(STRINGS[1], info.getNoDisturb());
        if (updateFriendInfo) {
            values.put(STRINGS[27], info.isFriend() ? 1 : 0);
            values.put(STRINGS[5], info.getNotename());
            values.put(STRINGS[14], info.getNoteText());
        }
        return values;
    }

    /**
     * Picks a new single-conversation title from the values just written. A non-empty note name
     * wins. Otherwise a non-empty nickname is used only if the stored note name is empty.
     * Otherwise, if a note name was written but is empty, the stored nickname is restored as the
     * title. A null user returns at once. The lookups read the table after the write, so they see
     * the updated row.
     */
    private static void notifyUserChanged(UserTargetInfo info, ContentValues values) {
        if (info == null) return;
        boolean changed = false;
        String toChanged = null;
        String username = info.getUserName();
        String appkey = info.getAppKey();
        long uid = info.getUserID();
        String nickname = values.getAsString(STRINGS[4]);
        String notename = values.getAsString(STRINGS[5]);
        // When updateFriendInfo was false the note name key is absent, getAsString gives null, and
        // only the nickname branch can apply.
        if (!TextUtils.isEmpty(notename)) {
            toChanged = notename;
            changed = true;
            Logger.debug(STRINGS[8], STRINGS[7]);
        } else if (!TextUtils.isEmpty(nickname)) {
            String temp = queryString(STRINGS[9], new String[]{String.valueOf(uid)}, STRINGS[5]);
            if (TextUtils.isEmpty(temp)) {
                toChanged = nickname;
                changed = true;
                Logger.debug(STRINGS[8], STRINGS[3]);
            }
        } else if (null != notename) {
            String temp = queryString(STRINGS[9], new String[]{String.valueOf(uid)}, STRINGS[4]);
            if (!TextUtils.isEmpty(temp)) {
                toChanged = temp;
                changed = true;
                Logger.debug(STRINGS[8], STRINGS[6]);
            }
        }

        if (changed) {
            Logger.debug(STRINGS[8], STRINGS[2] + toChanged);
            ConversationManager.getInstance().updateConversationName(ConversationType.single, username, appkey, toChanged);
        }

        // The draft call receives the avatar file's absolute path, and only when the user carries
        // an avatar file.
        File avatarFile = info.getAvatarFile();
        if (avatarFile != null) {
            Logger.debug(STRINGS[8], STRINGS[0] + avatarFile);
            ConversationManager.getInstance().setDraft(ConversationType.single, username, appkey, avatarFile.getAbsolutePath());
        }

        // Passes the full written values to the single conversation for this user name and app
        // key, whether or not the title changed.
        ConversationManager.getInstance()
                .updateSingleUserInfo(username, appkey, values);
        // No-disturb listeners run only when the write included that column, which is on insert or
        // when updateNoDisturb was true.
        if (values.containsKey(STRINGS[1])) {
            NoDisturbManager.onNoDisturbChanged();
        }

        // Finally asks UserInfoFetcher to refresh this user by name, app key and id.
        UserInfoFetcher.refresh(username, appkey, uid);
    }

    /**
     * Table name, column names and log texts, addressed by fixed index throughout this class, so
     * their order must not change.
     */
    private static final String[] STRINGS;

    static {
        String[] encoded = new String[]{
                "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "",
                "", "", ""
        };
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            int length = chars.length;
            int index = 0;
            // each character is XORed with a key that cycles over five values
            do {
                int key;
                switch (index % 5) {
                    case 0:
                        key = 67;
                        break;
                    case 1:
                        key = 37;
                        break;
                    case 2:
                        key = 53;
                        break;
                    case 3:
                        key = 127;
                        break;
                    default:
                        key = 92;
                        break;
                }
                chars[index] = (char) (key ^ chars[index]);
                index++;
            } while (index < length);
            encoded[n] = new String(chars).intern();
        }
        STRINGS = encoded;
    }
}
