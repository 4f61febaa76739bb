/*
 * Tests the reversed name binding. Inflating with attach set adds its root to the parent, and that
 * root holds the last name field before the first. Calling bind on a hand-built tree that has only
 * the first name field throws a NullPointerException naming the missing id.
 */
package com.sydato.android.databinding

import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.sydato.android.R
import com.sydato.ui.component.ComponentEditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ViewEditSettingsBasicNameReverseBindingTest {

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun inflatesTheNameFieldsLastNameFirstAndAttaches() {
        val parent = FrameLayout(context)

        // With attachToParent true, the root becomes the parent's first child.
        val binding = ViewEditSettingsBasicNameReverseBinding.inflate(LayoutInflater.from(context), parent, true)

        assertSame(binding.root, parent.getChildAt(0))
        assertSame(binding.lastName, binding.root.getChildAt(0))
        assertSame(binding.firstName, binding.root.getChildAt(1))
    }

    @Test
    fun bindFailsNamingTheMissingField() {
        val root = LinearLayout(context)
        root.addView(ComponentEditText(context, null).apply { id = R.id.firstName })

        val error = assertThrows(NullPointerException::class.java) { ViewEditSettingsBasicNameReverseBinding.bind(root) }

        // The message carries the full resource name of the id that was not found: package, type
        // and entry.
        assertEquals("Missing required view with ID: com.sydato.android:id/lastName", error.message)
    }
}
