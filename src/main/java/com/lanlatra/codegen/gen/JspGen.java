/*
 * Generates the browser side of one table's create, read, update and delete screen as text files
 * under webRootPath + pagePath: a list page, an optional modal input form, and a script object
 * that connects them. createJsp takes the field names from the map's keys, in the map's iteration
 * order, and passes that one ordered list to every builder. Position in that list matters: index 0
 * becomes the hidden grid key column, and index 1 gets the required-and-remote validation and the
 * "Val" input id. Each builder fills a StringBuffer and hands the path and text to
 * FileUtil.outputFile. The list page, input form and script find each other only through element
 * ids, names and relative URLs built from the same baseName, so they work together only when
 * generated from the same arguments. A separate JSF page skeleton, assembled from getBegin through
 * getFoot, serves createEditJsp and createViewJsp.
 */
package com.lanlatra.codegen.gen;

import com.lanlatra.codegen.util.ColumnTrans;
import com.lanlatra.codegen.util.FileUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every output is derived from the arguments of each call; the only instance state is the operate
 * field.
 */
public class JspGen {
	/**
	 * Only createViewJsp assigns this, setting it to "view"; because it is an instance field, that
	 * value stays on the JspGen object after the call returns.
	 */
	String operate="";//当前操作  add,view,edit

	/**
	 * Returns the outputFile results in write order: the list page, then the input page when
	 * isFunction maps "add" to true, then the script, so the list holds two or three entries. Only
	 * the "add" key is read, and it must be present: a missing key unboxes null and throws
	 * NullPointerException after the list page has been written but before the input page or
	 * script. The values of fields, which are type names in the sample in main, are ignored here;
	 * only the keys are used.
	 */
	public List<String> createJsp(Map<String,Boolean> isFunction ,String baseName, String tableName, String webRootPath, String pagePath, Map<String,String> fields,String jspName) {
		List<String> results=new ArrayList<String>();
		// A raw list of key strings; every builder casts each element back to String. Its order is
		// the entrySet order. A HashMap gives no defined order, so which field lands at index 0 or
		// 1 can change, while a LinkedHashMap keeps insertion order. An empty map yields an empty
		// list: the grid then gets no columns at all, because even the action column is added only
		// while handling index 0, and the form gets no inputs.
		List fieldList=new ArrayList();
		for(Map.Entry<String,String> entry:fields.entrySet()){
			fieldList.add(entry.getKey());
		}
		// The list page is written whatever the flags say; only the input page depends on a flag.
		results.add(createListJsp(pagePath, fieldList, baseName, tableName, webRootPath, isFunction,jspName));
		if(isFunction.get("add")){
			results.add(createAddJsp(pagePath, fieldList, baseName, tableName, webRootPath));
		}
		// The script is always written, and it always contains loadInputPage and the save handler,
		// whether or not an input page was generated in this call.
		results.add(createJs(pagePath, fieldList, baseName, tableName, webRootPath,jspName));
		return results;
	}

	/**
	 * Builds the -index.jsp list page. It contains a search box, four buttons that all point at
	 * one modal, an empty grid table and pager, and a ready handler that starts the script. The
	 * grid columns do not appear in this markup; the script fills the empty table at runtime from
	 * the colModel that getColumn generates. Most lines are fixed text padded with spaces before
	 * CRLF; the padding only adds whitespace to the output file.
	 */
	private String createListJsp(String pagePath,List<String> fieldList,String baseName,
			String tableName,String webRootPath, Map<String,Boolean> isFunction,String jspName) {
		StringBuffer jspIndex = new StringBuffer();
		jspIndex.append("<%@ page language=\"java\" contentType=\"text/html; charset=UTF-8\"                                                                                                  \r\n");
		jspIndex.append("	pageEncoding=\"UTF-8\"%>                                                                                                                                            \r\n");
		jspIndex.append("<!DOCTYPE html>                                                                                                                                                      \r\n");
		jspIndex.append("<html lang=\"zh\">                                                                                                                                                   \r\n");
		jspIndex.append("	<head>                                                                                                                                                              \r\n");
		// The shared include comes before the generated script tag, so anything it loads is
		// available before the per-table script runs.
		jspIndex.append("		<%@ include file=\"/common/include.jsp\"%>                                                                                                                        \r\n");
		// The script is loaded from pagePath, the folder under webRootPath that createJs writes it to.
		jspIndex.append("		<script type=\"text/javascript\" src=\"${contextPath}/"+pagePath+"/"+FileUtil.toFirstLower(baseName)+".js\"></script>                                            \r\n");
		jspIndex.append("	</head>                                                                                                                                                             \r\n");
		jspIndex.append("	<body>                                                                                                                                                              \r\n");
		jspIndex.append("		<%@ include file=\"/common/navbar.jsp\"%>                                                                                                                         \r\n");
		jspIndex.append("		<div class=\"main-container-inner\">                                                                                                                              \r\n");
		jspIndex.append("			<%@ include file=\"/common/siderbar.jsp\"%>                                                                                                                     \r\n");
		jspIndex.append("			<div class=\"main-content\">                                                                                                                                    \r\n");
		jspIndex.append("				<div class=\"breadcrumbs\" id=\"breadcrumbs\">                                                                                                                \r\n");
		// The call is wrapped in try/catch so that the rest of the page still renders if ace or
		// its settings object is not defined.
		jspIndex.append("					<script type=\"text/javascript\">                                                                                                                           \r\n");
		jspIndex.append("							try{ace.settings.check('breadcrumbs' , 'fixed')}catch(e){}                                                                                              \r\n");
		jspIndex.append("						</script>                                                                                                                                                 \r\n");
		jspIndex.append("                                                                                                                                                                     \r\n");
		jspIndex.append("					<ul class=\"breadcrumb\">                                                                                                                                   \r\n");
		jspIndex.append("						<li>                                                                                                                                                      \r\n");
		jspIndex.append("							<i class=\"icon-home home-icon\"></i>                                                                                                                   \r\n");
		jspIndex.append("							<a href=\"#\">Home</a>                                                                                                                                  \r\n");
		jspIndex.append("						</li>                                                                                                                                                     \r\n");
		jspIndex.append("                                                                                                                                                                     \r\n");
		jspIndex.append("						<li>                                                                                                                                                      \r\n");
		jspIndex.append("							<a href=\"#\">Tables</a>                                                                                                                                \r\n");
		jspIndex.append("						</li>                                                                                                                                                     \r\n");
		jspIndex.append("						<li class=\"active\">                                                                                                                                     \r\n");
		// jspName is inserted into the breadcrumb as raw text with no HTML escaping, and the same
		// value is reused as the page heading and as the grid caption in the script.
		jspIndex.append(jspName+" \r\n");
		jspIndex.append("						</li>                                                                                                                                                     \r\n");
		jspIndex.append("					</ul>                                                                                                                                                       \r\n");
		 jspIndex.append("				</div>                                                                                                                                                        \r\n");
		 jspIndex.append("                                                                                                                                                                     \r\n");
		 jspIndex.append("				<div class=\"page-content\">                                                                                                                                  \r\n");
		 jspIndex.append("					<div class=\"page-header\">                                                                                                                                 \r\n");
		 jspIndex.append("						<h1>                                                                                                                                                      \r\n");
		 jspIndex.append(jspName+" \r\n");
		 jspIndex.append("							<small>                                                                                                                                                 \r\n");
		 jspIndex.append("								<i class=\"icon-double-angle-right\"></i>                                                                                                             \r\n");
		 jspIndex.append("							</small>                                                                                                                                                \r\n");
		 jspIndex.append("						</h1>                                                                                                                                                     \r\n");
		 jspIndex.append("					</div>                                                                                                                                                      \r\n");
		 jspIndex.append("					<!-- /.page-header -->                                                                                                                                      \r\n");
		 jspIndex.append("                                                                                                                                                                     \r\n");
		 jspIndex.append("					<div class=\"row\">                                                                                                                                         \r\n");
		 jspIndex.append("						                                                                                                                                                          \r\n");
		 jspIndex.append("						<div class=\"col-xs-12\">                                                                                                                                 \r\n");
		 jspIndex.append("							<!-- PAGE CONTENT BEGINS -->                                                                                                                            \r\n");
		 // The ID text input is read by the script's search handler through the #ID selector and
		 // posted as the id filter.
		 jspIndex.append("							<form role=\"form\" class=\"form-horizontal\">                                                                                                          \r\n");
		 jspIndex.append("								<div class=\"form-group\">                                                                                                                            \r\n");
		 jspIndex.append("									<div class=\"col-xs-6\">                                                                                                                            \r\n");
		 jspIndex.append("										<label class=\"col-sm-3 control-label no-padding-right\" for=\"id\">ID：</label>                                                                  \r\n");
		 jspIndex.append("										                                                                                                                                                  \r\n");
		 jspIndex.append("										<input class=\"col-sm-3\" id=\"ID\" type=\"text\" data-placeholder=\"ID\" name=\"ID\" value=\"\"/>                                                \r\n");
		 jspIndex.append("									</div>                                                                                                                                              \r\n");
		 jspIndex.append("									<div class=\"col-xs-6\">                                                                                                                            \r\n");
		 jspIndex.append("										<button id=\"search\" class=\"btn btn-purple btn-sm\" type=\"button\"><i class=\"icon-search icon-on-right bigger-110\"></i>查询</button>         \r\n");
		 jspIndex.append("									</div>                                                                                                                                              \r\n");
		 jspIndex.append("								</div>                                                                                                                                                \r\n");
		 jspIndex.append("								<div class=\"hr hr10 hr-dotted\"></div>                                                                                                               \r\n");
		 jspIndex.append("								<div class=\"form-group\">                                                                                                                            \r\n");
		 jspIndex.append("									<div class=\"col-xs-6\">                                                                                                                            \r\n");
		 jspIndex.append("									                                                                                                                                                    \r\n");
		 // All four anchors target the same modal, whose id is built from the toFirstLower form of
		 // baseName plus "-input"; this must match the div declared near the end of the page and
		 // the selectors in createJs. The script's new and edit handlers load remote content into
		 // that modal, and the edit and delete handlers pass its id to the CommUtils calls when
		 // showing alerts.
		 jspIndex.append("										<a data-target=\"#"+FileUtil.toFirstLower(baseName)+"-input\" id=\"new\" data-toggle=\"modal\">                                                   \r\n");
		 jspIndex.append("											<button id=\"btn_new\" class=\"btn btn-primary btn-sm\" type=\"button\"><i class=\"icon-edit bigger-110\"></i>新建</button>                     \r\n");
		 jspIndex.append("										</a>                                                                                                                                              \r\n");
		 jspIndex.append("										<a data-target=\"#"+FileUtil.toFirstLower(baseName)+"-input\" id=\"edit\" data-toggle=\"modal\">                                                  \r\n");
		 jspIndex.append("											<button id=\"btn_edit\" class=\"btn btn-primary btn-sm btn-green\" type=\"button\"><i class=\"icon-edit bigger-110\"></i>修改</button>          \r\n");
		 jspIndex.append("										</a>                                                                                                                                              \r\n");
		 jspIndex.append("										<a data-target=\"#"+FileUtil.toFirstLower(baseName)+"-input\" id=\"delete\" data-toggle=\"modal\">                                                \r\n");
		 jspIndex.append("											<button id=\"btn_delete\" class=\"btn btn-primary btn-sm btn-pink\" type=\"button\"><i class=\"icon-trash bigger-110\"></i>删除</button>        \r\n");
		 jspIndex.append("										</a>                                                                                                                                              \r\n");
		 jspIndex.append("										<a data-target=\"#"+FileUtil.toFirstLower(baseName)+"-input\" id=\"selectMenu\" data-toggle=\"modal\">                                            \r\n");
		 jspIndex.append("											<button id=\"btn_selectMenu\" class=\"btn btn-warning btn-sm\" type=\"button\"><i class=\"icon-pencil align-top bigger-110\"></i>权限</button>  \r\n");
		 jspIndex.append("										</a>                                                                                                                                              \r\n");
		 jspIndex.append("									</div>                                                                                                                                              \r\n");
		 jspIndex.append("								</div>                                                                                                                                                \r\n");
		 jspIndex.append("							</form>                                                                                                                                                 \r\n");
		 jspIndex.append("					                                                                                                                                                            \r\n");
		 // These ids are fixed and hard-coded in the generated loadPage and gridComplete code, so
		 // a page built from this template can hold only one such grid.
		 jspIndex.append("							<table id=\"grid-table\"></table>                                                                                                                       \r\n");
		 jspIndex.append("							<div id=\"grid-pager\"></div>                                                                                                                           \r\n");
		 jspIndex.append("							<script type=\"text/javascript\">                                                                                                                       \r\n");
		 jspIndex.append("									var $path_base = \"/\";//this will be used in gritter alerts containing images                                                                      \r\n");
		 jspIndex.append("								</script>                                                                                                                                             \r\n");
		 jspIndex.append("                                                                                                                                                                     \r\n");
		 jspIndex.append("							<!-- PAGE CONTENT ENDS -->                                                                                                                              \r\n");
		 jspIndex.append("						</div>                                                                                                                                                    \r\n");
		 jspIndex.append("						<!-- /.col -->                                                                                                                                            \r\n");
		 jspIndex.append("					</div>                                                                                                                                                      \r\n");
		 jspIndex.append("					<!-- /.row -->                                                                                                                                              \r\n");
		 jspIndex.append("				</div>                                                                                                                                                        \r\n");
		 jspIndex.append("				<!-- /.page-content -->                                                                                                                                       \r\n");
		 jspIndex.append("			</div>                                                                                                                                                          \r\n");
		 jspIndex.append("		</div>                                                                                                                                                            \r\n");
		 jspIndex.append("		                                                                                                                                                                  \r\n");
		 // An empty modal shell. When new or edit is clicked, content fetched from the relative
		 // input URL is loaded into it, so the -input.jsp fragment ends up inside this div.
		 jspIndex.append("		<div id=\""+FileUtil.toFirstLower(baseName)+"-input\" class=\"modal\"></div>                                                                                      \r\n");
		 jspIndex.append("	                                                                                                                                                                    \r\n");
		 jspIndex.append("		<script type=\"text/javascript\">                                                                                                                                 \r\n");
		 // baseName is used here exactly as given, as the script object's name, matching the var
		 // declared at the top of the generated script. Element ids and file names use the
		 // toFirstLower form instead. baseName must therefore be a valid JavaScript identifier.
		 jspIndex.append("			$(document).ready(function(){                                                                                                                                   \r\n");
		 jspIndex.append("				"+baseName+".loadPage();                                                                                                                                      \r\n");
		 jspIndex.append("			});                                                                                                                                                             \r\n");
		 jspIndex.append("                                                                                                                                                                     \r\n");
		 jspIndex.append("		</script>                                                                                                                                                         \r\n");
		 jspIndex.append("	</body>                                                                                                                                                             \r\n");
		 jspIndex.append("</html>                                                                                                                                                              \r\n");

		// No separator is added between webRootPath and pagePath, so webRootPath must end with
		// one. For example, webRootPath "/srv/web/" and pagePath "erp/pro" give
		// "/srv/web/erp/pro/" followed by the toFirstLower form of baseName and "-index.jsp".
		String jspPath = webRootPath + pagePath + "/"
				+ FileUtil.toFirstLower(baseName) + "-index.jsp";
		return FileUtil.outputFile(jspPath, jspIndex.toString());
	}
	
	/**
	 * Builds the -input.jsp fragment that is loaded into the list page's modal. It has no html,
	 * head or body of its own, only the dialog markup, the form and a ready handler. One fragment
	 * serves both create and edit: the server fills it from a request attribute, and the script
	 * tells the two cases apart by the hidden id. fieldList is passed on to getShowTable in the
	 * same order createJsp built it.
	 */
	private String createAddJsp(String pagePath,List<String> fieldList,String baseName,
			String tableName,String webRootPath) {
		StringBuffer jspAdd = new StringBuffer();
		jspAdd.append("<%@ page language=\"java\" contentType=\"text/html; charset=UTF-8\"                                                                                  \r\n");
		jspAdd.append("	pageEncoding=\"UTF-8\"%>                                                                                                                            \r\n");
		jspAdd.append("<%@ include file=\"/common/taglibs.jsp\"%>                                                                                                           \r\n");
		jspAdd.append("<div class=\"modal-dialog\">                                                                                                                         \r\n");
		jspAdd.append("	<div class=\"modal-content\">                                                                                                                       \r\n");
		jspAdd.append("		<div class=\"ui-dialog-titlebar ui-widget-header ui-corner-all ui-helper-clearfix\">                                                              \r\n");
		jspAdd.append("			<span id=\"ui-id-26\" class=\"ui-dialog-title\">                                                                                                \r\n");
		jspAdd.append("				<div class=\"widget-header widget-header-small\">                                                                                             \r\n");
		jspAdd.append("					<h4 class=\"smaller\">                                                                                                                      \r\n");
		// input-title is filled by loadInputPage with one of two headings, depending on whether
		// editId has a value.
		jspAdd.append("						<i class=\"icon-ok\" id=\"input-title\"></i>                                                                                              \r\n");
		jspAdd.append("					</h4>                                                                                                                                       \r\n");
		jspAdd.append("				</div>                                                                                                                                        \r\n");
		jspAdd.append("			</span>                                                                                                                                         \r\n");
		jspAdd.append("		</div>		                                                                                                                                        \r\n");
		// The form id, the toFirstLower form of baseName plus "_fmt", is the one loadInputPage
		// validates and the save handler serializes. Changing it here requires the same change in
		// createJs.
		jspAdd.append("		<form id=\""+FileUtil.toFirstLower(baseName)+"_fmt\" role=\"form\" class=\"form-horizontal\">                                                                            \r\n");
		// The hidden id takes the EL value of the id property of the request attribute named by
		// the toFirstLower form of baseName. When that renders empty, loadInputPage treats the
		// form as a new record. Its name "id" puts it in the serialized save data, and its id
		// editId is read by the remote uniqueness check.
		jspAdd.append("		<input type=\"hidden\" name=\"id\" id=\"editId\" value=\"${"+FileUtil.toFirstLower(baseName)+".id}\">                                             \r\n");
		jspAdd.append("		<div class=\"modal-body\">                                                                                                                        \r\n");
		// Field rows come from getShowTable, which leaves out the field named id, because the
		// hidden input above already carries it.
		jspAdd.append(getShowTable(fieldList, baseName, tableName));
		jspAdd.append("		</div>        \r\n");
		jspAdd.append("		<div class=\"modal-footer\">                                                                                                                      \r\n");
		jspAdd.append("			<div class=\"col-md-offset-3 col-md-9\">                                                                                                        \r\n");
		// The button has type="button", so clicking it does not submit the form natively; the
		// script's click handler runs validation and posts with AJAX instead.
		jspAdd.append("				<button class=\"btn btn-sm btn-primary\" type=\"button\" id=\"save_btn\">                                                                     \r\n");
		jspAdd.append("					<i class=\"icon-ok bigger-110\"></i>                                                                                                        \r\n");
		jspAdd.append("					保存                                                                                                                                        \r\n");
		jspAdd.append("				</button>                                                                                                                                     \r\n");
		jspAdd.append("				&nbsp; &nbsp; &nbsp;                                                                                                                          \r\n");
		// data-dismiss="modal" lets Bootstrap close the dialog without any generated script.
		jspAdd.append("				<button class=\"btn btn-sm btn-primary btn-grey\" data-dismiss=\"modal\" id=\"btn_close\">                                                    \r\n");
		jspAdd.append("					关闭                                                                                                                                        \r\n");
		jspAdd.append("				</button>                                                                                                                                     \r\n");
		jspAdd.append("			</div>                                                                                                                                          \r\n");
		jspAdd.append("		</div>                                                                                                                                            \r\n");
		jspAdd.append("		</form>                                                                                                                                           \r\n");
		jspAdd.append("	</div>                                                                                                                                              \r\n");
		jspAdd.append("</div>                                                                                                                                               \r\n");
		jspAdd.append("<script type=\"text/javascript\">                                                                                                                    \r\n");
		// This handler runs after the fragment has been inserted into the modal. Since the list
		// page's handlers discard the modal's cached data before each open, the fragment and this
		// call run again every time the dialog is opened.
		jspAdd.append("	$(document).ready(function(){                                                                                                                       \r\n");
		jspAdd.append("		"+baseName+".loadInputPage();                                                                                                                     \r\n");
		jspAdd.append("	});                                                                                                                                                 \r\n");
		jspAdd.append("</script>                                                                                                                                            \r\n");


		// Written into the same pagePath folder as the list page and the script.
		String jspPath = webRootPath + pagePath + "/"
				+ FileUtil.toFirstLower(baseName) + "-input.jsp";
		return FileUtil.outputFile(jspPath, jspAdd.toString());
	}

	/**
	 * Builds an _edit.jsp page from the JSF skeleton. getBegin opens the document and HEAD, getCss
	 * adds links relative to pagePath, an empty init function is defined and HEAD is closed, then
	 * come the IE conditional links, the body opening, the field rows and getFoot. The appends run
	 * in document order, so their order cannot be changed without changing the page structure.
	 */
	private String createEditJsp(String pagePath,List<String> fieldList,String baseName,
			String tableName,String webRootPath) {
		StringBuffer editJsp = new StringBuffer();
		editJsp.append(getBegin());
		editJsp.append(getCss(pagePath));
		editJsp
				.append("<script type=\"text/javascript\">	\r\nfunction init(){}</script>\r\n</HEAD>\r\n");
		editJsp.append(getIfIE(pagePath));
		editJsp.append(getBeginBody());
		editJsp.append(getShowTable(fieldList, baseName, tableName));
		editJsp.append(getFoot());

		String jspPath = webRootPath + pagePath + "/"
				+ FileUtil.toFirstLower(baseName) + "_edit.jsp";
		return FileUtil.outputFile(jspPath, editJsp.toString());
	}
	
	/**
	 * Builds the .js file that defines one global object named baseName with two entry points.
	 * loadPage, called by the list page, sets up the grid and the search, new, edit and delete
	 * handlers. loadInputPage, called by the input fragment, resets the buttons, sets the title,
	 * installs validation and binds save. getColumn is called three times; each call rebuilds all
	 * three parts, and only part 0, 1 or 2 is used, spliced in at a fixed point of the text.
	 */
	private String createJs(String pagePath,List<String> fieldList,String baseName,
			String tableName,String webRootPath,String jspName) {
		StringBuffer jsBuff = new StringBuffer();
		// Declared with var at the top level of a plain script file, which makes the object a
		// global that the pages' inline ready handlers can call by name.
		jsBuff.append("var "+baseName+" = {                                                                                                        \r\n");
		jsBuff.append("	                                                                                                                           \r\n");
		jsBuff.append("	//列表页面加载方法                                                                                                         \r\n");
		jsBuff.append("	loadPage : function() {                                                                                                    \r\n");
		jsBuff.append("		jQuery(\"#grid-table\").jqGrid({                                                                                         \r\n");
		// This URL and the 'input', 'save' and 'validateExist' URLs are relative, so they resolve
		// against the list page's own address. The server must answer them at paths beside the
		// page.
		jsBuff.append("			url:'list',                                                                                                            \r\n");
		jsBuff.append("		    datatype: 'json',                                                                                                    \r\n");
		jsBuff.append("			mtype: \"POST\",                                                                                                       \r\n");
		jsBuff.append("			height: 250,                                                                                                           \r\n");
		jsBuff.append("			rownumbers: true,                                                                                                      \r\n");
		jsBuff.append("			rownumWidth:50,                                                                                                        \r\n");
		// Part 0 of getColumn contains colNames and then colModel. Each ends with a comma, so the
		// options written after it still form valid object syntax.
		jsBuff.append(getColumn(fieldList,baseName,tableName).get(0));
		jsBuff.append("			                                                                                                                       \r\n");
		jsBuff.append("			viewrecords : false,                                                                                                   \r\n");
		jsBuff.append("			rowNum:10,                                                                                                             \r\n");
		jsBuff.append("			rowList:[10,20,30],                                                                                                    \r\n");
		jsBuff.append("			pager : \"#grid-pager\",                                                                                               \r\n");
		jsBuff.append("			multiselect: false,                                                                                                    \r\n");
		jsBuff.append("	        multiboxonly: false,                                                                                               \r\n");
		jsBuff.append("			altRows: true,                                                                                                         \r\n");
		jsBuff.append("			autowidth: true,                                                                                                       \r\n");
		jsBuff.append("			caption: \""+jspName+"\",                                                                                              \r\n");
		// The list response must be JSON whose result key holds the row array, whose totalPages
		// and page keys hold the paging values, and whose rows key holds the total record count.
		// jqGrid reads these keys in place of its defaults.
		jsBuff.append("			jsonReader : {                                                                                                         \r\n");
		jsBuff.append("		      root:\"result\",                                                                                                   \r\n");
		jsBuff.append("		      total:'totalPages',                                                                                                \r\n");
		jsBuff.append("		      page:'page',                                                                                                       \r\n");
		jsBuff.append("		      records:'rows'                                                                                                     \r\n");
		jsBuff.append("			},                                                                                                                     \r\n");
		jsBuff.append("			loadComplete : function() {                                                                                            \r\n");
		jsBuff.append("				var table = this;                                                                                                    \r\n");
		// The zero-delay timeout lets loadComplete return before updatePagerIcons runs.
		// updatePagerIcons is expected as a global function, since the generated script does not
		// define it.
		jsBuff.append("				setTimeout(function(){                                                                                               \r\n");
		jsBuff.append("					updatePagerIcons(table);                                                                                           \r\n");
		jsBuff.append("				}, 0);                                                                                                               \r\n");
		jsBuff.append("			},                                                                                                                     \r\n");
		jsBuff.append("			gridComplete : function(){                                                                                             \r\n");
		// After each load, the action cell of every row is overwritten with checkbox markup whose
		// value is that row's id. The action column is the one getColumn places right after the
		// hidden key column, and multiselect is off, so these checkboxes are the grid's only
		// selection controls.
		jsBuff.append("				var ids = jQuery(\"#grid-table\").jqGrid('getDataIDs');                                                              \r\n");
		jsBuff.append("				for(var i=0;i < ids.length;i++){                                                                                     \r\n");
		jsBuff.append("					var cl = ids[i];                                                                                                   \r\n");
		// The markup has three levels of escaping. The Java text \"<label><input
		// name=\\\"grid-checkbox\\\" becomes the script text "<label><input
		// name=\"grid-checkbox\", which becomes the HTML <label><input name="grid-checkbox".
		// Changing the quoting here means keeping all three levels in step.
		jsBuff.append("					checkbox = \"<label><input name=\\\"grid-checkbox\\\" value=\\\"\"                                                    \r\n");
		jsBuff.append("						+ cl + \"\\\"type=\\\"checkbox\\\" class=\\\"ace\\\"><span class=\\\"lbl\\\"></span></label>\";                         \r\n");
		jsBuff.append("					jQuery(\"#grid-table\").jqGrid('setRowData',ids[i],{action:checkbox});                                             \r\n");
		jsBuff.append("				}	                                                                                                                   \r\n");
		jsBuff.append("			}                                                                                                                      \r\n");
		jsBuff.append("		});                                                                                                                      \r\n");
		jsBuff.append("		                                                                                                                         \r\n");
		jsBuff.append("		//查询按钮                                                                                                               \r\n");
		jsBuff.append("		$('#search').click(function(){                                                                                           \r\n");
		// Only the id value is posted as a filter. Resetting page to 1 before reloading keeps the
		// grid from requesting a page number beyond the end of a smaller, filtered result.
		jsBuff.append("			var json = {                                                                                                           \r\n");
		jsBuff.append("				'id':$(\"#ID\").val()                                                                                               \r\n");
		jsBuff.append("			};                                                                                                                     \r\n");
		jsBuff.append("			jQuery(\"#grid-table\").jqGrid('setGridParam', { postData: json }).jqGrid('setGridParam', { 'page': 1 })               \r\n");
		jsBuff.append("			.trigger(\"reloadGrid\");                                                                                              \r\n");
		jsBuff.append("		});                                                                                                                      \r\n");
		jsBuff.append("	                                                                                                                           \r\n");
		jsBuff.append("		//新增按钮                                                                                                               \r\n");
		jsBuff.append("		$('#new').click(function(){                                                                                              \r\n");
		// Removing the bs.modal data discards Bootstrap's cached modal instance, so the remote
		// option is applied again and the form is fetched fresh on every click. The timestamp
		// makes each request URL unique, so a cached response is not reused. backdrop 'static'
		// keeps a click outside the dialog from closing it. The button's loading state lasts until
		// loadInputPage resets it.
		jsBuff.append("			$('#"+FileUtil.toFirstLower(baseName)+"-input').removeData(\"bs.modal\");                                              \r\n");
		jsBuff.append("			$('#"+FileUtil.toFirstLower(baseName)+"-input').modal({                                                                \r\n");
		jsBuff.append("				remote:'input?timestamp=' + new Date().getTime(),                                                                    \r\n");
		jsBuff.append("				backdrop:'static'                                                                                                    \r\n");
		jsBuff.append("			});                                                                                                                    \r\n");
		jsBuff.append("			$('#btn_new').button('loading');                                                                                       \r\n");
		jsBuff.append("		});                                                                                                                      \r\n");
		jsBuff.append("		                                                                                                                         \r\n");
		jsBuff.append("		//修改按钮                                                                                                               \r\n");
		jsBuff.append("		$('#edit').click(function(){                                                                                             \r\n");
		jsBuff.append("			                                                                                                                       \r\n");
		jsBuff.append("			var rowIds = CommUtils.getJqgridSelected(\"grid-table\");                                                              \r\n");
		jsBuff.append("			                                                                                                                       \r\n");
		// Proceeds only when exactly one row is selected, and passes that row's id in the URL so
		// the server can render the form for it. Zero or several selected rows produce the alert
		// through CommUtils.commAlert, with the modal's id as its first argument.
		jsBuff.append("			if (rowIds.length > 1 || rowIds.length == 0){                                                                          \r\n");
		jsBuff.append("				CommUtils.commAlert(\""+FileUtil.toFirstLower(baseName)+"-input\", \"修改记录时只能选择一条记录！\");                \r\n");
		jsBuff.append("			}else{                                                                                                                 \r\n");
		jsBuff.append("				$('#"+FileUtil.toFirstLower(baseName)+"-input').removeData(\"bs.modal\");                                            \r\n");
		jsBuff.append("				$('#"+FileUtil.toFirstLower(baseName)+"-input').modal({                                                              \r\n");
		jsBuff.append("					remote:'input?timestamp=' + new Date().getTime() + \"&id=\" + rowIds[0],                                           \r\n");
		jsBuff.append("					backdrop:'static'                                                                                                  \r\n");
		jsBuff.append("				});                                                                                                                  \r\n");
		jsBuff.append("				$('#btn_edit').button('loading');                                                                                    \r\n");
		jsBuff.append("			}                                                                                                                      \r\n");
		jsBuff.append("		});                                                                                                                      \r\n");
		jsBuff.append("                                                                                                                            \r\n");
		jsBuff.append("		                                                                                                                         \r\n");
		jsBuff.append("                                                                                                                            \r\n");
		jsBuff.append("		//删除按钮                                                                                                               \r\n");
		jsBuff.append("		$('#delete').click(function(){                                                                                           \r\n");
		jsBuff.append("			var rowIds = CommUtils.getJqgridSelected(\"grid-table\");                                                              \r\n");
		// Any non-empty selection is passed whole to CommUtils.commDelete along with the
		// confirmation text; an empty selection gives an alert instead.
		jsBuff.append("			if (rowIds.length == 0){                                                                                               \r\n");
		jsBuff.append("				CommUtils.commAlert(\""+FileUtil.toFirstLower(baseName)+"-input\", \"请选择一条或多条记录！\");                      \r\n");
		jsBuff.append("			}else{                                                                                                                 \r\n");
		jsBuff.append("				CommUtils.commDelete(\""+FileUtil.toFirstLower(baseName)+"-input\", \"确认您是否要删除所选中的记录？\",rowIds);      \r\n");
		jsBuff.append("			}                                                                                                                      \r\n");
		jsBuff.append("		});                                                                                                                      \r\n");
		jsBuff.append("	},                                                                                                                         \r\n");
		jsBuff.append("	//修改页面加载方法                                                                                                         \r\n");
		jsBuff.append("	loadInputPage: function(){                                                                                                 \r\n");
		// Both buttons are reset because this code cannot tell which of the two put itself into
		// the loading state before the fragment arrived.
		jsBuff.append("		$('#btn_new').button('reset');                                                                                           \r\n");
		jsBuff.append("		$('#btn_edit').button('reset');                                                                                          \r\n");
		jsBuff.append("		                                                                                                                         \r\n");
		// A non-empty editId is truthy, so a form rendered with a record id gets the edit heading.
		// An empty string is falsy and gives the new-record heading.
		jsBuff.append("		if ($(\"#editId\").val()){                                                                                               \r\n");
		jsBuff.append("			$(\"#input-title\").html(\"修改流程\");                                                                                \r\n");
		jsBuff.append("		}else{                                                                                                                   \r\n");
		jsBuff.append("			$(\"#input-title\").html(\"新增流程\");                                                                                \r\n");
		jsBuff.append("		}                                                                                                                        \r\n");
		// jQuery Validate renders messages as div.help-block elements. The highlight and success
		// callbacks below swap has-error and has-info on the enclosing form-group, and success
		// also removes the message element.
		jsBuff.append("		$('#"+FileUtil.toFirstLower(baseName)+"_fmt').validate({                                                                 \r\n");
		jsBuff.append("			errorElement: 'div',                                                                                                   \r\n");
		jsBuff.append("			errorClass: 'help-block',                                                                                              \r\n");
		jsBuff.append("			focusInvalid: true,                                                                                                    \r\n");
		jsBuff.append("			rules:{                                                                                                                \r\n");
		// Part 1 continues inside the rules object opened above and closes it itself. With two or
		// more fields it also adds and closes a messages object, so highlight follows as a sibling
		// option either way.
		jsBuff.append(getColumn(fieldList,baseName,tableName).get(1));
		jsBuff.append("			highlight: function (e) {                                                                                              \r\n");
		jsBuff.append("				$(e).closest('.form-group').removeClass('has-info').addClass('has-error');                                           \r\n");
		jsBuff.append("			},                                                                                                                     \r\n");
		jsBuff.append("	                                                                                                                           \r\n");
		jsBuff.append("			success: function (e) {                                                                                                \r\n");
		jsBuff.append("				$(e).closest('.form-group').removeClass('has-error').addClass('has-info');                                           \r\n");
		jsBuff.append("				$(e).remove();                                                                                                       \r\n");
		jsBuff.append("			}                                                                                                                      \r\n");
		jsBuff.append("		});                                                                                                                      \r\n");
		jsBuff.append("                                                                                                                            \r\n");
		jsBuff.append("		//保存按钮                                                                                                               \r\n");
		jsBuff.append("		$('#save_btn').click(function(){                                                                                         \r\n");
		// Posts only when validation passes. The form is sent URL-encoded and includes the hidden
		// id. The reply must be JSON that carries a status field.
		jsBuff.append("			var isValid = $('#"+FileUtil.toFirstLower(baseName)+"_fmt').valid();                                                   \r\n");
		jsBuff.append("			if(isValid){                                                                                                           \r\n");
		jsBuff.append("				$.ajax({                                                                                                             \r\n");
		jsBuff.append("					type:'POST',                                                                                                       \r\n");
		jsBuff.append("					url:'save',                                                                                                        \r\n");
		jsBuff.append("					data:$('#"+FileUtil.toFirstLower(baseName)+"_fmt').serialize(),                                                    \r\n");
		jsBuff.append("					dataType:'json',                                                                                                   \r\n");
		jsBuff.append("					success:function(json){                                                                                            \r\n");
		jsBuff.append("						if(json.status == \"success\"){                                                                                  \r\n");
		// On "success" the modal's content is replaced by success.jsp from contextPath, a global
		// script variable. The second argument to load starts with part 2 from getColumn, an
		// object literal opened with msg, and the lines after it add seconds and tips and close
		// it. Because that argument is an object, jQuery sends this request as a POST. The grid is
		// reloaded afterwards so the saved record shows up.
		jsBuff.append("							$('#"+FileUtil.toFirstLower(baseName)+"-input').load(contextPath + '/common/success.jsp',                      \r\n");
		jsBuff.append(getColumn(fieldList,baseName,tableName).get(2));
		jsBuff.append("								 seconds:'3000',                                                                                           \r\n");
		jsBuff.append("								 tips:''},'');                                                                                             \r\n");
		jsBuff.append("							                                                                                                               \r\n");
		jsBuff.append("							$('#grid-table').trigger(\"reloadGrid\");                                                                      \r\n");
		jsBuff.append("						}else{                                                                                                           \r\n");
		jsBuff.append("							$('#"+FileUtil.toFirstLower(baseName)+"-input').load();                                                        \r\n");
		jsBuff.append("						}                                                                                                                \r\n");
		jsBuff.append("					}                                                                                                                  \r\n");
		jsBuff.append("				});                                                                                                                  \r\n");
		jsBuff.append("			}                                                                                                                      \r\n");
		jsBuff.append("		});                                                                                                                      \r\n");
		jsBuff.append("	}                                                                                                                          \r\n");
		jsBuff.append("}                                                                                                                           \r\n");

		String jspPath = webRootPath + pagePath + "/"
				+ FileUtil.toFirstLower(baseName) + ".js";
		return FileUtil.outputFile(jspPath, jsBuff.toString());
	}

	/**
	 * Builds the same JSF skeleton page as createEditJsp, with identical content, but sets operate
	 * to "view" first and writes the file with a _view.jsp suffix.
	 */
	private String createViewJsp(String pagePath,List<String> fieldList,String baseName,
			String tableName,String webRootPath) {
		operate="view";
		StringBuffer viewJsp = new StringBuffer();
		viewJsp.append(getBegin());
		viewJsp.append(getCss(pagePath));
		viewJsp
				.append("<script type=\"text/javascript\">	\r\nfunction init(){}</script>\r\n</HEAD>\r\n");
		viewJsp.append(getIfIE(pagePath));
		viewJsp.append(getBeginBody());
		viewJsp.append(getShowTable(fieldList, baseName, tableName));
		viewJsp.append(getFoot());

		String jspPath = webRootPath + pagePath + "/"
				+ FileUtil.toFirstLower(baseName) + "_view.jsp";
		return FileUtil.outputFile(jspPath, viewJsp.toString());
	}
	
	/**
	 * Returns one "../" for each element that splitting filePath on "/" produces: the prefix that
	 * climbs from a page in that folder back to the web root. For example, "erp/pro" splits into
	 * two parts and gives "../../", and "erp" gives "../". Both branches follow that rule. An
	 * empty string returns an empty buffer. String.split drops trailing empty strings, so
	 * "erp/pro/" also gives "../../", while a leading "/" adds an empty first element and one more
	 * "../".
	 */
	private StringBuffer getFilePathSize(String filePath){
		StringBuffer sb=new StringBuffer();
		if(filePath.equals(null)||filePath.equals("")){
			return sb;
		}else{
			String[] filePathSize=filePath.split("/");
			if(filePathSize.length>1){
				for(int i=0;i<filePathSize.length;i++){
					sb.append("../");
				}
				return sb;
			}else{
				sb.append("../");
				return sb;
			}
		}
		
	}

	/**
	 * Emits one Bootstrap form-group per field, except the field whose replac_ result is "id".
	 * Each row has a label and a text input whose label text, name, id and placeholder are all
	 * that replac_ result. The value is an EL expression: writing B for the toFirstLower form of
	 * baseName, a field "title" gets value="${B.title }". An edit render therefore shows the
	 * record's current values, and a new form shows empty fields.
	 */
	private StringBuffer getShowTable(List fieldList,String baseName,
			String tableName) {
		StringBuffer showTable = new StringBuffer();
		for(int i=0;i<fieldList.size();i++){
			// The comparison uses the replac_ result rather than the raw key, so any key whose
			// replac_ result is exactly "id" is skipped.
			if(!"id".equals(ColumnTrans.replac_((String) fieldList.get(i)))){
				showTable.append("			<div class=\"form-group\">                                                                                                                      \r\n");
				showTable.append("				<div class=\"col-xs-6 col-sm-3\">                                                                                   \r\n");
				 showTable.append("					<label class=\"col-sm-12 control-label no-padding-right\" for=\""+ColumnTrans.replac_((String) fieldList.get(i))+"\">"+ColumnTrans.replac_((String) fieldList.get(i))+"</label>    \r\n");
				 showTable.append("				</div>                                                                                                                                        \r\n");
				 showTable.append("				<div class=\"col-xs-6 col-sm-9\">                                                                                                             \r\n");
				 showTable.append("					<input type=\"text\" name=\"" + ColumnTrans.replac_((String) fieldList.get(i)));
							showTable.append("\" id=\"");
							// the second field gets a "Val" id, read by the remote validation in getColumn
							if(i==1){
								 showTable.append(ColumnTrans.replac_((String) fieldList.get(i))+"Val\" class=\"col-xs-12 col-sm-8\" placeholder=\"");
							}else{
								 showTable.append(ColumnTrans.replac_((String) fieldList.get(i))+"\" class=\"col-xs-12 col-sm-8\" placeholder=\"");
							}
				// The index check above uses the position in fieldList, the same index getColumn
				// uses. If the field at index 1 is the one named id, it is skipped here, and no
				// input with a Val id is emitted.
				showTable.append(ColumnTrans.replac_((String) fieldList.get(i)) +"\" value=\"${"+FileUtil.toFirstLower(baseName) + "."+ColumnTrans.replac_((String) fieldList.get(i))+" }\"/>          \r\n");
				 showTable.append("				</div>                                                                                                                                        \r\n");
				 showTable.append("			</div>                                                                                                                                          \r\n");
			}
		}
		return showTable;
	}

	/**
	 * Returns three buffers that createJs splices into its output. Part 0 is colNames followed by
	 * colModel for the grid. Part 1 is the validation rules for the field at index 1: it closes
	 * the rules object and opens and closes messages. Part 2 is the opening of the success-page
	 * parameter object. With fewer than two fields, part 1 only closes the rules object and part 2
	 * opens the parameter object with a plain message.
	 */
	private List<StringBuffer> getColumn(List fieldList,String baseName,
			String tableName) {
		// The lists are raw and every element is cast to String. Trace with replac_ results k, a
		// and b: colNames becomes ['k','','a','b'] and colModel becomes k hidden at width 90, the
		// action column fixed at width 25, then a and b, which are not editable. The empty title
		// keeps colNames and colModel the same length, and jqGrid requires the two arrays to
		// match.
		List<StringBuffer> list=new ArrayList<StringBuffer>();
		StringBuffer colNames = new StringBuffer("			colNames:[");
		StringBuffer colModel = new StringBuffer(
				"			colModel:[                                                                                               \r\n");
		StringBuffer jsStr = new StringBuffer();
		StringBuffer valStr = new StringBuffer();
		for (int i = 0; i < fieldList.size(); i++) {

			// The key column is hidden but still carries each row's value, and the action column
			// that gridComplete fills with checkboxes is inserted right after it.
			if (i == 0) {
				colNames.append("'");
				colNames.append(ColumnTrans.replac_((String) fieldList.get(i)));
				colNames.append("',''");
				colModel.append("			    {name:'");
				colModel.append(ColumnTrans.replac_((String) fieldList.get(i)));
				colModel.append("',index:'");
				colModel.append(ColumnTrans.replac_((String) fieldList.get(i)));
				colModel.append("',width:90,hidden:true},\r\n");
				colModel.append("			    {name:'action',index:'action',width:25,hidden:false,fixed:true},                                                   \r\n");
			} else {
				colNames.append(",'");
				colNames.append(ColumnTrans.replac_((String) fieldList.get(i)));
				colNames.append("'");
				colModel.append("			    {name:'");
				colModel.append(ColumnTrans.replac_((String) fieldList.get(i)));
				colModel.append("',index:'");
				colModel.append(ColumnTrans.replac_((String) fieldList.get(i)));
				colModel.append("',width:90,editable:false},\r\n");
			}
			// Only the second field gets validation: required, plus a remote rule that posts the
			// field's current value, read from its Val input, and the editId value to
			// validateExist. jQuery Validate treats a JSON true reply as valid. The message
			// strings keep the literal #Ltemplate# text exactly as written.
			if (i == 1) {
				jsStr.append("				"+ColumnTrans.replac_((String) fieldList.get(i))
						+ ":{                                                                                                           \r\n");
				jsStr
						.append("					required:true,                                                                                                     \r\n");
				jsStr
						.append("					remote:{                                                                                                               \r\n");
				jsStr
						.append("						url:'validateExist',                                                                                             \r\n");
				jsStr
						.append("						type:'post',                                                                                                     \r\n");
				jsStr
						.append("						data:{                                                                                                           \r\n");
				jsStr.append("							"
						+ ColumnTrans.replac_((String) fieldList.get(i))
						+ ":function(){                                                                                        \r\n");
				jsStr.append("								return $('#"+ ColumnTrans.replac_((String) fieldList.get(i))+"Val').val();                                                                                    \r\n");
				jsStr
						.append("							},                                                                                                             \r\n");
				jsStr
						.append("							id:function(){                                                                                                 \r\n");
				jsStr
						.append("								return $('#editId').val();                                                                                   \r\n");
				jsStr
						.append("							}                                                                                                              \r\n");
				jsStr
						.append("						}                                                                                                                \r\n");
				jsStr
						.append("					}				                                                                                                           \r\n");
				jsStr
						.append("				}                                                                                                                    \r\n");
				// This line closes the field's rule object and the whole rules object, then opens
				// messages. That is why createJs does not close rules after splicing in this part.
				jsStr
						.append("			},messages:{				                                                                                                   \r\n");
				jsStr.append("				" + ColumnTrans.replac_((String) fieldList.get(i))
						+ ":{                                                                                                                 \r\n");
				jsStr.append("					required:\"#Ltemplate#为必填项\",                                                                                  \r\n");
				jsStr.append("					remote:\"#Ltemplate#已存在\"                                                                            \r\n");
				jsStr.append("				}				                                                                                                             \r\n");
				jsStr.append("			},                                                                                                                     \r\n");
				// msg is built in the browser at save time by joining the Val input's current
				// value between <b> tags. The object literal is left open on purpose; createJs
				// completes it with seconds, tips and the closing brace.
				valStr.append("								{msg:'操作已成功，#Ltemplate#\"<b>'+$('#"+ColumnTrans.replac_((String) fieldList.get(i))+"Val').val()+'\"</b>保存成功',                                           \r\n");
			}

		}
		// With zero or one field, no rule block was written, so this closing brace is the only
		// thing that ends the rules object opened in createJs. valStr gets a fixed message so the
		// success call still starts a valid object.
		if (fieldList.size() < 2) {
			jsStr.append("			},\r\n");
			valStr.append("								{msg:'操作已成功，保存成功',\r\n");
		}
		colNames.append("],                                         \r\n");
		colModel.append("			],                                                                                                                     \r\n");
		// colModel is appended after colNames so that part 0 produces both options, in that order,
		// from one buffer.
		colNames.append(colModel);
		list.add(colNames);
		list.add(jsStr);
		list.add(valStr);
		return list;
	}

	/**
	 * Opens a JSF page: the page directive, taglib declarations for h, f, a4j and rich, the f:view
	 * that getFoot closes, an XHTML Strict doctype, and HTML and HEAD tags that the caller must
	 * close.
	 */
	private StringBuffer getBegin() {
		StringBuffer begin = new StringBuffer();
		begin.append("<%@ page contentType=\"text/html;charset=utf-8\"%>");
		begin.append("\r\n");
		begin.append("<%@ taglib uri=\"http://java.sun.com/jsf/html\" prefix=\"h\"%>");
		begin.append("\r\n");
		begin.append("<%@ taglib uri=\"http://java.sun.com/jsf/core\" prefix=\"f\"%>");
		begin.append("\r\n");
		begin.append("<%@ taglib uri=\"http://richfaces.org/a4j\" prefix=\"a4j\"%>");
		begin.append("\r\n");
		begin.append("<%@ taglib uri=\"http://richfaces.org/rich\" prefix=\"rich\"%>");
		begin.append("\r\n");
		begin.append("<f:view>");
		begin.append("\r\n");
		begin
				.append("<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Strict//EN\"  ");
		begin.append("\"http://www.w3.org/TR/xhtml1/DTD/xhtml1-strict.dtd\">");
		begin.append("\r\n<HTML>\r\n<HEAD>\r\n\r\n");
		return begin;
	}

	/**
	 * Each link gets the getFilePathSize(pagePath) prefix, which is recomputed for every link. For
	 * pagePath "erp/pro" the first stylesheet becomes ../../css/general.css, and the scripts
	 * follow the same pattern.
	 */
	private StringBuffer getCss(String pagePath) {
		StringBuffer css = new StringBuffer();
		css
				.append("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\">\r\n");
		css.append("<script type=\"text/javascript\" src=\"");
		css.append(getFilePathSize(pagePath));
		css.append("js/ideal-table.js\"></script>\r\n\r\n");
		css.append("<link rel=\"stylesheet\" href=\"");
		css.append(getFilePathSize(pagePath));
		css.append("css/general.css\" type=\"text/css\" />\r\n\r\n");
		css.append("<link rel=\"stylesheet\" href=\"");
		css.append(getFilePathSize(pagePath));
		css.append("css/system.css\" type=\"text/css\" />\r\n\r\n");
		css.append("<link rel=\"stylesheet\" href=\"");
		css.append(getFilePathSize(pagePath));
		css.append("css/rounded.css\" type=\"text/css\" />\r\n\r\n");
		css.append("<link rel=\"stylesheet\" href=\"");
		css.append(getFilePathSize(pagePath));
		css.append("css/icon.css\" type=\"text/css\" />\r\n\r\n");
		css.append("<script type=\"text/javascript\" src=\"");
		css.append(getFilePathSize(pagePath));
		css.append("js/editor/common.js\"></script>\r\n\r\n");
		return css;
	}

	/**
	 * Conditional comments: IE 7 gets ie7.css and IE 6 or lower gets ie6.css, both using the same
	 * relative prefix as getCss. Other browsers treat these blocks as ordinary comments.
	 */
	private StringBuffer getIfIE(String pagePath) {
		StringBuffer ifIE = new StringBuffer();
		ifIE.append("<!--[if IE 7]>\r\n<link href=\"");
		ifIE.append(getFilePathSize(pagePath));
		ifIE
				.append("css/ie7.css\" rel=\"stylesheet\" type=\"text/css\" />\r\n<![endif]-->\r\n\r\n");
		ifIE.append("<!--[if lte IE 6]>\r\n<link href=\"");
		ifIE.append(getFilePathSize(pagePath));
		ifIE
				.append("css/ie6.css\" rel=\"stylesheet\" type=\"text/css\" />\r\n<![endif]-->\r\n\r\n");
		return ifIE;
	}

	/**
	 * Sets body onload to init(), which is why callers define an init function in the head. Opens
	 * the h:form with id form1 and the nested container and toolbar markup, then leaves the
	 * content to the caller.
	 */
	private StringBuffer getBeginBody() {
		StringBuffer beginBody = new StringBuffer();
		beginBody
				.append("<BODY onload=\"init()\">\r\n<h:form id=\"form1\">\r\n<div id=\"content-box\">\r\n");
		beginBody.append("<div class=\"border\">\r\n<div class=\"padding\">");
		beginBody
				.append("<div id=\"toolbar-box\">\r\n<div class=\"t\">\r\n<div class=\"t\">\r\n");
		beginBody.append("<div class=\"t\"></div>\r\n</div>\r\n</div>\r\n");
		beginBody.append("<div class=\"m\">\r\n");
		beginBody
				.append("<div class=\"toolbar\" id=\"toolbar\">\r\n<table class=\"toolbar\">\r\n<tr>\r\n");
		return beginBody;
	}

	/**
	 * Closes the markup in the reverse order it was opened: containers, then h:form, BODY, HTML,
	 * and finally the f:view from getBegin.
	 */
	private StringBuffer getFoot() {
		StringBuffer foot = new StringBuffer();
		foot.append("<div class=\"clr\"></div></div>\r\n");
		foot
				.append("<div class=\"b\">\r\n<div class=\"b\">\r\n<div class=\"b\"></div>\r\n</div>\r\n</div>\r\n</div>\r\n");
		foot.append("<div class=\"clr\"></div>\r\n</div>\r\n");
		foot.append("<div class=\"clr\"></div>\r\n");
		foot.append("</div>\r\n");
		foot.append("</div>\r\n");
		foot.append("</h:form>\r\n");
		foot.append("</BODY>\r\n");
		foot.append("</HTML>\r\n");
		foot.append("</f:view>");
		return foot;
	}
	
	/**
	 * Builds example arguments in the shapes createJsp takes: field names mapped to type names,
	 * and function flags, of which createJsp reads only "add". They are raw HashMaps, so the field
	 * order they would give is not fixed, and "erp/pro" would give a "../../" prefix in
	 * getFilePathSize.
	 */
	public static void main(String[] args){
		String filePath="erp/pro";
		Map fields=new HashMap();
		fields.put("name", "String");
		fields.put("age", "int");
		Map isFunction=new HashMap();
		isFunction.put("add", true);
		isFunction.put("edit", true);
		isFunction.put("view", true);
		isFunction.put("delete", true);
		isFunction.put("query", true);
	}
}
