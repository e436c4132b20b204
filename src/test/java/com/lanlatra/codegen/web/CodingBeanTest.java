package com.lanlatra.codegen.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zenrano.net.JDBC;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.Statement;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CodingBeanTest {

	@Rule
	public TemporaryFolder out = new TemporaryFolder();

	@BeforeClass
	public static void createTable() throws Exception {
		sql("CREATE TABLE IF NOT EXISTS cg_probe_item (id VARCHAR(36) PRIMARY KEY, item_name VARCHAR(50),"
				+ " item_count INT, createdate DATETIME, lastmodifieduser VARCHAR(50))");
	}

	@AfterClass
	public static void dropTable() throws Exception {
		sql("DROP TABLE IF EXISTS cg_probe_item");
	}

	private static void sql(String sql) throws Exception {
		try (Connection conn = JDBC.getConnection(); Statement st = conn.createStatement()) {
			st.execute(sql);
		}
	}

	private CodingBean bean(String baseName) {
		CodingBean cb = new CodingBean();
		cb.setTableName("cg_probe_item");
		cb.setBaseName(baseName);
		cb.setJspName("探针");
		cb.setSrcPath(out.getRoot().getAbsolutePath() + "/src/");
		cb.setWebRootPath(out.getRoot().getAbsolutePath() + "/web/");
		return cb;
	}

	private String read(String path) throws Exception {
		return new String(Files.readAllBytes(new File(out.getRoot(), path).toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void createsEveryLayerFromTheTableColumns() throws Exception {
		out.newFolder("src");
		out.newFolder("web");
		assertEquals("coding_success", bean("ProbeItem").createCode());

		String entity = read("src/entity/com/powerdq/entity/repository/ProbeItem.java");
		assertTrue(entity.contains("private String itemName;"));
		assertTrue(entity.contains("private Integer itemCount;"));
		assertFalse(entity.contains("createdate"));
		assertFalse(entity.contains("lastmodifieduser"));
		assertTrue(read("src/dao/com/powerdq/dao/repository/ProbeItemMapper.xml")
				.contains("id,item_name,item_count"));
		assertTrue(read("src/dao/com/powerdq/dao/repository/ProbeItemMapper.java").contains("interface ProbeItemMapper"));
		assertTrue(read("src/service/com/powerdq/service/repository/ProbeItemService.java").contains("class ProbeItemService"));
		assertTrue(read("src/web/com/powerdq/web/repository/ProbeItemController.java").contains("class ProbeItemController"));
		assertTrue(read("web/js/repository/probeItem-index.jsp").contains("探针"));
		assertTrue(read("web/js/repository/probeItem-input.jsp").contains("itemName"));
		assertTrue(read("web/js/repository/probeItem.js").contains("itemCount"));
	}

	@Test
	public void validationFailureGeneratesNothing() throws Exception {
		out.newFolder("src");
		out.newFolder("web");
		try {
			bean("").createCode();
			fail("an empty base name must be refused");
		} catch (Exception e) {
			assertEquals("请完整填写参数！", e.getMessage());
		}
		assertEquals(0, new File(out.getRoot(), "src").list().length);
		assertEquals(0, new File(out.getRoot(), "web").list().length);
	}
}
