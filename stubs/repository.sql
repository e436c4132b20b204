-- STAND-IN for the workflow repository database that the smart-audit statistics read: its
-- session-run log, one row per session run (start time, rows loaded). It lives in the project
-- database; the example repository connection points there.
USE dqcenter;

CREATE TABLE IF NOT EXISTS rep_sess_log (
	sess_id INT AUTO_INCREMENT PRIMARY KEY,
	sess_name VARCHAR(100),
	start_time DATETIME NOT NULL,
	successful_rows BIGINT NOT NULL
);
