package com.sydato.persistence.guide;

/**
 * A row of table "GUIDE_REGION": nothing reads more than its id.
 */
public class GuideRegion {

    private Long id;

    public GuideRegion() {
    }

    public GuideRegion(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
