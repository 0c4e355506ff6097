/*
 * Starts RubikSeqViewer from its example page, changing page parameters through Viewers.start, and
 * checks what the buttons, mouse, text field, page colours and scramble do to the move counter,
 * the cube's stickers and the painted picture. Each test keeps its viewer in one field so the
 * @After method disposes of it, and tests that start a second viewer call close first. picture
 * paints the content pane into an image, and count tallies the pixels of the cube panel that match
 * a colour test, set by the predicates below.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

public class RubikSeqViewerTest
{
  static final int F = CubeConstants.F, B = CubeConstants.B, U = CubeConstants.U, D = CubeConstants.D;

  RubikSeqViewer viewer;

  @After
  public void close() throws Exception
  {
    if (viewer != null) Viewers.close(viewer);
  }

  /** Paints the applet as its window would and returns the picture. */
  static BufferedImage picture(final RubikSeqViewer viewer) throws Exception
  {
    final BufferedImage image = new BufferedImage(viewer.getWidth(), viewer.getHeight(), BufferedImage.TYPE_INT_RGB);
    // Painting on the event thread through invokeAndWait keeps it apart from Swing's own updates
    // and returns only once the image is filled.
    SwingUtilities.invokeAndWait(() -> {
      Graphics2D g = image.createGraphics();
      viewer.getContentPane().paint(g);
      g.dispose();
    });
    return image;
  }

  /** Counts the pixels of the cube panel whose red, green and blue pass the test. */
  static int count(BufferedImage image, IntTernaryPredicate colour)
  {
    int n = 0;
    // Only the 270 by 270 square from (5, 5) to (274, 274) is scanned, the part of the picture the
    // tests take as the cube panel.
    for (int x = 5; x < 275; x++)
      for (int y = 5; y < 275; y++)
      {
        int rgb = image.getRGB(x, y);
        // Shifting by 16 and 8 and masking with 0xff splits the packed pixel into red, green and
        // blue, 0 to 255 each.
        if (colour.test((rgb >> 16) & 0xff, (rgb >> 8) & 0xff, rgb & 0xff)) n++;
      }
    return n;
  }

  interface IntTernaryPredicate
  {
    boolean test(int r, int g, int b);
  }

  /**
   * Each colour test allows about 50 units off the pure colour, so 210, 230, 220 counts as WHITE
   * while 210, 230, 40 counts as YELLOW.
   */
  static final IntTernaryPredicate WHITE = (r, g, b) -> r > 200 && g > 200 && b > 200;
  static final IntTernaryPredicate RED = (r, g, b) -> r > 200 && g < 50 && b < 50;
  static final IntTernaryPredicate BLUE = (r, g, b) -> r < 50 && g < 50 && b > 200;
  static final IntTernaryPredicate GREEN = (r, g, b) -> r < 50 && g > 200 && b < 50;
  static final IntTernaryPredicate YELLOW = (r, g, b) -> r > 200 && g > 200 && b < 50;
  /**
   * LABEL is one exact colour, the same 0x202060 the triangle test fills its texture with.
   */
  static final IntTernaryPredicate LABEL = (r, g, b) -> r == 0x20 && g == 0x20 && b == 0x60;

  @Test
  public void startsFromItsPageWithTheSequenceLoaded() throws Exception
  {
    viewer = Viewers.start();
    // The default page holds four moves with none played, and the move to the right of the cursor
    // is R.
    assertEquals("00 / 04", Viewers.track(viewer));
    assertEquals("R U R' U'", Viewers.field(viewer).getText());
    assertEquals("R", viewer.cube.seq_list.curr.right.toString());
    // Viewers.button throws when no button has the tip, so the loop checks that all seven exist.
    for (String tip : new String[] {"forward", "backward", "fast forward", "fast backward",
        "forward to end", "backward to start", "pause"})
      Viewers.button(viewer, tip);
    assertEquals(0, Viewers.misplaced(viewer.cube));

    // F, U and R face the eye; the hint stands at the panel's lower left.
    BufferedImage image = picture(viewer);
    // More than 3000 pixels each of white, red and blue but none of green or yellow, since the D
    // and L faces are out of view.
    assertTrue(count(image, WHITE) > 3000);
    assertTrue(count(image, RED) > 3000);
    assertTrue(count(image, BLUE) > 3000);
    assertEquals(0, count(image, GREEN));
    assertEquals(0, count(image, YELLOW));
    int hint = 0;
    // The 20 by 20 square from (20, 250) must hold more than five pure black pixels.
    for (int x = 20; x < 40; x++)
      for (int y = 250; y < 270; y++)
        if ((image.getRGB(x, y) & 0xffffff) == 0) hint++;
    assertTrue(hint > 5);
  }

  @Test
  public void otherCreditsLoadNoSequence() throws Exception
  {
    viewer = Viewers.start("author", "Someone Else");
    // head equal to tail means the list holds no moves.
    assertEquals(viewer.cube.seq_list.head, viewer.cube.seq_list.tail);
    assertEquals("00 / 00", Viewers.track(viewer));
    // The cube panel gets no mouse listeners here, so it cannot be dragged.
    assertEquals(0, viewer.getContentPane().getComponent(0).getMouseListeners().length);

    close();
    // A null value takes update_url off the page altogether, and that too leaves the list empty.
    viewer = Viewers.start("update_url", null);
    assertEquals(viewer.cube.seq_list.head, viewer.cube.seq_list.tail);
  }

  @Test
  public void forwardTurnsOneMoveAndStopsAtTheEnd() throws Exception
  {
    viewer = Viewers.start();
    Viewers.click(viewer, "forward");
    assertEquals("01 / 04", Viewers.track(viewer));
    // R clockwise: the D stickers come up onto F, the F ones onto U.
    assertEquals(3, Viewers.onFace(viewer.cube, F, D));
    assertEquals(3, Viewers.onFace(viewer.cube, U, F));
    // Twelve misplaced stickers are the three on each of the four faces in the ring that R moves.
    assertEquals(12, Viewers.misplaced(viewer.cube));

    for (int i = 0; i < 3; i++) Viewers.click(viewer, "forward");
    assertEquals("04 / 04", Viewers.track(viewer));
    String end = Viewers.state(viewer.cube);
    // A fifth forward at the end changes neither the counter nor any sticker.
    Viewers.click(viewer, "forward");
    assertEquals("04 / 04", Viewers.track(viewer));
    assertEquals(end, Viewers.state(viewer.cube));
  }

  @Test
  public void backwardUndoesTheLastMoveAndStopsAtTheStart() throws Exception
  {
    viewer = Viewers.start();
    // At the start backward does nothing.
    Viewers.click(viewer, "backward");
    assertEquals("00 / 04", Viewers.track(viewer));
    assertEquals(0, Viewers.misplaced(viewer.cube));

    Viewers.click(viewer, "forward");
    Viewers.click(viewer, "forward");
    Viewers.click(viewer, "backward");
    assertEquals("01 / 04", Viewers.track(viewer));
    assertEquals(12, Viewers.misplaced(viewer.cube));
    Viewers.click(viewer, "backward");
    assertEquals("00 / 04", Viewers.track(viewer));
    assertEquals(0, Viewers.misplaced(viewer.cube));
  }

  @Test
  public void fastForwardPlaysToTheEnd() throws Exception
  {
    viewer = Viewers.start();
    Viewers.click(viewer, "fast forward");
    assertEquals("04 / 04", Viewers.track(viewer));
    String end = Viewers.state(viewer.cube);
    // Fast forward again from the end leaves the cube as it was, and four single backward steps
    // then undo the four moves.
    Viewers.click(viewer, "fast forward");
    assertEquals(end, Viewers.state(viewer.cube));
    for (int i = 0; i < 4; i++) Viewers.click(viewer, "backward");
    assertEquals(0, Viewers.misplaced(viewer.cube));
  }

  @Test
  public void fastBackwardPlaysBackToTheStart() throws Exception
  {
    viewer = Viewers.start();
    for (int i = 0; i < 4; i++) Viewers.click(viewer, "forward");
    assertTrue(Viewers.misplaced(viewer.cube) > 0);
    Viewers.click(viewer, "fast backward");
    assertEquals("00 / 04", Viewers.track(viewer));
    assertEquals(0, Viewers.misplaced(viewer.cube));
  }

  @Test
  public void forwardToEndAppliesAllMovesAtOnce() throws Exception
  {
    viewer = Viewers.start();
    Viewers.click(viewer, "forward to end");
    assertEquals("04 / 04", Viewers.track(viewer));
    assertTrue(Viewers.misplaced(viewer.cube) > 0);
    // Four single backward steps undo the moves applied at once exactly.
    for (int i = 0; i < 4; i++) Viewers.click(viewer, "backward");
    assertEquals(0, Viewers.misplaced(viewer.cube));
  }

  @Test
  public void backwardToStartUndoesAllMovesAtOnce() throws Exception
  {
    viewer = Viewers.start();
    for (int i = 0; i < 3; i++) Viewers.click(viewer, "forward");
    Viewers.click(viewer, "backward to start");
    assertEquals("00 / 04", Viewers.track(viewer));
    assertEquals(0, Viewers.misplaced(viewer.cube));
  }

  @Test
  public void pauseStopsAfterTheMoveUnderWay() throws Exception
  {
    viewer = Viewers.start();
    javax.swing.AbstractButton fast = Viewers.button(viewer, "fast forward");
    // doClick runs on the event thread but, unlike Viewers.click, nothing here waits for the
    // animation, so the loop below can watch the counter reach 01 while play goes on.
    SwingUtilities.invokeAndWait(() -> fast.doClick(0));
    while (!Viewers.track(viewer).equals("01 / 04")) Thread.sleep(5);
    // Pause then waits for the move under way to end, so only R has been applied and 12 stickers
    // are off their faces.
    Viewers.click(viewer, "pause");
    assertEquals("01 / 04", Viewers.track(viewer));
    assertEquals(12, Viewers.misplaced(viewer.cube));
    Viewers.click(viewer, "backward");
    assertEquals(0, Viewers.misplaced(viewer.cube));
  }

  @Test
  public void dragTurnsTheWholeView() throws Exception
  {
    viewer = Viewers.start();
    Component panel = viewer.getContentPane().getComponent(0);
    String state = Viewers.state(viewer.cube);
    Quaternion view = viewer.cube.currentRotation;

    panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_PRESSED, 0, 0, 100, 100, 1, false, MouseEvent.BUTTON1));
    // A drag of two pixels right and one down from the press must leave the view's rotation
    // unchanged.
    panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_DRAGGED, 0, 0, 102, 101, 1, false, MouseEvent.BUTTON1));
    assertEquals(0, Quaternion.angle(view, viewer.cube.currentRotation), 1e-9);
    // Thirty pixels right of the press must turn the view by π/18, that is 10°.
    panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_DRAGGED, 0, 0, 130, 100, 1, false, MouseEvent.BUTTON1));

    assertEquals(Math.PI / 18, Quaternion.angle(view, viewer.cube.currentRotation), 1e-9);
    // The state string is read on the core's own axes, so turning the view leaves it equal.
    assertEquals(state, Viewers.state(viewer.cube));
  }

  @Test
  public void dragDuringPlaybackLeavesThePlaybackWhole() throws Exception
  {
    viewer = Viewers.start("delay", "0");
    Component panel = viewer.getContentPane().getComponent(0);
    // Twenty copies of four moves make 80, and posting the field's action starts playing them.
    Viewers.field(viewer).setText("R U F' L2 ".repeat(20));
    SwingUtilities.invokeAndWait(() -> Viewers.field(viewer).postActionEvent());
    panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_PRESSED, 0, 0, 100, 100, 1, false, MouseEvent.BUTTON1));
    long deadline = System.currentTimeMillis() + 30000;
    // Each pass sends a drag on the event thread, swinging x between 100 and 130, until the
    // counter reaches 80 of 80 or 30 seconds pass.
    for (int i = 0; !Viewers.track(viewer).equals("80 / 80") && System.currentTimeMillis() < deadline; i++)
    {
      MouseEvent drag = new MouseEvent(panel, MouseEvent.MOUSE_DRAGGED, 0, 0, 100 + i % 2 * 30, 100, 1, false, MouseEvent.BUTTON1);
      SwingUtilities.invokeAndWait(() -> panel.dispatchEvent(drag));
    }
    // idle waits for the animation threads, so the checks below see the last move finished.
    Viewers.idle();
    assertEquals("80 / 80", Viewers.track(viewer));
    Viewers.click(viewer, "backward to start");
    // A solved cube after backward to start shows that all 80 moves were applied and recorded in
    // order despite the drags.
    assertEquals(0, Viewers.misplaced(viewer.cube));
  }

  @Test
  public void labelsMarkTheVisibleFacesOnlyWhenOn() throws Exception
  {
    viewer = Viewers.start();
    // Labels are on with the default page and give more than 300 label-coloured pixels; label_on 0
    // gives none.
    assertTrue(count(picture(viewer), LABEL) > 3 * 100);

    close();
    viewer = Viewers.start("label_on", "0");
    assertEquals(0, count(picture(viewer), LABEL));
  }

  @Test
  public void labelTrianglesWithAFlatEdgeDrawOnlyInside()
  {
    // The 32 by 32 texture is all label colour, mapped onto a triangle with its right angle at (0,
    // 0).
    int[][] texture = new int[32][32];
    for (int[] row : texture) java.util.Arrays.fill(row, 0xff202060);
    Triangle onTexture = new Triangle(new Vec2(0, 0), new Vec2(0, 31), new Vec2(31, 0));
    // flatTop has its two upper vertices level at y = 10, flatBottom its two lower ones at y = 20.
    Triangle flatTop = new Triangle(new Vec2(10, 10), new Vec2(15, 20), new Vec2(20, 10));
    Triangle flatBottom = new Triangle(new Vec2(10, 10), new Vec2(10, 20), new Vec2(20, 20));
    Triangle[] flat = {flatTop, flatBottom};
    for (int k = 0; k < 2; k++)
    {
      // A new ARGB image starts with every pixel 0, so any non-zero pixel was drawn.
      BufferedImage plane = new BufferedImage(40, 40, BufferedImage.TYPE_INT_ARGB);
      flat[k].drawTexturedSkipBright(plane, texture, onTexture);
      flat[k].draw(plane, texture, onTexture);
      flat[k].draw(plane, 0xff0000ff);
      // Column 0 lies left of both triangles, which begin at x = 10, so it must stay 0; (13, 14)
      // lies inside both, since at y = 14 flatTop spans x 12 to 18 and flatBottom 10 to 14, and
      // (15, 10 + 10k) lies on the flat edge of each.
      for (int y = 0; y < 40; y++)
        assertEquals(0, plane.getRGB(0, y));
      // inside, and on the flat edge
      assertTrue(plane.getRGB(13, 14) != 0 && plane.getRGB(15, 10 + 10 * k) != 0);
    }
  }

  @Test
  public void pageColoursPaintTheStickers() throws Exception
  {
    // color_0 with F and B swapped, and F painted in a colour of the page's own.
    viewer = Viewers.start("color_0", "BRUBUBLUR", "color_config", "F(10,20,30)");
    // Three B stickers lying on F show the swap.
    assertEquals(3, Viewers.onFace(viewer.cube, F, B));
    // The ranges reach only below 10, 20 and 30, so slightly darker shades of the page's colour
    // also count, and more than 1000 such pixels must appear.
    assertTrue(count(picture(viewer), (r, g, b) -> r >= 8 && r <= 10 && g >= 17 && g <= 20 && b >= 26 && b <= 30) > 1000);
  }

  @Test
  public void absentColourParametersKeepTheSolvedCube() throws Exception
  {
    // Each null value takes that colour parameter off the page.
    viewer = Viewers.start("color_0", null, "color_1", null, "color_2", null, "color_3", null,
        "color_4", null, "color_5", null);
    assertEquals(0, Viewers.misplaced(viewer.cube));
    assertTrue(count(picture(viewer), WHITE) > 3000);
  }

  @Test
  public void scrambleAppliesRandomMovesAndAddsThem() throws Exception
  {
    viewer = Viewers.start();
    // scramble adds 20 moves and leaves the cursor on the tail; stepping back to the start reads
    // 00 of 20 and gives a solved cube, so the moves applied match the moves added.
    viewer.scramble(20);
    assertEquals(20, viewer.cube.seq_list.curr.counter);
    assertEquals(viewer.cube.seq_list.tail, viewer.cube.seq_list.curr);
    assertTrue(Viewers.misplaced(viewer.cube) > 0);
    Viewers.click(viewer, "backward to start");
    assertEquals("00 / 20", Viewers.track(viewer));
    assertEquals(0, Viewers.misplaced(viewer.cube));
  }
}
