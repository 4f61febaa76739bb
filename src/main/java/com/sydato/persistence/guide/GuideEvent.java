package com.sydato.persistence.guide;

/**
 * An event (session) of the guide: AttendanceVerificationActivity shows its name, the guide
 * search matches it.
 */
public class GuideEvent {

    private Long id;
    private String name;

    public GuideEvent() {
    }

    public GuideEvent(Long id, String name) {
        this.id = id;
        this.name = name;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
