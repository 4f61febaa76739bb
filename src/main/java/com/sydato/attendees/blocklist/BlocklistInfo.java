package com.sydato.attendees.blocklist;

import java.util.ArrayList;
import java.util.List;

public class BlocklistInfo {

    private boolean currentUserBanned;
    private List<Integer> listOfBlockedUserIds = new ArrayList<>();
    private List<Integer> listOfUserIdsBlockingCurrentUser = new ArrayList<>();

    public boolean isCurrentUserBanned() { return currentUserBanned; }
    public List<Integer> getListOfBlockedUserIds() { return listOfBlockedUserIds; }
    public List<Integer> getListOfUserIdsBlockingCurrentUser() { return listOfUserIdsBlockingCurrentUser; }

    /** Whether the current user blocks that user or is blocked by them: either way the two are kept apart. */
    public boolean isBlocklisted(int userId) {
        return listOfBlockedUserIds.contains(userId) || listOfUserIdsBlockingCurrentUser.contains(userId);
    }
}
