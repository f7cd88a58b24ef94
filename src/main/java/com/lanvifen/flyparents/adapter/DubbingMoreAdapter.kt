/*
 * Shows dubbing entries as cells with a cover, title and VIP badge, plus an optional header at
 * position 0 that spans a full grid row. addHeader builds one vertical LinearLayout the first time
 * and appends every later header view into it, so the header count is only ever 0 or 1. Every
 * adapter position is shifted down by headerCount before indexing items, both for binding and for
 * the click callback. getItemViewType returns 16 for the header and a lazily registered id for
 * item rows, and both onCreateViewHolder and the span lookup branch on those ids.
 */
package com.lanvifen.flyparents.adapter

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanvifen.flyparents.GlideUtils
import com.lanvifen.flyparents.R
import com.lanvifen.flyparents.customview.RoundedCornerTransformation
import com.lanvifen.flyparents.entity.FunnyDubbingMoreBean
import com.bumptech.glide.request.RequestOptions

/**
 * @Note    dubbing 更多列表adapter
 */
class DubbingMoreAdapter() : ItemClickAdapter<DubbingMoreAdapter.DubbingViewHolder, FunnyDubbingMoreBean>() {

    private val items: MutableList<FunnyDubbingMoreBean> = ArrayList()

    class DubbingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(bean: FunnyDubbingMoreBean) {
            GlideUtils.with(itemView.context)
                .load(bean.img_url)
                .placeholder(R.mipmap.ic_funny_dubbing_placeholder)
                .error(R.mipmap.ic_funny_dubbing_error)
                .apply(RequestOptions.bitmapTransform(RoundedCornerTransformation(itemView.context, 5)))
                .into(itemView.findViewById(R.id.iv_dubbing_cover))
            itemView.findViewById<TextView>(R.id.tv_dubbing_title).text = bean.name
            // The badge shows only when isVip is exactly the string "1"; null or any other value
            // hides it, and the else branch also clears a badge left on a recycled holder.
            if (bean.isVip != null && bean.isVip == "1") {
                itemView.findViewById<ImageView>(R.id.iv_dubbing_vip).visibility = View.VISIBLE
            } else {
                itemView.findViewById<ImageView>(R.id.iv_dubbing_vip).visibility = View.GONE
            }
        }
    }

    /**
     * Copies a possibly null list; null leaves items empty.
     */
    constructor(data: List<FunnyDubbingMoreBean>?) : this() {
        data?.let {
            items.addAll(it)
        }
    }

    /**
     * @Note                    创建ViewHolder时调用，16为header类型
     * @param view              This ViewGroup into which the new View will be added after it is bound to an adapter position.
     * @param viewType          The view type of the new View.
     * @return DubbingViewHolder    A new ViewHolder that holds a View of the given view type.
     */
    override fun onCreateViewHolder(view: ViewGroup, viewType: Int): DubbingViewHolder {
        // Type 16 wraps the single shared mHeaderLayout, which exists only after addHeader, and
        // getItemViewType yields 16 only in that case. Every holder created for type 16 gets the
        // same view instance.
        return if (viewType == 16) DubbingViewHolder(mHeaderLayout)
        else DubbingViewHolder(
            LayoutInflater.from(view.context)
                .inflate(R.layout.item_dubbing_more, view, false)
        )
    }

    /**
     * @Note                当需要显示第position项时调用。需要在此设置数据
     * @param holder        The ViewHolder which should be updated to represent the contents of the item at the given position in the data set.
     * @param position      The position of the item within the adapter's data set.
     */
    override fun onBindViewHolder(holder: DubbingViewHolder, position: Int) {
        if (getItemViewType(position) != 16) { //header holder不绑定数据
            // With a header, adapter position 1 maps to items[0]. The listener also gets the
            // shifted index, so callers see positions in items, not adapter positions.
            holder.bind(items[position - headerCount()])
            holder.itemView.setOnClickListener {
                itemClickListener?.invoke(
                    items[position - headerCount()],
                    holder.itemView,
                    position - headerCount()
                )
            }
            onHolderBound(holder)
        }
    }

    /**
     * @Note            返回adapter列表item个数。
     * @return Int
     */
    override fun getItemCount(): Int {
        return items.size + headerCount()
    }

    private lateinit var mHeaderLayout: LinearLayout
    private lateinit var mCopyHeaderLayout: LinearLayout
    /**
     * Counter for item view type ids. The first item-row query pre-increments it, so the item
     * layout is registered as type 264.
     */
    private var nextViewType = 263

    /**
     * Two-way map between type ids and layout resources; only item_dubbing_more is ever
     * registered, and only once.
     */
    private var typeToLayout = mutableMapOf<Int, Int>()
    private var layoutToType = mutableMapOf<Int, Int>()

    /**
     * @Note                    holder绑定数据后的处理，当前为空实现
     * @param holder            已绑定数据的holder
     */
    private fun onHolderBound(holder: DubbingViewHolder) {

    }

    /**
     * @Note                返回某个位置的视图类型
     * @param position      int
     * @return Int
     */
    override fun getItemViewType(position: Int): Int {
        // Positions below headerCount are the header. For the rest, the item layout is registered
        // on the first call, and later calls return nextViewType unchanged, which stays 264
        // because nothing else increments it.
        if (position < headerCount()) return 16 else {
            if (!layoutToType.containsKey(R.layout.item_dubbing_more)) {
                typeToLayout[++nextViewType] = R.layout.item_dubbing_more
                layoutToType[R.layout.item_dubbing_more] = nextViewType
            }
            return nextViewType
        }
    }

    /**
     * The header counts as present once addHeader has initialized mHeaderLayout, and no method
     * here clears it.
     */
    private fun headerCount(): Int = if (!::mHeaderLayout.isInitialized) 0 else 1

    fun setItems(dataList: List<FunnyDubbingMoreBean>) {
        items.clear()
        if (dataList.isNotEmpty()) items.addAll(dataList)
        notifyDataSetChanged()
    }

    fun addHeader(view: View) {
        if (!::mHeaderLayout.isInitialized) {
            if (!::mCopyHeaderLayout.isInitialized) {
                mHeaderLayout = LinearLayout(view.context)
                mHeaderLayout.orientation = LinearLayout.VERTICAL
                mHeaderLayout.gravity = Gravity.CENTER_VERTICAL
                mHeaderLayout.layoutParams =
                    RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                mCopyHeaderLayout = mHeaderLayout
            } else mHeaderLayout = mCopyHeaderLayout //复用方案
        }
        mHeaderLayout.childCount
        // Index -1 appends the view after any earlier header views. The whole list is redrawn
        // because the header may have just appeared and shifted every item position by one.
        mHeaderLayout.addView(view, -1)
        notifyDataSetChanged()
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        val manager = recyclerView.layoutManager
        when (manager) {
            is GridLayoutManager -> manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    //header(16)与footer(17)占满一行
                    val type = getItemViewType(position)
                    return if (type == 16 || type == 17) manager.spanCount
                    else 1
                }
            }
        }
    }

}
