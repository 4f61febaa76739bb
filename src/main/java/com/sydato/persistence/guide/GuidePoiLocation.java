package com.sydato.persistence.guide;

/**
 * A row of table "GUIDE_POI_LOCATION": nothing reads more than its id.
 */
public class GuidePoiLocation {

    private Long id;

    public GuidePoiLocation() {
    }

    public GuidePoiLocation(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
