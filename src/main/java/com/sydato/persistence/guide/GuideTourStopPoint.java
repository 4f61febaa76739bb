package com.sydato.persistence.guide;

/**
 * A row of table "GUIDE_TOUR_STOP_POINT": nothing reads more than its id.
 */
public class GuideTourStopPoint {

    private Long id;

    public GuideTourStopPoint() {
    }

    public GuideTourStopPoint(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
