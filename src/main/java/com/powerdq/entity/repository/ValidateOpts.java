/*
 * Plain bean for one rule on repeated results, filled from its table by setter name and cached by
 * id.
 */
package com.powerdq.entity.repository;

/**
 * What to do on repeated results (bu_validate_opts): opttype 0 = nothing, 1 = retry.
 */
public class ValidateOpts {
	private String id;
	private String opttype;
	/**
	 * These three counts are primitives, so a null column becomes 0 when filled through
	 * DataSourceUtils.query, and a non-numeric value makes Integer.valueOf throw.
	 */
	private int repettimes;
	private int altontimes;
	private int timeinterval;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getOpttype() {
		return opttype;
	}

	public void setOpttype(String opttype) {
		this.opttype = opttype;
	}

	public int getRepettimes() {
		return repettimes;
	}

	public void setRepettimes(int repettimes) {
		this.repettimes = repettimes;
	}

	public int getAltontimes() {
		return altontimes;
	}

	public void setAltontimes(int altontimes) {
		this.altontimes = altontimes;
	}

	public int getTimeinterval() {
		return timeinterval;
	}

	public void setTimeinterval(int timeinterval) {
		this.timeinterval = timeinterval;
	}
}
