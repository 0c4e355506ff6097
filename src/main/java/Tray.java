/**
 * Link in TrayStack's chain, holding one CubeModel and the tray beneath it.
 */
class Tray{
  CubeModel item;
  Tray down;
  public Tray(CubeModel item){
    this.item=item;
    this.down=null;
  }
}
