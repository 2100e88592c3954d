/*
 * Disposes the window given to the constructor whenever an action event fires, such as a button
 * press.
 */
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;

public class CloseListener implements ActionListener {
	Window theComp;
	JFrame theFrame;
	
	public CloseListener(Window theComp, JFrame theFrame) {
		this.theComp = theComp;
		this.theFrame = theFrame;
	}
	
	public void actionPerformed(ActionEvent event) {
		// Only this window is disposed; the stored frame stays open.
		theComp.dispose();
	}
}
