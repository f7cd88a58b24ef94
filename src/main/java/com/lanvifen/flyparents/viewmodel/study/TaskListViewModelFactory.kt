package com.lanvifen.flyparents.viewmodel.study

import androidx.lifecycle.ab
import androidx.lifecycle.z

class TaskListViewModelFactory(private val isFinish: Boolean) : ab.d() {
    override fun <T : z?> a(modelClass: Class<T>): T {
        // With isAssignableFrom, a request for a supertype also gets a TaskListViewModel. Any
        // other class throws.
        if (modelClass.isAssignableFrom(TaskListViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return TaskListViewModel(isFinish) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class: " + modelClass.name)
    }
}
