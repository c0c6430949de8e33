/*
 * Holds a sampled trace's values, spacing, count, color and text, defaulting to one zero sample,
 * spacing 1, black.
 */
import java.awt.Color;

class OverPlot {
    public String cEdit;
    public int nQty;
    public double[] dData = new double[1];
    public double dx;
    public Color color;

    OverPlot() {
        dData[0] = 0.0;
        dx = 1.0;
        color = new Color(0, 0, 0);
        nQty = 0;
        cEdit = new String("");
    }
}
