/*
 * Bundle of the code generator's inputs: the table and base names, a target package for each
 * generated layer, output paths, operation flags and a field map. Values are stored as passed,
 * with no copying or checks. The two maps are shared with the caller, so later changes made to
 * them show through the getters.
 */
package com.lanlatra.codegen.util;

import java.util.Map;

/**
 * 代码生成参数, 供 ValidateUtil 校验.
 */
public class ValidateData {
	private String tableName;
	private String baseName;
	private String entityPackage;
	private String daoPackage;
	private String daoImplPackage;
	private String servicePackage;
	private String serviceImplPackage;
	private String beanPackage;
	private String pagePath;
	/**
	 * The values are Boolean, so a lookup can return null as well as true or false.
	 */
	private Map<String, Boolean> operates;
	private Map<String, String> fields;
	private String srcPath;
	private String webRootPath;
	private String configPath;
	private String fcPath;

	/**
	 * The mapper packages and the spring-mybatis file are taken in CodingBean's order but not
	 * checked.
	 */
	public ValidateData(String tableName, String baseName, String entityPackage, String daoPackage,
			String daoImplPackage, String servicePackage, String serviceImplPackage, String beanPackage,
			String pagePath, Map<String, Boolean> operates, Map<String, String> fields, String srcPath,
			String webRootPath, String configPath, String fcPath, String mapperPackage, String mapperxmlPackage,
			String springmvcMybatisFile) {
		// The last three arguments (mapperPackage, mapperxmlPackage and springmvcMybatisFile) are
		// not stored, and no getter returns them.
		this.tableName = tableName;
		this.baseName = baseName;
		this.entityPackage = entityPackage;
		this.daoPackage = daoPackage;
		this.daoImplPackage = daoImplPackage;
		this.servicePackage = servicePackage;
		this.serviceImplPackage = serviceImplPackage;
		this.beanPackage = beanPackage;
		this.pagePath = pagePath;
		this.operates = operates;
		this.fields = fields;
		this.srcPath = srcPath;
		this.webRootPath = webRootPath;
		this.configPath = configPath;
		this.fcPath = fcPath;
	}

	public String getTableName() {
		return tableName;
	}

	public String getBaseName() {
		return baseName;
	}

	public String getEntityPackage() {
		return entityPackage;
	}

	public String getDaoPackage() {
		return daoPackage;
	}

	public String getDaoImplPackage() {
		return daoImplPackage;
	}

	public String getServicePackage() {
		return servicePackage;
	}

	public String getServiceImplPackage() {
		return serviceImplPackage;
	}

	public String getBeanPackage() {
		return beanPackage;
	}

	public String getPagePath() {
		return pagePath;
	}

	/**
	 * Returns the caller's map itself, not a copy.
	 */
	public Map<String, Boolean> getOperates() {
		return operates;
	}

	public Map<String, String> getFields() {
		return fields;
	}

	public String getSrcPath() {
		return srcPath;
	}

	public String getWebRootPath() {
		return webRootPath;
	}

	public String getConfigPath() {
		return configPath;
	}

	public String getFcPath() {
		return fcPath;
	}
}
