/*
 * Shows finished entries in a RecyclerView with a row count fixed at construction.
 * onCreateViewHolder and onBindViewHolder hand off to createItemViewHolder and bindItem. bindItem
 * fills the title, the state text and its colour, the teacher evaluation, the score and the
 * exam-type tag from the bean at the same index. getItemViewType gives 0 for a header, 1 for a
 * footer in the last row and 2 otherwise. createItemViewHolder uses that type to wrap a stored
 * view instead of inflating one. Row clicks go to an optional listener, which must be set before
 * rows are bound for them to get a click handler.
 */
package com.lanvifen.flyparents.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvifen.flyparents.R;
import com.lanvifen.flyparents.entity.SituationFinishBean;

import java.util.List;

public class SituationFinishAdapter extends RecyclerView.Adapter {

    private List<SituationFinishBean> items;
    private Context context;
    /**
     * getItemCount returns this value as given and never looks at the list size. bindItem reads
     * indexes 0 to itemCount - 2, so items needs at least itemCount - 1 entries.
     */
    private int itemCount;
    private OnItemClickListener listener;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // createItemViewHolder returns a FinishViewHolder in every branch, so this cast always
        // holds.
        bindItem(((FinishViewHolder) holder), position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }


    private String tip = "";

    private View footerView;
    private View headerView;

    public SituationFinishAdapter(Context context, int itemCount,
                                  List<SituationFinishBean> items) {
        this.context = context;
        this.itemCount = itemCount;
        this.items = items;
    }


    public void setTip(String s) {
        this.tip = s;
    }


    public void addFooterView(View view) {
        this.footerView = view;
        // getItemCount does not change when a footer is set, so the position notified is the
        // current last row. For example, it is 4 when itemCount is 5, and getItemViewType then
        // reports that row as type 1.
        notifyItemInserted(getItemCount() - 1);
    }

    public View getFooterView() {
        return footerView;
    }

    /**
     * Example: itemCount 5 with only a footer set gives types 2, 2, 2, 2, 1. With neither view
     * set, every row is type 2.
     */
    public int getItemViewType(int position) {
        if (headerView == null && footerView == null) {
            return 2;
        }
        if (position == 0 && headerView != null) {
            return 0;
        }
        if (position == getItemCount() - 1 && footerView != null) {
            return 1;
        }
        return 2;
    }

    class FinishViewHolder extends RecyclerView.ViewHolder {

        LinearLayout rootLayout;

        TextView title;
        TextView states;
        TextView time;
        TextView examType;
        TextView details;


        FinishViewHolder(@NonNull View baseTopView) {
            super(baseTopView);

            rootLayout = baseTopView.findViewById(R.id.ll_base_item);

            title = baseTopView.findViewById(R.id.tv_base_situation_title);
            states = baseTopView.findViewById(R.id.tv_base_situation_states);
            time = baseTopView.findViewById(R.id.tv_base_situation_time);
            details = baseTopView.findViewById(R.id.tv_base_situation_details);
            examType = baseTopView.findViewById(R.id.tv_situation_examtype);
        }
    }


    public interface OnItemClickListener {
        /**
         * item子项点击事件.
         */
        void onItemClick(View v, int position);

    }


    /**
     * viewType 0 or 1 wraps the stored header or footer view as it is, so the holder's fields are
     * whatever findViewById finds inside that view. Other types inflate base_situation_holder
     * without attaching it and leave attachment to the RecyclerView.
     */
    public FinishViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {

        if (headerView != null && viewType == 0) {
            return new FinishViewHolder(headerView);
        }
        if (footerView != null && viewType == 1) {
            return new FinishViewHolder(footerView);
        }

        View view = LayoutInflater.from(context).inflate(R.layout.base_situation_holder
                , parent, false);
        return new FinishViewHolder(view);
    }

    public void bindItem(@NonNull FinishViewHolder holder, int position) {

        // The last row is never bound here, so its holder keeps the content it was created with;
        // with a footer set, this is the footer row.
        if (position == getItemCount() - 1) {
            return;
        }

        // Only rows that get past the check above receive a click handler, and only if a listener
        // is already set.
        setItemClickListener(holder);

        String status = items.get(position).getStatus();
        boolean workShow = items.get(position).isVip();
        String evaluation = items.get(position).getEvaluation();

        holder.title.setText(items.get(position).getTitle());
        holder.states.setText(items.get(position).getState());
        // The colour is set in both branches so a recycled holder never keeps the previous row's
        // colour; a null status takes the second colour.
        if ((status != null && status.equals("notDone"))) {
            holder.states.setTextColor(context.getResources().getColor(R.color.color_ff8969));
        } else {
            holder.states.setTextColor(context.getResources().getColor(R.color.color_3fa2ff));
        }
        // Both branches make the time view visible; a null or empty evaluation shows a fixed
        // placeholder text instead.
        if ((evaluation != null && !evaluation.equals(""))) {
            holder.time.setVisibility(View.VISIBLE);
            holder.time.setText(items.get(position).getEvaluation());
        } else {
            holder.time.setVisibility(View.VISIBLE);
            holder.time.setText("老师暂无评价~");
        }
        // Later steps overwrite the state text set above. A done status on a VIP bean shows the
        // score with a 分 suffix, so score 90 gives "90分"; a received status replaces both the text
        // and the colour.
        if (!TextUtils.isEmpty(status) && workShow && status.equals("done")) {
            holder.states.setText((items.get(position).getScore() + "分"));
        }
        if (!TextUtils.isEmpty(status) && status.equals("received")) {
            holder.states.setText("[成绩报告]");
            holder.states.setTextColor(context.getResources().getColor(R.color.color_47555f));
        }

        // showType 1 and 2 show a localized exam-type label. 0 and any other value hide the tag
        // and clear its text, so a recycled holder carries nothing over.
        switch (items.get(position).getShowType()) {
            case 1:
                holder.examType.setVisibility(View.VISIBLE);
                holder.examType.setText(context.getResources().getString(R.string.machine_examination));
                break;
            case 2:
                holder.examType.setVisibility(View.VISIBLE);
                holder.examType.setText(context.getResources().getString(R.string.unified_examination));
                break;
            case 0:
            default:
                holder.examType.setVisibility(View.GONE);
                holder.examType.setText("");
        }

    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    private void setItemClickListener(final FinishViewHolder holder) {
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than captured at bind time, so it
                    // stays correct after rows move. It can be RecyclerView.NO_POSITION while the
                    // holder is being removed.
                    int position = holder.getAdapterPosition();
                    listener.onItemClick(v, position);
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        return itemCount;
    }
}
