/*
 * Plain bean for one validation definition, filled from its table by setter name and cached by id.
 * ValidExecutor skips the validation unless it is enabled, and otherwise runs validateSql on the
 * connection cached under repstConnId. StartSchJob schedules it by cronExp.
 */
package com.powerdq.entity.repository;

/**
 * A validation (bu_validate_sql_cust): triggerType 0 = scheduled by cronExp, 1 = run by hand.
 */
public class ValidateCust {
	private String id;
	private String validateName;
	private String validateSql;
	private String triggerType;
	private String cronExp;
	/**
	 * When filled from a column, only a Boolean true or the text 1 or true gives true; null gives
	 * false.
	 */
	private boolean enabled;
	private String repstConnId;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getValidateName() {
		return validateName;
	}

	public void setValidateName(String validateName) {
		this.validateName = validateName;
	}

	public String getValidateSql() {
		return validateSql;
	}

	public void setValidateSql(String validateSql) {
		this.validateSql = validateSql;
	}

	public String getTriggerType() {
		return triggerType;
	}

	public void setTriggerType(String triggerType) {
		this.triggerType = triggerType;
	}

	public String getCronExp() {
		return cronExp;
	}

	public void setCronExp(String cronExp) {
		this.cronExp = cronExp;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public String getRepstConnId() {
		return repstConnId;
	}

	public void setRepstConnId(String repstConnId) {
		this.repstConnId = repstConnId;
	}
}
