package com.sydato.persistence.guide;

/**
 * A row of table "GUIDE_TRACK": nothing reads more than its id.
 */
public class GuideTrack {

    private Long id;

    public GuideTrack() {
    }

    public GuideTrack(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
