/*
 * Builds UsageTimeViewModel around the given StudentUsageModel, so the view model shares that
 * model's cached heads; requesting any other class makes create throw IllegalArgumentException.
 */
package com.lanvifen.flyparents.viewmodel.studentusagetime

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class UsageTimeViewModelFactory(private val model: StudentUsageModel) : ViewModelProvider.NewInstanceFactory() {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(UsageTimeViewModel::class.java)) {
            return UsageTimeViewModel(model) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
    }

}
