/*
 * Holds one operation request for OptTask: an operation id that selects the action, the requesting
 * user id, and a string parameter map passed through to that action.
 */
package com.fenleren.modules.utils.event;

import java.util.Map;

public class OptToken {
    private String optid;
    private String userid;
    private Map<String, String> optParasMap;

    public OptToken() {

    }

    /**
     * Leaves the parameter map null, and OptTask reads that map for every optid it recognises.
     */
    public OptToken(String optid, String userid) {
        this.optid = optid;
        this.userid = userid;
    }

    /**
     * Leaves userid null, so OptTask logs the user as null.
     */
    public OptToken(String optid, Map<String, String> optParasMap) {
        this.optid = optid;
        this.optParasMap = optParasMap;
    }


	public String getOptid() {
		return optid;
	}

	public void setOptid(String optid) {
		this.optid = optid;
	}

	public Map<String, String> getOptParasMap() {
		return optParasMap;
	}

	public void setOptParasMap(Map<String, String> optParasMap) {
		this.optParasMap = optParasMap;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}
}
