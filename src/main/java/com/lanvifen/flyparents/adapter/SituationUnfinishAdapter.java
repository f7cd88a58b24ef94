/*
 * Lists unfinished entries in a RecyclerView, with an optional header view at position 0.
 * onBindViewHolder skips the header and shifts later positions down by one before bindItem reads
 * the bean, so once a header exists, list index and adapter position differ by one. bindItem
 * resets margins and visibility on every call because holders are recycled. It then sets the
 * status icon, the label and a second line chosen by the status string, and an exam-type tag from
 * showType. getItemViewType and createItemViewHolder agree on type 0 for the header, which is
 * wrapped rather than inflated.
 */
package com.lanvifen.flyparents.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvifen.flyparents.R;
import com.lanvifen.flyparents.entity.SituationUnfinishBean;
import com.lanvifen.flyparents.utils.DateUtils;
import com.lanvifen.flyparents.utils.Logger;
import com.lanvifen.flyparents.utils.UIUtilsKt;

import java.util.List;

/**
 * Adapter for unfinished items. Each row shows a title, the publish time, a status icon and line,
 * and an exam-type tag. The list is kept by reference, so getItemCount follows its current size
 * unless the three-argument constructor gave a row count.
 */
public class SituationUnfinishAdapter extends RecyclerView.Adapter{

    /**
     * Log tag built from the runtime class, so a subclass logs under its own name.
     */
    private String tag = this.getClass().toString();
    private List<SituationUnfinishBean> items;
    private Context context;
    private OnItemClickListener listener;
    /**
     * The row count given to the three-argument constructor, header included; -1 follows the
     * list size.
     */
    private int itemCount = -1;
    private View headerView;


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The header holder is left as inflated, and the items after it start at list index 0.
        if (headerView != null) {
            if (position == 0) {
                return;
            }
            // Example: with a header, adapter position 3 binds items.get(2).
            position--;
        }
        // createItemViewHolder only ever returns UnfinishViewHolder, so this cast always holds.
        bindItem(((UnfinishViewHolder)holder),position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent,viewType);
    }

    class UnfinishViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView publishTime;
        TextView leftTime;
        ImageView statusIcon;
        TextView statusText;
        TextView examType;

        UnfinishViewHolder(@NonNull View topView) {
            super(topView);
            title = topView.findViewById(R.id.tv_situation_title);
            publishTime = topView.findViewById(R.id.tv_publish_time);
            leftTime = topView.findViewById(R.id.tv_left_time);
            statusIcon = topView.findViewById(R.id.iv_states_icon);
            statusText = topView.findViewById(R.id.tv_status);
            examType = topView.findViewById(R.id.tv_situation_examtype);
        }
    }



    public interface OnItemClickListener {
        /**
         * 子项点击事件.
         */
        void onItemClick(View v, int position);

    }

    /**
     * Leaves itemCount at -1, so the row count follows items.size(), plus one when a header is
     * set.
     */
    public SituationUnfinishAdapter(Context context, List<SituationUnfinishBean> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * itemCount rows are shown, the header counted, so at most itemCount - 1 items once a header
     * is added.
     */
    public SituationUnfinishAdapter(Context context, int itemCount, List<SituationUnfinishBean> items) {
        this(context, items);
        // A negative value here keeps the list-size mode, because getItemCount tests itemCount >=
        // 0.
        this.itemCount = itemCount;
    }

    /**
     * The header takes position 0; click positions then count it, so item i is at i + 1.
     */
    public void addHeaderView(View view) {
        this.headerView = view;
        // In list-size mode getItemCount rises by one when the header is set, which this insert
        // notice reports; a fixed itemCount does not change.
        notifyItemInserted(0);
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 with a header set is type 0; every other row, and position 0 without a
        // header, is type 2.
        return position == 0 && headerView != null ? 0 : 2;
    }

    public UnfinishViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The header view is wrapped as it is. onBindViewHolder returns before bindItem for it, so
        // its holder fields are never used.
        if (headerView != null && viewType == 0) {
            return new UnfinishViewHolder(headerView);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.learning_situation_adapter
                , parent, false);
        return new UnfinishViewHolder(view);
    }

    /**
     * position here is a list index, already shifted past any header by onBindViewHolder.
     */
    public void bindItem(@NonNull UnfinishViewHolder holder, int position) {
        setItemClickListener(holder, holder.itemView);
        // List index 0 gets a 15dp left margin converted to pixels. The else branch clears the
        // margins so a recycled holder moved off index 0 loses the inset.
        if (position == 0) {

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            params.setMargins(UIUtilsKt.dip2px(context, 15.0F), 0, 0, 0);
            holder.itemView.setLayoutParams(params);
        } else {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            holder.itemView.setLayoutParams(params);
        }
        Logger.d(tag, "onBindViewHolder: tvLearningTitle = " + holder.title);

        String title = items.get(position).getTitle();
        holder.title.setText(title);

        String publishTime = items.get(position).getPublishtime();
        String deadline = items.get(position).getDeadline();
        // Visibility is reset to VISIBLE before the status switch, so a holder hidden by an
        // earlier processing row shows the line again.
        holder.publishTime.setText(context.getString(R.string.publish_time) + publishTime);
        holder.publishTime.setVisibility(View.VISIBLE);

        String status = items.get(position).getStatus();
        // A switch on a null String throws NullPointerException, so every bean needs a non-null
        // status. Values other than the three cases change none of the icon, label or second line.
        switch (status) {
            case "new":
                holder.statusIcon.setImageResource(R.mipmap.ic_new_publish);
                holder.statusText.setText("新布置");
                // new and processing rows show the time left until the deadline, as DateUtils
                // computes and formats it.
                holder.leftTime.setText(context.getString(R.string.last_time)
                        + DateUtils.getStrRemainingTime(DateUtils.getRemainingTime(deadline)));
                break;
            case "processing":
                holder.statusIcon.setImageResource(R.mipmap.ic_new_publish);
                holder.statusText.setText("进行中");
                // Only this branch hides the publish-time line.
                holder.publishTime.setVisibility(View.INVISIBLE);
                holder.leftTime.setText(context.getString(R.string.last_time)
                        + DateUtils.getStrRemainingTime(DateUtils.getRemainingTime(deadline)));
                break;
            case "returned":
                holder.statusIcon.setImageResource(R.mipmap.ic_is_returned);
                holder.statusText.setText("被退回");
                // A null or empty return reason shows the fixed 无 placeholder after the 退回原因
                // prefix.
                if (items.get(position).getReturnReason() != null && !items.get(position).getReturnReason().equals(""))
                    holder.leftTime.setText("退回原因：" + items.get(position).getReturnReason());
                else
                    holder.leftTime.setText("退回原因：无");
                break;
            default:
                break;
        }
        // Same exam-type mapping as the finished list: 1 and 2 show a label, and any other value
        // hides the tag and clears its text.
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


    @Override
    public int getItemCount() {
        // Example: three items with a header give 4 rows in list-size mode, while a fixed
        // itemCount of 2 gives 2 rows whatever the list size.
        return itemCount >= 0 ? itemCount : items.size() + (headerView != null ? 1 : 0);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    private void setItemClickListener(final UnfinishViewHolder holder, View view) {
        if (listener != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read at click time so it matches the current layout; with a header it is the
                    // list index plus one.
                    int position = holder.getAdapterPosition();
                    listener.onItemClick(v, position);
                }
            });
        }
    }
}
