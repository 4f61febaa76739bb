package com.sydato.persistence.guide

import android.content.Context
import com.sydato.persistence.guideset.guide.Guide

object GuideUtil {

    /** The guide's menu items with that purpose (e.g. "Attendees"), in their order. */
    @JvmStatic
    fun getMenuItemsWithPurpose(context: Context, guide: Guide, purpose: String): List<GuideMenuItem> =
            guide.getDatabase(context).getSession().guideMenuItemDao.queryBuilder()
                    .where(GuideMenuItemDao.Properties.Purpose.eq(purpose))
                    .orderAsc(GuideMenuItemDao.Properties.Id)
                    .list()
}
