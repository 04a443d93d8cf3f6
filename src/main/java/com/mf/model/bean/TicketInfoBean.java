/*
 * Holds a reeaseInfo string and a list of Rules entries. Each entry is a group of string fields
 * about return and change deductions, expiry and ids. Only the inner Rules class has accessors;
 * the two outer fields are private with no accessor here.
 */
package com.mf.model.bean;

import java.util.ArrayList;

public class TicketInfoBean {

	private String reeaseInfo;
	/**
	 * Starts null, since nothing in this class assigns it.
	 */
	private ArrayList<Rules> ticketBackRule_list;
	
	/**
	 * Non-static inner class, so each Rules instance needs an enclosing TicketInfoBean and is
	 * created as outer.new Rules().
	 */
	public class Rules {
		private String beforeExpire;
		private String changeDeductQuantity;
		private String changeDeductType;
		private String changeType;
		private String expireUnit;
		private String flag;
		private String id;
		private String name;
		/**
		 * Deduction quantities and types are strings with no parsing or range checks here; callers
		 * must convert them before doing any arithmetic.
		 */
		private String returnDeductQuantity;
		private String returnDeductType;
		private String returnType;
		private String supplierId;
		
		public String getReturnType() {
			return returnType;
		}
		public void setReturnType(String returnType) {
			this.returnType = returnType;
		}
		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
		public String getChangeType() {
			return changeType;
		}
		public void setChangeType(String changeType) {
			this.changeType = changeType;
		}
		public String getChangeDeductType() {
			return changeDeductType;
		}
		public void setChangeDeductType(String changeDeductType) {
			this.changeDeductType = changeDeductType;
		}
		public String getChangeDeductQuantity() {
			return changeDeductQuantity;
		}
		public void setChangeDeductQuantity(String changeDeductQuantity) {
			this.changeDeductQuantity = changeDeductQuantity;
		}
		public String getFlag() {
			return flag;
		}
		public void setFlag(String flag) {
			this.flag = flag;
		}
		public String getSupplierId() {
			return supplierId;
		}
		public void setSupplierId(String supplierId) {
			this.supplierId = supplierId;
		}
		public String getBeforeExpire() {
			return beforeExpire;
		}
		public void setBeforeExpire(String beforeExpire) {
			this.beforeExpire = beforeExpire;
		}
		public String getExpireUnit() {
			return expireUnit;
		}
		public void setExpireUnit(String expireUnit) {
			this.expireUnit = expireUnit;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public String getReturnDeductQuantity() {
			return returnDeductQuantity;
		}
		public void setReturnDeductQuantity(String returnDeductQuantity) {
			this.returnDeductQuantity = returnDeductQuantity;
		}
		public String getReturnDeductType() {
			return returnDeductType;
		}
		public void setReturnDeductType(String returnDeductType) {
			this.returnDeductType = returnDeductType;
		}
		
		
	}
	
}
