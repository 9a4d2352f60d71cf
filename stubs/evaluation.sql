-- Stand-in for the evaluations of the self-driving car on an unseen track, which are not part of
-- this project: a few distances for each of three sensor configurations.
-- Make the database with:  sqlite3 Evaluation.db < stubs/evaluation.sql
CREATE TABLE eval_results (config TEXT, dist REAL);
WITH RECURSIVE trial(n) AS (SELECT 1 UNION ALL SELECT n + 1 FROM trial WHERE n < 8)
INSERT INTO eval_results
SELECT config, base + (n * spread) % 97 FROM trial,
	(SELECT 'SGA1' AS config, 220 AS base, 31 AS spread UNION ALL SELECT 'SGA2', 310, 47 UNION ALL SELECT 'SGA6', 150, 59);
