/*
 * Holds named key-to-value maps in memory for the life of the process. The first access to a
 * region, through any public method, creates it. If the name is one of the four table names in
 * tables, every row of that table is read through DataSourceUtils.query and stored under the
 * string its getId returns; any other region starts empty. Every public method is synchronized on
 * the class, so a load never interleaves with a read or a write. Later changes stay in memory and
 * are never written back to the table.
 */
package com.fenleren.modules.utils.cache;

import com.fenleren.modules.utils.db.DataSourceUtils;
import com.powerdq.entity.repository.RepositoryInfodw;
import com.powerdq.entity.repository.ValidateCust;
import com.powerdq.entity.repository.ValidateOpts;
import com.powerdq.entity.system.ContactMethod;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * In-memory cache regions of key -> value. A region named after a platform table is filled from
 * that table (rows keyed by id) the first time it is read; any other region is a plain map.
 */
public class CacheManagerDDF {

	private static Logger logger = LoggerFactory.getLogger(CacheManagerDDF.class);

	private static final Map<String, Class<?>> tables = new HashMap<String, Class<?>>();
	static {
		tables.put("bu_repository_infodw", RepositoryInfodw.class);
		tables.put("bu_contactmethod", ContactMethod.class);
		tables.put("bu_validate_sql_cust", ValidateCust.class);
		tables.put("bu_validate_opts", ValidateOpts.class);
	}

	private static final Map<String, Map<String, Object>> regions = new HashMap<String, Map<String, Object>>();

	private static Map<String, Object> region(String name) {
		Map<String, Object> region = regions.get(name);
		if (region == null) {
			// A LinkedHashMap keeps rows in query order, so getAll returns them in the order the
			// table gave them.
			region = new LinkedHashMap<String, Object>();
			Class<?> type = tables.get(name);
			if (type != null) {
				try {
					for (Object row : DataSourceUtils.query(type, "select * from " + name)) {
						region.put((String) type.getMethod("getId").invoke(row), row);
					}
				} catch (Exception e) {
					// The exception is thrown before the region is registered, so the next access
					// reads the table again.
					throw new IllegalStateException("缓存 " + name + " 加载失败", e);
				}
				logger.info("缓存 {} 加载 {} 条", name, region.size());
			}
			regions.put(name, region);
		}
		return region;
	}

	public static synchronized Object getValuebyKey(String region, String key) {
		return region(region).get(key);
	}

	@SuppressWarnings("unchecked")
	public static synchronized <T> T getValuebyKey(String region, String key, Class<T> type) {
		return (T) region(region).get(key);
	}

	public static synchronized void setCachebyKey(String region, String key, Object value) {
		region(region).put(key, value);
	}

	public static synchronized void removeCachebyKey(String region, String key) {
		region(region).remove(key);
	}

	@SuppressWarnings("unchecked")
	public static synchronized <T> List<T> getAll(String region) {
		// The values are copied so a caller can iterate them outside the lock. The cast is
		// unchecked, so a wrong T fails only where an element is used.
		return new ArrayList<T>((Collection<T>) (Collection<?>) region(region).values());
	}
}
