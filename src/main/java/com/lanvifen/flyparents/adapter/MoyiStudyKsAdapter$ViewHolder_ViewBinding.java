/*
 * Resolves the eleven view fields of a MoyiStudyKsAdapter row holder from the shared study item
 * layout and releases them on unbind. The ids and types are the same as for the homework holder,
 * so both adapters can inflate one layout. A binding holds one holder; after unbind clears target,
 * any further unbind throws IllegalStateException.
 */
package com.lanvifen.flyparents.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvifen.flyparents.R;

public class MoyiStudyKsAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Null once unbind has run; nothing else reads it.
     */
    private MoyiStudyKsAdapter.ViewHolder target;

    @UiThread
    public MoyiStudyKsAdapter$ViewHolder_ViewBinding(MoyiStudyKsAdapter.ViewHolder target, View source) {
        this.target = target;

        // A missing id, or a view of another class, makes the lookup fail here, when a new row is
        // first bound, rather than later in getView.
        target.study_item_title_tv = Utils.findRequiredViewAsType(source, R.id.study_item_title_tv, "field 'study_item_title_tv'", TextView.class);
        target.study_item_type_tv = Utils.findRequiredViewAsType(source, R.id.study_item_type_tv, "field 'study_item_type_tv'", TextView.class);
        target.study_item_type_rl = Utils.findRequiredViewAsType(source, R.id.study_item_type_rl, "field 'study_item_type_rl'", RelativeLayout.class);
        target.study_item_teahead_iv = Utils.findRequiredViewAsType(source, R.id.study_item_teahead_iv, "field 'study_item_teahead_iv'", ImageView.class);
        target.study_item_teach_name_tv = Utils.findRequiredViewAsType(source, R.id.study_item_teach_name_tv, "field 'study_item_teach_name_tv'", TextView.class);
        target.study_item_pub_time_tv = Utils.findRequiredViewAsType(source, R.id.study_item_pub_time_tv, "field 'study_item_pub_time_tv'", TextView.class);
        target.study_item_leave_msg_tv = Utils.findRequiredViewAsType(source, R.id.study_item_leave_msg_tv, "field 'study_item_leave_msg_tv'", TextView.class);
        target.study_item_submite_time_tv = Utils.findRequiredViewAsType(source, R.id.study_item_submite_time_tv, "field 'study_item_submite_time_tv'", TextView.class);
        target.study_item_end_time_tv = Utils.findRequiredViewAsType(source, R.id.study_item_end_time_tv, "field 'study_item_end_time_tv'", TextView.class);
        target.study_item_detail_tv = Utils.findRequiredViewAsType(source, R.id.study_item_detail_tv, "field 'study_item_detail_tv'", TextView.class);
        // study_item_line is only ever shown or hidden, so an untyped View lookup is enough.
        target.study_item_line = Utils.findRequiredView(source, R.id.study_item_line, "field 'study_item_line'");
    }

    @Override
    @CallSuper
    public void unbind() {
        MoyiStudyKsAdapter.ViewHolder target = this.target;
        // The target is read into a local before it is cleared, so the fields can still be nulled
        // below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Each field set in the constructor is cleared, leaving the holder with no view
        // references.
        target.study_item_title_tv = null;
        target.study_item_type_tv = null;
        target.study_item_type_rl = null;
        target.study_item_teahead_iv = null;
        target.study_item_teach_name_tv = null;
        target.study_item_pub_time_tv = null;
        target.study_item_leave_msg_tv = null;
        target.study_item_submite_time_tv = null;
        target.study_item_end_time_tv = null;
        target.study_item_detail_tv = null;
        target.study_item_line = null;
    }
}
