/*
 * A vertical, centred layout that inflates a title and a button into itself. Callers set the title
 * text and attach an action to the public button.
 */
package com.sydato.android.qrscanner

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.sydato.android.R

class CameraPermissionOverlay(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    private val titleView: TextView
    val button: Button

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        // Passing this as the root attaches the layout's views as children, which is what lets the
        // lookups below find them.
        LayoutInflater.from(context).inflate(R.layout.view_camera_permission_overlay, this)
        titleView = findViewById(R.id.cameraPermissionTitle)
        button = findViewById(R.id.cameraPermissionButton)
    }

    fun setTitle(title: String) {
        titleView.text = title
    }
}
