/*
 * Mutable holder for one generation request: a table and base name, several package and path
 * strings, a column map and a String-to-Boolean operates map. It does nothing beyond storing and
 * returning these values through its constructors and accessors.
 */
package com.lanlatra.codegen.util;

import java.util.LinkedHashMap;
import java.util.Map;

public class XmlRequest {
	private String tableName;
	private String baseName;
	private String entityPackage;
	private String srcPath;
	/**
	 * Both maps start empty and ordered, so a request made with the no-argument constructor
	 * returns non-null maps. The full constructor and the setters store the given map in their
	 * place, null included.
	 */
	private Map<String, String> fields = new LinkedHashMap<String, String>();
	private Map<String, Boolean> operates = new LinkedHashMap<String, Boolean>();
	private String configPath;
	private String springmvcMybatisFile;
	private String mapperPackage;
	private String mapperxmlPackage;
	private String daoPackage ;
	
	public XmlRequest(){}
	
	
	/**
	 * Argument order differs from field order: springmvcMybatisFile comes after mapperxmlPackage
	 * and before daoPackage. Since all of these are Strings, a swapped argument still compiles.
	 */
	public XmlRequest(String tableName, String baseName, String entityPackage, String srcPath,
			Map<String, String> fields, Map<String, Boolean> operates, String configPath, String mapperPackage,
			String mapperxmlPackage,String springmvcMybatisFile,String daoPackage) {
		super();
		this.tableName = tableName;
		this.baseName = baseName;
		this.entityPackage = entityPackage;
		this.srcPath = srcPath;
		this.fields = fields;
		this.operates = operates;
		this.configPath = configPath;
		this.springmvcMybatisFile=springmvcMybatisFile;
		this.mapperPackage = mapperPackage;
		this.mapperxmlPackage = mapperxmlPackage;
		this.daoPackage=daoPackage;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public String getBaseName() {
		return baseName;
	}

	public void setBaseName(String baseName) {
		this.baseName = baseName;
	}

	public String getEntityPackage() {
		return entityPackage;
	}

	public void setEntityPackage(String entityPackage) {
		this.entityPackage = entityPackage;
	}

	public String getSrcPath() {
		return srcPath;
	}

	public void setSrcPath(String srcPath) {
		this.srcPath = srcPath;
	}

	/**
	 * Returns the stored map itself, so changes made through it change this request; getOperates
	 * behaves the same way.
	 */
	public Map<String, String> getFields() {
		return fields;
	}

	public void setFields(Map<String, String> fields) {
		this.fields = fields;
	}

	public Map<String, Boolean> getOperates() {
		return operates;
	}

	public void setOperates(Map<String, Boolean> operates) {
		this.operates = operates;
	}

	public String getConfigPath() {
		return configPath;
	}

	public void setConfigPath(String configPath) {
		this.configPath = configPath;
	}


	public String getMapperPackage() {
		return mapperPackage;
	}


	public void setMapperPackage(String mapperPackage) {
		this.mapperPackage = mapperPackage;
	}


	public String getMapperxmlPackage() {
		return mapperxmlPackage;
	}


	public void setMapperxmlPackage(String mapperxmlPackage) {
		this.mapperxmlPackage = mapperxmlPackage;
	}


	public String getSpringmvcMybatisFile() {
		return springmvcMybatisFile;
	}


	public void setSpringmvcMybatisFile(String springmvcMybatisFile) {
		this.springmvcMybatisFile = springmvcMybatisFile;
	}


	public String getDaoPackage() {
		return daoPackage;
	}


	public void setDaoPackage(String daoPackage) {
		this.daoPackage = daoPackage;
	}
	
}
