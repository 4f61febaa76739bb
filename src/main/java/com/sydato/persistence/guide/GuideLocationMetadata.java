package com.sydato.persistence.guide;

/**
 * A row of table "GUIDE_LOCATION_METADATA": nothing reads more than its id.
 */
public class GuideLocationMetadata {

    private Long id;

    public GuideLocationMetadata() {
    }

    public GuideLocationMetadata(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
