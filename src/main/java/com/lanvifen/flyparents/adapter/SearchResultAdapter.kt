/*
 * Shows school search results, with the search keywords highlighted in each name and the province,
 * city and county below it. setData fills or extends the list, and setKeyWords stores the text to
 * highlight. bindHolder hands both to SearchResultHolder.bind and sends row taps to the inherited
 * itemClickListener, if set.
 */
package com.lanvifen.flyparents.adapter

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.lanvifen.flyparents.R
import com.lanvifen.flyparents.entity.SchoolBean

class SearchResultAdapter: ItemClickAdapter<RecyclerView.ViewHolder, SchoolBean>() {
    private val schoolList = ArrayList<SchoolBean>()
    /**
     * Read only at bind time, and setKeyWords triggers no refresh, so the keywords must be set
     * before setData or another refresh for the highlight to show.
     */
    private var keyWords = ""

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindHolder((holder as SearchResultAdapter.SearchResultHolder),position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return inflateHolder(parent, viewType)
    }

    fun inflateHolder(parent: ViewGroup, viewType: Int): SearchResultAdapter.SearchResultHolder {
        return SearchResultAdapter.SearchResultHolder(
            LayoutInflater.from(
                parent.context
            ).inflate(
                R.layout.item_search_result_rv,
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        return schoolList.size
    }

    fun bindHolder(holder: SearchResultHolder, position: Int) {
        holder.bind(schoolList[position],keyWords)
        holder.itemView.setOnClickListener {
            itemClickListener?.invoke(schoolList[position],holder.itemView,position)
        }
    }

    /**
     * isMore true appends a further page of results; false replaces the list first.
     */
    fun setData(data: List<SchoolBean>, isMore: Boolean = false) {
        if (!isMore) {
            schoolList.clear()
        }
        schoolList.addAll(data)
        notifyDataSetChanged()
    }

    fun setKeyWords(keyWords: String) {
        this.keyWords = keyWords
    }

    class SearchResultHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(data: SchoolBean, keyWords: String) {
            val string: SpannableString = SpannableString(data.name)
            // highlight every occurrence of the keywords; an empty keyword matches nothing
            var index = if (keyWords.isEmpty()) -1 else data.name.indexOf(keyWords)
            while (index != -1) {
                string.setSpan(
                    ForegroundColorSpan(Color.rgb(71, 85, 95)),
                    index,
                    keyWords.length + index,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                // Searching again from index + 1 also finds overlapping matches. Name ABAB with AB
                // spans 0..2 and 2..4; AAA with AA spans 0..2 and 1..3.
                index = data.name.indexOf(keyWords, index + 1)
            }
            itemView.findViewById<TextView>(R.id.search_result_school_tv).text = string
            val location: String =
                "(" + data.province_name +" "+ data.city_name+" "+data.county_name + ")"
            itemView.findViewById<TextView>(R.id.search_result_location_tv).text = location
        }
    }
}
