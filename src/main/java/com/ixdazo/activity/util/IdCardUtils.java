package com.ixdazo.activity.util;

public class IdCardUtils {

    /**
     * ID numbers match when equal apart from surrounding spaces and the case of the check letter X.
     */
    public static boolean isSameIdNumber(String idNumber1, String idNumber2) {
        return idNumber1 != null && idNumber2 != null && idNumber1.trim().equalsIgnoreCase(idNumber2.trim());
    }
}
