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
