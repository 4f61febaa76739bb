/*
 * Holds one venue row: a nullable Long id plus a name and an address, all left null by the
 * no-argument constructor until set. GuideVenueDao builds instances through that constructor and
 * fills each field with the setters in column order.
 */
package com.sydato.persistence.guide;

/**
 * The guide's venue: VenuePersistence reads its name and address for the header's location line.
 */
public class GuideVenue {

    private Long id;
    private String name;
    private String address;

    public GuideVenue() {
    }

    public GuideVenue(Long id, String name, String address) {
        this.id = id;
        this.name = name;
        this.address = address;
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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
