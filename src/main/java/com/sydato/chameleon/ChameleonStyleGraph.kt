package com.sydato.chameleon

import com.sydato.ui.R

/**
 * The parent of each Chameleon style that has one (res/values/styles_chameleon.xml): a themed view
 * takes its colours from the closest of the styles it knows in its own style's parent chain.
 */
object ChameleonStyleGraph {

    private val parents = mapOf(
            R.style.Text_AppBgd_Sub to R.style.Text_AppBgd,
            R.style.Text_AppBgd_IconPrimary to R.style.Text_AppBgd,
            R.style.Text_AppBgd_Row to R.style.Text_AppBgd,
            R.style.Text_AppBgd_Row_Sub to R.style.Text_AppBgd_Row,
            R.style.Text_AppBgd_Row_IconPrimary to R.style.Text_AppBgd_Row,
            R.style.Text_Card_Sub to R.style.Text_Card,
            R.style.Text_Layer_Sub to R.style.Text_Layer,
            R.style.Text_Layer_KeylineBgd to R.style.Text_Layer,
            R.style.Text_Cover_Sub to R.style.Text_Cover,
            R.style.Text_Overline_Card to R.style.Text_Overline,
            R.style.Text_Overline_Primary to R.style.Text_Overline,
            R.style.EmptyViewText_Main_Card to R.style.EmptyViewText_Main,
            R.style.EmptyViewText_Sub_Card to R.style.EmptyViewText_Sub,
            R.style.GuidebookTheme_DropDownItemTextAppearance_AppBgd to R.style.GuidebookTheme_DropDownItemTextAppearance,
            R.style.GuidebookWidget_Switch_Row to R.style.GuidebookWidget_Switch,
            R.style.FeedText_Sub to R.style.FeedText,
            R.style.ItemScheduleTime_Card to R.style.ItemScheduleTime,
            R.style.ItemScheduleTime_Sub to R.style.ItemScheduleTime,
            R.style.ItemScheduleTime_Card_Sub to R.style.ItemScheduleTime_Card,    )

    /** [style] itself or its nearest ancestor among [candidates]; 0 when none of them is in its chain. */
    fun findClosestParent(style: Int, candidates: IntArray): Int {
        var current: Int? = style
        while (current != null) {
            if (current in candidates) return current
            current = parents[current]
        }
        return 0
    }
}
