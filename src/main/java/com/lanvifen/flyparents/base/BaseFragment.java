/*
 * Inflates getLayoutId() without attaching it to the container and, once the view exists, calls
 * initData and then initListeners with requireContext(), so listener setup can rely on the data
 * step having run.
 */
package com.lanvifen.flyparents.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lanvifen.flyparents.LanvifenParentApplication;

/**
 * Fragment基类：加载 getLayoutId() 布局，布局创建后依次调用 initData、initListeners
 */
public abstract class BaseFragment extends Fragment {

    /**
     * log标签
     */
    protected final String TAG = getClass().getSimpleName();

    protected String getLogTag() {
        return TAG;
    }

    /**
     * 界面布局resID
     */
    protected abstract int getLayoutId();

    protected abstract void initData(Context context);

    protected abstract void initListeners(Context context);

    /**
     * 应用的 Context，Fragment 未附加到 Activity 时也可使用
     */
    public Context getAppContext() {
        // Comes from the LanvifenParentApplication instance, not from the host activity.
        return LanvifenParentApplication.getInstance().getApplicationContext();
    }

    /**
     * Lets code written for activities call getApplicationContext() unchanged inside fragments.
     */
    public Context getApplicationContext() {
        return getAppContext();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // requireContext throws when detached, but by onViewCreated the fragment is attached.
        initData(requireContext());
        initListeners(requireContext());
    }
}
