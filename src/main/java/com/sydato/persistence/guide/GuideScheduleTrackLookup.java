package com.sydato.persistence.guide;

/**
 * A row of table "GUIDE_SCHEDULE_TRACK_LOOKUP": nothing reads more than its id.
 */
public class GuideScheduleTrackLookup {

    private Long id;

    public GuideScheduleTrackLookup() {
    }

    public GuideScheduleTrackLookup(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
