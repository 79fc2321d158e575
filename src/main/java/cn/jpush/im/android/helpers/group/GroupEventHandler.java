/*
 * Processes batches of server-pushed events and dispatches each one by its numeric type. An event
 * is skipped when the switch checked through CommonUtils.isEnabled is off, or when EventStore
 * already recorded it; otherwise it is handled and then recorded. Handled events cover login-state
 * changes, contact notifications, group membership, role and info changes, list re-syncs and
 * message retraction. Group events first resolve the target users' names through UserInfoFetcher,
 * then rewrite per-group id sets in ContactFlagStore and mirror them into ConversationManager, and
 * finally insert a notification message into the group conversation and post it through
 * MessageManager. The log texts, store column keys and message arguments come from string tables
 * that the static initializer fills with decodeAll.
 */
package cn.jpush.im.android.helpers.group;

import android.content.ContentValues;
import android.text.TextUtils;

import cn.jiguang.api.JCoreInterface;
import cn.jpush.im.android.JIMCore;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.GetGroupInfoCallback;
import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.content.EventNotificationContent;
import cn.jpush.im.android.api.content.PromptContent;
import cn.jpush.im.android.api.event.ContactNotifyEvent;
import cn.jpush.im.android.api.event.GroupApprovedNotificationEvent;
import cn.jpush.im.android.api.event.LoginStateChangeEvent;
import cn.jpush.im.android.api.event.MessageRetractEvent;
import cn.jpush.im.android.api.event.UserDeletedEvent;
import cn.jpush.im.android.api.event.UserLogoutEvent;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.cache.ContactFlagStore;
import cn.jpush.im.android.cache.ConversationManager;
import cn.jpush.im.android.cache.EventStore;
import cn.jpush.im.android.cache.UserCache;
import cn.jpush.im.android.common.MessageManager;
import cn.jpush.im.android.eventbus.EventBus;
import cn.jpush.im.android.helpers.CacheCleaner;
import cn.jpush.im.android.helpers.SessionCleaner;
import cn.jpush.im.android.image.CommonUtils;
import cn.jpush.im.android.image.JsonUtils;
import cn.jpush.im.android.image.Logger;
import cn.jpush.im.android.image.StringUtils;
import cn.jpush.im.android.image.UserInfoFetcher;
import cn.jpush.im.android.b.ChatMessage2;
import cn.jpush.im.android.b.ConversationImpl;
import cn.jpush.im.android.model.EventContent;
import cn.jpush.im.android.b.GroupTargetInfo;
import cn.jpush.im.android.b.UserTargetInfo;
import cn.jpush.im.android.protocol.proto.event.EventMessage;
import cn.jpush.im.android.tasks.GetFriendListTask;
import cn.jpush.im.android.tasks.GetGroupInfoTask;
import cn.jpush.im.android.tasks.GetUserInfoTask;
import cn.jpush.im.android.tasks.JsonModels;
import cn.jpush.im.api.BasicCallback;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class GroupEventHandler extends BaseEventHandler {

    /**
     * Shared table read by fixed index throughout the handler, for log texts, ContactFlagStore
     * column keys and receiveMessage and postMessageEvent arguments; its length sets the valid
     * indexes, so inserting or reordering entries shifts every lookup.
     */
    static final String[] STRINGS;

    /**
     * Log tag for every Logger call here, taken from the class's simple name in the static
     * initializer.
     */
    static final String TAG;

    // strings used by the contact notification callback
    private static final String[] CONTACT_STRINGS;

    // strings used by the group event callback
    private static final String[] GROUP_STRINGS;

    static {
        // Thirty-nine entries, so STRINGS holds indexes 0 through 38; the highest index read
        // anywhere below is 38.
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", ""
        };
        // Each table is decoded with its own five-key cycle, so an entry can only be moved to
        // another table if it is re-encoded with that table's keys.
        STRINGS = decodeAll(encoded, 56, 123, 21, 59, 79);
        // Assigned after STRINGS but before any handler can run, because static initialization
        // completes before the class is used.
        TAG = GroupEventHandler.class.getSimpleName();
        // Two entries, read only by the contact notification callback as CONTACT_STRINGS[0] and
        // CONTACT_STRINGS[1].
        CONTACT_STRINGS = decodeAll(new String[]{"", ""}, 6, 57, 115, 68, 59);
        // Four entries, read only by the group event callback for its result log and its failure
        // warning.
        GROUP_STRINGS = decodeAll(new String[]{"", "", "", ""}, 99, 10, 117, 42, 92);
    }

    /**
     * 还原以五位循环异或密钥混淆的字符串
     */
    private static String[] decodeAll(String[] encoded, int key0, int key1, int key2, int key3, int key4) {
        // The output array has the same length as the input, so the caller's index layout is kept
        // one to one.
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            // Works on a fresh char array per entry, so the input strings are left as they were.
            char[] chars = encoded[index].toCharArray();
            for (int position = 0; position < chars.length; position++) {
                int key;
                // The key cycles with the character position: positions 0 to 4 use key0 to key4,
                // and position 5 wraps back to key0. For example, position 7 gives 7 % 5 = 2 and
                // uses key2.
                switch (position % 5) {
                    case 0:
                        key = key0;
                        break;
                    case 1:
                        key = key1;
                        break;
                    case 2:
                        key = key2;
                        break;
                    case 3:
                        key = key3;
                        break;
                    default:
                        key = key4;
                        break;
                }
                // XOR with the same key is its own inverse, so running the same five keys over the
                // result again would give back the input; the result is cut to 16 bits by the char
                // cast.
                chars[position] = (char) (key ^ chars[position]);
            }
            // Interning makes equal decoded texts share one instance in the JVM string pool.
            decoded[index] = new String(chars).intern();
        }
        return decoded;
    }

    /**
     * Progress reports for this handler are ignored; all work happens in processEvents.
     */
    @Override
    protected final void onProgress(String eventId, List<EventMessage> list, int progress) {

    }

    /**
     * 群成员添加的通知
     */
    final synchronized void addMembers(final long operator, final long gid, final long eventId, final List<Long> memberIds,
                                       final List<String> usernameList, final long notificationDeviceTime, final String groupName) {


        // A zero own uid fails the first test, so a zero entry in memberIds never sends the flow
        // down the server-fetch branch.
        long myUid = JIMCore.getMyUid();
        // When the current user is among the added ids, the member set comes from a fresh
        // GetGroupInfoTask result, and setMembers=true later makes the conversation cache replace
        // its whole member list instead of appending.
        if (0 != myUid && memberIds.contains(myUid)) {    //如果这个人被加入了群
            Logger.info(TAG, STRINGS[31]);

            new GetGroupInfoTask(gid, new GetGroupInfoCallback(false) {
                @Override
                public void gotResult(int status, String desc, GroupInfo groupInfo) {
                    Set<Long> memberSet;
                    // On success, the server's member ids for the group are used as the
                    // authoritative set.
                    if (status == 0) {
                        memberSet = ((GroupTargetInfo) groupInfo).getMemberIds();
                    } else {
                        // On failure the stored set is used instead. A null or empty stored set
                        // becomes a new empty set, without the added ids, and a non-empty set gets
                        // the added ids merged in before notification.
                        memberSet = ContactFlagStore.getBlackIds(gid);
                        if (memberSet == null || memberSet.isEmpty()) {
                            memberSet = new LinkedHashSet<Long>();
                        } else {
                            memberSet.addAll(memberIds);
                        }
                    }
                    notifyMembersAdded(operator, gid, eventId, notificationDeviceTime, memberIds, usernameList,
                            memberSet, true, groupName);
                }
            }, true, false).execute();


        } else {
            // For additions of other users, the new ids are merged only into a non-empty stored
            // set. A null set is passed through, and notifyMembersAdded then skips the store write
            // but still builds the notification.
            Set<Long> memberSet = ContactFlagStore.getBlackIds(gid);
            if (memberSet != null && !memberSet.isEmpty()) {
                memberSet.addAll(memberIds);
            }
            notifyMembersAdded(operator, gid, eventId, notificationDeviceTime, memberIds, usernameList, memberSet
                    , false, groupName);

        }
    }

    /**
     * Persists the member set, mirrors it into ConversationManager, then inserts a
     * group_member_added notification into the group conversation and posts it. It is called both
     * directly and from the GetGroupInfoTask callback, which is why it is static and takes
     * everything as parameters.
     */
    private static void notifyMembersAdded(long operator, long gid, long eventId,
                                           long notificationDeviceTime, List<Long> memberIds, List<String> usernameList,
                                           Set<Long> memberSet, boolean setMembers, String groupName) {

        // A null set skips persistence entirely; the notification below is still attempted, with
        // memberSet passed as null to EventContent.create.
        if (memberSet != null) {
            ContentValues values = new ContentValues();
            values.put(STRINGS[27], JsonUtils.toJson(memberSet));
            // The in-memory cache is only changed after the store write reports success, so memory
            // never gets ahead of the stored flags; on failure only a warning is logged.
            if (ContactFlagStore.updateFlags(gid, values)) {
                // true replaces the cached member list with memberSet (the current user joined);
                // false appends only memberIds to what is cached.
                if (setMembers) {
                    ConversationManager.getInstance().setGroupMemberIds(gid, memberSet);
                } else {
                    ConversationManager.getInstance().addGroupMembers(gid, memberIds);
                }
            } else {
                Logger.warn(TAG, STRINGS[36]);
            }
        }

        // EventContent.create can yield null, and every later step checks content before using it,
        // so a null result means no message is inserted.
        EventContent content = EventContent.create(gid, operator, EventNotificationContent.EventNotificationType.
                group_member_added, memberIds, usernameList, memberSet);
        // getOrCreateGroupConversation is tried first; getGroupConversation is only a fallback
        // when it returns null and a message would actually be inserted.
        ConversationImpl c = ConversationManager.getInstance().getOrCreateGroupConversation(gid);
        // The STRINGS[21] column gates notifications: only when it reads 0 is a member-added
        // message inserted. This path has no exception for events about the current user.
        int flag = ContactFlagStore.getIntFlag(gid, STRINGS[21]);
        if (c == null && flag == 0 && content != null) {
            c = ConversationManager.getInstance().getGroupConversation(gid);
        }

        if (c != null && flag == 0 && content != null) {

            // The group name from the event's extra data is attached so the notification can show
            // it.
            content.setExtra(groupName);
            // The message is stamped with the event's notification time and event id, then posted
            // with status 0 and the STRINGS[10] description, as in every other notification path
            // here.
            Message msg = c.receiveMessage(content, "", STRINGS[20], "",
                    notificationDeviceTime, eventId, "");

            MessageManager.getInstance().postMessageEvent(0, STRINGS[10], msg);
        }
    }

    /**
     * 设置/取消群成员禁言通知
     */
    private synchronized void changeSilence(long operator, long gid, long eventId, List<Long> memberIds, List<String> usernameList,
                                            long notificationDeviceTime, int method) {
        // Method 1 adds the targets to the stored silence set and method 2 removes them. Any other
        // value leaves the set as read but still writes it back, and leaves type null for
        // EventContent.create below.
        Set<Long> memberSet = ContactFlagStore.getSilenceIds(gid);
        if (memberSet != null) {
            ContentValues values = new ContentValues();
            if (method == 1) {
                memberSet.addAll(memberIds);
            } else if (method == 2) {
                memberSet.removeAll(memberIds);
            }
            values.put(STRINGS[24], JsonUtils.toJson(memberSet));
            // As elsewhere, ConversationManager is only updated after a successful flag write.
            if (ContactFlagStore.updateFlags(gid, values)) {
                if (method == 1) {
                    ConversationManager.getInstance().removeGroupMembers(gid, memberIds);
                } else if (method == 2) {
                    ConversationManager.getInstance().removeGroupAdminIds(gid, memberIds);
                }
            }
        }

        // Notifications about the current user bypass the STRINGS[21] gate: with flag 1 and
        // isAboutMe true, the message is still inserted.
        boolean isAboutMe = memberIds.contains(JIMCore.getMyUid());
        ConversationImpl c = ConversationManager.getInstance().getOrCreateGroupConversation(gid);
        int flag = ContactFlagStore.getIntFlag(gid, STRINGS[21]);

        // The fallback lookup uses the same condition as the insert below, so it is only tried
        // when a message would be written.
        if (c == null && (flag == 0 || isAboutMe)) {
            c = ConversationManager.getInstance().getGroupConversation(gid);
        }

        if (c != null && (flag == 0 || isAboutMe)) {
            EventNotificationContent.EventNotificationType type = null;
            if (method == 1) {
                type = EventNotificationContent.EventNotificationType.group_member_keep_silence;
            } else if (method == 2) {
                type = EventNotificationContent.EventNotificationType.group_member_keep_silence_cancel;
            }

            EventContent content = EventContent.create(gid, operator, type, memberIds, usernameList, null);

            if (content != null) {
                Message msg = c.receiveMessage(content, "", STRINGS[20], "",
                        notificationDeviceTime, eventId, "");

                MessageManager.getInstance().postMessageEvent(0, STRINGS[10], msg);
            }

        } else {
            // Skipped notifications are only logged at debug level; the stored flags were already
            // updated above.
            Logger.debug(TAG, STRINGS[38]);
        }
    }

    /**
     * Handles a member leaving on their own. The leavers are removed from the stored black,
     * silence and admin id sets in one ContentValues write. ownPermission is parsed as a uid that
     * is written to the STRINGS[29] column and also dropped from the admin set.
     */
    private synchronized void notifyMemberExit(long operator, long gid, long eventId, List<Long> memberIds,
                                               List<String> usernameList, long notificationDeviceTime, String ownPermission) {

        // All later persistence is nested under this check, so a null black id set means none of
        // the three sets is rewritten.
        Set<Long> blackIdSet = ContactFlagStore.getBlackIds(gid);
        if (blackIdSet != null) {
            blackIdSet.removeAll(memberIds);
            ContentValues values = new ContentValues();
            values.put(STRINGS[27], JsonUtils.toJson(blackIdSet));

            Set<Long> silenceSet = ContactFlagStore.getSilenceIds(gid);
            if (silenceSet != null) {
                silenceSet.removeAll(memberIds);
                values.put(STRINGS[24], JsonUtils.toJson(silenceSet));
            }
            // Example: ownPermission "1001" gives myUid 1001, which is stored under STRINGS[29]
            // and removed from keeperSet below. A zero result is not stored, and removing 0 from
            // the set changes nothing unless 0 is in it.
            long myUid = putGroupId(values, ownPermission);
            Set<Long> keeperSet = ContactFlagStore.getAdminIds(gid);
            if (keeperSet != null) {
                keeperSet.removeAll(memberIds);
                keeperSet.remove(myUid);
                values.put(STRINGS[22], JsonUtils.toJson(keeperSet));
            }

            // Only one updateFlags call is made for all collected columns, and the cache mirrors
            // below run only when it succeeds.
            if (ContactFlagStore.updateFlags(gid, values)) {
                ConversationManager.getInstance().removeGroupBlockedUsers(gid, memberIds);
                if (silenceSet != null) {
                    ConversationManager.getInstance().removeGroupAdminIds(gid, memberIds);
                }
                if (keeperSet != null) {
                    // The cache removal list is the parsed uid followed by the leaving members,
                    // matching the ids dropped from keeperSet above.
                    List<Long> remove = new ArrayList<Long>();
                    remove.add(myUid);
                    remove.addAll(memberIds);
                    ConversationManager.getInstance().removeGroupBlockedIds(gid, remove);
                }
            } else {
                Logger.warn(TAG, STRINGS[23]);
            }
        }


        boolean isAboutMe = memberIds.contains(JIMCore.getMyUid());
        // The flag is read before the reset below, so the gate uses the value in force before the
        // current user left.
        int flag = ContactFlagStore.getIntFlag(gid, STRINGS[21]);
        // When the current user is among the leavers, the STRINGS[21] and STRINGS[26] columns are
        // reset to 0 through saveFlags, separately from the updateFlags write above.
        if (isAboutMe) {
            ContentValues values = new ContentValues();
            values.put(STRINGS[21], 0);
            values.put(STRINGS[26], 0);
            ContactFlagStore.saveFlags(gid, values);
        }
        ConversationImpl c = ConversationManager.getInstance().getOrCreateGroupConversation(gid);
        // Unlike the other handlers, the fallback lookup is skipped when the event concerns the
        // current user, so in that case only getOrCreateGroupConversation can supply the
        // conversation.
        if (c == null && flag == 0 && !isAboutMe) {
            c = ConversationManager.getInstance().getGroupConversation(gid);
        }

        // An own exit is always announced if a conversation exists; other members' exits only when
        // the flag was 0.
        if (c != null && (flag == 0 || isAboutMe)) {

            EventContent content = EventContent.create(gid, operator,
                    EventNotificationContent.EventNotificationType.group_member_exit, memberIds, usernameList, null);
            if (content != null) {
                Message msg = c.receiveMessage(content, "", STRINGS[20], "",
                        notificationDeviceTime, eventId, "");
                MessageManager.getInstance().postMessageEvent(0, STRINGS[10], msg);
            }

        } else {
            // Reached when no conversation was found, or when the flag is nonzero and the event is
            // not about the current user.
            Logger.debug(TAG, STRINGS[25]);
        }
    }

    /**
     * 设置/取消群成员管理员通知
     */
    private synchronized void changeKeepers(long operator, long gid, long eventId, List<Long> memberIds, List<String> usernameList,
                                            long notificationDeviceTime, int method) {
        // Method 1 adds the targets to the stored admin id set and method 2 removes them. Unlike
        // changeSilence, everything below, including the notification, is inside the null check,
        // so a null stored admin set suppresses the message too.
        Set<Long> memberSet = ContactFlagStore.getAdminIds(gid);
        if (memberSet != null) {
            ContentValues values = new ContentValues();
            if (method == 1) {
                memberSet.addAll(memberIds);
            } else if (method == 2) {
                memberSet.removeAll(memberIds);
            }
            values.put(STRINGS[22], JsonUtils.toJson(memberSet));
            if (ContactFlagStore.updateFlags(gid, values)) {
                if (method == 1) {
                    ConversationManager.getInstance().addGroupAdminIds(gid, memberIds);
                } else if (method == 2) {
                    ConversationManager.getInstance().removeGroupBlockedIds(gid, memberIds);
                }
            }

            // An own promotion or demotion bypasses the STRINGS[21] gate just as in changeSilence.
            boolean isAboutMe = memberIds.contains(JIMCore.getMyUid());

            ConversationImpl c = ConversationManager.getInstance().getOrCreateGroupConversation(gid);
            int flag = ContactFlagStore.getIntFlag(gid, STRINGS[21]);

            if (c == null && (flag == 0 || isAboutMe)) {
                c = ConversationManager.getInstance().getGroupConversation(gid);
            }

            if (c != null && (flag == 0 || isAboutMe)) {
                // Any method other than 1 or 2 leaves type null, which is passed unchanged to
                // EventContent.create.
                EventNotificationContent.EventNotificationType type = null;
                if (method == 1) {
                    type = EventNotificationContent.EventNotificationType.group_keeper_added;
                } else if (method == 2) {
                    type = EventNotificationContent.EventNotificationType.group_keeper_removed;
                }

                EventContent content = EventContent.create(gid, operator, type, memberIds, usernameList, null);

                if (content != null) {
                    Message msg = c.receiveMessage(content, "", STRINGS[20], "",
                            notificationDeviceTime, eventId, "");
                    MessageManager.getInstance().postMessageEvent(0, STRINGS[10], msg);
                }

            } else {
                Logger.debug(TAG, STRINGS[37]);
            }
        }
    }

    /**
     * 群成员删除的通知
     */
    private synchronized void notifyMemberRemoved(long operator, long gid, long eventId, List<Long> memberIds, List<String>
            usernameList, long notificationDeviceTime, String ownPermission) {

        // Same shape as notifyMemberExit, except that the parsed owner uid is stored but not taken
        // out of the admin set, and the fallback lookup is also allowed for events about the
        // current user.
        Set<Long> blackIdSets = ContactFlagStore.getBlackIds(gid);

        if (blackIdSets != null) {
            blackIdSets.removeAll(memberIds);
            ContentValues values = new ContentValues();
            values.put(STRINGS[27], JsonUtils.toJson(blackIdSets));


            Set<Long> silenceSet = ContactFlagStore.getSilenceIds(gid);
            if (silenceSet != null) {
                silenceSet.removeAll(memberIds);
                values.put(STRINGS[24], JsonUtils.toJson(silenceSet));
            }

            Set<Long> keeperSet = ContactFlagStore.getAdminIds(gid);
            if (keeperSet != null) {
                keeperSet.removeAll(memberIds);
                values.put(STRINGS[22], JsonUtils.toJson(keeperSet));
            }
            // The return value is ignored here; only the STRINGS[29] column is affected, and only
            // when the parsed uid is nonzero.
            putGroupId(values, ownPermission);

            // All collected columns go out in one write, and the cache is only touched after it
            // succeeds.
            if (ContactFlagStore.updateFlags(gid, values)) {
                ConversationManager.getInstance().removeGroupBlockedUsers(gid, memberIds);
                if (silenceSet != null) {
                    ConversationManager.getInstance().removeGroupAdminIds(gid, memberIds);
                }
                if (keeperSet != null) {
                    ConversationManager.getInstance().removeGroupBlockedIds(gid, memberIds);
                }
            }
        }

        boolean isAboutMe = memberIds.contains(JIMCore.getMyUid());
        // Read before the reset below, so removing the current user is judged against the flag as
        // it stood before removal.
        int flag = ContactFlagStore.getIntFlag(gid, STRINGS[21]);

        // Being removed resets the same two columns as leaving does, with saveFlags rather than
        // updateFlags.
        if (isAboutMe) {
            ContentValues values = new ContentValues();
            values.put(STRINGS[21], 0);
            values.put(STRINGS[26], 0);
            ContactFlagStore.saveFlags(gid, values);
        }

        ConversationImpl c = ConversationManager.getInstance().getOrCreateGroupConversation(gid);
        if (c == null && (flag == 0 || isAboutMe)) {
            c = ConversationManager.getInstance().getGroupConversation(gid);
        }

        if (c != null && (flag == 0 || isAboutMe)) {
            EventContent content = EventContent.create(gid, operator,
                    EventNotificationContent.EventNotificationType.group_member_removed, memberIds, usernameList, null);
            if (content != null) {
                Message msg = c.receiveMessage(content, "", STRINGS[20], "",
                        notificationDeviceTime, eventId, "");
                MessageManager.getInstance().postMessageEvent(0, STRINGS[10], msg);
            }

        } else {
            Logger.debug(TAG, STRINGS[32]);
        }
    }


    /**
     * Replaces a retracted message's content with a prompt and notifies listeners. It is static so
     * it can run both inline and from the GetUserInfoTask callback in processEvents. fromUser
     * supplies the display name and targetUser the single-chat peer.
     */
    static void handleMessageRetract(EventMessage event, UserTargetInfo fromUser, UserTargetInfo targetUser) {
        long gid = event.getTargetGid();
        long targetMsgId = event.getTargetMsgId();

        ConversationImpl c;
        // A target gid of 0 marks a one-to-one retraction, so the conversation is keyed by the
        // target user's name and app key; any other gid selects the group conversation.
        if (gid == 0) {
            c = ConversationManager.getInstance().findOrCreateSingleConversation(targetUser.getUserName(), targetUser.getAppKey());
        } else {
            c = ConversationManager.getInstance().getOrCreateGroupConversation(gid);
        }

        // Without a conversation the method returns before addServerMessageId, so the retracted id
        // is not recorded anywhere.
        if (c == null) {
            Logger.warn(TAG, STRINGS[4]);
            return;
        }

        // The retracted message is looked up by its server message id within the conversation.
        ChatMessage2 message = (ChatMessage2) c.getMessage(targetMsgId);
        if (message != null) {
            //更新会话最后一条消息
            String promptText;
            // The prompt differs when the current user did the retracting; otherwise the sender's
            // display name is prefixed to the STRINGS[0] text.
            if (JIMCore.getMyUid() == event.getFrom()) {
                promptText = STRINGS[3];
            } else {
                promptText = fromUser.getDisplayName(true) + STRINGS[0];
            }
            PromptContent promptContent = new PromptContent(promptText, PromptContent.PromptType.message_retract);
            Logger.info(TAG, STRINGS[2] + promptContent.getPromptText());
            // The content is replaced in place before the event is posted, so MessageRetractEvent
            // subscribers already see the prompt content.
            c.updateMessageContent(message, promptContent);
            EventBus.getDefault().post(new MessageRetractEvent(c, message));
            long msgId = c.getLatestMessage().getServerMessageId();
            // Only when the retracted message is the conversation's latest are the notification
            // and the conversation's last-message record refreshed; retracting an older message
            // leaves both alone.
            if (targetMsgId == msgId) {
                MessageManager.getInstance().notifyMessage(message);
                ConversationManager.getInstance().updateLastMessage(c.getType(), c.getTargetId(), c
                        .getTargetAppKey(), message);
            }
        } else {
            Logger.info(TAG, STRINGS[1]);
        }
        // The target server id is recorded with the event time whether or not the message was
        // found locally.
        c.addServerMessageId(targetMsgId, event.getEventTime());
    }


    @Override
    protected final void processEvents(List<EventMessage> list, final BasicCallback callback) {

        // Events are handled in list order, one at a time, and the callback fires once after the
        // whole batch.
        for (int i = 0; i < list.size(); i++) {

            final EventMessage event = list.get(i);

            // When the switch is off the event is skipped without recordEvent, so it is not marked
            // as processed.
            if (!CommonUtils.isEnabled(STRINGS[7])) {
                Logger.warn(TAG, STRINGS[12]);
                continue;
            }

            boolean needRetry;

            // Group event types are recorded under their group id and all others under 0. Example:
            // type 10 with gid 555 and event id 42 is keyed (555, 42), while type 7 with event id
            // 42 is keyed (0, 42). This list must match the group cases of the dispatch switch
            // below.
            switch (event.getEventType()) {  // 群组相关的事件，需要在eventtable中记录对应的groupid
                case 8:
                case 10:
                case 11:
                case 9:
                case 12:
                case 65:
                case 80:
                case 82:
                    needRetry = true;
                    break;
                default:
                    needRetry = false;
                    break;
            }

            long groupId = 0;
            if (needRetry) {
                groupId = event.getGid();
            }

            Logger.verbose(TAG, STRINGS[18] + event.getEventId());

            // Duplicate deliveries end here, before any side effect, because the same (groupId,
            // eventId) pair was recorded on an earlier pass.
            if (EventStore.getInstance().isRecorded(groupId, event.getEventId())) {
                Logger.debug(TAG, STRINGS[16] + event.getEventId());
                continue;
            }

            switch (event.getEventType()) {

                case 1: {
                    UserInfo myInfo = JMessageClient.getMyInfo();
                    // A nonzero sender leads to logout events followed by a
                    // JMessageClient.logout() call. A zero sender leads to disabled or deleted
                    // handling, which clears session and cache data instead of calling logout.
                    if (0 != event.getFrom()) {
                        Logger.debug(TAG, STRINGS[13]);
                        EventBus.getDefault().post(new UserLogoutEvent(myInfo));
                        EventBus.getDefault().post(new LoginStateChangeEvent(myInfo, LoginStateChangeEvent.Reason.user_logout));
                        JMessageClient.logout();
                    } else {
                        Logger.debug(TAG, STRINGS[9]);
                        // Extra value 1 reports the account as disabled; any other value is
                        // treated as deletion and also posts UserDeletedEvent.
                        if (event.getExtra() == 1) {   //user_disabled
                            EventBus.getDefault().post(new LoginStateChangeEvent(myInfo, LoginStateChangeEvent.Reason.user_disabled));
                        } else {
                            EventBus.getDefault().post(new UserDeletedEvent(myInfo));
                            EventBus.getDefault().post(new LoginStateChangeEvent(myInfo, LoginStateChangeEvent.Reason.user_deleted));
                        }

                        SessionCleaner.cleanUp();
                        CacheCleaner.cleanUp();

                    }
                    break;
                }
                // A password change posts the state change before logging out, so subscribers
                // receive it while the session is still active.
                case 2: {  // user modify password
                    UserInfo myInfo = JMessageClient.getMyInfo();
                    Logger.verbose(TAG, STRINGS[6]);
                    EventBus.getDefault().post(new LoginStateChangeEvent(myInfo, LoginStateChangeEvent.Reason.user_password_change));
                    JMessageClient.logout();
                    break;
                }
                case 5:
                case 6: {

                    Logger.info(TAG, STRINGS[19] + event.getFrom() + STRINGS[8] + event.getGid() + STRINGS[11]
                            + event.getToUidList() + STRINGS[15] + event.getExtra() + STRINGS[17] + event.getReturnCode());

                    // Only the sender's uid is resolved; the contact event is built and posted
                    // inside the callback, whatever status it returns.
                    UserInfoFetcher.fetchUserInfo(event.getFrom(), new UserInfoFetcher.Callback() {

                        @Override
                        public void gotResult(int status, String desc, List<String> usernames) {

                            // For type 6, the sender's mark, note text and note name are cleared
                            // in UserCache.
                            if (6 == event.getEventType()) {
                                Logger.info(TAG, CONTACT_STRINGS[0]);
                                UserCache.getInstance().setMarked(event.getFrom(), false);
                                UserCache.getInstance().updateNoteText(event.getFrom(), "");
                                UserCache.getInstance().updateNotename(event.getFrom(), "");
                            }
                            // Extra 2 with return code 0 marks the sender. For type 6 this runs
                            // after the clearing above, so the mark ends up set.
                            if (2 == event.getExtra() && event.getReturnCode() == 0) {
                                Logger.info(TAG, CONTACT_STRINGS[1]);
                                UserCache.getInstance().setMarked(event.getFrom(), true);
                            }

                            String appKey = UserInfoFetcher.getAppKey(event.getFrom());
                            ContactNotifyEvent.Builder builder = new ContactNotifyEvent.Builder();
                            builder.setcTime(event.getEventTime())
                                    .setDesc(event.getDescription().toStringUtf8())
                                    .setEventId(event.getEventId())
                                    .setEventType(event.getEventType())
                                    .setExtra(event.getExtra())
                                    .setGid(event.getGid())
                                    .setReturnCode(event.getReturnCode());

                            // The sender's username is only set when the fetch returned a
                            // non-empty first name; otherwise the builder keeps its default.
                            if (usernames != null && !usernames.isEmpty() && !TextUtils.isEmpty(usernames.get(0))) {
                                builder.setFromUsername(usernames.get(0));
                            }

                            // An empty app key for the sender falls back to this app's own key
                            // from JCoreInterface.
                            builder.setfromUserAppKey(TextUtils.isEmpty(appKey) ? JCoreInterface.getAppKey() : appKey);
                            ContactNotifyEvent contactNotifyEvent = builder.build();
                            EventBus.getDefault().post(contactNotifyEvent);
                        }
                    });

                    break;
                }

                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                case 65:
                case 80:
                case 82:

                {

                    // All group events first resolve the target uid list to usernames. recordEvent
                    // after the outer switch does not wait for this callback or check its outcome.
                    UserInfoFetcher.fetchUserInfo(event.getToUidList(), new UserInfoFetcher.Callback() {
                        @Override
                        public void gotResult(int status, String desc, List<String> usernamelist) {
                            Logger.info(TAG, GROUP_STRINGS[1] + event.getToUidList() + GROUP_STRINGS[0] + usernamelist
                                    + GROUP_STRINGS[3] + event.getEventType());

                            // A failed lookup or a null list aborts handling of this event inside
                            // the callback; the event is still recorded by the outer loop.
                            if (status != 0 || usernamelist == null) {
                                Logger.warn(TAG, GROUP_STRINGS[2]);
                                return;
                            }

                            switch (event.getEventType()) {
                                case 10:  // add group member
                                    // The approval event is sent before membership is updated. The
                                    // event's extra data, read as UTF-8, is passed as the group
                                    // name.
                                    GroupApprovedNotificationEvent.processAndSendGroupApprovedEvent(event);
                                    addMembers(event.getFrom(), event.getGid(), event.getEventId(), event.getToUidList(),
                                            usernamelist, event.getNotificationTime(), event.getExtraData().toStringUtf8());
                                    break;
                                case 9: // group member exit
                                    // A zero operator on an exit event marks dissolution. The
                                    // group_dissolved content is built directly, without the
                                    // STRINGS[21] gate or any flag store update.
                                    if (event.getFrom() == 0) {   // group is dissolved if owner is 0
                                        long operator = event.getFrom();
                                        long gid = event.getGid();
                                        long eventId = event.getEventId();
                                        long notificationDeviceTime = event.getNotificationTime();
                                        ConversationImpl c = ConversationManager.getInstance().
                                                getOrCreateGroupConversation(gid);
                                        if (c == null) {
                                            c = ConversationManager.getInstance().getGroupConversation(gid);
                                        }
                                        if (c != null) {
                                            EventContent content = new EventContent(gid, operator,
                                                    EventNotificationContent.EventNotificationType.
                                                            group_dissolved, null, null, true, null);
                                            Message msg = c.receiveMessage(content, "",
                                                    STRINGS[20], "",
                                                    notificationDeviceTime, eventId, "");
                                            MessageManager.getInstance().postMessageEvent(0, STRINGS[10], msg);
                                        } else {
                                            Logger.debug(TAG, STRINGS[28]);
                                        }
                                    } else {
                                        // The event description, read as UTF-8, is passed as the
                                        // owner uid string that putGroupId parses.
                                        notifyMemberExit(event.getFrom(), event.getGid(), event.getEventId(),
                                                event.getToUidList(), usernamelist, event.getNotificationTime(),
                                                event.getDescription().toStringUtf8());
                                    }
                                    break;
                                case 65:
                                    // The event's extra value chooses the operation: 1 silences
                                    // the targets and 2 lifts it.
                                    changeSilence(event.getFrom(), event.getGid(), event.getEventId(),
                                            event.getToUidList(), usernamelist, event.getNotificationTime(),
                                            event.getExtra());
                                    break;
                                case 11:
                                    notifyMemberRemoved(event.getFrom(), event.getGid(), event.getEventId(),
                                            event.getToUidList(), usernamelist, event.getNotificationTime(),
                                            event.getDescription().toStringUtf8());
                                    break;
                                case 80:
                                    // The extra value chooses the operation: 1 adds the targets as
                                    // admins and 2 removes them.
                                    changeKeepers(event.getFrom(), event.getGid(), event.getEventId(),
                                            event.getToUidList(), usernamelist, event.getNotificationTime(),
                                            event.getExtra());
                                    break;
                                case 82: {

                                    long operator = event.getFrom();
                                    long gid = event.getGid();
                                    long eventId = event.getEventId();
                                    List<Long> memberIds = event.getToUidList();
                                    long notificationDeviceTime = event.getNotificationTime();

                                    // The first target id is written to the STRINGS[29] column,
                                    // the same column putGroupId fills, and the targets are
                                    // removed from the stored admin set. An empty list skips the
                                    // store entirely but still reaches the notification below.
                                    if (!memberIds.isEmpty()) {
                                        ContentValues values = new ContentValues();
                                        values.put(STRINGS[29], memberIds.get(0));

                                        Set<Long> memberSet = ContactFlagStore.getAdminIds(gid);
                                        if (memberSet != null) {
                                            memberSet.removeAll(memberIds);
                                            values.put(STRINGS[22], JsonUtils.toJson(memberSet));
                                        }
                                        // The cache is only changed after a successful write and
                                        // when an admin set was present.
                                        if (ContactFlagStore.updateFlags(gid, values)) {
                                            if (memberSet != null) {
                                                ConversationManager.getInstance().removeGroupBlockedIds(gid, memberIds);
                                            }
                                        }
                                    }

                                    boolean isAboutMe = memberIds.contains(JIMCore.getMyUid());
                                    ConversationImpl c = ConversationManager.getInstance().getOrCreateGroupConversation(gid);
                                    int flag = ContactFlagStore.getIntFlag(gid, STRINGS[21]);

                                    if (c == null && (flag == 0 || isAboutMe)) {
                                        c = ConversationManager.getInstance().getGroupConversation(gid);
                                    }

                                    if (c != null && (flag == 0 || isAboutMe)) {
                                        EventContent content = EventContent.create(gid, operator,
                                                EventNotificationContent.EventNotificationType.group_owner_changed,
                                                memberIds, usernamelist, null);

                                        if (content != null) {
                                            Message msg = c.receiveMessage(content, "", STRINGS[20], "",
                                                    notificationDeviceTime, eventId, "");
                                            MessageManager.getInstance().postMessageEvent(0, STRINGS[10], msg);
                                        }

                                    } else {
                                        Logger.debug(TAG, STRINGS[30]);
                                    }

                                    break;
                                }
                                case 12: {
                                    long gid = event.getGid();
                                    boolean isAboutMe = event.getToUidList().contains(JIMCore.getMyUid());
                                    ConversationImpl c = ConversationManager.getInstance().getOrCreateGroupConversation(gid);
                                    int flag = ContactFlagStore.getIntFlag(gid, STRINGS[21]);

                                    // The description holds the update details. A parse failure
                                    // leaves result empty and type group_info_updated, and
                                    // triggers a full refresh of the group info.
                                    JsonModels.UpdateEntity updateEntity = StringUtils.parseUpdateEntity(event.getDescription().toStringUtf8());
                                    String result = "";
                                    EventNotificationContent.EventNotificationType type = EventNotificationContent.EventNotificationType.group_info_updated;
                                    if (updateEntity != null) {
                                        result = updateEntity.result;
                                        JsonModels.UpdateEntity.Type updateType = JsonModels.UpdateEntity.Type.getTypeFromValue(updateEntity.type);
                                        if (updateType != null) {
                                            switch (updateType) {
                                                case group_type_changed:
                                                    type = EventNotificationContent.EventNotificationType.group_type_changed;
                                                    // A non-numeric result only logs STRINGS[35]; type
                                                    // stays group_type_changed, so the notification is
                                                    // still inserted with the raw result.
                                                    try {
                                                        ContentValues values = new ContentValues();
                                                        values.put(STRINGS[33], Integer.parseInt(result));
                                                        ContactFlagStore.updateFlags(gid, values);
                                                    } catch (NumberFormatException e) {
                                                        Logger.info(TAG, STRINGS[35]);
                                                    }
                                                    break;

                                                case group_max_member_count_changed:
                                                    type = EventNotificationContent.EventNotificationType.group_max_member_count_changed;
                                                    try {
                                                        ContentValues values = new ContentValues();
                                                        // Stores the new maximum under the STRINGS[34]
                                                        // column, mirroring how the group type goes to
                                                        // STRINGS[33].
                                                        values.put(STRINGS[34], Integer.parseInt(result));
                                                        ContactFlagStore.updateFlags(gid, values);
                                                    } catch (NumberFormatException e) {
                                                        Logger.info(TAG, STRINGS[35]);
                                                    }
                                                    break;

                                                default:
                                                    // Update kinds without a local column trigger a
                                                    // GetGroupInfoTask refresh with no callback; a
                                                    // failed refresh is not reported here.
                                                    new GetGroupInfoTask(gid, null, false, false).execute();
                                                    break;
                                            }
                                        } else {
                                            new GetGroupInfoTask(gid, null, false, false).execute();
                                        }
                                    } else {
                                        new GetGroupInfoTask(gid, null, false, false).execute();
                                    }

                                    if (c == null && (flag == 0 || isAboutMe)) {
                                        // A max-member-count change does not use the fallback
                                        // lookup, so it is only announced when
                                        // getOrCreateGroupConversation returned a conversation.
                                        if (type != EventNotificationContent.EventNotificationType.group_max_member_count_changed) {
                                            c = ConversationManager.getInstance().getGroupConversation(gid);
                                        }
                                    }

                                    if (c != null && (flag == 0 || isAboutMe)) {
                                        // This constructor carries isAboutMe and the raw update
                                        // result; unlike EventContent.create it never yields null,
                                        // so no null check follows.
                                        EventContent content = new EventContent(gid, event.getFrom(), type, isAboutMe, result);
                                        Message msg = c.receiveMessage(content, "", STRINGS[20],
                                                "",
                                                event.getNotificationTime(), event.getEventId(), "");
                                        MessageManager.getInstance().postMessageEvent(0, STRINGS[10], msg);
                                    }

                                    break;
                                }
                                default:
                                    break;
                            }
                        }
                    });
                    break;
                }

                case 7: {
                    // A friend list event re-fetches the whole list from the server; the result is
                    // only logged.
                    new GetFriendListTask(new BasicCallback() {
                        @Override
                        public void gotResult(int status, String desc) {
                            if (status == 0) {
                                Logger.info(TAG, "Got friend list from server.");
                            } else {
                                Logger.warn(TAG, "Get friend list failed. code:" + status + ", desc:" + desc);
                            }
                        }

                    }, false).execute();
                    break;
                }

                case 40: {
                    // Re-fetches the current user's info by username; only the status is logged.
                    JMessageClient.getUserInfo(JIMCore.getUsername(), new GetUserInfoCallback() {
                        @Override
                        public void gotResult(int status, String desc, UserInfo userInfo) {
                            Logger.info(TAG, "Get userInfo from server completed:" + status + "," + desc);
                            if (status != 0) {
                                Logger.warn(TAG, "Get userInfo from server failed when handle user info sync.");
                            }
                        }
                    });
                    break;
                }

                case 37:
                    // Each of these three events re-pulls a server-side list with a null callback,
                    // so no result is reported back.
                    JMessageClient.getNoDisturblist(null);
                    break;

                case 38:
                    JMessageClient.getBlacklist(null);
                    break;

                case 39:
                    JMessageClient.getBlockedGroupsList(null);
                    break;

                case 55: {
                    long operator = event.getFrom();
                    long messageTargetId;
                    List<Long> targetIds;

                    // When the current user is the operator and a target exists, the first target
                    // is the conversation peer. Example: own uid 100, from 100, to [200] gives
                    // target 200; from 300 gives target 300.
                    if (operator == JIMCore.getMyUid() && (targetIds = event.getToUidList()) != null && !targetIds.isEmpty()) {
                        messageTargetId = targetIds.get(0);
                    } else {
                        messageTargetId = operator;
                    }

                    final UserTargetInfo fromUser = UserCache.getInstance().getUser(operator);
                    UserTargetInfo targetUser = UserCache.getInstance().getUser(messageTargetId);
                    // On a cache miss the target is fetched first, and the retract runs in the
                    // callback. If the operator is not cached either, the fetched user stands in
                    // for fromUser.
                    if (targetUser == null) {
                        Logger.debug(TAG, STRINGS[5]);
                        new GetUserInfoTask(messageTargetId, new GetUserInfoCallback() {
                            @Override
                            public void gotResult(int status, String desc, UserInfo userInfo) {
                                if (status == 0) {
                                    handleMessageRetract(event, fromUser != null ? fromUser : (UserTargetInfo) userInfo, (UserTargetInfo) userInfo);
                                } else {
                                    Logger.warn(TAG, "Get message target user info failed when handle retract message");
                                }
                            }
                        }, false, false, true).execute();
                    } else {
                        handleMessageRetract(event, fromUser, targetUser);
                    }

                    break;
                }
                default:
                    // Unknown types are logged and still recorded below, so they are not handled
                    // again.
                    Logger.warn(TAG, STRINGS[14] + event.getEventType());
                    break;
            }

            // Recording happens for every event that passed the two skip checks, whatever branch
            // handled it.
            EventStore.getInstance().recordEvent(groupId, event.getEventId(), event.getEventTime());    // 记录处理过的事件
        }
        // The batch always reports status 0, even when individual events were skipped or their
        // callbacks failed.
        CommonUtils.callbackResult(callback, 0, STRINGS[10]);
    }


    /**
     * Parses the owner uid string and writes it under the STRINGS[29] column only when it is
     * nonzero. The parsed value is returned either way, so callers can also drop it from other
     * sets.
     */
    private static long putGroupId(ContentValues values, String ownerUid) {
        long myUid = StringUtils.parseLong(ownerUid);
        if (0 != myUid)
            values.put(STRINGS[29], myUid);
        return myUid;
    }


}
