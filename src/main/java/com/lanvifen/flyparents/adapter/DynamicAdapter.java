/*
 * Shows a feed of activity entries in a RecyclerView, choosing a row layout for each entry from
 * its biz code and content type. getItemViewType maps each entry to a numeric view type,
 * onCreateViewHolder inflates one of eight layouts for it, and onBindViewHolder sends the holder
 * to the matching bind method. All holders except the ranking one share
 * CommonViewHolder.bindCommon for the date header, sender, text, avatar and VIP badge. The date
 * header relies on the shared showDateHeader flag, which getItemViewType sets, so each bind must
 * follow a getItemViewType call for the same position.
 */
package com.lanvifen.flyparents.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.lanvifen.flyparents.GlideUtils;
import com.lanvifen.flyparents.R;
import com.lanvifen.flyparents.customview.RoundedCornerTransformation;
import com.lanvifen.flyparents.entity.DynamicEntity;
import com.lanvifen.flyparents.manager.VipPowerManager;
import com.lanvifen.flyparents.utils.DateUtils;
import com.lanvifen.flyparents.utils.UIUtilsKt;
import com.lanvifen.rvhelp.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/**
 * 动态页面适配器
 */

public class DynamicAdapter extends ItemClickAdapter<RecyclerView.ViewHolder, DynamicEntity.ListBean> {

    private Context context;
    private LayoutInflater inflater;
    private List<DynamicEntity.ListBean> items;
    /**
     * Used for every avatar: circle crop, with the default avatar as both placeholder and error
     * image.
     */
    private RequestOptions requestOptions;
    /**
     * Whether the row being bound starts a new day. getItemViewType writes it and bindCommon and
     * bindRanking read it, so it only matches the position most recently passed to
     * getItemViewType.
     */
    private boolean showDateHeader;

    public DynamicAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        items = new ArrayList<>();
        requestOptions = new RequestOptions().circleCrop().placeholder(R.drawable.default_avatar_icon).error(R.drawable.default_avatar_icon);
    }

    /**
     * Reports the removal of the old count and then the insertion of the new count. For example,
     * going from 5 rows to 3 gives remove(0, 5) followed by insert(0, 3), so the counts always
     * match the list. Unlike setData, it copies into the adapter's own list.
     */
    public void replaceItems(List<DynamicEntity.ListBean> data) {
        int count = items.size();
        items.clear();
        notifyItemRangeRemoved(0, count);
        items.addAll(data);
        notifyItemRangeInserted(0, items.size());
    }

    public void addItems(List<DynamicEntity.ListBean> data) {
        int count = items.size();
        items.addAll(data);
        // The insert starts at the old size, so a list of 10 plus 4 new rows reports insert(10,
        // 4).
        notifyItemRangeInserted(count, data.size());
    }

    /**
     * Shows the caller's list itself, as the older screen expects: rows it adds there show after its
     * own notify calls. Null empties the list.
     */
    public void setData(List<DynamicEntity.ListBean> data) {
        // The reference is kept as given, so later replaceItems or addItems calls change the
        // caller's list.
        items = data != null ? data : new ArrayList<>();
        notifyDataSetChanged();
    }

    /**
     * The row click with only the view and position, as the older screen listens.
     */
    public void setOnItemClickListener(final OnItemClickListener listener) {
        // Adapts the two-argument listener to the base class's three-argument Kotlin function
        // type. Kotlin expects that lambda to return Unit, which is why it returns Unit.INSTANCE
        // and drops the item argument.
        setOnItemClickListener((item, view, position) -> {
            listener.onItemClick(view, position);
            return Unit.INSTANCE;
        });
    }

    /**
     * Returns the live backing list, not a copy.
     */
    public List<DynamicEntity.ListBean> getList() {
        return items;
    }

    /**
     * Maps the view types from getItemViewType to layouts. 7000 (a free-text entry), -1 (an entry
     * that could not be classified) and any code not listed here fall through to the college
     * layout. 9103, 5003/5004 and the codes in the last branch all share the rank layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        if (viewType == 2001 || viewType == 3001) { //作业
            view = inflater.inflate(R.layout.item_dynamic_hw, parent, false);
            // The view type is kept in the holder so that bindHomework can pick a different
            // placeholder for 2001 than for 3001.
            return new HomeworkViewHolder(view, viewType);
        } else if (viewType == 4001 || viewType == 9002) { //考级练级
            view = inflater.inflate(R.layout.item_dynamic_exam, parent, false);
            return new ExamViewHolder(view);
        } else if (viewType == 9103) {
            view = inflater.inflate(R.layout.item_dynamic_rank, parent, false);
            return new RankingViewHolder(view);
        } else if (viewType == 50001 || viewType == 50011) { //音标
            view = inflater.inflate(R.layout.item_dynamic_phonetic, parent, false);
            return new ImageViewHolder(view);
        } else if (viewType == 5000) { //口语提交
            view = inflater.inflate(R.layout.item_dynamic_spoken_submit, parent, false);
            return new SpokenSubmitViewHolder(view);
        } else if (viewType == 5001) { //口语配音
            view = inflater.inflate(R.layout.item_dynamic_spoken_pk, parent, false);
            return new SpokenPkViewHolder(view);
        } else if (viewType == 5003 || viewType == 5004) {
            view = inflater.inflate(R.layout.item_dynamic_rank, parent, false);
            return new RankingViewHolder(view);
        } else if (viewType == 6001) { //刷题分享
            view = inflater.inflate(R.layout.item_dynamic_brush_share, parent, false);
            return new BrushShareViewHolder(view);
        } else if (viewType == 6002 || viewType == 8000 || viewType == 8001 || viewType == 9100 || viewType == 9101) {
            //排行
            view = inflater.inflate(R.layout.item_dynamic_rank, parent, false);
            return new RankingViewHolder(view);
        }
        view = inflater.inflate(R.layout.item_dynamic_college, parent, false);
        return new CollegeViewHolder(view);
    }

    /**
     * The click listener is set first and getItemViewType is called next, so that showDateHeader
     * describes this position before any bind method reads it.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindClickListener(holder.itemView, position);
        // Sets showDateHeader for this position before binding.
        getItemViewType(position);
        // Each holder class is checked by exact type. RankingViewHolder is not a CommonViewHolder,
        // so only bindRanking handles its header.
        if (holder instanceof HomeworkViewHolder) {
            bindHomework(((HomeworkViewHolder) holder), position);
        } else if (holder instanceof ExamViewHolder) {
            bindExam(((ExamViewHolder) holder), position);
        } else if (holder instanceof CollegeViewHolder) {
            bindCollege(((CollegeViewHolder) holder), position);
        } else if (holder instanceof SpokenSubmitViewHolder) {
            bindSpokenSubmit(((SpokenSubmitViewHolder) holder), position);
        } else if (holder instanceof SpokenPkViewHolder) {
            bindSpokenPk(((SpokenPkViewHolder) holder), position);
        } else if (holder instanceof RankingViewHolder) {
            bindRanking(((RankingViewHolder) holder), position);
        } else if (holder instanceof BrushShareViewHolder) {
            bindBrushShare(((BrushShareViewHolder) holder), position);
        } else if (holder instanceof ImageViewHolder) {
            bindImage(((ImageViewHolder) holder), position);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, although setData replaces null with a new list.
        return items == null ? 0 : items.size();
    }

    /**
     * Also decides whether this row shows a date header: position 0 always does, and any later row
     * does only when its formatted add date differs from the previous row's. For example, rows at
     * positions 2 and 3 dated the same day give false for position 3.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            showDateHeader = true;
        }
        if (position > 0) {
            String last = DateUtils.getStandardDate(items.get(position).getAddTimes(), 0);
            String lastNew = DateUtils.getStandardDate(items.get(position - 1).getAddTimes(), 0);
            showDateHeader = !lastNew.equals(last);
        }
        try {
            DynamicEntity.ListBean cntsBean = items.get(position);
            // A non-empty data string takes priority over biz, and the row becomes 7000, which
            // uses the college layout and shows that string as its text.
            if (cntsBean.getData() != null && !"".equals(cntsBean.getData())) {
                return 7000;
            }
            // A biz that is not a number, or an entry with no cnt when biz is 5000 or 5001, throws
            // here or below. The catch then returns -1.
            int biz = Integer.parseInt(cntsBean.getBiz());
            // For biz 5000, "dub" is drawn as the spoken PK row (5001) and "phonetic" as an image
            // row (50001). Any other type stays 5000, the spoken submit row.
            if (biz == 5000) {
                if (!TextUtils.isEmpty(cntsBean.getCnt().getType()) && cntsBean.getCnt().getType().equals("dub")) {
                    return 5001;
                } else if (!TextUtils.isEmpty(cntsBean.getCnt().getType()) && cntsBean.getCnt().getType().equals("phonetic")) {
                    return 50001;
                }
            } else if (biz == 5001) {
                // For biz 5001, "phonetic" gives 50011 (image) and any other non-empty type besides
                // "dub" uses the spoken submit layout (5000). An empty type or "dub" keeps 5001.
                if (!TextUtils.isEmpty(cntsBean.getCnt().getType()) && !cntsBean.getCnt().getType().equals("dub") && !cntsBean.getCnt().getType().equals("phonetic")) {
                    return 5000;
                } else if (!TextUtils.isEmpty(cntsBean.getCnt().getType()) && cntsBean.getCnt().getType().equals("phonetic")) {
                    return 50011;
                }
            }
            // Every other biz value is used unchanged as the view type. A value with no branch in
            // onCreateViewHolder gets the college layout.
            return biz;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * The position is captured when the row is bound, and the listener is only attached when one
     * is registered. The size check stops a click from reaching items.get on an emptied list.
     */
    private void bindClickListener(View view, final int position) {
        if (getItemClickListener() != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (items.size() > 0)
                        getItemClickListener().invoke(items.get(position), v, position);
                }
            });
        }
    }

    private void bindCollege(CollegeViewHolder holder, int position) {
        DynamicEntity.ListBean cntsBean = items.get(position);
        holder.bindCommon(holder, cntsBean);
    }

    /**
     * 作业
     */
    private void bindHomework(HomeworkViewHolder holder, int position) {
        // cntsBean is dereferenced by bindCommon before the null check below, so that check does
        // not guard the common part.
        DynamicEntity.ListBean cntsBean = items.get(position);
        holder.bindCommon(holder, cntsBean);
        if (cntsBean != null) {
            // The tip text is only set when it is present. Otherwise the recycled view keeps
            // whatever wordView already holds.
            if (cntsBean.getCnt() != null && !TextUtils.isEmpty(cntsBean.getCnt().getTip())) {
                holder.wordView.setText(cntsBean.getCnt().getTip());
            }
            // The content card, score and image need both a VIP sender and show_pic. Otherwise the
            // whole card is hidden.
            if (cntsBean.getUser().isVip() && cntsBean.isShow_pic()) {
                holder.cntLayout.setVisibility(View.VISIBLE);
                holder.markView.setText(cntsBean.getCnt().getScore());
                holder.markLayout.setVisibility(cntsBean.isShow_score() ? View.VISIBLE : View.GONE);
                if (cntsBean.getCnt().getImg() != null && !cntsBean.getCnt().getImg().equals("")) {
                    // The image URL combined with biz is used as the cache signature, so the same
                    // URL under two biz codes is cached as two separate entries.
                    ObjectKey objectKey = new ObjectKey(cntsBean.getCnt().getImg() + cntsBean.getBiz());
                    // This field holds the view type from onCreateViewHolder, not an adapter
                    // position. 2001 gets the training placeholder and 3001 gets the homework one.
                    if (holder.position == 2001) {
                        GlideUtils.with(context)
                                .load(cntsBean.getCnt().getImg()).dontAnimate()
                                .placeholder(R.mipmap.ic_dynamic_train).error(R.mipmap.ic_dynamic_train)
                                .signature(objectKey)
                                .apply(RequestOptions.bitmapTransform(new RoundedCornerTransformation(context, 10)))
                                .into(holder.cntView);
                    } else {
                        GlideUtils.with(context)
                                .load(cntsBean.getCnt().getImg()).dontAnimate()
                                .placeholder(R.mipmap.ic_dynamic_hw).error(R.mipmap.ic_dynamic_hw)
                                .signature(objectKey)
                                .apply(RequestOptions.bitmapTransform(new RoundedCornerTransformation(context, 10)))
                                .into(holder.cntView);
                    }
                }
            } else {
                holder.cntLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 考级练级
     */
    private void bindExam(ExamViewHolder holder, int position) {
        DynamicEntity.ListBean cntsBean = items.get(position);
        holder.bindCommon(holder, cntsBean);
        if (cntsBean != null) {
            // Same VIP and show_pic rule as homework. Total score and duration are shown as
            // labelled text, for example a total_score of 100 reads "总分:100分".
            if (cntsBean.getUser().isVip() && cntsBean.isShow_pic()) {
                holder.cntLayout.setVisibility(View.VISIBLE);
                holder.markView.setText(cntsBean.getCnt().getScore());
                holder.markLayout.setVisibility(cntsBean.isShow_score() ? View.VISIBLE : View.GONE);
                holder.sumMarkView.setText("总分:" + cntsBean.getCnt().getTotal_score() + "分");
                holder.useTimeView.setText("用时:" + cntsBean.getCnt().getDuration());
                if (cntsBean.getCnt().getImg() != null && !cntsBean.getCnt().getImg().equals("")) {
                    GlideUtils.with(context).load(cntsBean.getCnt().getImg()).placeholder(R.mipmap.ic_dynamic_exam).error(R.mipmap.ic_dynamic_exam).into(holder.bgView);
                }
            } else {
                holder.cntLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 口语提交
     */
    private void bindSpokenSubmit(SpokenSubmitViewHolder holder, int position) {
        DynamicEntity.ListBean cntsBean = items.get(position);
        holder.bindCommon(holder, cntsBean);
        // The card follows show_pic alone. Within it, the score line additionally needs a VIP
        // sender and show_score.
        if (cntsBean != null && cntsBean.isShow_pic()) {
            holder.cntLayout.setVisibility(View.VISIBLE);
            GlideUtils.with(context).load(cntsBean.getCnt().getImg())
                    .dontAnimate()
                    .placeholder(R.drawable.ic_dynamic_spoken_submit_default)
                    .error(R.drawable.ic_dynamic_spoken_submit_default)
                    .into(holder.bookView);
            // The book and unit strings are joined with no separator.
            holder.titleView.setText(cntsBean.getCnt().getBook() + cntsBean.getCnt().getUnit());
            if (cntsBean.getUser().isVip() && cntsBean.isShow_score()) {
                holder.markView.setVisibility(View.VISIBLE);
                holder.markView.setText("成绩:" + cntsBean.getCnt().getScore() + "分");
            } else {
                holder.markView.setVisibility(View.GONE);
            }
        } else {
            holder.cntLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 口语pk
     */
    private void bindSpokenPk(SpokenPkViewHolder holder, int position) {
        DynamicEntity.ListBean cntsBean = items.get(position);
        holder.bindCommon(holder, cntsBean);
        // The card depends only on show_pic, and the score line depends on VIP plus show_score, as
        // in bindSpokenSubmit.
        if (cntsBean != null && cntsBean.isShow_pic()) {
            holder.cardLayout.setVisibility(View.VISIBLE);
            // Glide's RoundedCorners takes its radius in pixels, here 20.
            GlideUtils.with(context).load(cntsBean.getCnt().getImg())
                    .transform(new RoundedCorners(20)).placeholder(R.drawable.ic_dynamic_spoken_default).error(R.drawable.ic_dynamic_spoken_default)
                    .into(holder.bgView);

            holder.unitView.setText(cntsBean.getCnt().getUnit());
            if (cntsBean.getUser().isVip() && cntsBean.isShow_score()) {
                holder.markView.setVisibility(View.VISIBLE);
                holder.markView.setText("成绩:" + cntsBean.getCnt().getScore() + "分");
            } else {
                holder.markView.setVisibility(View.GONE);
            }
            // The mask drawable is set again on every bind rather than only once in the layout.
            holder.shadowView.setImageResource(R.drawable.mask_dynamic_spoken_pk);
        } else {
            holder.cardLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 刷题分享
     */
    private void bindBrushShare(BrushShareViewHolder holder, int position) {
        DynamicEntity.ListBean cntsBean = items.get(position);
        holder.bindCommon(holder, cntsBean);
        // The background image, day, correct rate and total count are shown only when show_pic is
        // set. For example, a correct_rate of 85 reads "本次正确率:85%".
        if (cntsBean != null && cntsBean.isShow_pic()) {
            holder.cntLayout.setVisibility(View.VISIBLE);
            GlideUtils.with(context).load(cntsBean.getCnt().getImg())
                    .placeholder(R.mipmap.ic_dynamic_brush_share).error(R.mipmap.ic_dynamic_brush_share)
                    .into(holder.bgView);

            holder.dayView.setText(cntsBean.getCnt().getDay());
            holder.correctRateView.setText("本次正确率:" + cntsBean.getCnt().getCorrect_rate() + "%");
            holder.totalNumView.setText("历史刷题:" + cntsBean.getCnt().getTotal_num() + "题");
        } else {
            holder.cntLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 排行
     */
    private void bindRanking(RankingViewHolder holder, int position) {
        // The ranking layout has no CommonViewHolder, so the date header and margin logic from
        // bindCommon is repeated here.
        DynamicEntity.ListBean cntsBean = items.get(position);
        if (cntsBean != null) {
            if (showDateHeader) {
                holder.timeView.setVisibility(View.VISIBLE);
                holder.timeView.setText(DateUtils.getStandardDate(cntsBean.getAddTimes(), 0));
                // This cast needs rl_main's parent in the rank layout to be a LinearLayout, or it
                // throws ClassCastException. Header rows get margins of 12, 15, 12 and 0 through
                // UIUtilsKt.dip2px.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.mainLayout.getLayoutParams();
                // The original margins are copied only the first time a header is shown, before
                // they are overwritten. This copy is what lets resetMargins restore them when the
                // holder is later reused for a row without a header.
                if (holder.defaultMargins == null) holder.defaultMargins = new ViewGroup.MarginLayoutParams(params);
                params.setMargins(UIUtilsKt.dip2px(context, 12.0F), UIUtilsKt.dip2px(context, 15.0F), UIUtilsKt.dip2px(context, 12.0F), 0);
                holder.mainLayout.setLayoutParams(params);
            } else {
                holder.timeView.setVisibility(View.GONE);
                // If this holder has never shown a header, defaultMargins is null and the margins
                // were never changed, so resetMargins leaves them alone.
                resetMargins(holder.mainLayout, holder.defaultMargins);
            }
            holder.contentView.setText(cntsBean.getCnt().getTitle());
            String top_title = cntsBean.getCnt().getTop_title();
            if (top_title == null || "".equals(top_title)) {
                holder.topTitleView.setVisibility(View.GONE);
            } else {
                holder.topTitleView.setVisibility(View.VISIBLE);
                holder.topTitleView.setText(top_title);
            }
            // All three slots are cleared first, because recycled holders would otherwise keep the
            // avatars and names from a previous row whenever the list has fewer than three users.
            List<DynamicEntity.ListBean.CntBean.UserBean> user = cntsBean.getCnt().getUser();
            clearRankSlot(holder.rankOneIcon, holder.rankOneName, holder.vipOneView);
            clearRankSlot(holder.rankTwoIcon, holder.rankTwoName, holder.vipTwoView);
            clearRankSlot(holder.rankThreeIcon, holder.rankThreeName, holder.vipThreeView);
            // Only indexes 0 to 2 fill a slot, so users after the third are ignored. A null user
            // leaves its slot cleared.
            for (int j = 0; j < user.size(); j++) {
                if (j == 0 && user.get(j) != null) {
                    DynamicEntity.ListBean.CntBean.UserBean bean = user.get(j);
                    GlideUtils.with(context).load(bean.getLogo()).apply(requestOptions).into(holder.rankOneIcon);
                    holder.rankOneName.setText(bean.getNicename());
                    setVipBadge(bean.isVip_status(), bean.getV_type(), holder.vipOneView);
                }
                if (j == 1 && user.get(j) != null) {
                    DynamicEntity.ListBean.CntBean.UserBean bean = user.get(j);
                    GlideUtils.with(context).load(bean.getLogo()).apply(requestOptions).into(holder.rankTwoIcon);
                    holder.rankTwoName.setText(bean.getNicename());
                    setVipBadge(bean.isVip_status(), bean.getV_type(), holder.vipTwoView);
                }
                if (j == 2 && user.get(j) != null) {
                    DynamicEntity.ListBean.CntBean.UserBean bean = user.get(j);
                    GlideUtils.with(context).load(bean.getLogo()).apply(requestOptions).into(holder.rankThreeIcon);
                    holder.rankThreeName.setText(bean.getNicename());
                    setVipBadge(bean.isVip_status(), bean.getV_type(), holder.vipThreeView);
                }
            }
        }
    }

    /**
     * 图片类
     */
    private void bindImage(ImageViewHolder holder, int position) {
        DynamicEntity.ListBean cntsBean = items.get(position);
        holder.bindCommon(holder, cntsBean);
        if (cntsBean != null) {
            // When show_pic is false, no load is made, and bgView keeps whatever image a recycled
            // holder last had.
            if (cntsBean.isShow_pic()) {
                GlideUtils.with(context).load(cntsBean.getCnt().getImg()).placeholder(R.drawable.img_loading_icon).error(R.drawable.img_load_fail_icon)
                        .apply(RequestOptions.bitmapTransform(new RoundedCornerTransformation(context, 10)))
                        .into(holder.bgView);
            }
        }
    }

    /**
     * Holds the header, sender and text views that every layout except the rank one contains.
     * bindCommon reads the adapter's showDateHeader and requestOptions.
     */
    public class CommonViewHolder extends RecyclerView.ViewHolder {

        TextView timeView;
        ImageView iconView, vipView;
        TextView nameView, contentView, durationView;
        RelativeLayout mainLayout;
        /**
         * Null until this holder first shows a date header, then holds the layout's original
         * margins.
         */
        ViewGroup.MarginLayoutParams defaultMargins;

        public CommonViewHolder(View view) {
            super(view);
            timeView = view.findViewById(R.id.tv_time);
            iconView = view.findViewById(R.id.iv_dynamic_icon);
            nameView = view.findViewById(R.id.tv_dynamic_name);
            contentView = view.findViewById(R.id.tv_dynamic_content);
            durationView = view.findViewById(R.id.tv_dynamic_time);
            vipView = view.findViewById(R.id.iv_dynamic_vip);
            mainLayout = view.findViewById(R.id.rl_main);
        }

        /**
         * The holder argument is the holder being bound, so calls pass the same object as both
         * receiver and argument.
         */
        public void bindCommon(CommonViewHolder holder, DynamicEntity.ListBean cntsBean) {
            if (showDateHeader) {
                holder.timeView.setVisibility(View.VISIBLE);
                holder.timeView.setText(DateUtils.getStandardDate(cntsBean.getAddTimes(), 0));
                // The cast needs rl_main's parent in each of these layouts to be a LinearLayout.
                // Header rows get left, top, right and bottom margins of 12, 15, 12 and 0 dp.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.mainLayout.getLayoutParams();
                if (holder.defaultMargins == null) holder.defaultMargins = new ViewGroup.MarginLayoutParams(params);
                params.setMargins(UIUtilsKt.dip2px(context, 12.0F), UIUtilsKt.dip2px(context, 15.0F), UIUtilsKt.dip2px(context, 12.0F), 0);
                holder.mainLayout.setLayoutParams(params);
            } else {
                holder.timeView.setVisibility(View.GONE);
                resetMargins(holder.mainLayout, holder.defaultMargins);
            }
            holder.nameView.setText(cntsBean.getUser().getSendName());
            // The same rule as in getItemViewType: a non-empty data string wins. Otherwise cnt's
            // title is used, or an empty string when cnt is null.
            if (cntsBean.getData() != null && !"".equals(cntsBean.getData())) {
                holder.contentView.setText(cntsBean.getData());
            } else {
                holder.contentView.setText(cntsBean.getCnt() != null ? cntsBean.getCnt().getTitle() : "");
            }
            holder.durationView.setText(cntsBean.getDiff_times());
            GlideUtils.with(context).load(cntsBean.getUser().getLogo()).apply(requestOptions).into(holder.iconView);
            String v_type = cntsBean.getUser().getV_type();    //类型
            setVipBadge(cntsBean.getUser().isVip_status(), v_type, holder.vipView);
        }
    }

    /**
     * The extra field keeps the view type chosen in onCreateViewHolder, either 2001 or 3001.
     */
    public class HomeworkViewHolder extends CommonViewHolder {

        RelativeLayout cntLayout;
        TextView wordView, markView;
        ImageView cntView;
        LinearLayout markLayout;
        int position;

        public HomeworkViewHolder(View itemView, int position) {
            super(itemView);
            cntLayout = itemView.findViewById(R.id.rl_cnt);
            wordView = itemView.findViewById(R.id.tv_cnt_word);
            markView = itemView.findViewById(R.id.tv_cnt_mark);
            cntView = itemView.findViewById(R.id.iv_cnt);
            markLayout = itemView.findViewById(R.id.ll_cnt_mark);
            this.position = position;
        }
    }

    public class ExamViewHolder extends CommonViewHolder {

        RelativeLayout cntLayout;
        ImageView bgView;
        TextView markView, sumMarkView, useTimeView;
        LinearLayout markLayout;

        public ExamViewHolder(View itemView) {
            super(itemView);
            cntLayout = itemView.findViewById(R.id.rl_cnt);
            bgView = itemView.findViewById(R.id.iv_cnt_bg);
            markView = itemView.findViewById(R.id.tv_cnt_mark);
            sumMarkView = itemView.findViewById(R.id.tv_cnt_sum_mark);
            useTimeView = itemView.findViewById(R.id.tv_cnt_use_time);
            markLayout = itemView.findViewById(R.id.ll_cnt_mark);
        }
    }

    public class CollegeViewHolder extends CommonViewHolder {

        public CollegeViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class SpokenSubmitViewHolder extends CommonViewHolder {

        RelativeLayout cntLayout;
        ImageView bookView;
        TextView titleView, markView;

        public SpokenSubmitViewHolder(View itemView) {
            super(itemView);

            cntLayout = itemView.findViewById(R.id.rl_cnt);
            bookView = itemView.findViewById(R.id.iv_cnt_book);
            titleView = itemView.findViewById(R.id.tv_cnt_title);
            markView = itemView.findViewById(R.id.tv_cnt_mark);
        }
    }

    public class SpokenPkViewHolder extends CommonViewHolder {

        ConstraintLayout cardLayout;
        ImageView bgView, shadowView;
        TextView unitView, markView;

        public SpokenPkViewHolder(View itemView) {
            super(itemView);
            cardLayout = itemView.findViewById(R.id.cl_cnt);
            bgView = itemView.findViewById(R.id.iv_cnt_bg);
            shadowView = itemView.findViewById(R.id.iv_cnt_shadow);
            unitView = itemView.findViewById(R.id.tv_cnt_unit);
            markView = itemView.findViewById(R.id.tv_cnt_mark);
        }
    }

    /**
     * Extends the plain ViewHolder rather than CommonViewHolder, so it carries its own header
     * views, defaultMargins and three ranking slots.
     */
    public class RankingViewHolder extends RecyclerView.ViewHolder {

        TextView timeView, contentView, topTitleView;
        ImageView rankOneIcon, rankTwoIcon, rankThreeIcon, vipOneView, vipTwoView, vipThreeView;
        TextView rankOneName, rankTwoName, rankThreeName;
        RelativeLayout mainLayout;
        ViewGroup.MarginLayoutParams defaultMargins;

        public RankingViewHolder(View itemView) {
            super(itemView);
            timeView = itemView.findViewById(R.id.tv_time);
            contentView = itemView.findViewById(R.id.tv_dynamic_content);
            topTitleView = itemView.findViewById(R.id.tv_dynamic_top_title);
            rankOneIcon = itemView.findViewById(R.id.iv_dynamic_ranking_one);
            rankOneName = itemView.findViewById(R.id.tv_dynamic_ranking_one);
            rankTwoIcon = itemView.findViewById(R.id.iv_dynamic_ranking_two);
            rankTwoName = itemView.findViewById(R.id.tv_dynamic_ranking_two);
            rankThreeIcon = itemView.findViewById(R.id.iv_dynamic_ranking_three);
            rankThreeName = itemView.findViewById(R.id.tv_dynamic_ranking_three);
            vipOneView = itemView.findViewById(R.id.iv_dynamic_vip_one);
            vipTwoView = itemView.findViewById(R.id.iv_dynamic_vip_two);
            vipThreeView = itemView.findViewById(R.id.iv_dynamic_vip_three);
            mainLayout = itemView.findViewById(R.id.rl_main);
        }
    }

    public class BrushShareViewHolder extends CommonViewHolder {

        ImageView bgView;
        RelativeLayout cntLayout;
        TextView dayView, correctRateView, totalNumView;

        public BrushShareViewHolder(View itemView) {
            super(itemView);
            bgView = itemView.findViewById(R.id.iv_cnt_bg);
            dayView = itemView.findViewById(R.id.tv_cnt_day);
            correctRateView = itemView.findViewById(R.id.tv_cnt_correct_rate);
            totalNumView = itemView.findViewById(R.id.tv_cnt_total_num);
            cntLayout = itemView.findViewById(R.id.rl_cnt);
        }
    }

    public class ImageViewHolder extends CommonViewHolder {

        ImageView bgView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            bgView = itemView.findViewById(R.id.iv_cnt_bg);
        }
    }

    /**
     * Shows a badge only when vip_status is true and v_type is non-empty. If the current VIP type
     * from VipPowerManager is "is_cloud", only "is_cloud" entries get a badge. Otherwise "is_try",
     * "is_vip" and "is_cloud" each map to a drawable and any other value hides the badge.
     */
    private void setVipBadge(boolean vip_status, String v_type, ImageView vipView) {
        if (vip_status) {//是否开通了云动态,vip动态
            if (v_type != null && !v_type.equals("")) {
                // Made visible before the type is checked, then hidden again in the branches that
                // don't match.
                vipView.setVisibility(View.VISIBLE);
                if (VipPowerManager.getInstance().getVipType().equals("is_cloud")) {
                    if ("is_cloud".equals(v_type)) {//云动态
                        vipView.setBackgroundResource(R.drawable.vip_cloud);
                    } else {
                        vipView.setVisibility(View.GONE);
                    }
                } else {
                    switch (v_type) {
                        case "is_try"://is_try免费体验
                            vipView.setBackgroundResource(R.drawable.vip_experience);
                            break;
                        case "is_vip"://is_vip正常vip
                            vipView.setBackgroundResource(R.drawable.vip_common);
                            break;
                        case "is_cloud"://is_cloud云动态
                            vipView.setBackgroundResource(R.drawable.vip_cloud);
                            break;
                        default:
                            vipView.setVisibility(View.GONE);
                            break;
                    }
                }
            } else {
                vipView.setVisibility(View.GONE);
            }
        } else {
            vipView.setVisibility(View.GONE);
        }
    }

    /**
     * Casts to the general MarginLayoutParams, so it works whatever the parent layout is, and
     * copies all four saved margins back.
     */
    private void resetMargins(RelativeLayout mainLayout, ViewGroup.MarginLayoutParams defaults) {
        if (defaults == null) {
            return;
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mainLayout.getLayoutParams();
        params.setMargins(defaults.leftMargin, defaults.topMargin, defaults.rightMargin, defaults.bottomMargin);
        mainLayout.setLayoutParams(params);
    }

    /**
     * Resets one ranking slot to empty. Loading a null model cancels any earlier avatar load into
     * the view and leaves requestOptions' default avatar in place.
     */
    private void clearRankSlot(ImageView icon, TextView name, ImageView vipView) {
        GlideUtils.with(context).load((String) null).apply(requestOptions).into(icon);
        name.setText("");
        vipView.setVisibility(View.GONE);
    }
}
