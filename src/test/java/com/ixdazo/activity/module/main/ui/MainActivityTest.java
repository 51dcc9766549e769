package com.ixdazo.activity.module.main.ui;

import com.ixdazo.activity.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends AppTestBase {

    @Test
    public void startShowsTheSignedInFamily() throws Exception {
        signIn();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.findViewById(com.ixdazo.activity.R.id.tab_family).performClick();
        waitUntil(() -> texts(activity).contains("李芳"));
        System.out.println(texts(activity));
    }
}
