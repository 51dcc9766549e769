/*
 * Tests the home, service and news tabs of MainActivity. Module groups are cached through
 * JsonCache. A page first shows the cached groups, then replaces them with the server's answer and
 * writes that answer back to the cache. While a test holds the Backend class lock, the server's
 * answer is expected to wait, so the cached state can be checked before the lock is released.
 */
package com.ixdazo.activity.module.main.ui;

import android.view.View;
import android.widget.TextView;

import com.ixdazo.activity.AppTestBase;
import com.ixdazo.activity.R;
import com.ixdazo.activity.data.bean.ModuleGroup;
import com.ixdazo.activity.store.WalletUserNoStore;
import com.ixdazo.activity.util.JsonCache;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class TabPagesTest extends AppTestBase {

    /**
     * Index 0, 1 or 2 clicks the home, service or news tab, and the method returns the view of the
     * fragment tagged page plus that index.
     */
    private static View page(MainActivity activity, int index) {
        activity.findViewById(new int[]{R.id.tab_home, R.id.tab_service, R.id.tab_news}[index]).performClick();
        return activity.getSupportFragmentManager().findFragmentByTag("page" + index).getView();
    }

    /**
     * Writes a single named group to the given cache file, as if it had been left by an earlier
     * run.
     */
    private static void cache(String file, String groupName) {
        ModuleGroup group = new ModuleGroup();
        group.setName(groupName);
        JsonCache.writeModules(file, Collections.singletonList(group));
    }

    private static List<String> cachedNames(String file) {
        List<String> names = new ArrayList<>();
        for (ModuleGroup group : JsonCache.readModules(file, ModuleGroup.class)) {
            names.add(group.getName());
        }
        return names;
    }

    @Test
    public void homeShowsTheUserAndCachedThenServerModules() throws Exception {
        signIn();
        cache("my_module.json", "缓存的服务");
        View home;
        synchronized (Backend.class) {
            home = page(Robolectric.setupActivity(MainActivity.class), 0);
            assertTrue("cache first, the server's answer waits", texts(home).contains("缓存的服务"));
        }
        waitUntil(() -> texts(home).contains("张三\n13800000001") && texts(home).contains("我的服务\n预约挂号\n报告查询"));
        // The server's groups replace the cached group rather than being added to it.
        assertFalse(texts(home).contains("缓存的服务"));
        // The cache file now holds the server's groups.
        assertEquals(Collections.singletonList("我的服务"), cachedNames("my_module.json"));
    }

    @Test
    public void homeOffersARetryWhenTheUserInfoFails() throws Exception {
        Backend.state().addProperty("down", true);
        View home = page(startMain(), 0);
        // A failed user info request shows the retry button; once the backend recovers, a click
        // reloads the info and hides the button.
        waitUntil(() -> home.findViewById(R.id.btn_retry).getVisibility() == View.VISIBLE);
        Backend.state().addProperty("down", false);
        home.findViewById(R.id.btn_retry).performClick();
        waitUntil(() -> texts(home).contains("13800000001"));
        assertEquals(View.GONE, home.findViewById(R.id.btn_retry).getVisibility());
    }

    @Test
    public void walletOpensAnAccountOnceThenOpensIt() throws Exception {
        View home = page(startMain(), 0);
        home.findViewById(R.id.btn_wallet).performClick();
        // The first wallet click opens an account and stores its user number under U1001.
        waitUntil(() -> toasted("开户成功"));
        String userNo = WalletUserNoStore.getUserNo("U1001");
        assertNotNull(userNo);
        ShadowToast.reset();
        home.findViewById(R.id.btn_wallet).performClick();
        // A second click only shows and closes a dialog; no new account is opened and the stored
        // number stays the same.
        waitUntil(() -> !latestDialog().isShowing());
        assertFalse(toasted("开户成功"));
        assertEquals(userNo, WalletUserNoStore.getUserNo("U1001"));
    }

    @Test
    public void serviceShowsTheLocalGroupBesideCachedThenServerGroupsAndKeepsThemOnFailure() throws Exception {
        signIn();
        cache("service_module.json", "缓存的服务");
        View service;
        synchronized (Backend.class) {
            service = page(Robolectric.setupActivity(MainActivity.class), 1);
            // The local group is shown next to the cached one before any server answer arrives,
            // and its entries carry a left-side icon.
            assertTrue(texts(service).contains("缓存的服务") && texts(service).contains("测试模块\n生育登记\n电子健康卡"));
            assertNotNull(((TextView) findButton(service, "生育登记")).getCompoundDrawables()[0]);
        }
        waitUntil(() -> texts(service).contains("公共卫生\n健康档案\n医疗服务\n在线问诊"));
        assertEquals(View.GONE, service.findViewById(R.id.progress).getVisibility());
        // Only the server's groups are cached, in the order received; the local group is not
        // written.
        assertEquals(java.util.Arrays.asList("医疗服务", "公共卫生"), cachedNames("service_module.json"));

        // When the load fails, the page stops loading and still shows the local group and the
        // groups cached by the first start.
        Backend.state().addProperty("down", true);
        View again = page(Robolectric.setupActivity(MainActivity.class), 1);
        waitUntil(() -> again.findViewById(R.id.progress).getVisibility() == View.GONE);
        assertTrue(texts(again).contains("测试模块") && texts(again).contains("在线问诊"));
    }

    @Test
    public void newsShowsItsColumnsAndEndsLoadingOnFailure() throws Exception {
        View news = page(startMain(), 2);
        waitUntil(() -> texts(news).contains("健康资讯\n疾病预防\n用药指南"));
        Backend.state().addProperty("down", true);
        View failed;
        synchronized (Backend.class) {
            failed = page(Robolectric.setupActivity(MainActivity.class), 2);
            // While the lock is held the failing request has not finished, so the progress view is
            // still shown.
            assertEquals(View.VISIBLE, failed.findViewById(R.id.progress).getVisibility());
        }
        waitUntil(() -> failed.findViewById(R.id.progress).getVisibility() == View.GONE);
        // After the failure the list holds no text.
        assertEquals("", texts(failed.findViewById(R.id.list)));
    }
}
