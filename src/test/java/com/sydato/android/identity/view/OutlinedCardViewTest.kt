/*
 * Checks that theming sets the outlined card's keyline and background colours, gives the QR mask a
 * slightly lighter tint of the card background, and makes the mask measure square from its width.
 */
package com.sydato.android.identity.view

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View.MeasureSpec
import androidx.appcompat.app.AppCompatActivity
import com.sydato.models.ThemeColor
import com.sydato.ui.theme.AppTheme
import com.sydato.ui.util.AppThemeUtil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OutlinedCardViewTest {

    @Test
    fun theCardAndTheSquareMaskTakeTheirColoursFromTheTheme() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val attrs = Robolectric.buildAttributeSet().build()
        val card = OutlinedCardView(activity, attrs)
        val mask = QRMaskView(activity, attrs)
        val theme = AppTheme(activity)
        theme[ThemeColor.CARD_KEYLINE] = Color.RED
        theme[ThemeColor.CARD_BGD] = Color.rgb(100, 150, 200)
        // Applied to each view separately; the mask derives its colour from the same CARD_BGD
        // value.
        AppThemeUtil.applyTheme(card, theme)
        AppThemeUtil.applyTheme(mask, theme)

        assertEquals(Color.RED, card.strokeColor)
        assertEquals(Color.rgb(100, 150, 200), card.cardBackgroundColor.defaultColor)
        // 4% towards white: 100 + 155 × 0.04 = 106.2, and so on.
        assertEquals(Color.rgb(106, 154, 202), (mask.background as ColorDrawable).color)

        // Measured at exactly 200 by 50, the mask reports height 200: its height follows the width
        // and ignores the height spec.
        mask.measure(MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(50, MeasureSpec.EXACTLY))
        assertEquals(200, mask.measuredHeight)
    }
}
