package com.ixdazo.activity;

import android.app.Dialog;

import com.ixdazo.activity.data.event.VersionEvent;
import com.ixdazo.activity.module.main.ui.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as a person would after signing in, against the backend replacement, and prints
 * what each tab page shows. Run: mvn -B test -Dtest=AppLauncher (the plain test run leaves it out).
 */
public class AppLauncher extends AppTestBase {

    @Test
    public void launch() throws Exception {
        MainActivity activity = startMain();
        waitUntil(() -> EventBus.getDefault().getStickyEvent(VersionEvent.class) != null);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            System.out.println("== dialog\n" + texts(dialog.getWindow().getDecorView()));
            dialog.dismiss();
        }
        int[] tabs = {R.id.tab_home, R.id.tab_service, R.id.tab_news, R.id.tab_family};
        for (int tab : tabs) {
            activity.findViewById(tab).performClick();
            settle();
            System.out.println("== " + activity.<android.widget.TextView>findViewById(tab).getText() + "\n"
                    + texts(activity.findViewById(R.id.container)));
        }
    }
}
