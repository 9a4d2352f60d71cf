/*
 * Reads the fitness logs of evolutionary runs from a SQLite database and shows them as JFreeChart
 * line charts, each in its own window. main chooses the Controller or Sensor database and a Raw or
 * ExperimentAverages display from its arguments. It then loads maps of key → (generation → value),
 * either per run or per group, through the getRunData and group* methods, and turns each map into
 * XYSeries with getRunDataForIDs. The frames are tiled on a grid of 640x360 cells. Every query
 * method opens its own connection and ends the process on any exception. For the Controller
 * database it adds complexity charts and a box plot of final global champion fitness per sensor
 * group.
 */
import java.awt.Dimension;
import java.awt.Font;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartFrame;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.labels.BoxAndWhiskerToolTipGenerator;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.statistics.BoxAndWhiskerCategoryDataset;
import org.jfree.data.statistics.DefaultBoxAndWhiskerCategoryDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

public class SimulationResults_CarSensors {
	/**
	 * Selects which column, or derived flag, each query method stores per generation;
	 * groupSensorRuns handles only the first three values, so any other value leaves every stored
	 * point at 0.
	 */
	public enum DataType {
		average, champ, globalchamp, newchamp, champcomplexity, averagecomplexity, maxcomplexity
	}

	/**
	 * Raw plots one series per run ID; ExperimentAverages plots one series per group, with a
	 * legend.
	 */
	public enum DisplayType {
		Raw, ExperimentAverages
	}

	/**
	 * Picks the database file (Controller.db or Sensor.db) and decides whether the complexity
	 * charts and box plot are shown.
	 */
	public enum ResultType {
		Controller, Sensor
	}

	/**
	 * Holds a full JDBC URL, not a plain path, because it is passed straight to
	 * DriverManager.getConnection.
	 */
	private String databaseFile;
	/**
	 * Divisor that scales fitness only in groupControllerRuns and getFinalChampFitnessForGroup; a
	 * fitness of 300 becomes 0.75. getRunData and groupSensorRuns leave fitness unscaled.
	 */
	private int MaxFitness = 400;

	public SimulationResults_CarSensors(String db) {
		databaseFile = db;
	}

	/**
	 * Reads every row of FITNESS_LOGGING and builds runID → (generation → chosen value), returning
	 * a new map on each call. If one run has two rows for the same generation, the later row
	 * overwrites the earlier one.
	 */
	public HashMap<String, HashMap<Integer, Double>> getRunData(DataType datatype) {
		HashMap<String, HashMap<Integer, Double>> RunData = new HashMap<String, HashMap<Integer, Double>>();
		Connection c = null;
		Statement stmt = null;
		try {
			// Loads the SQLite JDBC driver class so that DriverManager can resolve the jdbc:sqlite
			// URL.
			Class.forName("org.sqlite.JDBC");
			c = DriverManager.getConnection(databaseFile);
			stmt = c.createStatement();
			ResultSet rs = stmt.executeQuery("SELECT * FROM FITNESS_LOGGING;");
			while (rs.next()) {
				String runID = rs.getString("RUN_ID");
				int generation = rs.getInt("GENERATION");
				double averageFitness = rs.getDouble("AVERAGE_FITNESS");
				double champFitness = rs.getDouble("CHAMP_FITNESS");
				double globalChampFitness = rs.getDouble("GLOBAL_CHAMP_FITNESS");
				// NEW_CHAMP_FOUND is read for every row, whatever datatype is asked for.
				String newchampStr = rs.getString("NEW_CHAMP_FOUND");
				double datavalue = 0;
				switch (datatype) {
					case average:
						datavalue = averageFitness;
						break;
					case champ:
						datavalue = champFitness;
						break;
					case globalchamp:
						datavalue = globalChampFitness;
						break;
					case newchamp:
						// Any case of "True" becomes 1 and anything else becomes 0. A null column
						// value throws here, which reaches the catch block and ends the process.
						datavalue = newchampStr.equalsIgnoreCase("True") ? 1 : 0;
						break;
					case champcomplexity:
						datavalue = rs.getDouble("CHAMP_COMPLEXITY");
						break;
					case averagecomplexity:
						datavalue = rs.getDouble("AVERAGE_COMPLEXITY");
						break;
					case maxcomplexity:
						datavalue = rs.getDouble("MAX_COMPLEXITY");
						break;
				}
				// The first row of a run creates its inner map, and later rows add generations to
				// the same map.
				if (RunData.containsKey(runID)) {
					HashMap<Integer, Double> generationalFitness = RunData.get(runID);
					generationalFitness.put(generation, datavalue);
					RunData.put(runID, generationalFitness);
				} else {
					HashMap<Integer, Double> generationalFitness = new HashMap<Integer, Double>();
					generationalFitness.put(generation, datavalue);
					RunData.put(runID, generationalFitness);
				}
			}
			rs.close();
			stmt.close();
			c.close();
			return RunData;
		} catch (Exception e) {
			// Any failure prints the exception and exits with status 1, so callers never get a
			// partially filled map.
			System.err.println(e.getClass().getName() + ": " + e.getMessage());
			System.exit(1);
		}
		return RunData;
	}

	/**
	 * Builds one XYSeries per ID that exists in runData, named after that ID and kept in the order
	 * of runIDs; IDs with no data are skipped. XYSeries sorts points by x, so the HashMap
	 * iteration order does not matter. Each copied entry is removed from its inner map, so calling
	 * this twice with the same map gives empty series the second time.
	 */
	public ArrayList<XYSeries> getRunDataForIDs(ArrayList<String> runIDs, HashMap<String, HashMap<Integer, Double>> runData) {
		ArrayList<XYSeries> allSeries = new ArrayList<XYSeries>();
		for (String runID : runIDs) {
			if (runData.containsKey(runID)) {
				XYSeries current = new XYSeries(runID);
				Iterator<Map.Entry<Integer, Double>> it = runData.get(runID).entrySet().iterator();
				while (it.hasNext()) {
					Map.Entry<Integer, Double> pairs = it.next();
					current.add((int) pairs.getKey(), (double) pairs.getValue());
					// Empties the caller's inner map as it is read, which is why main fetches a
					// fresh map for every chart.
					it.remove();
				}
				allSeries.add(current);
			}
		}
		return allSeries;
	}

	/**
	 * Averages each generation across the listed runs: the sum of their values divided by the
	 * number of runs that have that generation. For example, run A at generation 5 = 10, run B =
	 * 20, and run C lacking it gives 15. Every ID must be a key in runData, otherwise get returns
	 * null and the loop throws. Source maps are emptied, and the result is a one-element list.
	 */
	public ArrayList<XYSeries> getRunAveragesForIDs(ArrayList<String> runIDs, HashMap<String, HashMap<Integer, Double>> runData) {
		ArrayList<XYSeries> averageSeries = new ArrayList<XYSeries>();
		HashMap<Integer, Double> averagePerGeneration = new HashMap<Integer, Double>();
		HashMap<Integer, Integer> generationCounter = new HashMap<Integer, Integer>();
		for (String runID : runIDs) {
			Iterator<Map.Entry<Integer, Double>> it = runData.get(runID).entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<Integer, Double> pairs = it.next();
				// The first sighting of a generation seeds both its sum and its count of 1; later
				// sightings add to the sum and increment the count.
				if (averagePerGeneration.containsKey(pairs.getKey())) {
					double currentValue = averagePerGeneration.get(pairs.getKey());
					int currentCount = generationCounter.get(pairs.getKey());
					currentValue += pairs.getValue();
					++currentCount;
					averagePerGeneration.put(pairs.getKey(), currentValue);
					generationCounter.put(pairs.getKey(), currentCount);
				} else {
					averagePerGeneration.put(pairs.getKey(), pairs.getValue());
					generationCounter.put(pairs.getKey(), 1);
				}
				it.remove();
			}
		}
		System.out.println("Avg Size: " + averagePerGeneration.size());
		XYSeries averages = new XYSeries("Fitness");
		for (int generation : averagePerGeneration.keySet()) {
			double total = averagePerGeneration.get(generation);
			// Replacing the value of an existing key is not a structural change, so this put does
			// not disturb the keySet iteration.
			averagePerGeneration.put(generation, total / generationCounter.get(generation));
			averages.add(generation, total / generationCounter.get(generation));
		}
		averageSeries.add(averages);
		return averageSeries;
	}

	/**
	 * Returns the distinct sensor configurations in simulation_results, sorted, excluding three
	 * named ones. They serve as group keys, series labels and box-plot categories.
	 */
	public ArrayList<String> getControllerSensorGroups() {
		ArrayList<String> experimentNames = new ArrayList<String>();
		Connection c = null;
		Statement stmt = null;
		try {
			Class.forName("org.sqlite.JDBC");
			c = DriverManager.getConnection(databaseFile);
			stmt = c.createStatement();
			ResultSet rs = stmt
				.executeQuery("select distinct champ_sensor_xml from simulation_results where (champ_sensor_xml != 'SGA3' AND  champ_sensor_xml != 'SGA4' AND  champ_sensor_xml != 'SGA5') order by champ_sensor_xml;");
			while (rs.next()) {
				experimentNames.add(rs.getString("champ_sensor_xml"));
			}
			rs.close();
			stmt.close();
			c.close();
			return experimentNames;
		} catch (Exception e) {
			System.err.println(e.getClass().getName() + ": " + e.getMessage());
			System.exit(1);
		}
		return experimentNames;
	}

	/**
	 * For each group, SQL averages every logged column per generation over all runs whose
	 * champ_sensor_xml matches. Fitness is then divided by MaxFitness, while complexity is kept
	 * unscaled. For example, champ fitness 200 and 280 in two runs gives an average of 240, which
	 * becomes 0.6. A group with no runs gets no key, and getRunDataForIDs then skips it. A new
	 * connection is opened per group.
	 */
	public HashMap<String, HashMap<Integer, Double>> groupControllerRuns(ArrayList<String> experimentNames, DataType datatype) {
		HashMap<String, HashMap<Integer, Double>> RunData = new HashMap<String, HashMap<Integer, Double>>();
		Connection c = null;
		PreparedStatement stmt = null;
		for (String experimentName : experimentNames) {
			try {
				Class.forName("org.sqlite.JDBC");
				c = DriverManager.getConnection(databaseFile);
				stmt = c.prepareStatement("select generation, avg(AVERAGE_FITNESS) as AVERAGE_FITNESS, avg(GLOBAL_CHAMP_FITNESS) as GLOBAL_CHAMP_FITNESS, avg(CHAMP_FITNESS) as CHAMP_FITNESS, avg(CHAMP_COMPLEXITY) as CHAMP_COMPLEXITY, avg(AVERAGE_COMPLEXITY) as AVERAGE_COMPLEXITY, avg(MAX_COMPLEXITY) as MAX_COMPLEXITY from fitness_logging where run_id in (select RUN_ID from simulation_results where champ_sensor_xml =?"
						+ ")"
						+ " group by generation;");
				// Binds the group name as a parameter, so the name is never spliced into the SQL
				// text.
				stmt.setString(1, experimentName);
				ResultSet rs;
				rs = stmt.executeQuery();
				while (rs.next()) {
					int generation = rs.getInt("GENERATION");
					double averageFitness = rs.getDouble("AVERAGE_FITNESS") / MaxFitness;
					double champFitness = rs.getDouble("CHAMP_FITNESS") / MaxFitness;
					double globalChampFitness = rs.getDouble("GLOBAL_CHAMP_FITNESS") / MaxFitness;
					double datavalue = 0;
					// newchamp has no case here, so asking for it stores 0 for every generation.
					switch (datatype) {
						case average:
							datavalue = averageFitness;
							break;
						case champ:
							datavalue = champFitness;
							break;
						case globalchamp:
							datavalue = globalChampFitness;
							break;
						case champcomplexity:
							datavalue = rs.getDouble("CHAMP_COMPLEXITY");
							break;
						case averagecomplexity:
							datavalue = rs.getDouble("AVERAGE_COMPLEXITY");
							break;
						case maxcomplexity:
							datavalue = rs.getDouble("MAX_COMPLEXITY");
							break;
					}
					if (RunData.containsKey(experimentName)) {
						HashMap<Integer, Double> generationalFitness = RunData.get(experimentName);
						generationalFitness.put(generation, datavalue);
						RunData.put(experimentName, generationalFitness);
					} else {
						HashMap<Integer, Double> generationalFitness = new HashMap<Integer, Double>();
						generationalFitness.put(generation, datavalue);
						RunData.put(experimentName, generationalFitness);
					}
				}
				rs.close();
				stmt.close();
				c.close();
			} catch (Exception e) {
				System.err.println(e.getClass().getName() + ": " + e.getMessage());
				System.exit(1);
			}
		}
		return RunData;
	}

	/**
	 * Gives one value per run of the group: the global champion fitness logged at generation 100,
	 * divided by MaxFitness. Runs that never logged generation 100 add nothing, so the list may be
	 * shorter than the number of runs, or empty.
	 */
	public ArrayList<Double> getFinalChampFitnessForGroup(String experimentName) {
		ArrayList<Double> finalChampFitness = new ArrayList<Double>();
		try {
			Class.forName("org.sqlite.JDBC");
			Connection c = DriverManager.getConnection(databaseFile);
			PreparedStatement stmt = c.prepareStatement("select GLOBAL_CHAMP_FITNESS from fitness_logging where run_id in (select RUN_ID from simulation_results where champ_sensor_xml =?" + ")"
					+ "AND generation = 100;");
			stmt.setString(1, experimentName);
			ResultSet rs = stmt.executeQuery();
			while (rs.next()) {
				finalChampFitness.add(rs.getDouble("GLOBAL_CHAMP_FITNESS") / MaxFitness);
			}
			rs.close();
			stmt.close();
			c.close();
			return finalChampFitness;
		} catch (Exception e) {
			System.err.println(e.getClass().getName() + ": " + e.getMessage());
			System.exit(1);
		}
		return finalChampFitness;
	}

	/**
	 * Treats runs whose run_id contains ": i" as experiment i, for i from 1 to 7, and averages
	 * their fitness per generation in SQL. The results are stored under "Experiment i", the same
	 * names main builds for the Sensor series. Values are not scaled by MaxFitness.
	 */
	public HashMap<String, HashMap<Integer, Double>> groupSensorRuns(DataType datatype) {
		HashMap<String, HashMap<Integer, Double>> RunData = new HashMap<String, HashMap<Integer, Double>>();
		Connection c = null;
		Statement stmt = null;
		for (int i = 1; i < 8; ++i) {
			String runName = "Experiment " + i;
			try {
				Class.forName("org.sqlite.JDBC");
				c = DriverManager.getConnection(databaseFile);
				stmt = c.createStatement();
				ResultSet rs;
				// The loop counter is concatenated into the LIKE pattern; it is an int, so only
				// digits enter the query text.
				rs = stmt.executeQuery("select generation, avg(AVERAGE_FITNESS) as AVERAGE_FITNESS, avg(GLOBAL_CHAMP_FITNESS) as GLOBAL_CHAMP_FITNESS, avg(CHAMP_FITNESS) as CHAMP_FITNESS from fitness_logging where run_id like '%: "
						+ i
						+ "%' group by generation;");
				while (rs.next()) {
					int generation = rs.getInt("GENERATION");
					double averageFitness = rs.getDouble("AVERAGE_FITNESS");
					double champFitness = rs.getDouble("CHAMP_FITNESS");
					double globalChampFitness = rs.getDouble("GLOBAL_CHAMP_FITNESS");
					double datavalue = 0;
					switch (datatype) {
						case average:
							datavalue = averageFitness;
							break;
						case champ:
							datavalue = champFitness;
							break;
						case globalchamp:
							datavalue = globalChampFitness;
							break;
					}
					if (RunData.containsKey(runName)) {
						HashMap<Integer, Double> generationalFitness = RunData.get(runName);
						generationalFitness.put(generation, datavalue);
						RunData.put(runName, generationalFitness);
					} else {
						HashMap<Integer, Double> generationalFitness = new HashMap<Integer, Double>();
						generationalFitness.put(generation, datavalue);
						RunData.put(runName, generationalFitness);
					}
				}
				rs.close();
				stmt.close();
				c.close();
			} catch (Exception e) {
				System.err.println(e.getClass().getName() + ": " + e.getMessage());
				System.exit(1);
			}
		}
		// Prints the whole result map to standard output before returning it.
		System.out.println(RunData);
		return RunData;
	}

	/**
	 * Lists the distinct run IDs in SIMULATION_RESULTS and prints how many there are. Raw mode
	 * uses them as series keys, and IDs with no fitness rows are later skipped by
	 * getRunDataForIDs.
	 */
	public ArrayList<String> getRunIDs() {
		ArrayList<String> runIDs = new ArrayList<String>();
		Connection c = null;
		Statement stmt = null;
		try {
			Class.forName("org.sqlite.JDBC");
			c = DriverManager.getConnection(databaseFile);
			stmt = c.createStatement();
			ResultSet rs = stmt.executeQuery("SELECT DISTINCT SIMULATION_RESULTS.RUN_ID FROM SIMULATION_RESULTS;");
			while (rs.next()) {
				runIDs.add(rs.getString("RUN_ID"));
			}
			System.out.println(runIDs.size());
			rs.close();
			stmt.close();
			c.close();
			return runIDs;
		} catch (Exception e) {
			System.err.println(e.getClass().getName() + ": " + e.getMessage());
			System.exit(1);
		}
		return runIDs;
	}

	@SuppressWarnings({ "deprecation" })
	private BoxAndWhiskerCategoryDataset getBoxAndWhiskerForFinalGeneration(ArrayList<String> controllerSensorGroups) {
		DefaultBoxAndWhiskerCategoryDataset dataset = new DefaultBoxAndWhiskerCategoryDataset();
		for (String sensorGroup : controllerSensorGroups) {
			dataset.add(getFinalChampFitnessForGroup(sensorGroup), "Fitness", sensorGroup);
		}
		return dataset;
	}

	/**
	 * args[0] must name a ResultType and args[1] a DisplayType exactly as declared, because
	 * valueOf is case-sensitive and throws on other text. The defaults are Sensor and
	 * ExperimentAverages.
	 */
	public static void main(String args[]) throws IOException {
		ResultType res = args.length > 0 ? ResultType.valueOf(args[0]) : ResultType.Sensor;
		DisplayType disp = args.length > 1 ? DisplayType.valueOf(args[1]) : DisplayType.ExperimentAverages;

		String userprofile = System.getenv("USERPROFILE");
		// Builds the URL from the USERPROFILE environment variable. If it is unset, string
		// concatenation inserts the text "null" and the connection later fails.
		String databaseFile = "jdbc:sqlite:" + userprofile + "/AppData/LocalLow/UCTMSc/Self_driving/";
		switch (res) {
			case Controller:
				databaseFile += "Controller";
				break;
			case Sensor:
				databaseFile += "Sensor";
				break;
		}
		databaseFile += ".db";
		SimulationResults_CarSensors s = new SimulationResults_CarSensors(databaseFile);

		ArrayList<String> runIDs = null;
		boolean legend = false;
		HashMap<String, HashMap<Integer, Double>> avgFitness = null;
		HashMap<String, HashMap<Integer, Double>> champFitness = null;
		HashMap<String, HashMap<Integer, Double>> globalFitness = null;
		// runIDs must match the keys of the three fitness maps, because getRunDataForIDs looks
		// each series up by these names.
		switch (disp) {
			case Raw:
				legend = false;
				runIDs = s.getRunIDs();
				avgFitness = s.getRunData(DataType.average);
				champFitness = s.getRunData(DataType.champ);
				globalFitness = s.getRunData(DataType.globalchamp);
				break;
			case ExperimentAverages:
				legend = true;
				switch (res) {
					case Controller:
						runIDs = s.getControllerSensorGroups();
						avgFitness = s.groupControllerRuns(runIDs, DataType.average);
						champFitness = s.groupControllerRuns(runIDs, DataType.champ);
						globalFitness = s.groupControllerRuns(runIDs, DataType.globalchamp);
						break;
					case Sensor:
						// Rebuilds the "Experiment 1".."Experiment 7" names exactly as
						// groupSensorRuns keys its map.
						runIDs = new ArrayList<String>();
						for (int i = 1; i < 8; ++i) {
							runIDs.add("Experiment " + i);
						}
						avgFitness = s.groupSensorRuns(DataType.average);
						champFitness = s.groupSensorRuns(DataType.champ);
						globalFitness = s.groupSensorRuns(DataType.globalchamp);
						break;
				}
				break;
		}

		// Always loaded per run ID, but charted only in Raw mode.
		HashMap<String, HashMap<Integer, Double>> newChamp = s.getRunData(DataType.newchamp);
		// Each call empties the map it reads, so every map here feeds exactly one chart.
		ArrayList<XYSeries> avg = s.getRunDataForIDs(runIDs, avgFitness);
		ArrayList<XYSeries> champ = s.getRunDataForIDs(runIDs, champFitness);
		ArrayList<XYSeries> global = s.getRunDataForIDs(runIDs, globalFitness);
		ArrayList<XYSeries> newChampSeries = s.getRunDataForIDs(runIDs, newChamp);
		XYSeriesCollection averageFitnessDataSet = new XYSeriesCollection();
		XYSeriesCollection champFitnessDataSet = new XYSeriesCollection();
		XYSeriesCollection globalFitnessDataSet = new XYSeriesCollection();

		for (XYSeries current : avg) {
			averageFitnessDataSet.addSeries(current);
		}
		for (XYSeries current : champ) {
			champFitnessDataSet.addSeries(current);
		}
		for (XYSeries current : global) {
			globalFitnessDataSet.addSeries(current);
		}
		JFreeChart averageFitnessChart = ChartFactory.createXYLineChart("Average Fitness per Generation", "Generation", "Average Fitness", averageFitnessDataSet, PlotOrientation.VERTICAL,
				legend, true, false);
		JFreeChart champFitnessChart = ChartFactory.createXYLineChart("Champ Fitness per Generation", "Generation", "Generational Champ Fitness", champFitnessDataSet, PlotOrientation.VERTICAL,
				legend, true, false);
		JFreeChart globalFitnessChart = ChartFactory.createXYLineChart("Global Champ Fitness per Generation", "Generation", "Global Champ Fitness", globalFitnessDataSet, PlotOrientation.VERTICAL,
				legend, true, false);

		// Each frame fills one cell of a 640x360 grid, and x and y step through the cells as
		// frames are placed.
		int w = 640; /* width of the chart */
		int h = 360; /* height of the chart */
		int x = 0; /* x-coordinate of the chart */
		int y = 0; /* y-coordinate of the chart */
		// In Raw mode the new-champion chart takes cell (0,0), which shifts the average and champ
		// charts to 640 and 1280. In the other mode they sit at 0 and 640.
		if (disp == DisplayType.Raw) {
			XYSeriesCollection newChampDataSet = new XYSeriesCollection();
			for (XYSeries current : newChampSeries) {
				newChampDataSet.addSeries(current);
			}
			JFreeChart newChampChart = ChartFactory.createXYLineChart("New Champion Found per Generation", "Generation", "New Champion Found", newChampDataSet, PlotOrientation.VERTICAL, legend, true,
					false);
			ChartFrame newChampFrame = new ChartFrame("New Champion", newChampChart);
			newChampFrame.setVisible(true);
			newChampFrame.setLocation(x, y);
			newChampFrame.setSize(w, h);
			x += w;
		} else {
			// One renderer is shared by all three plots, so every averaged series draws both point
			// markers and lines.
			XYLineAndShapeRenderer renderer = new XYLineAndShapeRenderer();
			renderer.setShapesVisible(true);
			renderer.setUseFillPaint(true);
			averageFitnessChart.getXYPlot().setRenderer(renderer);
			champFitnessChart.getXYPlot().setRenderer(renderer);
			globalFitnessChart.getXYPlot().setRenderer(renderer);
		}
		ChartFrame averageFitnessFrame = new ChartFrame("Average Fitness", averageFitnessChart);
		averageFitnessFrame.setVisible(true);
		averageFitnessFrame.setLocation(x, y);
		averageFitnessFrame.setSize(w, h);
		x += w;
		ChartFrame champFitnessFrame = new ChartFrame("Generational Champ Fitness", champFitnessChart);
		champFitnessFrame.setVisible(true);
		champFitnessFrame.setLocation(x, y);
		champFitnessFrame.setSize(w, h);
		// Wraps to the second row, where the global champion chart always sits at (0,360).
		x = 0;
		y += h;
		ChartFrame globalFitnessFrame = new ChartFrame("Global Champ Fitness", globalFitnessChart);
		globalFitnessFrame.setVisible(true);
		globalFitnessFrame.setLocation(x, y);
		globalFitnessFrame.setSize(w, h);
		x += w;

		// Only the Controller database logs complexity columns and has sensor groups for the box
		// plot.
		if (res == ResultType.Controller) {
			HashMap<String, HashMap<Integer, Double>> champComplexity = null;
			HashMap<String, HashMap<Integer, Double>> averageComplexity = null;
			HashMap<String, HashMap<Integer, Double>> maxComplexity = null;

			switch (disp) {
				case Raw:
					champComplexity = s.getRunData(DataType.champcomplexity);
					averageComplexity = s.getRunData(DataType.averagecomplexity);
					maxComplexity = s.getRunData(DataType.maxcomplexity);
					break;
				case ExperimentAverages:
					// Queries the database again for each complexity measure; complexity values
					// are averaged but not divided by MaxFitness.
					champComplexity = s.groupControllerRuns(runIDs, DataType.champcomplexity);
					averageComplexity = s.groupControllerRuns(runIDs, DataType.averagecomplexity);
					maxComplexity = s.groupControllerRuns(runIDs, DataType.maxcomplexity);
					break;
			}

			// Uses the same runIDs as the fitness charts, so the complexity series line up with
			// the same runs or groups.
			ArrayList<XYSeries> champComplexitySeries = s.getRunDataForIDs(runIDs, champComplexity);
			ArrayList<XYSeries> averageComplexitySeries = s.getRunDataForIDs(runIDs, averageComplexity);
			ArrayList<XYSeries> maxComplexitySeries = s.getRunDataForIDs(runIDs, maxComplexity);
			XYSeriesCollection champComplexityDataSet = new XYSeriesCollection();
			XYSeriesCollection averageComplexityDataSet = new XYSeriesCollection();
			XYSeriesCollection maxComplexityDataSet = new XYSeriesCollection();

			for (XYSeries current : champComplexitySeries) {
				champComplexityDataSet.addSeries(current);
			}
			for (XYSeries current : averageComplexitySeries) {
				averageComplexityDataSet.addSeries(current);
			}
			for (XYSeries current : maxComplexitySeries) {
				maxComplexityDataSet.addSeries(current);
			}
			JFreeChart champComplexityChart = ChartFactory.createXYLineChart("Champion Complexity per Generation", "Generation", "Complexity", champComplexityDataSet, PlotOrientation.VERTICAL, legend,
					true, false);
			JFreeChart averageComplexityChart = ChartFactory.createXYLineChart("Average Complexity per Generation", "Generation", "Complexity", averageComplexityDataSet, PlotOrientation.VERTICAL,
					legend, true, false);
			JFreeChart maxComplexityChart = ChartFactory.createXYLineChart("Maximum Complexity per Generation", "Generation", "Complexity", maxComplexityDataSet, PlotOrientation.VERTICAL, legend, true,
					false);

			// After the global chart x is 640, so champion complexity goes to (640,360) and
			// average complexity to (1280,360).
			ChartFrame champComplexityFrame = new ChartFrame("Champ Complexity", champComplexityChart);
			champComplexityFrame.setVisible(true);
			champComplexityFrame.setLocation(x, y);
			champComplexityFrame.setSize(w, h);
			x += w;
			ChartFrame averageComplexityFrame = new ChartFrame("Average Complexity", averageComplexityChart);
			averageComplexityFrame.setVisible(true);
			averageComplexityFrame.setLocation(x, y);
			averageComplexityFrame.setSize(w, h);
			// Moves back to the top row while keeping x at 1280, which puts max complexity at
			// (1280,0), the cell still free in both modes.
			y = 0;
			ChartFrame maxComplexityFrame = new ChartFrame("Max Complexity", maxComplexityChart);
			maxComplexityFrame.setVisible(true);
			maxComplexityFrame.setLocation(x, y);
			maxComplexityFrame.setSize(w, h);
			x = 0;
			// The box plot goes on a third row at (0,720).
			y += 2 * h;

			// Get BoxPlot Data
			BoxAndWhiskerCategoryDataset finalGlobalChampFitnessDataSet = s.getBoxAndWhiskerForFinalGeneration(s.getControllerSensorGroups());

			CategoryAxis xAxis = new CategoryAxis("Sensor Configuration");
			NumberAxis yAxis = new NumberAxis("Fitness");
			// Lets the fitness axis start near the data rather than at zero, since the values are
			// fractions of MaxFitness.
			yAxis.setAutoRangeIncludesZero(false);
			MyBoxAndWhiskerRenderer renderer = new MyBoxAndWhiskerRenderer();
			renderer.setFillBox(false);
			renderer.setToolTipGenerator(new BoxAndWhiskerToolTipGenerator());
			CategoryPlot plot = new CategoryPlot(finalGlobalChampFitnessDataSet, xAxis, yAxis, renderer);
			JFreeChart chart = new JFreeChart("Final Champ Fitness", new Font("SansSerif", Font.PLAIN, 14), plot, false);
			ChartPanel chartPanel = new ChartPanel(chart);
			chartPanel.setPreferredSize(new Dimension(450, 270));

			ChartFrame boxAndWhiskerFrame = new ChartFrame("Final Champion Fitnesses", chart);
			// Shows the chart through this ChartPanel. The 600x400 setSize below sets the window
			// size, which the panel's preferred size does not override.
			boxAndWhiskerFrame.setContentPane(chartPanel);
			boxAndWhiskerFrame.setVisible(true);
			boxAndWhiskerFrame.setLocation(x, y);
			boxAndWhiskerFrame.setSize(600, 400);
		}
	}
}
