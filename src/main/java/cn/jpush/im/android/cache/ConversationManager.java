/*
 * Keeps an in-memory map of conversation objects in front of the database layer in
 * ConversationDao, and exposes a single shared instance through getInstance. Reads check the map
 * by a key from buildCacheKey and fall back to the database. Writes of unread counts, names,
 * dates, latest message, avatar path and extra go to the database first and are then copied onto
 * the cached object if one exists. User and group target info, member, admin and blocked lists are
 * changed only on cached objects. The static block must fill the string table before any method
 * runs, since every log call and column key reads from it.
 */
package cn.jpush.im.android.cache;

import android.content.ContentValues;
import android.text.TextUtils;

import cn.jiguang.api.JCoreInterface;
import cn.jpush.im.android.AppContext;
import cn.jpush.im.android.api.content.PromptContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.b.ChatMessage2;
import cn.jpush.im.android.b.ConversationImpl;
import cn.jpush.im.android.b.GroupTargetInfo;
import cn.jpush.im.android.b.UserTargetInfo;
import cn.jpush.im.android.common.MessageManager;
import cn.jpush.im.android.helpers.storage.cache.ConversationCache;
import cn.jpush.im.android.helpers.storage.cache.memory.MemoryCache;
import cn.jpush.im.android.image.CommonUtils;
import cn.jpush.im.android.image.JsonUtils;
import cn.jpush.im.android.image.Logger;

import com.google.gson.jpush.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Final class with a private constructor, so code outside it can only get an instance through
 * getInstance.
 */
public final class ConversationManager {
    /**
     * Fixed-position table used for log arguments, ContentValues column keys and the feature names
     * passed to CommonUtils.isAllowed; each method depends on its particular index.
     */
    private static final String[] strings;
    private static ConversationManager  	instance;
    private static final  String  			fileSeparator;
    /**
     * Shared by every method. It holds at most one conversation per key, and a later put under the
     * same key replaces the earlier object.
     */
    private ConversationCache<String,
            ConversationImpl> 				conversationCache   = new MemoryCache<String, ConversationImpl>();

    static {
        // encoded string table, decoded in order
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", ""
        };
        // Sized to match the encoded table, and each result goes to the same index it came from,
        // so strings[i] always comes from encoded[i].
        String[] decoded = new String[50];
        for (int i = 0; i < encoded.length; i++) {
            decoded[i] = decode(encoded[i]);
        }
        strings = decoded;
        // Assigned once here and used only as the separator inside single-conversation cache keys.
        fileSeparator = File.separator;
    }

    // undoes the XOR obfuscation of one table entry; the key cycles over five values
    private static String decode(String encoded) {
        // Works on a copy of the input's characters, XOR-ing each one with a key picked by its
        // position.
        char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            int key;
            // The key repeats every five characters. For example, position 7 gives 7 % 5 = 2, so
            // key 88 applies, and position 10 gives 0, so key 12 applies.
            switch (index % 5) {
                case 0:
                    key = 12;
                    break;
                case 1:
                    key = 43;
                    break;
                case 2:
                    key = 88;
                    break;
                case 3:
                    key = 4;
                    break;
                default:
                    key = 65;
                    break;
            }
            // XOR is its own inverse, so the same key sequence turns encoded characters back into
            // the plain ones.
            chars[index] = (char) (key ^ chars[index]);
            index++;
        } while (index < chars.length);
        // Interning makes equal decoded strings share one canonical instance.
        return new String(chars).intern();
    }

    private ConversationManager(){
    }


    /**
     * Lazy creation under the class lock means concurrent first callers still get the same single
     * instance.
     */
    public static synchronized ConversationManager getInstance() {
        if (null == instance) {
            instance = new ConversationManager();
        }
        return instance;
    }

    /**
     * Returns false after logging when given null. Otherwise it stores the object and returns
     * true, replacing anything already under that key.
     */
    private boolean cacheConversation(ConversationImpl conversation) {
        boolean ret = false;
        if (conversation == null) {
            Logger.warning(strings[0], strings[27]);
        } else {
            String key = buildCacheKey(conversation.getType(), conversation.getTargetId(), conversation
                    .getTargetAppKey());
            this.conversationCache.put(key, conversation);
            ret = true;
        }
        return ret;
    }

    // single conversations are keyed by target id and app key, others by target id only
    private static String buildCacheKey(ConversationType conversationType, String targetId, String targetAppKey) {
        // For example, single target "u1" with app key "k1" on a system whose separator is "/"
        // gives "u1/k1", while group 42 gives "42". For non-single types the app key is ignored,
        // so callers may pass null or "".
        return (conversationType == ConversationType.single) ? (targetId + fileSeparator + targetAppKey) : targetId;
    }

    /**
     * Orders conversations newest first by last message date.
     */
    private final class ConversationComparator implements Comparator {
        @Override
        public final int compare(Object arg0, Object arg1) {
            ConversationImpl o1 = (ConversationImpl) arg0;
            ConversationImpl o2 = (ConversationImpl) arg1;
            // For example, dates 200 and 100 sort as 200 then 100. Equal dates return 0, and
            // Collections.sort is stable, so ties keep their input order.
            if (o1.getLastMsgDate() > o2.getLastMsgDate()) {
                return -1;
            } else if (o1.getLastMsgDate() < o2.getLastMsgDate()) {
                return 1;
            } else {
                return 0;
            }
        }
    }

    private ConversationImpl findCachedConversation(ConversationType conversationType, String targetId,
                                                    String targetAppKey) {
        // Looks only at the in-memory map and never at the database, so a conversation that has
        // not been loaded or created yet gives null.
        ConversationImpl ret = null;
        // An empty or null target id returns null after a warning, before any key is built.
        if (TextUtils.isEmpty(targetId)) {
            Logger.warning(strings[0], strings[26]);
        } else {
            String key = buildCacheKey(conversationType, targetId, targetAppKey);
            if (TextUtils.isEmpty(key)) {
                Logger.warning(strings[0], strings[26]);
            } else {
                ret = conversationCache.get(key);
            }
        }
        return ret;
    }

    // for userinfo
    public final boolean updateSingleUserInfo(String targetId, String targetAppKey, ContentValues contentValues) {
        // Returns false for null values, or when the cached conversation has no target info.
        // Otherwise it returns true, even when nothing is cached for this target and so nothing
        // changes.
        boolean ret = false;
        if (contentValues == null) {
            Logger.warning(strings[0], strings[10]);
        } else {
            ConversationImpl conv = findCachedConversation(ConversationType.single, targetId, targetAppKey);
            if (conv != null) {
                // A single conversation's target info is cast to UserTargetInfo; only the keys
                // present in contentValues are applied, and absent keys leave existing fields as
                // they were.
                UserTargetInfo userInfo = (UserTargetInfo) conv.getTargetInfo();
                if (userInfo == null) {
                    Logger.info(strings[0], strings[1]);
                    return ret;
                }
                Logger.info(strings[0], strings[18] + contentValues.toString());
                if (contentValues.containsKey(strings[11])) {
                    userInfo.d(contentValues.getAsString(strings[11]));
                }
                if (contentValues.containsKey(strings[12])) {
                    userInfo.c(contentValues.getAsString(strings[12]));
                }
                if (contentValues.containsKey(strings[13])) {
                    userInfo.a(contentValues.getAsString(strings[13]));
                }
                if (contentValues.containsKey(strings[9])) {
                    userInfo.b(contentValues.getAsInteger(strings[9]));
                }
                if (contentValues.containsKey(strings[14])) {
                    userInfo.b(contentValues.getAsString(strings[14]));
                }
                if (contentValues.containsKey(strings[17])) {
                    userInfo.setNickname(contentValues.getAsString(strings[17]));
                }
                if (contentValues.containsKey(strings[21])) {
                    userInfo.setSignature(contentValues.getAsString(strings[21]));
                }
                if (contentValues.containsKey(strings[7])) {
                    userInfo.setRegion(contentValues.getAsString(strings[7]));
                }
                if (contentValues.containsKey(strings[19])) {
                    userInfo.a(contentValues.getAsInteger(strings[19]));
                }
                if (contentValues.containsKey(strings[22])) {
                    userInfo.setNotename(contentValues.getAsString(strings[22]));
                }
                if (contentValues.containsKey(strings[8])) {
                    userInfo.setNoteText(contentValues.getAsString(strings[8]));
                }
                if (contentValues.containsKey(strings[20])) {
                    userInfo.a(contentValues.getAsLong(strings[20]));
                }
                if (contentValues.containsKey(strings[16])) {
                    Logger.info(strings[0],
                            strings[5] + contentValues.getAsInteger(strings[16]));
                    userInfo.d(contentValues.getAsInteger(strings[16]));
                }
                if (contentValues.containsKey(strings[6])) {
                    // Any stored value other than 1 becomes false here; for example, 2 gives false
                    // and 1 gives true.
                    int gender = contentValues.getAsInteger(strings[6]);
                    userInfo.a(gender == 1);
                }
                if (contentValues.containsKey(strings[15])) {
                    userInfo.setAddress(contentValues.getAsString(strings[15]));
                }
            }
            ret = true;
        }
        return ret;
    }

    // for groupinfo
    public final boolean updateGroupInfo(long targetId, ContentValues values) {
        // Returns true only when the group conversation is cached and the values were applied. A
        // null map or a cache miss gives false, and the database is not written.
        boolean ret = false;
        if (values == null) {
            Logger.warning(strings[0], strings[33]);
        } else {
            // Group keys are the id as text, so for example 1001 looks up "1001"; the null app key
            // is ignored by buildCacheKey.
            ConversationImpl conv = findCachedConversation(ConversationType.group, String.valueOf(targetId), null);
            if (conv != null) {
                GroupTargetInfo groupInfo = (GroupTargetInfo) conv.getTargetInfo();
                if (values.containsKey(strings[32])) {
                    groupInfo.b(values.getAsString(strings[32]));
                }
                if (values.containsKey(strings[36])) {
                    groupInfo.c(values.getAsString(strings[36]));
                }
                if (values.containsKey(strings[41])) {
                    groupInfo.b(values.getAsLong(strings[41]));
                }
                if (values.containsKey(strings[37])) {
                    // The stored value is a JSON array text parsed into a List<Long> through the
                    // generic TypeToken before it is handed to the target info.
                    groupInfo.b((Collection<Long>)
                            JsonUtils.fromJson(values.getAsString(strings[37]), new TypeToken<List<Long>>() {
                            }));
                }
                if (values.containsKey(strings[39])) {
                    groupInfo.c((Collection<Long>)
                            JsonUtils.fromJson(values.getAsString(strings[39]), new TypeToken<List<Long>>() {
                            }));
                }
                if (values.containsKey(strings[40])) {
                    groupInfo.d((Collection<Long>)
                            JsonUtils.fromJson(values.getAsString(strings[40]), new TypeToken<List<Long>>() {
                            }));
                }
                if (values.containsKey(strings[16])) {
                    groupInfo.e(values.getAsInteger(strings[16]));
                }
                if (values.containsKey(strings[34])) {
                    groupInfo.f(values.getAsInteger(strings[34]));
                }
                if (values.containsKey(strings[12])) {
                    groupInfo.d(values.getAsString(strings[12]));
                }
                if (values.containsKey(strings[38])) {
                    groupInfo.c(values.getAsInteger(strings[38]));
                }
                if (values.containsKey(strings[35])) {
                    groupInfo.d(values.getAsInteger(strings[35]));
                }
                ret = true;
            } else {
                Logger.info(strings[0], strings[1]);
            }
        }
        return ret;
    }

    public final ConversationImpl getGroupConversation(long groupId) {
        // Passing "" as the app key is harmless here, because group keys leave it out.
        return createConversation(ConversationType.group, String.valueOf(groupId), "");
    }

    public final ConversationImpl createConversation(ConversationType type, String targetId, String targetAppKey) {
        // The DAO returns an existing row or makes a new one. The result is then cached, replacing
        // any object already held for the key; a null result is logged by cacheConversation and
        // returned as is.
        ConversationImpl conv = ConversationDao.getOrCreate(type, targetId, targetAppKey);
        cacheConversation(conv);
        return conv;
    }

    public final ConversationImpl createConversationWithTime(ConversationType conversationType, String targetId,
                                                             String targetAppKey, String ownerName, long createTime) {
        // Unlike createConversation, this stores a caller-given owner name and create time; the
        // trailing false is passed straight through to the DAO.
        ConversationImpl conv = ConversationDao.saveConversation(conversationType, targetId, targetAppKey, ownerName,
                createTime, false);
        cacheConversation(conv);
        return conv;
    }

    public final ConversationImpl getSingleConversation(String targetId, String targetAppKey) {
        return createConversation(ConversationType.single, targetId, targetAppKey);
    }

    /**
     * The returned list is new, so filtering or sorting it leaves the cache's contents alone.
     */
    public final List<ConversationImpl> listConversations(boolean ordered, ConversationType conversationType) {
        List<ConversationImpl> ret = new ArrayList<ConversationImpl>();
        Collection<ConversationImpl> cache = this.conversationCache.values();
        // The database row count is compared with the cache size. When they differ, the whole
        // table is read and each row is put back into the cache; when they match, the cached
        // objects are used without a query.
        int count = ConversationDao.countRows(null, null);
        Logger.info(strings[0], strings[43] + count + strings[44] + cache.size());
        if (count != cache.size()) {
            ConversationDao.queryAll(ret);
            for (ConversationImpl conv : ret) {
                cacheConversation(conv);
            }
        } else {
            ret.addAll(cache);
        }
        Logger.info(strings[0], strings[45] + ret.size());
        // A null type keeps every conversation; any other type removes all entries of different
        // types through the iterator.
        if (conversationType != null) {
            Iterator<ConversationImpl> iterator = ret.iterator();
            while (iterator.hasNext()) {
                ConversationImpl conv = iterator.next();
                if (conv.getType() != conversationType) {
                    iterator.remove();
                }
            }
        }
        // Sorting happens after filtering, so only the kept conversations are ordered.
        if (ordered) {
            Collections.sort(ret, new ConversationComparator());
        }
        return ret;
    }

    public final boolean setGroupMemberList(long groupId, List<Long> memberList) {
        boolean ret = false;
        if (memberList == null) {
            Logger.warning(strings[0], strings[25]);
        } else {
            // Every group edit below acts only on a cached conversation. A miss is logged and
            // returns false, with no database write.
            ConversationImpl conv = findCachedConversation(ConversationType.group, String.valueOf(groupId), "");
            if (conv != null) {
                GroupTargetInfo groupInfo = (GroupTargetInfo) conv.getTargetInfo();
                groupInfo.d(memberList);
                // After the whole list is passed to the target info, each member id is also passed
                // one by one.
                for (Long memberId : memberList) {
                    groupInfo.a(memberId);
                }
                ret = true;
            } else {
                Logger.info(strings[0], strings[1]);
            }
        }
        return ret;
    }

    public final boolean setGroupMemberIds(long groupId, Collection<Long> memberIds) {
        boolean ret = false;
        if (memberIds == null) {
            Logger.warning(strings[0], strings[49]);
        } else {
            ConversationImpl conv = findCachedConversation(ConversationType.group, String.valueOf(groupId), "");
            if (conv != null) {
                ((GroupTargetInfo) conv.getTargetInfo()).b((Collection<Long>) memberIds);
                ret = true;
            } else {
                Logger.info(strings[0], strings[1]);
            }
        }
        return ret;
    }

    public final boolean setGroupBlockedUserIds(long groupId, Collection<Long> blockedIds) {
        boolean ret = false;
        if (blockedIds == null) {
            Logger.warning(strings[0], strings[29]);
        } else {
            ConversationImpl conv = findCachedConversation(ConversationType.group, String.valueOf(groupId), "");
            if (conv != null) {
                ((GroupTargetInfo) conv.getTargetInfo()).d((Collection<Long>) blockedIds);
                ret = true;
            } else {
                Logger.info(strings[0], strings[1]);
            }
        }
        return ret;
    }

    public final boolean setGroupAdminIds(long groupId, Collection<Long> adminIds) {
        boolean ret = false;
        if (adminIds == null) {
            Logger.warning(strings[0], strings[28]);
        } else {
            ConversationImpl conv = findCachedConversation(ConversationType.group, String.valueOf(groupId), "");
            if (conv != null) {
                ((GroupTargetInfo) conv.getTargetInfo()).c((Collection<Long>) adminIds);
                ret = true;
            } else {
                Logger.info(strings[0], strings[1]);
            }
        }
        return ret;
    }

    public final void clearAllConversationCache() {
        this.conversationCache.clear();
    }

    public final boolean addGroupMembers(long groupId, List<Long> members) {
        boolean ret = false;
        if (members == null) {
            Logger.warning(strings[0], strings[30]);
        } else {
            // Members are resolved to user info through UserCache first; a null result stops the
            // call with false before the cache is touched.
            List<UserTargetInfo> userList = UserCache.getInstance().getUsers(members);
            if (userList == null) {
                Logger.warning(strings[0], strings[30]);
            } else {
                ConversationImpl conv = findCachedConversation(ConversationType.group, String.valueOf(groupId), "");
                if (conv != null) {
                    GroupTargetInfo groupInfo = (GroupTargetInfo) conv.getTargetInfo();
                    groupInfo.a(members);
                    for (UserInfo user : userList) {
                        groupInfo.a(user);
                    }
                    ret = true;
                } else {
                    Logger.info(strings[0], strings[1]);
                }
            }
        }
        return ret;
    }

    public final boolean removeGroupMembers(long groupId, List<Long> members) {
        boolean ret = false;
        if (members == null) {
            Logger.warning(strings[0], strings[4]);
        } else {
            ConversationImpl conv = findCachedConversation(ConversationType.group, String.valueOf(groupId), "");
            if (conv != null) {
                // The result is whatever the target info's call returns, so true here depends on
                // that call, not just on the conversation being cached.
                ret = ((GroupTargetInfo) conv.getTargetInfo()).b(members);
            } else {
                Logger.info(strings[0], strings[1]);
            }
        }
        return ret;
    }

    public final boolean addGroupBlockedIds(long groupId, List<Long> members) {
        boolean ret = false;
        if (members == null) {
            Logger.warning(strings[0], strings[47]);
        } else {
            ConversationImpl conv = findCachedConversation(ConversationType.group, String.valueOf(groupId), "");
            if (conv != null) {
                ret = ((GroupTargetInfo) conv.getTargetInfo()).e(members);
            } else {
                Logger.info(strings[0], strings[1]);
            }
        }
        return ret;
    }

    public final boolean removeGroupBlockedIds(long groupId, List<Long> members) {
        boolean ret = false;
        if (members == null) {
            Logger.warning(strings[0], strings[24]);
        } else {
            ConversationImpl conv = findCachedConversation(ConversationType.group, String.valueOf(groupId), "");
            if (conv != null) {
                ret = ((GroupTargetInfo) conv.getTargetInfo()).f(members);
            } else {
                Logger.info(strings[0], strings[1]);
            }
        }
        return ret;
    }

    public final boolean removeGroupAdminIds(long groupId, List<Long> members) {
        boolean ret = false;
        if (members == null) {
            Logger.warning(strings[0], strings[42]);
        } else {
            ConversationImpl conv = findCachedConversation(ConversationType.group, String.valueOf(groupId), "");
            if (conv != null) {
                ret = ((GroupTargetInfo) conv.getTargetInfo()).c(members);
            } else {
                Logger.info(strings[0], strings[1]);
            }
        }
        return ret;
    }

    public final void resetGroupMuteCounts() {
        // Walks only cached conversations and passes 0 for each group one; rows not loaded into
        // the cache are not touched.
        Collection<ConversationImpl> cons = this.conversationCache.values();
        for (ConversationImpl conv : cons) {
            if (ConversationType.group == conv.getType()) {
                ((GroupTargetInfo) conv.getTargetInfo()).f(0);
            }
        }
    }

    public final void resetGroupUnreadCounts() {
        Collection<ConversationImpl> cons = this.conversationCache.values();
        for (ConversationImpl conv : cons) {
            if (ConversationType.group == conv.getType()) {
                ((GroupTargetInfo) conv.getTargetInfo()).e(0);
            }
        }
    }

    public final boolean setUnreadMessageCount(ConversationType conversationType, String targetId, String targetName,
                                               int count, boolean forceUpdate) {
        // targetName is used both as the DAO argument and as the app key part of the cache key.
        ContentValues contentValues = new ContentValues();
        boolean ret = false;
        contentValues.put(strings[46], count);
        // A forced update always reports success. Otherwise the DAO's own result decides, and the
        // cache is changed only when that result is true.
        if (forceUpdate) {
            ConversationDao.updateValues(conversationType, targetId, targetName, contentValues);
            ret = true;
        } else {
            ret = ConversationDao.updateWithValues(conversationType, targetId, targetName, contentValues);
        }
        if (ret) {
            ConversationImpl conv = findCachedConversation(conversationType, targetId, targetName);
            if (conv != null) {
                conv.setUnreadCount(count);
            } else {
                // not in cache, just pass
                Logger.info(strings[0], strings[1]);
            }
        }
        return ret;
    }

    public final boolean clearUnreadCount(ConversationType conversationType, String targetId, String targetName) {
        // The database is cleared first; the return value is always true, whether or not a cached
        // object was found.
        ConversationDao.clearUnread(conversationType, targetId, targetName);
        ConversationImpl conv = findCachedConversation(conversationType, targetId, targetName);
        if (conv != null) {
            conv.setUnreadCount(0);
        } else {
            Logger.info(strings[0], strings[23]);
        }
        return true;
    }

    public final ConversationImpl findOrCreateGroupConversation(long groupId) {
        return findOrCreateConversation(ConversationType.group, String.valueOf(groupId), "");
    }

    public final ConversationImpl findOrCreateSingleConversation(String targetId, String targetAppKey) {
        return findOrCreateConversation(ConversationType.single, targetId, targetAppKey);
    }

    /**
     * Despite the name, this never creates anything. It returns the cached object, else the stored
     * row, which is then cached, else null.
     */
    public final ConversationImpl findOrCreateConversation(ConversationType conversationType, String targetId,
                                                           String targetAppKey) {
        // When the feature check fails, this returns null before the cache or database is read.
        if (!CommonUtils.isAllowed(strings[3], null)) {
            return null;
        }
        // An empty app key for a single conversation is replaced by this app's key, so the lookup
        // builds the same cache key that a stored row would use.
        if (ConversationType.single == conversationType && TextUtils.isEmpty(targetAppKey)) {
            targetAppKey = JCoreInterface.getAppKey();
        }
        ConversationImpl conv = findCachedConversation(conversationType, targetId, targetAppKey);
        if (conv == null) {
            conv = ConversationDao.queryConversation(conversationType, targetId, targetAppKey);
            if (conv != null) {
                cacheConversation(conv);
            }
        }
        return conv;
    }

    /**
     * Fills the caller's AtomicInteger rather than returning a value. Conversations marked
     * no-disturb are left out; for example, counts 3, 5 (no-disturb) and 2 give 5.
     */
    public static void countUnreadMessages(final AtomicInteger out) {
        // Goes through listConversations, so it may reload the whole table into the cache when
        // counts differ.
        List<ConversationImpl> conversations = getInstance().listConversations(false, null);
        int count = 0;
        for (ConversationImpl conv : conversations) {
            if (!conv.isNoDisturb()) {
                count += conv.getUnReadMsgCnt();
            }
        }
        out.set(count);
    }

    public static int getUnreadCount(ConversationType conversationType, String targetId, String targetAppKey) {
        // Reads straight from the database and skips the cache.
        return ConversationDao.queryUnreadCount(conversationType, targetId, targetAppKey);
    }

    public final boolean updateConversationName(ConversationType conversationType, String targetId,
                                                String targetAppKey, String latestName) {
        // Never changed below, so this method always reports success.
        boolean ret = true;
        ConversationDao.updateTitle(conversationType, targetId, targetAppKey, latestName);
        ConversationImpl conv = findCachedConversation(conversationType, targetId, targetAppKey);
        if (conv != null) {
            conv.setTitle(latestName);
            conv.setTargetDisplayName(latestName);
        } else {
            Logger.info(strings[0], strings[1]);
        }
        return ret;
    }

    public final boolean setLastMsgDate(ConversationType conversationType, String targetId, String targetAppKey,
                                        long latestDate) {
        ContentValues values = new ContentValues();
        // The date goes to the database under this column. On a cached conversation, the same
        // value becomes the server message id boundary, and the unread count is then recomputed.
        values.put(strings[31], latestDate);
        ConversationDao.updateValues(conversationType, targetId, targetAppKey, values);
        ConversationImpl conv = findCachedConversation(conversationType, targetId, targetAppKey);
        if (conv != null) {
            conv.setServerMsgIdBoundary(latestDate);
            conv.refreshUnreadCount();
        } else {
            Logger.info(strings[0], strings[1]);
        }
        return true;
    }

    public final boolean updateLatestMessage(ConversationType conversationType, String targetId, String targetAppKey,
                                             ChatMessage2 latestMessage) {
        // The database is updated even when latestMessage is null. The return value is always
        // true.
        ConversationDao.updateLatestMessage(conversationType, targetId, targetAppKey, latestMessage);
        ConversationImpl conv = findCachedConversation(conversationType, targetId, targetAppKey);
        if (conv != null) {
            if (latestMessage != null) {
                conv.setLatestMessage(latestMessage);
                conv.setLatestType(latestMessage.getContentType());
                // The last message date follows the new message's create time, which changes where
                // the conversation sorts in listConversations.
                conv.setLastMsgDate(latestMessage.getCreateTime());
                // Only text and prompt messages change the latest text; other content types keep
                // the previous text.
                if (ContentType.text == latestMessage.getContentType()) {
                    conv.setLatestText(((TextContent) latestMessage.getContent()).getText());
                } else if (ContentType.prompt == latestMessage.getContentType()) {
                    conv.setLatestText(((PromptContent) latestMessage.getContent()).getPromptText());
                }
            } else {
                // no latest message any more, reset to an empty text
                conv.setLatestMessage((Message) null);
                // The last message date is left untouched when the message is cleared.
                conv.setLatestType(ContentType.text);
                conv.setLatestText("");
            }
        } else {
            Logger.info(strings[0], strings[1]);
        }
        return true;
    }

    public final boolean setDraft(ConversationType conversationType, String targetId, String targetAppKey,
                                  String imagePath) {
        // Despite the method name, the given path is saved as the conversation's avatar path in
        // both the database and the cache.
        ConversationDao.updateAvatar(conversationType, targetId, targetAppKey, imagePath);
        ConversationImpl conv = findCachedConversation(conversationType, targetId, targetAppKey);
        if (conv != null) {
            conv.setAvatarPath(imagePath);
        } else {
            Logger.info(strings[0], strings[1]);
        }
        return true;
    }

    public final boolean updateConversationExtra(ConversationType conversationType, String targetId,
                                                 String targetAppKey, String extra) {
        // The cache is updated only when the database update reports success, so the two stay
        // consistent when the write fails.
        boolean ret = ConversationDao.updateExtra(conversationType, targetId, targetAppKey, extra);
        if (ret) {
            ConversationImpl conv = findCachedConversation(conversationType, targetId, targetAppKey);
            if (conv != null) {
                conv.setExtra(extra);
            } else {
                Logger.info(strings[0], strings[1]);
            }
        }
        return ret;
    }

    public final boolean deleteSingleConversation(String targetId, String targetAppKey) {
        // Only the single-conversation entry point checks this feature gate; deleteConversation
        // called directly does not.
        if (!CommonUtils.isAllowed(strings[2], null)) {
            return false;
        }
        return deleteConversation(ConversationType.single, targetId, targetAppKey);
    }

    /**
     * Synchronized on the shared instance, so two deletes cannot interleave, though other methods
     * are not locked.
     */
    public final synchronized boolean deleteConversation(ConversationType conversationType, String targetId,
                                                         String targetAppKey) {
        boolean ret = true;
        // The lookup may return null, when the feature gate fails or no row exists. In that case
        // nothing is deleted and the method still returns true.
        ConversationImpl conv = findOrCreateConversation(conversationType, targetId, targetAppKey);
        if (conv != null) {
            ConversationDao.deleteConversation(conversationType, targetId, targetAppKey, conv.getOwnerUsername());
            if (!conv.isNoDisturb()) {
                // The app-wide unread total drops by this conversation's count, unless it was
                // no-disturb, because those counts are never added by countUnreadMessages either.
                AppContext.addUnreadCount(- conv.getUnReadMsgCnt());
            }
            MessageManager.getInstance().cancelNotification(targetId, targetAppKey);
            // The cache entry is removed only for a non-empty target id, after the database row,
            // the unread total and the notification have been handled.
            if (TextUtils.isEmpty(targetId)) {
                Logger.warning(strings[0], strings[48]);
            } else {
                String key = buildCacheKey(conversationType, targetId, targetAppKey);
                this.conversationCache.remove(key);
            }
        }
        return ret;
    }

}
