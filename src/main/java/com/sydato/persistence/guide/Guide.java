package com.sydato.persistence.guide;

/**
 * The guide's own row, loaded by id for sharing (GuideHeaderView through GuideShareable):
 * its name and the link that is shared.
 */
public class Guide {

    private Long id;
    private String name;
    private String shareUrl;

    public Guide() {
    }

    public Guide(Long id, String name, String shareUrl) {
        this.id = id;
        this.name = name;
        this.shareUrl = shareUrl;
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

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }
}
