package com.sydato.persistence.guide;

/**
 * A row of table "GUIDE_EXTERNAL_APP": nothing reads more than its id.
 */
public class GuideExternalApp {

    private Long id;

    public GuideExternalApp() {
    }

    public GuideExternalApp(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
