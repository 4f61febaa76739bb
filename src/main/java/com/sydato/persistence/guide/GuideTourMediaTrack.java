package com.sydato.persistence.guide;

/**
 * A row of table "GUIDE_TOUR_MEDIA_TRACK": nothing reads more than its id.
 */
public class GuideTourMediaTrack {

    private Long id;

    public GuideTourMediaTrack() {
    }

    public GuideTourMediaTrack(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
