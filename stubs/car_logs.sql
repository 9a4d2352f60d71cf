-- Stand-in for the self-driving car simulation, which is not part of this project: it writes
-- generated runs into the tables that SimulationResults_CarSensors reads. One script serves both
-- databases:
--   sqlite3 Sensor.db < stubs/car_logs.sql
--   sqlite3 Controller.db < stubs/car_logs.sql
CREATE TABLE SIMULATION_RESULTS (RUN_ID TEXT, CHAMP_SENSOR_XML TEXT);
CREATE TABLE FITNESS_LOGGING (RUN_ID TEXT, GENERATION INTEGER, AVERAGE_FITNESS REAL, CHAMP_FITNESS REAL,
	GLOBAL_CHAMP_FITNESS REAL, NEW_CHAMP_FOUND TEXT, CHAMP_COMPLEXITY REAL, AVERAGE_COMPLEXITY REAL,
	MAX_COMPLEXITY REAL);

-- Experiments 1 to 7 with three runs each; experiment i's sensors are configuration SGAi.
WITH RECURSIVE run(n) AS (SELECT 0 UNION ALL SELECT n + 1 FROM run WHERE n < 20)
INSERT INTO SIMULATION_RESULTS
SELECT 'Experiment: ' || (n / 3 + 1) || ' run ' || (n % 3 + 1), 'SGA' || (n / 3 + 1) FROM run;

-- Generations 0 to 100 of every run, fitness out of 400. The global champion improves every
-- "step" generations, and NEW_CHAMP_FOUND says so.
WITH RECURSIVE gen(g) AS (SELECT 0 UNION ALL SELECT g + 1 FROM gen WHERE g < 100),
run(id, e, r) AS (SELECT RUN_ID, CAST(SUBSTR(RUN_ID, 13, 1) AS INTEGER), CAST(SUBSTR(RUN_ID, 19) AS INTEGER)
	FROM SIMULATION_RESULTS),
logged AS (SELECT id, e, r, g, 3 + e % 3 AS step,
	MIN(400, 30 + 15 * e + 10 * r + (1 + (e + r) % 3) * (3 + e % 3) * (g / (3 + e % 3))) AS global FROM run, gen)
INSERT INTO FITNESS_LOGGING
SELECT id, g, (global - (g * 7 + r * 3) % 20) * 0.6, global - (g * 7 + r * 3) % 20, global,
	CASE g % step WHEN 0 THEN 'True' ELSE 'False' END,
	10 + g / 4 + e, 8 + g / (4 + e % 3) + r, 12 + g / 3 + e + r
FROM logged;
