package com.sydato.persistence.guide;

/**
 * A row of table "GUIDE_POI": nothing reads more than its id.
 */
public class GuidePoi {

    private Long id;

    public GuidePoi() {
    }

    public GuidePoi(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
