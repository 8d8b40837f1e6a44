package zenvedex;

import javax.swing.JDialog;

public class AboutBox extends JDialog {

}
