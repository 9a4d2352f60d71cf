/*
 * Checks the car experiment results program against identical Sensor.db and Controller.db
 * fixtures, written under the USERPROFILE folder before any test. Most tests run main with a
 * database name and a mode, then read each chart's series back by window title and generation; the
 * last test builds the object on a JDBC URL. Two runs share Experiment 1 and SGA2 but log
 * different generations, so the averages show both plain means and points from one run alone.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.util.ArrayList;
import java.util.Arrays;

import org.jfree.data.statistics.BoxAndWhiskerCategoryDataset;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The car sensor and controller charts and run averages on Sensor.db and Controller.db in the
 * folder that main builds from USERPROFILE.
 */
public class SimulationResults_CarSensorsTest {
	/**
	 * Both runs carry the Experiment: 1 prefix and the SGA2 tag, so they are the pair that the
	 * experiment and configuration averages combine.
	 */
	private static final String RUN_1 = "Experiment: 1 run 1";
	private static final String RUN_2 = "Experiment: 1 run 2";

	@BeforeClass
	public static void createCarDatabases() throws Exception {
		for (String name : new String[] { "Sensor.db", "Controller.db" }) {
			TestSupport.createDatabase(TestSupport.carDatabaseFolder() + name,
					"CREATE TABLE SIMULATION_RESULTS (RUN_ID TEXT, CHAMP_SENSOR_XML TEXT)",
					"INSERT INTO SIMULATION_RESULTS VALUES ('" + RUN_1 + "', 'SGA2'), ('" + RUN_2 + "', 'SGA2'), ('Experiment: 2 run 1', 'SGA1'),"
							+ " ('Experiment: 3 run 1', 'SGA3'), ('Experiment: 4 run 1', 'SGA4'), ('Experiment: 5 run 1', 'SGA5')",
					"CREATE TABLE FITNESS_LOGGING (RUN_ID TEXT, GENERATION INTEGER, AVERAGE_FITNESS REAL, CHAMP_FITNESS REAL, GLOBAL_CHAMP_FITNESS REAL,"
							+ " NEW_CHAMP_FOUND TEXT, CHAMP_COMPLEXITY REAL, AVERAGE_COMPLEXITY REAL, MAX_COMPLEXITY REAL)",
					"INSERT INTO FITNESS_LOGGING VALUES ('" + RUN_1 + "', 99, 100, 200, 200, 'True', 10, 8, 12),"
							+ " ('" + RUN_1 + "', 100, 120, 240, 240, 'False', 12, 9, 14), ('" + RUN_2 + "', 100, 200, 280, 320, 'TRUE', 14, 11, 16),"
							+ " ('Experiment: 2 run 1', 100, 40, 80, 80, 'False', 6, 5, 7), ('Experiment: 3 run 1', 100, 400, 400, 400, 'True', 20, 20, 20),"
							+ " ('Experiment: 4 run 1', 100, 400, 400, 400, 'True', 20, 20, 20), ('Experiment: 5 run 1', 100, 400, 400, 400, 'True', 20, 20, 20)");
		}
	}

	@After
	public void closeWindows() {
		TestSupport.disposeFrames();
	}

	private static XYSeriesCollection lines(String window) {
		return (XYSeriesCollection) TestSupport.chart(window).getXYPlot().getDataset();
	}

	/**
	 * Finds the point by its x value, the generation, not by position, so a generation the run
	 * never logged gives a negative index and the lookup fails.
	 */
	private static double valueAt(XYDataset dataset, String key, int generation) {
		XYSeries series = ((XYSeriesCollection) dataset).getSeries(key);
		return series.getY(series.indexOf(generation)).doubleValue();
	}

	@Test
	public void sensorAveragesShowAnExperimentSeriesPerGroupThatHasRuns() throws Exception {
		// With no arguments main reads Sensor.db and groups runs by experiment. At generation 100,
		// Experiment 1 averages 120 and 200 to 160, champions 240 and 280 to 260, and global
		// champions 240 and 320 to 280; at 99 only RUN_1 logged, giving 100.
		SimulationResults_CarSensors.main(new String[0]);

		XYSeriesCollection average = lines("Average Fitness");
		assertEquals(5, average.getSeriesCount());
		assertEquals(100, valueAt(average, "Experiment 1", 99), 1e-9);
		assertEquals(160, valueAt(average, "Experiment 1", 100), 1e-9);
		assertEquals(260, valueAt(lines("Generational Champ Fitness"), "Experiment 1", 100), 1e-9);
		assertEquals(280, valueAt(lines("Global Champ Fitness"), "Experiment 1", 100), 1e-9);
		assertNotNull(TestSupport.chart("Average Fitness").getLegend());
	}

	@Test
	public void controllerAveragesShowAConfigurationSeriesAndTheFinalBoxPlot() throws Exception {
		SimulationResults_CarSensors.main(new String[] { "Controller", "ExperimentAverages" });

		XYSeriesCollection average = lines("Average Fitness");
		// In controller averages each fitness is divided by 400, so 160 becomes 0.4, 260 becomes
		// 0.65 and 280 becomes 0.7, while complexities stay raw means such as (12+14)/2 = 13. Only
		// SGA1 and SGA2 get series, though SGA3 to SGA5 also logged runs.
		assertEquals(Arrays.asList("SGA1", "SGA2"), Arrays.asList(average.getSeriesKey(0), average.getSeriesKey(1)));
		assertEquals(2, average.getSeriesCount());
		assertEquals(0.4, valueAt(average, "SGA2", 100), 1e-9);
		assertEquals(0.65, valueAt(lines("Generational Champ Fitness"), "SGA2", 100), 1e-9);
		assertEquals(0.7, valueAt(lines("Global Champ Fitness"), "SGA2", 100), 1e-9);
		assertEquals(13, valueAt(lines("Champ Complexity"), "SGA2", 100), 1e-9);
		assertEquals(10, valueAt(lines("Average Complexity"), "SGA2", 100), 1e-9);
		assertEquals(15, valueAt(lines("Max Complexity"), "SGA2", 100), 1e-9);
		BoxAndWhiskerCategoryDataset box = (BoxAndWhiskerCategoryDataset) TestSupport.chart("Final Champion Fitnesses").getCategoryPlot().getDataset();
		assertEquals(Arrays.asList("SGA1", "SGA2"), box.getColumnKeys());
		// This mean matches the final global champions 240 and 320 over 400, that is 0.6 and 0.8,
		// not the generational champions.
		assertEquals(0.7, box.getMeanValue("Fitness", "SGA2").doubleValue(), 1e-9);
	}

	@Test
	public void rawChartsShowASeriesPerRunAndTheNewChampions() throws Exception {
		SimulationResults_CarSensors.main(new String[] { "Controller", "Raw" });

		assertEquals(6, lines("Global Champ Fitness").getSeriesCount());
		assertEquals(200, valueAt(lines("Global Champ Fitness"), RUN_1, 99), 1e-9);
		// Raw mode gives one series per run, six in all; New Champion maps 'True' and 'TRUE' to 1
		// and 'False' to 0.
		XYSeriesCollection newChampion = lines("New Champion");
		assertEquals(1, valueAt(newChampion, RUN_1, 99), 0);
		assertEquals(0, valueAt(newChampion, RUN_1, 100), 0);
		assertEquals(1, valueAt(newChampion, RUN_2, 100), 0);
		assertEquals(16, valueAt(lines("Max Complexity"), RUN_2, 100), 0);
		assertNotNull(TestSupport.chart("Final Champion Fitnesses"));
	}

	@Test
	public void runAveragesForIDsAverageEachGenerationOverTheRunsThatLoggedIt() {
		SimulationResults_CarSensors s = new SimulationResults_CarSensors("jdbc:sqlite:" + TestSupport.carDatabaseFolder() + "Sensor.db");
		ArrayList<XYSeries> averages = s.getRunAveragesForIDs(new ArrayList<String>(Arrays.asList(RUN_1, RUN_2)),
				s.getRunData(SimulationResults_CarSensors.DataType.champ));

		// The champ data type yields one series keyed Fitness: 200 at generation 99 from RUN_1
		// alone, and (240+280)/2 = 260 at 100.
		assertEquals(1, averages.size());
		assertEquals("Fitness", averages.get(0).getKey());
		assertEquals(200, averages.get(0).getY(averages.get(0).indexOf(99)).doubleValue(), 1e-9);
		assertEquals(260, averages.get(0).getY(averages.get(0).indexOf(100)).doubleValue(), 1e-9);
	}
}
