package com.sydato.persistence.guide;

/**
 * A row of table "GUIDE_POI_CATEGORY": nothing reads more than its id.
 */
public class GuidePoiCategory {

    private Long id;

    public GuidePoiCategory() {
    }

    public GuidePoiCategory(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
