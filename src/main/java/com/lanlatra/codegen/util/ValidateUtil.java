/*
 * Checks a code-generation request before anything is written and returns the first problem as a
 * user-facing message, or null when all checks pass. validate runs the checks in a fixed order.
 * Every parameter must be filled in, must contain no special or Chinese characters, and must have
 * no part that starts with a digit. Then, if table columns were read, the source and web roots
 * must exist, none of the files to generate may exist, both config files must exist, and neither
 * config file may already register this entity. Each step ends the chain on its first message.
 */
package com.lanlatra.codegen.util;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class ValidateUtil {
	public static String validate(ValidateData data) throws Exception {
		String msg = null;
		
		// The page path must stay last, because validatePattern splits the last entry on '/' and
		// every other entry on '.'.
		String[] parameters = { data.getTableName(), data.getBaseName(), data.getEntityPackage(),
				data.getDaoPackage(), data.getDaoImplPackage(), data.getServicePackage(),
				data.getServiceImplPackage(), data.getBeanPackage(), data.getPagePath() };
		
		//检查页面输入值
		msg = validateInput(parameters);
		if (msg != null && !msg.equals(""))
			return msg;
		//检查输入的包名称包含中文或特殊字符以及以数字开头
		msg = validatePattern(parameters);
		if (msg != null && !msg.equals(""))
			return msg;
		// Null or empty fields mean the table's columns were not read, so the file-system and XML
		// checks are skipped and a read-failure message is returned.
		if (data.getFields() != null && data.getFields().size() > 0) {
			//检查src和webroot指定的路径是否存在
			msg = validatePath(data.getSrcPath(), data.getWebRootPath());
			if (msg != null && !msg.equals(""))
				return msg;
	
			//检查生成的文件是否存在
			msg = validateFile(data);
			if (msg != null && !msg.equals(""))
				return msg;
			
			//检查配置文件中是否已存在对应配置
			msg = validateXml(data.getBaseName(), data.getEntityPackage(), data.getConfigPath(), data.getFcPath(),data.getOperates());
			if (msg != null && !msg.equals(""))
				return msg;
		} else {
			msg = "读取数据库表失败！";
			return msg;
		}
		
		return null;
	}

	private static String validatePath(String srcPath, String webRootPath) {
		// The check applies to the text before the last '/' of each root, so for "D:/app/src/" it
		// is "D:/app/src" that must exist.
		File srcfile = new File(srcPath.substring(0, srcPath.lastIndexOf("/")));
		File webfile = new File(webRootPath.substring(0, webRootPath.lastIndexOf("/")));
		if (!srcfile.exists()) {
			return "请正确配置SRC根目录！";
		}
		if (!webfile.exists()) {
			return "请正确配置WEBROOT根目录！";
		}
		return null;
	}

	private static String validateFile(ValidateData data) {
		// Paths are joined without a separator, so srcPath and webRootPath must end with '/'. For
		// example, srcPath "D:/app/src/", entityPackage "com.a.vo" and baseName "User" give
		// "D:/app/src/com/a/vo/UserVO.java", and interfaces get an "I" prefix, as in
		// IUserDAO.java.
		List<String> classPath = new ArrayList<String>();
		classPath.add(data.getSrcPath() + data.getEntityPackage().replace(".", "/") + "/" + data.getBaseName()
				+ "VO.java");
		classPath.add(data.getSrcPath() + data.getEntityPackage().replace(".", "/") + "/" + data.getBaseName()
				+ "VO.xml");
		classPath.add(data.getSrcPath() + data.getDaoPackage().replace(".", "/") + "/I" + data.getBaseName()
				+ "DAO.java");
		classPath.add(data.getSrcPath() + data.getDaoImplPackage().replace(".", "/") + "/" + data.getBaseName()
				+ "DAO.java");
		classPath.add(data.getSrcPath() + data.getServicePackage().replace(".", "/") + "/I" + data.getBaseName()
				+ "Service.java");
		classPath.add(data.getSrcPath() + data.getServiceImplPackage().replace(".", "/") + "/" + data.getBaseName()
				+ "Service.java");
		classPath.add(
				data.getSrcPath() + data.getBeanPackage().replace(".", "/") + "/" + data.getBaseName() + "Bean.java");
		classPath.add(data.getWebRootPath() + data.getPagePath() + "/" + FileUtil.toFirstLower(data.getBaseName())
				+ "_list.jsp");
		// Unboxing operates.get needs "add", "edit" and "view" present in the map, because a
		// missing key throws NullPointerException.
		if (data.getOperates().get("add")) {
			classPath.add(data.getWebRootPath() + data.getPagePath() + "/" + FileUtil.toFirstLower(data.getBaseName())
					+ "_add.jsp");
		}
		if (data.getOperates().get("edit")) {
			classPath.add(data.getWebRootPath() + data.getPagePath() + "/" + FileUtil.toFirstLower(data.getBaseName())
					+ "_edit.jsp");
		}
		if (data.getOperates().get("view")) {
			classPath.add(data.getWebRootPath() + data.getPagePath() + "/" + FileUtil.toFirstLower(data.getBaseName())
					+ "_view.jsp");
		}
		// The loop stops at the first existing file, so only one conflict is reported per run.
		for (int i = 0; i < classPath.size(); i++) {
			File file = new File(classPath.get(i));
			if (file.exists()) {
				return classPath.get(i) + " 文件已存在！";
			}
		}
		File configfile = new File(data.getConfigPath());
		if (!configfile.exists()) {
			return "请正确配置config.xml路径！ ";
		}
		File fcfile = new File(data.getFcPath());
		if (!fcfile.exists()) {
			return "请正确配置faces-config.xml路径！ ";
		}
		return null;
	}

	private static String validateInput(String[] parameters) {
		for (int i = 0; i < parameters.length; i++) {
			if (parameters[i] == null || parameters[i].equals("")) {
				return "请完整填写参数！";
			}
		}
		return null;
	}

	/**
	 * For baseName "User" and entityPackage "com.a.vo", this rejects a sqlMap whose resource is
	 * "com/a/vo/UserVO.xml", a managed-bean named "userBean", and the navigation outcomes checked
	 * below. The config file is read first, then the faces-config.
	 */
	@SuppressWarnings("unchecked")
	private static String validateXml(String baseName, String entityPackage, String configFile, String fcFile, Map<String,Boolean> operates)
			throws Exception {
		Document xmldoc = null;
		SAXReader reader = new SAXReader();
		// 禁止解析外部实体
		reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
		reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		xmldoc = reader.read(configFile);
		String resource = entityPackage.replace(".", "/") + "/" + baseName + "VO.xml";
		Element sqlMapConfig = xmldoc.getRootElement();
		// Only direct sqlMap children of the root are compared, and the match on the resource
		// attribute is exact and case-sensitive.
		List<Element> elements = sqlMapConfig.elements("sqlMap");
		for (Element e : elements) {
			if (resource.equals(e.attributeValue("resource"))) {
				// The message names only the file, taken as the text after the last '/' of the
				// path.
				return configFile.substring(configFile.lastIndexOf("/") + 1) + "文件中已存在" + "<sqlMap resource=\"" + resource
						+ "\"/>";
			}
		}

		xmldoc = reader.read(fcFile);
		Element facesConfig = xmldoc.getRootElement();
		elements = facesConfig.elements("managed-bean");
		for (Element e : elements) {
			if ((FileUtil.toFirstLower(baseName) + "Bean").equals(e.element("managed-bean-name").getText())) {
				return fcFile.substring(fcFile.lastIndexOf("/") + 1) + "文件中已存在" + "<managed-bean-name>"
						+ FileUtil.toFirstLower(baseName) + "Bean" + "</managed-bean-name>";
			}
		}
		// Only the first navigation-rule is searched, and a file without one has no conflict. The
		// _list outcome always counts as a conflict; _add, _edit and _view count only when that
		// operation is enabled.
		Element navigationRule = facesConfig.element("navigation-rule");
		elements = navigationRule == null ? new ArrayList<Element>() : navigationRule.elements("navigation-case");

		for (Element e : elements) {
			if ((FileUtil.toFirstLower(baseName) + "_list").equals(e.element("from-outcome").getText())) {
				return fcFile.substring(fcFile.lastIndexOf("/") + 1) + "文件中已存在" + "<from-outcome>"
						+ FileUtil.toFirstLower(baseName) + "_list" + "</from-outcome>";
			} else if ((FileUtil.toFirstLower(baseName) + "_add").equals(e.element("from-outcome").getText())
					&& operates.get("add")) {
				return fcFile.substring(fcFile.lastIndexOf("/") + 1) + "文件中已存在" + "<from-outcome>"
						+ FileUtil.toFirstLower(baseName) + "_add" + "</from-outcome>";
			} else if ((FileUtil.toFirstLower(baseName) + "_edit").equals(e.element("from-outcome").getText())
					&& operates.get("edit")) {
				return fcFile.substring(fcFile.lastIndexOf("/") + 1) + "文件中已存在" + "<from-outcome>"
						+ FileUtil.toFirstLower(baseName) + "_edit" + "</from-outcome>";
			} else if ((FileUtil.toFirstLower(baseName) + "_view").equals(e.element("from-outcome").getText())
					&& operates.get("view")) {
				return fcFile.substring(fcFile.lastIndexOf("/") + 1) + "文件中已存在" + "<from-outcome>"
						+ FileUtil.toFirstLower(baseName) + "_view" + "</from-outcome>";
			}
		}
		return null;
	}

	/**
	 * Returns a message for the first failing parameter. Special characters are checked before
	 * Chinese characters, and then each dot- or slash-separated part must not start with a digit.
	 */
	private static String validatePattern(String[] parms) {
		String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\]<>?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
		// 创建 Pattern 对象
		Pattern pattern0 = Pattern.compile(regEx);
		Pattern pattern1 = Pattern.compile("[\\u4e00-\\u9fa5]+"); // 中文

		// Because matches() is applied to a single character, this pattern accepts only one digit
		// or the empty string, and that is what flags a part.
		Pattern pattern2 = Pattern.compile("^[0-9]*");
		for (int i = 0; i < parms.length; i++) {
			// 现在创建 matcher 对象
			Matcher matcher0 = pattern0.matcher(parms[i]);
			Matcher matcher1 = pattern1.matcher(parms[i]);

			if (matcher0.find()) {
				return parms[i] + " 中不能包含特殊字符!";
			} else if (matcher1.find()) {
				return parms[i] + " 中不能包含中文!";
			}

			String[] paths;
			// String.split drops trailing empty strings, so a trailing '.' or '/' yields no empty
			// part and passes. A leading one, as in "/pages", yields an empty first part and
			// fails.
			if (i == parms.length - 1) {
				paths = parms[i].split("/");
			} else {
				paths = parms[i].split("\\.");
			}
			for (int j = 0; j < paths.length; j++) {
				// An empty part ("com..a", "//js") matches too, as a format error.
				Matcher matcher2 = pattern2.matcher(paths[j].isEmpty() ? "" : paths[j].substring(0, 1));
				if (matcher2.matches()) {
					return parms[i] + " 格式不正确!";
				}

			}

		}
		return null;
	}
}
