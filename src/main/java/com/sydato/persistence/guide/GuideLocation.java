package com.sydato.persistence.guide;

/**
 * A row of table "GUIDE_LOCATION": nothing reads more than its id.
 */
public class GuideLocation {

    private Long id;

    public GuideLocation() {
    }

    public GuideLocation(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
