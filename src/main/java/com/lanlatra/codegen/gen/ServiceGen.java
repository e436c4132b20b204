/*
 * Generates service-layer source. createServiceInterface emits an I<Base>Service interface over
 * <Base>VO, and createServiceImpl emits a Spring <Base>Service class that delegates to an
 * autowired <Base>Mapper. Flags in isGenerate decide which optional methods appear; each flag is
 * read with get and unboxed, so every key a method reads must be present. Both methods write under
 * srcPath + "service/" followed by the package as folders, and return what FileUtil.outputFile
 * returns.
 */
package com.lanlatra.codegen.gen;

import com.lanlatra.codegen.util.Configure;
import com.lanlatra.codegen.util.FileUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Service生成器
 */
public class ServiceGen {

	/**
	 * 生成Service程序代码
	 * @param srcPath 源码路径
	 * @param servicePath service接口路径
	 * @param voPath vo类路径
	 * @param baseName 类的简单名字,首字母大写
	 * @param isGenerate 是否生成对应方法
	 */
	public static String createServiceInterface(String srcPath,String servicePath,String voPath,String baseName,Map<String,Boolean> isGenerate){
		String pacPath=servicePath;
		String fileName="I"+baseName+"Service";
		String voName=baseName+"VO";
		String filePath=srcPath+"service/"+servicePath.replace(".", "/")+"/"+fileName;
		
		StringBuffer str=new StringBuffer();
		str.append("package "+pacPath+";\r\n\r\n");
		str.append("import java.util.List;\r\n\r\n");
		str.append("import org.json.JSONObject;\r\n\r\n");
		str.append("import com.lanlatra.comm.util.Where;\r\n\r\n");
		str.append("import "+voPath+"."+voName+";\r\n\r\n");
		str.append("public interface "+fileName+" {\r\n");
		
		// The three getAll overloads, getRowsCount and pageQuery are emitted whatever the flags
		// say.
		str.append("\tList<"+voName+"> getAll"+baseName+"()throws Exception;\r\n\r\n");
		str.append("\tList<"+voName+"> getAll"+baseName+"(Where where)throws Exception;\r\n");
		str.append("\tList<"+voName+"> getAll"+baseName+"(JSONObject json,Where where)throws Exception;\r\n");
		// Flag rules: view or edit adds get<Base>ById, add or edit adds save<Base>, and delete
		// adds delete<Base>. Because || stops early, edit is read only when view or add is false,
		// while view, add and delete must always be present.
		if(isGenerate.get("view") || isGenerate.get("edit")){
			str.append("\t"+voName+" get"+baseName+"ById(String id)throws Exception;\r\n\r\n");
		}
		if(isGenerate.get("add") || isGenerate.get("edit")){
			str.append("\tvoid save"+baseName+"("+voName+" "+FileUtil.toFirstLower(baseName)+")throws Exception;\r\n\r\n");
		}
		if(isGenerate.get("delete")){
			str.append("\tvoid delete"+baseName+"(String id)throws Exception;\r\n\r\n");
		}
		str.append("\tint getRowsCount(Where where)throws Exception;\r\n\r\n");
		str.append("\tList<"+voName+"> pageQuery(JSONObject json,Where where)throws Exception;\r\n");

		str.append("\r\n}");
		
		return FileUtil.outputFile(filePath+".java", str.toString());
	}
	
	/**
	 * 生成Service实现程序代码
	 * @param srcPath 源码路径
	 * @param serviceImplPath service实现类路径
	 * @param servicePath service接口路径
	 * @param entityPackage 实体类路径
	 * @param daoPath dao接口路径
	 * @param baseName 类的简单名字,首字母大写
	 * @param isGenerate 是否生成对应方法
	 */
	public static String createServiceImpl(String srcPath,String serviceImplPath,String servicePath,String entityPackage,String daoPath,String baseName,Map<String,Boolean> isGenerate){
		String pacPath=serviceImplPath;
		String fileName=baseName+"Service";
		// With srcPath "src/", serviceImplPath "a.svc" and baseName "User", the output file is
		// "src/service/a/svc/UserService.java".
		String filePath=srcPath+"service/"+serviceImplPath.replace(".", "/")+"/"+fileName;
		
		StringBuffer str=new StringBuffer();
		str.append("package "+pacPath+";\r\n\r\n");
		str.append("import java.util.*;\r\n");
		str.append("import org.apache.commons.lang.StringUtils;\r\n");
		str.append("import org.springframework.beans.factory.annotation.Autowired;\r\n");
		str.append("import org.springframework.transaction.annotation.Transactional;\r\n");
		str.append("import org.springframework.stereotype.Service;\r\n\r\n");
		str.append("import "+daoPath+"."+baseName+"Mapper;\r\n");
		str.append("import "+entityPackage+"."+baseName+";\r\n\r\n\r\n");
		// The bean name is baseName passed through FileUtil.toFirstLower, followed by "Service".
		// The class-level @Transactional names the "insurance" transaction manager and rolls back
		// on any Exception.
		str.append("@Service(\""+FileUtil.toFirstLower(baseName)+"Service\")\r\n");
		str.append("@Transactional(value = \"insurance\", rollbackFor = Exception.class)\r\n");
		str.append("public class "+baseName+"Service {\r\n");
		str.append("\t@Autowired\r\n");
		str.append("\tprivate "+baseName+"Mapper "+FileUtil.toFirstLower(baseName)+"Mapper;\r\n\r\n");
		str.append("\tpublic "+baseName+" get"+baseName+"ById(String id) {\r\n");
		// get<Base>ById casts the untyped result of the mapper's get to the entity type.
		str.append("\t\treturn ("+baseName+")"+FileUtil.toFirstLower(baseName)+"Mapper.get(id);\r\n");
		str.append("\t}\r\n");
		str.append("\tpublic List<"+baseName+"> get"+baseName+"List(Map<String, Object> map) {\r\n");
		str.append("\t\treturn "+FileUtil.toFirstLower(baseName)+"Mapper.get"+baseName+"List(map);\r\n");
		str.append("\t}\r\n");
			// ifExists<Base> is emitted on every call, outside any flag check.
			str.append("\tpublic "+baseName+" ifExists"+baseName+"(Map<String,Object> map) {\r\n");
			str.append("\t\treturn "+FileUtil.toFirstLower(baseName)+"Mapper.ifExists(map);\r\n");
			str.append("\t}\r\n");
		// deleteByIds splits a comma-separated id string, so "a,b" becomes [a, b], and removes all
		// of them in one mapper delete call.
		if(isGenerate.get("delete")){
			str.append("  @Transactional(readOnly = false, rollbackFor = Throwable.class)\r\n");
			str.append("  public void deleteByIds(String delIds) {\r\n");
			str.append("\tList<String> list =  new ArrayList();\r\n");
			str.append("\tString[] ids = delIds.split(\",\");\r\n");
			str.append("\tfor (int i = 0; i < ids.length; i++) {\r\n");
			str.append("\t   list.add(ids[i]);\r\n");
			str.append("\t}\r\n");
			str.append("\t"+FileUtil.toFirstLower(baseName)+"Mapper.delete(list);\r\n");
			str.append("   }\r\n");
		}
		
		// saveOrUpdate inserts when the entity id is null or empty and updates otherwise, so a
		// caller gets an insert just by leaving the id unset.
		if(isGenerate.get("add") || isGenerate.get("edit")){
			str.append("    @Transactional(readOnly = false, rollbackFor = Throwable.class)\r\n");
			str.append("\tpublic void saveOrUpdate("+baseName+" "+FileUtil.toFirstLower(baseName)+") {\r\n");
			str.append("\t\tif("+FileUtil.toFirstLower(baseName)+".getId()==null||\"\".equals("+FileUtil.toFirstLower(baseName)+".getId())){\r\n");

			str.append("\t\t\t"+FileUtil.toFirstLower(baseName)+"Mapper.insert("+FileUtil.toFirstLower(baseName)+");\r\n");

			str.append("\t\t}else{\r\n");
			str.append("\t\t\t"+FileUtil.toFirstLower(baseName)+"Mapper.update("+FileUtil.toFirstLower(baseName)+");\r\n");
			str.append("\t\t}\r\n");
			str.append("\t}\r\n");
		}
		str.append("\r\n}");
		
		return FileUtil.outputFile(filePath+".java", str.toString());
	}
	
	/**
	 * Sample run with delete false: the generated TestSouService gets saveOrUpdate but no
	 * deleteByIds, and VOPath is passed in as the entity package.
	 */
	public static void main(String args[]){
		String srcPath=Configure.getConfig("srcPath");
		Map<String,Boolean> map=new HashMap<String,Boolean>();
		map.put("add",true);
		map.put("edit",true);
		map.put("view",true);
		map.put("delete",false);
		String servicePath="com.topsign.hr.service";
		String serviceImplPath="com.topsign.hr.serImpl";
		String VOPath="com.topsign.hr.entity";
		String daoPath="com.topsign.hr.dao";
		String baseName="TestSou";
		
		System.out.println(createServiceImpl(srcPath, serviceImplPath, servicePath, VOPath,daoPath, baseName, map));
		System.out.println("SERVICE has bean generatered successfully!");
	}
}
