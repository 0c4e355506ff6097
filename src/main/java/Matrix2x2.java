/**
 * A 2x2 double matrix whose vector constructor fills row 0 from v1 and row 1 from v2; transform
 * multiplies it by a column vector. inverse gives null when the determinant is within 1e-9 of
 * zero, and multiply is the ordinary row-by-column product returned as a new matrix.
 */
class Matrix2x2
{
  double[][] elements = new double[2][2];

  public Matrix2x2()
  {
  }

  public Matrix2x2(Vec2 v1, Vec2 v2)
  {
    elements[0][0] = v1.x;
    elements[0][1] = v1.y;
    elements[1][0] = v2.x;
    elements[1][1] = v2.y;
  }

  public Vec2 transform(Vec2 v)
  {
    final double newx = v.x*elements[0][0] + v.y*elements[0][1];
    final double newy = v.x*elements[1][0] + v.y*elements[1][1];
    return new Vec2(newx, newy);
  }

  public double det()
  {
    return elements[0][0]*elements[1][1] - elements[1][0]*elements[0][1];
  }

  public Matrix2x2 inverse()
  {
    final double det = this.det();
    final double eta = 0.000000001;
    // A near-singular matrix yields null, so callers must test the result before using it.
    if (Math.abs(det) < eta)
    {
      return null;
    }
    Matrix2x2 inv = new Matrix2x2();
    // The transposed adjugate divided by the determinant, so the transpose of the inverse, which
    // Triangle.mappingBetween relies on. For example, [[2,0],[0,4]] gives [[0.5,0],[0,0.25]].
    inv.elements[0][0] = elements[1][1] / det;
    inv.elements[0][1] = -elements[1][0] / det;
    inv.elements[1][0] = -elements[0][1] / det;
    inv.elements[1][1] = elements[0][0] / det;
    return inv;
  }

  public static Matrix2x2 multiply(Matrix2x2 A, Matrix2x2 B)
  {
    Matrix2x2 result = new Matrix2x2();
    // Example: with A = [[1,2],[3,4]] and B as the identity, result[0][0] = 1*1 + 2*0 = 1, and A
    // comes back unchanged.
    result.elements[0][0] = A.elements[0][0] * B.elements[0][0] + A.elements[0][1]*B.elements[1][0];
    result.elements[0][1] = A.elements[0][0] * B.elements[0][1] + A.elements[0][1]*B.elements[1][1];
    result.elements[1][0] = A.elements[1][0] * B.elements[0][0] + A.elements[1][1]*B.elements[1][0];
    result.elements[1][1] = A.elements[1][0] * B.elements[0][1] + A.elements[1][1]*B.elements[1][1];
    return result;
  }

}
