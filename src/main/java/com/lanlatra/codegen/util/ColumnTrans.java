/*
 * Converts an underscore-separated column name to camel case by dropping each underscore and
 * upper-casing the character after it, so "user_name_id" becomes "userNameId".
 */
package com.lanlatra.codegen.util;

public class ColumnTrans {

	public static String replac_(String col) {
		int _index=col.indexOf("_");
		if(_index!=-1){
			String preStr=col.substring(0,_index);
			String after_Str=(col.charAt(_index+1)+"").toUpperCase();
			String afterStr=col.substring(_index+2);
			col=preStr+after_Str+afterStr;
			col=replac_(col);
		}
		return col;
	}
	
	public static void main(String[] args) {
		String col="iasdfasfooouuu";
		System.out.println(replac_(col));
	}
}
