/*
 * Main screen. It builds the MainPresenter, registers on EventBus, starts the presenter's loads,
 * and hosts four tab fragments with one shown at a time. The presenter answers through the View
 * methods: an upgrade dialog, saving the matching card number, registering the push token and a
 * notice dialog. EventBus events either reload the members or report a user action together with
 * the stored mobile. The EventBus registration made in onCreate is undone in onDestroy.
 */
package com.ixdazo.activity.module.main.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;

import com.ixdazo.activity.R;
import com.ixdazo.activity.base.mvp.BasePresenter;
import com.ixdazo.activity.bean.Member;
import com.ixdazo.activity.bean.MemberAndCard;
import com.ixdazo.activity.bean.User;
import com.ixdazo.activity.data.bean.Notice;
import com.ixdazo.activity.data.bean.Version;
import com.ixdazo.activity.data.event.MembersRefreshEvent;
import com.ixdazo.activity.data.event.UserActionEvent;
import com.ixdazo.activity.dialog.SimpleDialog;
import com.ixdazo.activity.http.RetrofitClient;
import com.ixdazo.activity.module.main.presenter.MainContract;
import com.ixdazo.activity.module.main.presenter.MainPresenter;
import com.ixdazo.activity.module.main.presenter.MainPresenterFactory;
import com.ixdazo.activity.store.CardNumberStore;
import com.ixdazo.activity.store.TokenStore;
import com.ixdazo.activity.store.UpdateIgnoreStore;
import com.ixdazo.activity.store.UserStore;
import com.ixdazo.activity.ui.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

/**
 * The app's start: loads the user, version, notice, members, user info and wallet, and shows the
 * tab pages (home, service, news, family) over a bottom bar.
 */
public class MainActivity extends BaseActivity implements MainContract.View {
    /**
     * Bottom bar view ids. Index i matches pages[i] and the fragment tag "page" + i.
     */
    private static final int[] TAB_IDS = {R.id.tab_home, R.id.tab_service, R.id.tab_news, R.id.tab_family};
    /**
     * Fixed platform type value passed with every push token update.
     */
    private static final String PUSH_PLATFORM_TYPE = "1";

    private MainPresenter presenter;
    private final Fragment[] pages = new Fragment[TAB_IDS.length];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        presenter = MainPresenterFactory.create(BasePresenter.lifecycleInjector(this), () -> this, RetrofitClient::api).get();
        // From here until onDestroy, this activity receives members-refresh and user-action events
        // on the main thread.
        EventBus.getDefault().register(this);

        presenter.loadUser();
        presenter.checkVersion();
        presenter.showNotice();
        presenter.loadMembers();
        presenter.refreshUserInfo();
        presenter.initWallet(this, new Handler(Looper.getMainLooper()));

        // New fragments are built every time but used only on first creation. After recreation,
        // the fragment manager has already restored the pages, and they are found by tag instead.
        Fragment[] created = {new HomeFragment(), new ServiceFragment(), new NewsFragment(), FamilyFragment.newInstance()};
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < TAB_IDS.length; i++) {
            pages[i] = savedInstanceState == null ? created[i] : getSupportFragmentManager().findFragmentByTag("page" + i);
            if (savedInstanceState == null) {
                transaction.add(R.id.container, pages[i], "page" + i);
            }
            // Copied into an effectively final local because the lambda cannot capture the
            // changing loop variable i.
            int index = i;
            findViewById(TAB_IDS[i]).setOnClickListener(v -> selectTab(index));
        }
        // commitNow runs the adds at once, so selectTab's show and hide act on fragments that are
        // already added. After recreation the transaction is empty.
        transaction.commitNow();
        selectTab(0);
    }

    /**
     * Shows pages[index], hides the other pages and marks only that tab selected, all in one
     * transaction. Index must lie within 0 to 3; for example, selectTab(2) shows the news page.
     */
    private void selectTab(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < pages.length; i++) {
            findViewById(TAB_IDS[i]).setSelected(i == index);
            if (i == index) {
                transaction.show(pages[i]);
            } else {
                transaction.hide(pages[i]);
            }
        }
        transaction.commitNow();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMembersRefreshEvent(MembersRefreshEvent event) {
        presenter.loadMembers();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserActionEvent(UserActionEvent event) {
        User user = UserStore.getUser();
        // A signed-out user still reports the action, with a null mobile.
        presenter.submitData(user == null ? null : user.getMobile(), event.number, event.action);
    }

    @Override
    public void checkUpgrade(Version version) {
        // UpdateIgnoreStore decides whether this version is prompted; a false answer shows
        // nothing.
        if (!UpdateIgnoreStore.shouldPromptUpdate(version)) {
            return;
        }
        // Update opens the version's url through an ACTION_VIEW intent. A forced version makes the
        // dialog impossible to cancel.
        AlertDialog.Builder builder = new SimpleDialog.Builder(this)
                .setTitle("发现新版本 " + version.getVersionName())
                .setMessage(version.getDescription())
                .setPositiveButton("更新", (dialog, which) -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(version.getUrl()))))
                .setCancelable(!version.force());
        // Only an optional update gets the ignore button, which records the ignore time in
        // UpdateIgnoreStore.
        if (!version.force()) {
            builder.setNegativeButton("忽略", (dialog, which) -> UpdateIgnoreStore.saveIgnoreTime());
        }
        builder.show();
    }

    @Override
    public void setFetchMembersSuccessView(List<Member> members) {
        // Saves the number of the card that CardNumberStore matches among the fetched members;
        // with no match, null is passed.
        MemberAndCard memberAndCard = CardNumberStore.findMatchingCard(members);
        CardNumberStore.saveCardNumber(memberAndCard == null ? null : memberAndCard.getCard().getCardNumber());
    }

    @Override
    public void setUpdatePushDeviceTokenView(String number) {
        // Sends the stored push token with PUSH_PLATFORM_TYPE once the presenter reports the user
        // number.
        presenter.updatePushDeviceToken(TokenStore.getToken(), PUSH_PLATFORM_TYPE);
    }

    @Override
    public void displayNoticeDialog(Notice notice) {
        // A plain dialog whose single button only closes it.
        new SimpleDialog.Builder(this)
                .setTitle(notice.getTitle())
                .setMessage(notice.getContent())
                .setPositiveButton("知道了", null)
                .show();
    }
}
