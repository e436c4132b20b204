/*
 * Helpers for a code generator, with no state shared between them. outputFile writes text to a
 * path as UTF-8, creates missing directories, and returns a success or failure message instead of
 * throwing. getFields loads a Spring context, takes a connection from its data source and returns
 * each column of the named table with its type name. The case helpers and dealParm normalise names
 * and user-entered path parameters.
 */
package com.lanlatra.codegen.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.sql.DataSource;

import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public class FileUtil {

	public static String outputFile(String filePath, String fileContent) {
		// The path must use '/' and contain at least one; the text before the last '/' is the
		// directory, so "out/com/a/UserVO.java" creates "out/com/a".
		File file = new File(filePath.substring(0, filePath.lastIndexOf("/")));
		if (!file.exists())
			file.mkdirs();
		OutputStreamWriter out = null;
		try {
			out = new OutputStreamWriter(new FileOutputStream(filePath), "utf-8");
			out.write(fileContent);
			out.flush();
		}
		catch (Exception e) {
			e.printStackTrace();
			// A failure comes back as a message rather than an exception, and the finally block
			// still closes the writer.
			return filePath + " 生成失败！";
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return filePath + " 生成成功！";
	}

	/**
	 * 
	 * @Description: 转首字母小写
	 * @param s
	 * @return
	 */
	public static String toFirstLower(String s) {
		// A non-null argument needs at least one character, since substring(0, 1) reads it;
		// toFirstUpper has the same rule.
		if (s != null) {
			s = s.substring(0, 1).toLowerCase() + s.substring(1);
		}
		return s;
	}

	/**
	 * 
	 * @Description: 转首字母大写
	 * @param s
	 * @return
	 */
	public static String toFirstUpper(String s) {
		if (s != null) {
			s = s.substring(0, 1).toUpperCase() + s.substring(1);
		}
		return s;
	}

	public static Map<String, String> getFields(String tableName) {
		// Each call builds a new Spring context from the classpath file and takes the bean named
		// "dataSource1" from it.
		ApplicationContext ac= new ClassPathXmlApplicationContext("classpath:config/applicationContext.xml");
		DataSource ds=(DataSource)ac.getBean("dataSource1");
		Map<String,String> fields=new LinkedHashMap<String,String>();
		try {  
			Connection conn = ds.getConnection(); 
	        DatabaseMetaData dbmd = conn.getMetaData();  
	        // Only the connection's own database is searched, so a same-named table elsewhere on the
	        // server adds no columns.
	        ResultSet colRet = dbmd.getColumns(conn.getCatalog(), "%", tableName, "%"); 
	        while (colRet.next()) {  
	            // Four audit columns are skipped whatever their case. Every other column is stored
	            // under its lower-cased name, and LinkedHashMap keeps the order in which the
	            // metadata lists them.
	            if(!"createdate".equals(colRet.getString("COLUMN_NAME").toLowerCase()) && !"createuser".equals(colRet.getString("COLUMN_NAME").toLowerCase())
	            		&& !"lastmodifieddate".equals(colRet.getString("COLUMN_NAME").toLowerCase()) && !"lastmodifieduser".equals(colRet.getString("COLUMN_NAME").toLowerCase())){
	            	fields.put(colRet.getString("COLUMN_NAME").toLowerCase(), colRet.getString("TYPE_NAME"));
	            }   
	        }
	        colRet.close();
	        conn.close();
	        return fields;
		} catch (SQLException e) {  
		     e.printStackTrace();   
		 }    
		return null;  
	}
	
	/**
	 * Strips at most one leading and one trailing '/', '\\' or '.', then lower-cases the rest, so
	 * "/Pages/User/" becomes "pages/user".
	 */
	public static String dealParm(String parm) {
		if (parm != null && !parm.equals("")) {
			if (parm.startsWith("/") || parm.startsWith("\\") || parm.startsWith(".")) {
				parm = parm.substring(1);
			}
			if (parm.endsWith("/") || parm.endsWith("\\") || parm.endsWith(".")) {
				parm = parm.substring(0, parm.length() - 1);
			}
		}
		return parm.toLowerCase();
	}
}
