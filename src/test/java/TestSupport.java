import java.awt.Frame;
import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import org.jfree.chart.ChartFrame;
import org.jfree.chart.JFreeChart;

/**
 * Makes the tests' databases and finds the chart windows that a main opened.
 */
public class TestSupport
{
	/** The folder that the car programs' mains build from USERPROFILE, which the build sets. */
	public static String carDatabaseFolder()
	{
		return System.getenv("USERPROFILE") + "/AppData/LocalLow/UCTMSc/Self_driving/";
	}

	/** Writes a new SQLite database at path from the given statements. */
	public static void createDatabase(String path, String... statements) throws Exception
	{
		File file = new File(path);
		// Starts from a fresh file, so CREATE TABLE does not meet tables left by an earlier run.
		file.delete();
		// getAbsoluteFile keeps a bare name like "pole_balance.db" from having a null parent.
		// mkdirs creates the car folder.
		file.getAbsoluteFile().getParentFile().mkdirs();
		Connection c = DriverManager.getConnection("jdbc:sqlite:" + path);
		Statement stmt = c.createStatement();
		for (String statement : statements)
			stmt.executeUpdate(statement);
		stmt.close();
		c.close();
	}// createDatabase

	/** The chart of the open ChartFrame with this title. */
	public static JFreeChart chart(String title)
	{
		for (Frame frame : Frame.getFrames())
		{
			// getFrames still lists disposed frames, so only displayable ones count.
			if (frame.isDisplayable() && frame instanceof ChartFrame && frame.getTitle().equals(title))
				return ((ChartFrame) frame).getChartPanel().getChart();
		}
		// Fails the calling test when main opened no window with this title.
		throw new AssertionError("No window titled " + title);
	}// chart

	public static void disposeFrames()
	{
		for (Frame frame : Frame.getFrames())
			frame.dispose();
	}
}// class
