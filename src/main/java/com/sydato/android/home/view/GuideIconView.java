/*
 * Holds a guide and shows its icons. setGuide turns each icon path in the guide's summary into a
 * file from the guide's bundle and passes that list to the image-set view. A null guide or a null
 * summary gives an empty list.
 */
package com.sydato.android.home.view;

import android.content.Context;
import android.util.AttributeSet;

import com.sydato.android.home.feed.view.ImageSetImageView;
import com.sydato.models.ImageSet;
import com.sydato.persistence.guideset.guide.Guide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** A downloaded guide's icon; none without a guide. */
public class GuideIconView extends ImageSetImageView {

    private Guide guide;

    public GuideIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Guide getGuide() { return guide; }

    public void setGuide(Guide guide) {
        this.guide = guide;
        List<File> files = new ArrayList<>();
        if (guide != null && guide.getSummary() != null) {
            for (String path : guide.getSummary().getIcons()) files.add(guide.getBundle().getFile(path));
        }
        // Called even when the list is empty, so the previous guide's files are always replaced.
        setImageSet(new ImageSet(files));
    }
}
