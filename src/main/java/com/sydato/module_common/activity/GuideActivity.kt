package com.sydato.module_common.activity

import com.sydato.persistence.guideset.guide.Guide
import com.sydato.persistence.util.GlobalsUtil

/** A screen inside the open guide. */
open class GuideActivity : ObservableActivity() {

    val guide: Guide
        get() = GlobalsUtil.GUIDE!!
}
