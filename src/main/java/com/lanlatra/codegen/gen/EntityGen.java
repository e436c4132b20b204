/*
 * Generates an entity class extending BaseEntity from a map of column names to column types, and
 * writes it to srcPath + "entity/" followed by the package as folders. Each column's Java type
 * comes from Configure.getConfig on its upper-cased type name. Its field name comes from
 * ColumnTrans.replac_ on the lower-cased column name.
 */
package com.lanlatra.codegen.gen;

import com.lanlatra.codegen.util.ColumnTrans;
import com.lanlatra.codegen.util.Configure;
import com.lanlatra.codegen.util.FileUtil;

import java.util.Map;

/**
 * 值传递对象Entity生成器
 */
public class EntityGen {

	/**
	 * 生成Entity程序代码
	 * @param srcPath 源码路径
	 * @param entityPackage 值传递对象路径
	 * @param baseName 类的简单名字,首字母大写
	 * @param fields 字段名对应字段类型的Map集合 
	 */
	public static String createEntity(String srcPath,String entityPackage,String baseName,Map<String,String> fields){
		String fileName=baseName;
		String filePath=entityPackage.replace(".", "/");
		
		StringBuffer str=new StringBuffer();
		str.append("package "+entityPackage+";\r\n\r\n");
		str.append("import  com.powerdq.entity.BaseEntity;;\r\n\r\n");
		str.append("public class "+fileName+" extends BaseEntity {\r\n\r\n");
		// Fields are emitted first, then a getter/setter pair per column in a second pass. Both
		// loops walk the same keySet, so members follow the map's iteration order.
		for (String key : fields.keySet()) {
			str.append("    private "+Configure.getConfig(fields.get(key).toUpperCase())+" "+ColumnTrans.replac_(key.toLowerCase())+";\r\n\r\n");
		}
		
		for (String key : fields.keySet()) {
			str.append("    public "+Configure.getConfig(fields.get(key).toUpperCase())+" get"+FileUtil.toFirstUpper(ColumnTrans.replac_(key.toLowerCase()))+"() {\r\n");
			str.append("        return "+ColumnTrans.replac_(key.toLowerCase())+";\r\n    }\r\n\r\n");
			str.append("    public void set"+FileUtil.toFirstUpper(ColumnTrans.replac_(key.toLowerCase()))+"("+Configure.getConfig(fields.get(key).toUpperCase())+" "+ColumnTrans.replac_(key.toLowerCase())+") {\r\n");
			str.append("        this."+ColumnTrans.replac_(key.toLowerCase())+" = "+ColumnTrans.replac_(key.toLowerCase())+";\r\n    }\r\n\r\n");
		}
		str.append("}");
		
		return FileUtil.outputFile(srcPath+"entity/"+filePath+"/"+fileName+".java",
				str.toString());
	}
}
