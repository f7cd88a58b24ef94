/*
 * Creates the binding in onCreateView with attachToParent false, returns its root and calls
 * initView from onViewCreated. It also holds an optional OnBackPressListener set from outside with
 * setListener, which subclasses read through listener.
 */
package com.lanvifen.flyparents.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

/**
 * ViewBinding 的 Fragment 基类，inflate 传入 XxxBinding::inflate
 */
abstract class BaseVBFragment<VB : ViewBinding>(private val inflate: (LayoutInflater, ViewGroup?, Boolean) -> VB) : Fragment() {

    protected lateinit var binding: VB

    /**
     * Stays null until setListener is called, so subclasses must handle a null listener.
     */
    private var mListener: OnBackPressListener? = null

    protected val listener: OnBackPressListener?
        get() = mListener

    fun setListener(listener: OnBackPressListener) {
        mListener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Reassigned each time the view is recreated, so binding always points at the current
        // view.
        binding = inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
    }

    /**
     * 布局加载后初始化界面
     */
    open fun initView(viewRoot: View) {
    }
}
