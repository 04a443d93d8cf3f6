/*
 * Holds account and company profile data as private String fields behind get/set pairs, with no
 * validation or defaults, so unset fields read null. Several accessor names differ from their
 * field names, as noted at each pair below. Code that binds by JavaBeans property name therefore
 * sees the accessor names, not the field names.
 */
package com.mf.model.bean;

/**
 * 登录的信息
 */
public class MFLoginMessage {

	private String token;
	private String mobile; // 手机
	private String logName; 
	private String corporater; //企业的名字
	/**
	 * province, city and county are separate strings; nothing here links them to the Address
	 * region tree classes.
	 */
	private String address; 
	private String email;
	private String province;
	private String city;
	private String county;//区
	/**
	 * operChargerPhone and oper_charger_phone are separate values with separate accessors, so
	 * setting one leaves the other unchanged.
	 */
	private String operChargerPhone; //业务负责人电话
	private String oper_charger_email;//业务负责人邮箱
	private String oper_charger_phone;//业务负责人电话
	private String oper_charger_fax;//业务负责人传真
	private String bund;//捆绑支付宝主账号
	private String identifyType; //身份证明类型
	private String name; // 企业名称，
	private String guideName;
	private String guideCardNum;
	/**
	 * guideName, guideCardNum and guideIdCard are independent strings; nothing here ties them
	 * together or checks their format.
	 */
	private String guideIdCard;
	private String businessLicense;//营业执照照片地址
	private String business_qualification;

	
	public String getGuideIdCard() {
		return guideIdCard;
	}
	public void setGuideIdCard(String guideIdCard) {
		this.guideIdCard = guideIdCard;
	}
	public String getBund() {
		return bund;
	}
	public void setBund(String bund) {
		this.bund = bund;
	}
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public String getGuideName() {
		return guideName;
	}
	public void setGuideName(String guideName) {
		this.guideName = guideName;
	}
	public String getGuideCardNum() {
		return guideCardNum;
	}
	public void setGuideCardNum(String guideCardNum) {
		this.guideCardNum = guideCardNum;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getCorporater() {
		return corporater;
	}
	public void setCorporater(String corporater) {
		this.corporater = corporater;
	}

	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}

	public String getProvince() {
		return province;
	}
	public void setProvince(String province) {
		this.province = province;
	}

	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}

	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}

	public String getCounty() {
		return county;
	}
	public void setCounty(String county) {
		this.county = county;
	}

	

	public String getOperChargerPhone() {
		return operChargerPhone;
	}
	public void setOperChargerPhone(String operChargerPhone) {
		this.operChargerPhone = operChargerPhone;
	}

	public String getOper_charger_email() {
		return oper_charger_email;
	}
	public void setOper_charger_email(String oper_charger_email) {
		this.oper_charger_email = oper_charger_email;
	}

	public String getLogName() {
		return logName;
	}
	public void setLogName(String logName) {
		this.logName = logName;
	}

	
	public String getIdentifyType() {
		return identifyType;
	}
	public void setIdentifyType(String identifyType) {
		this.identifyType = identifyType;
	}

	
	
	/**
	 * Reads the name field; there is no getName, so this value is exposed as the directCompany
	 * property.
	 */
	public String getDirectCompany() {
		return name;
	}
	/**
	 * Writes the same name field that getDirectCompany returns.
	 */
	public void setDirectCompany(String directCompany) {
		this.name = directCompany;
	}
	public String getBusinessLicense() {
		return businessLicense;
	}
	/**
	 * Writes businessLicense under the setter name setBusinessLcense, so property-based binding
	 * sees a write-only businessLcense and a read-only businessLicense.
	 */
	public void setBusinessLcense(String businessLcense) {
		this.businessLicense = businessLcense;
	}	
	public String getOper_charger_phone() {
		return oper_charger_phone;
	}
	public void setOper_charger_phone(String oper_charger_phone) {
		this.oper_charger_phone = oper_charger_phone;
	}
	/**
	 * Reads oper_charger_fax; both accessors use the name oper_charger_fox, so that is the
	 * property name that binding sees.
	 */
	public String getOper_charger_fox() {
		return oper_charger_fax;
	}
	public void setOper_charger_fox(String oper_charger_fox) {
		this.oper_charger_fax = oper_charger_fox;
	}
    public String getBusiness_qualification() {
		return business_qualification;
	}
	public void setBusiness_qualification(String business_qualification) {
		this.business_qualification = business_qualification;
	}
	
	
}
