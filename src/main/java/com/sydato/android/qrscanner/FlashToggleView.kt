/*
 * An image view that toggles the scanner's torch on each click once setQrScannerView has linked
 * the two.
 */
package com.sydato.android.qrscanner

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class FlashToggleView(context: Context, attrs: AttributeSet) : AppCompatImageView(context, attrs) {

    fun setQrScannerView(view: QRScannerView) {
        setOnClickListener { view.toggleFlash() }
    }
}
