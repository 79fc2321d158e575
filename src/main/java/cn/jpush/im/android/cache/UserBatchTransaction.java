/*
 * Applies a list of user records to the store inside one database transaction. The constructor
 * keeps the list and four flags. When the transaction runner calls execInTransaction, each element
 * goes to UserDao.insertOrUpdateUser with the same notify, blacklist, no-disturb and friend-info
 * flags. Log lines are written before and after the loop. The DatabaseHandle argument is not used,
 * because the DAO reaches the database through its own static helpers.
 */
package cn.jpush.im.android.cache;

import cn.jpush.im.android.cache.db.DatabaseHandle;
import cn.jpush.im.android.image.Logger;
import cn.jpush.im.android.b.UserTargetInfo;

import java.util.List;

final class UserBatchTransaction implements MessageOrderComparator.Transaction {
    /**
     * Raw list; execInTransaction casts every element to UserTargetInfo, so the list must contain
     * only that type or iteration throws ClassCastException.
     */
    final List users;
    final boolean notify;
    final boolean updateBlack;
    final boolean updateNoDisturb;
    final boolean updateFriendInfo;

    UserBatchTransaction(List list, boolean notify, boolean updateBlack, boolean updateNoDisturb, boolean updateFriendInfo) {
        this.users = list;
        this.notify = notify;
        this.updateBlack = updateBlack;
        this.updateNoDisturb = updateNoDisturb;
        this.updateFriendInfo = updateFriendInfo;
    }

    @Override
    public final Object execInTransaction(DatabaseHandle helper) {
        Logger.debug(STRINGS[2], STRINGS[0]);
        // The boolean each call returns is discarded, so a user that fails to insert or update
        // does not stop the rest of the batch and is not reported.
        for (UserTargetInfo info : (List<UserTargetInfo>) users) {
            UserDao.insertOrUpdateUser(info, notify, updateBlack, updateNoDisturb, updateFriendInfo);
        }
        Logger.debug(STRINGS[2], STRINGS[1]);
        // Always returns null; the transaction's result carries no data.
        return null;
    }

    /**
     * Log texts, addressed by position and filled once by the static block below.
     */
    private static final String[] STRINGS;

    static {
        String[] encoded = new String[]{"", "", ""};
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            int length = chars.length;
            int index = 0;
            // each character is XORed with a key that cycles over five values
            do {
                int key;
                switch (index % 5) {
                    case 0:
                        key = 35;
                        break;
                    case 1:
                        key = 72;
                        break;
                    case 2:
                        key = 58;
                        break;
                    case 3:
                        key = 121;
                        break;
                    default:
                        key = 56;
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
