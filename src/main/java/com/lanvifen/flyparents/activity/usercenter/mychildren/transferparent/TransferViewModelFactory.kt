/*
 * Lets ViewModelProviders build a TransferViewModel with the TransferModel and student id it
 * needs, which the default no-argument factory cannot pass.
 */
package com.lanvifen.flyparents.activity.usercenter.mychildren.transferparent

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class TransferViewModelFactory(private val model: TransferModel, private val stuId: String) : ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(TransferViewModel::class.java)) {
            // The cast to T holds because modelClass was just checked against TransferViewModel.
            return TransferViewModel(model, stuId) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class: " + modelClass.name)
    }
}
