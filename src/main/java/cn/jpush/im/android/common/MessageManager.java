/*
 * Turns incoming chat messages into local message objects, starts automatic media downloads for
 * them, and then refreshes target info, updates conversations, posts events on the event bus and
 * shows system notifications. receiveMessage, handleReceived and processBatch convert protocol
 * messages and hand them to tryAutoDownload; when a download starts, DownloadCallback later calls
 * enqueue, otherwise enqueue is called directly. enqueue stores messages in the queue while the
 * running flag is false, or processes them at once when it is true. start2 drains the stored
 * messages on a new thread, and stop cancels every notification and empties the queue. The
 * singleton shares one notification manager, the last-alert timestamp and the running flag across
 * all calling threads.
 */
package cn.jpush.im.android.common;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;

import cn.jpush.im.android.AppContext;
import cn.jpush.im.android.api.callback.DownloadCompletionCallback;
import cn.jpush.im.android.api.content.CompoundContent;
import cn.jpush.im.android.api.content.ImageContent;
import cn.jpush.im.android.api.content.MediaContent;
import cn.jpush.im.android.api.content.PromptContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.content.VoiceContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.event.ChatRoomMessageEvent;
import cn.jpush.im.android.api.event.MessageBaseEvent;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.cache.ContactFlagStore;
import cn.jpush.im.android.cache.ConversationManager;
import cn.jpush.im.android.cache.UserCache;
import cn.jpush.im.android.concurrent.TaskExecutor;
import cn.jpush.im.android.b.ChatMessage2;
import cn.jpush.im.android.b.ConversationImpl;
import cn.jpush.im.android.b.GroupTargetInfo;
import cn.jpush.im.android.b.UserTargetInfo;
import cn.jpush.im.android.eventbus.EventBus;
import cn.jpush.im.android.helpers.IMReceiver;
import cn.jpush.im.android.image.CommonUtils;
import cn.jpush.im.android.image.Logger;
import cn.jpush.im.android.image.MessageConverter;
import cn.jpush.im.android.image.download.MediaDownloader;
import cn.jpush.im.android.protocol.im.EventProtos;
import cn.jpush.im.android.protocol.im.MessageProtos;
import cn.jpush.im.android.protocol.im.SyncProtos;
import cn.jpush.im.android.tasks.GetGroupInfoTask;
import cn.jpush.im.android.tasks.GetGroupMembersTask;
import cn.jpush.im.android.tasks.GetUserInfoTask;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Singleton reached through getInstance; its constructor is private, so the notification manager
 * and application info are set up once per process.
 */
public final class MessageManager {
    // Encoded strings, decoded once at class initialization
    private static final String[] strings = decode(new String[]{
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", ""}, new char[]{126, 5, 46, 46, 66});
    /**
     * Separate table decoded with its own key and read only by the worker thread started in
     * start2.
     */
    private static final String[] workerStrings = decode(new String[]{"", ""}, new char[]{86, 28, 83, 100, 27});
    /**
     * Separate table decoded with its own key and read only by DownloadCallback when no
     * conversation can be found.
     */
    private static final String[] callbackStrings = decode(new String[]{"", ""}, new char[]{69, 28, 76, 55, 10});

    /**
     * Created lazily in getInstance under the class lock.
     */
    private static MessageManager instance;
    private ApplicationInfo appInfo;
    private NotificationManager notificationManager;
    /**
     * Time in milliseconds of the last notification that was allowed to sound, vibrate or flash;
     * read and written only by showNotification.
     */
    private long lastNotifyTime = 0L;
    /**
     * Holds QueuedMessage entries while running is false; start2's worker thread drains it and
     * stop empties it.
     */
    private MessageQueue queue = new MessageQueue();
    /**
     * start2 sets it and stop clears it; enqueue reads it to decide between storing a message and
     * processing it on the caller's thread.
     */
    private AtomicBoolean running = new AtomicBoolean(false);

    /**
     * Requires AppContext.context to be set before the first getInstance call, because the system
     * service and the application info (whose icon all notifications use) are both read from it.
     */
    private MessageManager() {
        this.notificationManager = (NotificationManager) AppContext.context.getSystemService(strings[51]);
        // Channel id and name both come from entry 23, and showNotification passes the same entry
        // as the builder's channel id, so notifications attach to the channel registered here.
        String channelId = strings[23];
        String channelName = strings[23];
        if (Build.VERSION.SDK_INT >= 26) {
            // Notification channels are created through reflection to build against older SDKs
            try {
                Class channelClass = Class.forName(strings[52]);
                Constructor channelConstructor = channelClass.getConstructor(String.class, CharSequence.class, Integer.TYPE);
                // Importance 3 is the platform's default importance level.
                Object channel = channelConstructor.newInstance(channelId, channelName, 3);
                Method createChannel = this.notificationManager.getClass().getMethod(strings[50], channelClass);
                createChannel.invoke(this.notificationManager, channel);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
        }

        this.appInfo = AppContext.context.getApplicationInfo();
    }

    /**
     * XORs each character with the key character at position modulo the key length, so a
     * 7-character string under a 5-character key uses key indices 0,1,2,3,4,0,1. Applying it twice
     * with the same key restores the input; results are interned.
     */
    private static String[] decode(String[] encoded, char[] key) {
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int position = 0; position < chars.length; position++) {
                chars[position] = (char) (chars[position] ^ key[position % key.length]);
            }
            decoded[index] = new String(chars).intern();
        }
        return decoded;
    }

    /**
     * Synchronized so two threads making the first call cannot build two instances.
     */
    public static synchronized MessageManager getInstance() {
        if (instance == null) {
            instance = new MessageManager();
        }

        return instance;
    }

    /**
     * Chatroom messages are wrapped in a one-element list inside a ChatRoomMessageEvent; a null
     * message or any other conversation type produces a MessageEvent.
     */
    public static void postMessageEvent(int responseCode, String responseMessage, Message message) {
        MessageBaseEvent event;
        if (message != null && message.getTargetType() == ConversationType.chatroom) {
            event = new ChatRoomMessageEvent(responseCode, responseMessage, Collections.singletonList(message));
        } else {
            event = new MessageEvent(responseCode, responseMessage, message);
        }

        EventBus.getDefault().post(event);
    }

    /**
     * When not running, the message and both flags are stored for start2; when running, it is
     * processed immediately on the calling thread, which may be a task, download or worker thread.
     */
    private void enqueue(ChatMessage2 message, boolean showNotification, boolean updateConversation) {
        if (!this.running.get()) {
            Logger.debug(strings[1], new StringBuilder(strings[35]).append(this.queue.size).toString());
            this.queue.offer(this.new QueuedMessage(message, showNotification, updateConversation));
        } else {
            Logger.debug(strings[1], strings[34]);
            this.processMessage(message, showNotification, updateConversation);
        }
    }

    /**
     * Returns true only when a download was started for image (thumbnail at the content's width
     * and height), voice or compound content; the callback then calls enqueue, so callers must not
     * enqueue the message themselves or it would be processed twice. Any other content returns
     * false.
     */
    private boolean tryAutoDownload(ChatMessage2 message, boolean showNotification, boolean updateConversation, boolean isBatch) {
        boolean started = false;
        MediaDownloader downloader = new MediaDownloader();
        // The third argument is updateConversation; the callback stores it and passes it back as
        // enqueue's updateConversation.
        MessageManager.DownloadCallback callback = this.new DownloadCallback(message, showNotification, updateConversation);
        if (message.getContent() instanceof ImageContent) {
            ImageContent imageContent = (ImageContent) message.getContent();
            downloader.downloadThumbnail(message, imageContent.getWidth(), imageContent.getHeight(), imageContent.getMediaID(), callback, isBatch);
            started = true;
        } else if (message.getContent() instanceof VoiceContent) {
            downloader.downloadVoice(message, ((VoiceContent) message.getContent()).getMediaID(), callback, isBatch);
            started = true;
        } else if (message.getContent() instanceof CompoundContent) {
            ((CompoundContent) message.getContent()).autoDownloadWhenMsgReceived(message, callback);
            started = true;
        }

        return started;
    }

    /**
     * A notification is posted only when suppression is off and every condition gathered below
     * allows it; failing any one of them returns without effect.
     */
    private void showNotification(ChatMessage2 message) {
        if (AppContext.suppressNotification) {
            Logger.debug(strings[1], strings[4]);
        } else {
            // A value of 1 means the global no-disturb setting is on.
            boolean globalNoDisturb = 1 == cn.jpush.im.android.JIMCore.getNoDisturbGlobal();
            String targetKey;
            boolean targetNoDisturb;
            ConversationType targetType = message.getTargetType();
            // Single chats are keyed by target id plus app key, all other types by target id
            // alone; the key is matched against AppContext.currentChatTarget so the chat already
            // open gets no notification. The casts expect single targets to carry UserInfo and
            // others GroupInfo.
            if (ConversationType.single == targetType) {
                targetKey = message.getTargetID() + message.getTargetAppKey();
                targetNoDisturb = 1 == ((UserInfo) message.getTargetInfo()).getNoDisturb();
            } else {
                targetKey = message.getTargetID();
                targetNoDisturb = 1 == ((GroupInfo) message.getTargetInfo()).getNoDisturb();
            }
            boolean showEnabled;
            // Messages without sending options default to showing a notification.
            if (message.getSendingOptions() != null) {
                showEnabled = message.getSendingOptions().isShowNotification();
            } else {
                showEnabled = true;
            }

            boolean isCurrentChat = targetKey.equals(AppContext.currentChatTarget);
            // The top bit (Integer.MIN_VALUE) of the notification flag switches notifications off
            // entirely.
            boolean notificationOff = (cn.jpush.im.android.JIMCore.getNotificationFlag() & Integer.MIN_VALUE) != 0;
            boolean isCustom = message.getContentType() == ContentType.custom;
            boolean customNotificationEnabled;
            if (message.getSendingOptions() != null && message.getSendingOptions().isCustomNotficationEnabled()) {
                customNotificationEnabled = true;
            } else {
                customNotificationEnabled = false;
            }

            boolean shouldNotify;
            // Custom-content messages notify only when their sending options enable a custom
            // notification.
            if (!globalNoDisturb && !targetNoDisturb && showEnabled && !isCurrentChat && !notificationOff && (!isCustom || customNotificationEnabled)) {
                shouldNotify = true;
            } else {
                shouldNotify = false;
            }

            if (shouldNotify) {
                long now = System.currentTimeMillis();
                int notificationFlag = cn.jpush.im.android.JIMCore.getNotificationFlag();
                // Sound, vibration and light are skipped for notifications within five seconds of the last one
                if (Math.abs(now - this.lastNotifyTime) < 5000L) {
                    // Example: alerts at 0 s, 3 s and 6 s. At 3 s the gap is 3000 ms, so the flag
                    // becomes 0 and the timestamp stays at 0; at 6 s the gap is 6000 ms, so the
                    // alert is noisy again. Math.abs also covers a clock moving backwards.
                    notificationFlag = 0;
                } else {
                    this.lastNotifyTime = now;
                }

                Notification notification = null;
                // The conversation supplies the unread count and, for groups, the title.
                ConversationImpl conversation = ConversationManager.getInstance().findOrCreateConversation(message.getTargetType(), message.getTargetID(), message.getTargetAppKey());
                if (conversation == null) {
                    Logger.error(strings[1], strings[21]);
                } else {
                    int unreadCount = conversation.getUnReadMsgCnt();
                    String unreadSuffix = "";
                    UserTargetInfo fromUser = (UserTargetInfo) message.getFromUser();
                    String fromName = message.getFromName();
                    // A non-empty stored sender name is kept as is when its source is 1; otherwise
                    // the sender's note name wins, and an empty name falls back to the display
                    // name or, with no sender user, the raw from id.
                    if (TextUtils.isEmpty(fromName) || message.getFromNameSource().intValue() != 1) {
                        if (fromUser != null && !TextUtils.isEmpty(fromUser.getNotename())) {
                            fromName = fromUser.getNotename();
                        } else if (TextUtils.isEmpty(fromName)) {
                            if (fromUser != null) {
                                fromName = fromUser.getDisplayName(false);
                            } else {
                                fromName = message.getFromID();
                            }
                        }
                    }

                    // The suffix appears only with more than one unread message, e.g. 3 unread
                    // formats entry 24 with 3; Locale.CHINA fixes how the number is rendered.
                    if (unreadCount > 1) {
                        unreadSuffix = String.format(Locale.CHINA, strings[24], unreadCount);
                    }

                    String titleName = fromName;
                    // Group titles fall back from the group's name to the conversation title to
                    // entry 33; single chats keep the sender name as the title.
                    if (ConversationType.group == conversation.getType()) {
                        GroupTargetInfo groupInfo = (GroupTargetInfo) conversation.getTargetInfo();
                        if (groupInfo != null && !TextUtils.isEmpty(groupInfo.getGroupName())) {
                            titleName = groupInfo.getGroupName();
                        } else if (!TextUtils.isEmpty(conversation.getTitle())) {
                            titleName = conversation.getTitle();
                        } else {
                            titleName = strings[33];
                        }
                    }

                    String title = titleName + unreadSuffix;
                    String ticker = "";
                    String content;
                    // Text comes from one of three sources: prompt content uses its prompt text
                    // for both ticker and content; custom notifications use the options' title and
                    // text; all other messages join the sender with a type-specific text.
                    if (ContentType.prompt == message.getContentType()) {
                        String promptText = ((PromptContent) message.getContent()).getPromptText();
                        ticker = promptText;
                        content = promptText;
                    } else if (message.getSendingOptions() != null && message.getSendingOptions().isCustomNotficationEnabled()) {
                        title = message.getSendingOptions().getNotificationTitle();
                        String atPrefix = "";
                        // The options' at-prefix is added to the ticker only when the message
                        // mentions the current user or everyone.
                        if (message.isAtMe() || message.isAtAll()) {
                            atPrefix = "" + message.getSendingOptions().getNotificationAtPrefix();
                        }

                        Logger.debug(strings[1], new StringBuilder(strings[26]).append(message.isAtMe()).append(strings[18]).append(message.isAtAll()).append(strings[12]).append(message.getSendingOptions().getNotificationAtPrefix()).toString());
                        ticker = atPrefix + message.getSendingOptions().getNotificationText();
                        Logger.debug(strings[1], new StringBuilder(strings[17]).append(ticker).toString());
                        content = ticker;
                    } else {
                        String atMePrefix;
                        String atPrefix;
                        if (message.isAtMe()) {
                            atMePrefix = strings[7];
                        } else {
                            atMePrefix = "";
                        }

                        // A mention of everyone replaces the mention-me prefix.
                        if (message.isAtAll()) {
                            atPrefix = strings[6];
                        } else {
                            atPrefix = atMePrefix;
                        }

                        String sender = atPrefix + fromName + "";
                        // Text messages show their real text; every other type gets fixed table
                        // entries, separate ones for content and ticker.
                        switch (message.getContentType()) {
                            case text:
                                String text = ((TextContent) message.getContent()).getText();
                                content = sender + text;
                                ticker = content;
                                break;
                            case voice:
                                content = sender + strings[15];
                                ticker = sender + strings[20];
                                break;
                            case image:
                                content = sender + strings[31];
                                ticker = sender + strings[27];
                                break;
                            case video:
                                content = sender + strings[14];
                                ticker = sender + strings[30];
                                break;
                            case file:
                                content = sender + strings[16];
                                ticker = sender + strings[19];
                                break;
                            case location:
                                content = sender + strings[25];
                                ticker = sender + strings[32];
                                break;
                            default:
                                content = sender + strings[5];
                                ticker = sender + strings[9];
                        }
                    }

                    // The broadcast goes to IMReceiver with the package name as category; the
                    // extras carry target id, app key, conversation type and server message id for
                    // the receiver.
                    Intent intent = new Intent(AppContext.context, IMReceiver.class);
                    intent.addCategory(AppContext.context.getPackageName());
                    intent.putExtra(strings[28], strings[8]);
                    intent.putExtra(strings[22], message.getTargetID());
                    intent.putExtra(strings[11], message.getTargetAppKey());
                    intent.putExtra(strings[29], conversation.getType().toString());
                    intent.putExtra(strings[13], message.getServerMessageId());
                    // The request code is the same hash of target id plus app key that serves as
                    // the notification id, and 134217728 is FLAG_UPDATE_CURRENT, so a later
                    // message for the same target replaces the extras of that target's pending
                    // intent.
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(AppContext.context, (message.getTargetID() + message.getTargetAppKey()).hashCode(), intent, 134217728);
                    // Below API 11 the legacy constructor is used; flags 16 is FLAG_AUTO_CANCEL.
                    if (Build.VERSION.SDK_INT < 11) {
                        Notification legacyNotification = new Notification();
                        legacyNotification.setLatestEventInfo(AppContext.context, title, content, pendingIntent);
                        legacyNotification.icon = this.appInfo.icon;
                        legacyNotification.when = System.currentTimeMillis();
                        legacyNotification.tickerText = ticker;
                        legacyNotification.flags = 16;
                        notification = legacyNotification;
                    } else {
                        android.app.Notification.Builder builder = (new android.app.Notification.Builder(AppContext.context)).setContentTitle(title).setContentText(content).setTicker(ticker).setSmallIcon(this.appInfo.icon).setLargeIcon(BitmapFactory.decodeResource(AppContext.context.getResources(), this.appInfo.icon)).setAutoCancel(true).setContentIntent(pendingIntent);
                        String channelId = strings[23];
                        // setChannelId is reached through reflection (entry 10) with the channel
                        // id the constructor registered.
                        if (Build.VERSION.SDK_INT >= 26) {
                            try {
                                Method setChannelId = builder.getClass().getMethod(strings[10], String.class);
                                setChannelId.invoke(builder, channelId);
                            } catch (NoSuchMethodException e) {
                                e.printStackTrace();
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                            } catch (InvocationTargetException e) {
                                e.printStackTrace();
                            }
                        }

                        // build() exists from API 16; older versions use getNotification().
                        if (Build.VERSION.SDK_INT < 16) {
                            notification = builder.getNotification();
                        } else {
                            notification = builder.build();
                        }
                    }

                    // Bit 1 adds the default sound, bit 2 the default vibration, and bit 4 the
                    // default lights plus FLAG_SHOW_LIGHTS; throttled alerts have all three
                    // cleared.
                    if ((notificationFlag & 1) != 0) {
                        notification.defaults |= 1;
                    }

                    if ((notificationFlag & 2) != 0) {
                        notification.defaults |= 2;
                    }

                    if ((notificationFlag & 4) != 0) {
                        notification.flags |= 1;
                        notification.defaults |= 4;
                    }
                }

                // notification stays null when the conversation lookup failed, and nothing is
                // posted while the current uid is 0.
                if (notification != null && cn.jpush.im.android.JIMCore.getMyUid() != 0L) {
                    this.notificationManager.notify((message.getTargetID() + message.getTargetAppKey()).hashCode(), notification);
                }
            }
        }
    }

    /**
     * For a found conversation it first starts background fetches of missing target info, then, if
     * asked, records the message and posts the event, then shows a notification; a null message or
     * missing conversation only logs.
     */
    private void processMessage(ChatMessage2 message, boolean showNotification, boolean updateConversation) {
        if (message == null) {
            Logger.warn(strings[1], strings[46]);
        } else {
            ConversationImpl conversation = ConversationManager.getInstance().findOrCreateConversation(message.getTargetType(), message.getTargetID(), message.getTargetAppKey());
            if (conversation != null) {
                switch (conversation.getType()) {
                    case group: {
                        long groupId;
                        try {
                            // Group target ids must parse as a long; otherwise it logs and
                            // returns, so no event or notification is produced.
                            groupId = Long.parseLong(conversation.getTargetId());
                        } catch (NumberFormatException e) {
                            Logger.fatal(strings[1], strings[49]);
                            return;
                        }

                        // An unknown group triggers a group-info fetch; a known group with no
                        // member uids triggers a member fetch instead.
                        GroupTargetInfo groupInfo = ContactFlagStore.queryGroup(groupId);
                        if (groupInfo == null) {
                            (new GetGroupInfoTask(groupId, null, false, false, false)).execute();
                        } else {
                            Set<Long> memberUids = groupInfo.getMemberUids();
                            if (memberUids == null || memberUids.isEmpty()) {
                                (new GetGroupMembersTask(groupId, null, false, true)).execute();
                            }
                        }
                        break;
                    }
                    case single:
                        // A user not cached under this id and app key is fetched in the
                        // background.
                        if (UserCache.getInstance().getUserByAppKey(conversation.getTargetId(), conversation.getTargetAppKey()) == null) {
                            (new GetUserInfoTask(conversation.getTargetId(), conversation.getTargetAppKey(), null, false, false, true)).execute();
                        }
                        break;
                    default:
                        break;
                }

                if (updateConversation) {
                    UserInfo fromUser = message.getFromUser();
                    // The sender's info is fetched again when the message carries a newer
                    // modification time than the cached user.
                    if (fromUser != null && message.getSenderUserInfoMTime() > fromUser.getmTime()) {
                        Logger.debug(strings[1], strings[48]);
                        (new GetUserInfoTask(fromUser.getUserID(), null, true, false, false)).execute();
                    }

                    // The server message id and create time are recorded before the event goes
                    // out; longValue() requires the id to be non-null.
                    conversation.addServerMessageId(message.getServerMessageId().longValue(), message.getCreateTime());
                    // Response code 0 reports success to subscribers.
                    postMessageEvent(0, strings[47], message);
                }

                // Messages whose direction is not receive never produce a notification.
                if (showNotification && message.getDirect() == MessageDirect.receive) {
                    this.showNotification(message);
                }
            } else {
                Logger.debug(strings[1], strings[45]);
            }
        }
    }

    /**
     * Returns null without side effects when the initialization check fails; otherwise converts
     * with fromSentProto and always requests a conversation update.
     */
    private ChatMessage2 handleReceived(MessageProtos.ChatMsg chatMsg, boolean showNotification, int flag) {
        ChatMessage2 message = null;
        if (!CommonUtils.isInitialized(strings[41])) {
            Logger.info(strings[1], strings[44]);
        } else {
            MessageProtos.MsgContent msgContent = chatMsg.getContent();
            Logger.debug(strings[1], new StringBuilder(strings[43]).append(msgContent.getData().toStringUtf8()).toString());
            Logger.debug(strings[1], new StringBuilder(strings[40]).append(chatMsg.getHeader().getMsgId()).append(strings[42]).append(chatMsg.getHeader().getFromId()).append(strings[39]).append(chatMsg.getHeader().getTargetId()).toString());
            message = (ChatMessage2) MessageConverter.fromSentProto(chatMsg, flag);
            // The batch flag is false for single messages.
            boolean downloading = this.tryAutoDownload(message, showNotification, true, false);
            if (!downloading) {
                this.enqueue(message, showNotification, true);
            }
        }

        return message;
    }

    /**
     * The returned message may still be downloading or waiting in the queue; null means the
     * initialization check failed.
     */
    public final ChatMessage2 receiveMessage(EventProtos.ProtoMessage protoMessage, boolean showNotification, boolean updateConversation, int flag) {
        ChatMessage2 message = null;
        if (!CommonUtils.isInitialized(strings[38])) {
            Logger.info(strings[1], strings[37]);
        } else {
            String content = protoMessage.getContent().toStringUtf8();
            Logger.debug(strings[1], new StringBuilder(strings[36]).append(content).toString());
            message = (ChatMessage2) MessageConverter.fromReceivedProto(protoMessage, flag);
            boolean downloading = this.tryAutoDownload(message, showNotification, updateConversation, false);
            if (!downloading) {
                this.enqueue(message, showNotification, updateConversation);
            }
        }

        return message;
    }

    /**
     * Runs on TaskExecutor with notifications disabled, so the caller is not blocked.
     */
    public final void handleInfoEvent(final MessageProtos.ChatMsg chatMsg, final int flag) {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                MessageManager.this.handleReceived(chatMsg, false, flag);
            }
        });
    }

    /**
     * Converts a synced batch; a notification is requested only when syncedIds is non-empty, and
     * only the last array element can trigger it. Earlier elements get downloads that never notify
     * and are enqueued later by their callbacks without updating the conversation.
     */
    public final java.util.Collection<ChatMessage2> processBatch(long batchId, List<MessageProtos.ChatMsg> chatMsgs, Map<Long, SyncProtos.SyncEntry> entries, Collection<Long> syncedIds, Collection<Long> extraIds) {
        List<ChatMessage2> messages;
        if (!CommonUtils.isInitialized(strings[2])) {
            Logger.info(strings[1], strings[0]);
            messages = null;
        } else {
            messages = MessageConverter.buildMessageList(batchId, chatMsgs, entries, syncedIds, extraIds);
            if (messages == null) {
                messages = null;
            } else {
                Object[] array = messages.toArray();
                boolean notify = !syncedIds.isEmpty();
                ChatMessage2 lastNotifiable = null;
                int count = array.length;
                boolean isLast = false;

                for (int index = 0; index < count; ++index) {
                    ChatMessage2 current = (ChatMessage2) array[index];
                    // Sending options must be non-null here; lastNotifiable ends up as the last
                    // message whose options allow a notification.
                    if (current.getSendingOptions().isShowNotification()) {
                        lastNotifiable = current;
                    }
                    // Only media of the latest 20 messages is downloaded automatically
                    boolean autoDownload = !(count > 20 && count - 20 > index) && (current.getContent() instanceof MediaContent || current.getContent() instanceof CompoundContent);
                    // Example with 25 messages: indices 0 to 4 fail the window check because 5 is
                    // greater than each index, indices 5 to 24 are eligible, and only index 24
                    // sets isLast.
                    if (count - 1 == index) {
                        isLast = true;
                    }
                    // Downloads are attempted only for eligible media, with the batch flag set;
                    // only the last message's callback may notify.
                    boolean downloading = autoDownload && this.tryAutoDownload(current, notify && isLast, false, true);
                    // When the last message's download starts, its callback enqueues that message
                    // itself; otherwise lastNotifiable is enqueued with a notification and no
                    // conversation update.
                    if (!downloading && notify && isLast) {
                        this.enqueue(lastNotifiable, true, false);
                    }
                }
            }
        }

        return messages;
    }

    /**
     * Skips the queue and the running flag and notifies straight away; null is ignored.
     */
    public final void notifyMessage(ChatMessage2 message) {
        if (message != null) {
            this.showNotification(message);
        }
    }

    /**
     * Runs on TaskExecutor with notification and conversation update both enabled and flag 0.
     */
    public final void handleSyncEvent(final EventProtos.ProtoMessage protoMessage) {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                MessageManager.this.receiveMessage(protoMessage, true, true, 0);
            }
        });
    }

    /**
     * Uses the same hash of target id plus app key as showNotification, so it removes that
     * target's notification; a null argument does nothing.
     */
    public final void cancelNotification(String targetId, String appKey) {
        if (targetId != null && appKey != null) {
            this.notificationManager.cancel((targetId + appKey).hashCode());
        }
    }

    /**
     * Later enqueue calls store messages again until start2 runs, and messages stored before this
     * point are dropped.
     */
    public final void stop() {
        this.notificationManager.cancelAll();
        this.running.set(false);
        this.queue.clear();
    }

    /**
     * Sets running so later enqueue calls process directly, then starts one new thread that drains
     * the messages stored while stopped.
     */
    public final void start2() {
        this.running.set(true);
        if (this.running.get()) {
            Logger.debug(strings[1], new StringBuilder(strings[3]).append(this.queue.size).toString());
            (new Thread(new Runnable() {
                @Override
                public final void run() {
                    while (MessageManager.this.queue.hasNext()) {
                        Logger.debug(workerStrings[1], new StringBuilder(workerStrings[0]).append(MessageManager.this.queue.size).toString());
                        // Each stored message is processed on this worker thread with the flags it
                        // was queued with.
                        MessageManager.QueuedMessage queued = (MessageManager.QueuedMessage) MessageManager.this.queue.poll();
                        MessageManager.this.processMessage(queued.message, queued.showNotify, queued.updateUser);
                    }
                }
            })).start();
        }
    }

    /**
     * Carries a message and its two flags from tryAutoDownload to onComplete, which always ends by
     * calling enqueue when a conversation exists.
     */
    private final class DownloadCallback extends DownloadCompletionCallback {
        /**
         * Holds the updateConversation flag, which onComplete passes back as enqueue's third
         * argument.
         */
        private boolean autoDownload = true;
        private ChatMessage2 message;
        private boolean showNotification = true;

        DownloadCallback(ChatMessage2 message, boolean showNotification, boolean autoDownload) {
            super(false);
            this.message = message;
            this.showNotification = showNotification;
            this.autoDownload = autoDownload;
        }

        @Override
        public final void onComplete(int responseCode, String responseMessage, File file) {
            String targetId = this.message.getTargetID();
            ConversationType targetType = this.message.getTargetType();
            ConversationImpl conversation = ConversationManager.getInstance().findOrCreateConversation(targetType, targetId, this.message.getTargetAppKey());
            if (conversation == null) {
                Logger.error(callbackStrings[1], callbackStrings[0]);
            } else {
                // Compound content skips path and status handling and is enqueued directly.
                if (!(this.message.getContent() instanceof CompoundContent)) {
                    MessageStatus status = MessageStatus.receive_success;
                    // The file is read only on code 0: voice gets its local path, images their
                    // local thumbnail path, and the content is saved to the conversation.
                    if (responseCode == 0) {
                        switch (this.message.getContentType()) {
                            case voice:
                                ((VoiceContent) this.message.getContent()).setLocalPath(file.getAbsolutePath());
                                break;
                            case image:
                                ((ImageContent) this.message.getContent()).setLocalThumbnailPath(file.getAbsolutePath());
                                break;
                            default:
                                break;
                        }
                        conversation.updateMessageContent(this.message, this.message.getContent());
                    } else {
                        // Any nonzero code marks the message receive_fail.
                        status = MessageStatus.receive_fail;
                    }

                    // The status is written only for received messages.
                    if (MessageDirect.receive == this.message.getDirect()) {
                        conversation.updateMessageStatus(this.message, status);
                    }
                }

                MessageManager.this.enqueue(this.message, this.showNotification, this.autoDownload);
            }
        }
    }

    /**
     * Snapshot of a message and the two flags enqueue received; updateUser holds the
     * updateConversation flag.
     */
    private final class QueuedMessage {
        public ChatMessage2 message;
        boolean showNotify;
        boolean updateUser;

        public QueuedMessage(ChatMessage2 message, boolean showNotify, boolean updateUser) {
            this.message = message;
            this.showNotify = showNotify;
            this.updateUser = updateUser;
        }
    }
}
