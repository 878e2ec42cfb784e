/*
 * Shows a settings or message dialog chosen by a prompt-type constant, and keeps the chosen game
 * and network settings in static fields that the rest of the program reads through the static
 * getters after the dialog is gone. The constructor builds the rows for the chosen prompt, centres
 * the dialog and shows it. Every prompt except the two waiting prompts is modal, so the
 * constructor does not return until a button handler calls dispose. Radio buttons report through
 * actionPerformed, which decodes each action command into a field and enables or disables the rows
 * that depend on it, while the network checkbox goes through itemStateChanged. The labels, row
 * panels and text fields are static and shared by every dialog, so building a new dialog clears
 * and takes over rows that an older dialog still shows.
 */
package brilalio;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class Settings extends JDialog implements ActionListener, ItemListener
{
	private static final long serialVersionUID = 1L;
	/**
	 * Port used when the port field is empty, is not an integer, or is 1024 or less; the client
	 * and server notes also name it.
	 */
	public static final int DEFAULT_PORT_NUMBER = 4000;
	/**
	 * Prompt types passed to the constructor, where each value selects one branch of its switch;
	 * any other value gives a dialog with no rows.
	 */
	public static final int DIALOG_NEW_GAME = 0;
	public static final int DIALOG_CAPTURE_DIRECTION = 1;
	public static final int DIALOG_DRAW = 2;
	public static final int DIALOG_BLACK_WIN = 3;
	public static final int DIALOG_WHITE_WIN = 4;
	public static final int DIALOG_TIME_BLACK_WIN = 5;
	public static final int DIALOG_TIME_WHITE_WIN = 6;
	public static final int DIALOG_NETWORK_CLIENT = 7;
	public static final int DIALOG_NETWORK_SERVER = 8;
	public static final int DIALOG_WAITING_FOR_CLIENT = 9;
	public static final int DIALOG_WAITING_FOR_SERVER = 10;
	
	
	/**
	 * Shared by every dialog, so a label's enabled state carries over from one dialog to the next,
	 * and a label can sit in only one row at a time.
	 */
	static JLabel 
		LABEL_NEW_GAME = new JLabel("<html><body><center>Non-network matches will start a new game.<br>Network matches will exit.</center></body></html>"), 
		LABEL_SETTINGS_NOTE = new JLabel("<html><body><center>Created by Alex Doe, Sam Roe, and Lee Moe<br>" +
			"for Course 101 at Example University</center></body></html>"),
		LABEL_WIDTH = new JLabel("Width:"),
		LABEL_HEIGHT = new JLabel("Height:"), 
		LABEL_OPPONENT = new JLabel("Opponent:"),
		LABEL_TIME = new JLabel("Time Limit:"),
		LABEL_MILLISECONDS = new JLabel("(milliseconds)"), 
		LABEL_NETWORK_ROLE = new JLabel("Network Role:"),
		LABEL_NETWORK_PLAYER = new JLabel("Network Player:"),
		LABEL_SERVER_COLOR = new JLabel("Server Color:"),
		LABEL_AI_VERSION = new JLabel("AI Version"),
		LABEL_AI_DEPTH = new JLabel("AI Depth"),
		LABEL_PORT_NUMBER = new JLabel("Port Number:"),
		LABEL_DRAW_GAME = new JLabel("Draw Game!"),
		LABEL_BLACK_WINS = new JLabel("Black Wins!"),
		LABEL_WHITE_WINS = new JLabel("White Wins!"),
		LABEL_BLACK_WINS_TIME = new JLabel("Time up. Black Wins!"),
		LABEL_WHITE_WINS_TIME = new JLabel("Time up. White Wins!"),
		LABEL_WAIT_FOR_CLIENT = new JLabel("Waiting for client..."),
		LABEL_CONNECT_TO_SERVER = new JLabel("Connecting for server..."),
		LABEL_IP_ADDRESS = new JLabel("IP Address:"),
		LABEL_CLIENT_NOTE = new JLabel("Leave entries blank for default values \"4000\" and \"localhost\""),
		LABEL_SERVER_NOTE = new JLabel("Leave entry blank for default value \"4000\"");
	
	/**
	 * Reused by every dialog: the constructor clears rows 1 to 11 and refills them for its prompt.
	 * The handlers find components by row and index, so they rely on the new-game layout. Rows 1
	 * and 2 each hold a label and seven size buttons, rows 3, 4 and 6 to 8 hold three items each,
	 * row9 holds four and row10 holds two.
	 */
	static JPanel
		row1 = new JPanel(),
		row2 = new JPanel(),
		row3 = new JPanel(),
		row4 = new JPanel(),
		row5 = new JPanel(),
		row6 = new JPanel(),
		row7 = new JPanel(),
		row8 = new JPanel(),
		row9 = new JPanel(),
		row10 = new JPanel(),
		row11 = new JPanel(),
		row12 = new JPanel();
		
	/**
	 * Defaults match the preselected 9 and 5 buttons; the w and h radio commands change them.
	 */
	private static int width = 9;
	private static int height = 5;
	/**
	 * Index set by the AI version buttons: 0 for Random, 1 for Difference and 2 for Amount.
	 */
	private static int aiVersion = 0;
	/**
	 * The getters expose all of these except isNetworkInfoEntered, which only steers the START
	 * handler.
	 */
	private static boolean 
		isOpponentAI = false,
		isServer = false,
		isNetworkPlayerAI = false,
		isNetworkEnabled = false,
		isGameStartable = false,
		isNetworkInfoEntered = false,
		isServerBlack = false;
	/**
	 * Only the dialog that shows a field creates it, so a getter that reads one needs such a
	 * dialog to have been built first. The time and AI depth fields come from the new-game dialog,
	 * and the port and IP fields come from the network dialogs.
	 */
	private static JTextField timeTextField;
	private static JTextField portTextField;
	private static JTextField ipTextField;
	private static JTextField aiDepthTextField;
	
	
	public static int getBoardWidth() 
	{
		return width;
	}
	public static int getBoardHeight() 
	{
		return height;
	}
	/**
	 * Reads the time limit in milliseconds from the text field. Text that is not an integer,
	 * including an empty field, and any value of zero or below give 0. For example, "-50" gives 0
	 * and "3000" gives 3000.
	 */
	public static int getTime() 
	{
		int time = 0;
		try {
			time = Integer.parseInt(timeTextField.getText());
		} catch (NumberFormatException nfe1) {
			return 0;
		}
		if (time <= 0)
			return 0;
		return time;
	}
	/**
	 * Gives 2 when the text is not an integer, so an empty field means depth 2; otherwise it
	 * clamps the value to 0..2, so "5" gives 2 and "-1" gives 0.
	 */
	public static int getAIDepth()
	{
		int aiDepth = 2;
		try {
			aiDepth = Integer.parseInt(aiDepthTextField.getText());
		} catch (NumberFormatException nfe1) {
			return 2;
		}
		if (aiDepth < 0)
			return 0;
		if (aiDepth > 2)
			return 2;
		return aiDepth;
	}
	public static int getAIVersion()
	{
		return aiVersion;
	}
	/**
	 * Gives 4000 when the text is not an integer or is 1024 or less, so "80" and an empty field
	 * both give 4000, while "5000" is returned unchanged.
	 */
	public static int getPort()
	{
		int port = DEFAULT_PORT_NUMBER;
		try {
			port = Integer.parseInt(portTextField.getText());
		} catch (NumberFormatException nfe1) {
			return DEFAULT_PORT_NUMBER;
		}
		if (port <= 1024)
			return DEFAULT_PORT_NUMBER;
		return port;
	}
	public static String getIP()
	{
		String ip = ipTextField.getText();
		if (ip.length() < 7)
			return "localhost";
		return ip;
	}
	public static boolean getIsOpponentAI() 
	{
		return isOpponentAI;
	}
	public static boolean getIsServer() 
	{
		return isServer;
	}
	public static boolean getIsNetworkPlayerAI() 
	{
		return isNetworkPlayerAI;
	}
	public static boolean getIsNetworkEnabled() 
	{
		return isNetworkEnabled;
	}
	public static boolean getIsGameStartable() 
	{
		return isGameStartable;
	}
	public static boolean getIsServerBlack() 
	{
		return isServerBlack;
	}
	
	
	/**
	 * The parent becomes the owner, and the START handler later reuses it through getOwner as the
	 * owner of a replacement settings dialog.
	 */
	public Settings(Window parent, int promptType) 
	{
		super(parent, Dialog.DEFAULT_MODALITY_TYPE);
		
		// Removing the components detaches them from any earlier dialog, so each prompt starts
		// from empty rows.
		row1.removeAll(); row2.removeAll(); row3.removeAll(); row4.removeAll();
		row5.removeAll(); row6.removeAll(); row7.removeAll(); row8.removeAll();
		row9.removeAll(); row10.removeAll(); row11.removeAll();
		Container content = getContentPane();
		// Zero rows with one column, so each row panel added below becomes one full-width line and
		// the grid grows with each row.
		content.setLayout(new GridLayout(0, 1));
		
		// All three buttons are created every time, but only the new-game prompt shows Start, only
		// the game-over prompts show OK and only the waiting prompts show Cancel. OK has no
		// explicit action command, so it reports its text "OK", which actionPerformed matches.
		JButton s1 = new JButton("Start!");
		s1.addActionListener(this);
		s1.setActionCommand("START");
		JButton okButton = new JButton("OK");
		okButton.addActionListener(this);
		JButton cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(this);
		cancelButton.setActionCommand("CANCEL");
		
		switch (promptType)
		{
		case DIALOG_NETWORK_SERVER:
			// The server prompt also creates an IP field but never adds it, so after this prompt
			// getIP reads an empty field and returns "localhost".
			portTextField = new JTextField(8);
			portTextField.addActionListener(this);
			ipTextField = new JTextField(8);
			ipTextField.addActionListener(this);
			
			JButton establish = new JButton("Establish");
			establish.addActionListener(this);
			establish.setActionCommand("ESTABLISH");
			
			row1.add(LABEL_PORT_NUMBER);
			row1.add(portTextField);
			row2.add(establish);
			row3.add(LABEL_SERVER_NOTE);
			content.add(row1);
			content.add(row2);
			content.add(row3);
			setTitle("Server Setup");
			break;
		case DIALOG_NETWORK_CLIENT:
			portTextField = new JTextField(8);
			portTextField.addActionListener(this);
			ipTextField = new JTextField(8);
			ipTextField.addActionListener(this);
			
			JButton connect = new JButton("Connect");
			connect.addActionListener(this);
			connect.setActionCommand("CONNECT");
			
			row1.add(LABEL_PORT_NUMBER);
			row1.add(portTextField);
			row2.add(LABEL_IP_ADDRESS);
			row2.add(ipTextField);
			row3.add(connect);
			row4.add(LABEL_CLIENT_NOTE);
			content.add(row1);
			content.add(row2);
			content.add(row3);
			content.add(row4);
			setTitle("Client Setup");
			break;
		case DIALOG_NEW_GAME:
			// These reset values match the preselected buttons below: 9, 5, Computer, Client,
			// Computer, White (first) and Random. The flags start out in sync with what the user sees.
			width = 9; height = 5; aiVersion = 0;
			isOpponentAI = true; isServer = false; isNetworkPlayerAI = true;
			isNetworkEnabled = false; isGameStartable = false; isNetworkInfoEntered = false;
			isServerBlack = false;
			// The shared labels keep what an earlier dialog set. These rows start out enabled.
			for (JLabel label : new JLabel[] {LABEL_WIDTH, LABEL_HEIGHT, LABEL_OPPONENT, LABEL_TIME, LABEL_MILLISECONDS, LABEL_AI_VERSION, LABEL_AI_DEPTH})
				label.setEnabled(true);

			// Each radio command is a one-letter setting key followed by a value. Sizes use two
			// digits, yes/no choices use "true" or four spaces, and the AI version uses one digit
			// plus padding. The padding keeps every yes/no command five characters long, so
			// substring(1,5) in actionPerformed always fits.
			JRadioButton w1 = new JRadioButton("1");
			w1.addActionListener(this);
			w1.setActionCommand("w01");
			JRadioButton w3 = new JRadioButton("3");
			w3.addActionListener(this);
			w3.setActionCommand("w03");
			JRadioButton w5 = new JRadioButton("5");
			w5.addActionListener(this);
			w5.setActionCommand("w05");
			JRadioButton w7 = new JRadioButton("7");
			w7.addActionListener(this);
			w7.setActionCommand("w07");
			JRadioButton w9 = new JRadioButton("9", true);
			w9.addActionListener(this);
			w9.setActionCommand("w09");
			JRadioButton w11 = new JRadioButton("11");
			w11.addActionListener(this);
			w11.setActionCommand("w11");
			JRadioButton w13 = new JRadioButton("13");
			w13.addActionListener(this);
			w13.setActionCommand("w13");
			
			JRadioButton h1 = new JRadioButton("1");
			h1.addActionListener(this);
			h1.setActionCommand("h01");
			JRadioButton h3 = new JRadioButton("3");
			h3.addActionListener(this);
			h3.setActionCommand("h03");
			JRadioButton h5 = new JRadioButton("5", true);
			h5.addActionListener(this);
			h5.setActionCommand("h05");
			JRadioButton h7 = new JRadioButton("7");
			h7.addActionListener(this);
			h7.setActionCommand("h07");
			JRadioButton h9 = new JRadioButton("9");
			h9.addActionListener(this);
			h9.setActionCommand("h09");
			JRadioButton h11 = new JRadioButton("11");
			h11.addActionListener(this);
			h11.setActionCommand("h11");
			JRadioButton h13 = new JRadioButton("13");
			h13.addActionListener(this);
			h13.setActionCommand("h13");
			
			// The four spaces after the key make Boolean.parseBoolean return false.
			JRadioButton o1 = new JRadioButton("Player");
			o1.addActionListener(this);
			o1.setActionCommand("o    ");
			JRadioButton o2 = new JRadioButton("Computer", true);
			o2.addActionListener(this);
			o2.setActionCommand("otrue");
			
			timeTextField = new JTextField(5);
			timeTextField.addActionListener(this);
			aiDepthTextField = new JTextField(5);
			aiDepthTextField.addActionListener(this);
			
			// The only component with an item listener, so every itemStateChanged call comes from
			// this checkbox.
			JCheckBox n1 = new JCheckBox("Enable Network Play");
			n1.addItemListener(this);
			
			// Network play starts off, so its rows start disabled, and itemStateChanged enables
			// them.
			LABEL_NETWORK_ROLE.setEnabled(false);
			JRadioButton r1 = new JRadioButton("Server");
			r1.addActionListener(this);
			r1.setActionCommand("rtrue");
			r1.setEnabled(false);
			JRadioButton r2 = new JRadioButton("Client", true);
			r2.addActionListener(this);
			r2.setActionCommand("r    ");
			r2.setEnabled(false);
			
			LABEL_NETWORK_PLAYER.setEnabled(false);
			JRadioButton p1 = new JRadioButton("Player");
			p1.addActionListener(this);
			p1.setActionCommand("p    ");
			p1.setEnabled(false);
			JRadioButton p2 = new JRadioButton("Computer", true);
			p2.addActionListener(this);
			p2.setActionCommand("ptrue");
			p2.setEnabled(false);
			
			LABEL_SERVER_COLOR.setEnabled(false);
			JRadioButton sC1 = new JRadioButton("White (first)", true);
			sC1.addActionListener(this);
			sC1.setActionCommand("s    ");
			sC1.setEnabled(false);
			JRadioButton sC2 = new JRadioButton("Black (second)");
			sC2.addActionListener(this);
			sC2.setActionCommand("strue");
			sC2.setEnabled(false);
			
			JRadioButton aI1 = new JRadioButton("Random", true);
			aI1.addActionListener(this);
			aI1.setActionCommand("a0   ");
			JRadioButton aI2 = new JRadioButton("Difference");
			aI2.addActionListener(this);
			aI2.setActionCommand("a1   ");
			JRadioButton aI3 = new JRadioButton("Amount");
			aI3.addActionListener(this);
			aI3.setActionCommand("a2   ");
			
			// Each group makes its buttons mutually exclusive, and the preselected buttons match
			// the reset values above.
			ButtonGroup boardWidth = new ButtonGroup();
			ButtonGroup boardHeight = new ButtonGroup();
			ButtonGroup boardOpponent = new ButtonGroup();
			ButtonGroup boardClientServer = new ButtonGroup();
			ButtonGroup boardNetPlayer = new ButtonGroup();
			ButtonGroup boardServerColor = new ButtonGroup();
			ButtonGroup boardAILevel = new ButtonGroup();
			
			row1.add(LABEL_WIDTH);
			boardWidth.add(w1); row1.add(w1);
			boardWidth.add(w3); row1.add(w3);
			boardWidth.add(w5); row1.add(w5);
			boardWidth.add(w7); row1.add(w7);
			boardWidth.add(w9); row1.add(w9);
			boardWidth.add(w11); row1.add(w11);
			boardWidth.add(w13); row1.add(w13);
			row2.add(LABEL_HEIGHT);
			boardHeight.add(h1); row2.add(h1);
			boardHeight.add(h3); row2.add(h3);
			boardHeight.add(h5); row2.add(h5);
			boardHeight.add(h7); row2.add(h7);
			boardHeight.add(h9); row2.add(h9);
			boardHeight.add(h11); row2.add(h11);
			boardHeight.add(h13); row2.add(h13);
			row3.add(LABEL_OPPONENT);
			// Computer is added before Player, so row3 holds label, Computer and Player; row7 uses
			// the same order.
			boardOpponent.add(o2); row3.add(o2);
			boardOpponent.add(o1); row3.add(o1);
			row4.add(LABEL_TIME);
			row4.add(timeTextField);
			row4.add(LABEL_MILLISECONDS);
			row5.add(n1);
			row6.add(LABEL_NETWORK_ROLE);
			boardClientServer.add(r1); row6.add(r1);
			boardClientServer.add(r2); row6.add(r2);
			row7.add(LABEL_NETWORK_PLAYER);
			boardNetPlayer.add(p2); row7.add(p2);
			boardNetPlayer.add(p1); row7.add(p1);
			row8.add(LABEL_SERVER_COLOR);
			boardServerColor.add(sC1); row8.add(sC1);
			boardServerColor.add(sC2); row8.add(sC2);
			row9.add(LABEL_AI_VERSION);
			boardAILevel.add(aI1); row9.add(aI1);
			boardAILevel.add(aI2); row9.add(aI2);
			boardAILevel.add(aI3); row9.add(aI3);
			row10.add(LABEL_AI_DEPTH);
			row10.add(aiDepthTextField);
			row11.add(s1);
			row12.add(LABEL_SETTINGS_NOTE);

			content.add(row1);
			content.add(row2);
			content.add(row3);
			content.add(row4);
			content.add(row5);
			content.add(row6);
			content.add(row7);
			content.add(row8);
			content.add(row9);
			content.add(row10);
			content.add(row11);
			content.add(row12);
			setTitle("Brilalio Settings");
			break;
		case DIALOG_DRAW:
			row1.add(LABEL_DRAW_GAME);
			row2.add(LABEL_NEW_GAME);
			row3.add(okButton);
			content.add(row1);
			content.add(row2);
			content.add(row3);
			setTitle("Game Over");
			break;
		case DIALOG_BLACK_WIN:
			row1.add(LABEL_BLACK_WINS);
			row2.add(LABEL_NEW_GAME);
			row3.add(okButton);
			content.add(row1);
			content.add(row2);
			content.add(row3);
			setTitle("Game Over");
			break;
		case DIALOG_WHITE_WIN:
			row1.add(LABEL_WHITE_WINS);
			row2.add(LABEL_NEW_GAME);
			row3.add(okButton);
			content.add(row1);
			content.add(row2);
			content.add(row3);
			setTitle("Game Over");
			break;
		case DIALOG_TIME_BLACK_WIN:
			row1.add(LABEL_BLACK_WINS_TIME);
			row2.add(LABEL_NEW_GAME);
			row3.add(okButton);
			content.add(row1);
			content.add(row2);
			content.add(row3);
			setTitle("Game Over");
			break;
		case DIALOG_TIME_WHITE_WIN:
			row1.add(LABEL_WHITE_WINS_TIME);
			row2.add(LABEL_NEW_GAME);
			row3.add(okButton);
			content.add(row1);
			content.add(row2);
			content.add(row3);
			setTitle("Game Over");
			break;
		case DIALOG_WAITING_FOR_CLIENT:
			// Non-modal, so setVisible does not block and the constructor returns to its caller
			// while the message stays on screen.
			setModal(false);
			row1.add(LABEL_WAIT_FOR_CLIENT);
			row2.add(cancelButton);
			content.add(row1);
			content.add(row2);
			setTitle("Server Setup");
			break;
		case DIALOG_WAITING_FOR_SERVER:
			setModal(false);
			row1.add(LABEL_CONNECT_TO_SERVER);
			row2.add(cancelButton);
			content.add(row1);
			content.add(row2);
			setTitle("Client Setup");
			break;
		default:
			break;
		}
		
		pack();
		// Centres the dialog on screen: a 400-pixel-wide dialog on a 1920-pixel screen gets x =
		// 960 - 200 = 760.
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
    	setLocation(dim.width/2 - getSize().width/2, dim.height/2 - getSize().height/2);
		setResizable(false);
		setVisible(true);
	}
	
	

	/**
	 * Text fields also register this listener, but pressing Enter in one gives a JTextField
	 * source, which matches neither branch and does nothing.
	 */
	@Override
	public void actionPerformed(ActionEvent e) 
	{
		if (e.getSource() instanceof JRadioButton) 
		{
			// First character names the setting, the following characters hold its value
			String inputString = e.getActionCommand().substring(0,1), inputResult = e.getActionCommand().substring(1,3);
			// Sizes always use two digits, so "w09" yields "09", which parses to 9.
			if (inputString.equals("h"))
				height = Integer.parseInt(inputResult);
			else if (inputString.equals("w"))
				width = Integer.parseInt(inputResult);
			else if (inputString.equals("o"))
			{
				// Yes/no values take characters 1 to 4: "otrue" gives true and "o    " gives
				// false.
				inputResult = e.getActionCommand().substring(1,5);
				isOpponentAI = Boolean.parseBoolean(inputResult);
				// The AI version and depth rows follow whether the opponent is the computer; row9
				// has four components and row10 only two, hence the i < 2 bound.
				for (int i = 0; i < row9.getComponentCount(); i++)
				{
					if (isOpponentAI)
					{
						row9.getComponent(i).setEnabled(true);
						if (i < 2)
							row10.getComponent(i).setEnabled(true);
					}
					else
					{
						row9.getComponent(i).setEnabled(false);
						if (i < 2)
							row10.getComponent(i).setEnabled(false);
					}
				}
			}
			else if (inputString.equals("r"))
			{
				inputResult = e.getActionCommand().substring(1,5);
				isServer = Boolean.parseBoolean(inputResult);
				// The loop runs over row1's eight components and covers all of rows 1 and 2 and
				// the first three items of rows 4 and 8. Choosing Server enables board size, time
				// limit and server colour, and choosing Client disables them.
				for (int j = 0; j < row1.getComponentCount(); j++)
				{
					if (isServer) 
					{
						row1.getComponent(j).setEnabled(true);
						row2.getComponent(j).setEnabled(true);	
						if (j < 3)
						{
							row4.getComponent(j).setEnabled(true);
							row8.getComponent(j).setEnabled(true);
						}
					}
					else 
					{
						row1.getComponent(j).setEnabled(false);
						row2.getComponent(j).setEnabled(false);	
						if (j < 3)
						{
							row4.getComponent(j).setEnabled(false);
							row8.getComponent(j).setEnabled(false);
						}
					}
				}
			}
			else if (inputString.equals("p"))
			{
				inputResult = e.getActionCommand().substring(1,5);
				isNetworkPlayerAI = Boolean.parseBoolean(inputResult);
				// Same toggle as the opponent choice, but driven by whether the network player is
				// the computer.
				for (int i = 0; i < row9.getComponentCount(); i++)
				{
					if (isNetworkPlayerAI)
					{
						row9.getComponent(i).setEnabled(true);
						if (i < 2)
							row10.getComponent(i).setEnabled(true);
					}
					else
					{
						row9.getComponent(i).setEnabled(false);
						if (i < 2)
							row10.getComponent(i).setEnabled(false);
					}
				}
			}
			else if (inputString.equals("s"))
			{
				inputResult = e.getActionCommand().substring(1,5);
				isServerBlack = Boolean.parseBoolean(inputResult);
			}
			else if (inputString.equals("a"))
			{
				// Only the digit after the key is read, so "a2   " sets 2.
				inputResult = e.getActionCommand().substring(1,2);
				aiVersion = Integer.parseInt(inputResult);
			}
		}
		
		else if (e.getSource() instanceof JButton) 
		{
			// isGameStartable is set before dispose, so it is already in place when the blocked
			// constructor of this dialog returns.
			if (e.getActionCommand().equals("START"))
			{
				if (isNetworkEnabled)
				{
					// The nested dialog is modal, so this call returns only after it closes.
					// isNetworkInfoEntered is true only if CONNECT or ESTABLISH closed it.
					// Otherwise the nested dialog has taken the shared rows from this one, so a
					// fresh settings dialog is shown and this one closes once that one does.
					if (isServer)
						new Settings(this, DIALOG_NETWORK_SERVER);
					else
						new Settings(this, DIALOG_NETWORK_CLIENT);

					if (isNetworkInfoEntered)
					{
						isGameStartable = true;
						dispose();
					}
					else
					{
						new Settings(getOwner(), DIALOG_NEW_GAME);
						dispose();
					}
				}
				else
				{	
					isGameStartable = true;
					dispose();
				}
			}
			else if (e.getActionCommand().equals("CONNECT") || e.getActionCommand().equals("ESTABLISH"))
			{
				// The START handler that opened this modal dialog reads this flag once its
				// constructor call returns.
				isNetworkInfoEntered = true;
				dispose();
			}
			else if (e.getActionCommand().equals("CANCEL"))
				System.exit(0);
			else if (e.getActionCommand().equals("OK"))
				dispose();
		}
	}
	
	
	
	/**
	 * Flips network mode on each event instead of reading the checkbox state, so the flag stays in
	 * step only because each change of the checkbox fires one item event.
	 */
	@Override
	public void itemStateChanged(ItemEvent e) 
	{
		if (isNetworkEnabled) 
		{
			// Switching network off enables the board size, opponent and time rows and disables
			// the three network rows; j runs over row1's eight components, and j < 3 covers the
			// three-item rows.
			for (int j = 0; j < row1.getComponentCount(); j++)
			{	
				row1.getComponent(j).setEnabled(true);
				row2.getComponent(j).setEnabled(true);
				if (j < 3)
				{
					row4.getComponent(j).setEnabled(true);
					row3.getComponent(j).setEnabled(true);
					row6.getComponent(j).setEnabled(false);
					row7.getComponent(j).setEnabled(false);
					row8.getComponent(j).setEnabled(false);
				}
			}
			// The AI rows go back to following the local opponent choice.
			for (int j = 0; j < row9.getComponentCount(); j++)
			{
				if (isOpponentAI)
				{
					row9.getComponent(j).setEnabled(true);
					if (j < 2)
						row10.getComponent(j).setEnabled(true);
				}
				else
				{
					row9.getComponent(j).setEnabled(false);
					if (j < 2)
						row10.getComponent(j).setEnabled(false);
				}
			}
			isNetworkEnabled = false;
		}
		else 
		{
			// Switching on as server leaves board size and time as they were and unlocks the
			// server colour row. As client, those rows and the colour row are disabled.
			if (isServer)
			{
				for (int j = 0; j < 3; j++)
					row8.getComponent(j).setEnabled(true);
			}
			else
			{
				for (int j = 0; j < row1.getComponentCount(); j++)
				{
					row1.getComponent(j).setEnabled(false);
					row2.getComponent(j).setEnabled(false);	
					if (j < 3)
					{
						row4.getComponent(j).setEnabled(false);
						row2.getComponent(j).setEnabled(false);
						row8.getComponent(j).setEnabled(false);
					}
				}
			}
			// The opponent row is disabled and the role and network player rows are enabled,
			// whichever role is chosen.
			for (int j = 0; j < 3; j++)
			{
				row3.getComponent(j).setEnabled(false);
				row6.getComponent(j).setEnabled(true);
				row7.getComponent(j).setEnabled(true);
			}
			// While network play is on, the AI rows follow the network player choice instead of
			// the opponent choice.
			for (int j = 0; j < row9.getComponentCount(); j++)
			{
				if (isNetworkPlayerAI)
				{
					row9.getComponent(j).setEnabled(true);
					if (j < 2)
						row10.getComponent(j).setEnabled(true);
				}
				else
				{
					row9.getComponent(j).setEnabled(false);
					if (j < 2)
						row10.getComponent(j).setEnabled(false);
				}
			}
			isNetworkEnabled = true;
		}
	}

}
