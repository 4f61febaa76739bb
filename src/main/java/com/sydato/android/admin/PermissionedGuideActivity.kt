package com.sydato.android.admin

import android.Manifest
import android.os.Bundle
import androidx.core.app.ActivityCompat
import com.sydato.android.util.PermissionsUtil
import com.sydato.module_common.activity.GuideActivity
import com.sydato.persistence.spaces.SpacesManager

/**
 * A staff screen of the open guide: subclasses check the user's guide permission through
 * PermissionManager with [productIdentifier]; it asks for the camera, which staff scanners need, on creation.
 */
open class PermissionedGuideActivity : GuideActivity() {

    val productIdentifier: String
        get() = guide.productIdentifier

    val spaceUid: String
        get() = SpacesManager.get().currentSpace.uid

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null && !PermissionsUtil.hasCameraPermission(this)) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), PermissionsUtil.CAMERA_REQUEST_CODE)
        }
    }
}
