/*
 * Checks how typed text becomes moves, both played from the viewer's field and parsed straight
 * through digest_seq. parser gives a viewer that is never started, holding only a degree and a
 * fresh cube to parse into. moves lists each parsed node as its letter code, first and last layer
 * and quarter turns, and digest captures what parsing printed: empty on success, an error line
 * otherwise.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import org.junit.After;
import org.junit.Test;

public class SequenceTest
{
  RubikSeqViewer viewer;

  @After
  public void close() throws Exception
  {
    if (viewer != null) Viewers.close(viewer);
  }

  /** A viewer that holds only a solved cube of this degree, to parse sequences into. */
  static RubikSeqViewer parser(int degree)
  {
    RubikSeqViewer v = new RubikSeqViewer();
    v.degree = degree;
    v.cube = new Cube(degree, 30, new Mapping(-1550, -2400, 135, 135), new CubeColors());
    return v;
  }

  /** The moves of the list, each as letter, first and last layer, and quarter turns. */
  static String moves(DLList list)
  {
    String s = "";
    // The walk stops at the first dot with no move on its right, the end of the list, so an empty
    // list gives an empty string.
    for (Dot d = list.head; d.right != null; d = d.nextDot)
      s += (s.isEmpty() ? "" : ", ") + d.right.letter + " " + d.right.start + " " + d.right.end + " " + d.right.turns;
    return s;
  }

  /** Runs digest_seq and returns what it printed. */
  static String digest(RubikSeqViewer v, String seq) throws Exception
  {
    return Viewers.printed(() -> v.digest_seq(seq));
  }

  @Test
  public void typedMovesReplaceTheRestAndPlayFromTheCurrentMove() throws Exception
  {
    viewer = Viewers.start("delay", "0");
    Viewers.click(viewer, "forward");
    // One forward has played R, the first page move; typing drops the three after it, so the list
    // holds R and then the four typed moves, 05 of 05.
    Viewers.type(viewer, "U2 (1R,2R)' 3D'' l-1");
    assertEquals("05 / 05", Viewers.track(viewer));
    assertEquals("19 1 1 -1, 29 1 1 -2, 19 1 2 1, 17 3 3 2, 37 2 2 1", moves(viewer.cube.seq_list));
    Viewers.click(viewer, "backward to start");
    assertEquals(0, Viewers.misplaced(viewer.cube));

    // An empty field does nothing.
    Viewers.type(viewer, "");
    assertEquals("00 / 05", Viewers.track(viewer));
  }

  @Test
  public void movesBeforeABadTokenPlayAndCanBeUndone() throws Exception
  {
    viewer = Viewers.start("delay", "0");
    // F and B' are parsed before x stops parsing, so two moves are listed and both are played.
    assertEquals("Error type: 3", Viewers.printed(() -> Viewers.type(viewer, "F B' x R")));
    assertEquals("02 / 02", Viewers.track(viewer));
    Viewers.click(viewer, "backward to start");
    assertEquals("00 / 02", Viewers.track(viewer));
    assertEquals(0, Viewers.misplaced(viewer.cube));
  }

  @Test
  public void theFieldCannotBeEditedUnlessEditableIsOne() throws Exception
  {
    viewer = Viewers.start("editable", "0");
    assertFalse(Viewers.field(viewer).isEditable());
    // With editable 0 the field takes no input and has no action listener, so Enter does nothing.
    assertEquals(0, Viewers.field(viewer).getActionListeners().length);
  }

  @Test
  public void everyTokenFormGivesItsLayersAndTurns() throws Exception
  {
    RubikSeqViewer v = parser(4);
    // Traced from the expected list: a lowercase letter means layer 2, a leading digit names the
    // layer, (1U,2U) spans layers 1 and 2, and a plain letter gives -1 turns, a prime +1, two
    // primes +2, a suffix 2 gives -2, and -1 or -2 give +1 or +2.
    assertEquals("", digest(v, "F b' 3R2 (1U,2U)'' D-1 L-2 r1 4B"));
    assertEquals("31 1 1 -1, 41 2 2 1, 19 3 3 -2, 29 1 2 2, 17 1 1 1, 37 1 1 2, 19 2 2 -1, 41 4 4 -1",
        moves(v.cube.seq_list));
    // Parsing leaves the cursor on the head, so nothing has been played, and the tail counter is
    // 8, one per token.
    assertSame(v.cube.seq_list.head, v.cube.seq_list.curr);
    assertEquals(8, v.cube.seq_list.tail.counter);
  }

  @Test
  public void aBadTokenStopsParsingWithItsErrorType() throws Exception
  {
    String[][] cases = {
        {"R 4R U", "2"},        // layer beyond the degree
        {"R x U", "3"},         // no face
        {"R 3 U", "3"},         // layer without a face
        {"R (1R,3R U", "3"},    // range cut short
        {"R R3 U", "4"},        // no such turn
        {"R (2R,1R) U", "4"},   // range upside down
        {"R (1R,2L) U", "5"}};  // range over two faces
    // Each case starts from a fresh degree 3 cube; the R before the bad token is kept, nothing
    // after it, and the cursor stays on the head.
    for (String[] c : cases)
    {
      RubikSeqViewer v = parser(3);
      assertEquals(c[0], "Error type: " + c[1], digest(v, c[0]));
      assertEquals(c[0], "19 1 1 -1", moves(v.cube.seq_list));
      assertSame(c[0], v.cube.seq_list.head, v.cube.seq_list.curr);
    }
  }
}
