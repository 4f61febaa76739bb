package com.sydato.persistence.guide;

/**
 * A row of table "GUIDE_TOUR_MEDIA": nothing reads more than its id.
 */
public class GuideTourMedia {

    private Long id;

    public GuideTourMedia() {
    }

    public GuideTourMedia(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
