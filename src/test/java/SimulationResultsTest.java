/*
 * Checks the pole-balancing results program against a small SQLite database that is written once
 * into the working directory. Each test either runs main and reads the datasets back from the
 * chart windows it opened, found by title, or calls the result methods on a new SimulationResults.
 * The fixture mixes letter case in APPROACH and SOLUTIONS_FOUND, and it gives some runs fewer
 * logged generations, so the asserted numbers show which rows each method keeps.
 */
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;

import org.jfree.data.category.CategoryDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The pole-balancing charts and first-solution generations on a pole_balance.db in the working
 * directory, and the rules that they rest on.
 */
public class SimulationResultsTest
{
	/**
	 * This runs once for the class, so every test reads the same six runs, and the relative file
	 * name puts the database in the working directory.
	 */
	@BeforeClass
	public static void createPoleBalanceDatabase() throws Exception
	{
		TestSupport.createDatabase("pole_balance.db",
				"CREATE TABLE SIMULATION_RESULTS (RUN_ID TEXT, APPROACH TEXT, SOLUTIONS_FOUND TEXT, GENERATION_OF_FIRST_SOLUTION INTEGER)",
				"INSERT INTO SIMULATION_RESULTS VALUES ('N1', 'Novelty search', 'True', 4), ('N2', 'Novelty search', 'false', -1),"
						+ " ('N3', 'NOVELTY SEARCH', 'TRUE', 2), ('F1', 'Fitness function', 'true', 7),"
						+ " ('F2', 'Fitness function', 'False', -1), ('F3', 'Fitness function', 'False', -1)",
				"CREATE TABLE FITNESS_LOGGING (RUN_ID TEXT, GENERATION INTEGER, CHAMP_FITNESS REAL)",
				"INSERT INTO FITNESS_LOGGING VALUES ('N1', 0, 10), ('N1', 1, 30), ('N2', 0, 20), ('N3', 0, 99),"
						+ " ('F1', 0, 5), ('F2', 0, 7), ('F2', 1, 9), ('F3', 0, 6)");
	}

	/**
	 * Chart lookup by title skips only frames that are no longer displayable, so disposing them
	 * here keeps the next test from finding a window left open by an earlier main.
	 */
	@After
	public void closeWindows()
	{
		TestSupport.disposeFrames();
	}

	@Test
	public void mainShowsEachApproachsRunsTheirAveragesAndTheSuccessRates()
	{
		SimulationResults.main(new String[0]);

		XYSeriesCollection novelty = (XYSeriesCollection) TestSupport.chart("Novelty Search").getXYPlot().getDataset();
		assertEquals("N1", novelty.getSeriesKey(0));
		assertEquals(30, novelty.getSeries("N1").getY(1).doubleValue(), 0);
		// N3's approach is written in capitals, so only N1 and N2 chart as novelty runs, while F1
		// to F3 give three fitness series.
		assertEquals(2, novelty.getSeriesCount());
		assertEquals(3, TestSupport.chart("Fitness Function").getXYPlot().getDataset().getSeriesCount());
		XYSeriesCollection averages = (XYSeriesCollection) TestSupport.chart("Average Maximum Fitness").getXYPlot().getDataset();
		assertEquals(Arrays.asList("Novelty", "Fitness"), Arrays.asList(averages.getSeriesKey(0), averages.getSeriesKey(1)));
		CategoryDataset success = TestSupport.chart("Success Rate").getCategoryPlot().getDataset();
		assertEquals(2, success.getColumnCount());
	}

	@Test
	public void generationOfFirstSolutionLeavesOutUnsolvedRuns()
	{
		// F2 and F3 are unsolved with generation -1, so only F1's 7 is left.
		assertEquals(Arrays.asList(7), new SimulationResults().getGenerationOfFirstSolution("Fitness function"));
	}

	@Test
	public void averagesCountOnlyTheRunsThatLoggedAGenerationNoveltyFirst()
	{
		SimulationResults s = new SimulationResults();
		ArrayList<XYSeries> averages = s.getRunAveragesForIDs(new ArrayList<String>(Arrays.asList("N1", "N2")),
				new ArrayList<String>(Arrays.asList("F2", "F3")), s.getRunData());

		// Generation 0 averages N1's 10 and N2's 20 to 15, but only N1 logged generation 1, so
		// that point is 30 rather than half of it.
		assertEquals(15, averages.get(0).getY(averages.get(0).indexOf(0)).doubleValue(), 1e-9);
		assertEquals(30, averages.get(0).getY(averages.get(0).indexOf(1)).doubleValue(), 1e-9);
		assertEquals(6.5, averages.get(1).getY(averages.get(1).indexOf(0)).doubleValue(), 1e-9);
		assertEquals(9, averages.get(1).getY(averages.get(1).indexOf(1)).doubleValue(), 1e-9);
	}

	@Test
	public void successRateMatchesApproachInAnyCaseWhileRunIDsMatchItExactly()
	{
		SimulationResults s = new SimulationResults();
		CategoryDataset success = s.getRunPerformanceDataset();

		// Here all three novelty rows count despite N3's capitals, and 'True' and 'TRUE' both
		// count as solved, so 2 of 3 gives 200/3 per cent; F1's 'true' gives 1 of 3.
		assertEquals(200.0 / 3, success.getValue("Success Rate", "Novelty Search").doubleValue(), 1e-9);
		assertEquals(100.0 / 3, success.getValue("Success Rate", "Fitness Function").doubleValue(), 1e-9);
		assertEquals(Arrays.asList("N1", "N2"), s.getRunIDs(SimulationResults.noveltySearchMethod));
	}
}
