/*
 * Lets a person pick a member's relation from a single-choice list and enter name, ID number,
 * phone and an SMS code, then sends them through one of three presenter calls. onCreate reads the
 * LABEL and optional MEMBER extras, fills the fields and wires the buttons. The presenter's
 * success callbacks all end in finishWithMember. sendCode and the SMS callbacks share a per-type
 * timestamp in SmsCodeTimeStore, which blocks a new send inside the resend window.
 */
package com.ixdazo.activity.ui.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.ixdazo.activity.R;
import com.ixdazo.activity.adapter.SinglePickerAdapter;
import com.ixdazo.activity.base.mvp.BasePresenter;
import com.ixdazo.activity.bean.Member;
import com.ixdazo.activity.http.RetrofitClient;
import com.ixdazo.activity.member.BindMemberContract;
import com.ixdazo.activity.member.MemberBindPresenter;
import com.ixdazo.activity.member.MemberBindPresenterFactory;
import com.ixdazo.activity.member.SmsCodeContract;
import com.ixdazo.activity.member.SmsCodePresenter;
import com.ixdazo.activity.member.SmsCodePresenterFactory;
import com.ixdazo.activity.store.SmsCodeTimeStore;
import com.ixdazo.activity.ui.base.BaseActivity;
import com.ixdazo.activity.util.JsonUtils;
import com.ixdazo.activity.util.ToastUtil;

import java.util.Arrays;

/**
 * Adds a family member, changes one's details (given a member), or moves a member bound to
 * another account here; each needs the relation, name, ID number, phone and its SMS code.
 * Answers RESULT_OK with REAL_NAME, ID_TYPE and ID_NUMBER.
 */
public class SelectLabelActivity extends BaseActivity implements BindMemberContract.View, SmsCodeContract.View {
    /**
     * Extra with the relation to preselect; ButterFragment passes the first self label here when
     * no self member exists.
     */
    public static final String LABEL = "LABEL";
    private static final String MEMBER = "MEMBER";
    /**
     * Code type sent with every SMS request and used as the SmsCodeTimeStore key, so the resend
     * wait is kept per type.
     */
    private static final String SMS_CODE_TYPE = "1";
    private static final String ID_TYPE_ID_CARD = "01";
    private static final String REASON = "家庭成员";
    private static final long RESEND_MILLIS = 60 * 1000;

    private Member member;
    private String label;
    private EditText nameEdit;
    private EditText idNumberEdit;
    private EditText phoneEdit;
    private EditText codeEdit;
    private MemberBindPresenter bindPresenter;
    private SmsCodePresenter smsCodePresenter;

    /**
     * Opens the screen in edit mode: the member travels as JSON and its own label is preselected,
     * so member must not be null.
     */
    public static Intent buildIntent(Context context, Member member) {
        return new Intent(context, SelectLabelActivity.class)
                .putExtra(MEMBER, JsonUtils.toJson(member))
                .putExtra(LABEL, member.getLabel());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_label);
        // Both presenters are tied to this activity's lifecycle and get this activity as view and
        // the Retrofit API through suppliers.
        bindPresenter = MemberBindPresenterFactory.create(BasePresenter.lifecycleInjector(this), () -> this, RetrofitClient::api).get();
        smsCodePresenter = SmsCodePresenterFactory.create(BasePresenter.lifecycleInjector(this), () -> this, RetrofitClient::api).get();
        nameEdit = findViewById(R.id.et_name);
        idNumberEdit = findViewById(R.id.et_idNumber);
        phoneEdit = findViewById(R.id.et_phone);
        codeEdit = findViewById(R.id.et_code);
        label = getIntent().getStringExtra(LABEL);
        String memberJson = getIntent().getStringExtra(MEMBER);
        // A member extra means edit mode: the fields start with its details, and the move-here box
        // is disabled since submit checks member before the box.
        if (memberJson != null) {
            member = JsonUtils.fromJson(memberJson, Member.class);
            nameEdit.setText(member.getRealname());
            idNumberEdit.setText(member.getIdNumber());
            phoneEdit.setText(member.getMobile());
            findViewById(R.id.cb_changeParent).setEnabled(false);
        }

        // The list preselects the incoming label, or nothing when the extra is absent; a tap
        // stores the choice in label, which submit reads, and moves the adapter's mark to it.
        SinglePickerAdapter adapter = new SinglePickerAdapter(Arrays.asList(getResources().getStringArray(R.array.member_labels)), label);
        adapter.setOnItemClickListener((items, selectedItem) -> {
            label = selectedItem;
            adapter.setSelectedItem(selectedItem);
        });
        RecyclerView labelsView = findViewById(R.id.rv_labels);
        labelsView.setLayoutManager(new LinearLayoutManager(this));
        labelsView.setAdapter(adapter);

        findViewById(R.id.btn_sendCode).setOnClickListener(v -> sendCode());
        // Only checks the typed code with the server; the submit calls carry the code themselves.
        findViewById(R.id.btn_checkCode).setOnClickListener(v -> smsCodePresenter.checkCode(text(phoneEdit), text(codeEdit), SMS_CODE_TYPE));
        findViewById(R.id.btn_submit).setOnClickListener(v -> submit());
    }

    private static String text(EditText edit) {
        return edit.getText().toString().trim();
    }

    private void sendCode() {
        // Example: a code sent 45 s ago gives 45 000 < 60 000, so only the toast shows; after a
        // failed send the time is cleared and the next tap goes through.
        if (System.currentTimeMillis() - SmsCodeTimeStore.getTime(SMS_CODE_TYPE) < RESEND_MILLIS) {
            ToastUtil.show("验证码已发送，请稍后再试");
            return;
        }
        smsCodePresenter.sendCode(text(phoneEdit), SMS_CODE_TYPE);
    }

    /**
     * Order matters: a missing relation stops here, an edited member is updated, and otherwise a
     * ticked box moves an existing member here or else a new one is added.
     */
    private void submit() {
        if (label == null) {
            ToastUtil.show("请选择成员关系");
        } else if (member != null) {
            bindPresenter.updateMember(REASON, member.getNumber(), text(nameEdit), text(idNumberEdit), text(phoneEdit), label, text(codeEdit));
        } else if (((CheckBox) findViewById(R.id.cb_changeParent)).isChecked()) {
            bindPresenter.changeParent(REASON, text(nameEdit), text(idNumberEdit), text(phoneEdit), label, text(codeEdit));
        } else {
            bindPresenter.addMember(REASON, text(nameEdit), text(idNumberEdit), text(phoneEdit), label, text(codeEdit));
        }
    }

    /**
     * Answers the caller with the member's name and ID number; the ID type is always the ID-card
     * value.
     */
    private void finishWithMember(String name, String idCard) {
        setResult(RESULT_OK, new Intent()
                .putExtra("REAL_NAME", name)
                .putExtra("ID_TYPE", ID_TYPE_ID_CARD)
                .putExtra("ID_NUMBER", idCard));
        finish();
    }

    @Override
    public void setAddMemberSuccessView(String name, String idCard) {
        finishWithMember(name, idCard);
    }

    @Override
    public void setUpdateMemberSuccessView(String name, String idCard) {
        finishWithMember(name, idCard);
    }

    @Override
    public void setChangeParentSuccessView() {
        // This callback brings no member data, so the typed name and ID number are returned
        // instead.
        finishWithMember(text(nameEdit), text(idNumberEdit));
    }

    @Override
    public void setSendCodeSuccessView() {
        // The resend wait starts only once the server has accepted the send.
        SmsCodeTimeStore.markNow(SMS_CODE_TYPE);
    }

    @Override
    public void setSendCodeFailureView() {
        // Clearing the time lets the person retry at once after a failed send.
        SmsCodeTimeStore.clearTime(SMS_CODE_TYPE);
    }

    @Override
    public void setCheckSmsCodeSuccessView() {
        ToastUtil.show("验证码正确");
    }
}
