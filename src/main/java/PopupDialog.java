import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.TextArea;

import javax.swing.JDialog;

/**
 * Builds a fixed-size dialog whose whole centre is a read-only white AWT text area. The text area
 * is kept in a field so its text can be set after construction.
 */
class PopupDialog extends JDialog {
  TextArea text_area;
  
  PopupDialog() {
		setTitle("Parameters for C1C3B0 configuC5B2n");
		setSize(500, 250);
		getContentPane().setLayout(new BorderLayout());
		
    text_area = new TextArea();
    text_area.setEditable(false);
    text_area.setBackground(Color.white);
		
		getContentPane().add(text_area, BorderLayout.CENTER);
	}
}
