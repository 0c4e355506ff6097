/*
 * Starts VirtualPocketCubeApplet from its page, paints it into an image and counts the separate
 * patches of each cube colour. areas flood-fills from each unseen pixel of the colour through its
 * four neighbours and counts one area per fill. The cube drawing covers each visible face in black
 * and then paints a sticker square 0.9 of a cell wide in every cell, so each sticker forms its own
 * patch.
 */
package ch.randelshofer.rubik.virtual;

import static org.junit.Assert.assertEquals;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.SwingUtilities;

import org.junit.Test;

import appletviewer.AppletViewer;

public class VirtualPocketCubeAppletTest {

    /** Counts the areas of one colour, each a set of touching pixels. */
    static int areas(BufferedImage image, int rgb) {
        int w = image.getWidth(), h = image.getHeight();
        boolean[] seen = new boolean[w * h];
        int areas = 0;
        for (int start = 0; start < w * h; start++) {
            if (seen[start] || (image.getRGB(start % w, start / w) & 0xffffff) != rgb) continue;
            areas++;
            java.util.ArrayDeque<Integer> todo = new java.util.ArrayDeque<Integer>();
            todo.push(start);
            seen[start] = true;
            while (!todo.isEmpty()) {
                int p = todo.pop();
                int[] next = {p - 1, p + 1, p - w, p + w};
                for (int q : next) {
                    // The column check stops p - 1 and p + 1 from wrapping to the other end of a
                    // row: with w = 10, p = 10 and q = 9 lie in columns 0 and 9, so q is skipped.
                    if (q < 0 || q >= w * h || Math.abs(q % w - p % w) > 1 || seen[q]) continue;
                    if ((image.getRGB(q % w, q / w) & 0xffffff) != rgb) continue;
                    seen[q] = true;
                    todo.push(q);
                }
            }
        }
        return areas;
    }

    @Test
    public void showsThePocketCubeWithTwoByTwoStickersOnEachVisibleFace() throws Exception {
        final VirtualPocketCubeApplet applet = (VirtualPocketCubeApplet)
                AppletViewer.start(new File("examples/VirtualPocketCubeApplet.html"));
        final BufferedImage image = new BufferedImage(applet.getWidth(), applet.getHeight(), BufferedImage.TYPE_INT_RGB);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                Graphics2D g = image.createGraphics();
                applet.getContentPane().paint(g);
                g.dispose();
            }
        });
        // The window is disposed once the picture is taken.
        SwingUtilities.getWindowAncestor(applet).dispose();

        // U white, F red and R blue face the eye; D, L and B are hidden.
        assertEquals(4, areas(image, 0xffffff));
        // Four patches each of white, red and blue are the two by two stickers of each face in
        // view.
        assertEquals(4, areas(image, 0xff0000));
        assertEquals(4, areas(image, 0x0000ff));
        assertEquals(0, areas(image, 0xffff00));
        assertEquals(0, areas(image, 0x00ff00));
        assertEquals(0, areas(image, 0xff8000));
    }
}
