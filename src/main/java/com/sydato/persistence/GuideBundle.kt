package com.sydato.persistence

import java.io.File

/** A downloaded guide's files, under one folder. */
class GuideBundle(val dir: File) {
    fun getFile(path: String): File = File(dir, path)
}
