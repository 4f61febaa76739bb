/*
 * Callback that the progress footer calls when its submit button is tapped.
 */
package com.sydato.survey.view

interface ProgressFooterInteractionListener {
    fun onSubmitButtonClicked()
}
