/*
 * Checks the evaluations window, built from a JDBC URL. It also checks that each of the three
 * mains, started in a child JVM with no database to find, prints an SQLite exception and exits.
 * The second test points both the working directory and USERPROFILE at a new empty temporary
 * folder, so neither the relative pole_balance.db nor the car databases exist.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.jfree.chart.ChartPanel;
import org.jfree.data.statistics.BoxAndWhiskerCategoryDataset;
import org.junit.Test;

/**
 * The Evaluations window, and every main on a missing database.
 */
public class SimulationResults_EvaluationsTest
{
	@Test
	public void evaluationsWindowShowsABoxPerConfiguration() throws Exception
	{
		String path = TestSupport.carDatabaseFolder() + "Evaluation.db";
		// SGA1's distances 100, 150 and 200 give a mean of 150, and 200 stays the largest regular
		// value; SGA6's single row adds a second column.
		TestSupport.createDatabase(path, "CREATE TABLE eval_results (config TEXT, dist REAL)",
				"INSERT INTO eval_results VALUES ('SGA1', 100), ('SGA1', 200), ('SGA6', 50), ('SGA1', 150)");

		SimulationResults_Evaluations frame = new SimulationResults_Evaluations("jdbc:sqlite:" + path);
		try
		{
			BoxAndWhiskerCategoryDataset dataset = (BoxAndWhiskerCategoryDataset) ((ChartPanel) frame.getContentPane()).getChart()
					.getCategoryPlot().getDataset();
			assertEquals("Evaluations", frame.getTitle());
			assertEquals(Arrays.asList("SGA1", "SGA6"), dataset.getColumnKeys());
			assertEquals(150, dataset.getMeanValue(0, 0).doubleValue(), 1e-9);
			assertEquals(200, dataset.getMaxRegularValue(0, 0).doubleValue(), 1e-9);
		}
		finally
		{
			// The frame comes from the constructor rather than main, and this class has no @After,
			// so it is disposed here even when an assertion fails.
			frame.dispose();
		}
	}// evaluationsWindowShowsABoxPerConfiguration

	@Test
	public void everyMainReportsAMissingDatabaseAndEnds() throws Exception
	{
		for (Class<?> program : new Class<?>[] { SimulationResults.class, SimulationResults_CarSensors.class, SimulationResults_Evaluations.class })
		{
			File folder = Files.createTempDirectory("missing").toFile();
			File errors = new File(folder, "stderr");
			ProcessBuilder builder = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
					program.getName()).directory(folder).redirectOutput(new File(folder, "stdout")).redirectError(errors);
			builder.environment().put("USERPROFILE", folder.getPath());
			Process process = builder.start();

			// waitFor returns false if the process is still running after 60 seconds, which fails
			// the test instead of hanging it.
			assertTrue(program.getName() + " did not end", process.waitFor(60, TimeUnit.SECONDS));
			String printed = new String(Files.readAllBytes(errors.toPath()), "UTF-8");
			assertTrue(program.getName() + " printed: " + printed, printed.startsWith("org.sqlite.SQLiteException: "));
		}
	}// everyMainReportsAMissingDatabaseAndEnds
}// class
