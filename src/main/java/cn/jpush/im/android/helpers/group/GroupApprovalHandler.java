/*
 * Turns group approval events of types 56, 57 and 58 into EventBus posts. handleEvents gathers
 * every sender and recipient uid into pendingUids. processPending loads those users' info in one
 * call, and its callback walks the events: it skips any already recorded in EventStore, posts the
 * matching event and records it so it is not posted twice. The caller's callback gets status 0
 * once the walk ends, whatever the user-info fetch returned.
 */
package cn.jpush.im.android.helpers.group;

import android.text.TextUtils;

import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.callback.GetUserInfoListCallback;
import cn.jpush.im.android.api.event.GroupApprovalEvent;
import cn.jpush.im.android.api.event.GroupApprovalRefuseEvent;
import cn.jpush.im.android.api.event.GroupApprovedNotificationEvent;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.cache.EventStore;
import cn.jpush.im.android.eventbus.EventBus;
import cn.jpush.im.android.image.CommonUtils;
import cn.jpush.im.android.image.JsonUtils;
import cn.jpush.im.android.image.Logger;
import cn.jpush.im.android.image.UserInfoFetcher;
import cn.jpush.im.android.protocol.model.event.EventMessage;
import cn.jpush.im.api.BasicCallback;

import com.google.gson.jpush.JsonObject;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 群成员审核（申请）
 */
public class GroupApprovalHandler extends BaseEventHandler {
    /**
     * Log texts, a permission name and a JSON key, read by index.
     */
    private static final String[] strings;
    /**
     * Description passed with the status 0 callback at the end of processPending.
     */
    private static final String resultMessage;
    private static final String tag;
    /**
     * Uids from every event passed to handleEvents, without duplicates; nothing in this class
     * removes entries, so the set grows across batches.
     */
    private final Set<Long> pendingUids;

    public GroupApprovalHandler() {
        super();
        this.pendingUids = new LinkedHashSet<Long>();
    }

    static {
        // decode the obfuscated string table
        String[] encoded = {"", "", "", "", "", ""};
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int k = 0; k < chars.length; k++) {
                int key;
                switch (k % 5) {
                    case 0:
                        key = 22;
                        break;
                    case 1:
                        key = 78;
                        break;
                    case 2:
                        key = 46;
                        break;
                    case 3:
                        key = 39;
                        break;
                    default:
                        key = 53;
                        break;
                }
                chars[k] = (char) (key ^ chars[k]);
            }
            encoded[n] = new String(chars).intern();
        }
        strings = encoded;

        char[] resultChars = "".toCharArray();
        for (int k = 0; k < resultChars.length; k++) {
            int key;
            switch (k % 5) {
                case 0:
                    key = 89;
                    break;
                case 1:
                    key = 16;
                    break;
                case 2:
                    key = 116;
                    break;
                case 3:
                    key = 115;
                    break;
                default:
                    key = 101;
                    break;
            }
            resultChars[k] = (char) (key ^ resultChars[k]);
        }
        resultMessage = new String(resultChars).intern();

        tag = GroupApprovalHandler.class.getSimpleName();
    }

    static boolean isApprovalEventType(int eventType) {
        boolean isApproval;
        // True only for 56, 57 and 58.
        if (eventType != 56 && eventType != 57 && eventType != 58) {
            isApproval = false;
        } else {
            isApproval = true;
        }

        return isApproval;
    }

    @Override
    protected final void handleEvents(String eventId, List<EventMessage> eventMessageList, int eventType) {
        for (EventMessage msg : eventMessageList) {
            // Both the sender and every recipient are queued, so their user info is loaded before
            // the events are handled.
            this.pendingUids.add(msg.getFromUid());
            this.pendingUids.addAll(msg.getToUidList());
        }
    }

    @Override
    protected final void processPending(final List<EventMessage> eventMessageList, final BasicCallback basicCallback) {
        // The responseCode is not checked; the events are processed whether or not the batch load
        // succeeded.
        UserInfoFetcher.getUserInfoList(this.pendingUids, new GetUserInfoListCallback(false) {
            @Override
            public final void gotResult(int responseCode, String userInfo, List<UserInfo> users) {
                Iterator<EventMessage> iter = eventMessageList.iterator();

                while (true) {
                    // The loop ends only when the iterator is exhausted, which reports status 0
                    // and returns.
                    if (!iter.hasNext()) {
                        CommonUtils.invokeCallback(basicCallback, 0, resultMessage);
                        return;
                    }
                    EventMessage next = iter.next();
                    // Without the permission the event is logged but neither posted nor recorded,
                    // so a later batch can still deliver it.
                    if (!CommonUtils.hasPermission(strings[3])) {
                        Logger.warn(tag, strings[4]);
                    } else {
                        Logger.info(tag, strings[2] + next.getEventId());
                        // An already-recorded event id is skipped, so a repeated delivery of the
                        // same event is not posted again.
                        if (EventStore.getInstance().isEventExist(0L, next.getEventId())) {
                            Logger.debug(tag, strings[5] + next.getEventId());
                        } else {
                            switch (next.getEventType()) {
                                case 56: {
                                    final GroupApprovalEvent.Builder approvalBuilder = new GroupApprovalEvent.Builder();
                                    // Type 56 is posted only when it has recipients; an event
                                    // without them is still recorded below.
                                    if (next.getToUidList() != null && !next.getToUidList().isEmpty()) {
                                        approvalBuilder.setcTime(next.getCtime()).setDesc(next.getDescription().toStringUtf8()).setEventId(next.getEventId()).setEventType(next.getEventType()).setExtra(next.getExtra()).setGid(next.getGid()).setFromUid(next.getFromUid()).setToUidList(next.getToUidList()).setFromGid(next.getFromGid()).setReturnCode(next.getReturnCode());
                                        // The post waits for the sender's info fetch and ignores
                                        // its result code; the event is recorded before this post
                                        // happens.
                                        UserInfoFetcher.getUserInfo(next.getFromUid(), new GetUserInfoCallback(false) {
                                            @Override
                                            public void gotResult(int code, String desc, UserInfo info) {
                                                EventBus.getDefault().post(approvalBuilder.build());
                                            }
                                        });
                                    }
                                    break;
                                }
                                case 57: {
                                    final GroupApprovalRefuseEvent.Builder refuseBuilder = new GroupApprovalRefuseEvent.Builder();
                                    refuseBuilder.setcTime(next.getCtime()).setDesc(next.getDescription().toStringUtf8()).setEventId(next.getEventId()).setEventType(next.getEventType()).setExtra(next.getExtra()).setGid(next.getGid()).setFromUid(next.getFromUid()).setToUidList(next.getToUidList()).setFromGid(next.getFromGid()).setReturnCode(next.getReturnCode());
                                    // Type 57 is posted whatever its recipient list, again after
                                    // the sender lookup.
                                    UserInfoFetcher.getUserInfo(next.getFromUid(), new GetUserInfoCallback(false) {
                                        @Override
                                        public void gotResult(int code, String desc, UserInfo info) {
                                            EventBus.getDefault().post(refuseBuilder.build());
                                        }
                                    });
                                    break;
                                }
                                case 58: {
                                    String json = next.getDescription().toStringUtf8();
                                    long operatorUid = 0L;
                                    JsonObject jsonObject;
                                    // The operator uid comes from the description JSON when it has
                                    // the key, else stays 0; an empty description is not parsed.
                                    if (!TextUtils.isEmpty(json) && (jsonObject = JsonUtils.fromJson(json, JsonObject.class)).has(strings[1])) {
                                        operatorUid = jsonObject.getAsJsonPrimitive(strings[1]).getAsLong();
                                    }
                                    long gid = next.getFromGid();
                                    long eventUid = next.getFromUid();
                                    List<Long> endpointUsers = next.getToUidList();
                                    // Posted at once, with no user lookup, using the from-group id
                                    // as the group id.
                                    GroupApprovedNotificationEvent evt = new GroupApprovedNotificationEvent(false, operatorUid, gid, eventUid, endpointUsers);
                                    EventBus.getDefault().post(evt);
                                    break;
                                }
                                default:
                                    // Unknown types are logged but still recorded below.
                                    Logger.warn(tag, strings[0] + next.getEventType());
                                    break;
                            }
                            // Recording by event id and creation time is what the isEventExist
                            // check above relies on.
                            EventStore.getInstance().insertEvent(0L, next.getEventId(), next.getCtime());
                        }
                    }
                }
            }
        });
    }
}
