/*
 * Tests the code generator. CodingBean.createCode reads the columns of a probe table through JDBC
 * and writes the entity, the mapper XML and interface, the service, the controller, the JSPs and
 * the script into the src and web trees of a temporary folder. The tables are created once for the
 * class and dropped afterwards, and the TemporaryFolder rule gives each test empty folders. Later
 * tests vary the dao package, the page path and the enabled operations, and check a one-column
 * table, an unreadable Spring file and a refused empty base name.
 */
package com.lanlatra.codegen.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lanlatra.codegen.gen.XmlGen;
import com.lanlatra.codegen.util.XmlRequest;
import com.zenrano.net.JDBC;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.Statement;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CodingBeanTest {

	@Rule
	public TemporaryFolder out = new TemporaryFolder();

	@BeforeClass
	public static void createTable() throws Exception {
		// The entity assertions expect createdate and lastmodifieduser to be left out while
		// item_name and item_count become fields; cg_probe_one has only its key column.
		sql("CREATE TABLE IF NOT EXISTS cg_probe_item (id VARCHAR(36) PRIMARY KEY, item_name VARCHAR(50),"
				+ " item_count INT, createdate DATETIME, lastmodifieduser VARCHAR(50))");
		sql("CREATE TABLE IF NOT EXISTS cg_probe_one (id VARCHAR(36) PRIMARY KEY)");
	}

	@AfterClass
	public static void dropTable() throws Exception {
		sql("DROP TABLE IF EXISTS cg_probe_item");
		sql("DROP TABLE IF EXISTS cg_probe_one");
	}

	private static void sql(String sql) throws Exception {
		try (Connection conn = JDBC.getConnection(); Statement st = conn.createStatement()) {
			st.execute(sql);
		}
	}

	@Before
	public void targetFolders() throws Exception {
		// Both folders exist before each run, so validationFailureGeneratesNothing can count their
		// entries and must find them empty.
		out.newFolder("src");
		out.newFolder("web");
	}

	private CodingBean bean(String baseName) {
		CodingBean cb = new CodingBean();
		cb.setTableName("cg_probe_item");
		cb.setBaseName(baseName);
		cb.setJspName("探针");
		// Both paths end in a slash; every expected file below is read relative to these roots.
		cb.setSrcPath(out.getRoot().getAbsolutePath() + "/src/");
		cb.setWebRootPath(out.getRoot().getAbsolutePath() + "/web/");
		return cb;
	}

	private String read(String path) throws Exception {
		return new String(Files.readAllBytes(new File(out.getRoot(), path).toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void createsEveryLayerFromTheTableColumns() throws Exception {
		assertEquals("coding_success", bean("ProbeItem").createCode());

		// Each layer lands in its own folder under src, below the path of its package.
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
		// The generated search must take the id from the element with id ID.
		assertTrue("the search reads the ID input", read("web/js/repository/probeItem.js").contains("'id':$(\"#ID\").val()"));
	}

	@Test
	public void otherPackagesPagesAndOperationsStayConsistent() throws Exception {
		CodingBean cb = bean("ProbeItem");
		// Per the assertions, the dao package changes only the mapper namespace while the file
		// stays under the default package path; the page path moves the JSP and its script, and
		// disabling add, edit and delete removes the save and delete methods from the controller.
		cb.setDaoPackage("com.acme.dao");
		cb.setPagePath("pages/probe");
		cb.getOperates().put("add", false);
		cb.getOperates().put("edit", false);
		cb.getOperates().put("delete", false);
		cb.createCode();

		assertTrue(read("src/dao/com/powerdq/dao/repository/ProbeItemMapper.xml").contains("namespace=\"com.acme.dao.ProbeItemMapper\""));
		assertTrue(read("web/pages/probe/probeItem-index.jsp").contains("${contextPath}/pages/probe/probeItem.js"));
		assertTrue(new File(out.getRoot(), "web/pages/probe/probeItem.js").exists());
		String controller = read("src/web/com/powerdq/web/repository/ProbeItemController.java");
		assertFalse(controller.contains("saveOrUpdate"));
		assertFalse(controller.contains("deleteByIds"));
	}

	@Test
	public void oneColumnTableStillClosesTheScriptObjects() throws Exception {
		CodingBean cb = bean("ProbeOne");
		cb.setTableName("cg_probe_one");
		cb.createCode();
		String js = read("web/js/repository/probeOne.js");
		// (?s) lets .* cross line breaks; with only a key column the rules object must still be
		// closed and the success call's parameters opened.
		assertTrue("rules is closed", js.matches("(?s).*rules:\\{\\s*\\},.*"));
		assertTrue("the success parameters are opened", js.matches("(?s).*success\\.jsp',\\s*\\{msg:.*"));
	}

	@Test
	public void unreadableSpringFileIsNotOverwrittenWithTheMybatisConfig() throws Exception {
		// The MyBatis config exists, but the Spring file's parent folder does not, so that file
		// cannot be read.
		File config = out.newFile("mybatis-config.xml");
		Files.write(config.toPath(), "<configuration><mappers></mappers></configuration>".getBytes(StandardCharsets.UTF_8));
		File spring = new File(out.getRoot(), "missing/spring-mybatis.xml");
		Map<String, String> fields = new LinkedHashMap<String, String>();
		fields.put("id", "VARCHAR");
		fields.put("item_name", "VARCHAR");
		Map<String, Boolean> operates = bean("ProbeItem").getOperates();
		XmlRequest request = new XmlRequest("cg_probe_item", "ProbeItem", "com.powerdq.entity.repository",
				out.getRoot().getAbsolutePath() + "/src/", fields, operates, config.getPath(), "com.powerdq.dao.repository",
				"com.powerdq.dao.repository", spring.getPath(), "com.powerdq.dao.repository");
		try {
			XmlGen.createXml(request, true);
			fail("a spring file that cannot be read must stop the run");
		} catch (Exception expected) {
		}
		assertFalse(spring.exists());
	}

	@Test
	public void validationFailureGeneratesNothing() throws Exception {
		try {
			// An empty base name must be refused with this message before anything is written,
			// which is why both folders are checked to be empty.
			bean("").createCode();
			fail("an empty base name must be refused");
		} catch (Exception e) {
			assertEquals("请完整填写参数！", e.getMessage());
		}
		assertEquals(0, new File(out.getRoot(), "src").list().length);
		assertEquals(0, new File(out.getRoot(), "web").list().length);
	}
}
