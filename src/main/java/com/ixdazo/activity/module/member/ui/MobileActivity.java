/*
 * Reads the member from JSON in the intent and builds a presenter from both the app API supplier
 * and the credit service supplier. One button sends a code to the typed phone; the other submits
 * the uuid, id type, id number, phone and code. On success the screen shows a toast, clears the
 * member store and closes. The layout's separate code-check button is hidden on this screen.
 */
package com.ixdazo.activity.module.member.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.ixdazo.activity.R;
import com.ixdazo.activity.base.mvp.BasePresenter;
import com.ixdazo.activity.bean.Member;
import com.ixdazo.activity.http.RetrofitClient;
import com.ixdazo.activity.module.member.helper.MemberStore;
import com.ixdazo.activity.module.member.presenter.MobileContract;
import com.ixdazo.activity.module.member.presenter.MobilePresenterImpl;
import com.ixdazo.activity.module.member.presenter.MobilePresenterImplFactory;
import com.ixdazo.activity.ui.base.BaseActivity;
import com.ixdazo.activity.util.JsonUtils;
import com.ixdazo.activity.util.ToastUtil;

/**
 * Changes a member's mobile with a code sent to the new number.
 */
public class MobileActivity extends BaseActivity implements MobileContract.MobileView {
    private static final String MEMBER = "MEMBER";

    /**
     * The member is passed as JSON, and onCreate parses it back into a Member.
     */
    public static Intent buildIntent(Context context, Member member) {
        return new Intent(context, MobileActivity.class).putExtra(MEMBER, JsonUtils.toJson(member));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile);
        Member member = JsonUtils.fromJson(getIntent().getStringExtra(MEMBER), Member.class);
        MobilePresenterImpl presenter = MobilePresenterImplFactory.create(BasePresenter.lifecycleInjector(this),
                () -> this, RetrofitClient::api, RetrofitClient::credit).get();
        EditText phoneEdit = findViewById(R.id.et_phone);
        EditText codeEdit = findViewById(R.id.et_code);
        findViewById(R.id.btn_checkCode).setVisibility(View.GONE);
        // The field is read at click time, so the code goes to whatever is typed then, possibly an
        // empty string.
        findViewById(R.id.btn_sendCode).setOnClickListener(v -> presenter.sendVerifyCode(phoneEdit.getText().toString()));
        // Both fields are read when submit is clicked; the member's identity fields come from the
        // parsed intent copy.
        findViewById(R.id.btn_submit).setOnClickListener(v -> presenter.updateMobile(member.getUuid(), member.getIdType(),
                member.getIdNumber(), phoneEdit.getText().toString(), codeEdit.getText().toString()));
    }

    @Override
    public void setSendCodeSuccessView() {
    }

    @Override
    public void setSendCodeFailureView() {
    }

    @Override
    public void setUpdateMemberMobileSuccessView() {
        ToastUtil.show("手机号已更换");
        // Clears the cached members, as the other member screens do after a change.
        MemberStore.clearMembers();
        finish();
    }
}
