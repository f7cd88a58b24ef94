/*
 * onCreate inflates the binding with the constructor's function, sets its root as the content
 * view, registers the activity with LanvifenParentApplication and then calls initViews. onDestroy
 * removes it from the application again, so add and del always come in pairs.
 */
package com.lanvifen.flyparents.base

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import com.lanvifen.flyparents.LanvifenParentApplication

/**
 * ViewBinding 的 Activity 基类，inflate 传入 XxxBinding::inflate
 */
abstract class BaseVBActivity<VB : ViewBinding>(private val inflate: (LayoutInflater) -> VB) : AppCompatActivity() {

    /**
     * Reading it before onCreate throws UninitializedPropertyAccessException.
     */
    protected lateinit var binding: VB

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = inflate(layoutInflater)
        setContentView(binding.root)
        (application as LanvifenParentApplication).add(this)
        initViews(binding.root)
    }

    /**
     * 布局加载后初始化界面
     */
    open fun initViews(viewRoot: View) {
    }

    /**
     * 打开 T 界面，block 中设置 Intent 参数
     */
    inline fun <reified T : Activity> startActivity(flags: Int = 0, block: Intent.() -> Unit) {
        val intent = Intent(this, T::class.java)
        // The default of 0 adds no flags.
        intent.addFlags(flags)
        // block runs after the flags, so it can still add flags or extras before the start.
        intent.block()
        startActivity(intent)
    }

    override fun onDestroy() {
        super.onDestroy()
        (application as LanvifenParentApplication).del(this)
    }
}
