/*
 * Shows a full-width dialog at the bottom of the screen that lists the given children and makes
 * the tapped one the current child. The constructor builds everything at once and hands the list
 * to the inner adapter. Each row is pre-ticked when its uid matches Utils.getCurrentChildNew.
 * Tapping an unticked row, or ticking its box, runs switchToChild. That method saves the uid, sets
 * AppConfig flags, announces the change by broadcast and EventBus, optionally opens
 * NewMainActivity, then closes the dialog. Tapping the already-current child only closes it.
 */
package com.lanvifen.flyparents.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvifen.flyparents.GlideUtils;
import com.lanvifen.flyparents.R;
import com.lanvifen.flyparents.activity.NewMainActivity;
import com.lanvifen.flyparents.config.AppConfig;
import com.lanvifen.flyparents.entity.StudentNew;
import com.lanvifen.flyparents.entity.SwitchChildRefreshEvent;
import com.lanvifen.flyparents.utils.Logger;
import com.lanvifen.flyparents.utils.SharePrenceUtil;
import com.lanvifen.flyparents.utils.ToastUtil;
import com.lanvifen.flyparents.utils.Utils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 切换孩子的Dialog
 */
public class SwitchChildDialog extends Dialog {
    private RecyclerView childRecyclerView;
    private ImageView closeButton;
    private Context context;
    /**
     * The same list object the adapter reads. It must be non-null by the time the RecyclerView
     * asks for the item count.
     */
    private List<StudentNew> students;
    /**
     * When true, a successful switch also starts NewMainActivity with the extra jump=dynamic
     * before the dialog closes.
     */
    private boolean navigateToMain;

    public SwitchChildDialog(Context context, List<StudentNew> students, boolean navigateToMain) {
        super(context, R.style.CustomDialog);
        this.context = context;
        this.students = students;
        this.navigateToMain = navigateToMain;
        // Views are built in the constructor rather than in onCreate, so the dialog is fully wired
        // before show() is called.
        setupViews();
    }

    private void setupViews() {
        setContentView(R.layout.dialog_switch_child);
        childRecyclerView = (RecyclerView) findViewById(R.id.rl_switch_child);
        closeButton = (ImageView) findViewById(R.id.iv_close_switch_dialog);

        Window window = getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        // Bottom gravity plus the menu animation style makes the dialog slide in as a sheet along
        // the bottom edge.
        wlp.gravity = Gravity.BOTTOM;
        window.setWindowAnimations(R.style.main_menu_animstyle);
        wlp = window.getAttributes();

        // MATCH_PARENT width and WRAP_CONTENT height let the sheet span the screen while its
        // height follows the number of rows.
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Hands the edited layout parameters to the dialog's attribute-changed callback so the
        // window uses them.
        onWindowAttributesChanged(wlp);

        // Back press and touches outside both close the dialog without switching.
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        ChildAdapter adapter = new ChildAdapter(context, students);
        childRecyclerView.setLayoutManager(linearLayoutManager);
        childRecyclerView.setAdapter(adapter);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }


    /**
     * 适配器
     */
    class ChildAdapter extends RecyclerView.Adapter {
        private Context context;
        private List<StudentNew> students;
        /**
         * Lets a row tap and the checkbox listener tell their paths apart. It is set to true
         * before switchToChild ticks the box, and no shown code sets it back to false.
         */
        private boolean switching = false;

        ChildAdapter(Context context, List<StudentNew> students) {
            this.students = students;
            this.context = context;
        }

        @NonNull
        @Override
        public ChildViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.switch_child_dialog_card, parent, false);
            return new ChildViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
            bindChildItem((ChildViewHolder) viewHolder, position);
        }

        /**
         * 绑定条目并设置点击事件
         *
         * @param holder   ViewHolder
         * @param position 位置
         */
        public void bindChildItem(ChildViewHolder holder, int position) {
            // 判断是否是当前孩子, 如果是则选中
            holder.checkBox.setOnCheckedChangeListener(null);
            // The old listener is removed first. Otherwise ticking a recycled holder during
            // binding would fire the previous row's listener and start a switch.
            holder.checkBox.setChecked(students.get(position).getUid().equals(Utils.getCurrentChildNew(context).getUid()));

            // 设置条目的点击事件
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An unticked row means another child was chosen. A ticked row is already
                    // current, so the tap only closes the dialog.
                    if (!holder.checkBox.isChecked()) {
                        // Must be set before the call: switchToChild ticks the checkbox, which
                        // fires the listener below, and with this flag true that listener only
                        // dismisses instead of switching a second time.
                        switching = true;
                        try {
                            switchToChild(holder, position);
                        } catch (Exception e) {
                            // On failure the steps already run in switchToChild stay done and the
                            // dialog stays open; the user sees a retry toast.
                            e.printStackTrace();
                            Logger.e("SwitchChild", "SwitchChild failed");
                            ToastUtil.getInstance().show(context, "切换失败，请重试", true);
                        }
                    } else {
                        dismiss();
                    }
                }
            });

            // 勾选框被选中时切换孩子
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Reached when the box itself is ticked while switching is false. The
                    // setChecked(true) inside switchToChild changes nothing then, so the listener
                    // does not fire again. Unticking a box goes to the dismiss branch.
                    if (isChecked && !switching) {
                        try {
                            switchToChild(holder, position);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Logger.e("SwitchChild", "SwitchChild failed");
                            ToastUtil.getInstance().show(context, "切换失败，请重试", true);
                        }
                    } else {
                        dismiss();
                    }

                }
            });

            //加载头像
            GlideUtils.with(context)
                    .load(students.get(position).getLogo())
                    .placeholder(R.drawable.default_avatar_icon)
                    .error(R.drawable.default_avatar_icon)
                    .circleCrop()
                    .into(holder.avatar);

            // Non-VIP rows hide the badge. For VIP rows, is_vip shows the common badge, is_try
            // shows the trial badge and is_cloud hides it. Any other type string leaves the badge
            // as it was.
            if (students.get(position).getVip_status()) {
                switch (students.get(position).getVip_power().getVip_type()) {
                    case "is_vip":        // VIP会员
                        holder.vipBadge.setImageResource(R.drawable.vip_common);
                        holder.vipBadge.setVisibility(View.VISIBLE);
                        break;
                    case "is_cloud":
                        holder.vipBadge.setVisibility(View.GONE);
                        break;
                    case "is_try":
                        holder.vipBadge.setImageResource(R.drawable.vip_experience);
                        holder.vipBadge.setVisibility(View.VISIBLE);
                        break;
                }
            } else {
                holder.vipBadge.setVisibility(View.GONE);
            }

            // 孩子的昵称
            holder.nameText.setText(students.get(position).getNicename());

            // 设置学校和班级
            String classAndGrade = students.get(position).getSchoolName() + " " + students.get(position).getClassName();
            holder.classText.setText(classAndGrade);
        }

        /**
         * 切换至所选中的孩子
         */
        private void switchToChild(ChildViewHolder holder, int position) {
            // The row is ticked first so the selection shows at once. Through the listener this
            // also covers a switch started by a row tap.
            holder.checkBox.setChecked(true);
            // 记录当前用户uid，用作区分当前孩子使用
            String currentUid = students.get(position).getUid();
            SharePrenceUtil.setCurrentChildren(context, currentUid);
            // 切换成功后的基础变量
            AppConfig.pushEnabled = true;
            AppConfig.hasUpdate = true;
            Intent intent = new Intent("com.lanvifen.parents.user.switch.child.message");
            context.sendBroadcast(intent);
            // 发送EventBus切换孩子的消息
            EventBus.getDefault().post(new SwitchChildRefreshEvent(true, true));
            // 判断是否跳转主页面
            if (navigateToMain) {
                Intent i = new Intent(context, NewMainActivity.class);
                i.putExtra("jump", "dynamic");
                context.startActivity(i);
            }
            // 显示切换成功
            dismiss();
            ToastUtil.getInstance().show(context, "切换成功", true);
        }

        @Override
        public int getItemCount() {
            return students.size();
        }
    }

    // RecyclerView的ViewHolder
    class ChildViewHolder extends RecyclerView.ViewHolder {
        ImageView avatar;
        ImageView vipBadge;
        TextView nameText;
        TextView classText;
        CheckBox checkBox;

        ChildViewHolder(View itemView) {
            super(itemView);
            avatar = (ImageView) itemView.findViewById(R.id.iv_switch_child_avatar);
            vipBadge = (ImageView) itemView.findViewById(R.id.iv_switch_child_vip);
            nameText = (TextView) itemView.findViewById(R.id.tv_switch_child_name);
            classText = (TextView) itemView.findViewById(R.id.tv_switch_child_class);
            checkBox = (CheckBox) itemView.findViewById(R.id.cb_switch_child);
        }
    }
}
