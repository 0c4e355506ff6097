/**
 * Face codes are distinct primes, so a product of codes can be factored back into faces.
 * FACE_CODES and COLOR_NAMES are parallel, so index i pairs a code with its color.
 */
class CubeFaces {
	static final int F = 31;
	static final int B = 41;
	static final int R = 19;
	static final int L = 37;
	static final int U = 29;
	static final int D = 17; 
  static final int[] FACE_CODES = {D,R,U,F,L,B};
  static final String[] COLOR_NAMES = {"yellow", "blue",  "white", "red", "green","orange"};

  public static String getColorName(int faceCode) {
    for (int i=0; i<6; i++) {
      if (faceCode == FACE_CODES[i]) {
        return COLOR_NAMES[i];
      }
    }
    // Unknown codes give null here, "" from the letter lookups, 0 from the opposite lookups and
    // null from the adjacency lookups.
    return null;
  }

  public static String getFaceLetter(int faceCode) {
    switch (faceCode) {
      case D: return "D";
      case R: return "R";
      case U: return "U";
      case F: return "F";
      case L: return "L";
      case B: return "B";
    }
    return "";
  }

    public static String getFaceLetterLower(int faceCode) {
    switch (faceCode) {
      case D: return "d";
      case R: return "r";
      case U: return "u";
      case F: return "f";
      case L: return "l";
      case B: return "b";
    }
    return "";
  }


  /** Get opposite color code. */
  public static int getOpposite(int faceCode) {
    switch (faceCode) {
      case D: return U;
      case R: return L;
      case U: return D; 
      case F: return B;
      case L: return R;
      case B: return F;
    }
    return 0;
  }

  /** Get opposite color code. */
  public static int getOppositeCode(int faceCode) {
    switch (faceCode) {
      case D: return U;
      case R: return L;
      case U: return D;
      case F: return B;
      case L: return R;
      case B: return F;
    }
    return 0;
  }

  /** Get array of four adjacent color codes. */
  public static int[] getAdjacentCodes(int faceCode) {
    // The four neighbours are listed in cyclic order around the face. rotateCode steps along this
    // cycle.
    switch (faceCode) {
      case D: return new int[] {R,F,L,B};
      case R: return new int[] {U,F,D,B};
      case U: return new int[] {L,F,R,B};
      case F: return new int[] {L,D,R,U};
      case L: return new int[] {F,U,B,D};
      case B: return new int[] {U,R,D,L};
      
    }
    return null;
  }

    /** Get array of four adjacent color codes. */
  public static int[] getAdjacent(int faceCode) {
    switch (faceCode) {
      case D: return new int[] {R,F,L,B};
      case R: return new int[] {U,F,D,B};
      case U: return new int[] {L,F,R,B};
      case F: return new int[] {L,D,R,U};
      case L: return new int[] {F,U,B,D};
      case B: return new int[] {U,R,D,L};  
    }
    return null;
  }

  /** Rotate code around a face by a number of quarter turns */
  static int rotateCode(int face, int color, int direction) {
    int opposite = getOpposite(face);
    // The turning face and its opposite are unchanged by a turn. A code found in none of these
    // tables yields 1.
    if (color == face || color == opposite) return color;
    int[] adjacent = getAdjacentCodes(face);
    for (int i=0; i<adjacent.length; i++) {
      if (color == adjacent[i]) {
        // Adding 4 keeps the index non-negative for directions down to -4. For example, i=0 with
        // direction -1 gives 3.
        return adjacent[(i+direction+4)%4];
      }
    }
    return(1);
  }

  /** Rotate code around a face by a number of quarter turns */
  static int rotateFace(int face, int color, int direction) {
    return rotateCode(face,color,direction);
  }

  /* Find number of quarter turns of a face needed to match the target code. 
   */
  static int getTurnAmount(int face, int from, int to) {
    int qTurns = 0;
    for (int k = 0; k < 4; k++) {
      if (rotateFace(face,from,k) == to) {
        qTurns = k;
        break;
      }
    }
    // A match after three quarter turns is reported as -1, one turn the other way. If no turn
    // matches, the result is 0.
    if (qTurns == 3) { qTurns = -1; }
    else if (qTurns == (-3)) qTurns = 1;
    return qTurns;
  }

  /** Get the first face code that divides a number */
  public static int lowestFactor(int product) {
    int[] factors = {D,R,U,F,L,B};
    for (int i=0; i<factors.length; i++) {
      if (product % factors[i] == 0 ) return factors[i];
    }
    // Codes are tried in D,R,U,F,L,B order. If none divides the product, such as 1, the product
    // itself is returned.
    return product;
  }

  /** Greatest common divisor of two numbers.
  */
  public static int gcd (int a, int b) { 
    int mem_a = a;
    int mem_b = b;
    int rem;
    // This is Euclid's algorithm: gcd(12,18) goes 12,18 → 18,12 → 12,6 → 6,0 and returns 6. A b of
    // 0 throws ArithmeticException on the first remainder.
    do {
      rem = mem_a % mem_b;
      mem_a = mem_b;
      mem_b = rem;
    } while (rem != 0);
    return mem_a;
  } 

}
