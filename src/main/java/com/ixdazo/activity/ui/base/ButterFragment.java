package com.ixdazo.activity.ui.base;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdazo.activity.R;
import com.ixdazo.activity.base.mvp.BaseView;
import com.ixdazo.activity.common.CommonConstants;
import com.ixdazo.activity.data.bean.Module;
import com.ixdazo.activity.data.bean.ModuleGroup;
import com.ixdazo.activity.module.member.callback.MemberListener;
import com.ixdazo.activity.module.member.helper.MemberStore;
import com.ixdazo.activity.module.member.helper.MemberUtils;
import com.ixdazo.activity.ui.user.SelectLabelActivity;
import com.trello.rxlifecycle2.components.support.RxFragment;

import java.util.List;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * A page of the app: its layout bound with ButterKnife, visibility callbacks, and the loading
 * dialog of the activity it lives in.
 */
public abstract class ButterFragment extends RxFragment implements BaseView {
    /**
     * The label screen opened to add the self member answers with this request code, the same the
     * family page uses for it, so onActivityResult reloads the members.
     */
    private static final int REQUEST_ADD_SELF = 1;

    private Unbinder unbinder;
    private View contentView;

    protected abstract int getLayoutId();

    protected void initData(Bundle savedInstanceState) {
    }

    protected void initView(Bundle savedInstanceState) {
    }

    public void onVisible() {
    }

    public void onInvisible() {
    }

    protected void onRelease() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, contentView);
        initData(savedInstanceState);
        initView(savedInstanceState);
        return contentView;
    }

    /**
     * A view of the page's layout, for pages without a ButterKnife binding.
     */
    protected <T extends View> T findViewById(int id) {
        return contentView.findViewById(id);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            onVisible();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!isHidden()) {
            onInvisible();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!isResumed()) {
            return;
        }
        if (hidden) {
            onInvisible();
        } else {
            onVisible();
        }
    }

    @Override
    public void onDestroyView() {
        onRelease();
        unbinder.unbind();
        super.onDestroyView();
    }

    protected void startActivityForResult(Class<?> activityClass, int requestCode) {
        startActivityForResult(new Intent(getContext(), activityClass), requestCode);
    }

    /**
     * Runs the listener once the members are loaded with the self member first; without one, opens
     * the label screen to add it.
     */
    protected void assertAddSelfMember(@Nullable MemberListener onSelfMember) {
        MemberStore.loadMembers(getContext(), members -> {
            if (MemberUtils.isFirstSelf(members)) {
                if (onSelfMember != null) {
                    onSelfMember.onMembersLoaded(members);
                }
            } else if (isAdded()) {
                Intent intent = new Intent(getContext(), SelectLabelActivity.class)
                        .putExtra(SelectLabelActivity.LABEL, CommonConstants.SELF_LABELS[0]);
                startActivityForResult(intent, REQUEST_ADD_SELF);
            }
        });
    }

    /**
     * Lists each group's name, then its modules (icon and name); a click opens the module's link.
     */
    protected void showModuleGroups(ViewGroup list, List<ModuleGroup> groups) {
        list.removeAllViews();
        for (ModuleGroup group : groups) {
            addRow(list, 0, group.getName()).setTypeface(Typeface.DEFAULT_BOLD);
            if (group.getModules() == null) {
                continue;
            }
            for (Module module : group.getModules()) {
                addRow(list, module.getIconResId(), module.getName())
                        .setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(module.getLink()))));
            }
        }
    }

    /**
     * Adds a row (the single-picker row reused) with an optional icon.
     */
    protected TextView addRow(ViewGroup list, int iconResId, CharSequence text) {
        TextView row = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_recycler_single_picker, list, false);
        row.setCompoundDrawablesWithIntrinsicBounds(iconResId, 0, 0, 0);
        row.setText(text);
        list.addView(row);
        return row;
    }

    @Override
    public void showLoadingDialog(String message, DialogInterface.OnCancelListener cancelListener) {
        ((BaseView) getActivity()).showLoadingDialog(message, cancelListener);
    }

    @Override
    public void showLoadingDialog(String message, boolean cancelable, boolean canceledOnTouchOutside,
                                  DialogInterface.OnCancelListener cancelListener, DialogInterface.OnDismissListener dismissListener) {
        ((BaseView) getActivity()).showLoadingDialog(message, cancelable, canceledOnTouchOutside, cancelListener, dismissListener);
    }

    @Override
    public void dismissLoadingDialog() {
        ((BaseView) getActivity()).dismissLoadingDialog();
    }
}
