package com.sydato.persistence.guide;

/**
 * A stop of an audio tour: AudioUtil reads its name, its tour (tourId) and its image (a path in
 * the guide's bundle).
 */
public class GuideTourStop {

    private Long id;
    private long tourId;
    private String name;
    private String image;

    public GuideTourStop() {
    }

    public GuideTourStop(Long id, long tourId, String name, String image) {
        this.id = id;
        this.tourId = tourId;
        this.name = name;
        this.image = image;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getTourId() {
        return tourId;
    }

    public void setTourId(long tourId) {
        this.tourId = tourId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
