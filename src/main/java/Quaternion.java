/**
 * A quaternion a + bi + cj + dk held as four mutable doubles. plus, minus, multiply, conjugate and
 * inverse return new objects, while scale and normalize change this one in place. slerp and angle
 * both form the relative rotation q2·q1⁻¹ and read its scalar part as cos(θ/2), clamped to [-1,1].
 * main normalizes two quaternions, applies slerp's step eight times to q0 and prints the
 * difference from q1.
 */
class Quaternion
{
  double a;
  double b;
  double c;
  double d;

  public Quaternion(double _a, double _b, double _c, double _d)
  {
    a = _a;
    b = _b;
    c = _c;
    d = _d;
  }

  public Quaternion plus(Quaternion q)
  {
    return new Quaternion(a + q.a,
                          b + q.b,
                          c + q.c,
                          d + q.d);
  }

  public Quaternion minus(Quaternion q)
  {
    return new Quaternion(a - q.a,
                          b - q.b,
                          c - q.c,
                          d - q.d);
  }

  void scale(double s)
  {
    a *= s;
    b *= s;
    c *= s;
    d *= s;
  }

  Quaternion multiply(Quaternion q2)
  {
    // This is the Hamilton product this·q2, so order matters: with this = i and q2 = j the result
    // is k, but j·i gives -k.
    double a_new = a*q2.a - b*q2.b - c*q2.c - d*q2.d;
    double b_new = a*q2.b + b*q2.a + c*q2.d - d*q2.c;
    double c_new = a*q2.c - b*q2.d + c*q2.a + d*q2.b;
    double d_new = a*q2.d + b*q2.c - c*q2.b + d*q2.a;
    return new Quaternion(a_new, b_new, c_new, d_new);
  }

  Quaternion conjugate()
  {
    return new Quaternion(a, -b, -c, -d);
  }

  double norm()
  {
    return Math.sqrt(a*a + b*b + c*c + d*d);
  }

  Quaternion plus(double r)
  {
    return new Quaternion(a+r, b, c, d);
  }

  Quaternion inverse()
  {
    // Returns the conjugate divided by the squared norm, so for a unit quaternion it equals the
    // conjugate. An all-zero quaternion gives NaN components.
    double denom = a*a + b*b + c*c + d*d;
    Quaternion mult = this.conjugate();
    mult.scale(1.0 / denom);
    return mult;
  }

  void normalize()
  {
    // Divides by the current length, leaving norm() at 1 up to rounding; a zero quaternion turns
    // into NaNs.
    scale(1.0 / norm());
  }

  /**
   * Returns the step (q2·q1⁻¹)^(1/k), whose k-fold left product carries q1 to q2, rather than an
   * interpolated orientation; main applies it k times.
   */
  static Quaternion slerp(Quaternion q1, Quaternion q2, int k)
  {
    Quaternion q1_inv = q1.inverse();
    Quaternion q2_relq1 = q2.multiply(q1_inv);

    // q = [a; b c d]
    double cos_half_theta = q2_relq1.a;
    // clamp to [-1, 1] against floating-point rounding
    if (cos_half_theta > 1.0)
    {
      cos_half_theta = 1.0;
    }
    else
    {
      if (cos_half_theta < -1.0)
      {
        cos_half_theta = -1;
      }
    }
    // theta is the full rotation angle, twice the half-angle that acos gives.
    double theta = Math.acos(cos_half_theta) * 2;
    // no rotation left: identity
    if (cos_half_theta == 1.0) 
    {
      return new Quaternion(1.0, 0.0, 0.0, 0.0);
    }
    // Removing the scalar part leaves sin(θ/2)·axis, and dividing by sqrt(1-cos²) gives the unit
    // axis. That axis is scaled by sin(θ/(2k)) and given the scalar cos(θ/(2k)), so a 90° turn
    // about z with k = 3 yields a 30° turn about z.
    Quaternion v_hat = q2_relq1.plus(-cos_half_theta);
    v_hat.scale(1.0 / Math.sqrt(1.0 - cos_half_theta * cos_half_theta));
    v_hat.scale(Math.sin(theta / (2*k)));

    return  v_hat.plus(Math.cos(theta / (2*k)));

  }

  static double angle(Quaternion q1, Quaternion q2)
  {
    // Same relative rotation as slerp; the result is the full angle in radians, from 0 to 2π, and
    // identical inputs give 0.
    Quaternion q1_inv = q1.inverse();
    Quaternion q2_relq1 = q2.multiply(q1_inv);
    // q = [a; b c d]
    double theta = q2_relq1.a;
    if (theta > 1) theta = 1;
    else 
      if (theta < -1)
        theta = -1;
    theta = 2 * Math.acos(theta);
    return theta;
  }

  public String toString()
  {
    return "" + a + ", " + b + ", " + c + ", " + d;
  }

  public static void main(String[] args)
  {
    Quaternion q0 = new Quaternion(-33, 872, -50, -9);
    Quaternion q1 = new Quaternion(23, 4522, 45, -169);
    // Normalizing first matters because slerp reads the scalar part of the relative rotation as a
    // cosine, which only holds for unit quaternions.
    q0.normalize();
    q1.normalize();
    System.out.println(q0.norm());
    System.out.println(q1.norm());
    System.out.println("q0 " + q0);
    System.out.println("q1 " + q1);
    Quaternion q2 = slerp(q0, q1, 8);
    System.out.println(q2.norm());
    System.out.println("q0 " + q0);
    System.out.println("q1 " + q1);

    // Eight left-multiplications by the step should take q0 to q1, so the last printed difference
    // should be near zero.
    for (int k = 0; k < 8; k++)
    {
      q0 = q2.multiply(q0);
    }
    System.out.println("q0 " + q0);
    System.out.println(q0.norm());
    System.out.println(q0.minus(q1));
  }

}
