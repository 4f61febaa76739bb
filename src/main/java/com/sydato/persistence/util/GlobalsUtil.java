package com.sydato.persistence.util;

import com.sydato.models.User;
import com.sydato.persistence.guideset.guide.Guide;

/** The app's current state: the open guide, the signed-in user and the session being viewed. */
public class GlobalsUtil {

    /** The open guide, or null outside a guide. */
    public static Guide GUIDE;
    /** The open guide's id, -1 outside a guide. */
    public static long GUIDE_ID = -1;
    /** The organization that owns the open guide, -1 outside a guide. */
    public static long GUIDE_OWNER_ID = -1;
    /** The signed-in user, or null when signed out. */
    public static User CURRENT_USER;
    /** The schedule session being viewed, -1 when none. */
    public static long CURRENT_SESSION_ID = -1;

    public static boolean isInGuide() {
        return GUIDE != null;
    }
}
