-- 项目数据库: 平台表
CREATE DATABASE IF NOT EXISTS dqcenter DEFAULT CHARACTER SET utf8mb4;
USE dqcenter;

-- 验证目标配置 (代码生成器的示例表)
CREATE TABLE IF NOT EXISTS bu_validate_targets_conf (
	id VARCHAR(36) NOT NULL PRIMARY KEY,
	target_name VARCHAR(100),
	validate_id VARCHAR(36),
	target_type VARCHAR(10),
	target_value DECIMAL(18,2),
	remark VARCHAR(500),
	createdate DATETIME,
	createuser VARCHAR(50),
	lastmodifieddate DATETIME,
	lastmodifieduser VARCHAR(50)
);

-- 仓库连接
CREATE TABLE IF NOT EXISTS bu_repository_infodw (
	id VARCHAR(36) NOT NULL PRIMARY KEY,
	dbtype VARCHAR(20),
	url VARCHAR(500),
	username VARCHAR(100),
	password VARCHAR(100)
);

-- 联系人 (send_type: sms, voice, mail)
CREATE TABLE IF NOT EXISTS bu_contactmethod (
	id VARCHAR(36) NOT NULL PRIMARY KEY,
	contactname VARCHAR(100),
	mobile VARCHAR(20),
	email VARCHAR(100),
	send_type VARCHAR(10),
	msg_type_id VARCHAR(36)
);

-- 验证 (trigger_type: 0 调度, 1 手工)
CREATE TABLE IF NOT EXISTS bu_validate_sql_cust (
	id VARCHAR(36) NOT NULL PRIMARY KEY,
	validate_name VARCHAR(100),
	validate_sql VARCHAR(4000),
	trigger_type VARCHAR(1),
	cron_exp VARCHAR(100),
	enabled TINYINT(1) DEFAULT 1,
	repst_conn_id VARCHAR(36)
);

-- 重复结果的处理 (opttype: 0 不处理, 1 重试)
CREATE TABLE IF NOT EXISTS bu_validate_opts (
	id VARCHAR(36) NOT NULL PRIMARY KEY,
	opttype VARCHAR(1),
	repettimes INT,
	altontimes INT,
	timeinterval INT
);

-- 验证消息 (msg_type: 0 验证不通过, 1 通过; aftopt: 4 启动, 1 停止 optids 中的工作流或任务)
CREATE TABLE IF NOT EXISTS bu_validate_msg (
	id VARCHAR(36) NOT NULL PRIMARY KEY,
	sql_id VARCHAR(36),
	msg_type INT,
	msg VARCHAR(1000),
	selfopt VARCHAR(36),
	ispush VARCHAR(1),
	aftopt VARCHAR(1),
	optids VARCHAR(2000),
	msg_type_id VARCHAR(36)
);

-- 待发送记录
CREATE TABLE IF NOT EXISTS bu_validate_msg_send (
	id VARCHAR(36) NOT NULL PRIMARY KEY,
	sql_id VARCHAR(36),
	msg VARCHAR(1000),
	msg_type_id VARCHAR(36),
	start_time DATETIME,
	end_time DATETIME,
	sent TINYINT(1) DEFAULT 0
);

-- 智能稽核: 每个仓库连接每天装载的行数
CREATE TABLE IF NOT EXISTS bu_smart_stats (
	conn_id VARCHAR(36) NOT NULL,
	stat_date CHAR(8) NOT NULL,
	total BIGINT NOT NULL,
	PRIMARY KEY (conn_id, stat_date)
);

-- 智能稽核结论 (tag: 调用者序号)
CREATE TABLE IF NOT EXISTS bu_smart_log (
	id BIGINT AUTO_INCREMENT PRIMARY KEY,
	conn_id VARCHAR(36),
	stat_date CHAR(8),
	forecast DOUBLE,
	actual BIGINT,
	lower_bound DOUBLE,
	upper_bound DOUBLE,
	abnormal TINYINT(1),
	tag INT,
	created DATETIME
);
