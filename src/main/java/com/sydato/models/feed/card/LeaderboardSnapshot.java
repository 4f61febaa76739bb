package com.sydato.models.feed.card;

import com.sydato.models.Attendee;

import java.util.List;

/** The leaders of the guide's leaderboard at one time (the card's score). */
public class LeaderboardSnapshot extends Posting {

    private List<Leader> leaders;

    public List<Leader> getLeaders() { return leaders; }

    /** A user on the leaderboard with their points. */
    public static class Leader {
        private Attendee user;
        private int points;

        public Attendee getUser() { return user; }
        public int getPoints() { return points; }
    }

    public static final Creator<LeaderboardSnapshot> CREATOR = creator(LeaderboardSnapshot.class);
}
