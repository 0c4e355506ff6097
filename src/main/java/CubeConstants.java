/**
 * Gives the seven face codes as distinct primes, with G at slot 6, where COLOR_NAMES has grey. It
 * maps between a code, its one-letter name, its slot in INT_COLORS order and its opposite face,
 * and each mapping falls back to a fixed value on unknown input ("", 0, -1 or 1).
 * firstDividingFace and gcd treat an int as a product of these primes. eta is a small tolerance,
 * and the six texture arrays are not assigned in this class.
 */
class CubeConstants
{
  static int[][] F_TEXTURE;
  static int[][] U_TEXTURE;
  static int[][] R_TEXTURE;
  static int[][] B_TEXTURE;
  static int[][] D_TEXTURE;
  static int[][] L_TEXTURE;
  static double eta = 0.000001;
  static final int F = 31;
  static final int U = 29;
  static final int R = 19;
  static final int B = 41;
  static final int D = 17;
  static final int L = 37;
  static final int G = 43;
  /**
   * Positions 0 to 6 equal what faceIndex returns, so faceIndex(INT_COLORS[i]) == i for i in 0..6;
   * the trailing 1, 2 and 3 fill the last three color slots.
   */
  static final int[] INT_COLORS = {D, R, U, F, L, B, G, 1, 2, 3};
  /**
   * Indexed like the first seven INT_COLORS entries; for example, index 3 is F and "red".
   */
  static final String[] COLOR_NAMES = {"yellow", "blue", "white", "red", "green", "orange", "grey"};


  public static String faceName(int faceCode)
  {
    switch (faceCode)
    {
      case D:
          return "D";
      case U:
          return "U";
      case R:
          return "R";
      case L:
          return "L";
      case B:
          return "B";
      case F:
          return "F";
      case G:
          return "G";
      default:
          return "";
    }
  }

  public static int faceValueByName(String str)
  {
    if (str.equals("F"))
      return F;
    else
      if (str.equals("B"))
        return B;
    else
      if (str.equals("R"))
        return R;
    else
      if (str.equals("L"))
        return L;
    else
      if (str.equals("U"))
        return U;
    else
      if (str.equals("D"))
        return D;
    else
      if (str.equals("G"))
        return G;
    else 
      return 0;
  }

  public static int faceIndex(int faceCode)
  {
    switch (faceCode)
    {
      case D:
          return 0;
      case R:
          return 1;
      case U:
          return 2;
      case F:
          return 3;
      case L:
          return 4;
      case B:
          return 5;
      case G:
          return 6;
      default:
          return -1;
    }
  }

  public static int oppositeFace(int faceCode)
  {
    switch (faceCode)
    {
      case D:
          return U;
      case U:
          return D;
      case R:
          return L;
      case L:
          return R;
      case B:
          return F;
      case F:
          return B;
      default:
          // Any code without an opposite, G included, gives 1.
          return 1;
    }

  }

  public static int oppositeFaceIndirect(int i)
  {
    return oppositeFace(i);
  }

  public static int firstDividingFace(int num)
  {
    // Faces are tested in this order, so 31*19 = 589 returns R (19), because R is checked before
    // F. A number with none of these factors comes back unchanged.
    int[] faces = {D, R, U, F, L, B, G};
    for (int i = 0; i < faces.length; i++)
    {
      if (num % faces[i] == 0)
        return faces[i];
    }
    return num;
  }

  public static int gcd(int a, int b)
  {
    int t;
    int c = a;
    int d = b;
    // Euclid's algorithm: gcd(589, 31) finds 589 % 31 = 0 on the first pass and returns 31. b must
    // be nonzero, or the first % throws ArithmeticException.
    while ( (t = c % d) != 0)
    {
      c = d;
      d = t;
    }
    return d;
  }

}
