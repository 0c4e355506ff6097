/**
 * Plain value holder. The constructor stores its arguments without checks.
 */
class Mapping
{
  int mapPos;
  int edgePos;
  int fromIndex;
  int toIndex;

  public Mapping(int mp, int ep, int fromi, int toi)
  {
    this.mapPos = mp;
    this.edgePos = ep;
    fromIndex = fromi;
    toIndex = toi;
  }
}
