/* NOTE: Members may be changed after object construction */
class Vec2
{
  double x, y;

  Vec2(double a, double b)
  {
    x = a;
    y = b;
  }

  double length()
  {
    return Math.sqrt(x * x + y * y);
  }

  public void unit()
  {
    // Scales to length 1; a zero vector gives NaN components.
    scale(1 / length());
  }

  public void translate(int a, int b)
  {
    x += a;
    y += b;
  }

  /**
   * This adds in place; the static plus, minus and scaled leave their inputs untouched and return
   * new vectors.
   */
  public void plus(Vec2 v)
  {
    x += v.x;
    y += v.y;
  }

  public void scale(double a)
  {
    x *= a;
    y *= a;
  }

  public static Vec2 scaled(Vec2 v, double a)
  {
    return new Vec2(v.x * a, v.y * a);
  }

  public static Vec2 plus(Vec2 v, Vec2 w)
  {
    return new Vec2(v.x + w.x, v.y + w.y);
  }

  public void minus(Vec2 v)
  {
    x -= v.x;
    y -= v.y;
  }

  public static Vec2 minus(Vec2 v, Vec2 w)
  {
    return new Vec2(v.x - w.x, v.y - w.y);
  }

  public double dot(Vec2 v)
  {
    return x * v.x + y * v.y;
  }

  public static double dot(Vec2 v, Vec2 w)
  {
    return v.x * w.x + v.y * w.y;
  }

  public int side(Vec2 a, Vec2 b)
  {
    // For example, with a = (0,0), b = (1,0) and this = (0,1), ret = 1*1 - 0*0 = 1, giving +1.
    // Swapping a and b flips the sign, and collinear points give 0.
    double ret = (y-a.y) * (b.x - a.x) - (b.y - a.y) * (x - a.x);
    if (ret > 0) 
    {
      return 1;
    }
    if (ret < 0)
    {
      return -1;
    }
    return 0;
  }

  /* get the x and y components of the vector if the three input
   * points are to be a base
   */
  public static Vec2 base(Vec2 p, Vec2 a, Vec2 b)
  {
    Vec2 v3, v2, v1;
    final double magalpha;
    // The result works out to the foot of the perpendicular from p onto line ab. For example, a =
    // (0,0), b = (2,0) and p = (1,5) give v3 = (0,2) and c = (4,0)/4 = (1,0). If a equals b,
    // magalpha is 0 and the scale divides by zero.
    magalpha = (b.x - a.x) * (b.x - a.x) + (b.y - a.y) * (b.y - a.y);
    v1 = new Vec2(b.y - a.y, b.x - a.x);
    v2 = new Vec2(-b.x + a.x, b.y - a.y);
    v3 = new Vec2(a.x * (b.y - a.y) - a.y * (b.x - a.x), p.x * (b.x - a.x) + p.y * (b.y - a.y));
    Vec2 c = new Vec2(v1.dot(v3), v2.dot(v3));
    c.scale(1.0 / magalpha);
    return c;
  }

  public static Vec2 midpoint(Vec2 a, Vec2 b)
  {
    return new Vec2((a.x + b.x)/2.0, (a.y + b.y)/2.0);
  }

}
