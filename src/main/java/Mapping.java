/**
 * Stores four ints (a screen z, an eye z and a center x and y), all set once by the constructor.
 */
class Mapping
{
  int screenZ;
  int eyeZ;
  int centerX;
  int centerY;

  public Mapping(int screenZ, int eyeZ, int centerX, int centerY)
  {
    this.screenZ = screenZ;
    this.eyeZ = eyeZ;
    this.centerX = centerX;
    this.centerY = centerY;
  }
}
