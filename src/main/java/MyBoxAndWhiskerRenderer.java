import org.jfree.chart.renderer.category.BoxAndWhiskerRenderer;

/**
 * Draws the box-and-whisker plots of the final champion fitnesses and of the evaluation
 * distances.
 */
public class MyBoxAndWhiskerRenderer extends BoxAndWhiskerRenderer
{
}// class
