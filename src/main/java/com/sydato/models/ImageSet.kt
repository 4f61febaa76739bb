package com.sydato.models

import java.io.File

/** The files of one image at its sizes, smallest first. */
class ImageSet(val files: List<File>) {

    val isEmpty: Boolean
        get() = files.none { it.exists() }

    /** The largest file that exists. */
    val best: File?
        get() = files.lastOrNull { it.exists() }
}
