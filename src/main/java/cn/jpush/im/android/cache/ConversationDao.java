/*
 * Persists chat conversations as rows of one conversation table and rebuilds conversation objects
 * from those rows. Most queries, updates and inserts go through MessageOrderComparator, while
 * deletes go through DbExecutor. A row is found by conversation type and target id, plus the
 * target app key for types other than group and chatroom, so buildTargetSelection and
 * buildSelectionArgs must stay in step. Nearly every operation first asks CommonUtils.isEnabled
 * with a key string and returns false, null or zero when it refuses. saveConversation creates new
 * conversations under a shared lock, resolves their title and avatar from the user and group
 * caches, then inserts or updates the row depending on whether a match already exists.
 */
package cn.jpush.im.android.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import cn.jiguang.api.JCoreInterface;
import cn.jpush.im.android.AppContext;
import cn.jpush.im.android.task.Continuation;
import cn.jpush.im.android.task.Task;
import cn.jpush.im.android.api.content.PromptContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.b.ChatMessage2;
import cn.jpush.im.android.impl.ChatRoomConversation;
import cn.jpush.im.android.b.ConversationImpl;
import cn.jpush.im.android.cache.db.DbExecutor;
import cn.jpush.im.android.cache.sql.EventLogger;
import cn.jpush.im.android.image.CommonUtils;
import cn.jpush.im.android.image.ImageFiles;
import cn.jpush.im.android.image.Logger;
import cn.jpush.im.android.image.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Has only static members; most reads and writes name the table held at STRINGS[22], and log calls
 * use STRINGS[1] as their tag.
 */
public final class ConversationDao {
    // Encoded string table, decoded once when the class is loaded
    private static final String[] STRINGS = decodeStrings(new String[]{
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", ""});
    /**
     * Held by saveConversation around its look-up-or-create step, so concurrent callers for the
     * same target cannot both build and persist a new conversation.
     */
    private static final Object lock = new Object();

    /**
     * Keeps each entry at its input index, so STRINGS[i] lines up with the i-th encoded entry.
     * Each character is XORed with keyAt of its position, and the position restarts at 0 for every
     * entry. Results are interned, so equal decoded entries share one instance.
     */
    private static String[] decodeStrings(String[] encoded) {
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            char[] chars = encoded[i].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                chars[j] = (char) (keyAt(j) ^ chars[j]);
            }
            decoded[i] = new String(chars).intern();
        }
        return decoded;
    }

    /**
     * The key cycles every five characters, chosen by position modulo 5. For example, position 7
     * gives 7 % 5 = 2 and takes case 2, while position 9 gives 4 and falls to the default branch.
     */
    private static int keyAt(int position) {
        switch (position % 5) {
            case 0:
                return 26;
            case 1:
                return 32;
            case 2:
                return 33;
            case 3:
                return 32;
            default:
                return 92;
        }
    }

    /**
     * Returns a task rather than blocking. A null type or target id yields an already-finished
     * false task without touching the database, and a refused gate also skips the delete. The
     * continuation always produces true, whatever the delete reported. The avatar file and cached
     * images are removed only when the delete reported true and an avatar path was given.
     */
    static Task<Boolean> deleteConversation(final ConversationType type, final String targetId, final String appKey, final String avatarPath) {
        if (type == null || targetId == null) {
            Logger.warn(STRINGS[1], STRINGS[28] + type + STRINGS[27] + targetId + STRINGS[26] + appKey);
            return Task.forResult(Boolean.valueOf(false));
        }
        final String tableName = STRINGS[22];
        String where = ConversationDao.buildTargetSelection(type);
        String[] params = ConversationDao.buildSelectionArgs(type, targetId, appKey);
        Task deleteTask;
        // The gate key is built from STRINGS[29] plus the table name, so it differs from the fixed
        // keys used by the other operations.
        if (!CommonUtils.isEnabled(STRINGS[29] + tableName)) {
            deleteTask = Task.forResult(Boolean.valueOf(false));
        } else {
            // An already-completed task is passed as the starting point, so the delete is
            // scheduled straight away on the executor.
            deleteTask = DbExecutor.forContext(AppContext.context).open().executeAsync(Task.forResult(null), tableName, where, params);
        }
        return deleteTask.continueWith(new Continuation() {
            public Object then(Task t) throws Exception {
                if ((Boolean) t.getResult()) {
                    if (avatarPath != null) {
                        FileStore.deleteFile(avatarPath);
                        ImageFiles.remove(type, targetId, appKey);
                    }
                }
                return true;
            }
        });
    }

    /**
     * Returns null when type or target id is null, when the gate refuses, or when no row matches.
     * Otherwise it maps the first row, using the sort order held at STRINGS[47].
     */
    protected static ConversationImpl queryConversation(ConversationType type, String targetId, String appKey) {
        if (type == null || targetId == null) {
            Logger.warn(STRINGS[1], STRINGS[60] + type + STRINGS[38] + targetId + STRINGS[31] + appKey);
            return null;
        }
        String where = ConversationDao.buildTargetSelection(type);
        String[] params = ConversationDao.buildSelectionArgs(type, targetId, appKey);
        if (CommonUtils.isEnabled(STRINGS[61])) {
            return ConversationDao.readFirstConversation(MessageOrderComparator.query(STRINGS[22], null, where, params, STRINGS[47], null));
        }
        return null;
    }

    /**
     * Reads the column at STRINGS[21] from every row through readIds. It returns an empty list,
     * never null, when the cursor is null or empty.
     */
    public static List<String> listAllIds() {
        return readIds(MessageOrderComparator.query(STRINGS[22], new String[0], null, null, null, null));
    }

    /**
     * Appends to the caller's list and returns that same list, in the sort order held at
     * STRINGS[47]. Existing entries are kept.
     */
    protected static <T extends Conversation> List<T> queryAll(List<T> list) {
        return fillConversations(MessageOrderComparator.query(STRINGS[22], null, null, null, STRINGS[47], null), list);
    }

    /**
     * Unlike updateAvatar and updateTitle, this runs synchronously through updateWithValues and
     * returns the update's boolean directly.
     */
    protected static boolean updateExtra(ConversationType type, String targetId, String appKey, String extras) {
        ContentValues cv = new ContentValues();
        cv.put(STRINGS[11], extras);
        return ConversationDao.updateWithValues(type, targetId, appKey, cv);
    }

    protected static Task<Boolean> updateAvatar(ConversationType type, String targetId, String appKey, String avatarPath) {
        ContentValues cv = new ContentValues();
        cv.put(STRINGS[46], avatarPath);
        return ConversationDao.updateValues(type, targetId, appKey, cv);
    }

    protected static Task<Boolean> updateTitle(ConversationType type, String targetId, String appKey, String title) {
        ContentValues cv = new ContentValues();
        cv.put(STRINGS[7], title);
        return ConversationDao.updateValues(type, targetId, appKey, cv);
    }

    /**
     * Text messages store their text and prompt messages store their prompt text; every other
     * content type stores an empty string. With a null message the row is reset to text type with
     * empty text, and the time column at STRINGS[10] is left untouched because it is never put
     * into the values.
     */
    protected static Task<Boolean> updateLatestMessage(ConversationType type, String targetId, String appKey, Message latestMessage) {
        ContentValues cv = new ContentValues();
        String latestText;
        if (latestMessage != null) {
            cv.put(STRINGS[8], latestMessage.getContentType().toString());
            if (ContentType.text == latestMessage.getContentType()) {
                latestText = ((TextContent) latestMessage.getContent()).getText();
            } else if (ContentType.prompt == latestMessage.getContentType()) {
                latestText = ((PromptContent) latestMessage.getContent()).getPromptText();
            } else {
                latestText = "";
            }
            cv.put(STRINGS[9], latestText);
            cv.put(STRINGS[10], Long.valueOf(latestMessage.getCreateTime()));
        } else {
            cv.put(STRINGS[8], ContentType.text.toString());
            cv.put(STRINGS[9], "");
        }
        return ConversationDao.updateValues(type, targetId, appKey, cv);
    }

    /**
     * Reads the unread column STRINGS[6] through readUnreadCount. It gives 0 when no row matches,
     * and the last row's value if several match.
     */
    protected static int countUnread(ConversationType type, String targetId, String appKey) {
        Cursor c = MessageOrderComparator.query(STRINGS[22], new String[0], ConversationDao.buildTargetSelection(type), ConversationDao.buildSelectionArgs(type, targetId, appKey), null, null);
        return ConversationDao.readUnreadCount(c);
    }

    /**
     * Synchronous update. It returns false when the gate refuses or the target id is null;
     * otherwise it returns what MessageOrderComparator.update reports for the same filter the
     * other updates use.
     */
    protected static boolean updateWithValues(ConversationType type, String targetId, String appKey, ContentValues cv) {
        boolean res = false;
        if (CommonUtils.isEnabled(STRINGS[50])) {
            if (targetId == null) {
                Logger.warn(STRINGS[1], STRINGS[49] + type + STRINGS[27] + targetId);
            } else {
                Logger.info(STRINGS[1], STRINGS[48] + cv);
                res = MessageOrderComparator.update(STRINGS[22], cv, ConversationDao.buildTargetSelection(type), ConversationDao.buildSelectionArgs(type, targetId, appKey));
            }
        }
        return res;
    }

    /**
     * STRINGS[12] and the where clause are appended only when the clause is non-empty. A null or
     * empty where therefore runs the bare count SQL, while whereArgs are passed on unchanged.
     */
    public static int queryCount(String where, String[] whereArgs) {
        String sql = STRINGS[13];
        if (!TextUtils.isEmpty(where)) {
            sql = sql + STRINGS[12] + where;
        }
        return ConversationDao.readCount(MessageOrderComparator.rawQuery(sql, whereArgs));
    }

    /**
     * Asynchronous counterpart of updateWithValues. Its refusals come back as already-finished
     * false tasks, so callers can chain on the result either way.
     */
    protected static Task<Boolean> updateValues(ConversationType type, String targetId, String appKey, ContentValues cv) {
        if (!CommonUtils.isEnabled(STRINGS[44])) {
            return Task.forResult(Boolean.valueOf(false));
        }
        if (targetId == null) {
            Logger.warn(STRINGS[1], STRINGS[45] + type + STRINGS[27] + targetId);
            return Task.forResult(Boolean.valueOf(false));
        }
        return MessageOrderComparator.updateAsync(STRINGS[22], cv, ConversationDao.buildTargetSelection(type), ConversationDao.buildSelectionArgs(type, targetId, appKey));
    }

    /**
     * Writes 0 to the same STRINGS[6] column that countUnread and readConversation read back.
     */
    protected static Task<Boolean> clearUnread(ConversationType type, String targetId, String appKey) {
        ContentValues cv = new ContentValues();
        cv.put(STRINGS[6], Integer.valueOf(0));
        return ConversationDao.updateValues(type, targetId, appKey, cv);
    }

    /**
     * Passes the current time as the latest date, no title and isLocal true, so a newly created
     * row is written asynchronously.
     */
    protected static ConversationImpl getOrCreate(ConversationType type, String targetId, String appKey) {
        return ConversationDao.saveConversation(type, targetId, appKey, null, CommonUtils.currentTime(), true);
    }

    /**
     * Rejects a null type or an empty target id. Group and chatroom ids must parse as a long, so
     * "123" passes while "abc" logs an error and returns null. A single conversation with an empty
     * app key takes the app's own key. If ConversationManager already returns a conversation, that
     * object comes back unchanged and nothing is written.
     */
    protected static ConversationImpl saveConversation(ConversationType type, String targetId, String appKey, String title, long latestDate, boolean isLocal) {
        if (!CommonUtils.checkEnabled(STRINGS[37], null)) {
            return null;
        }
        if (type == null || TextUtils.isEmpty(targetId)) {
            Logger.debug(STRINGS[1], STRINGS[34] + type + STRINGS[38] + targetId);
            return null;
        }
        if (type == ConversationType.group || type == ConversationType.chatroom) {
            try {
                Long.parseLong(targetId);
            } catch (NumberFormatException e) {
                Logger.error(STRINGS[1], STRINGS[32], e);
                return null;
            }
        }
        if (ConversationType.single == type && TextUtils.isEmpty(appKey)) {
            appKey = JCoreInterface.getAppKey();
        }
        ConversationImpl cv;
        synchronized (lock) {
            cv = ConversationManager.getInstance().findOrCreateConversation(type, targetId, appKey);
            if (cv == null) {
                // Owner name and cache key both derive from hashConversationId of target id and
                // app key, each with its own prefix. Two statements built from the owner name and
                // the cache key run before the row itself is written.
                if (type == ConversationType.single || type == ConversationType.group) {
                    cv = new ConversationImpl();
                    cv.setType(type);
                    cv.setTargetId(targetId);
                    cv.setLastMsgDate(latestDate);
                    cv.setTargetAppKey(appKey);
                    String md5 = ConversationDao.hashConversationId(cv.getTargetId(), cv.getTargetAppKey());
                    String cacheKey = ConversationDao.hashConversationId(cv.getTargetId(), cv.getTargetAppKey());
                    cv.setOwnerUsername(STRINGS[42] + md5);
                    cv.setCacheKey(STRINGS[16] + cacheKey);
                    Logger.info(STRINGS[1], STRINGS[40] + cv.getCacheKey());
                    String name = cv.getOwnerUsername();
                    MessageOrderComparator.execute(STRINGS[35] + name + STRINGS[43]);
                    MessageOrderComparator.execute(EventLogger.record(cv.getCacheKey()));
                } else if (type == ConversationType.chatroom) {
                    // Chatroom conversations get no app key, owner name or cache key here, only
                    // type, id and date.
                    cv = new ChatRoomConversation();
                    cv.setType(type);
                    cv.setTargetId(targetId);
                    cv.setLastMsgDate(latestDate);
                }
                // Must run before toContentValues, so the stored row carries the resolved title
                // and any existing avatar path.
                ConversationDao.resolveTitle(cv, title);
                // In this branch the write happens in a continuation after the lock is released.
                // The method can therefore return cv before its row exists.
                if (isLocal) {
                    // The values are captured now, so changes made to cv after this point do not
                    // reach the row written later.
                    final ContentValues values = ConversationDao.toContentValues(cv);
                    final ConversationImpl conversation = cv;
                    ConversationType convType = cv.getType();
                    String convTargetId = cv.getTargetId();
                    String convAppKey = cv.getTargetAppKey();
                    Task task;
                    if (!CommonUtils.isEnabled(STRINGS[39])) {
                        task = Task.forResult(Boolean.valueOf(false));
                    } else if (convType != null && convTargetId != null) {
                        String where = ConversationDao.buildTargetSelection(convType);
                        String[] selectionArgs = ConversationDao.buildSelectionArgs(convType, convTargetId, convAppKey);
                        String sql = STRINGS[13];
                        // count the matching rows, then tell whether any exist
                        task = MessageOrderComparator.executeAsync(!TextUtils.isEmpty(where) ? sql + STRINGS[12] + where : sql, selectionArgs).continueWith(new Continuation() {
                            public Object then(Task t) throws Exception {
                                // readCount closes the cursor, so nothing here needs to close it.
                                return ConversationDao.readCount((Cursor) t.getResult());
                            }
                        }).continueWith(new Continuation() {
                            public Object then(Task t) throws Exception {
                                return (Integer) t.getResult() > 0;
                            }
                        });
                    } else {
                        Logger.warn(STRINGS[1], STRINGS[33] + convType + STRINGS[38] + convTargetId + STRINGS[31] + convAppKey);
                        task = Task.forResult(Boolean.valueOf(false));
                    }
                    task.onComplete(new Continuation() {
                        public Object then(Task t) throws Exception {
                            if ((Boolean) t.getResult()) {
                                // An existing row is updated by the conversation id through the
                                // selection at STRINGS[36]; with no match, a new row is inserted.
                                MessageOrderComparator.update(STRINGS[22], values, STRINGS[36], new String[]{conversation.getId()});
                            } else {
                                MessageOrderComparator.insert(STRINGS[22], values);
                            }
                            return null;
                        }
                    });
                } else {
                    // Same insert-or-update decision as the local branch, but done synchronously
                    // inside the lock through queryCount.
                    ContentValues values = ConversationDao.toContentValues(cv);
                    ConversationType convType = cv.getType();
                    String convTargetId = cv.getTargetId();
                    String convAppKey = cv.getTargetAppKey();
                    boolean existed;
                    if (CommonUtils.isEnabled(STRINGS[41])) {
                        if (convType != null && convTargetId != null) {
                            existed = ConversationDao.queryCount(ConversationDao.buildTargetSelection(convType), ConversationDao.buildSelectionArgs(convType, convTargetId, convAppKey)) > 0;
                        } else {
                            Logger.warn(STRINGS[1], STRINGS[30] + convType + STRINGS[38] + convTargetId + STRINGS[31] + convAppKey);
                            existed = false;
                        }
                    } else {
                        existed = false;
                    }
                    if (existed) {
                        MessageOrderComparator.update(STRINGS[22], values, STRINGS[36], new String[]{cv.getId()});
                    } else {
                        MessageOrderComparator.insert(STRINGS[22], values);
                    }
                }
            }
        }
        return cv;
    }

    /**
     * Group and chatroom rows match on the type and target-id columns; every other type also
     * matches the app-key column at STRINGS[5]. The clauses must keep the order of
     * buildSelectionArgs.
     */
    private static String buildTargetSelection(ConversationType type) {
        return (ConversationType.group == type || ConversationType.chatroom == type) ? StringUtils.join(new String[]{STRINGS[3], STRINGS[4]}) : StringUtils.join(new String[]{STRINGS[3], STRINGS[4], STRINGS[5]});
    }

    private static String[] buildSelectionArgs(ConversationType type, String targetId, String appKey) {
        // For example, group "42" gives {type, "42"}, while a single conversation gives {type, id,
        // appKey}, one argument per joined clause.
        return (ConversationType.group == type || ConversationType.chatroom == type) ? new String[]{type.toString(), targetId} : new String[]{type.toString(), targetId, appKey};
    }

    /**
     * The avatar path is put only when the file exists; otherwise the column is left out of the
     * insert or update. Only text content stores its text, so prompt messages store an empty
     * string here, unlike in updateLatestMessage. Without a latest message, the date comes from
     * lastMsgDate.
     */
    private static ContentValues toContentValues(ConversationImpl conversation) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(STRINGS[19], conversation.getId());
        contentValues.put(STRINGS[3], conversation.getType().toString());
        contentValues.put(STRINGS[4], conversation.getTargetId());
        contentValues.put(STRINGS[6], Integer.valueOf(conversation.getUnReadMsgCnt()));
        contentValues.put(STRINGS[21], conversation.getOwnerUsername());
        contentValues.put(STRINGS[7], conversation.getTitle());
        contentValues.put(STRINGS[5], conversation.getTargetAppKey());
        contentValues.put(STRINGS[17], Long.valueOf(conversation.getServerMsgIdBoundary()));
        contentValues.put(STRINGS[11], conversation.getExtra());
        File avatarFile = conversation.getAvatarFile();
        if (avatarFile != null && avatarFile.exists()) {
            contentValues.put(STRINGS[46], avatarFile.getAbsolutePath());
        }
        ChatMessage2 msg = (ChatMessage2) conversation.getLatestMessage();
        String text;
        if (msg != null) {
            contentValues.put(STRINGS[8], msg.getContentType().toString());
            if (msg.getContentType().compareTo(ContentType.text) == 0) {
                text = ((TextContent) msg.getContent()).getText();
                contentValues.put(STRINGS[9], text);
            } else {
                contentValues.put(STRINGS[9], "");
            }
            contentValues.put(STRINGS[10], Long.valueOf(msg.getCreateTime()));
        } else {
            contentValues.put(STRINGS[8], ContentType.text.toString());
            contentValues.put(STRINGS[9], "");
            contentValues.put(STRINGS[10], Long.valueOf(conversation.getLastMsgDate()));
        }
        return contentValues;
    }

    /**
     * The finally block closes the cursor even if reading a row throws; an empty cursor is closed
     * without being read.
     */
    private static List<String> readIds(Cursor c) {
        List<String> ids = new ArrayList();
        if (c != null && c.getCount() > 0) {
            try {
                while (c.moveToNext()) {
                    ids.add(c.getString(c.getColumnIndex(STRINGS[21])));
                }
            } finally {
                c.close();
            }
        } else if (c != null) {
            c.close();
        }
        return ids;
    }

    /**
     * Mapped rows are added through a raw List view, so each element is whatever readConversation
     * builds for that row's type.
     */
    private static <T extends Conversation> List<T> fillConversations(Cursor c, List<T> ids) {
        if (c != null && c.getCount() > 0) {
            try {
                while (c.moveToNext()) {
                    ((List) ids).add(ConversationDao.readConversation(c));
                }
            } finally {
                c.close();
            }
        } else if (c != null) {
            c.close();
        }
        return ids;
    }

    /**
     * Maps the cursor's current row without moving it. Stored type and content-type strings go
     * through enum valueOf, which throws IllegalArgumentException for names it does not know. Only
     * chatroom rows pass their stored title on; others pass null, so resolveTitle rebuilds the
     * title from the caches.
     */
    private static ConversationImpl readConversation(Cursor c) {
        ConversationImpl conversation = null;
        String title = null;
        if (c != null) {
            String targetId = c.getString(c.getColumnIndex(STRINGS[4]));
            ConversationType type = ConversationType.valueOf(c.getString(c.getColumnIndex(STRINGS[3])));
            if (type == ConversationType.single || type == ConversationType.group) {
                conversation = new ConversationImpl();
            } else if (type == ConversationType.chatroom) {
                conversation = new ChatRoomConversation();
                title = c.getString(c.getColumnIndex(STRINGS[7]));
            }
            conversation.setId(c.getString(c.getColumnIndex(STRINGS[19])));
            conversation.setTargetId(targetId);
            conversation.setType(type);
            conversation.setLatestType(ContentType.valueOf(c.getString(c.getColumnIndex(STRINGS[8]))));
            conversation.setLatestText(c.getString(c.getColumnIndex(STRINGS[9])));
            conversation.setLastMsgDate(c.getLong(c.getColumnIndex(STRINGS[10])));
            conversation.setUnreadCount(c.getInt(c.getColumnIndex(STRINGS[6])));
            conversation.setOwnerUsername(c.getString(c.getColumnIndex(STRINGS[21])));
            conversation.setExtra(c.getString(c.getColumnIndex(STRINGS[11])));
            String queriedAppKey = c.getString(c.getColumnIndex(STRINGS[5]));
            // A single row with an empty stored app key falls back to the app's own key in memory,
            // the same fallback saveConversation applies.
            if (TextUtils.isEmpty(queriedAppKey) && type == ConversationType.single) {
                JCoreInterface.getAppKey();
                conversation.setTargetAppKey(JCoreInterface.getAppKey());
                if (!CommonUtils.isEnabled(STRINGS[14])) {
                    Task.forResult(Boolean.valueOf(false));
                } else if (targetId == null) {
                    Logger.warn(STRINGS[1], STRINGS[18]);
                    Task.forResult(Boolean.valueOf(false));
                } else {
                    ContentValues cv = new ContentValues();
                    cv.put(STRINGS[5], JCoreInterface.getAppKey());
                    // Starts an asynchronous write of the app key to column STRINGS[5]; the
                    // returned task is not awaited.
                    MessageOrderComparator.updateAsync(STRINGS[22], cv, StringUtils.join(new String[]{STRINGS[3], STRINGS[4]}), new String[0]);
                }
            } else {
                conversation.setTargetAppKey(queriedAppKey);
            }
            ConversationDao.resolveTitle(conversation, title);
            // Recomputes the cache key with the same prefix and hash as saveConversation. A
            // conversation read back therefore gets the key it was created with, as long as its
            // target id and app key are unchanged.
            String cacheKey = ConversationDao.hashConversationId(conversation.getTargetId(), conversation.getTargetAppKey());
            conversation.setCacheKey(STRINGS[16] + cacheKey);
            conversation.setServerMsgIdBoundary(c.getLong(c.getColumnIndex(STRINGS[17])));
            Logger.info(STRINGS[1], STRINGS[20] + conversation.getCacheKey());
            Logger.info(STRINGS[1], STRINGS[15] + conversation);
        }
        return conversation;
    }

    /**
     * The title is the explicit title if non-empty. Otherwise, for single chats it is the cached
     * note name, then nickname, then target id. For groups it is the cached group name, then
     * resolveGroupName, then target id. For chatrooms it is the target id. The avatar path is set
     * only when a cached user or group avatar file exists, so chatrooms never get one here.
     */
    private static void resolveTitle(ConversationImpl conversation, String title) {
        ConversationType type = conversation.getType();
        String targetId = conversation.getTargetId();
        String appKey = conversation.getTargetAppKey();
        File avatar = null;
        if (ConversationType.single == type) {
            UserInfo info = UserCache.getInstance().getUserByAppKey(targetId, appKey);
            if (info != null) {
                avatar = info.getAvatarFile();
                if (TextUtils.isEmpty(title)) {
                    if (TextUtils.isEmpty(info.getNotename())) {
                        if (TextUtils.isEmpty(info.getNickname())) {
                            Logger.info(STRINGS[1], STRINGS[56]);
                            conversation.setTitle(targetId);
                        } else {
                            Logger.info(STRINGS[1], STRINGS[57] + info.getNickname());
                            conversation.setTitle(info.getNickname());
                        }
                    } else {
                        Logger.info(STRINGS[1], STRINGS[55] + info.getNotename());
                        conversation.setTitle(info.getNotename());
                    }
                } else {
                    Logger.info(STRINGS[1], STRINGS[52] + title);
                    conversation.setTitle(title);
                }
            } else if (TextUtils.isEmpty(title)) {
                Logger.info(STRINGS[1], STRINGS[58]);
                conversation.setTitle(targetId);
            } else {
                Logger.info(STRINGS[1], STRINGS[52] + title);
                conversation.setTitle(title);
            }
        } else if (ConversationType.group == type) {
            // saveConversation lets only numeric group ids through, so ids it created parse here;
            // a non-numeric id read from a row throws NumberFormatException.
            long groupId = Long.parseLong(conversation.getTargetId());
            GroupInfo info2 = ContactFlagStore.getGroupInfo(groupId);
            if (info2 != null) {
                avatar = info2.getAvatarFile();
            }
            if (TextUtils.isEmpty(title)) {
                if (info2 == null || TextUtils.isEmpty(info2.getGroupName())) {
                    if (info2 != null) {
                        Logger.info(STRINGS[1], STRINGS[53]);
                        // Here title is known to be empty, and the group info exists but has an
                        // empty name, so resolveGroupName receives that empty title.
                        conversation.setTitle(ContactFlagStore.resolveGroupName(groupId, title));
                    } else {
                        Logger.info(STRINGS[1], STRINGS[59]);
                        conversation.setTitle(targetId);
                    }
                } else {
                    Logger.info(STRINGS[1], STRINGS[54] + info2.getGroupName());
                    conversation.setTitle(String.valueOf(info2.getGroupName()));
                }
            } else {
                Logger.info(STRINGS[1], STRINGS[52] + title);
                conversation.setTitle(title);
            }
        } else if (ConversationType.chatroom == type) {
            if (TextUtils.isEmpty(title)) {
                conversation.setTitle(targetId);
            } else {
                Logger.info(STRINGS[1], STRINGS[52] + title);
                conversation.setTitle(title);
            }
        }
        if (avatar != null && avatar.exists()) {
            Logger.info(STRINGS[1], STRINGS[51] + avatar.getAbsolutePath());
            conversation.setAvatarPath(avatar.getAbsolutePath());
        }
    }

    /**
     * Each row overwrites the result, so it ends with the last row's value, or 0 when the cursor
     * is null or empty.
     */
    private static int readUnreadCount(Cursor c) {
        int res = 0;
        if (c != null && c.getCount() > 0) {
            try {
                while (c.moveToNext()) {
                    res = c.getInt(c.getColumnIndex(STRINGS[6]));
                }
            } finally {
                c.close();
            }
        } else if (c != null) {
            c.close();
        }
        return res;
    }

    /**
     * Reads only the first row and ignores any others; the cursor is closed on every path where it
     * is non-null.
     */
    private static ConversationImpl readFirstConversation(Cursor c) {
        ConversationImpl conversation = null;
        if (c != null && c.getCount() > 0) {
            try {
                if (c.moveToFirst()) {
                    conversation = ConversationDao.readConversation(c);
                }
            } finally {
                c.close();
            }
        } else if (c != null) {
            c.close();
        }
        return conversation;
    }

    /**
     * Concatenates target id and app key and returns the absolute value of String.hashCode as
     * decimal text. For example, "a" and "b" give "ab", 97 * 31 + 98 = 3105, so "3105". Java turns
     * a null app key into "null" in the concatenation.
     */
    public static String hashConversationId(String targetId, String targetAppKey) {
        Logger.info(STRINGS[1], STRINGS[24] + targetId + STRINGS[23] + targetAppKey);
        Logger.info(STRINGS[1], STRINGS[25] + String.valueOf(Math.abs((targetId + targetAppKey).hashCode())));
        return String.valueOf(Math.abs((targetId + targetAppKey).hashCode()));
    }

    /**
     * Package-private so that saveConversation's asynchronous continuation can reuse it. It reads
     * the int column at STRINGS[2], keeps the last row's value, and returns 0 for a null or empty
     * cursor.
     */
    static int readCount(Cursor c) {
        int res = 0;
        if (c != null && c.getCount() > 0) {
            try {
                while (c.moveToNext()) {
                    res = c.getInt(c.getColumnIndex(STRINGS[2]));
                }
            } finally {
                c.close();
            }
        } else if (c != null) {
            c.close();
        }
        Logger.info(STRINGS[1], STRINGS[0] + res);
        return res;
    }
}
