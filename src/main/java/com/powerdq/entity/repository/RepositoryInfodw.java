/*
 * Plain bean for one repository connection row. DataSourceUtils.query fills it through its
 * setters, and CacheManagerDDF keys it by id. ValidExecutor reads dbtype, url, username and
 * password to open the connection a validation runs on.
 */
package com.powerdq.entity.repository;

/**
 * A repository connection (bu_repository_infodw).
 */
public class RepositoryInfodw {
	private String id;
	private String dbtype;
	private String url;
	private String username;
	private String password;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDbtype() {
		return dbtype;
	}

	public void setDbtype(String dbtype) {
		this.dbtype = dbtype;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
