/*
 * Shows parent-help messages in a list, each row with a formatted time and the message text, part
 * of which can become a tappable link. setBeans supplies the data. When a bean's data_html
 * contains "http", getView wraps the tail of the display text in a LinkSpan holding the URL cut
 * from data_html. Tapping that span starts EkCommonWebAct with the URL, as a new task. The Context
 * given to the constructor both inflates rows and starts that activity.
 */
package com.lanvifen.flyparents.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanvifen.flyparents.R;
import com.lanvifen.flyparents.activity.EkCommonWebAct;
import com.lanvifen.flyparents.entity.ParentHelpBean;
import com.lanvifen.flyparents.utils.GetSimpleDateTime;
import com.lanvifen.flyparents.utils.Logger;

import java.util.List;

public class ParentHelpAdapter extends BaseAdapter {
    List<ParentHelpBean> beans;
    private Context context;
    private Handler handler;
    /**
     * Reassigned on each getView call to the holder of the row being bound.
     */
    private HelpViewHolder holder;

    public ParentHelpAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    /**
     * Replaces the list without notifying the list view; getCount returns 0 until a non-null list
     * is set.
     */
    public void setBeans(List<ParentHelpBean> beans) {
        this.beans = beans;
    }

    @Override
    public int getCount() {
        return beans == null ? 0 : beans.size();
    }

    @Override
    public Object getItem(int position) {
        return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_parent_help, null);
            holder = new HelpViewHolder();
            ButterKnife.bind(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (HelpViewHolder) convertView.getTag();
        }
        ParentHelpBean bean = beans.get(position);
        // The time is parsed as seconds and scaled to milliseconds before formatting, e.g.
        // "1600000000" becomes 1600000000000. A non-numeric value throws NumberFormatException.
        long date = Long.parseLong(bean.getTime());
        date = date * 1000;
        holder.parent_help_time.setText(GetSimpleDateTime.getTimeRules(date));
        Logger.e("Data_html" ,   "Data_html---------------->"+bean.getData_html());
        // A null or empty value shows plain text. Any other value takes the link branch.
        if(bean.getData_html() == null || "".equals(bean.getData_html())) {
            holder.parent_help_content.setText(bean.getData());
        } else {
            // LinkMovementMethod lets the TextView pass taps to ClickableSpans in its text;
            // without it, the LinkSpan set below would never receive onClick.
            holder.parent_help_content.setMovementMethod(LinkMovementMethod.getInstance());
            holder.parent_help_content.setText(bean.getData());
            int number = 0;
            String hrefData = bean.getData_html();
            if(hrefData.contains("http")) {
                String clickUrl = hrefData.substring(hrefData.indexOf("http"));

                String allData = bean.getData();
                // The link covers the display text from the first "点击" to the end. Without "点击" it
                // starts at the first "http", and if neither appears the plain text stays.
                if(allData.contains("点击")) {
                    number = allData.indexOf("点击");
                    //先创建一个Spanned型变量
                    SpannableStringBuilder builder = new SpannableStringBuilder(allData);
                    builder.clearSpans();
                    //设置超链接
                    builder.setSpan(new LinkSpan(clickUrl), number, allData.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.parent_help_content.setText(builder);
                } else if(allData.contains("http")){
                    number = allData.indexOf("http");
                    //先创建一个Spanned型变量
                    SpannableStringBuilder builder = new SpannableStringBuilder(allData);
                    builder.clearSpans();
                    //设置超链接
                    builder.setSpan(new LinkSpan(clickUrl), number, allData.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.parent_help_content.setText(builder);
                }
            }
        }
        // The bottom padding is hidden first, so a recycled row does not keep it, and is then
        // shown only for the last position.
        holder.padding_bottom.setVisibility(View.GONE);
        if(position == beans.size() - 1) {
            holder.padding_bottom.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Keeps the row's content, time and padding views; being static, it holds no reference to the
     * adapter.
     */
    static class HelpViewHolder {
        @BindView(R.id.parent_help_content)
        TextView parent_help_content;
        @BindView(R.id.parent_help_time)
        TextView parent_help_time;
        @BindView(R.id.padding_bottom)
        View padding_bottom;
    }
    /**
     * An inner (non-static) class, so onClick can reach the adapter's context to start the
     * activity.
     */
    class LinkSpan extends ClickableSpan {
        private String url;

        LinkSpan(String url) {
            this.url = url;
        }

        //设置连接高亮时画笔说明
        @Override
        public void updateDrawState(TextPaint ds) {
            // After the default link styling, the colour is replaced with #3fa2ff and the
            // underline is removed.
            super.updateDrawState(ds);
            ds.setColor(Color.parseColor("#3fa2ff"));
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            Logger.e("clickUrl" ,   "murl---------------->"+url);
            // Only URLs containing "lanvifen" are opened. A tap on any other link does nothing.
            if (url.contains("lanvifen")) {
                // FLAG_ACTIVITY_NEW_TASK lets startActivity run from a context that need not be an
                // Activity. "ishtml" set to "0" and the url go along as extras.
                Intent intent  = new Intent(context ,EkCommonWebAct.class);
                intent.putExtra("ishtml" ,"0");
                intent.putExtra("url" ,url);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }

    }
}
