/*
 * Serializable card record: name, price, description, type, count, used flag, validity date,
 * password and card number, plus status and error.
 */
package com.bratevel.common.bean;

import java.io.Serializable;

public final class CompanyCardInfo implements Serializable {
	public int status;
	public String error;
	public String name;
	public String price;
	public String des;
	public String type;
	public int num;
	public int isUsed;
	public String validationDate;
	public String password;
	public String cardNumber;
}
