package com.sydato.persistence.guide;

/**
 * A row of table "GUIDE_MAP": nothing reads more than its id.
 */
public class GuideMap {

    private Long id;

    public GuideMap() {
    }

    public GuideMap(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
