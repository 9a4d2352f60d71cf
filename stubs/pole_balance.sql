-- Stand-in for the pole-balancing simulation, which is not part of this project: it writes a
-- few generated runs of each approach into the tables that SimulationResults reads.
-- Make the database with:  sqlite3 pole_balance.db < stubs/pole_balance.sql
CREATE TABLE SIMULATION_RESULTS (RUN_ID TEXT, APPROACH TEXT, SOLUTIONS_FOUND TEXT, GENERATION_OF_FIRST_SOLUTION INTEGER);
CREATE TABLE FITNESS_LOGGING (RUN_ID TEXT, GENERATION INTEGER, CHAMP_FITNESS REAL);

-- Runs 1 to 10: odd ones use novelty search, even ones the fitness function; every third run
-- solves the task.
WITH RECURSIVE run(n) AS (SELECT 1 UNION ALL SELECT n + 1 FROM run WHERE n < 10)
INSERT INTO SIMULATION_RESULTS
SELECT 'Run ' || n,
	CASE n % 2 WHEN 1 THEN 'Novelty search' ELSE 'Fitness function' END,
	CASE n % 3 WHEN 0 THEN 'True' ELSE 'False' END,
	CASE n % 3 WHEN 0 THEN 40 + 5 * n ELSE -1 END
FROM run;

-- Champion fitness for generations 0 to 100, rising at a pace of the run's own.
WITH RECURSIVE gen(g) AS (SELECT 0 UNION ALL SELECT g + 1 FROM gen WHERE g < 100)
INSERT INTO FITNESS_LOGGING
SELECT RUN_ID, g, MIN(1000, g * (6 + (CAST(SUBSTR(RUN_ID, 5) AS INTEGER) * 7) % 11) + (g * 13) % 29)
FROM SIMULATION_RESULTS, gen;
