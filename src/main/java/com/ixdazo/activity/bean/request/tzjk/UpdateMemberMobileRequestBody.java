/*
 * Carries a member's uuid, ID type and ID number, the new phone and a code for
 * ApiService.updateMemberMobile. The first three line up with Member's getters of the same names.
 */
package com.ixdazo.activity.bean.request.tzjk;

public class UpdateMemberMobileRequestBody {
    private final String uuid;
    private final String idType;
    private final String idNumber;
    private final String phone;
    private final String code;

    public UpdateMemberMobileRequestBody(String uuid, String idType, String idNumber, String phone, String code) {
        this.uuid = uuid;
        this.idType = idType;
        this.idNumber = idNumber;
        this.phone = phone;
        this.code = code;
    }
}
