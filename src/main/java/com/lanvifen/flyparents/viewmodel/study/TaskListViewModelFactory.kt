/*
 * Builds TaskListViewModel instances that carry the given isFinish flag. Any requested class to
 * which TaskListViewModel is not assignable throws IllegalArgumentException.
 */
package com.lanvifen.flyparents.viewmodel.study

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModel

class TaskListViewModelFactory(private val isFinish: Boolean) : ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(TaskListViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return TaskListViewModel(isFinish) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class: " + modelClass.name)
    }
}
