/*
 * Generates the source text of a Spring MVC controller for one entity and writes it through
 * FileUtil.outputFile. createWebClass appends a fixed header, then the index, list, input and
 * validateExist handlers, which are written every time. It adds the save and delete handlers only
 * when the isGenerate flags allow them. getCondition separately builds the text of a createWhere
 * method from the columns FileUtil.getFields reports for a table. main reads srcPath from
 * Configure, runs createWebClass once with a sample name, packages and flag map, and prints what
 * outputFile returns.
 */
package com.lanlatra.codegen.gen;

import com.lanlatra.codegen.util.Configure;
import com.lanlatra.codegen.util.FileUtil;

import java.util.HashMap;
import java.util.Map;

public class WebGen {

	/**
	 * Writes a Spring controller for baseName with index, list, input, save (with add or edit),
	 * validateExist and delete (with delete) handlers, and returns the result of
	 * FileUtil.outputFile. Every generated line ends with CRLF.
	 */
	public static String createWebClass(String srcPath, String webClassPath, String voPath,
				String servicePath, String baseName, String tableName,
				Map<String, Boolean> isGenerate) throws Exception {
		
		String pacPath = webClassPath;
		String fileName = baseName + "Controller";
		// Package dots become directories under srcPath plus "web/". For srcPath "src/",
		// webClassPath "com.topsign.hr.web" and baseName "TestSou" this gives
		// "src/web/com/topsign/hr/web/TestSouController", and ".java" is appended when the file is
		// written.
		String filePath = srcPath + "web/"+webClassPath.replace(".", "/")+"/"+fileName;
		
		String voName = baseName+"VO";
		String serviceName = "I"+baseName+"Service";
		String serviceImplName = baseName+"Service";
		
		StringBuffer sb = new StringBuffer();
		sb.append("package "+pacPath+";\r\n\r\n");

		sb.append("import java.util.*;\r\n\r\n");
		
		
		sb.append("import org.springframework.beans.factory.annotation.Autowired;\r\n");
		sb.append("import org.springframework.stereotype.Controller;\r\n");
		sb.append("import org.springframework.web.bind.annotation.RequestMapping;\r\n");
		sb.append("import org.springframework.web.bind.annotation.ResponseBody;\r\n");
		sb.append("import org.springframework.web.servlet.ModelAndView;\r\n");
        
		sb.append("import com.powerdq.comm.base.JsonResult;\r\n");
		sb.append("import com.powerdq.comm.util.EmptyUtil;\r\n");
		sb.append("import com.powerdq.comm.util.page.PageForJqGrid;\r\n");
		sb.append("import com.powerdq.web.BaseController;\r\n\r\n");

		sb.append("import "+voPath+"."+baseName+";\r\n");
		// The entity is imported as voPath plus baseName and the service as servicePath plus
		// baseName+"Service", so that service class must be the serviceImplName type used for the
		// injected field.
		sb.append("import "+servicePath+"."+baseName+"Service;\r\n\r\n\r\n\r\n");
		sb.append("@Controller\r\n");
		sb.append("@RequestMapping(\"/repository/"+FileUtil.toFirstLower(baseName)+"\")\r\n");
		sb.append("public class "+fileName+" extends BaseController {\r\n\r\n");

		
		sb.append("	@Autowired\r\n");
		// The generated handlers call this field as toFirstLower(baseName)+"Service", so they
		// compile only if that equals the name written here from toFirstLower(serviceImplName).
		sb.append("	private "+serviceImplName+" "+FileUtil.toFirstLower(serviceImplName)+";\r\n\r\n");
		sb.append("	@RequestMapping(\"/\")\r\n");
		sb.append("	public ModelAndView index(){\r\n");
		sb.append("	   return new ModelAndView(\"repository/"+FileUtil.toFirstLower(baseName)+"/"+FileUtil.toFirstLower(baseName)+"-index.jsp\");\r\n");
		sb.append("	}\r\n\r\n");
		
	    sb.append("	@RequestMapping(\"/list\")\r\n");
	    sb.append("	@ResponseBody\r\n");
	    // Spring binds the request parameters both into the page object and into an entity
	    // instance, and only the entity's id is copied into the query map.
	    sb.append("	public PageForJqGrid<"+baseName+"> getList(PageForJqGrid<"+baseName+"> page,"+baseName+" "+FileUtil.toFirstLower(baseName)+"){\r\n");
	    sb.append("	   Map<String, Object> map = new HashMap<String, Object>();\r\n");
	    sb.append("	   map.put(\"id\", "+FileUtil.toFirstLower(baseName)+".getId());\r\n");
	    sb.append("	   map = page.pageToMap(page,map);\r\n");	// 这里收集jqgrid的数据，如pageSize、pageNo等
	    // The service's get<baseName>List receives the map after pageToMap has merged the paging
	    // values into it. listToPage then stores the rows back into the same page object, which is
	    // returned as the JSON body.
	    sb.append("	   List<"+baseName+"> list = "+FileUtil.toFirstLower(baseName)+"Service.get"+baseName+"List(map);\r\n");
	    sb.append("	   page.listToPage(page, list);\r\n");
	    sb.append("	   return page;\r\n");
	    sb.append("	 }\r\n\r\n");
	    
		sb.append("	@RequestMapping(\"/input\")\r\n");
		sb.append("	public ModelAndView input(String id){\r\n");
		sb.append("	  ModelAndView view = new ModelAndView(\"repository/"+FileUtil.toFirstLower(baseName)+"/"+FileUtil.toFirstLower(baseName)+"-input.jsp\");\r\n");
		// The entity is looked up by the id request parameter and exposed to the input view under
		// the toFirstLower(baseName) key, which the JSP must use to read it.
		sb.append("	  "+baseName+" "+FileUtil.toFirstLower(baseName)+" = "+FileUtil.toFirstLower(baseName)+"Service.get"+baseName+"ById(id);\r\n");
		sb.append("	  view.addObject(\""+FileUtil.toFirstLower(baseName)+"\", "+FileUtil.toFirstLower(baseName)+");\r\n");
		sb.append("	   return view;\r\n");
		sb.append("	 }\r\n\r\n");
		
	    // save and delete call service methods that ServiceGen writes only for the same flags.
	    if(isGenerate.get("add") || isGenerate.get("edit")){
		    // The flags are unboxed Booleans, so isGenerate must hold "add", "edit" and "delete";
		    // a missing key gives null and throws NullPointerException. save covers both insert
		    // and update through saveOrUpdate and echoes the bound entity back in the JsonResult.
		    sb.append("	@RequestMapping(\"/save\")\r\n");
		    sb.append("	@ResponseBody\r\n");
		    sb.append("	public JsonResult<"+baseName+"> save("+baseName+" "+FileUtil.toFirstLower(baseName)+"){\r\n");
		    sb.append("	  "+FileUtil.toFirstLower(baseName)+"Service.saveOrUpdate("+FileUtil.toFirstLower(baseName)+");\r\n");
		    sb.append("	  JsonResult<"+baseName+"> json = new JsonResult<"+baseName+">();\r\n");
		    sb.append("	  json.setResult("+FileUtil.toFirstLower(baseName)+");\r\n");
		    sb.append("	   return json;\r\n");
		    sb.append("	 }\r\n\r\n");
	    }
	    
	    sb.append("	@RequestMapping(\"/validateExist\")\r\n");
	    sb.append("	@ResponseBody\r\n");
	    sb.append("	public boolean validateExist(String name,String id){\r\n");
	    sb.append("	  Map<String, Object> map = new HashMap<String, Object>();\r\n");
	    sb.append("	  map.put(\"name\", name);\r\n");
	    sb.append("	  map.put(\"id\", id);\r\n");
	    // The service result is cast to the entity type, and the handler answers true when
	    // EmptyUtil.isEmpty reports it empty, that is, when no record was found for the given name
	    // and id.
	    sb.append("	  "+baseName+" "+FileUtil.toFirstLower(baseName)+" = ("+baseName+")"+FileUtil.toFirstLower(baseName)+"Service.ifExists"+baseName+"(map);\r\n");
	    sb.append("	  if (EmptyUtil.isEmpty("+FileUtil.toFirstLower(baseName)+")) {\r\n");
	    sb.append("	    return true;\r\n");
	    sb.append("	  }else {\r\n");
	    sb.append("	    return false;\r\n");
	    sb.append("	  }\r\n");
	    sb.append("	 }\r\n\r\n");

		// delIds reaches deleteByIds as one string, and the response always carries "done". In
		// main this flag is false, so the sample controller gets no delete handler.
		if(isGenerate.get("delete")){
			sb.append("	@RequestMapping(\"/delete\")\r\n");
			sb.append("	@ResponseBody\r\n");
			sb.append("	public JsonResult<String> delete(String delIds){\r\n");
			sb.append("	  "+FileUtil.toFirstLower(baseName)+"Service.deleteByIds(delIds);\r\n");
			sb.append("	  JsonResult<String> json = new JsonResult<String>();\r\n");
			sb.append("	  json.setResult(\"done\");\r\n");
			sb.append("	   return json;\r\n");
			sb.append("	 }\r\n\r\n");
		}

	    sb.append("\r\n}");
	    // The returned string is whatever outputFile reports for the write, and main prints it.
	    return FileUtil.outputFile(filePath + ".java", sb.toString());
	}

	/**
	 * Builds a createWhere method that starts from a root "1" EQ "1" condition and adds one EQ
	 * condition per column returned for tableName. Each condition is guarded, so only non-null,
	 * non-empty getter values on the voName object contribute. An empty column map leaves just the
	 * root condition.
	 */
	private static String getCondition(String tableName,String voName) {
        StringBuffer sb = new StringBuffer();
        sb.append("	public void createWhere(){\r\n");
		
		Map<String, String> fields = FileUtil.getFields(tableName);
		
		sb.append("        where = Where.rootWhere(\"1\", Where.EQ, \"1\");");
		sb.append("\r\n");
		if (fields.size() == 0) {		
		} 
		else {
			String name = "";
			 for (Map.Entry<String, String> field : fields.entrySet()) {
				name = field.getKey();	
				sb.append("		if ((" + FileUtil.toFirstLower(voName) + ".get"	+ FileUtil.toFirstUpper(name) + "() != null) && !"
							+ FileUtil.toFirstLower(voName) + ".get" 	+ FileUtil.toFirstUpper(name) + "().equals(\"\"))\r\n");
				// In the generated code the getter value is concatenated between single quotes, so
				// a value x yields the condition text 'x'.
				sb.append("		    where.andWhere(\""
                        + name
                        + "\", Where.EQ, \"'\"+"+FileUtil.toFirstLower(voName)
                        +".get" + FileUtil.toFirstUpper(name)
                        + "()+\"'\");\r\n");
			}
			 
		}
		sb.append("	}\r\n\r\n"); 
        return sb.toString();
    }
	
	/**
	 * createWebClass reads only "add", "edit" and "delete" from this map; the "view" and "query"
	 * entries have no effect on the controller.
	 */
	public static void main(String[] args) throws Exception {
		String srcPath = Configure.getConfig("srcPath");
        
        //for hr vo
		Map<String, Boolean> map = new HashMap<String, Boolean>();
        map.put("add", true);
        map.put("edit", true);
        map.put("view", true);
        map.put("delete", false);
        map.put("query", true);
        String baseName = "TestSou";
        String tableName = "test";
        String voPath = "com.topsign.hr.vo";
        String servicePath = "com.topsign.hr.serImpl";
        String webClassPath = "com.topsign.hr.web";
		
		WebGen gen = new WebGen();
		// The static method is called through an instance here, which Java allows.
		String path_fileName = gen.createWebClass(srcPath, webClassPath, voPath,servicePath, baseName, tableName, map);
		System.out.println(path_fileName);

	}

}
