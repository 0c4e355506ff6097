/**
 * Push-only stack of CubeModel items, each new tray linked above the old top.
 */
class TrayStack {
	Tray top = null;
	
	public void push(CubeModel item) {
		Tray tray = new Tray(item);
    tray.down = this.top;
		this.top = tray;
	}
}
