// Part of the replacement of the app's backend, written from the app's calls: one seller account.
package backend;

import java.util.ArrayList;
import java.util.List;

/** Public fields, read from the seed files (stubs/server/seed/*.json) by fastjson; names as the app's LoginRes uses them. */
public class Account {
    public String uid;
    public String loginName;
    public String password;
    /** Disabled account: login answers 10106. */
    public boolean frozen;
    /** Ids into the seed's suppliers list. */
    public List<String> supplierIds = new ArrayList<>();

    public String name;
    public String mobile;
    /** Contact person (法人/联系人) of the qualification, their mobile and ID card number. */
    public String corporater;
    public String corporaterMobile;
    public String corporaterCredentials;
    public int checkStatus; // 0 submitted, 1 approved, 2 rejected
    public String reasonRejection;
    public String userType;
    public String identifyType;
    public String province;
    public String city;
    public String county;
    public String address;
    public String invitationCode;
    public String bund;
    public String microShopAvatar;
    public String operChargerPhone;
    public String operChargerFax;
    public String operChargerEmail;
    public String businessCertificate;
    public String guideCertificate;
    public String guideName;
    public String guideIdCard;
    public String businessLicense;
    public String businessQualification;
    public String directCompany;
    public List<String> jq_types = new ArrayList<>();
    public List<String> yy_types = new ArrayList<>();
    public List<String> jqyy_types = new ArrayList<>();

    /** Current token; set by login, not part of the seed. */
    public transient String token;
}
