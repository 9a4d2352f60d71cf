/*
 * Reads simulation logs from the SQLite file pole_balance.db in the working directory and turns
 * them into JFreeChart series and datasets. getRunIDs splits runs by approach, getRunData loads a
 * map of run id to generation to champion fitness, and getRunDataForIDs or getRunAveragesForIDs
 * turn that map into one line per run or one averaged line per approach. Both series methods empty
 * the inner maps they read, so one loaded map serves only one such call, and main reloads it in
 * between. Each query method opens and closes its own connection and, on any exception, prints it
 * and ends the process with status 1.
 */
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
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

public class SimulationResults
{
	/**
	 * These strings are bound into the APPROACH = ? query in getRunIDs, so they must equal the
	 * stored APPROACH text.
	 */
	public static String noveltySearchMethod = "Novelty search";
	public static String fitnessFunctionMethod = "Fitness function";

	/**
	 * Builds the map from every FITNESS_LOGGING row; an empty table gives an empty map, and a
	 * second row for the same run and generation replaces the first one's fitness.
	 */
	public HashMap<String, HashMap<Integer, Double>> getRunData()
	{
		HashMap<String, HashMap<Integer, Double>> RunData = new HashMap<String, HashMap<Integer, Double>>();

		Connection c = null;
		Statement stmt = null;

		try
		{
			Class.forName("org.sqlite.JDBC");
			c = DriverManager.getConnection("jdbc:sqlite:pole_balance.db");
			stmt = c.createStatement();
			ResultSet rs = stmt.executeQuery("SELECT * FROM FITNESS_LOGGING;");

			HashMap<Integer, Double> generationalFitness;

			while (rs.next())
			{
				String runID = rs.getString("RUN_ID");
				int generation = rs.getInt("GENERATION");
				double fitness = rs.getDouble("CHAMP_FITNESS");

				// The inner map is shared by reference, so later rows for a run land in the map
				// created on that run's first row.
				if (RunData.containsKey(runID))
				{
					// Run already exists
					generationalFitness = RunData.get(runID);
					generationalFitness.put(generation, fitness);
					RunData.put(runID, generationalFitness);
				}
				else
				{
					// First time we see a run
					generationalFitness = new HashMap<Integer, Double>();
					generationalFitness.put(generation, fitness);
					RunData.put(runID, generationalFitness);
				}// If

			}// while

			// Close result set
			rs.close();
			// Close statement
			stmt.close();
			// Close connection
			c.close();

		}// try
		catch (Exception e)
		{
			System.err.println(e.getClass().getName() + ": " + e.getMessage());
			System.exit(1);
		}// catch

		return RunData;
	}// getRunData

	/**
	 * Returns one XYSeries per id, in the order of runIDs, each keyed by its run id. Every id must
	 * be a key of runData, or get returns null and the call throws a NullPointerException. HashMap
	 * order is arbitrary, but a series built with this constructor sorts its points by x, so each
	 * line still runs in generation order.
	 */
	public ArrayList<XYSeries> getRunDataForIDs(ArrayList<String> runIDs, HashMap<String, HashMap<Integer, Double>> runData)
	{
		ArrayList<XYSeries> allSeries = new ArrayList<XYSeries>();
		Iterator<Map.Entry<Integer, Double>> it;

		for (String runID : runIDs)
		{
			XYSeries current = new XYSeries(runID);
			// Removing through the iterator empties this run's inner map in the caller's runData,
			// so a second call on the same map yields empty series.
			it = runData.get(runID).entrySet().iterator();

			while (it.hasNext())
			{
				Map.Entry<Integer, Double> pairs = it.next();
				current.add(pairs.getKey(), pairs.getValue());
				// Consumes the entry from runData
				it.remove();
			}// while

			allSeries.add(current);
		}// for

		return allSeries;
	}// getRunDataForIDs

	/**
	 * Sums the fitness values per generation over all runs of each approach and counts the runs
	 * that reached that generation, then divides. For example, if generation 5 has 10 in one
	 * novelty run and 20 in another, the total is 30 and the count is 2, giving 15. A generation
	 * reached by only some runs is averaged over those runs alone. The list holds the novelty
	 * series first and the fitness series second, and the inner maps of all listed runs are
	 * emptied.
	 */
	public ArrayList<XYSeries> getRunAveragesForIDs(ArrayList<String> noveltyIDs, ArrayList<String> fitnessIDs
			, HashMap<String, HashMap<Integer, Double>> runData)
	{
		ArrayList<XYSeries> averageSeries = new ArrayList<XYSeries>();
		Iterator<Map.Entry<Integer, Double>> it;

		// Maps Generation to Fitness and Number of Solutions respectively
		HashMap<Integer, Double> fitnessAveragePerGeneration = new HashMap<Integer, Double>();
		HashMap<Integer, Double> noveltyAveragePerGeneration = new HashMap<Integer, Double>();

		HashMap<Integer, Integer> fitnessGenerationCounter = new HashMap<Integer, Integer>();
		HashMap<Integer, Integer> noveltyGenerationCounter = new HashMap<Integer, Integer>();

		for (String runID : noveltyIDs)
		{

			it = runData.get(runID).entrySet().iterator();
			while (it.hasNext())
			{
				Map.Entry<Integer, Double> pairs = it.next();

				// The sum map and the count map always gain a key together, so whenever the sum
				// map has this generation, the count map has it too.
				if (noveltyAveragePerGeneration.containsKey(pairs.getKey()))
				{
					// If generation already exists, add to previous total
					double currentValue = noveltyAveragePerGeneration.get(pairs.getKey());
					int currentCount = noveltyGenerationCounter.get(pairs.getKey());

					currentValue+=pairs.getValue();
					currentCount++;

					noveltyAveragePerGeneration.put(pairs.getKey(), currentValue);
					noveltyGenerationCounter.put(pairs.getKey(), currentCount);
				}
				else
				{
					// If current generation does not exist yet, add new entry
					noveltyAveragePerGeneration.put(pairs.getKey(), pairs.getValue());
					noveltyGenerationCounter.put(pairs.getKey(), 1);
				}

				// Consumes the entry from runData
				it.remove();
			}// while
		}// for all novelty search runs

		for (String runID : fitnessIDs)
		{

			it = runData.get(runID).entrySet().iterator();
			while (it.hasNext())
			{
				Map.Entry<Integer, Double> pairs = it.next();

				if (fitnessAveragePerGeneration.containsKey(pairs.getKey()))
				{
					// If generation already exists, add to previous total
					double currentValue = fitnessAveragePerGeneration.get(pairs.getKey());
					int currentCount = fitnessGenerationCounter.get(pairs.getKey());

					currentValue+=pairs.getValue();
					currentCount++;

					fitnessAveragePerGeneration.put(pairs.getKey(), currentValue);
					fitnessGenerationCounter.put(pairs.getKey(), currentCount);
				}
				else
				{
					// If current generation does not exist yet, add new entry
					fitnessAveragePerGeneration.put(pairs.getKey(), pairs.getValue());
					fitnessGenerationCounter.put(pairs.getKey(), 1);
				}

				// Consumes the entry from runData
				it.remove();
			}// while
		}// for all fitness function runs

		// Each size is the number of distinct generations seen for that approach.
		System.out.println("Novelty Avg Size: " + noveltyAveragePerGeneration.size());
		System.out.println("Fitness Avg Size: " + fitnessAveragePerGeneration.size());

		XYSeries fitnessAverage = new XYSeries("Fitness");
		XYSeries noveltyAverage = new XYSeries("Novelty");

		// Replacing the value of a key already present does not change the key set, so this loop
		// can write the average back while it iterates; only the returned series uses it.
		for (int generation : noveltyAveragePerGeneration.keySet())
		{
			// Calculate average for current generation
			double total = noveltyAveragePerGeneration.get(generation);
			noveltyAveragePerGeneration.put(generation, total / noveltyGenerationCounter.get(generation));
			noveltyAverage.add(generation, total / noveltyGenerationCounter.get(generation));
		}

		for (int generation : fitnessAveragePerGeneration.keySet())
		{
			// Calculate average for current generation
			double total = fitnessAveragePerGeneration.get(generation);
			fitnessAveragePerGeneration.put(generation, total / fitnessGenerationCounter.get(generation));
			fitnessAverage.add(generation, total / fitnessGenerationCounter.get(generation));
		}

		averageSeries.add(noveltyAverage);
		averageSeries.add(fitnessAverage);

		return averageSeries;
	}// getRunAverageForIDs

	/**
	 * Counts runs and successful runs per approach from SIMULATION_RESULTS and stores each success
	 * rate as a percentage in one Success Rate row. Any APPROACH other than novelty search, in any
	 * letter case, is counted as a fitness function run, and a run counts as successful only when
	 * SOLUTIONS_FOUND reads true, in any case.
	 */
	public DefaultCategoryDataset getRunPerformanceDataset()
	{
		DefaultCategoryDataset dataset = new DefaultCategoryDataset();

		int totalNoveltyRuns = 0;
		int totalFitnessRuns = 0;

		int successfulNoveltyRuns = 0;
		int successfulFitnessRuns = 0;

		Connection c = null;
		Statement stmt = null;

		try
		{
			Class.forName("org.sqlite.JDBC");
			c = DriverManager.getConnection("jdbc:sqlite:pole_balance.db");
			stmt = c.createStatement();
			ResultSet rs = stmt.executeQuery("SELECT * FROM SIMULATION_RESULTS;");

			while (rs.next())
			{
				if (rs.getString("APPROACH").equalsIgnoreCase("novelty search"))
				{
					totalNoveltyRuns++;

					if (rs.getString("SOLUTIONS_FOUND").equalsIgnoreCase("true"))
						successfulNoveltyRuns++;
				}//if
				else
				{
					totalFitnessRuns++;

					if (rs.getString("SOLUTIONS_FOUND").equalsIgnoreCase("true"))
						successfulFitnessRuns++;
				}

			}// while

				// Close result set
			rs.close();
				// Close statement
			stmt.close();
				// Close connection
			c.close();

		}// try
		catch (Exception e)
		{
			System.err.println(e.getClass().getName() + ": " + e.getMessage());
			System.exit(1);
		}// catch

		// The product is computed in int, and the division then happens in double: 7 successes in
		// 20 runs gives 700 / 20 = 35.0. With no runs of an approach this is 0.0 / 0, which yields
		// NaN.
		double noveltyPercentage = successfulNoveltyRuns*100;
		noveltyPercentage/=totalNoveltyRuns;

		double fitnessPercentage = successfulFitnessRuns*100;
		fitnessPercentage/=totalFitnessRuns;

		dataset.setValue(noveltyPercentage, "Success Rate", "Novelty Search");
		dataset.setValue(fitnessPercentage, "Success Rate", "Fitness Function");

		return dataset;
	}// getRunPerformanceDataset

	/**
	 * DISTINCT gives each run id once even if it has several SIMULATION_RESULTS rows. The count is
	 * printed for reference.
	 */
	public ArrayList<String> getRunIDs(String approach)
	{
		ArrayList<String> runIDs = new ArrayList<String>();
		Connection c = null;
		PreparedStatement stmt = null;

		try
		{
			Class.forName("org.sqlite.JDBC");
			c = DriverManager.getConnection("jdbc:sqlite:pole_balance.db");
			
			stmt = c.prepareStatement("SELECT DISTINCT SIMULATION_RESULTS.RUN_ID FROM SIMULATION_RESULTS WHERE APPROACH = ?;");
			stmt.setString(1, approach);
			ResultSet rs = stmt.executeQuery();

			while (rs.next())
			{
				runIDs.add(rs.getString("RUN_ID"));
			}// while
			
			System.out.println(approach + ": " + runIDs.size());

			rs.close();
			stmt.close();
			c.close();

		}// try
		catch (Exception e)
		{
			System.err.println(e.getClass().getName() + ": " + e.getMessage());
			System.exit(1);
		}

		return runIDs;
	}// getRunIDs

	/**
	 * Values of -1 or below are left out. Because of DISTINCT, runs that first solved in the same
	 * generation yield a single entry, so the list holds distinct generations, not one value per
	 * run.
	 */
	public ArrayList<Integer> getGenerationOfFirstSolution(String approach)
	{
		ArrayList<Integer> generation = new ArrayList<Integer>();
		Connection c = null;
		PreparedStatement stmt = null;

		try
		{
			Class.forName("org.sqlite.JDBC");
			c = DriverManager.getConnection("jdbc:sqlite:pole_balance.db");
			stmt = c.prepareStatement("SELECT DISTINCT SIMULATION_RESULTS.GENERATION_OF_FIRST_SOLUTION " + 
											 "FROM SIMULATION_RESULTS " + 
											 "WHERE GENERATION_OF_FIRST_SOLUTION > -1 AND " +
											 "APPROACH =?;");
			stmt.setString(1, approach);

			ResultSet rs = stmt.executeQuery();
			// Populate list with first solution generation(s)
			while (rs.next())
			{
				generation.add(rs.getInt("GENERATION_OF_FIRST_SOLUTION"));
			}//while
			
			rs.close();
			stmt.close();
			c.close();
			
		}// try
		catch (Exception e)
		{
			System.err.println(e.getClass().getName() + ": " + e.getMessage());
			System.exit(1);
		}// catch

		return generation;
	}// getGenerationOfFirstSolution

	/**  
	 * Example of how to use these methods */
	public static void main(String[] arg)
	{
		SimulationResults s = new SimulationResults();

		// Run ids come first because both series methods take them as input.
		ArrayList<String> noveltyIDs = s.getRunIDs(noveltySearchMethod);
		ArrayList<String> fitnessIDs = s.getRunIDs(fitnessFunctionMethod);

		// The per-run series for both approaches empty their runs' entries in this map.
		HashMap<String, HashMap<Integer, Double>> runData = s.getRunData();

		ArrayList<XYSeries> noveltySeries = s.getRunDataForIDs(noveltyIDs, runData);
		ArrayList<XYSeries> fitnessSeries = s.getRunDataForIDs(fitnessIDs, runData);

		// Reloaded because the two getRunDataForIDs calls above left the inner maps for these runs
		// empty, which would give empty averages.
		runData = s.getRunData();
		ArrayList<XYSeries> averageSeries = s.getRunAveragesForIDs(noveltyIDs, fitnessIDs, runData);

		XYSeriesCollection noveltyDataset = new XYSeriesCollection();
		XYSeriesCollection fitnessDataset = new XYSeriesCollection();
		XYSeriesCollection averageDataSet = new XYSeriesCollection();

		for (XYSeries current : noveltySeries)
			noveltyDataset.addSeries(current);

		for (XYSeries current : fitnessSeries)
			fitnessDataset.addSeries(current);

		for (XYSeries current : averageSeries)
			averageDataSet.addSeries(current);

		// Per-run lines have no legend, since each series is keyed only by its run id.
		JFreeChart noveltyChart = ChartFactory.createXYLineChart(
				"Novelty Search Performance" // Title
				, "Generation" // X-Axis label
				, "Fitness" // Y-Axis label
				, noveltyDataset // Dataset
				, PlotOrientation.VERTICAL // Plot orientation
				, false // Show legend
				, true // Tooltips
				, false // URLs
				);

		JFreeChart fitnessChart = ChartFactory.createXYLineChart(
				"Fitness Function Performance" // Title
				, "Generation" // X-Axis label
				, "Fitness" // Y-Axis label
				, fitnessDataset // Dataset
				, PlotOrientation.VERTICAL // Plot orientation
				, false // Show legend
				, true // Tooltips
				, false // URLs
				);

		// This is the only line chart with a legend, since it separates the Novelty and Fitness
		// series.
		JFreeChart averageChart = ChartFactory.createXYLineChart(
				"Average Maximum Fitness" // Title
				, "Generation" // X-Axis label
				, "Fitness" // Y-Axis label
				, averageDataSet // Dataset
				, PlotOrientation.VERTICAL // Plot orientation
				, true // Show legend
				, true // Tooltips
				, false // URLs
				);

		// The bar chart reads its data with a query of its own rather than from runData.
		JFreeChart performanceChart = ChartFactory.createBarChart(
				"Success rate"
				, "Approach"
				, "% Successful"
				, s.getRunPerformanceDataset()
				, PlotOrientation.VERTICAL
				, false
				, true
				, false);

		// Each chart opens in its own frame, and setSize is applied after the frame is already
		// visible.
		ChartFrame noveltyFrame = new ChartFrame("Novelty Search", noveltyChart);
		noveltyFrame.setVisible(true);
		noveltyFrame.setSize(1280, 1024);

		ChartFrame fitnessFrame = new ChartFrame("Fitness Function", fitnessChart);
		fitnessFrame.setVisible(true);
		fitnessFrame.setSize(1280, 1024);

		ChartFrame averageFrame = new ChartFrame("Average Maximum Fitness", averageChart);
		averageFrame.setVisible(true);
		averageFrame.setSize(1280, 1024);

		ChartFrame performanceFrame = new ChartFrame("Success Rate", performanceChart);
		performanceFrame.setVisible(true);
		performanceFrame.setSize(1280, 1024);
	}// main

}
