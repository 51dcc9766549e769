/*
 * Shows the user's family members as tabs of a ViewPager and reacts to member loading rather than
 * loading anything itself. Pull-to-refresh, a return from SelectLabelActivity and the retry button
 * each call MemberStore.clearMembers(). Outcomes arrive as sticky MemberEvent posts, handled on
 * the main thread, with a START, SUCCESS or FAILURE status. The refreshing flag and the realName,
 * idType and idNumber fields carry what started a load into that handler, which resets them after
 * every non-START event. Two layers cover the pages: a dialog layer asking for the user's own
 * details, and a tip layer for the loading, empty and failure states.
 */
package com.ixdazo.activity.module.main.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatImageButton;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.ablingbling.library.tsmartrefresh.KRefreshLayout;
import com.ixdazo.activity.R;
import com.ixdazo.activity.adapter.FamilyViewPagerAdapter;
import com.ixdazo.activity.bean.Member;
import com.ixdazo.activity.data.event.MemberEvent;
import com.ixdazo.activity.dialog.SimpleDialog;
import com.ixdazo.activity.module.member.helper.MemberStore;
import com.ixdazo.activity.module.member.helper.MemberUtils;
import com.ixdazo.activity.ui.base.ButterFragment;
import com.ixdazo.activity.ui.user.SelectLabelActivity;
import com.ixdazo.activity.util.IdCardUtils;
import com.ixdazo.activity.util.ImmersiveUtils;
import com.ixdazo.activity.widget.FakeDialogLayer;
import com.ixdazo.activity.widget.KToolbar;
import com.ixdazo.activity.widget.TipLayer;
import com.jakewharton.rxbinding2.view.RxView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.wondersgroup.library.umengui.util.PageTracker;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FamilyFragment extends ButterFragment {

	/**
	 * Request code that onActivityResult matches against the SelectLabelActivity result.
	 */
	private static final int REQUEST_SELECT_LABEL = 1;
	@BindView(R.id.toolbar)
	KToolbar toolbar;
	@BindView(R.id.tabLayout)
	TabLayout tabLayout;
	@BindView(R.id.ib_addMember)
	AppCompatImageButton ib_addMember;
	@BindView(R.id.viewPager)
	ViewPager viewPager;

	@BindView(R.id.layer_dialog)
	FakeDialogLayer layer_dialog;
	@BindView(R.id.layer_tip)
	TipLayer layer_tip;
	@BindView(R.id.refreshView)
	KRefreshLayout refreshView;

	private FamilyViewPagerAdapter pagerAdapter;
	/**
	 * True from a pull-to-refresh until the next non-START event, so the loading tip is not drawn
	 * on top of the refresh indicator.
	 */
	private boolean refreshing;

	/**
	 * Identity of the member just added, taken from the SelectLabelActivity result and used once
	 * by highlightMember.
	 */
	private String realName;
	private String idType;
	private String idNumber;

	public static FamilyFragment newInstance() {
		return new FamilyFragment();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_family;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		pagerAdapter = new FamilyViewPagerAdapter(getContext(), getChildFragmentManager());
		refreshing = false;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		viewPager.setAdapter(pagerAdapter);
		tabLayout.setupWithViewPager(viewPager);

		// throttleFirst passes the first tap and drops any further taps within one second, so a
		// double tap cannot open the label screen twice.
		RxView.clicks(ib_addMember).throttleFirst(1, TimeUnit.SECONDS).subscribe(this::onAddMemberClicked);
		refreshView.setOnRefreshListener(layout -> onRefresh(layout));
	}

	private void onAddMemberClicked(Object o) throws Exception {
		// The limit counts adapter pages, one per member. With 9 members the label screen opens;
		// with 10 the dialog below is shown instead.
		if (pagerAdapter.getCount() < 10) {
			openSelectLabel();
		} else {
			SimpleDialog.Builder builder = new SimpleDialog.Builder(getContext());
			builder.setMessage(String.format("您最多可以添加%d个家庭成员", 10))
					.setPositiveButton("确定", null)
					.create()
					.show();
		}
	}

	private void onRefresh(RefreshLayout layout) {
		// The flag is set before clearing, so any START event handled after this already sees it.
		refreshing = true;
		MemberStore.clearMembers();
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Registered here and unregistered in onRelease. Because the handler is sticky, the latest
		// MemberEvent posted before registration is delivered right away, so members loaded
		// earlier still appear.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onVisible() {
		super.onVisible();
		PageTracker.onPageStart("家庭");
		ImmersiveUtils.fitToolbar(this, toolbar, true);
	}

	@Override
	public void onInvisible() {
		super.onInvisible();
		PageTracker.onPageEnd("家庭");
	}

	@Override
	protected void onRelease() {
		super.onRelease();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Extras are read only when data is present. The member list is cleared on any OK result,
		// even one without extras, and in that case no page is highlighted.
		if (requestCode == REQUEST_SELECT_LABEL && resultCode == Activity.RESULT_OK) {
			if (data != null) {
				realName = data.getStringExtra("REAL_NAME");
				idType = data.getStringExtra("ID_TYPE");
				idNumber = data.getStringExtra("ID_NUMBER");
			}
			MemberStore.clearMembers();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
	public void onMemberEvent(MemberEvent event) {
		if ("START".equals(event.status)) {
			layer_dialog.hide();
			if (!refreshing) {
				layer_tip.showLoading("数据请求中");
			}
		} else if ("SUCCESS".equals(event.status)) {
			List<Member> members = event.members;
			if (members != null && members.size() > 0) {
				layer_tip.hide();
				pagerAdapter.setMembers(members);
				// Keeps as many pages on each side as there are members, so every member page
				// stays created while the user swipes.
				viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
				// Custom tab views are set after setMembers, so the tab count already matches the
				// new pages.
				setupTabTitles();
				highlightMember(members);
				// Only the first member is checked. If it is not the user's own record, the prompt
				// to complete personal details covers the pages.
				if (MemberUtils.isSelfMember(members.get(0))) {
					layer_dialog.hide();
				} else {
					layer_dialog.show(
							"完善您本人的信息后，您可管理家人的健康信息",
							"去完善",
							(view) -> onCompleteInfoClicked(view));
				}
			} else {
				// A null or empty list hides the dialog layer and shows the same prompt through
				// the tip layer's empty state.
				layer_dialog.hide();
				layer_tip.showEmpty(
						"完善您本人的信息后，您可管理家人的健康信息",
						"去完善",
						(view) -> onCompleteInfoTipClicked(view));
			}
		} else if ("FAILURE".equals(event.status)) {
			layer_dialog.hide();
			layer_tip.showFailure(
					"数据请求失败",
					"重新请求",
					(view) -> onRetryClicked(view)
			);
		}

		// Any status other than START ends the refresh and clears the pending identity, so a
		// highlight happens only on the first result after returning from SelectLabelActivity.
		if (!"START".equals(event.status)) {
			refreshView.finishRefresh();
			refreshing = false;
			realName = null;
			idType = null;
			idNumber = null;
		}
	}

	private void onCompleteInfoClicked(View v) {
		assertAddSelfMember(null);
	}

	private void onCompleteInfoTipClicked(View view) {
		assertAddSelfMember(null);
	}

	private static void onRetryClicked(View v) {
		MemberStore.clearMembers();
	}

	// Switches to the member that was just added through SelectLabelActivity.
	private void highlightMember(List<Member> members) {
		// All three values must be present, and they are empty unless a label selection has
		// finished since the last result.
		if (members == null || TextUtils.isEmpty(realName) || TextUtils.isEmpty(idType) || TextUtils.isEmpty(idNumber)) {
			return;
		}
		for (int i = 0; i < members.size(); i++) {
			Member member = members.get(i);
			// Name and ID type must match exactly, while ID numbers are compared through
			// IdCardUtils. The first matching member wins.
			if (realName.equals(member.getRealname()) && idType.equals(member.getIdType()) && IdCardUtils.isSameIdNumber(idNumber, member.getIdNumber())) {
				// Guards against an index past the adapter's page count before switching pages.
				if (i < pagerAdapter.getCount()) {
					viewPager.setCurrentItem(i);
				}
				break;
			}
		}
	}

	private void openSelectLabel() {
		startActivityForResult(SelectLabelActivity.class, REQUEST_SELECT_LABEL);
	}

	private void setupTabTitles() {
		// Walks the tabs created by setupWithViewPager and gives each one the adapter's view for
		// the same position. A null tab is skipped.
		for (int i = 0; i < tabLayout.getTabCount(); i++) {
			TabLayout.Tab tab = tabLayout.getTabAt(i);
			if (tab != null) {
				tab.setCustomView(pagerAdapter.getTabView(i));
			}
		}
	}

}
