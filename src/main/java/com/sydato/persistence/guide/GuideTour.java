package com.sydato.persistence.guide;

/**
 * An audio tour of the guide: AudioUtil shows its name as the display subtitle.
 */
public class GuideTour {

    private Long id;
    private String name;

    public GuideTour() {
    }

    public GuideTour(Long id, String name) {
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
