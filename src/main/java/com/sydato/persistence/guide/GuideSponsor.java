package com.sydato.persistence.guide;

/**
 * A row of table "GUIDE_SPONSOR": nothing reads more than its id.
 */
public class GuideSponsor {

    private Long id;

    public GuideSponsor() {
    }

    public GuideSponsor(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
