/*
 * Static helpers over a saved user and the list of per-type unread-message entries. markRead
 * reuses countUnread and then zeroes the same entries, so its return value is the count before
 * clearing.
 */
package com.telvovex.sdk.share.ui.util;

import android.text.TextUtils;

import com.nox.client.entity.KSAppMsgUcEntity;
import com.nox.client.entity.KSUserEntity;

import java.util.List;

public class UserValidator {
    /** A saved user logs in automatically when it has a uid and a token. */
    public static boolean canAutoLogin(KSUserEntity user) {
        // TextUtils.isEmpty treats null and "" alike, so either one on uid or token blocks
        // auto-login.
        return user != null && !TextUtils.isEmpty(user.getUid())
                && !TextUtils.isEmpty(user.getAccessToken());
    }

    /** The unread messages of the given type. */
    public static int countUnread(List<KSAppMsgUcEntity> dots, int type) {
        int count = 0;
        if (dots != null) {
            for (KSAppMsgUcEntity dot : dots) {
                if (dot.getType() == type) {
                    // Counts add up across entries: entries of type 3 with counts 2 and 5 plus one
                    // of type 4 with count 1 give 7 for type 3; a null list gives 0.
                    count += dot.getMsgCount();
                }
            }
        }
        return count;
    }

    /** Marks the messages of the given type read; returns how many were unread. */
    public static int markRead(List<KSAppMsgUcEntity> dots, int type) {
        // Counted before zeroing; with the example above, markRead for type 3 returns 7 and leaves
        // the type 4 entry at 1.
        int count = countUnread(dots, type);
        if (dots != null) {
            for (KSAppMsgUcEntity dot : dots) {
                if (dot.getType() == type) {
                    dot.setMsgCount(0);
                }
            }
        }
        return count;
    }
}
