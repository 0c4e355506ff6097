/*
 * Holds a ten-slot color table in the same order as CubeConstants.INT_COLORS and converts between
 * face codes, colors and a config text of space-separated entries such as "F(255,0,0)". getColor
 * finds a code's position in INT_COLORS and returns the color at that slot. setColorsFromConfig
 * and toConfigString resolve names through CubeConstants.faceValueByName, faceIndex and faceName.
 * Only slots 0 to 6, the ones with a face letter, appear in the config text.
 */
import java.awt.Color;
import java.util.StringTokenizer;

class CubeColors
{
  Color[] faceColors;

  public CubeColors()
  {
    // Slots 0 to 6 go with D, R, U, F, L, B and G, and slots 7 to 9 go with the codes 1, 2 and 3.
    faceColors = new Color[10];
    faceColors[0] = new Color(255, 255, 0);
    faceColors[1] = new Color(0, 0, 255);
    faceColors[2] = new Color(255, 255, 255);
    faceColors[3] = new Color(255, 0, 0);
    faceColors[4] = new Color(0, 255, 0);
    faceColors[5] = new Color(255, 128, 0);
    faceColors[6] = new Color(168, 168, 168);
    faceColors[7] = new Color(30, 30, 30);
    faceColors[8] = new Color(60, 60, 60);
    faceColors[9] = new Color(70, 70, 70);
  }

  public CubeColors(Color[] faceColors)
  {
    this.faceColors = faceColors;
  }

  public Color getColor(int num)
  {
    // This is a linear search. For example, num = F (31) sits at position 3, so the default table
    // gives red (255,0,0); a code not in INT_COLORS returns null.
    for (int i = 0; i < CubeConstants.INT_COLORS.length; i++)
    {
      if (num == CubeConstants.INT_COLORS[i])
        return faceColors[i];
    }
    return null;
  }

  public void setColorsFromConfig(String str)
  {
    StringTokenizer entries = new StringTokenizer(str, " ");
    String entry;
    int faceCode, r, g, b;
    while (entries.hasMoreTokens())
    {
      entry = entries.nextToken();
      // Splitting on space, parentheses and comma turns "R(10,20,30)" into the tokens R, 10, 20
      // and 30.
      StringTokenizer parts = new StringTokenizer(entry, " (,)");
      String s = parts.nextToken();
      faceCode = CubeConstants.faceValueByName(s);
      r = Integer.parseInt(parts.nextToken());
      g = Integer.parseInt(parts.nextToken());
      b = Integer.parseInt(parts.nextToken());
      faceColors[CubeConstants.faceIndex(faceCode)] = new Color(r, g, b);
    }
  }

  public String toConfigString()
  {
    int num;
    String face;
    String s = "";
    Color c;
    // i runs from 0 to 6 inclusive, covering the seven named slots; a space goes between entries
    // but not after the last one.
    for (int i = 0; i <= 6; i++)
    {
      num = CubeConstants.INT_COLORS[i];
      c = faceColors[i];
      face = CubeConstants.faceName(num);
      s = s + face + colorToString(c);
      if (i != 6)
        s = s + " ";
    }
    return s;
  }

  public String colorToString(Color c)
  {
    int r = c.getRed();
    int g = c.getGreen();
    int b = c.getBlue();
    String str = "(";
    str = str + r + "," + g + "," + b + ")";
    return str;
  }

}
