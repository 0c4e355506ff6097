/*
 * Runs Quaternion.main with its output captured and checks the printed numbers: three of the lines
 * must read 1, and every part of the last line must read 0.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class QuaternionTest
{
  @Test
  public void mainShowsEightSlerpStepsReachTheGoal() throws Exception
  {
    String[] lines = Viewers.printed(() -> Quaternion.main(new String[0])).split("\\R");
    assertEquals(1.0, Double.parseDouble(lines[0]), 1e-12);
    assertEquals(1.0, Double.parseDouble(lines[1]), 1e-12);
    assertEquals(1.0, Double.parseDouble(lines[4]), 1e-12);
    // The last line is q0 after the eight steps, less q1.
    for (String part : lines[lines.length - 1].split(", "))
      assertEquals(0.0, Double.parseDouble(part), 1e-9);
  }
}
