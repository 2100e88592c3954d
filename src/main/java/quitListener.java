/*
 * Ends the whole JVM with exit status 0 on any action event.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class quitListener implements ActionListener {
	public void actionPerformed(ActionEvent a) {
		System.exit(0);
	}
}
