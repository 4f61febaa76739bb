package com.sydato.persistence.guide;

/**
 * An event (session) of the guide: AttendanceVerificationActivity shows its name, the guide
 * search matches it.
 */
public class GuideEvent {

    private Long id;
    private String name;
    /** Start time in milliseconds; its alert goes off then. */
    private long startTime;

    public GuideEvent() {
    }

    public GuideEvent(Long id, String name, long startTime) {
        this.id = id;
        this.name = name;
        this.startTime = startTime;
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

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
