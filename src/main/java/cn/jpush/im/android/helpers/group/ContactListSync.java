/*
 * Keeps contact and group flag state in step with server events, in one of two modes chosen by the
 * inherited isFullSync flag. In incremental mode, handleEvents replays event messages in order-key
 * order, moving user ids between four id sets and a memo map. processPending then refreshes user
 * and group details for those ids and, once the fetches report, writes the sets into UserCache or
 * ContactFlagStore according to the last seen event type. In full mode, handleEvents only takes an
 * event type from the event id, and processPending starts the matching list-fetch task.
 * handleEvents must run before processPending, which reads the fields it fills.
 */
package cn.jpush.im.android.helpers.group;

import android.content.ContentValues;

import cn.jiguang.api.JCoreInterface;
import cn.jpush.im.android.JIMCore;
import cn.jpush.im.android.cache.ContactFlagStore;
import cn.jpush.im.android.cache.EventStore;
import cn.jpush.im.android.cache.UserCache;
import cn.jpush.im.android.image.CommonUtils;
import cn.jpush.im.android.image.JsonUtils;
import cn.jpush.im.android.image.Logger;
import cn.jpush.im.android.image.UserInfoFetcher;
import cn.jpush.im.android.protocol.model.event.EventMessage;
import cn.jpush.im.android.tasks.GetBlackListTask;
import cn.jpush.im.android.tasks.GetBlockedGroupsTask;
import cn.jpush.im.android.tasks.GetFriendListTask;
import cn.jpush.im.android.tasks.GetGroupInfoListTask;
import cn.jpush.im.android.tasks.GetGroupInfoListTaskMng;
import cn.jpush.im.android.tasks.GetNoDisturbListTask;
import cn.jpush.im.android.tasks.JsonModels;
import cn.jpush.im.api.BasicCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 好友列表、黑名单列表拉取；
 * 拉取后进行详情拉取
 */
public class ContactListSync extends BaseEventHandler {

    private static final String tag;
    /**
     * Log texts and the two ContentValues column keys, read by index; the column keys written into
     * ContactFlagStore are at index 18 and 19.
     */
    private static final String[] strings;
    /**
     * User ids moved here when updateIdSets gets both flags true; refreshed with user info, and
     * flagged true in UserCache for types 101 and 102.
     */
    private final Set<Long> blackIds;
    /**
     * Memo data per user id, filled or merged by extra code 7 and pruned by code 6; handed to
     * UserCache when the event type is 100.
     */
    private final Map<Long, JsonModels.ContactInfoEntity> contactInfos;
    /**
     * Ids moved here when updateIdSets gets only its second flag; their flag column is set to 1 in
     * ContactFlagStore for types 102 and 103, and they are fetched as group ids.
     */
    private final Set<Long> flaggedIds;
    /**
     * User ids moved here when updateIdSets gets only its first flag; the counterpart of blackIds,
     * set false or cleared in UserCache.
     */
    private final Set<Long> friendIds;
    /**
     * Parsed from the event id in full mode, or the type of the last replayed message otherwise;
     * processPending and both fetch callbacks switch on it.
     */
    private int eventType;
    /**
     * Counterpart of flaggedIds; these ids get 0 in the same ContactFlagStore column.
     */
    private final Set<Long> unflaggedIds;

    static {
        // decode the obfuscated string table
        String[] encoded = {"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int k = 0; k < chars.length; k++) {
                int key;
                switch (k % 5) {
                    case 0:
                        key = 101;
                        break;
                    case 1:
                        key = 76;
                        break;
                    case 2:
                        key = 115;
                        break;
                    case 3:
                        key = 98;
                        break;
                    default:
                        key = 16;
                        break;
                }
                chars[k] = (char) (key ^ chars[k]);
            }
            encoded[n] = new String(chars).intern();
        }
        strings = encoded;
        tag = ContactListSync.class.getSimpleName();
    }

    /**
     * Insertion-ordered sets drop duplicates, so the lists built in processPending hold each id
     * once, in arrival order within each set.
     */
    public ContactListSync() {
        super();
        this.friendIds = new LinkedHashSet<Long>();
        this.blackIds = new LinkedHashSet<Long>();
        this.contactInfos = new HashMap<Long, JsonModels.ContactInfoEntity>();
        this.unflaggedIds = new LinkedHashSet<Long>();
        this.flaggedIds = new LinkedHashSet<Long>();
    }

    /**
     * Moves ids between paired sets, so an id that only enters through here sits in at most one
     * set of each pair. Both flags move ids from friendIds to blackIds; only the first moves them
     * from blackIds to friendIds; only the second moves them from unflaggedIds to flaggedIds;
     * neither moves them back to unflaggedIds.
     */
    private void updateIdSets(boolean addToFriend, boolean addToBlack, List<Long> ids) {
        if (addToFriend && addToBlack) {
            this.friendIds.removeAll(ids);
            this.blackIds.addAll(ids);
        } else if (addToFriend) {
            this.friendIds.addAll(ids);
            this.blackIds.removeAll(ids);
        } else if (addToBlack) {
            this.unflaggedIds.removeAll(ids);
            this.flaggedIds.addAll(ids);
        } else {
            this.unflaggedIds.addAll(ids);
            this.flaggedIds.removeAll(ids);
        }
    }

    static boolean isContactEventType(int eventType) {
        // Inclusive range 100 to 103, the same four values processPending switches on.
        return eventType >= 100 && eventType <= 103;
    }

    private static boolean isNotBlockedGroup(int eventType) {
        // False only for 103; with extra codes 1 and 2 this decides whether ids go to the user
        // pair or the group pair of sets.
        return 103 != eventType;
    }

    @Override
    protected final void handleEvents(String eventId, List<EventMessage> eventMessageList, int eventType) {
        // In full mode no per-message state is kept; only the event type is taken from the event
        // id.
        if (isFullSync) {
            Logger.verbose(tag, strings[13]);
            if (eventId != null) {
                try {
                    String[] tmp = eventId.split("");
                    // The type is read from the second element of the split id; if it is not a
                    // number, the error is logged and eventType keeps its previous value.
                    this.eventType = Integer.parseInt(tmp[1]);
                } catch (NumberFormatException ex) {
                    Logger.error(tag, strings[4]);
                }
            }
        } else {
            // Sorting by order key replays events in that order whatever their arrival order; two
            // messages with the same key collapse to the last one put.
            TreeMap<Long, EventMessage> treeMap = new TreeMap<Long, EventMessage>();
            for (EventMessage msg : eventMessageList) {
                treeMap.put(msg.getOrderKey(), msg);
            }
            for (EventMessage msg : treeMap.values()) {
                // Events sent by the current user are logged and skipped, so they change no set.
                if (JCoreInterface.getUid() == msg.getFromUid()) {
                    Logger.notice(tag, strings[14]);
                } else {
                    Logger.verbose(tag, strings[5] + msg.getEventId() + strings[16] + msg.getCtime() +
                            strings[8] + msg.getEventType() + strings[2] + msg.getExtra() +
                            strings[7] + msg.getDescription().toStringUtf8() + strings[15] + msg.getToUidList());
                    List<Long> uids = msg.getToUidList();
                    // Overwritten per message, so after the loop it holds the type of the last
                    // message not sent by the current user.
                    this.eventType = msg.getEventType();
                    switch (msg.getExtra()) {
                        case 1:
                            // Example: extra 1 with type 101 calls updateIdSets(true, true) and
                            // moves the ids into blackIds; with type 103 it calls
                            // updateIdSets(false, true) and moves them into flaggedIds.
                            updateIdSets(isNotBlockedGroup(this.eventType), true, uids);
                            break;
                        case 2:
                            updateIdSets(isNotBlockedGroup(this.eventType), false, uids);
                            break;
                        case 5:
                            updateIdSets(true, true, uids);
                            break;
                        case 6:
                            updateIdSets(true, false, uids);
                            // The users' memo entries are also dropped, so the later
                            // UserCache.updateNotes call carries no memo for them.
                            for (Long uid : uids) {
                                this.contactInfos.remove(uid);
                            }
                            break;
                        case 7:
                            updateIdSets(true, true, uids);
                            // Only the first id is used as the target, so uids must be non-empty
                            // here.
                            long targetId = uids.get(0).longValue();
                            JsonModels.ContactInfoEntity entity = JsonUtils.parseJson(msg.getDescription().toStringUtf8(), JsonModels.ContactInfoEntity.class);
                            JsonModels.ContactInfoEntity local = this.contactInfos.get(targetId);
                            // An existing entry keeps any field the update leaves null; only
                            // non-null memo_name and memo_others replace it. With no entry, the
                            // parsed entity is stored whole.
                            if (local != null) {
                                if (entity.memo_name != null) {
                                    local.memo_name = entity.memo_name;
                                }
                                if (entity.memo_others != null) {
                                    local.memo_others = entity.memo_others;
                                }
                            } else {
                                this.contactInfos.put(targetId, entity);
                            }
                            break;
                        case 31:
                            updateIdSets(true, true, uids);
                            break;
                        case 32:
                            updateIdSets(true, false, uids);
                            break;
                        case 33:
                            updateIdSets(false, true, uids);
                            break;
                        case 34:
                            updateIdSets(false, false, uids);
                            break;
                        case 35:
                            // Codes 35 and 36 set a global flag to 1 and 0 and touch no id set.
                            JIMCore.setGlobalFlag(1);
                            break;
                        case 36:
                            JIMCore.setGlobalFlag(0);
                            break;
                        default:
                            break;
                    }
                }
            }
            Logger.verbose(tag, strings[11] + eventType + strings[10] + this.eventType + strings[6] + this.blackIds + strings[3] + this.friendIds + strings[17] + this.flaggedIds + strings[9] + this.unflaggedIds + strings[12]);
        }
    }

    @Override
    protected final void processPending(List<EventMessage> eventMessageList, final BasicCallback basicCallback) {
        if (this.isFullSync) {
            Logger.verbose(tag, strings[0] + this.eventType);
            // Only the task for the current type is started, and the callback below reports status
            // 0 right away without waiting for it.
            switch (this.eventType) {
                case 100:
                    new GetFriendListTask(null, false).execute();
                    break;
                case 101:
                    new GetBlackListTask(null, false).execute();
                    break;
                case 102:
                    new GetNoDisturbListTask(false).execute();
                    break;
                case 103:
                    new GetBlockedGroupsTask(null, false).execute();
                    break;
                default:
                    break;
            }

            CommonUtils.invokeCallback(basicCallback, 0, strings[1]);
        } else {
            // User ids to refresh are blackIds then friendIds; group ids are flaggedIds then
            // unflaggedIds.
            List<Long> idList = new ArrayList<Long>(this.blackIds);
            idList.addAll(this.friendIds);
            List<Long> flaggedIdsList = new ArrayList<Long>(this.flaggedIds);
            flaggedIdsList.addAll(this.unflaggedIds);
            if (idList.isEmpty() && flaggedIdsList.isEmpty()) {
                // With nothing to fetch, success is reported at once; returning here also skips
                // the insertEvents call at the end.
                CommonUtils.invokeCallback(basicCallback, 0, strings[1]);
                return;
            }
            // with both fetches running, the first to fail or the last to succeed reports, once
            final AtomicInteger pending = new AtomicInteger(idList.isEmpty() || flaggedIdsList.isEmpty() ? 1 : 2);
            if (!idList.isEmpty()) {
                UserInfoFetcher.refreshUserInfos(idList, new UserInfoFetcher.ResultCallback() {
                    @Override
                    public final void gotResult(int status, String desc, List<String> idl) {
                        if (status == 0 ? pending.decrementAndGet() != 0 : pending.getAndSet(-1) <= 0) return;
                        // The cache writes run only when the reporting result is a success; a
                        // failure just passes its status on.
                        if (status == 0) {
                            ContentValues values = new ContentValues();
                            // The writes depend on eventType, not on which fetch finished, so
                            // either callback applies the same update.
                            switch (ContactListSync.this.eventType) {
                                case 100:
                                    //通知刷新SDK好友和详情缓存
                                    UserCache.getInstance().updateNotes(ContactListSync.this.contactInfos);
                                    UserCache.getInstance().clearNotes(ContactListSync.this.friendIds);
                                    break;
                                case 101:
                                    //更新好友黑名单标记
                                    UserCache.getInstance().setFlagForUsers(ContactListSync.this.blackIds, true);
                                    UserCache.getInstance().setFlagForUsers(ContactListSync.this.friendIds, false);
                                    break;
                                case 102:
                                    UserCache.getInstance().setBlockFlagForUsers(ContactListSync.this.blackIds, true);
                                    UserCache.getInstance().setBlockFlagForUsers(ContactListSync.this.friendIds, false);
                                    // The same ContentValues is reused: the second put replaces
                                    // the value under the same key, so flaggedIds get 1 and
                                    // unflaggedIds get 0.
                                    values.put(strings[19], Integer.valueOf(1));
                                    ContactFlagStore.updateFlags(ContactListSync.this.flaggedIds, values);
                                    values.put(strings[19], Integer.valueOf(0));
                                    ContactFlagStore.updateFlags(ContactListSync.this.unflaggedIds, values);
                                    break;
                                case 103:
                                    // Type 103 writes a different column than type 102, with the
                                    // same 1/0 split between flaggedIds and unflaggedIds.
                                    values.put(strings[18], Integer.valueOf(1));
                                    ContactFlagStore.updateFlags(ContactListSync.this.flaggedIds, values);
                                    values.put(strings[18], Integer.valueOf(0));
                                    ContactFlagStore.updateFlags(ContactListSync.this.unflaggedIds, values);
                                    break;
                                default:
                                    break;
                            }
                        }
                        // Reached on success and failure alike; the caller gets this fetch's own
                        // status and description.
                        CommonUtils.invokeCallback(basicCallback, status, desc);
                    }
                });
            }
            if (!flaggedIdsList.isEmpty()) {
                // Each group id is wrapped in a GroupEntity with no info yet, keyed by id in list
                // order, for the batch fetch.
                Map<Long, GetGroupInfoListTaskMng.GroupEntity> idMap = new LinkedHashMap<Long, GetGroupInfoListTaskMng.GroupEntity>();
                for (Long id : flaggedIdsList) {
                    long groupId = id;
                    idMap.put(groupId, new GetGroupInfoListTaskMng.GroupEntity(groupId, null));
                }
                new GetGroupInfoListTask(JIMCore.getContext(), idMap, new GetGroupInfoListTask.GetGroupInfoInBatchCallback() {
                    @Override
                    public final void gotResult(int status, String desc, Map<Long, GetGroupInfoListTaskMng.GroupEntity> groupMap) {
                        // The same once-only guard as the user-info callback, sharing the pending
                        // counter.
                        if (status == 0 ? pending.decrementAndGet() != 0 : pending.getAndSet(-1) <= 0) return;
                        if (status == 0) {
                            ContentValues values = new ContentValues();
                            // Mirrors the user-info callback's switch, so whichever fetch reports
                            // last applies the writes.
                            switch (ContactListSync.this.eventType) {
                                case 100:
                                    UserCache.getInstance().updateNotes(ContactListSync.this.contactInfos);
                                    UserCache.getInstance().clearNotes(ContactListSync.this.friendIds);
                                    break;
                                case 101:
                                    UserCache.getInstance().setFlagForUsers(ContactListSync.this.blackIds, true);
                                    UserCache.getInstance().setFlagForUsers(ContactListSync.this.friendIds, false);
                                    break;
                                case 102:
                                    UserCache.getInstance().setBlockFlagForUsers(ContactListSync.this.blackIds, true);
                                    UserCache.getInstance().setBlockFlagForUsers(ContactListSync.this.friendIds, false);
                                    values.put(strings[19], Integer.valueOf(1));
                                    ContactFlagStore.updateFlags(ContactListSync.this.flaggedIds, values);
                                    values.put(strings[19], Integer.valueOf(0));
                                    ContactFlagStore.updateFlags(ContactListSync.this.unflaggedIds, values);
                                    break;
                                case 103:
                                    values.put(strings[18], Integer.valueOf(1));
                                    ContactFlagStore.updateFlags(ContactListSync.this.flaggedIds, values);
                                    values.put(strings[18], Integer.valueOf(0));
                                    ContactFlagStore.updateFlags(ContactListSync.this.unflaggedIds, values);
                                    break;
                                default:
                                    break;
                            }
                        }
                        CommonUtils.invokeCallback(basicCallback, status, desc);
                    }
                }, false).execute();
            }
        }
        // Runs in both modes once the work is started, not once it finishes, so the batch is
        // stored even if a fetch later fails.
        EventStore.getInstance().insertEvents(0L, eventMessageList);
    }
}
