/**
 * Plain value holder. The constructor stores its arguments without checks.
 */
class Mapping
{
  int mp;
  int ep;
  int fromIndex;
  int toIndex;

  public Mapping(int mp, int ep, int fromi, int toi)
  {
    this.mp = mp;
    this.ep = ep;
    fromIndex = fromi;
    toIndex = toi;
  }
}
