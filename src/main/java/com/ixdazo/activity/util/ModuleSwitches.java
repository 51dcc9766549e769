/*
 * Answers whether each feature module is switched on by looking up a fixed key in ConfigManager's
 * switches; the first call of any of them loads the settings file.
 */
package com.ixdazo.activity.util;

/**
 * The modules switched on in the app's settings.
 */
public class ModuleSwitches {

    /**
     * Keys must match the settings file's switch names exactly; an unknown key reads as off.
     */
    private static boolean isOn(String name) {
        return ConfigManager.getInstance().isSwitchOn(name);
    }

    public static boolean isCardEnabled() {
        return isOn("card");
    }

    public static boolean isEHealthCardEnabled() {
        return isOn("eHealthCard");
    }

    public static boolean isBirthRegistrationEnabled() {
        return isOn("birthRegistration");
    }

    public static boolean isPrescriptionEnabled() {
        return isOn("prescription");
    }

    public static boolean isEHospitalEnabled() {
        return isOn("eHospital");
    }

    public static boolean isFamilyDoctorEnabled() {
        return isOn("familyDoctor");
    }

    public static boolean isPhysiometryEnabled() {
        return isOn("physiometry");
    }

    public static boolean isMaternityEnabled() {
        return isOn("maternity");
    }

    public static boolean isChinaLifeHealthEnabled() {
        return isOn("chinaLifeHealth");
    }

    public static boolean isVaccinateEnabled() {
        return isOn("vaccinate");
    }
}
