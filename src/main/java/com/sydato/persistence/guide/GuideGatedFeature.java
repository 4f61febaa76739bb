package com.sydato.persistence.guide;

/**
 * A row of table "GUIDE_GATED_FEATURE": nothing reads more than its id.
 */
public class GuideGatedFeature {

    private Long id;

    public GuideGatedFeature() {
    }

    public GuideGatedFeature(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
