/*
 * Tests RunTask's handling of failed validation messages: retry counters kept in CacheManagerDDF,
 * disabling and resuming the validation's schedule, and the records written to
 * bu_validate_msg_send. data() seeds a probe table, a connection built from config/dq.properties,
 * a scheduled validation whose query counts negative amounts, an options row and a message. The
 * other tests build their fixtures only in the cache, each under its own id so counters are not
 * shared. The assertions show counter keys built from the sql id plus the message type, such as
 * "rt-chain0" for type 0.
 */
package com.fenleren.modules.utils.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fenleren.modules.utils.cache.CacheManagerDDF;
import com.fenleren.modules.utils.db.DataSourceUtils;
import com.powerdq.entity.repository.ValidateCust;
import com.powerdq.entity.repository.ValidateMsg;
import com.powerdq.entity.repository.ValidateOpts;

import java.util.Date;
import java.util.Properties;
import java.util.UUID;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.quartz.JobKey;
import org.quartz.impl.StdSchedulerFactory;

import spring.ServiceTest;

public class RunTaskTest extends ServiceTest {

	@BeforeClass
	public static void data() throws Exception {
		Properties p = new Properties();
		p.load(RunTaskTest.class.getClassLoader().getResourceAsStream("config/dq.properties"));
		// Running cleanUp first removes rows left by an aborted earlier run, so the plain inserts
		// below do not collide with them.
		cleanUp();
		DataSourceUtils.update("CREATE TABLE IF NOT EXISTS rt_probe_orders (id INT, amount INT)");
		// One of the two rows has a negative amount, so the validation's count query returns 1
		// instead of 0.
		DataSourceUtils.update("INSERT INTO rt_probe_orders VALUES (1, 5), (2, -3)");
		DataSourceUtils.update("INSERT INTO bu_repository_infodw VALUES ('rt-conn', 'MySQL', ?, ?, ?)",
				p.getProperty("jdbc.url"), p.getProperty("jdbc.username"), p.getProperty("jdbc.password"));
		DataSourceUtils.update("INSERT INTO bu_validate_sql_cust VALUES ('rt-chain', '负数金额',"
				+ " 'select count(*) from rt_probe_orders where amount < 0', '0', '0 0 3 * * ?', 1, 'rt-conn')");
		DataSourceUtils.update("INSERT INTO bu_validate_opts VALUES ('rt-opt', '1', 3, 2, 1)");
		DataSourceUtils.update("INSERT INTO bu_validate_msg (id, sql_id, msg_type, msg, selfopt, ispush, msg_type_id)"
				+ " VALUES ('rt-msg0', 'rt-chain', 0, '金额为负', 'rt-opt', '1', 'rt-type')");
	}

	@AfterClass
	public static void cleanUp() throws Exception {
		DataSourceUtils.update("DROP TABLE IF EXISTS rt_probe_orders");
		DataSourceUtils.update("DELETE FROM bu_repository_infodw WHERE id = 'rt-conn'");
		DataSourceUtils.update("DELETE FROM bu_validate_sql_cust WHERE id = 'rt-chain'");
		DataSourceUtils.update("DELETE FROM bu_validate_opts WHERE id = 'rt-opt'");
		DataSourceUtils.update("DELETE FROM bu_validate_msg WHERE id = 'rt-msg0'");
		// Records the tests cause to be written are keyed by their sql id, so the LIKE removes
		// those of every rt- validation.
		DataSourceUtils.update("DELETE FROM bu_validate_msg_send WHERE sql_id LIKE 'rt-%'");
	}

	/**
	 * Number of records stored for the validation; the tests use it to tell whether a failure was
	 * recorded.
	 */
	private static int pending(String sqlId) throws Exception {
		return DataSourceUtils.query(ValidateMsg.class, "select id from bu_validate_msg_send where sql_id = ?", sqlId)
				.size();
	}

	private static RunToken token(ValidateMsg msg) {
		RunToken token = new RunToken();
		token.setMsg(msg);
		token.setMsgTypeId(msg.getMsgTypeId());
		// Every token gets a fresh uuid, so tokens built from the same message stay distinct.
		token.setUuid(UUID.randomUUID().toString());
		token.setStartTime(new Date());
		token.setEndTime(new Date());
		return token;
	}

	private static ValidateMsg msg(String sqlId, int msgType, String selfopt) {
		ValidateMsg msg = new ValidateMsg();
		msg.setSqlId(sqlId);
		msg.setMsgType(msgType);
		msg.setMsg("验证消息");
		msg.setSelfopt(selfopt);
		msg.setIspush("1");
		msg.setMsgTypeId("rt-type");
		return msg;
	}

	private static ValidateCust cust(String id) {
		ValidateCust cust = new ValidateCust();
		cust.setId(id);
		cust.setValidateName(id);
		// Trigger type "0" with a cron expression; the resume tests later check that a Quartz job
		// under the validation's id exists.
		cust.setTriggerType("0");
		cust.setCronExp("0 0 4 * * ?");
		cust.setEnabled(true);
		CacheManagerDDF.setCachebyKey("bu_validate_sql_cust", id, cust);
		return cust;
	}

	private static void opts(String id, String opttype, int repettimes, int altontimes) {
		ValidateOpts opts = new ValidateOpts();
		opts.setId(id);
		opts.setOpttype(opttype);
		opts.setRepettimes(repettimes);
		opts.setAltontimes(altontimes);
		opts.setTimeinterval(60);
		CacheManagerDDF.setCachebyKey("bu_validate_opts", id, opts);
	}

	@Test
	public void failedValidationIsRetriedThroughTheBusUntilTheLimit() throws Exception {
		ValidateMsg msg = DataSourceUtils.query(ValidateMsg.class, "select * from bu_validate_msg where id = 'rt-msg0'")
				.get(0);
		// Posting is asynchronous, so the loop waits up to 5 seconds for the rerun key to appear.
		EventBusOne.postEvent(token(msg));
		long end = System.currentTimeMillis() + 5000;
		while (CacheManagerDDF.getValuebyKey("bu_validate_sql_timenext", "rt-chain") == null
				&& System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		// The first failure must leave a counter, the saved validation under valid_err_0 and a
		// scheduled rerun, but no stored record yet.
		assertEquals("3,1", CacheManagerDDF.getValuebyKey("valid_save_times", "rt-chain0"));
		assertNotNull(CacheManagerDDF.getValuebyKey("valid_err_0", "rt-chain"));
		assertNotNull("a rerun is scheduled", CacheManagerDDF.getValuebyKey("bu_validate_sql_timenext", "rt-chain"));
		assertEquals(0, pending("rt-chain"));

		ValidateCust cust = CacheManagerDDF.getValuebyKey("bu_validate_sql_cust", "rt-chain", ValidateCust.class);
		// The loop reads the flag of the cached object, so it ends early only if the scheduled
		// reruns change that same object; 15 seconds allows for them.
		end = System.currentTimeMillis() + 15000;
		while (cust.isEnabled() && System.currentTimeMillis() < end) {
			Thread.sleep(100);
		}
		// Reaching the limit must disable the validation, store exactly one record and clear both
		// the counter and the saved validation.
		assertFalse("the third failure disables the scheduled validation", cust.isEnabled());
		assertEquals(1, pending("rt-chain"));
		assertNull(CacheManagerDDF.getValuebyKey("valid_save_times", "rt-chain0"));
		assertNull(CacheManagerDDF.getValuebyKey("valid_err_0", "rt-chain"));
	}

	@Test
	public void countingRules() throws Exception {
		RunTask task = new RunTask();

		// opttype 0 seeds its counter only; the record is still stored.
		cust("rt-seed");
		opts("rt-opt0", "0", 3, 2);
		task.execute(token(msg("rt-seed", 0, "rt-opt0")));
		// Opttype 0 only seeds valid_save_times0 at "0" and leaves the combined counter empty, yet
		// the record is still stored.
		assertEquals("0", CacheManagerDDF.getValuebyKey("valid_save_times0", "rt-seed"));
		assertNull(CacheManagerDDF.getValuebyKey("valid_save_times", "rt-seed0"));
		assertEquals(1, pending("rt-seed"));

		// An unknown validation does nothing.
		task.execute(token(msg("rt-none", 0, "rt-opt0")));
		assertNull(CacheManagerDDF.getValuebyKey("valid_save_times0", "rt-none"));
		assertEquals(0, pending("rt-none"));

		// repettimes 1: the first failure is already the last, and it is the one sent.
		ValidateCust once = cust("rt-once");
		opts("rt-opt1", "1", 1, 1);
		task.execute(token(msg("rt-once", 0, "rt-opt1")));
		assertNull(CacheManagerDDF.getValuebyKey("valid_save_times", "rt-once0"));
		assertFalse(once.isEnabled());
		assertEquals(1, pending("rt-once"));

		// Second of two passes: the limit of a type 1 message resumes the validation.
		ValidateCust resumed = cust("rt-pass");
		resumed.setEnabled(false);
		opts("rt-opt2", "1", 2, 5);
		// The counter and the saved validation are preset as an earlier failing pass would leave
		// them, so this type 1 message hits its limit of two.
		CacheManagerDDF.setCachebyKey("valid_save_times", "rt-pass1", "2,1");
		CacheManagerDDF.setCachebyKey("valid_err_1", "rt-pass", resumed);
		task.execute(token(msg("rt-pass", 1, "rt-opt2")));
		assertNull(CacheManagerDDF.getValuebyKey("valid_save_times", "rt-pass1"));
		// Resuming must set runall to "0", re-enable the validation and register its Quartz job,
		// without storing a record.
		assertEquals("0", CacheManagerDDF.getValuebyKey("bu_validate_sql_runall", "rt-pass"));
		assertTrue(resumed.isEnabled());
		assertTrue(StdSchedulerFactory.getDefaultScheduler().checkExists(JobKey.jobKey("rt-pass")));
		assertEquals(0, pending("rt-pass"));
	}

	@Test
	public void resumeValidateWhenTheOppositeTypeIsMidRetry() throws Exception {
		cust("rt-resume");
		// The type 0 counter is preset mid-retry; a type 1 message without options must still
		// resume the validation but leave that counter unchanged.
		CacheManagerDDF.setCachebyKey("valid_save_times", "rt-resume0", "3,1");
		new RunTask().execute(token(msg("rt-resume", 1, null)));
		assertEquals("0", CacheManagerDDF.getValuebyKey("bu_validate_sql_runall", "rt-resume"));
		assertTrue(StdSchedulerFactory.getDefaultScheduler().checkExists(JobKey.jobKey("rt-resume")));
		assertEquals("3,1", CacheManagerDDF.getValuebyKey("valid_save_times", "rt-resume0"));
	}
}
