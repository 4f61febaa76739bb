package com.sydato.persistence.guide;

/**
 * A row of table "GUIDE_OPTION": nothing reads more than its id.
 */
public class GuideOption {

    private Long id;

    public GuideOption() {
    }

    public GuideOption(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
