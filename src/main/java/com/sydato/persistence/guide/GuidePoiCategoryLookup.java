package com.sydato.persistence.guide;

/**
 * A row of table "GUIDE_POI_CATEGORY_LOOKUP": nothing reads more than its id.
 */
public class GuidePoiCategoryLookup {

    private Long id;

    public GuidePoiCategoryLookup() {
    }

    public GuidePoiCategoryLookup(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
