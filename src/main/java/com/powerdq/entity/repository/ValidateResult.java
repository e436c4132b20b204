/*
 * Holds one name; AsyncJavaMailSender sets it to the mail's first recipient.
 */
package com.powerdq.entity.repository;

public class ValidateResult {
	private String validateName;

	public String getValidateName() {
		return validateName;
	}

	public void setValidateName(String validateName) {
		this.validateName = validateName;
	}
}
