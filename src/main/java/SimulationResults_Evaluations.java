/*
 * Opens a window with a box-and-whisker chart of the distances stored in eval_results, with one
 * box per config value, in the SQLite database named by the JDBC URL passed to the constructor.
 * The constructor first lists the distinct configs and then queries the distances for each one to
 * fill the dataset. It draws the chart through MyBoxAndWhiskerRenderer inside a ChartPanel. Each
 * query opens and closes its own connection and ends the process on any exception. main builds the
 * URL from the USERPROFILE environment variable.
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

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.labels.BoxAndWhiskerToolTipGenerator;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.data.statistics.BoxAndWhiskerCategoryDataset;
import org.jfree.data.statistics.DefaultBoxAndWhiskerCategoryDataset;
import org.jfree.ui.ApplicationFrame;
import org.jfree.ui.RefineryUtilities;

/**
 *
 * Shows the distances travelled on an unseen track for each sensor
 * configuration as a box-and-whisker chart
 *
 */
public class SimulationResults_Evaluations extends ApplicationFrame
{
	private String databaseFile;
	private int MaxFitness = 400;

	/**
	 * Constructor.
	 *
	 * @param database JDBC URL of the evaluation database
	 */
	public SimulationResults_Evaluations(String database)
	{
		super("Evaluations");

		// Must be set before the queries below, because both query methods connect through it.
		databaseFile = database;

		BoxAndWhiskerCategoryDataset dataset = getSensorConfigData(getSensorConfigurations());

		CategoryAxis xAxis = new CategoryAxis("Sensor Configuration");
		NumberAxis yAxis = new NumberAxis("Distance (m)");
		// Lets the distance axis fit the data range instead of always starting at zero.
		yAxis.setAutoRangeIncludesZero(false);

		MyBoxAndWhiskerRenderer renderer = new MyBoxAndWhiskerRenderer();
		renderer.setFillBox(false);
		renderer.setToolTipGenerator(new BoxAndWhiskerToolTipGenerator());

		CategoryPlot plot = new CategoryPlot(dataset, xAxis, yAxis, renderer);

		// The final false leaves out the legend, since the plot has a single row key.
		JFreeChart chart = new JFreeChart("Average Distance Travelled on Unseen Track", new Font("SansSerif", Font.PLAIN, 14), plot, false);

		final ChartPanel chartPanel = new ChartPanel(chart);
		// This preferred size is only a hint, because main sets the frame size afterwards.
		chartPanel.setPreferredSize(new Dimension(450, 270));

		setContentPane(chartPanel);

	}// constructor

	/**
	 * Return the distances travelled by a specific sensor configuration
	 *
	 * @param configuration
	 * @return distances travelled in the evaluations of that configuration
	 */
	private ArrayList<Double> getDistancesForSensorConfiguration(String configuration)
	{
		ArrayList<Double> distances = new ArrayList<Double>();

		try
		{
			Class.forName("org.sqlite.JDBC");
			// Connects to the URL given to the constructor, so a bad path stops the program with
			// status 1.
			Connection c = DriverManager.getConnection(databaseFile);

			PreparedStatement stmt = c.prepareStatement("select config, dist from eval_results where config = ?;");
			stmt.setString(1, configuration);

			ResultSet rs = stmt.executeQuery();

			while (rs.next())
			{
				// JDBC looks up column labels regardless of case, so DIST matches the dist column.
				distances.add(rs.getDouble("DIST"));
			}
			rs.close();
			stmt.close();
			c.close();

		}// try
		catch (Exception e)
		{
			System.err.println(e.getClass().getName() + ": " + e.getMessage());
			System.exit(1);
		}// catch

		return distances;
	}// getDistancesForSensorConfiguration

	private ArrayList<String> getSensorConfigurations()
	{
		ArrayList<String> sensorConfigurations = new ArrayList<String>();

		Connection c = null;
		Statement stmt = null;

		try
		{
			Class.forName("org.sqlite.JDBC");
			c = DriverManager.getConnection(databaseFile);

			stmt = c.createStatement();
			// Configs appear in the order SQLite returns them, which sets the left-to-right order
			// of the boxes.
			ResultSet rs = stmt.executeQuery("select distinct config from eval_results;");

			while (rs.next())
			{
				sensorConfigurations.add(rs.getString("config"));
			}

			rs.close();
			stmt.close();
			c.close();

		}// try
		catch (Exception e)
		{
			System.err.println(e.getClass().getName() + ": " + e.getMessage());
			System.exit(1);
		}// catch

		return sensorConfigurations;
	}// getSensorConfigurations

	private BoxAndWhiskerCategoryDataset getSensorConfigData(ArrayList<String> sensorConfigurations)
	{
		DefaultBoxAndWhiskerCategoryDataset dataset = new DefaultBoxAndWhiskerCategoryDataset();

		for (String config : sensorConfigurations)
		{
			// The dataset computes each box's statistics from the list, under one row key with one
			// column per config.
			dataset.add(getDistancesForSensorConfiguration(config), "Distance Travelled (m)", config);
			// Calls the query a second time to print the same distances.
			System.out.println(config + " " + getDistancesForSensorConfiguration(config));
		}

		return dataset;
	}// getSensorConfigData

	/**
	 * Starting point for the app.
	 *
	 * @param arg
	 * @throws IOException
	 */
	public static void main(String[] arg) throws IOException
	{

		// getenv returns null when USERPROFILE is unset, and the concatenation then puts the text
		// null into the path.
		String userprofile = System.getenv("USERPROFILE");
		String databaseFile = "jdbc:sqlite:" + userprofile + "/AppData/LocalLow/UCTMSc/Self_driving/";

		databaseFile += "Evaluation";

		databaseFile += ".db";

		SimulationResults_Evaluations s = new SimulationResults_Evaluations(databaseFile);
		// The setSize call overrides the packed size before the frame is centred.
		s.pack();
		s.setSize(600, 400);
		// Centering uses the size just set by setSize.
		RefineryUtilities.centerFrameOnScreen(s);
		s.setVisible(true);
	}// main

}// class
