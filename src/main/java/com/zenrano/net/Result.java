/*
 * Holds a tabular result as an Object grid with an optional column-name row, plus row, column and
 * total counts, and turns it into string grids. One constructor splits the first input row off as
 * column names. The other takes the data as it is, with a separate total for paging. Getters read
 * a cell by zero-based row and column, and the string grids either keep the real names or put
 * made-up NAME/DATA labels around the cells.
 */
package com.zenrano.net;

import java.io.Serializable;

@SuppressWarnings("serial")
//ResultSet的顺序保持不变，但是其读取方式不同
//UI层接收数据
public class Result implements Serializable{
	
	//数据部分，不含表头
	private Object [][] result = null;
	//列名，即传入数组的第一行
	private String [] columnName = null;
	
	//Result的列大小
	private int colNumber = -1;
	//Result的行数量
	private int rowNumber = -1;
	//总的记录行数
	private int totalNumber = -1;
	public Result(){
		
	}
	/**
	 * For {{"A","B"},{1,2},{3,4}} the names are {"A","B"} and the data is {{1,2},{3,4}}, giving 2
	 * rows and 2 columns. rs[0] must really be a String[] for the cast to work; null or
	 * header-only input sets every count to 0.
	 */
	public Result(Object [][] rs){
		if(rs==null||rs.length==1){//查询rs为空
			rowNumber = 0;
			colNumber = 0;
			totalNumber = 0;
		}else{
			result = new Object[rs.length-1][rs[0].length];
			columnName = (String[]) rs[0];
			for (int i = 0; i < result.length; i++) {
				for (int j = 0; j < result[0].length; j++) {
					result[i][j] = rs[i+1][j];
				}
			}
			rowNumber = result.length;
			colNumber = result[0].length;
			totalNumber = result.length;
		}
	}
	/**
	 * rs is used as the data itself, with no header row, so totalNumber can be larger than
	 * rowNumber. A non-null rs needs at least one row, because colNumber is read from result[0].
	 */
	public Result(Object [][] rs,int totalNumber){
		result = rs;
		if(result!=null){
			rowNumber = result.length;
			colNumber = result[0].length;
			this.totalNumber = totalNumber;
		}else{
			rowNumber = 0;
			colNumber = 0;
			this.totalNumber = 0;
		}
	}
	
	public int totalNum(){
		return totalNumber;
	}
	public int rowNum(){
		return rowNumber;
	}
	public int colNum(){
		return colNumber;
	}
	
	public Object getObject(int i,int j){
		return result[i][j];
	};
	
	//得到字符串，如果为空则返回null
	public String getString(int i,int j){
		Object obj = result[i][j];
		if(obj==null){
			return null;
		}else{
			return obj.toString();
		}
	};
	
	//得到字符串，如果为空则返回""
	public String getStringNoNull(int i,int j){
		Object obj = result[i][j];
		if(obj==null){
			return "";
		}else{
			return obj.toString();
		}
	};
	//得到整型数,如果为空则返回-1
	public int getInt(int i,int j){
		Object obj = result[i][j];
		if(obj==null){
			return -1;
		}else{
			String tmp = result[i][j].toString();
			return Integer.parseInt(tmp);
		}
	};
	
	//得到浮点型数,如果为空则返回-1
	public double getDouble(int i,int j){
		Object obj = result[i][j];
		if(obj==null){
			return -1;
		}else{
			String tmp = result[i][j].toString();
			return Double.parseDouble(tmp);
		}
	};
	
	public Object [][] getData(){
		return result;
	}
	
	public String [] getColumnName(){
		return columnName;
	}
	
	//只取有数据的部分(0,0)到(rowNum(),ColNum())
	public String[][] toStringArray() throws Exception{
		if(totalNumber<1){
			return null;
		}
		String[][] data = new String[rowNum() + 1][colNum()];
		// A result from the paging constructor has no column names; its header row stays null.
	    for (int j = 0; this.columnName != null && j < this.columnName.length; j++) {
	      String fieldName = this.columnName[j];
	      data[0][j] = fieldName;
	    }
	    for (int i = 0; i < rowNum(); i++) {
	      for (int j = 0; j < colNum(); j++) {
	        Object object = this.getObject(i, j);
	        if (object instanceof String) {
	          data[i + 1][j] = (String) this.getObject(i, j);
	        } else if (object != null) {
	          data[i + 1][j] = object.toString();
	        } else {
	          data[i + 1][j] = null;
	        }
	      }
	    }
	    return data;
	}
	
	//data保持了第一位置是表的符号，报錯为null
	public String[][] toStringArrayNonull(){
		if(totalNumber<0){
			return null;
		}
		String[][] data = new String[rowNum() + 1][colNum() + 1];
		data[0][0] = "NAME";
		for(int i=0;i<colNum();i++){
			data[0][i+1] = "DATA"+i;
		}
		for(int i=0;i<rowNum();i++){
			data[i+1][0] = "NAME"+i;
		}
	    for (int i = 0; i < rowNum(); i++) {
		      for (int j = 0; j < colNum(); j++) {
		        Object object = this.getObject(i, j);
		        if (object instanceof String) {
		          data[i + 1][j+1] = (String) this.getObject(i, j);
		        } else if (object != null) {
		          data[i + 1][j+1] = object.toString();
		        } else {
		          data[i + 1][j+1] = "";
		        }
		      }
		   }
	      return data;
		}
	
	/**
	 * Copies rowNumber+1 rows of the full labeled grid, starting at grid row beginRow. For
	 * example, beginRow=2 with rowNumber=1 copies grid rows 2 and 3. beginRow+rowNumber must not
	 * exceed rowNum(). The parameter hides the field of the same name.
	 */
	public String[][] toStringArrayNonull(int beginRow,int rowNumber){
		if(totalNumber<0){
			return null;
		}
		String[][] datas = toStringArrayNonull();
		String[][] data = new String[rowNumber + 1][colNum() + 1];
		int k=beginRow;
		for(int i=0;i<rowNumber+1;i++){
			for(int j=0;j<colNum()+1;j++){
				data[i][j]=datas[k][j];
			}
			k++;
		}
		return data;
	}
	
	//result无表头
	public String[][] toStringArrayNoName(){
		String [][] tmpString = new String[rowNumber][colNumber];
		for (int i = 0; i < rowNumber; i++) {
			for (int j = 0; j < colNumber; j++) {
				if(getString(i, j)==null){
					tmpString[i][j]="";
				}else{
					tmpString[i][j]=getString(i, j);
				}
			}
		}
		return tmpString;
	}
	
	/**
	 * Prints the Result passed in, not this one, with each cell after a tab and no breaks between
	 * rows. Any exception is printed after "e:" instead of being thrown.
	 */
	public void printTo(Result result){
		try {
			String[][] ss = result.toStringArray();
			for(int i=0;i<ss.length;i++){
				for(int j=0;j<ss[i].length;j++){
					System.out.print("\t"+ss[i][j]);
				}
			}
			System.out.println("\n\n");
		} catch (Exception e) {
			System.out.print("e:" + e);
		}
	}
}
