/*
 * Checks that the name-fields binding inflates into the given parent, with the first and last name
 * fields as the parent's first and second children.
 */
package com.sydato.android.databinding

import android.view.LayoutInflater
import android.widget.LinearLayout
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ViewEditSettingsBasicNameBindingTest {

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun inflatesTheNameFieldsIntoTheParent() {
        val parent = LinearLayout(context)

        val binding = ViewEditSettingsBasicNameBinding.inflate(LayoutInflater.from(context), parent)

        // The root is the parent itself, so the layout adds no wrapper view of its own.
        assertSame(parent, binding.root)
        assertSame(parent.getChildAt(0), binding.firstName)
        assertSame(parent.getChildAt(1), binding.lastName)
    }
}
