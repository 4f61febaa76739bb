package com.sydato.persistence.guide;

/**
 * A row of table "GUIDE_TOUR_STOP_IMAGE": nothing reads more than its id.
 */
public class GuideTourStopImage {

    private Long id;

    public GuideTourStopImage() {
    }

    public GuideTourStopImage(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
