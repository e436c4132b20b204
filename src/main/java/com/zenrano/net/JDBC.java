/*
 * Static JDBC helpers that open connections from a default data source or from a driver class and
 * URL, run queries into an in-memory Result, read Oracle dictionary views for table and column
 * comments, and release connections, statements and result sets. executeQuery(sql, con) copies the
 * whole ResultSet into an Object[][] whose first row is the column labels. It closes the statement
 * and result set but leaves the connection open, while executeQuery(sql) opens the default
 * connection and frees it afterwards. Driver failures are written as stack traces into a shared
 * buffer readable through getValMsg.
 */
package com.zenrano.net;

import com.fenleren.modules.utils.db.DataSourceUtils;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

public class JDBC {

    /**
     * Static and shared by every caller. The four-argument getConnection replaces it on each
     * failure, while getConnectionFordbType appends to whichever buffer is current. Closing a
     * ByteArrayOutputStream has no effect, so the text stays readable after the finally blocks.
     */
    private static ByteArrayOutputStream oErrMsg = new ByteArrayOutputStream();

    /* 获取响应的错误信息 */
    public static ByteArrayOutputStream getValMsg() {
        return oErrMsg;
    }

    /**
     * executeQuery(String) and getFieldFromTableName take their connection from here and free it
     * when done.
     */
    public static Connection getConnection() throws Exception {
		return  DataSourceUtils.getDefConnection();
    }

    /**
     * 通过给定参数从数据库中获取一个连接
     *
     * @param dbname
     *                String 数据库驱动器的名
     * @param urlAddr
     *                String 数据库连接的url地址
     * @param strUser
     *                String 数据库连接的用户名
     * @param strPasswd
     *                String 数据库连接的密码
     */
    
    public static Connection getConnection(String dbname, String urlAddr, String strUser, String strPasswd)
            throws Exception {
        Connection conn = null;

        try {
            // Loading the driver class registers it, so DriverManager can find it for the URL on
            // the next line.
            Class.forName(dbname);
            conn = DriverManager.getConnection(urlAddr, strUser, strPasswd);
        } catch (Exception e) {
            // A fresh buffer on each failure means getValMsg shows only the latest trace; the
            // exception is still rethrown.
            oErrMsg = new ByteArrayOutputStream();
            e.printStackTrace(new PrintStream(oErrMsg));
            throw e;
        } finally {
            oErrMsg.close();
        }
        return conn;
    }
    
    
    /*
     * 功能: 获取dbtype对应的jdbc联接
     */
    public static Connection getConnectionFordbType(String dbtype, String urlAddr, String strUser, String strPasswd)
            throws Exception {
        
    	// The Oracle driver is used for null or any unlisted dbtype, and the matches are
    	// case-sensitive, so "mysql" also gets the Oracle class.
    	String dbname = "oracle.jdbc.driver.OracleDriver";
    	if ("DB2".equals(dbtype)) {
    		dbname = "com.ibm.db2.jcc.DB2Driver";
    	} else if ("MSSQL".equals(dbtype))
    	{
    		dbname = "oracle.jdbc.driver.OracleDriver";
    	} else if ("MySQL".equals(dbtype))
    	{
    		dbname = "com.mysql.jdbc.Driver";
    	} else if ("TeraData".equals(dbtype))
    	{
    		dbname = "oracle.jdbc.driver.OracleDriver";
    	} else if ("Sybase".equals(dbtype))
    	{
    		dbname = "com.sybase.jdbc.SybDriver";
    	} else if ("Greenplum".equals(dbtype))
    	{
    		dbname = "org.postgresql.Driver";
    	} 
    	
        Connection conn = null;

        try {
            Class.forName(dbname);
            conn = DriverManager.getConnection(urlAddr, strUser, strPasswd);
        } catch (Exception e) {
            // Unlike the four-argument method, a failure here returns null instead of throwing, so
            // callers must check the result.
            e.printStackTrace(new PrintStream(oErrMsg));
            return conn;
        } finally {
            oErrMsg.close();
        }
        return conn;
    }

    /**
     * 释放一个数据库的连接
     */
    public static void freeConnection(Connection connection) {
        try {
            connection.close();
            // Nulling the parameter changes only the local copy. Any close error, including the
            // NullPointerException from a null argument, is swallowed.
            connection = null;
        } catch (Exception se) {
            connection = null;
        }
    }

    /**
     * 设置一个连接的提交模式
     *
     * @param connection
     *                Connection 需要设置的连接
     * @param commitFlag
     *                boolean 如果为true 表示提交模式 否则为手动提交
     */
    public static Connection setAutoCommit(Connection connection, boolean commitFlag) throws Exception {
        // The SQLException is replaced by one with a fixed message, and its cause is not kept.
        try {
            connection.setAutoCommit(commitFlag);
        } catch (SQLException se) {
            throw new Exception("设置数据库连接的提交方式出错！");
        }
        return connection;
    }

    /*******************************************************************************
     * 功能描述: 根据表名获取表注释
     */
    public static String getCommentByTableName(Connection connection, String _tableNameEng) throws Exception {

        // user_tab_comments lists only the connected user's tables, and the name is uppercased to
        // match how Oracle stores unquoted names.
        StringBuffer sql = new StringBuffer();
        sql.append("select ");
        sql.append("	comments ");
        sql.append("from ");
        sql.append("	user_tab_comments ");
        sql.append("where ");
        sql.append("	table_name= '");
        // 单引号转义, 防止拼入SQL字面量时被截断
        if (_tableNameEng.split("[.]").length > 1) {
		    sql.append(_tableNameEng.split("[.]")[1].toUpperCase().replace("'", "''"));
        } else {
            sql.append(_tableNameEng.toUpperCase().replace("'", "''"));
        }

        sql.append("'");

        return executeQuery(sql.toString(), connection).getString(0,0);

    }

    /*******************************************************************************
     * 功能描述: 根据表名获取表字段名及注释
     */
    public static Result getColsByTableName(Connection connection, String _tableNameEng)

    throws Exception {

        StringBuffer sql = new StringBuffer();
        sql.append("select ");
        // The left join keeps every commented column even without a matching user_tab_cols row;
        // its data_type then comes back as "" through executeQuery.
        sql.append("	a.column_name,a.comments,b.data_type,a.table_name ");
        sql.append("from ");
        sql.append("	user_col_comments a ");
        sql.append("left join user_tab_cols b");
        sql.append("	on a.table_name=b.table_name and a.column_name=b.column_name ");
        sql.append("where ");
        sql.append("	a.table_name= '");
        // 单引号转义, 防止拼入SQL字面量时被截断
        if (_tableNameEng.split("[.]").length > 1) {
            sql.append(_tableNameEng.split("[.]")[1].toUpperCase().replace("'", "''"));
        } else {
            sql.append(_tableNameEng.toUpperCase().replace("'", "''"));
        }
        sql.append("'");

        return executeQuery(sql.toString(), connection);
    }

    /**
     * 提交数据库的连接
     */
    public static void commit(Connection connection) throws Exception {
        try {
            connection.commit();
            // Switches auto-commit back on, so this ends a manual transaction begun with
            // setAutoCommit(conn, false). If that call fails, its own message escapes, not this
            // one's.
            setAutoCommit(connection, true);
        } catch (SQLException se) {
            throw new Exception("提交时出错！");
        }
    }

    /**
     * 回滚数据库的连接
     */
    public static void rollback(Connection connection) {
        try {
            // Rollback errors are ignored.
            connection.rollback();
        } catch (SQLException se) {

        }
    }

    /**
     * 得到数据库的查询结果数据
     */
    public static Result executeQuery(String strSQL, Connection con) throws Exception {
        /** 定义数据库的一些变量 */
        Statement stat = null;
        ResultSet rs = null;
        ResultSetMetaData metaData = null;
        Vector rows = new Vector();

        stat = con.createStatement();
        if (con == null || stat == null) {
            return null;
        }

        try {
            rs = stat.executeQuery(strSQL);
            metaData = rs.getMetaData();

            int numberOfColumns = metaData.getColumnCount();
            String vtrHeader[] = new String[numberOfColumns];

            for (int column = 0; column < numberOfColumns; column++) {
                vtrHeader[column] = metaData.getColumnLabel(column + 1);

            }
            // The header row goes in first, so a successful query always yields at least one row.
            rows.addElement(vtrHeader); /* add column names */

            while (rs.next()) {
                Object nextRow[] = new Object[numberOfColumns];
                Object obje;
                /** 取得新纪录 */
                for (int i = 1; i <= numberOfColumns; i++) {
                    obje = rs.getObject(i);
                    // SQL NULL is stored as "", so readers never see null cells, but NULL and a
                    // real empty string can't be told apart.
                    nextRow[i - 1] = obje == null ? "" : obje;

                }
                /**
                 * 加到元素的最后面
                 */
                rows.addElement(nextRow);
            }
        } catch (SQLException se) {
            if (rs != null) {
                rs.close();

            }
            if (stat != null) {
                stat.close();
            }
            throw se;
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                }
            } catch (SQLException se) {
                throw se;
            }
            if (stat != null) {
                try {
                    stat.close();
                    stat = null;
                } catch (SQLException se) {
                    throw se;
                }
            }
        }
        /** 如果得到的结果为空 */
        Object res[][] = null;

        // Example: a query returning 2 rows of 3 columns gives res of length 3, the header plus 2
        // rows, each an array of 3.
        if (rows.size() != 0) {
            res = new Object[rows.size()][];
            for (int i = 0; i < rows.size(); i++) {
                res[i] = (Object[]) rows.elementAt(i);
            }
        }
        /** 赋值给余操作函数 */
        Result result = new Result(res);
        return result;
    }

    /**
     * 执行Query
     */
    public static Result executeQuery(String strSQL) throws Exception {
        // The connection is closed on every path. On failure the catch and then the finally both
        // free it, and freeConnection swallows any error from the second close.
        Connection con = JDBC.getConnection();
        try {
            return JDBC.executeQuery(strSQL, con);
        } catch (Exception se) {
            if (con != null) {
                JDBC.freeConnection(con);

            }

            throw se;
        } finally {
            if (con != null) {
                JDBC.freeConnection(con);
            }
        }
    }

    /**
     * 得到数据库的某张表的字段名字
     */
    public static String[] getFieldFromTableName(String tablename) throws Exception {
        Connection con = null;
        Statement stat = null;
        ResultSet rs = null;
        ResultSetMetaData metaData = null;
        int numberOfColumns = 0;
        try {
            con = getConnection();

            stat = con.createStatement();
            // The query serves only to read column labels from its metadata; no row is fetched.
            rs = stat.executeQuery("Select * from " + tablename);

            if (rs == null) {
                throw new Exception("resultSet == null");
            } else {
                metaData = rs.getMetaData();
                numberOfColumns = metaData.getColumnCount();
                String[] vtrHeader = new String[numberOfColumns];

                for (int column = 0; column < numberOfColumns; column++) {
                    vtrHeader[column] = metaData.getColumnLabel(column + 1);
                }
                return vtrHeader;
            }
        } catch (Exception e) {
            if (rs != null) {
                rs.close();
            }
            if (stat != null) {
                stat.close();
            }
            if (con != null) {
                // The finally block frees the connection again after this close, and
                // freeConnection ignores any error that raises.
                con.close();
            }
            throw e;
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                }
                if (stat != null)
                    stat.close();
            } catch (SQLException se) {
                throw se;
            } finally {
                if (con != null) {
                    JDBC.freeConnection(con);
                }
            }
        }
    }

    /**
     * 得到查询的字段名
     */
    public static String[] getQueryFields(ResultSet result) throws SQLException {
        if (result == null) {
            return null;
        }

        ResultSetMetaData metaData = result.getMetaData();
        int numberOfColumns = metaData.getColumnCount();
        String[] vtrHeader = new String[numberOfColumns];

        for (int column = 0; column < numberOfColumns; column++) {
            // Uses getColumnName, whereas the other methods use getColumnLabel, so an alias given
            // with AS may not be what appears here.
            vtrHeader[column] = metaData.getColumnName(column + 1);
        }
        return vtrHeader;
    }

    /**
     * 释放一个数据库的声明
     */
    public static void freeStatement(Statement statement) {
        try {
            // Same pattern as freeConnection, except that close errors are printed.
            statement.close();
            statement = null;
        } catch (Exception se) {
            statement = null;
            se.printStackTrace();
        }
    }

    /**
     * 释放一个结果集合
     *
     * @param resultSet
     *                ResultSet 需要释放的ResultSet
     */
    public static void freeResultSet(ResultSet resultSet) {
        try {
            // Same as freeStatement, for a result set.
            resultSet.close();
            resultSet = null;
        } catch (Exception se) {
            resultSet = null;
            se.printStackTrace();
        }
    }
}
