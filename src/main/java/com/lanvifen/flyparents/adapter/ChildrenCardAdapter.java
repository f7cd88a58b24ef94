/*
 * Shows each StudentNew record as a child card in a RecyclerView. setStudents swaps in the list
 * and triggers a full rebind. onCreateViewHolder inflates a card and wraps it in a CardViewHolder
 * that caches its child views, and onBindViewHolder fills those views from the student at the
 * bound position. A listener given to setOnItemClickListener is attached to each card's settings
 * view only when that card is bound, so it affects only cards bound after it is set.
 */
package com.lanvifen.flyparents.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.Transformation;
import com.lanvifen.flyparents.GlideUtils;
import com.lanvifen.flyparents.R;
import com.lanvifen.flyparents.customview.BorderTransformation;
import com.lanvifen.flyparents.entity.StudentNew;
import com.lanvifen.flyparents.utils.Logger;
import com.lanvifen.flyparents.utils.UIUtilsKt;

import java.util.List;

public class ChildrenCardAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Kept by reference, and getItemCount reads its size directly.
     */
    private List<StudentNew> students;
    /**
     * Read only inside bindClickListener, at bind time.
     */
    private OnItemClickListener listener;

    @Override
    public int getItemCount() {
        return students.size();
    }

    public ChildrenCardAdapter(Context context) {
        this.context = context;
    }

    public void setStudents(List<StudentNew> students) {
        this.students = students;
        // Rebinds every visible card, since nothing here tracks which items changed.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public CardViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the view itself; the parent only
        // supplies layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.children_list_card, viewGroup, false);
        CardViewHolder cardViewHolder = new CardViewHolder(view);
        return cardViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder recyclerViewHolder, int i) {
        CardViewHolder cardViewHolder = (CardViewHolder) recyclerViewHolder;
        bindClickListener(cardViewHolder, cardViewHolder.settingView);

        // Shows the default avatar while loading and when loading fails, center-crops it, then
        // draws a 3dp border converted to pixels for this device.
        GlideUtils.with(context).load(students.get(i).getLogo())
                .placeholder(R.drawable.default_avatar_icon).error(R.drawable.default_avatar_icon)
                .centerCrop().transform(new Transformation[]{new BorderTransformation(UIUtilsKt.dip2px(context, 3f), context.getResources().getColor(R.color.color_e2f1ff))}).into(cardViewHolder.avatarView);

        // Any gender value other than "man" gets the female icon.
        if (students.get(i).getGender().equals("man")) {
            cardViewHolder.genderView.setImageResource(R.mipmap.ic_child_gender_male);
        } else {
            cardViewHolder.genderView.setImageResource(R.mipmap.ic_child_gender_female);
        }
        // "is_vip" and "is_try" pick different badge images and "is_cloud" hides the badge; any
        // other type leaves it visible with its image unchanged.
        if (students.get(i).getVip_status()) {
            cardViewHolder.vipView.setVisibility(View.VISIBLE);
            switch (students.get(i).getVip_power().getVip_type()) {
                case "is_vip":
                    cardViewHolder.vipView.setImageResource(R.drawable.vip_common);
                    break;
                case "is_cloud":
                    cardViewHolder.vipView.setVisibility(View.GONE);
                    break;
                case "is_try":
                    cardViewHolder.vipView.setImageResource(R.drawable.vip_experience);
                    break;
                default:
                    break;
            }
        } else {
            cardViewHolder.vipView.setVisibility(View.GONE);
        }
        cardViewHolder.nameView.setText(students.get(i).getNicename());
        cardViewHolder.schoolView.setText(students.get(i).getSchoolName());
        cardViewHolder.classView.setText(students.get(i).getClassName());
        // A fixed label is put before the username.
        cardViewHolder.numberView.setText("翼课号：" + students.get(i).getUsername());
        if (!TextUtils.isEmpty(students.get(i).getActor())) {
            // Actor "1" marks the main parent. Any other non-empty value marks an assistant
            // parent, and the line is cleared when actor is empty.
            if (students.get(i).getActor().equals("1")) {
                // For example, ptype "2" with actor "1" gives the mother label followed by the
                // main-parent tag.
                cardViewHolder.typeView.setText("您的身份：" + getIdentityName(students.get(i).getPtype()) + "【主家长】");
            } else {
                cardViewHolder.typeView.setText("您的身份：" + getIdentityName(students.get(i).getPtype()) + "【辅家长】");
            }
        } else {
            cardViewHolder.typeView.setText("");
        }

        // Logs at error level on every bind, including each scroll rebind.
        Logger.e("jw", "onBindViewHolder: child name = " + students.get(i).getNicename() + " id = " + students.get(i).getUsername());
    }

    /**
     * Maps ptype codes "1", "2" and "3" to father, mother and other-parent labels; any other code
     * gets the generic parent label.
     */
    private String getIdentityName(String type) {
        String name;
        switch (type) {
            case "1":
                name = "爸爸";
                break;
            case "2":
                name = "妈妈";
                break;
            case "3":
                name = "其他家长";
                break;
            default:
                name = "家长";
                break;
        }
        return name;

    }

    /**
     * Looks up each child view once per inflated card, so rebinding a recycled card only sets
     * values.
     */
    class CardViewHolder extends RecyclerView.ViewHolder {

        ImageView avatarView;
        ImageView genderView;
        ImageView vipView;
        TextView nameView;
        TextView schoolView;
        TextView classView;
        TextView numberView;
        TextView typeView;
        TextView settingView;

        CardViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.iv_child_card_avatar);
            genderView = itemView.findViewById(R.id.iv_child_card_gender);
            vipView = itemView.findViewById(R.id.iv_child_card_vip);
            nameView = itemView.findViewById(R.id.tv_child_card_name);
            schoolView = itemView.findViewById(R.id.tv_child_card_school);
            classView = itemView.findViewById(R.id.tv_child_card_class);
            numberView = itemView.findViewById(R.id.tv_child_card_number);
            typeView = itemView.findViewById(R.id.tv_type);
            settingView = itemView.findViewById(R.id.my_child_setting_tv);
        }
    }

    /**
     * Receives the clicked view and the card's adapter position.
     */
    public interface OnItemClickListener {

        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * The holder is captured instead of the bound index because holders are recycled and items can
     * move after binding.
     */
    private void bindClickListener(final RecyclerView.ViewHolder holder, View view) {
        if (listener != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read at click time, so it reflects the card's current place; RecyclerView
                    // returns NO_POSITION (-1) while the item is being removed.
                    final int pos = holder.getAdapterPosition();
                    listener.onItemClick(v, pos);
                }
            });
        }
    }

}
