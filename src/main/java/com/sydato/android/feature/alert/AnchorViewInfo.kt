package com.sydato.android.feature.alert

/**
 * Where an alert points: at the anchor whose right edge is [anchorRight], with an arrow [arrowSize]
 * px high whose tip is [arrowInset] px in from the alert's [alignment] edge and [top] px down.
 */
class AnchorViewInfo(val alignment: ALIGNMENT, val anchorRight: Int, val arrowSize: Float, val arrowInset: Float, val top: Float) {

    enum class ALIGNMENT { END }
}
