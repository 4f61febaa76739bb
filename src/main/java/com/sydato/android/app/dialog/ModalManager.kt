package com.sydato.android.app.dialog

/**
 * Shows one modal at a time: a modal asked to show while another is showing waits until that one
 * is dismissed.
 */
object ModalManager {

    private val waiting = ArrayDeque<ModalManagerBinding>()
    private var showing: ModalManagerBinding? = null

    interface ModalManagerInterface {
        fun show()
    }

    /** A modal known by its tag; the modal reports its dismissal with [onDismiss]. */
    class ModalManagerBinding(val tag: String, private val modal: ModalManagerInterface) {

        fun show() {
            if (showing == null) {
                showing = this
                modal.show()
            } else if (showing?.tag != tag && waiting.none { it.tag == tag }) {
                waiting.addLast(this)
            }
        }

        fun onDismiss() {
            waiting.removeAll { it.tag == tag }
            if (showing?.tag == tag) {
                showing = null
                waiting.removeFirstOrNull()?.show()
            }
        }
    }
}
