package com.sydato.persistence.guide;

/**
 * A row of table "GUIDE_EVENT_LOCATION": nothing reads more than its id.
 */
public class GuideEventLocation {

    private Long id;

    public GuideEventLocation() {
    }

    public GuideEventLocation(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
