/*
 * Lays out the task instances reachable from instance 2019 in the workflow dependency tables as a
 * grid, and prints each one's id, row, depth and name. A first hierarchical query gives every
 * reached instance with its greatest depth, and a second gives one row per start-to-leaf path.
 * Each instance is put on one of those paths, which becomes its row. Rows left with no instance
 * are then removed by renumbering. The grid is printed before and after that step, and both
 * queries go through JDBC.executeQuery on the default connection.
 */
package com.zenrano.net;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DrawNet {

	private static Logger logger = LoggerFactory.getLogger(DrawNet.class.getName());


	public static void main(String[] args) throws Exception {
		// Columns are 0 the instance id, 1 its greatest depth over all paths that reach it, and 2
		// its name converted from ZHS16GBK to UTF8. A node reached at depths 2 and 4 appears once,
		// with 4, and rows are ordered by that depth.
		String sql = "select  to_inst_id,max( lev) ,instance_name  from (                                                                                                                                                   select t.workflow_id,                                                                               t.from_inst_id,                                                                             t.to_inst_id,                                                                               SYS_CONNECT_BY_PATH(to_inst_id, '/') array_to_inst_id,                                      SYS_CONNECT_BY_PATH(from_inst_id, '/') array_from_inst_id,                      SYS_CONNECT_BY_PATH(convert(c.instance_name,                                                                            'ZHS16GBK',                                                                                 'UTF8'),                                                                            '/') as array_instance_name,                                            convert(c.instance_name, 'ZHS16GBK', 'UTF8') instance_name,                    LEVEL lev,                                                                                  CONNECT_BY_ISLEAF leaf                                                                from OPB_WFLOW_DEP t, opb_task_inst c                                                      where t.to_inst_id = c.instance_id                                                          start with t.from_inst_id = '2019'                                                         connect by t.from_inst_id = prior t.to_inst_id) ee        group by to_inst_id ,instance_name  order by  max( lev)           ";
logger.info("sql one= {}", sql);
		Result nodeLev = JDBC.executeQuery(sql);
		// One row per path from the start down to a leaf (leaf = 1). Column 3 is the slash-joined
		// id path ("/a/b/c") and column 7 its depth.
		sql = "select workflow_id,                                                                                from_inst_id,                                                                               to_inst_id,                                                                                 array_to_inst_id,                                                                           array_from_inst_id,                                                             array_instance_name,                                                                        instance_name,                                                                  lev,                                                                                        leaf                                                                                   from (                                                                                                                                                   select t.workflow_id,                                                                               t.from_inst_id,                                                                             t.to_inst_id,                                                                               SYS_CONNECT_BY_PATH(to_inst_id, '/') array_to_inst_id,                                      SYS_CONNECT_BY_PATH(from_inst_id, '/') array_from_inst_id,                      SYS_CONNECT_BY_PATH(convert(c.instance_name,                                                                            'ZHS16GBK',                                                                                 'UTF8'),                                                                            '/') as array_instance_name,                                            convert(c.instance_name, 'ZHS16GBK', 'UTF8') instance_name,                    LEVEL lev,                                                                                  CONNECT_BY_ISLEAF leaf                                                                from OPB_WFLOW_DEP t, opb_task_inst c                                                      where t.to_inst_id = c.instance_id                                                          start with t.from_inst_id = '2019'                                                         connect by t.from_inst_id = prior t.to_inst_id) ee                                   where ee.leaf = 1                                                                           order by array_to_inst_id, lev                                                             ";
		logger.info("sql two= {}", sql);
		Result nodePath = JDBC.executeQuery(sql);
		// Holds one String[4] per instance in nodeLev order: name, row, depth, id.
		List al = new ArrayList();

		String strNodePath = "";
		String strNodelev = "";
		// Counts the instances placed on each leaf path, indexed by that path's row in nodePath.
		int[] rowNodeNum = new int[nodePath.totalNum()];
		for (int i = 0; i < nodeLev.totalNum(); i++) {
			strNodelev = nodeLev.getString(i, 0);
			// Starting below any depth or count makes the first matching path win, and >= lets a
			// later path replace it on a tie.
			int rowLength = -1;
			int x = -1;
			String[] nodeXY = new String[4];
			for (int j = 0; j < nodePath.totalNum(); j++) {
				strNodePath = nodePath.getString(j, 3);
				// A whole id between slashes, so id 12 is not found in the path /123.
				if ((strNodePath + "/").contains("/" + strNodelev + "/")) {

					// The first half of the instances in depth order go to the deepest path
					// containing them; the rest go to the containing path that already holds the
					// most instances. With 5 instances, 5 / 2 = 2, so i = 0 and 1 use depth and i
					// = 2 to 4 use counts.
					if (i < nodeLev.totalNum() / 2) {
						if (nodePath.getInt(j, 7) >= rowLength) {
							rowLength = nodePath.getInt(j, 7);
							x = j;
						}
					} else {
						if (rowNodeNum[j] >= rowLength) {
							rowLength = rowNodeNum[j];
							x = j;
						}
					}
				}
			}

			// This count feeds the count-based choice of later instances and the empty-row removal
			// below.
			rowNodeNum[x]++;

			// Depth comes from column 1 and the name from column 2 of nodeLev.
			nodeXY[0] = nodeLev.getString(i, 2);
			nodeXY[1] = x + "";
			nodeXY[2] = nodeLev.getString(i, 1);
			nodeXY[3] = strNodelev;
			al.add(nodeXY);
			System.out.println(nodeXY[3] + ":" + nodeXY[1] + "--" + nodeXY[2] + "--" + nodeXY[0]);
		}

		// Starts at -1 so that at the k-th empty row (k from 0) it equals k; earlier removals have
		// already shifted that row to i - nullRow.
		int nullRow = -1;
		for (int i = 0; i < rowNodeNum.length; i++) {
			System.out.println(rowNodeNum[i]);
			if (rowNodeNum[i] == 0) {
				nullRow++;
				Iterator it = al.iterator();
				while (it.hasNext()) {
					String[] nodeXY = (String[]) it.next();

					// Example: counts [2,0,0,1]. At i=1 rows above 1 drop, so row 3 becomes 2. At
					// i=2 the threshold is 2-1=1, so that row becomes 1, leaving rows 0 and 1.
					if (Integer.parseInt(nodeXY[1]) > i - nullRow) {
						nodeXY[1] = (Integer.parseInt(nodeXY[1]) - 1) + "";

					}
				}
			}
		}
		// Prints the rows as renumbered.
		Iterator it = al.iterator();
		while (it.hasNext()) {
			String[] nodeXY = (String[]) it.next();
			System.out.println(nodeXY[3] + ":" + nodeXY[1] + "--" + nodeXY[2] + "--" + nodeXY[0]);
		}

		System.out.println(al.toString());
	}
}
