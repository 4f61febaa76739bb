package com.sydato.persistence.guide;

/**
 * A row of table "GUIDE_EVENT_TRACK": nothing reads more than its id.
 */
public class GuideEventTrack {

    private Long id;

    public GuideEventTrack() {
    }

    public GuideEventTrack(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
