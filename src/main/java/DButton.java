/*
 * Button that shows the given icon when icons is true, otherwise the text label.
 */
import javax.swing.ImageIcon;
import javax.swing.JButton;

public class DButton extends JButton {
	public DButton(ImageIcon icon, String text, boolean icons) {
		if (!icons)
			this.setText(text);
		else this.setIcon(icon);
	}
}
