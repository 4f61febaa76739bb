package com.sydato.persistence.guideset.guide;

/** A downloaded guide: the one the user has open is GlobalsUtil.GUIDE. */
public class Guide {

    private int guideId;
    private String productIdentifier;
    private String name;

    public Guide() {
    }

    public Guide(int guideId, String productIdentifier, String name) {
        this.guideId = guideId;
        this.productIdentifier = productIdentifier;
        this.name = name;
    }

    public int getGuideId() { return guideId; }
    public String getProductIdentifier() { return productIdentifier; }
    public String getName() { return name; }
}
