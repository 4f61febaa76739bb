package com.sydato.module_common.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.sydato.module_common.Sharer
import com.sydato.persistence.guideset.guide.Guide
import com.sydato.persistence.util.GlobalsUtil

/** A guide module's screen, hosted by the guide container; it has an options menu. */
open class ModuleFragment : Fragment() {

    private var moduleGuide: Guide? = null

    /** The guide given to [init], else the open guide. */
    val guide: Guide
        get() = moduleGuide ?: GlobalsUtil.GUIDE!!

    /** What the container's share item shares, if anything. */
    open val shareable: Sharer.Shareable?
        get() = null

    fun init(guide: Guide?) {
        moduleGuide = guide
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }
}
