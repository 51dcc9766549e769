// Plain stand-in for the chat sign-in service's UI kit, which no registry serves: it keeps no session.
package com.hyphenate.easeui;

public class EaseUI {
    private static final EaseUI instance = new EaseUI();
    private final Notifier notifier = new Notifier();

    public static EaseUI getInstance() {
        return instance;
    }

    public void logout() {
    }

    public Notifier getNotifier() {
        return notifier;
    }

    public static class Notifier {
        public void reset() {
        }
    }
}
