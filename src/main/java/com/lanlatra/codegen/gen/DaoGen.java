/*
 * Writes Java source for data-access types by appending lines to a StringBuffer and passing the
 * text to FileUtil.outputFile, whose return value each method hands back. createDaoInterface emits
 * a <Base>Mapper interface extending BaseMapper. createDaoImpl emits a <Base>DAO Spring service
 * class extending IbatisEntityDao. Both place the file under srcPath + "dao/" followed by the
 * package turned into folders, so srcPath must end with a separator.
 */
package com.lanlatra.codegen.gen;

import com.lanlatra.codegen.util.Configure;
import com.lanlatra.codegen.util.FileUtil;

/**
 * dao生成器
 */
public class DaoGen {

	/**
	 * 生成dao接口程序代码
	 * @param srcPath 源码路径
	 * @param daoPath dao接口路径
	 * @param baseName 类的简单名字,首字母大写
	 * @param entityPackage 值传对象路径
	 */
	public static String createDaoInterface(String srcPath,String daoPath,String baseName,String entityPackage){
		String pacPath=daoPath;
		String fileName=baseName+"Mapper";
		// For srcPath "src/", daoPath "a.b" and baseName "User", this gives
		// "src/dao/a/b/UserMapper", and ".java" is added on output.
		String filePath=srcPath+"dao/"+daoPath.replace(".", "/")+"/"+fileName;
		
		StringBuffer str=new StringBuffer();
		str.append("package "+pacPath+";\r\n\r\n");
		str.append("import java.util.List;\r\n");
		str.append("import java.util.Map;\r\n");
		str.append("import com.powerdq.dao.BaseMapper;\r\n");
		str.append("import com.powerdq.entity.BaseEntity;\r\n");
		str.append("import "+entityPackage+"."+baseName+";\r\n\r\n");
		str.append("public interface "+fileName+" extends BaseMapper {\r\n\r\n");
		
		// baseName sets the list query's name and element type, for example getUserList returning
		// List<User>, and also the return type of ifExists.
		str.append("public List<"+baseName+"> get"+baseName+"List(Map<String, Object> map);\r\n\r\n");
		str.append("public void  insert(BaseEntity entity);\r\n\r\n");
		str.append("public void  update(BaseEntity entity);\r\n\r\n");
		str.append("public "+baseName+"  ifExists(Map<String,Object> map);\r\n\r\n");
		str.append("public void  delete(List<String>list);\r\n\r\n");
		str.append("\r\n}");
		
		return FileUtil.outputFile(filePath+".java", str.toString());
	}
	
	/**
	 * 生成dao接口实现程序代码
	 * @param srcPath 源码路径
	 * @param daoImplPath dao实现类路径
	 * @param daoPath dao接口路径
	 * @param VOPath vo类路径
	 * @param baseName 类的简单名字,首字母大写
	 */
	public static String createDaoImpl(String srcPath,String daoImplPath,String daoPath,String VOPath,String baseName){
		String pacPath=daoImplPath;
		String fileName=baseName+"DAO";
		// The implemented interface follows the I<Base>DAO pattern and is imported from daoPath,
		// for example daoPath.IUserDAO for baseName "User".
		String daoName="I"+baseName+"DAO";
		String filePath=srcPath+"dao/"+daoImplPath.replace(".", "/")+"/"+fileName;
		
		StringBuffer str=new StringBuffer();
		str.append("package "+pacPath+";\r\n\r\n");
		str.append("import org.springframework.stereotype.Service;\r\n\r\n");
		str.append("import com.lanlatra.dao.base.IbatisEntityDao;\r\n\r\n");
		str.append("import "+daoPath+"."+daoName+";\r\n\r\n");
		str.append("@SuppressWarnings(\"unchecked\")\r\n");
		str.append("@Service(\""+FileUtil.toFirstLower(fileName)+"\")\r\n");
		str.append("public class "+fileName+" extends IbatisEntityDao implements "+daoName+" {\r\n\r\n");
		// The generated getEntityName returns baseName as a string literal.
		str.append("    public String getEntityName(){\r\n");
		str.append("        return \""+baseName+"\";\r\n    }\r\n\r\n");
		str.append("}");

		
		return FileUtil.outputFile(filePath+".java", str.toString());
	}
	
	public static void main(String args[]){
		String srcPath=Configure.getConfig("srcPath");
		String baseName = "User";
		String daoPath = "com.topsign.hr.dao";
		String daoImplPath = "com.topsign.hr.daoImpl";
		String voPath= "com.topsign.hr.vo";
		System.out.println(createDaoImpl(srcPath, daoImplPath, daoPath, voPath, baseName));

	}

}
