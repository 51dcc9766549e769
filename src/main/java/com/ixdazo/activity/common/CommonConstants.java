/*
 * Gathers shared labels, lookups from card type to icon and name, and two helpers: clearCache
 * empties JsonCache, and clearCardInfo stores a null card number.
 */
package com.ixdazo.activity.common;

import com.ixdazo.activity.R;
import com.ixdazo.activity.store.CardNumberStore;
import com.ixdazo.activity.util.JsonCache;

public class CommonConstants {
    /**
     * Labels of the account holder; the first one is what members carry.
     */
    public static final String[] SELF_LABELS = {"本人", "自己"};

    public static void clearCache() {
        JsonCache.clear();
    }

    public static void clearCardInfo() {
        CardNumberStore.saveCardNumber(null);
    }

    /**
     * The literal is compared first, so a null type or any code other than "1", "2" or "5" gets
     * the generic icon instead of throwing.
     */
    public static int getCardIcon(String cardType) {
        if ("1".equals(cardType)) {
            return R.drawable.ic_card_social;
        } else if ("2".equals(cardType)) {
            return R.drawable.ic_card_medical;
        } else if ("5".equals(cardType)) {
            return R.drawable.ic_card_ehealth;
        }
        return R.drawable.ic_card_other;
    }

    /**
     * Uses the same codes as getCardIcon but returns a name; for example, "2" gives 医保卡, and null
     * gives 就诊卡.
     */
    public static String getCardName(String cardType) {
        if ("1".equals(cardType)) {
            return "社保卡";
        } else if ("2".equals(cardType)) {
            return "医保卡";
        } else if ("5".equals(cardType)) {
            return "电子健康卡";
        }
        return "就诊卡";
    }
}
