/*
 * Restores the member from its JSON argument and builds three presenters bound to the fragment
 * lifecycle. It lists a header section followed by one section per card, with the card that
 * CardNumberStore matches preselected. Every successful change (label, delete, claim, auth
 * refresh) only clears MemberStore; reloading is left to other screens. Detail editing is started
 * through the parent fragment so that its result reaches the parent.
 */
package com.ixdazo.activity.module.member.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.EditText;

import com.ixdazo.activity.R;
import com.ixdazo.activity.adapter.MemberCardAdapter;
import com.ixdazo.activity.base.mvp.BasePresenter;
import com.ixdazo.activity.bean.Member;
import com.ixdazo.activity.bean.MemberAndCard;
import com.ixdazo.activity.bean.MemberCard;
import com.ixdazo.activity.bean.MemberCardSection;
import com.ixdazo.activity.dialog.SimpleDialog;
import com.ixdazo.activity.http.RetrofitClient;
import com.ixdazo.activity.member.MemberManageContract;
import com.ixdazo.activity.member.MemberManagePresenter;
import com.ixdazo.activity.member.SmsCodeContract;
import com.ixdazo.activity.member.SmsCodePresenter;
import com.ixdazo.activity.member.SmsCodePresenterFactory;
import com.ixdazo.activity.module.member.helper.MemberStore;
import com.ixdazo.activity.module.member.presenter.EHealthCardPresenter;
import com.ixdazo.activity.module.member.presenter.EHealthCardPresenterFactory;
import com.ixdazo.activity.module.member.presenter.MemberCardContract;
import com.ixdazo.activity.store.CardNumberStore;
import com.ixdazo.activity.ui.base.ButterFragment;
import com.ixdazo.activity.ui.user.SelectLabelActivity;
import com.ixdazo.activity.util.JsonUtils;
import com.ixdazo.activity.util.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The page of one family member: the member and its cards (a click selects a card, or claims the
 * e-health card), and what can be done for the member: relation, details, mobile, delete, code
 * check and card authentication.
 */
public class MemberFragment extends ButterFragment implements MemberManageContract.View,
        MemberCardContract.EHealthCardView, SmsCodeContract.View {
    /**
     * Argument key holding the member as JSON.
     */
    private static final String MEMBER = "MEMBER";
    /**
     * Type value sent with the SMS code request made from this page.
     */
    private static final String VALID_CODE_TYPE = "12";
    /**
     * The family page's request code for the label screen: its result reloads the members.
     */
    private static final int REQUEST_SELECT_LABEL = 1;

    private Member member;
    private MemberManagePresenter managePresenter;
    private EHealthCardPresenter cardPresenter;
    private SmsCodePresenter smsCodePresenter;

    /**
     * The member travels as JSON in the arguments, so it is still there when the fragment is
     * recreated; initView parses it back.
     */
    public static MemberFragment newInstance(Member member) {
        MemberFragment fragment = new MemberFragment();
        Bundle arguments = new Bundle();
        arguments.putString(MEMBER, JsonUtils.toJson(member));
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_member;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // A copy parsed from JSON, so the card objects compared below all belong to this copy.
        member = JsonUtils.fromJson(getArguments().getString(MEMBER), Member.class);
        managePresenter = new MemberManagePresenter(this, RetrofitClient.api());
        BasePresenter.<MemberManagePresenter>lifecycleInjector(this).injectMembers(managePresenter);
        cardPresenter = EHealthCardPresenterFactory.create(BasePresenter.lifecycleInjector(this), () -> this, RetrofitClient::api).get();
        smsCodePresenter = SmsCodePresenterFactory.create(BasePresenter.lifecycleInjector(this), () -> this, RetrofitClient::api).get();

        List<MemberCardSection> sections = new ArrayList<>();
        // Header section: the member with no card, always at position 0.
        sections.add(new MemberCardSection(member, null, true));
        MemberCard selected = selectedCard();
        // Stays null when no card matches, and null is then passed to the adapter.
        Integer selectedPosition = null;
        for (MemberCard card : member.getCards()) {
            // Compared by reference, so a match requires findMatchingCard to return this member's
            // own card object. For example, with cards A and B and B matched, the sections are
            // header, A, B and selectedPosition is 2.
            if (card == selected) {
                selectedPosition = sections.size();
            }
            sections.add(new MemberCardSection(member, card, true));
        }
        MemberCardAdapter adapter = new MemberCardAdapter(true);
        adapter.setSectionsWithSelection(sections, selectedPosition);
        adapter.setOnItemClickListener((section, position) -> onCardClicked(section.getMemberCard()));
        RecyclerView recyclerView = findViewById(R.id.rv_cards);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        findViewById(R.id.btn_editLabel).setOnClickListener(v -> editLabel());
        // Started through the parent fragment so the result is delivered to the parent rather than
        // to this page.
        findViewById(R.id.btn_editInfo).setOnClickListener(v -> getParentFragment().startActivityForResult(
                SelectLabelActivity.buildIntent(getContext(), member), REQUEST_SELECT_LABEL));
        findViewById(R.id.btn_mobile).setOnClickListener(v -> startActivity(MobileActivity.buildIntent(getContext(), member)));
        findViewById(R.id.btn_delete).setOnClickListener(v -> confirmDelete());
        // The code goes to the member's stored mobile, not to a typed number.
        findViewById(R.id.btn_sendCode).setOnClickListener(v -> smsCodePresenter.sendCode(member.getMobile(), VALID_CODE_TYPE));
        // Whatever is typed is sent, including an empty string.
        findViewById(R.id.btn_verify).setOnClickListener(v ->
                cardPresenter.verifyCode(((EditText) findViewById(R.id.et_code)).getText().toString()));
        findViewById(R.id.btn_refreshAuth).setOnClickListener(v -> refreshAuth());
    }

    /**
     * The saved card when it is one of this member's, else the member's first card.
     */
    private MemberCard selectedCard() {
        // Wraps the member in a one-element list so the store's lookup over many members covers
        // only this member; the result is null when nothing is found.
        MemberAndCard memberAndCard = CardNumberStore.findMatchingCard(Collections.singletonList(member));
        return memberAndCard == null ? null : memberAndCard.getCard();
    }

    private void onCardClicked(MemberCard card) {
        // A card of type "5" with an empty number is claimed through createEHealthCard. Any other
        // card, including a type "5" card that has a number, becomes the saved card.
        if ("5".equals(card.getCardType()) && TextUtils.isEmpty(card.getCardNumber())) {
            cardPresenter.createEHealthCard(member);
        } else {
            CardNumberStore.saveCardNumber(card.getCardNumber());
        }
    }

    private void editLabel() {
        String[] labels = getResources().getStringArray(R.array.member_labels);
        // The chosen label string itself, labels[which], is sent as the new label.
        new SimpleDialog.Builder(getContext())
                .setItems(labels, (dialog, which) -> managePresenter.updateLabel(member.getNumber(), labels[which]))
                .show();
    }

    private void confirmDelete() {
        new SimpleDialog.Builder(getContext())
                .setMessage("确定删除" + member.getRealname() + "吗？")
                .setPositiveButton("删除", (dialog, which) -> managePresenter.deleteMember(member.getNumber()))
                .setNegativeButton("取消", null)
                .show();
    }

    private void refreshAuth() {
        MemberCard card = selectedCard();
        // Re-reads the selection from CardNumberStore, so a card clicked in the list counts here
        // once its number is saved. No card, or a card without a number, is refused with a toast.
        if (card == null || TextUtils.isEmpty(card.getCardNumber())) {
            ToastUtil.show("请先选择一张卡");
        } else {
            cardPresenter.refreshCardAuth(card);
        }
    }

    @Override
    public void setUpdateLabelSuccessView() {
        // Clearing the store is the only reaction; the cards and label on this page are not
        // redrawn here.
        MemberStore.clearMembers();
    }

    @Override
    public void setDeleteMemberSuccessView() {
        // This page is not closed here after its member is deleted.
        MemberStore.clearMembers();
    }

    @Override
    public void showError(String msg) {
        ToastUtil.show(msg);
    }

    @Override
    public void showVerifyResult(boolean success) {
        ToastUtil.show(success ? "验证成功" : "验证失败");
    }

    @Override
    public void onClaimSuccess() {
        MemberStore.clearMembers();
    }

    @Override
    public void onRefreshSuccess() {
        MemberStore.clearMembers();
    }

    @Override
    public void setSendCodeSuccessView() {
    }

    @Override
    public void setSendCodeFailureView() {
    }

    @Override
    public void setCheckSmsCodeSuccessView() {
    }
}
