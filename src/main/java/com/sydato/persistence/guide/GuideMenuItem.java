package com.sydato.persistence.guide;

/**
 * A menu item of the guide: GuideUtil.getMenuItemsWithPurpose picks them by purpose, and
 * AttendeesFragment shows the name as its title.
 */
public class GuideMenuItem {

    private Long id;
    private String name;
    private String purpose;

    public GuideMenuItem() {
    }

    public GuideMenuItem(Long id, String name, String purpose) {
        this.id = id;
        this.name = name;
        this.purpose = purpose;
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

    public String getPurpose() {
        return purpose;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }
}
