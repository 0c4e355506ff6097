/*
 * Checks that layer turns move the right stickers and cubies and can be undone, driving Cube, Node
 * and DLList directly, with one run through a started viewer. The turn helper applies a move at
 * once through lock, quarter rotations and spinSelected. The cube tests use it on fresh cubes of
 * degrees 2 to 7, each built with the same size, mapping and colours, and compare sticker counts
 * or the state string from Viewers. The last test walks the list's cursor past both ends and over
 * an insert.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Random;

import org.junit.Test;

public class CubeMovesTest
{
  /** Turns a move at once, as the viewer's forward-to-end does. */
  static void turn(Cube cube, Node n)
  {
    cube.lock(n);
    // The loop makes Math.abs(turns) quarter turns, each in the direction of the sign, so turns 2
    // gives two positive quarters and -1 gives one negative quarter.
    for (int i = 0; i < Math.abs(n.turns); i++)
      cube.rotateSelected(n.turns < 0 ? -Math.PI / 2 : Math.PI / 2);
    cube.spinSelected(n);
  }

  @Test
  public void sixTimesRUPrimeRPrimeUPrimeGivesTheSolvedCube() throws Exception
  {
    RubikSeqViewer viewer = Viewers.start("delay", "0");
    try
    {
      Viewers.type(viewer, "R U R' U'");
      // One pass of the four moves leaves 12 stickers off their faces; five more passes make six,
      // and the counter reads 24 of 24 because the second typing adds after the first four moves.
      assertEquals(12, Viewers.misplaced(viewer.cube));
      Viewers.type(viewer, "R U R' U' R U R' U' R U R' U' R U R' U' R U R' U'");
      assertEquals("24 / 24", Viewers.track(viewer));
      assertEquals(0, Viewers.misplaced(viewer.cube));
    }
    finally
    {
      Viewers.close(viewer);
    }
  }

  @Test
  public void eachLayerTurnMovesItsRingAndItsInverseTurnsItBack()
  {
    for (int degree = 2; degree <= 7; degree++)
    {
      Cube cube = new Cube(degree, 30, new Mapping(-1550, -2400, 135, 135), new CubeColors());
      String solved = Viewers.state(cube);
      for (int face : Cube.primes)
        for (int layer = 1; layer <= degree; layer++)
          for (int turns : new int[] {-1, 2})
          {
            Node n = new Node(face, layer, turns);
            turn(cube, n);
            // A single layer turn moves one ring of four faces with degree stickers each, so
            // degree 3 gives 12; an outer layer's own face only turns in place and adds nothing.
            assertEquals(degree + " " + n, 4 * degree, Viewers.misplaced(cube));
            // The reverse must restore the exact state string, not only the count of misplaced
            // stickers.
            turn(cube, n.reverse());
            assertEquals(degree + " " + n, solved, Viewers.state(cube));
          }
    }
  }

  @Test
  public void afterMixedMovesEachLayerSelectsTheCubiesThatLieInIt()
  {
    int[] turns = {-1, 1, 2, -2};
    for (int degree = 2; degree <= 7; degree++)
    {
      Cube cube = new Cube(degree, 30, new Mapping(-1550, -2400, 135, 135), new CubeColors());
      for (int i = 0; i < 13; i++)
      {
        int start = 1 + i % degree;
        // start runs from 1 to degree and end is start or start + 1, held to degree, so odd i turn
        // two layers at once; with degree 2 and i = 1, start is 2 and end is min(2, 3) = 2.
        turn(cube, new Node(Cube.primes[i % 6], start, Math.min(degree, start + i % 2), turns[i % 4]));
        for (int face : Cube.primes)
          for (int layer = 1; layer <= degree; layer++)
          {
            // Only lock is called here, to read which cubies it selects for this face and layer.
            cube.lock(new Node(face, layer, -1));
            Vector3 normal = cube.getStickerNormal(face);
            normal.normalize();
            for (CubeModel cubie : cube.cubies)
            {
              // Layer 1 is outermost: its centres lie (degree - 1) widths out along the normal.
              long place = Math.round(cubie.getCenter().dot(normal) / cube.width);
              // With degree 4, layers 1 to 4 expect places 3, 1, -1 and -3, so neighbouring layers
              // lie two widths apart.
              assertEquals(degree + " " + i + " " + face + " " + layer,
                  place == degree + 1 - 2 * layer, cubie.selected);
            }
          }
      }
    }
  }

  @Test
  public void randomMovesTurnAnOuterHalfLayerByOneOrTwoQuarters()
  {
    Cube cube = new Cube(5, 30, new Mapping(-1550, -2400, 135, 135), new CubeColors());
    // A fixed seed makes the 200 draws the same on every run.
    Random random = new Random(7);
    boolean[] depths = new boolean[3];
    for (int i = 0; i < 200; i++)
    {
      Node n = cube.randomNode(random);
      // With degree 5 only layers 1 and 2 may come up, one layer per move.
      assertTrue(n.toString(), n.start >= 1 && n.start <= 2 && n.end == n.start);
      assertTrue(n.toString(), Math.abs(n.turns) == 1 || Math.abs(n.turns) == 2);
      assertTrue(n.toString(), CubeConstants.faceIndex(n.letter) >= 0);
      // depths is indexed by start, so index 0 stays unused; the final check needs both layers to
      // have come up at least once.
      depths[n.start] = true;
    }
    assertTrue(depths[1] && depths[2]);
  }

  @Test
  public void theListsCursorStopsAtBothEndsAndAddingDropsTheRest()
  {
    DLList list = new DLList();
    assertNull(list.next());
    assertNull(list.prev());
    assertSame(list.head, list.curr);

    Node a = new Node(31, 1, -1), b = new Node(29, 1, -1), c = new Node(19, 1, 1);
    list.add(a);
    list.add(b);
    // After two adds the cursor sits on the tail, so next has nothing to return, and the tail's
    // counter reads 2, one per move.
    assertNull(list.next());
    assertSame(list.tail, list.curr);
    assertEquals(2, list.curr.counter);
    assertSame(b, list.prev());
    assertSame(a, list.prev());
    // Stepping back past the first move returns null and parks the cursor on the head.
    assertNull(list.prev());
    assertSame(list.head, list.curr);

    assertSame(a, list.next());
    // Adding after a drops b, so c becomes the last move and the tail counter stays at 2.
    list.add(c);
    assertSame(list.tail, list.curr);
    assertEquals(2, list.tail.counter);
    assertSame(c, list.prev());
    assertSame(a, list.prev());
  }
}
