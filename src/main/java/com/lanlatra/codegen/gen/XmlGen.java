/*
 * Builds a MyBatis mapper XML for one table with dom4j and can also register it in a MyBatis
 * config file and a Spring bean file. updateXml adds a session-scoped managed bean and navigation
 * cases to a faces-config style file. All methods share one static Document: createXml and load
 * replace it, and save writes whichever document was set last. Each edit must therefore run
 * between its parse or load and its save. The order of the request's field map picks the key
 * columns: the first for get, list, update and delete, and the second for ifExists.
 */
package com.lanlatra.codegen.gen;

import com.lanlatra.codegen.util.ColumnTrans;
import com.lanlatra.codegen.util.FileUtil;
import com.lanlatra.codegen.util.XmlRequest;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;

public class XmlGen {

	/**
	 * The single document every method edits; each parse overwrites it, so earlier work must be
	 * saved before the next load.
	 */
	private static Document xmldoc = null;
	private static SAXReader reader = new SAXReader();

	public static List<String> createXml(XmlRequest request, boolean flag_config) throws Exception {
		List<String> results = new ArrayList<String>();

		// create xml docment
		xmldoc = reader.read(new ByteArrayInputStream(("<?xml   version=\"1.0\" encoding=\"UTF-8\"  ?><mapper namespace=\""
					+ request.getDaoPackage() + "." + request.getBaseName()+"Mapper"+ "\"/>").getBytes()));
		// The seed root is a mapper element whose namespace is daoPackage+"."+baseName+"Mapper",
		// the same name later set as the bean's mapperInterface.
		xmldoc.addDocType("mapper", "-//mybatis.org//DTD Mapper 3.0//EN",
						"http://mybatis.org/dtd/mybatis-3-mapper.dtd");

		// 从request中获取参数
		String modelName = request.getBaseName().toLowerCase();
		String modelNameUpper = request.getBaseName();
		String mapperXmlFullName = request.getMapperxmlPackage() + "." + modelNameUpper+ "Mapper";
		// Dots become slashes, so package "a.b" and base "User" give "a/b/UserMapper". The file is
		// written under srcPath+"dao/" and registered as a resource with that relative path.
		String filePath = mapperXmlFullName.replace(".", "/"); /// 保存到src的路径
		String entityName = request.getEntityPackage() + "." + modelNameUpper;

		Map<String, String> fields = request.getFields();
		Map<String, Boolean> operates = request.getOperates();

		Element rootNode = xmldoc.getRootElement();

		// 1 、resultMap配置
		// create element
		Element resultMap = rootNode.addElement("resultMap");
		// add attribute
		resultMap.addAttribute("id", "BaseResultMap");
		resultMap.addAttribute("type", entityName);

		// 2、sql语句配置
		Element sql = rootNode.addElement("sql");
		sql.addAttribute("id", "Base_Column_List");

		String columnStr = "";
		String firstColumn = "";
		String secondColumn = "";
		int index=0;
		// Map iteration order decides the key columns: the entry at index 0 becomes firstColumn
		// and the one at index 1 becomes secondColumn. resultMap and Base_Column_List list the
		// columns in that same order.
		for (Map.Entry<String, String> entry : fields.entrySet()) {
			if (firstColumn.equals("")){
				firstColumn = entry.getKey();
			}
			if (index==1){
				secondColumn=entry.getKey();
			}
			//1
			Element resultField = resultMap.addElement("result");
			// The property name is replac_ applied to the lower-cased column key, while column
			// keeps the key unchanged.
			resultField.addAttribute("property", ColumnTrans.replac_(entry.getKey().toLowerCase()));
			resultField.addAttribute("column", entry.getKey());
			//2
			columnStr += "," + entry.getKey();
			index++;

		}

		// Drops the leading comma, so ",A,B" becomes "A,B". An empty fields map leaves columnStr
		// empty, and substring(1) then throws StringIndexOutOfBoundsException before anything is
		// saved.
		sql.addText(columnStr.substring(1));

		// 3、select语句配置
		//get
		Element select = rootNode.addElement("select");
		select.addAttribute("id", "get");
		select.addAttribute("parameterType", "java.lang.String");
		select.addAttribute("resultMap", "BaseResultMap");
		select.addText("select");
		Element include = select.addElement("include");
		include.addAttribute("refid", "Base_Column_List");
		// get filters only on firstColumn, so the first field entry must identify a row; its
		// parameter name is replac_ of that column.
		select.addText("from " + request.getTableName() + " where "
				+ firstColumn + "=#{" + ColumnTrans.replac_(firstColumn) + "}");
		
		//getlist
		Element selectList = rootNode.addElement("select");
		selectList.addAttribute("id", "get" + request.getBaseName()+"List");
		selectList.addAttribute("parameterType", "map");
		selectList.addAttribute("resultMap", "BaseResultMap");
		selectList.addText("select");
		Element listInclude = selectList.addElement("include");
		listInclude.addAttribute("refid", "Base_Column_List");
		selectList.addText("from " + request.getTableName() + " where 1=1 ");

		// The list query's only optional filter adds LIKE '%value%' on firstColumn when the
		// parameter is non-null and non-empty; otherwise "where 1=1" returns every row.
		Element listIf = selectList.addElement("if");
		listIf.addAttribute("test", ColumnTrans.replac_(firstColumn)+ "!=null and " + ColumnTrans.replac_(firstColumn)+ "!=''");
		listIf.addText(" and " + firstColumn+ " LIKE CONCAT('%',#{" + ColumnTrans.replac_(firstColumn)+ ",jdbcType=VARCHAR},'%')");
		
				
		Element selectIfExists=rootNode.addElement("select");
		selectIfExists.addAttribute("id", "ifExists");
		selectIfExists.addAttribute("parameterType", "map");
		selectIfExists.addAttribute("resultMap", "BaseResultMap");
		// Matches secondColumn's value while excluding the row whose id equals the id parameter,
		// and returns at most one row because of limit 0,1.
		selectIfExists.addCDATA("SELECT * FROM "+request.getTableName()+" where "
				+ secondColumn+ "=#{" + ColumnTrans.replac_(secondColumn)+ "} AND id != #{id}  limit 0,1");
		

		// 4、insert语句配置
		if (operates.get("add")) {
			// operates must contain "add", "edit" and "delete"; a missing key unboxes null and
			// throws NullPointerException.
			Element insert = rootNode.addElement("insert");
			insert.addAttribute("id", "insert");
			insert.addAttribute("parameterType", entityName);
			insert.addText("INSERT INTO " + request.getTableName() + " (");

			Element insertInclude = insert.addElement("include");
			insertInclude.addAttribute("refid", "Base_Column_List");

			insert.addText(") values ( ");

			StringBuffer data = new StringBuffer();
			// The column whose replac_ name is "id" gets uuid() with no leading comma, and every
			// other column appends ",#{...}". The values therefore line up with Base_Column_List
			// only when that column comes first: with id, A and B the text is
			// "uuid(),#{...},#{...})".
			for (Map.Entry<String, String> entry : fields.entrySet()) {
				if("id".equals(ColumnTrans.replac_(entry.getKey()))){
					data.append("uuid()");
				}
				else
				data.append(",#{" + ColumnTrans.replac_(entry.getKey()) + "}");
			}
			data.append(")");

			insert.addText(data.toString());
		}

		// 5、update语句配置
		if (operates.get("edit")) {
			Element update = rootNode.addElement("update");
			update.addAttribute("id", "update");
			update.addAttribute("parameterType", entityName);

			StringBuffer data = new StringBuffer("UPDATE "
					+ request.getTableName() + " SET ");

			StringBuffer dataCol = new StringBuffer();

			// The id column is left out of SET, and every other column appends ",COL=#{prop}". The
			// WHERE on firstColumn is appended next, and substring(1) then strips the first comma.
			for (Map.Entry<String, String> entry : fields.entrySet()) {
				if(!"id".equals(ColumnTrans.replac_(entry.getKey())))
				dataCol.append("," + entry.getKey() + "=#{"
						+ ColumnTrans.replac_(entry.getKey()) + "}");
			}
			
			dataCol.append(" WHERE " + firstColumn + "=#{"
					+ ColumnTrans.replac_(firstColumn) + "}");
			update.addText(data + dataCol.substring(1));
		}

		// 6、delele语句配置
		if (operates.get("delete")) {
			Element delete = rootNode.addElement("delete");
			delete.addAttribute("id", "delete");
			delete.addAttribute("parameterType", "java.util.ArrayList");
			
			// Expects a java.util.List parameter; foreach renders its items as "(a,b,c)" after
			// "in" against firstColumn.
			delete.addText("delete from " + request.getTableName() + " where " + firstColumn + " in  ");
			
			Element foreach = delete.addElement("foreach"); 
			foreach.addAttribute("collection", "list");
			foreach.addAttribute("item", "item");
			foreach.addAttribute("open", "(");
			foreach.addAttribute("close", ")");
			foreach.addAttribute("separator", ",");
			foreach.addText("#{item} ");
			
		}

		// 保存xml文件到硬盘
		results.add(save(request.getSrcPath() + "dao/" + filePath + ".xml","add"));

		// The mapper is saved before any load, because load replaces xmldoc. Each config file then
		// goes through load, edit and save, and each save message is added to results in that
		// order.
		if (flag_config) {
			// 修改mybatis配置文件，登记mapper
			load(request.getConfigPath());
			Element root = xmldoc.getRootElement();
			// Takes the first mappers child; if the config file has none, this returns null and
			// addElement throws NullPointerException.
			Element mappers=root.element("mappers");
			Element sqlMap = mappers.addElement("mapper");
			sqlMap.addAttribute("resource", filePath + ".xml");
			results.add(save(request.getConfigPath(), null));

			// 修改spring-mybatis.xml文件
			load(request.getSpringmvcMybatisFile());
			Element mybatisroot = xmldoc.getRootElement();
			Element bean = mybatisroot.addElement("bean");
			bean.addAttribute("id",request.getBaseName() + "Mapper");
			bean.addAttribute("class","org.mybatis.spring.mapper.MapperFactoryBean");
			Element property = bean.addElement("property");
			property.addAttribute("name", "sqlSessionFactory");
			// The session factory reference name is fixed, and mapperInterface repeats the
			// mapper's namespace so the bean and the XML pair up.
			property.addAttribute("ref", "sqlSessionFactory1");

			Element mapperProperty = bean.addElement("property");
			mapperProperty.addAttribute("name", "mapperInterface");
			mapperProperty.addAttribute("value",
								request.getDaoPackage()+ "."	+ request.getBaseName() +"Mapper");

			results.add(save(request.getSpringmvcMybatisFile(), null));
		}

		return results;
	}


	/**
	 * Adds a session-scoped managed bean named baseNameLower+"Bean", plus navigation cases for the
	 * list page and for the add, edit and view pages the flags enable. It then saves the file back
	 * to filePath.
	 */
	public static String updateXml(String filePath, String baseName,String beanPackage, String pagePath,Map<String, Boolean> operates) throws Exception {

		String baseNameLower = FileUtil.toFirstLower(baseName);

		// LinkedHashMap keeps insertion order, so the cases come out as list, add, edit, view;
		// operates must hold "add", "edit" and "view".
		Map<String, String> pages = new LinkedHashMap<String, String>();
		pages.put(baseNameLower + "_list", "/" + pagePath + "/"+ baseNameLower + "_list.jsp");
		if (operates.get("add"))
			pages.put(baseNameLower + "_add", "/" + pagePath + "/"+ baseNameLower + "_add.jsp");
		if (operates.get("edit"))
			pages.put(baseNameLower + "_edit", "/" + pagePath + "/"+ baseNameLower + "_edit.jsp");
		if (operates.get("view"))
			pages.put(baseNameLower + "_view", "/" + pagePath + "/"+ baseNameLower + "_view.jsp");

		load(filePath);
		Element facesConfig = xmldoc.getRootElement();
		List<Element> elements = facesConfig.elements();

		Element managedBean = DocumentHelper.createElement("managed-bean");
		Element mbn = managedBean.addElement("managed-bean-name");
		mbn.setText(baseNameLower + "Bean");
		Element mbc = managedBean.addElement("managed-bean-class");
		mbc.setText(beanPackage + "." + baseName + "Bean");
		Element mbs = managedBean.addElement("managed-bean-scope");
		mbs.setText("session");

		Element nr = facesConfig.element("navigation-rule");
		// dom4j's elements() list is backed by the parent, so inserting at the navigation-rule's
		// index puts the bean just before it. Without a navigation-rule, indexOf returns -1 and
		// add throws IndexOutOfBoundsException.
		elements.add(elements.indexOf(nr), managedBean);

		for (Map.Entry<String, String> entry : pages.entrySet()) {
			// Every page becomes a navigation-case appended to that first navigation-rule.
			Element nc = nr.addElement("navigation-case");
			Element fo = nc.addElement("from-outcome");
			fo.setText(entry.getKey());
			Element tvi = nc.addElement("to-view-id");
			tvi.setText(entry.getValue());
		}

		return save(filePath, null);
	}

	public static String save(String filePath, String type) {

		try {
			// Writes the current shared xmldoc pretty-printed as UTF-8, creating missing parent
			// directories first.
			OutputFormat format = OutputFormat.createPrettyPrint();
			format.setEncoding("UTF-8");
			new java.io.File(filePath).getAbsoluteFile().getParentFile().mkdirs();
			XMLWriter writer = new XMLWriter(new java.io.FileOutputStream(filePath),format);
			
			writer.write(xmldoc);
			writer.close();
		} catch (java.io.IOException e) {
			e.printStackTrace();
			// I/O failures are reported in the returned text, not thrown. type "add" picks the
			// generation wording, and any other value, null included, picks the setting wording.
			return "add".equals(type) ? (filePath + " 生成失败！") : (filePath + " 设置失败！");
		}
		return "add".equals(type) ? (filePath + " 生成成功！") : (filePath + " 设置成功！");
	}

	/**
	 * A read failure is printed and thrown, so no caller edits the document loaded before.
	 */
	public static void load(String filePath) throws Exception {
		if (reader == null)
			throw new Exception("Reader   initialize   error!");

		try {
			// A successful read replaces the shared document, which the next save writes back.
			xmldoc = reader.read(filePath);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}
}
