import java.awt.Component;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;

import javax.swing.AbstractButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import appletviewer.AppletViewer;

/** Starts RubikSeqViewer from its example page through the applet viewer, and reads it back. */
final class Viewers
{
  private Viewers() {}

  /**
   * Starts the example page with the given name/value pairs put in place of its parameters; a
   * null value takes the parameter off the page.
   */
  static RubikSeqViewer start(String... params) throws Exception
  {
    String html = new String(Files.readAllBytes(Paths.get("examples/RubikSeqViewer.html")), StandardCharsets.UTF_8);
    for (int i = 0; i < params.length; i += 2)
    {
      String tag = "<param name=\"" + params[i] + "\" value=\"" + params[i + 1] + "\">\n";
      html = html.replaceAll("<param name=\"" + params[i] + "\" value=\"[^\"]*\">\n",
          params[i + 1] == null ? "" : Matcher.quoteReplacement(tag));
    }
    File page = File.createTempFile("RubikSeqViewer", ".html");
    page.deleteOnExit();
    Files.write(page.toPath(), html.getBytes(StandardCharsets.UTF_8));
    return (RubikSeqViewer) AppletViewer.start(page);
  }

  static void close(RubikSeqViewer viewer) throws Exception
  {
    idle();
    SwingUtilities.getWindowAncestor(viewer).dispose();
  }

  /** Presses the button with this tool tip on the event thread, then waits for its animation. */
  static void click(RubikSeqViewer viewer, String tip) throws Exception
  {
    AbstractButton button = button(viewer, tip);
    SwingUtilities.invokeAndWait(() -> button.doClick(0));
    idle();
  }

  static AbstractButton button(RubikSeqViewer viewer, String tip)
  {
    for (Component c : components(viewer))
      if (c instanceof AbstractButton && tip.equals(((AbstractButton) c).getToolTipText()))
        return (AbstractButton) c;
    throw new AssertionError("no button " + tip);
  }

  /** Types into the sequence field and presses Enter, then waits for the moves. */
  static void type(RubikSeqViewer viewer, String text) throws Exception
  {
    JTextField field = field(viewer);
    field.setText(text);
    SwingUtilities.invokeAndWait(() -> field.postActionEvent());
    idle();
  }

  static JTextField field(RubikSeqViewer viewer)
  {
    for (Component c : components(viewer))
      if (c instanceof JTextField) return (JTextField) c;
    throw new AssertionError("no sequence field");
  }

  static List<Component> components(java.awt.Container container)
  {
    List<Component> all = new ArrayList<Component>();
    for (Component c : container.getComponents())
    {
      all.add(c);
      if (c instanceof java.awt.Container) all.addAll(components((java.awt.Container) c));
    }
    return all;
  }

  interface Action
  {
    void run() throws Exception;
  }

  /** Runs the action and returns what it printed. */
  static String printed(Action action) throws Exception
  {
    PrintStream out = System.out;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    System.setOut(new PrintStream(printed, true));
    try
    {
      action.run();
    }
    finally
    {
      System.setOut(out);
    }
    return printed.toString().trim();
  }

  /** Waits for the viewer's animation threads to end. */
  static void idle() throws Exception
  {
    for (Thread t : Thread.getAllStackTraces().keySet())
      if (t.getClass().getEnclosingClass() == RubikSeqViewer.class) t.join(30000);
  }

  /** The counter text, such as "01 / 04". */
  static String track(RubikSeqViewer viewer) throws Exception
  {
    Field f = RubikSeqViewer.class.getDeclaredField("track");
    f.setAccessible(true);
    return (String) f.get(viewer);
  }

  /**
   * Each visible sticker's kind at its place on the core's own axes, so the same for any view of
   * the same cube.
   */
  static String state(Cube cube)
  {
    Vector3 x = cube.core.faces[3].centroid(), y = cube.core.faces[5].centroid(), z = cube.core.faces[1].centroid();
    x.normalize();
    y.normalize();
    z.normalize();
    List<String> places = new ArrayList<String>();
    for (Face f : cube.visibleStickers)
    {
      Vector3 c = f.centroid();
      places.add(Math.round(c.dot(x)) + "," + Math.round(c.dot(y)) + "," + Math.round(c.dot(z)) + "=" + f.kind);
    }
    Collections.sort(places);
    return places.toString();
  }

  /** How many stickers of this kind lie on the core face of that kind. */
  static int onFace(Cube cube, int face, int kind)
  {
    Vector3 normal = null;
    for (Face f : cube.core.faces)
      if (f.kind == face) normal = f.normal();
    int n = 0;
    for (Face f : cube.visibleStickers)
      if (f.kind == kind && f.normal().dot(normal) > 0.99) n++;
    return n;
  }

  /** How many stickers lie on another face than their own. */
  static int misplaced(Cube cube)
  {
    int n = 0;
    for (int face : Cube.primes)
      n += cube.size * cube.size - onFace(cube, face, face);
    return n;
  }
}
