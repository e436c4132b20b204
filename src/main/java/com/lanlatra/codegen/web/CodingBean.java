package com.lanlatra.codegen.web;

import com.lanlatra.codegen.gen.DaoGen;
import com.lanlatra.codegen.gen.EntityGen;
import com.lanlatra.codegen.gen.JspGen;
import com.lanlatra.codegen.gen.ServiceGen;
import com.lanlatra.codegen.gen.WebGen;
import com.lanlatra.codegen.gen.XmlGen;
import com.lanlatra.codegen.util.Configure;
import com.lanlatra.codegen.util.FileUtil;
import com.lanlatra.codegen.util.ValidateData;
import com.lanlatra.codegen.util.ValidateUtil;
import com.lanlatra.codegen.util.XmlRequest;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The Class CodingBean.
 */
public class CodingBean {

	/** 表名. */
	public String tableName;
	
	/** 基类名称 . */
	public	String baseName;
	
	/** 实体包. */
	public String entityPackage;
	
	/** Dao包. */
	public String daoPackage;
	
	/** Daoimpl包. */
	public String daoImplPackage;
	
	/** ServiceInterface包. */
	public String servicePackage;
	
	/** ServiceImpl包. */
	public String serviceImplPackage;

	/** 数据操控包. */
	public String beanPackage;

	/** 页面地址相对路径. */
	public String pagePath;

	/** mapper包. */
	public String mapperPackage;
	
	/** mapper xml包. */
	public String mapperxmlPackage;

	/** 操作. */
	public Map<String,Boolean> operates = new LinkedHashMap<String,Boolean>();
	
	/** 生成类地址. */
	public String srcPath;
	
	/** web地址. */
	public String webRootPath;
	
	/** 配置文件路径. */
	public String configPath;
	
	/** springmvc文件路径. */
	public String springmvcMybatisFile;
	
	public String fcPath;
	
	/** 操作日志. */
	public List<String> results;
	/** jsp名称. */
	public String jspName;
	
	/**
	 * Instantiates a new coding bean.
	 */
	public CodingBean(){
		// LinkedHashMap keeps insertion order, so generators that iterate operates see add, edit,
		// delete, query, view in this order. All five are on until a caller changes them.
		operates.put("add", true);
		operates.put("edit", true);
		operates.put("delete", true);
		operates.put("query", true);
		operates.put("view", true);
		//类读取地址
		entityPackage = Configure.getConfig("entityPackage");
		daoPackage = Configure.getConfig("daoPackage");
		daoImplPackage = Configure.getConfig("daoImplPackage");
		servicePackage = Configure.getConfig("servicePackage");
		serviceImplPackage = Configure.getConfig("serviceImplPackage");
		beanPackage = Configure.getConfig("beanPackage");
		pagePath = Configure.getConfig("pagePath");
		mapperPackage = Configure.getConfig("mapperPackage");
		mapperxmlPackage = Configure.getConfig("mapperxmlPackage");
		//类生成地址
		srcPath = Configure.getConfig("srcPath");
		//jspface生成地址设置
		webRootPath = Configure.getConfig("webRootPath");
		// The configuration keys differ from the field names here: configPath comes from
		// "configFile" and fcPath from "fcFile".
		configPath = Configure.getConfig("configFile");
		springmvcMybatisFile = Configure.getConfig("springmvcMybatisFile");
		fcPath = Configure.getConfig("fcFile");
	}
	/**
	 * Creates the code.
	 *
	 * @return the string
	 * @throws Exception the exception
	 */
	public String createCode() throws Exception {
		// A new list on every call, so entries from an earlier run are dropped. Before the first
		// call, getResults returns null.
		results = new ArrayList<String>();
		String messages = null;
		//处理模块名 如：xxx.aaa.bbb 变成 xxx/aaa/bbb
		dealParms();
		//获取表字段
		Map<String, String> fields = FileUtil.getFields(tableName);
		//验证数据
		ValidateData data = new ValidateData(tableName, baseName, entityPackage, daoPackage, daoImplPackage, 
				servicePackage, serviceImplPackage, beanPackage, pagePath,operates,fields,srcPath,webRootPath,configPath,fcPath,mapperPackage,mapperxmlPackage,springmvcMybatisFile);
		messages = 	ValidateUtil.validate(data);
		// A failed check generates nothing; its message reaches the caller.
		if (messages != null)
			throw new Exception(messages);
		// Each generation step runs only when its flag is set, and a missing flag counts as true.
		// Steps run in this order. An exception in one step stops the rest, and results keeps only
		// the entries added before it.
		if (Configure.getConfigBoolean("flag_gen_entity", true)) {
			//生成实体类
			results.add(EntityGen.createEntity(srcPath,
					entityPackage, baseName, fields));
		}
		// "flag_setconf_xml" defaults to false, unlike the other flags. XmlGen returns several
		// entries, so they are added as a list.
		if (Configure.getConfigBoolean("flag_gen_confxml", true)) {
			//更新config.xml（mybatis）中原有config.xml文件(params：config.xml 文件地址、实体类、实体包、basedao包)、生成basemapping文件
			XmlRequest request = new XmlRequest(
					tableName, baseName,
					entityPackage, srcPath,
					fields, operates, configPath,
					mapperPackage, mapperxmlPackage,
					springmvcMybatisFile, daoPackage);
			results.addAll(XmlGen.createXml(request,
					Configure.getConfigBoolean("flag_setconf_xml", false)));
		}

		if (Configure.getConfigBoolean("flag_gen_dao", true)) {
			//生成Mapper
			results.add(DaoGen.createDaoInterface(srcPath,
					daoPackage, baseName,
					entityPackage));
		}
		if (Configure.getConfigBoolean("flag_gen_service", true)) {
			//生成Service实现
			results.add(ServiceGen.createServiceImpl(
					srcPath, serviceImplPackage,
					servicePackage, entityPackage,
					daoPackage, baseName,
					operates));
		}
		// The key is read exactly as spelled here, so the configuration file must use the same
		// spelling.
		if (Configure.getConfigBoolean("flag_gen_contorl", true)) {
			//生成web层类
			results.add(WebGen.createWebClass(srcPath,
					beanPackage, entityPackage,
					serviceImplPackage, baseName, tableName, operates));
		}
		// jspName is passed as is; it stays null unless setJspName was called.
		if (Configure.getConfigBoolean("flag_gen_pagejs", true)) {
			JspGen jg = new JspGen();
			//生成JSP页面
			results.addAll(jg.createJsp(
					operates, baseName,
					tableName, webRootPath,
					pagePath,
					fields,jspName));
		}
		// The same fixed token is returned on every run that completes. Failures reach the caller
		// only as exceptions.
		return "coding_success";
	}
	/**
	 * Back.
	 */
	public String back(){
		// Returns a fixed token and changes no state.
		return "coding_create";
	}

	/**
	 * 处理模块名, 如 xxx.aaa.bbb 变成 xxx/aaa/bbb.
	 */
	private void dealParms() {
		// The fields are overwritten in place. After createCode the getters return converted
		// values, and a second createCode passes those converted values to dealParm again.
		// mapperPackage and mapperxmlPackage are not passed through dealParm.
		entityPackage = FileUtil.dealParm(entityPackage);
		daoPackage = FileUtil.dealParm(daoPackage);
		daoImplPackage = FileUtil.dealParm(daoImplPackage);
		servicePackage = FileUtil.dealParm(servicePackage);
		serviceImplPackage = FileUtil.dealParm(serviceImplPackage);
		beanPackage = FileUtil.dealParm(beanPackage);
		pagePath = FileUtil.dealParm(pagePath);
	}

	/**
	 * Gets the table name.
	 *
	 * @return the table name
	 */
	public String getTableName() {
		return tableName;
	}

	/**
	 * Sets the table name.
	 *
	 * @param tableName the new table name
	 */
	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	/**
	 * Gets the base name.
	 *
	 * @return the base name
	 */
	public String getBaseName() {
		return baseName;
	}

	/**
	 * Sets the base name.
	 *
	 * @param baseName the new base name
	 */
	public void setBaseName(String baseName) {
		this.baseName = baseName;
	}

	/**
	 * Gets the entity package.
	 *
	 * @return the entity package
	 */
	public String getEntityPackage() {
		return entityPackage;
	}

	/**
	 * Sets the entity package.
	 *
	 * @param entityPackage the new entity package
	 */
	public void setEntityPackage(String entityPackage) {
		this.entityPackage = entityPackage;
	}



	/**
	 * Gets the dao impl package.
	 *
	 * @return the dao impl package
	 */
	public String getDaoImplPackage() {
		return daoImplPackage;
	}

	/**
	 * Sets the dao impl package.
	 *
	 * @param daoImplPackage the new dao impl package
	 */
	public void setDaoImplPackage(String daoImplPackage) {
		this.daoImplPackage = daoImplPackage;
	}

	/**
	 * Gets the dao package.
	 *
	 * @return the dao package
	 */
	public String getDaoPackage() {
		return daoPackage;
	}

	/**
	 * Sets the dao package.
	 *
	 * @param daoPackage the new dao package
	 */
	public void setDaoPackage(String daoPackage) {
		this.daoPackage = daoPackage;
	}

	/**
	 * Gets the service package.
	 *
	 * @return the service package
	 */
	public String getServicePackage() {
		return servicePackage;
	}

	/**
	 * Sets the service package.
	 *
	 * @param servicePackage the new service package
	 */
	public void setServicePackage(String servicePackage) {
		this.servicePackage = servicePackage;
	}

	/**
	 * Gets the service impl package.
	 *
	 * @return the service impl package
	 */
	public String getServiceImplPackage() {
		return serviceImplPackage;
	}

	/**
	 * Sets the service impl package.
	 *
	 * @param serviceImplPackage the new service impl package
	 */
	public void setServiceImplPackage(String serviceImplPackage) {
		this.serviceImplPackage = serviceImplPackage;
	}

	/**
	 * Gets the page path.
	 *
	 * @return the page path
	 */
	public String getPagePath() {
		return pagePath;
	}

	/**
	 * Sets the page path.
	 *
	 * @param pagePath the new page path
	 */
	public void setPagePath(String pagePath) {
		this.pagePath = pagePath;
	}

	/**
	 * 获取mapper包.
	 *
	 * @return the mapper包
	 */
	public String getMapperPackage() {
		return mapperPackage;
	}

	/**
	 * 设置mapper包.
	 *
	 * @param mapperPackage the new mapper包
	 */
	public void setMapperPackage(String mapperPackage) {
		this.mapperPackage = mapperPackage;
	}

	/**
	 * 获取mapper xml包.
	 *
	 * @return the mapper xml包
	 */
	public String getMapperxmlPackage() {
		return mapperxmlPackage;
	}

	/**
	 * 设置mapper xml包.
	 *
	 * @param mapperxmlPackage the new mapper xml包
	 */
	public void setMapperxmlPackage(String mapperxmlPackage) {
		this.mapperxmlPackage = mapperxmlPackage;
	}
	public String getBeanPackage() {
		return beanPackage;
	}

	public void setBeanPackage(String beanPackage) {
		this.beanPackage = beanPackage;
	}

	/**
	 * This is the live map; changing it changes what the next createCode generates.
	 */
	public Map<String, Boolean> getOperates() {
		return operates;
	}

	public void setOperates(Map<String, Boolean> operates) {
		this.operates = operates;
	}

	/**
	 * Null until createCode has been called once.
	 */
	public List<String> getResults() {
		return results;
	}

	public void setResults(List<String> results) {
		this.results = results;
	}

	public String getSrcPath() {
		return srcPath;
	}

	public void setSrcPath(String srcPath) {
		this.srcPath = srcPath;
	}

	public String getWebRootPath() {
		return webRootPath;
	}

	public void setWebRootPath(String webRootPath) {
		this.webRootPath = webRootPath;
	}

	public String getConfigPath() {
		return configPath;
	}

	public void setConfigPath(String configPath) {
		this.configPath = configPath;
	}

	public String getSpringmvcMybatisFile() {
		return springmvcMybatisFile;
	}

	public void setSpringmvcMybatisFile(String springmvcMybatisFile) {
		this.springmvcMybatisFile = springmvcMybatisFile;
	}

	public String getFcPath() {
		return fcPath;
	}

	public void setFcPath(String fcPath) {
		this.fcPath = fcPath;
	}
	public String getJspName() {
		return jspName;
	}
	public void setJspName(String jspName) {
		this.jspName = jspName;
	}
	
}
