package ch.randelshofer.rubik;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Polygon;

import javax.swing.JComponent;

/**
 * A cube of n×n×n parts, drawn in 3D. The idx3d renderer that the name refers to is not rebuilt
 * here: this draws the visible faces with plain Java2D, seen as RubikSeqViewer first shows its
 * cube (45° about y, then 30° about x), with the eye on the negative z axis.
 */
public abstract class AbstractCubeIdx3D extends JComponent {
    /** Outward face normals, y pointing down: U, F, R, D, L, B. */
    private static final double[][] NORMALS = {
        {0, -1, 0}, {0, 0, -1}, {1, 0, 0}, {0, 1, 0}, {-1, 0, 0}, {0, 0, 1}};
    /** The default colours of CubeColors: U white, F red, R blue, D yellow, L green, B orange. */
    private static final Color[] COLORS = {
        new Color(255, 255, 255), new Color(255, 0, 0), new Color(0, 0, 255),
        new Color(255, 255, 0), new Color(0, 255, 0), new Color(255, 128, 0)};

    private final int layerCount;

    protected AbstractCubeIdx3D(int layerCount) {
        this.layerCount = layerCount;
    }

    @Override
    protected void paintComponent(Graphics g) {
        double scale = Math.min(getWidth(), getHeight()) / 4.0;
        double w = 2.0 / layerCount;
        for (int f = 0; f < NORMALS.length; f++) {
            double[] n = NORMALS[f];
            // A face is seen when its turned normal points towards the eye.
            if (turn(n)[2] >= 0) continue;
            // Cyclic shifts of an axis give two axes in the face's plane.
            double[] u = {n[1], n[2], n[0]};
            double[] v = {n[2], n[0], n[1]};
            g.setColor(Color.black);
            g.fillPolygon(square(n, u, v, -1, -1, 2, scale));
            g.setColor(COLORS[f]);
            for (int i = 0; i < layerCount; i++) {
                for (int j = 0; j < layerCount; j++) {
                    g.fillPolygon(square(n, u, v, -1 + (i + 0.05) * w, -1 + (j + 0.05) * w, 0.9 * w, scale));
                }
            }
        }
    }

    /** The square of side d at (s, t) in the face plane, turned and projected. */
    private Polygon square(double[] n, double[] u, double[] v, double s, double t, double d, double scale) {
        Polygon p = new Polygon();
        double[][] corners = {{s, t}, {s + d, t}, {s + d, t + d}, {s, t + d}};
        for (double[] c : corners) {
            double[] q = turn(new double[] {
                n[0] + c[0] * u[0] + c[1] * v[0],
                n[1] + c[0] * u[1] + c[1] * v[1],
                n[2] + c[0] * u[2] + c[1] * v[2]});
            p.addPoint((int) Math.round(getWidth() / 2.0 + scale * q[0]),
                    (int) Math.round(getHeight() / 2.0 + scale * q[1]));
        }
        return p;
    }

    /** Turns a point 45° about y, then 30° about x. */
    private static double[] turn(double[] p) {
        double c = Math.cos(Math.PI / 4), s = Math.sin(Math.PI / 4);
        double x = p[0] * c + p[2] * s;
        double z = -p[0] * s + p[2] * c;
        c = Math.cos(Math.PI / 6);
        s = Math.sin(Math.PI / 6);
        return new double[] {x, p[1] * c - z * s, p[1] * s + z * c};
    }
}
