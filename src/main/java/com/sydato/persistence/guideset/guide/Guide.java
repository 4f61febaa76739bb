/*
 * Holds what the app records of one downloaded guide and leads to its files and rows. getBundle
 * wraps bundlePath in a new GuideBundle on each call, and getDatabase reaches the database shared
 * per product identifier through GuideDatabase.get, so two Guide objects with the same identifier
 * use one database. GuideSet stores and restores instances as JSON with Gson.
 */
package com.sydato.persistence.guideset.guide;

import android.content.Context;

import com.sydato.persistence.GuideBundle;

import java.io.File;

/** A downloaded guide: the one the user has open is GlobalsUtil.GUIDE. */
public class Guide {

    private int guideId;
    private String productIdentifier;
    private String name;
    private int version;
    private long ownerId;
    private GuideSummary summary;
    private String bundlePath;

    public Guide() {
    }

    public Guide(int guideId, String productIdentifier, String name, int version, long ownerId,
                 GuideSummary summary, String bundlePath) {
        this.guideId = guideId;
        this.productIdentifier = productIdentifier;
        this.name = name;
        this.version = version;
        this.ownerId = ownerId;
        this.summary = summary;
        this.bundlePath = bundlePath;
    }

    public int getGuideId() { return guideId; }
    public String getProductIdentifier() { return productIdentifier; }
    public String getName() { return name; }
    public int getVersion() { return version; }
    public long getOwnerId() { return ownerId; }
    public GuideSummary getSummary() { return summary; }

    public GuideBundle getBundle() {
        // A null bundlePath makes the File constructor throw NullPointerException.
        return new GuideBundle(new File(bundlePath));
    }

    /** The guide's own database; null without a context. */
    public GuideDatabase getDatabase(Context context) {
        return context == null ? null : GuideDatabase.get(context, productIdentifier);
    }
}
