/*
 * Constructing it shows the message in an error dialog, then exits the process with status -1.
 */
package brilalio;

import javax.swing.JOptionPane;

class BadNews extends Exception
{
	private static final long serialVersionUID = 1L;

	public BadNews(String message)
	{
		JOptionPane.showMessageDialog(null, message, "Bad News", JOptionPane.ERROR_MESSAGE);
		System.exit(-1);
	}
}
