/*
 * Runs a Swing board for a stone-capturing game. It is played locally against a person or the
 * computer, or over a socket against a remote person or computer. Clicks on a transparent 13 by 13
 * button grid reach actionPerformed, which hands them to the handler for the current mode. A first
 * click selects a stone, a later click moves it, and a further click may be needed to pick one of
 * two stones to capture. While a move keeps the turn, the same stone carries on. All state is
 * static and is shared by the Swing event thread, the game timer and the worker threads that make
 * computer and network turns. A network match opens with a fixed handshake, then sends each move
 * as a text command that the other side answers with OK; once the game is decided, the server
 * sends the verdict and both sides exit.
 */
package brilalio;

import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.Timer;

/**
 * The panel paints the board itself and listens to every button it creates, so one actionPerformed
 * receives all clicks.
 */
public class Brilalio extends JPanel implements ActionListener {

	private static final long serialVersionUID = 1L;

	/**
	 * Reused for every image paint draws, so it holds whichever icon was loaded last.
	 */
	private static ImageIcon img;

	/**
	 * One board serves every mode; setUpLocal and setUpNetwork reset it in place rather than
	 * replace it.
	 */
	private static Board gameBoard = new Board();

	/**
	 * Board size in cells, used to centre the board in the 13-cell grid and to flip the y axis for
	 * network coordinates.
	 */
	private static int boardWidth;
	private static int boardHeight;

	/**
	 * Delay handed straight to the Swing Timer, in milliseconds; a value of 0 or less starts no
	 * clock. It also travels to the client inside INFO.
	 */
	private static int time;

	private static int port;

	/**
	 * Passed to each AI that attemptAIMove builds, one per step.
	 */
	private static int aiVersion;
	private static int aiDepth;

	/**
	 * Other values, as set by checkGoalState and attemptAIMove: 1 is a draw, 2 a black win and 3 a
	 * white win.
	 */
	private static int goalState = 0; //0 = game still running

	private static String ip;
	/**
	 * Holds the last text received, or the next text to send; receiveCommand overwrites it and
	 * parseCommand splits it.
	 */
	private static String networkCommand;
	/**
	 * Shared receive buffer that is never cleared, so a single read returns at most 1024 bytes.
	 */
	private static byte[] buf = new byte[1024];

	/**
	 * In a network match, clicks are handled only while it is this colour's turn, so this is the
	 * colour the local side plays.
	 */
	private static Color netPlayerColor;

	/**
	 * Board cells of the selected stone. After each capturing step they move to the cell where it
	 * landed, and the AI thread sets them so paint highlights its stone.
	 */
	private static int fromX;
	private static int fromY;
	/**
	 * Cell clicked while choosing which stone to capture; it is compared against the approach and
	 * withdrawal cells.
	 */
	private static int captureX;
	private static int captureY;
	private static int toX;
	private static int toY;
	/**
	 * Holds the result of moveStone, then is rewritten. A 3 means the capture direction must be
	 * chosen, and it is kept as 4 until a click turns it into 1 for approach or 2 for withdrawal.
	 */
	private static int moveType;
	/**
	 * Three parallel lists in which index i describes one step of a chain. They fill as steps are
	 * made or parsed, generateCommand reads them, and they are cleared at the start of
	 * parseCommand and after a received move is answered.
	 */
	private static ArrayList<Position> networkToPositions = new ArrayList<Position>();
	private static ArrayList<Position> networkFromPositions = new ArrayList<Position>();
	private static ArrayList<Integer> networkMoveTypes = new ArrayList<Integer>();
	/**
	 * The two cells that may lose a stone when the capture direction must be chosen; paint marks
	 * both of them.
	 */
	private static int approachRemoveX;
	private static int approachRemoveY;
	private static int withdrawalRemoveX;
	private static int withdrawalRemoveY;

	private static boolean isStoneSelected;
	/**
	 * Set after a step that leaves the turn unchanged, so the same stone has to keep moving. It
	 * blocks deselecting and sacrificing, and it silences the illegal-move message.
	 */
	private static boolean forceUserToMove;
	private static boolean mustDecideCaptureDirection;
	/**
	 * Also true while the new-game dialog and setup run, so clicks made then are ignored.
	 */
	private static boolean isGameOver;
	private static boolean isOpponentAI;
	private static boolean isNetworkEnabled;
	/**
	 * On the client this is taken from the colour letter in INFO, not from its own settings.
	 */
	private static boolean isServerBlack;
	private static boolean isServer;
	/**
	 * When true, this side's moves come from the AI and its button clicks are ignored.
	 */
	private static boolean isNetPlayerAI;

	/**
	 * Hand the kind of move over to the playerNetworkMove thread, which picks the command format
	 * from them.
	 */
	private static boolean isPaikaGlobal;
	private static boolean isSacrificeGlobal;

	/**
	 * A placeholder with no listener, so that startNewGame can call stop before any game has built
	 * a real timer.
	 */
	private static Timer timer = new Timer(0, null);

	/**
	 * The server talks through clientSocket, which accept returns, and the client through
	 * c_socket; isServer chooses between them in sendCommand and receiveCommand.
	 */
	private static ServerSocket serverSocket;
	private static Socket clientSocket;
	private static Socket c_socket;

	public static void main(String[] args) {

		// Everything after this is driven by the settings dialog, button clicks, the timer and the
		// worker threads.
		startNewGame();

	}

	/**
	 * Constructor sets up the GUI and other pieces
	 */
	public Brilalio() {

		// 13 cells of 50 pixels each, the same pitch paint uses to place stones.
		setPreferredSize(new Dimension(650, 650));

		// Thirteen glue columns and thirteen glue rows give every button an equal share of the
		// panel.
		setLayout(new FormLayout(new ColumnSpec[] {
				FormFactory.GLUE_COLSPEC,
				FormFactory.GLUE_COLSPEC,
				FormFactory.GLUE_COLSPEC,
				FormFactory.GLUE_COLSPEC,
				FormFactory.GLUE_COLSPEC,
				FormFactory.GLUE_COLSPEC,
				FormFactory.GLUE_COLSPEC,
				FormFactory.GLUE_COLSPEC,
				FormFactory.GLUE_COLSPEC,
				FormFactory.GLUE_COLSPEC,
				FormFactory.GLUE_COLSPEC,
				FormFactory.GLUE_COLSPEC,
				FormFactory.GLUE_COLSPEC,},
				new RowSpec[] {
						FormFactory.GLUE_ROWSPEC,
						FormFactory.GLUE_ROWSPEC,
						FormFactory.GLUE_ROWSPEC,
						FormFactory.GLUE_ROWSPEC,
						FormFactory.GLUE_ROWSPEC,
						FormFactory.GLUE_ROWSPEC,
						FormFactory.GLUE_ROWSPEC,
						FormFactory.GLUE_ROWSPEC,
						FormFactory.GLUE_ROWSPEC,
						FormFactory.GLUE_ROWSPEC,
						FormFactory.GLUE_ROWSPEC,
						FormFactory.GLUE_ROWSPEC,
						FormFactory.GLUE_ROWSPEC,
						}));

		//Assign names to the buttons in the invisible grid layout
		//each button is labelled with its zero-padded column and row
		//i represents y which is Row
		//j represents x which is Column
		for (int i = 1; i < 14; i++) {
			// FormLayout cells are numbered from 1, so i and j start at 1 while the labels use i -
			// 1 and j - 1.
			for (int j = 1; j < 14; j++) {
				JButton button;
				// Each number is padded to two characters so that substring(0, 2) gives the column
				// and substring(4, 6) the row; for example j = 3 and i = 12 give the label "02,
				// 11".
				if (((j - 1) > 9) && ((i - 1) > 9)){
					button = new JButton(Integer.toString(j - 1) + ", " + Integer.toString(i - 1));
				} else if ((j - 1) > 9){
					button = new JButton(Integer.toString(j - 1) + ", " + 0 + Integer.toString(i - 1));
				} else if ((i - 1) > 9){
					button = new JButton(0 + Integer.toString(j - 1) + ", " + Integer.toString(i - 1));
				} else {
					button = new JButton(0 + Integer.toString(j - 1) + ", " + 0 + Integer.toString(i - 1));
				}
				// The button is transparent so the painted board shows through. Its label is the
				// action command the click handlers parse.
				button.setForeground(Color.WHITE);
				button.addActionListener(this);
				button.setOpaque(false);
				button.setContentAreaFilled(false); 
				button.setBorderPainted(false);

				// The constraint places the button at column j and row i, filling its cell
				// vertically.
				add(button, Integer.toString(j) + ", " + Integer.toString(i) + ", default, fill");
			}
		}

		//keyboard listener
		KeyboardFocusManager manager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
		// Registered with the global focus manager, so the 's' key is seen whatever component has
		// focus.
		manager.addKeyEventDispatcher(new keyboardActionPerformed());
	}

	/**
	 * Draws the board, the selection, the capture choices and the stones
	 */
	@Override
	public void paint(Graphics g){

		// Offset in whole cells that centres the board. Width 9 gives (13 - 9) / 2 = 2 cells,
		// which becomes 9 + 2 * 50 = 109 pixels; an odd difference rounds down.
		int offsetX = (13 - boardWidth) / 2;
		int offsetY = (13 - boardHeight) / 2;

		offsetX = 9 + (offsetX * 50);
		offsetY = 9 + (offsetY * 50);

		// The backdrop is picked by whose turn it is.
		if (gameBoard.getTurn() == Color.white) {
			img = new ImageIcon(getClass().getResource("/images/boardWhite.jpg"));
		} else {
			img = new ImageIcon(getClass().getResource("/images/boardBlack.jpg"));
		}

		img.paintIcon(this, g, 0, 0);

		img = new ImageIcon(getClass().getResource("/images/board.jpg"));
		img.paintIcon(this, g, 25, 25);

		// The highlight is drawn 8 pixels up and to the left of the stone's origin, and the cells
		// the selected stone has already visited are marked the same way.
		if (isStoneSelected) {
			img = new ImageIcon(getClass().getResource("/images/select.png"));
			img.paintIcon(this, g, offsetX + (fromX*50) - 8, offsetY + (fromY*50) - 8);
			ArrayList<Position> path = gameBoard.getStone(fromX, fromY).getPrevPositions();
			for (Position p : path) {
				img = new ImageIcon(getClass().getResource("/images/path.png"));
				img.paintIcon(this, g, offsetX + (p.getX()*50) - 8, offsetY + (p.getY()*50) - 8);
			}
		}

		// Both candidate cells stay marked until a click picks one of them.
		if (mustDecideCaptureDirection) {
			img = new ImageIcon(getClass().getResource("/images/path.png"));
			img.paintIcon(this, g, offsetX + (approachRemoveX*50) - 8, offsetY + (approachRemoveY*50) - 8);
			img.paintIcon(this, g, offsetX + (withdrawalRemoveX*50) - 8, offsetY + (withdrawalRemoveY*50) - 8);
		}

		List<Stone> stones = gameBoard.getStones();

		// Holds the list's lock while iterating, so a thread that synchronizes on the same list
		// cannot change it mid-loop.
		synchronized(stones) {
			for(Stone stone : stones){

				Color color = stone.getColor();

				if(color == Color.black) {

					img = new ImageIcon(getClass().getResource("/images/black.png"));

				} else if (color == Color.white) {

					img = new ImageIcon(getClass().getResource("/images/white.png"));

				}

				img.paintIcon(this, g, offsetX + (stone.getX()*50), offsetY + (stone.getY()*50));

				// The sacrifice marker is drawn on top of the stone image.
				if (stone.isSacrifice()) {
					img = new ImageIcon(getClass().getResource("/images/sacrifice.png"));
					img.paintIcon(this, g, offsetX + (stone.getX()*50), offsetY + (stone.getY()*50));
				}
			}
		}
	}


	/**
	 * Creates the timer listener that reports a timeout and starts a new game
	 * @return the timer listener
	 */
	private static ActionListener TimeActionListener() {

		// Fires once a full delay passes without a restart; finished local and AI turns and
		// sacrifices call restart.
		return new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {

				// Stopped before the dialog and the new game so it cannot fire again meanwhile. Once
				// the game is over, its result stands and no time-up follows.
				timer.stop();
				if (isGameOver) return;

				// The side whose turn it is when time runs out loses, so a timeout on white's turn
				// shows a black win.
				if (gameBoard.getTurn() == Color.white) {
					new Settings(gameBoard, Settings.DIALOG_TIME_BLACK_WIN);
				} else {
					new Settings(gameBoard, Settings.DIALOG_TIME_WHITE_WIN);
				}

				// As the dialog says, a network match exits rather than set up another on the
				// sockets that it still holds.
				if (isNetworkEnabled) {
					System.exit(0);
				}
				startNewGame();

			}
		};
	}



	/**
	 * Sacrifices the selected stone when 's' is pressed
	 *
	 */
	private class keyboardActionPerformed implements KeyEventDispatcher {
		/**
		 * The key is accepted only when a stone is selected, the user is not partway through a
		 * capture chain or a direction choice, and the stone is not the AI's.
		 */
		@Override
		public boolean dispatchKeyEvent(KeyEvent e) {
			// The computer's stone, selected between the steps of its chain, is not the user's to
			// sacrifice.
			if (e.getID() == KeyEvent.KEY_PRESSED && e.getKeyChar() == 's' && isStoneSelected && !forceUserToMove && !mustDecideCaptureDirection
					&& !(isOpponentAI && gameBoard.getTurn() == Color.black) && !(isNetworkEnabled && isNetPlayerAI)) {
				Stone stoneToSacrifice = gameBoard.getStone(fromX, fromY);
				// An already sacrificed stone is left as it is, but the repaint, the timer restart
				// and the hand-offs below still run.
				if (!stoneToSacrifice.isSacrifice()) {
					gameBoard.updateBoard(3, gameBoard.getStone(fromX, fromY), 0, 0);
					isStoneSelected = false;
					System.out.println("Stone sacrificed.");
				}
				gameBoard.repaint();
				if (time > 0) {
					timer.restart();
				}
				// If the sacrifice passed the turn to black in a local AI game, the AI replies on
				// its own thread.
				if (!isNetworkEnabled && isOpponentAI && gameBoard.getTurn() == Color.black) {
					new attemptAIMove().start();
				}
				// The turn has left this side, so the sacrifice is queued as the single from
				// position that an S command needs and is sent off the event thread.
				if (isNetworkEnabled && gameBoard.getTurn() != netPlayerColor) {
					isSacrificeGlobal = true;
					networkFromPositions.clear();
					networkFromPositions.add(new Position(fromX, fromY));
					new playerNetworkMove().start();
				}
			}
			// Returning false lets the key event continue on to normal delivery.
			return false;
		}
	}

	/**
	 * The network test comes first, and a network side played by the AI takes no clicks at all.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {

		if(isGameOver) {
			return;
		} else {
			if (isNetworkEnabled && isNetPlayerAI) {
				return;
			} else if (isNetworkEnabled) {
				try {
					vsModeNetwork(e);
				} catch (BadNews e1) {
					e1.printStackTrace();
				}
			} else if (isOpponentAI) {
				vsModeLocalAI(e);
			} else if (!isOpponentAI) {
				vsModeLocalPlayer(e);
			} else {
				System.out.println("Game mode error?");
			}
		}
	}

	/**
	 * Player vs Player set up and go
	 * @throws BadNews 
	 */
	private static void vsModeNetworkPlayerSetup() throws BadNews {
		// White opens, so whichever side plays black first blocks for one opponent move and
		// answers it before clicks are accepted; the white side returns at once.
		if (isServer) {
			if (isServerBlack) {
				netPlayerColor = Color.black;
				receiveCommand(0);
				// The first letter of the command picks the parser: A or W for a capture chain, P
				// for a paika move, S for a sacrifice.
				if (networkCommand.substring(0, 1).equals("A") || networkCommand.substring(0, 1).equals("W")) {
					parseCommand(2, 1);
				} else if (networkCommand.substring(0, 1).equals("P")) {
					parseCommand(2, 2);
				} else if (networkCommand.substring(0, 1).equals("S")) {
					parseCommand(2, 3);
				} else {
					throw new BadNews("Unable to interperet command. Exiting.");
				}
				// OK acknowledges the received move.
				networkCommand = generateCommand(3, 3);
				sendCommand(networkCommand);
				// The lists still hold the opponent's parsed steps; clearing them lets this side's
				// next chain start empty.
				networkToPositions.clear();
				networkFromPositions.clear();
				networkMoveTypes.clear();
				checkGoalState();
			} else {
				netPlayerColor = Color.white;
			}
		} else {
			if (isServerBlack) {
				netPlayerColor = Color.white;
			} else {
				netPlayerColor = Color.black;
				receiveCommand(0);
				if (networkCommand.substring(0, 1).equals("A") || networkCommand.substring(0, 1).equals("W")) {
					parseCommand(2, 1);
				} else if (networkCommand.substring(0, 1).equals("P")) {
					parseCommand(2, 2);
				} else if (networkCommand.substring(0, 1).equals("S")) {
					parseCommand(2, 3);
				} else {
					throw new BadNews("Unable to interperet command. Exiting.");
				}
				networkCommand = generateCommand(3, 3);
				sendCommand(networkCommand);
				networkToPositions.clear();
				networkFromPositions.clear();
				networkMoveTypes.clear();
				checkGoalState();
			}
		}
	}

	/**
	 * Network vs player take a turn, send and receive
	 * @throws BadNews 
	 */
	private void vsModeNetwork(ActionEvent e) throws BadNews {
		// Clicks made while it is the opponent's turn are ignored.
		if (gameBoard.getTurn() == netPlayerColor) {
			// Read before the click is handled, because the move may already have passed the turn;
			// the flag decides whether the move is sent as a P command.
			boolean isPaika = gameBoard.isPaika(gameBoard.getTurn());
			int offsetX = (13 - boardWidth) / 2;
			int offsetY = (13 - boardHeight) / 2;
			if (!isStoneSelected) {
				attemptToSelectStone(e, offsetX, offsetY);
			} else {
				attemptToMoveStone(e, offsetX, offsetY);
			}
			gameBoard.getContentPane().repaint();
			// The turn changed, so the chain is complete; sending it and waiting for the reply run
			// on a worker thread.
			if (gameBoard.getTurn() != netPlayerColor) {
				isPaikaGlobal = isPaika;
				new playerNetworkMove().start();
			}
		}
	}

	/**
	 * Network vs AI, player is black
	 * @throws BadNews 
	 * @throws InterruptedException 
	 */
	private static void vsModeNetworkBlackAI() throws BadNews, InterruptedException {
		// Runs on the calling thread and blocks until the game is decided. Each pass receives one
		// opponent move and then plays one AI move.
		while (!isGameOver) {
			if (gameBoard.getTurn() == Color.white) {
				receiveCommand(0);
				if (networkCommand.substring(0, 1).equals("A") || networkCommand.substring(0, 1).equals("W")) {
					parseCommand(2, 1);
				} else if (networkCommand.substring(0, 1).equals("P")) {
					parseCommand(2, 2);
				} else if (networkCommand.substring(0, 1).equals("S")) {
					parseCommand(2, 3);
				} else {
					throw new BadNews("Unable to interperet command. Exiting.");
				}
				networkCommand = generateCommand(3, 3);
				sendCommand(networkCommand);
				checkGoalState();
				if (goalState != 0) {
					break;
				}
				if (gameBoard.getTurn() == Color.black) {
					boolean isPaika = gameBoard.isPaika(gameBoard.getTurn());
					Thread AIMove = new attemptAIMove();
					AIMove.start();
					// join waits for the whole AI chain, so the queues hold every step before the
					// command is built.
					AIMove.join();
					if (!isPaika) {
						networkCommand = generateCommand(2, 1);
					} else {
						networkCommand = generateCommand(2, 2);
					}
					sendCommand(networkCommand);
					// parseCommand(3, 3) also clears the queues of the move just sent.
					receiveCommand(0);
					parseCommand(3,3);
					checkGoalState();
					if (goalState != 0) {
						break;
					}
				} else {
					throw new BadNews("Turn not correctly in sync. (Black, Sending command)");
				}
			} else {
				throw new BadNews("Turn not correctly in sync. (Black, Recieving command)");
			}
		}
		// Only the server sends the verdict, and it addresses the client. The server runs this
		// loop only when it plays black, so a black win sends LOSER and a white win sends WINNER.
		switch (goalState) {
		case 1:
			if (isServer) {
				networkCommand = generateCommand(3, 8);
				sendCommand(networkCommand);
			}
			new Settings(gameBoard, Settings.DIALOG_DRAW);
			System.exit(0);
			break;
		case 2:
			if (isServer) {
				networkCommand = generateCommand(3, 6);
				sendCommand(networkCommand);
			}
			new Settings(gameBoard, Settings.DIALOG_BLACK_WIN);
			System.exit(0);
			break;
		case 3:
			if (isServer) {
				networkCommand = generateCommand(3, 7);
				sendCommand(networkCommand);
			}
			new Settings(gameBoard, Settings.DIALOG_WHITE_WIN);
			System.exit(0);
			break;
		}
	}

	/**
	 * Network vs AI, player is white
	 * @throws InterruptedException 
	 * @throws BadNews 
	 */
	private static void vsModeNetworkWhiteAI() throws InterruptedException, BadNews {
		// The AI plays white here and therefore moves first in each pass; the verdict codes below
		// are the mirror of the black loop's.
		while (!isGameOver) {
			if (gameBoard.getTurn() == Color.white) {
				boolean isPaika = gameBoard.isPaika(gameBoard.getTurn());
				Thread AIMove = new attemptAIMove();
				AIMove.start();
				AIMove.join();
				if (!isPaika) {
					networkCommand = generateCommand(2, 1);
				} else {
					networkCommand = generateCommand(2, 2);
				}
				sendCommand(networkCommand);
				receiveCommand(0);
				parseCommand(3, 3);
				checkGoalState();
				if (goalState != 0) {
					break;
				}
				if (gameBoard.getTurn() == Color.black) {
					receiveCommand(0);
					if (networkCommand.substring(0, 1).equals("A") || networkCommand.substring(0, 1).equals("W")) {
						parseCommand(2, 1);
					} else if (networkCommand.substring(0, 1).equals("P")) {
						parseCommand(2, 2);
					} else if (networkCommand.substring(0, 1).equals("S")) {
						parseCommand(2, 3);
					} else {
						throw new BadNews("Unable to interperet command. Exiting.");
					}
					networkCommand = generateCommand(3, 3);
					sendCommand(networkCommand);
					checkGoalState();
					if (goalState != 0) {
						break;
					}
				} else {
					throw new BadNews("Turn not correctly in sync. (White, Recieving command)");
				}
			} else {
				throw new BadNews("Turn not correctly in sync. (White, Sending command)");
			}
		}
		switch (goalState) {
		case 1:
			if (isServer) {
				networkCommand = generateCommand(3, 8);
				sendCommand(networkCommand);
			}
			new Settings(gameBoard, Settings.DIALOG_DRAW);
			System.exit(0);
			break;
		case 2:
			if (isServer) {
				networkCommand = generateCommand(3, 7);
				sendCommand(networkCommand);
			}
			new Settings(gameBoard, Settings.DIALOG_BLACK_WIN);
			System.exit(0);
			break;
		case 3:
			if (isServer) {
				networkCommand = generateCommand(3, 6);
				sendCommand(networkCommand);
			}
			new Settings(gameBoard, Settings.DIALOG_WHITE_WIN);
			System.exit(0);
			break;
		}
	}

	/**
	 * Player vs AI go round and update
	 * @param e
	 */
	private void vsModeLocalAI(ActionEvent e) {
		// The user plays white; clicks made on black's turn are ignored.
		if (gameBoard.getTurn() == Color.white) {
			int offsetX = (13 - boardWidth) / 2;
			int offsetY = (13 - boardHeight) / 2;
			if (!isStoneSelected) {
				attemptToSelectStone(e, offsetX, offsetY);
			} else {
				attemptToMoveStone(e, offsetX, offsetY);
			}
			repaint();
			// The goal is checked before the AI is started, so a finished game does not hand black
			// a move.
			checkGoalState();
			if (gameBoard.getTurn() == Color.black) {
				// A separate thread lets this click handler return and the board repaint while the
				// AI works.
				new attemptAIMove().start();
			} 
		}
	}

	/**
	 * Player vs Player go round and update
	 * @param e
	 */
	private void vsModeLocalPlayer(ActionEvent e) {

		// Both colours are clicked on this one board; the colour check in attemptToSelectStone
		// keeps the turns apart.
		int offsetX = (13 - boardWidth) / 2;
		int offsetY = (13 - boardHeight) / 2;
		if (!isStoneSelected) {
			attemptToSelectStone(e, offsetX, offsetY);
		} else {
			attemptToMoveStone(e, offsetX, offsetY);
		}
		repaint();
		checkGoalState();
	}

	/**
	 * Player selects which stone to move
	 * @param e
	 * @param offsetX
	 * @param offsetY
	 */
	private void attemptToSelectStone(ActionEvent e, int offsetX, int offsetY) {
		// With a board 9 wide and 9 high (offset 2 in each direction), the label "04, 03" gives
		// fromX 2 and fromY 1. The coordinates are stored even when the selection fails.
		String from = e.getActionCommand();

		fromY = Integer.parseInt(from.substring(4, 6)) - offsetY;
		fromX = Integer.parseInt(from.substring(0, 2)) - offsetX;

		System.out.println("Button " + fromX + ", " + fromY + " clicked.");

		// Only a stone of the colour to move can be selected.
		if (!gameBoard.isPosEmpty(fromX, fromY)) {
			if (gameBoard.getStone(fromX, fromY).getColor() == gameBoard.getTurn()) {
				isStoneSelected = true;
				System.out.println("Game now in stone selected state.");
				System.out.println();
			} else {
				System.out.println("Not your turn.");
				System.out.println();
			}
		} else {
			System.out.println("Empty position.");
			System.out.println();
		}
	}

	/**
	 * Player selects destination location of selected stone
	 * @param e
	 * @param offsetX
	 * @param offsetY
	 */
	private void attemptToMoveStone(ActionEvent e, int offsetX, int offsetY) {
		// While the capture direction is being chosen, the click goes into captureX and captureY,
		// and toX and toY keep the pending target.
		String to = e.getActionCommand();

		if (!mustDecideCaptureDirection) {
			toY = Integer.parseInt(to.substring(4, 6)) - offsetY;
			toX = Integer.parseInt(to.substring(0, 2)) - offsetX;

			System.out.println("Button " + toX + ", " + toY + " clicked.");
		} else {
			captureY = Integer.parseInt(to.substring(4, 6)) - offsetY;
			captureX = Integer.parseInt(to.substring(0, 2)) - offsetX;

			System.out.println("Button " + captureX + ", " + captureY + " clicked.");
		}

		Color initialTurn = gameBoard.getTurn();
		// A click on an occupied cell moves nothing; clicking the selected stone itself deselects
		// it, unless a capture chain forces it to keep moving.
		Stone destinationStone = gameBoard.getStone(toX, toY);
		if (destinationStone != null) {
			System.out.println("Stone already exists there.");
			if (destinationStone.getX() == fromX && destinationStone.getY() == fromY && !forceUserToMove) {
				isStoneSelected = false;
				System.out.println("Wait, you're deselecting your stone.");
			}
			System.out.println();
		} else {
			boolean didStoneMove = false;
			System.out.println("Attempting to move (" + fromX + "," + fromY + ") to (" + toX + "," + toY + ")");
			// During a direction choice moveStone is skipped and the held 4 is reused.
			if (!mustDecideCaptureDirection) {
				moveType = gameBoard.moveStone(gameBoard.getStone(fromX, fromY), toX, toY);
			}
			if (moveType > -1) {
				// Example: moving from (2,2) to (3,2) gives a difference of (1,0), so approach
				// removes (4,2) and withdrawal removes (1,2).
				if (moveType == 3) {
					int diffX = toX - fromX;
					int diffY = toY - fromY;
					approachRemoveX = fromX + (diffX*2);
					approachRemoveY = fromY + (diffY*2);
					withdrawalRemoveX = fromX - diffX;
					withdrawalRemoveY = fromY - diffY;
					System.out.println("Either (" + approachRemoveX + "," + approachRemoveY + ") by approach or" + "(" + withdrawalRemoveX + "," + withdrawalRemoveY + ") by withdrawal stone will be removed.");
					mustDecideCaptureDirection = true;
					// The 4 keeps the step from being treated as a fresh 3 on the next click.
					moveType = 4;
				} else if (mustDecideCaptureDirection) {
					if (captureX == approachRemoveX && captureY == approachRemoveY) {
						moveType = 1;
						mustDecideCaptureDirection = false;
					} else if (captureX == withdrawalRemoveX && captureY == withdrawalRemoveY) {
						moveType = 2;
						mustDecideCaptureDirection = false;
					}
				}
				if (!mustDecideCaptureDirection) {
					gameBoard.updateBoard(moveType, gameBoard.getStone(fromX, fromY), toX, toY);
					didStoneMove = true;
				}
			}
			// If the turn is unchanged after an applied step, the chain continues from the landing
			// cell. If nothing was applied and no chain forces the stone, the illegal-move message
			// is printed; a forced stone ignores the bad click without a message.
			if (initialTurn == gameBoard.getTurn() && !mustDecideCaptureDirection) {
				if (didStoneMove) {
					networkFromPositions.add(new Position(fromX, fromY));
					networkToPositions.add(new Position(toX, toY));
					networkMoveTypes.add(moveType);
					fromX = toX;
					fromY = toY;
					forceUserToMove = true;
				} else if (!forceUserToMove) {
					System.out.println("That's not a legal move...");
				}
			} else if (!mustDecideCaptureDirection){
				networkFromPositions.add(new Position(fromX, fromY));
				networkToPositions.add(new Position(toX, toY));
				networkMoveTypes.add(moveType);
				forceUserToMove = false;
				isStoneSelected = false;
				System.out.println("User turn completed.");
				if (time > 0) {
					timer.restart();
				}
			}
			gameBoard.getContentPane().repaint();
			System.out.println();
		}
	}

	/**
	 * Runs on its own thread, so the blocking reads below do not hold up the Swing event thread
	 * that started it.
	 */
	private static class playerNetworkMove extends Thread {

		@Override
		public void run() {
			try {
				// A sacrifice takes precedence, and the flag is cleared so that the next move is
				// not sent as S.
				if (isSacrificeGlobal) {
					networkCommand = generateCommand(2, 3);
					isSacrificeGlobal = false;
				} else {
					if (!isPaikaGlobal) {
						networkCommand = generateCommand(2, 1);
					} else {
						networkCommand = generateCommand(2, 2);
					}
				}
				sendCommand(networkCommand);
				receiveCommand(0);
				// Besides checking for OK, this clears the queues of the move just sent.
				parseCommand(3,3);
				checkGoalState();

				// After the opponent's OK, the game may already be decided by this side's move.
				// The verdict is sent before waiting for a reply move. It speaks of the client, so
				// it is swapped by the server's colour, as in the AI loops.
				switch (goalState) {
				case 1:
					if (isServer) {
						networkCommand = generateCommand(3, 8);
						sendCommand(networkCommand);
					}
					new Settings(gameBoard, Settings.DIALOG_DRAW);
					System.exit(0);
					break;
				case 2:
					if (isServer) {
						networkCommand = generateCommand(3, isServerBlack ? 6 : 7);
						sendCommand(networkCommand);
					}
					new Settings(gameBoard, Settings.DIALOG_BLACK_WIN);
					System.exit(0);
					break;
				case 3:
					if (isServer) {
						networkCommand = generateCommand(3, isServerBlack ? 7 : 6);
						sendCommand(networkCommand);
					}
					new Settings(gameBoard, Settings.DIALOG_WHITE_WIN);
					System.exit(0);
					break;
				}

				// The opponent's reply is handled the same way as in vsModeNetworkPlayerSetup.
				receiveCommand(0);
				if (networkCommand.substring(0, 1).equals("A") || networkCommand.substring(0, 1).equals("W")) {
					parseCommand(2, 1);
				} else if (networkCommand.substring(0, 1).equals("P")) {
					parseCommand(2, 2);
				} else if (networkCommand.substring(0, 1).equals("S")) {
					parseCommand(2, 3);
				} else {
					throw new BadNews("Unable to interperet command. Exiting.");
				}
				networkCommand = generateCommand(3, 3);
				sendCommand(networkCommand);
				networkToPositions.clear();
				networkFromPositions.clear();
				networkMoveTypes.clear();
				checkGoalState();

				switch (goalState) {
				case 1:
					if (isServer) {
						networkCommand = generateCommand(3, 8);
						sendCommand(networkCommand);
					}
					new Settings(gameBoard, Settings.DIALOG_DRAW);
					System.exit(0);
					break;
				case 2:
					if (isServer) {
						networkCommand = generateCommand(3, isServerBlack ? 6 : 7);
						sendCommand(networkCommand);
					}
					new Settings(gameBoard, Settings.DIALOG_BLACK_WIN);
					System.exit(0);
					break;
				case 3:
					if (isServer) {
						networkCommand = generateCommand(3, isServerBlack ? 7 : 6);
						sendCommand(networkCommand);
					}
					new Settings(gameBoard, Settings.DIALOG_WHITE_WIN);
					System.exit(0);
					break;
				}
			} catch (BadNews e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Automates the AI player's move
	 */
	private static class attemptAIMove extends Thread {

		/**
		 * Each pass of the loop makes one AI step. It repeats while the turn is unchanged, which
		 * is how the AI continues a capture chain.
		 */
		@Override
		public void run() {

			try {
				Color turn = gameBoard.getTurn();
				networkToPositions.clear();
				networkFromPositions.clear();
				networkMoveTypes.clear();
				while (gameBoard.getTurn() == turn) {
					// The 600 millisecond pause lets each step show on the board before the next
					// one.
					Thread.sleep(600);
					if (!isGameOver) {
						// The AI searches a clone, so its search does not touch the board that is
						// on screen.
						AI ai = new AI(aiVersion, aiDepth, gameBoard.clone());
						Move aiMove = ai.getBestMove();
						networkFromPositions.add(new Position(aiMove.getStone().getX(), aiMove.getStone().getY()));
						networkToPositions.add(aiMove.getNextPos());
						gameBoard.updateBoard(aiMove);
						// Queued after the move is applied, so a type 3 is already 1 or 2 here.
						networkMoveTypes.add(aiMove.getMoveType());
						gameBoard.getContentPane().repaint();
						// The moved stone is marked as selected so that paint highlights it and
						// its path.
						fromX = aiMove.getNextPos().getX();
						fromY = aiMove.getNextPos().getY();
						isStoneSelected = true;
						System.out.println("AI move done.");
						// Same codes and handling as checkGoalState.
						switch (gameBoard.checkGoalState()) {
						case 1:
							isGameOver = true;
							goalState = 1;
							if (!isNetworkEnabled) {
								new Settings(gameBoard, Settings.DIALOG_DRAW);
								startNewGame();
							}
							break;
						case 3:
							isGameOver = true;
							goalState = 3;
							if (!isNetworkEnabled) {
								new Settings(gameBoard, Settings.DIALOG_WHITE_WIN);
								startNewGame();
							}
							break;
						case 2:
							isGameOver = true;
							goalState = 2;
							if (!isNetworkEnabled) {
								new Settings(gameBoard, Settings.DIALOG_BLACK_WIN);
								startNewGame();
							}
							break;
						}
					}
				}
				if (time > 0) {
					timer.restart();
				}
				// Clears the highlight once the AI's turn is over.
				isStoneSelected = false;
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				System.out.println("AI failed ot make a move in time.");
			}
		}
	}

	/**
	 * General check of goal state
	 */
	private static void checkGoalState() {
		// The board reports 1 for a draw, 2 for a black win and 3 for a white win. In a network
		// match this only records the result, and the callers send the verdict and exit.
		switch (gameBoard.checkGoalState()) {
		case 1:
			isGameOver = true;
			goalState = 1;
			if (!isNetworkEnabled) {
				new Settings(gameBoard, Settings.DIALOG_DRAW);
				startNewGame();
			}
			break;
		case 3:
			isGameOver = true;
			goalState = 3;
			if (!isNetworkEnabled) {
				new Settings(gameBoard, Settings.DIALOG_WHITE_WIN);
				startNewGame();
			}
			break;
		case 2:
			isGameOver = true;
			goalState = 2;
			if (!isNetworkEnabled) {
				new Settings(gameBoard, Settings.DIALOG_BLACK_WIN);
				startNewGame();
			}
			break;
		}
	}

	/**
	 * Player settings and set up and go
	 * for a new game
	 */
	private static void startNewGame() {
		// The last game's timer must not fire in the new one.
		timer.stop();
		// Flags from the last game are cleared before the dialog so that they cannot carry over.
		isOpponentAI = false;
		isStoneSelected = false;
		forceUserToMove = false;
		mustDecideCaptureDirection = false;
		// Set so that clicks made while the dialog is open are ignored; the setup methods clear
		// it.
		isGameOver = true;
		isNetworkEnabled = false;
		try {
			new Settings(gameBoard, Settings.DIALOG_NEW_GAME);
			// If the dialog says no game can start, the program exits.
			if (Settings.getIsGameStartable()) {
				if (Settings.getIsNetworkEnabled()) {
					setUpNetwork();
				} else {
					setUpLocal();
				}
			} else {
				System.exit(0);
			}
			System.out.println();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Set up for Local match
	 */
	private static void setUpLocal() {
		// aiVersion and aiDepth are read only when the opponent is the AI.
		boardWidth = Settings.getBoardWidth();
		boardHeight = Settings.getBoardHeight();

		isOpponentAI = Settings.getIsOpponentAI();
		if (isOpponentAI) {
			aiVersion = Settings.getAIVersion();
			aiDepth = Settings.getAIDepth();
		}

		gameBoard.reset(boardWidth, boardHeight);

		gameBoard.repaint();

		isGameOver = false;

		time = Settings.getTime();
		// The new timer replaces the last one. It repeats by default, but its listener stops it on
		// the first firing.
		timer = new Timer(time, TimeActionListener());
		if (time > 0) {
			timer.start();
		}

		System.out.println("Local Match Started.");
		System.out.println();
	}

	/**
	 * Set up for Networked match
	 */
	private static void setUpNetwork() {
		try {

			isNetworkEnabled = true;

			isServer = Settings.getIsServer();

			isNetPlayerAI = Settings.getIsNetworkPlayerAI();
			if (isNetPlayerAI) {
				aiVersion = Settings.getAIVersion();
				aiDepth = Settings.getAIDepth();
			}

			isServerBlack = Settings.getIsServerBlack();

			port = Settings.getPort();

			ip = Settings.getIP();

			if (isServer) {

				// The server uses its own time and board size; the client takes both from INFO.
				time = Settings.getTime();

				boardWidth = Settings.getBoardWidth();
				boardHeight = Settings.getBoardHeight();

				Settings serverWait = new Settings(gameBoard, Settings.DIALOG_WAITING_FOR_CLIENT);
				// accept blocks until one client connects.
				serverSocket = new ServerSocket(port);
				clientSocket = serverSocket.accept();
				serverWait.dispose();

				// Server handshake order: WELCOME, then INFO, then wait for READY, then BEGIN. The
				// client's order below mirrors it step for step.
				networkCommand = generateCommand(3, 1);
				sendCommand(networkCommand);

				networkCommand = generateCommand(1, 1);
				sendCommand(networkCommand);

				receiveCommand(0);
				parseCommand(3, 2);

				networkCommand = generateCommand(1, 2);
				sendCommand(networkCommand);

				gameBoard.setTitle("Brilalio (Network Match - Server)");

				gameBoard.reset(boardWidth, boardHeight);

				gameBoard.repaint();

				isGameOver = false;

				timer = new Timer(time, TimeActionListener());
				if (time > 0) {
					timer.start();
				}

				// vsModeNetworkPlayerSetup returns after at most one received move, while the AI
				// loops run until the game is decided.
				if (!isNetPlayerAI) {
					vsModeNetworkPlayerSetup();
				} else if (isServerBlack) {
					vsModeNetworkBlackAI();
				} else {
					vsModeNetworkWhiteAI();
				}

			} else {

				Settings clientWait = new Settings(gameBoard, Settings.DIALOG_WAITING_FOR_SERVER);
				c_socket = new Socket(ip, port);
				clientWait.dispose();

				// Reading exactly 7 bytes, the length of "WELCOME", leaves the INFO the server
				// writes right after it for the next read, even if both arrive together.
				receiveCommand(7);
				parseCommand(3, 1);

				receiveCommand(0);
				parseCommand(1, 1);

				networkCommand = generateCommand(3, 2);
				sendCommand(networkCommand);

				receiveCommand(0);
				parseCommand(1, 2);

				gameBoard.setTitle("Brilalio (Network Match - Client)");

				gameBoard.reset(boardWidth, boardHeight);

				gameBoard.repaint();

				isGameOver = false;

				timer = new Timer(time, TimeActionListener());
				if (time > 0) {
					timer.start();
				}

				if (!isNetPlayerAI) {
					vsModeNetworkPlayerSetup();
				} else if (!isServerBlack) {
					vsModeNetworkBlackAI();
				} else {
					vsModeNetworkWhiteAI();
				}

			}
		} catch (IOException e) {
			// No connection could be made, so there is no match to play. BadNews shows the error
			// and exits.
			e.printStackTrace();
			new BadNews("Unable to connect (" + e.getMessage() + "). Exiting.");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Sends given string command along network
	 * @param command
	 */
	private static void sendCommand(String command) {
		// Commands are written with no terminator, so one message is whatever a single read on the
		// other side returns.
		try {
			String clientOrServer;
			OutputStream sockOutput;

			if (isServer) {
				clientOrServer = "Server";
				sockOutput = clientSocket.getOutputStream();
			} else {
				clientOrServer = "Client";
				sockOutput = c_socket.getOutputStream();
			}
			byte[] buffer = command.getBytes();
			sockOutput.write(buffer, 0, buffer.length);
			System.out.println("-- " + clientOrServer + " Send Attempt --");
			System.out.println("Sent: " + command);
			System.out.println();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Takes a string from network and assigns it to networkCommand
	 * length - maximum number of bytes to read
	 * if length is 0 then read up to the whole buffer
	 * if length is less than 0 return without reading
	 * if the opponent has closed the connection, show Bad News and exit
	 * @param length
	 * @throws BadNews 
	 */
	private static void receiveCommand(int length) throws BadNews {

		int bytesRead;

		// The repaint is requested before the read blocks, so the latest move shows while this
		// side waits.
		gameBoard.getContentPane().repaint();

		try {
			String clientOrServer;
			InputStream sockInput;

			if (isServer) {
				clientOrServer = "Server";
				sockInput = clientSocket.getInputStream();
			} else {
				clientOrServer = "Client";
				sockInput = c_socket.getInputStream();
			}
			// A length of 0 reads up to the whole buffer, a positive length caps the read, and a
			// negative length returns with networkCommand unchanged.
			if (length == 0) {
				bytesRead = sockInput.read(buf, 0, buf.length);
			} else if (length > 0) {
				bytesRead = sockInput.read(buf, 0, length);
			} else {
				return;
			}
			// read returns -1 at end of stream, meaning the other side has closed the connection.
			if (bytesRead < 0) {
				throw new BadNews("Connection closed. Exiting.");
			}

			// The buffer is decoded as a whole and then cut at bytesRead, which drops bytes left
			// over from a longer earlier message. Character and byte counts match only for
			// single-byte text such as these ASCII commands.
			networkCommand = new String(buf, "UTF-8").substring(0, bytesRead);

			System.out.println("-- " + clientOrServer + " Receive Attempt --");
			System.out.println("Bytes read: " + bytesRead);
			System.out.println("Recieved: " + networkCommand);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Takes two codes of types of information and generates the required full line of information
	 * @param commandType
	 * @param subCommandType
	 * @throws BadNews 
	 */
	private static String generateCommand(int commandType, int subCommandType) throws BadNews {
		// Any pair of codes not handled below yields an empty string.
		String string = "";

		if (commandType == 1) {
			if (subCommandType == 1) {
				// A server playing black on a board 9 wide and 5 high with a time of 30000
				// produces "INFO 9 5 W 30000".
				string += "INFO " + boardWidth + " " + boardHeight + " ";
				// The letter is the client's colour, W when the server plays black; parseCommand
				// reads it back as isServerBlack.
				if (isServerBlack) {
					string += "W ";
				} else {
					string += "B ";
				}
				string += time;
			} else if (subCommandType == 2) {
				string = "BEGIN";
			}
		} else if (commandType == 2) {
			if (subCommandType == 1) {
				// Steps are joined with " + ", for example "A 1 1 2 2 + W 2 2 3 3".
				for (int i = 0; i < networkToPositions.size(); i++) {
					if (i > 0) {
						string += " + ";
					}
					Position fromPosition = networkFromPositions.get(i);
					Position toPosition = networkToPositions.get(i);
					int thisMoveType = networkMoveTypes.get(i);
					// Types 1 and 3 are both sent as A.
					if (thisMoveType == 1 || thisMoveType == 3) {
						string += "A ";
					} else if (thisMoveType == 2) {
						string += "W ";
					} else {
						throw new BadNews("Something is wrong with a MoveType... (" + thisMoveType + ")");
					}
					// Network x counts from 1 and network y from the bottom; with boardHeight 5,
					// the board cell (0,4) is sent as "1 1".
					string += (fromPosition.getX()+1) + " " + (boardHeight-fromPosition.getY()) + " " + (toPosition.getX()+1) + " " + (boardHeight-toPosition.getY());
				}
				return string;
			} else if (subCommandType == 2) {
				// Paika and sacrifice commands use only the first queued step.
				Position fromPosition = networkFromPositions.get(0);
				Position toPosition = networkToPositions.get(0);
				string += "P " + (fromPosition.getX()+1) + " " + (boardHeight-fromPosition.getY()) + " " + (toPosition.getX()+1) + " " + (boardHeight-toPosition.getY());
			} else if (subCommandType == 3) {
				Position fromPosition = networkFromPositions.get(0);
				string += "S " + (fromPosition.getX()+1) + " " + (boardHeight-fromPosition.getY());
			}
		} else if (commandType == 3) {
			if (subCommandType == 1) {
				string = "WELCOME";
			} else if (subCommandType == 2) {
				string = "READY";
			} else if (subCommandType == 3) {
				string = "OK";
			} else if (subCommandType == 4) {
				string = "ILLEGAL";
			} else if (subCommandType == 5) {
				string = "TIME";
			} else if (subCommandType == 6) {
				string = "LOSER";
			} else if (subCommandType == 7) {
				string = "WINNER";
			} else if (subCommandType == 8) {
				string = "TIE";
			}
		}

		return string;
	}

	/**
	 * Converts network coordinates to a board position within the board
	 */
	private static Position parsePosition(String xToken, String yToken) throws BadNews {
		// The inverse of the mapping in generateCommand: with boardHeight 5, the tokens "1" and
		// "1" give the cell (0,4).
		int x = Integer.parseInt(xToken) - 1;
		int y = boardHeight - Integer.parseInt(yToken);
		if (x < 0 || x >= boardWidth || y < 0 || y >= boardHeight) {
			throw new BadNews("Position out of bounds. Exiting.");
		}
		return new Position(x, y);
	}

	/**
	 * Returns the stone at the given position belonging to the player whose turn it is
	 */
	private static Stone getOwnStone(Position position) throws BadNews {
		// Rejects both an empty cell and an opponent's stone.
		Stone stone = gameBoard.getStone(position.getX(), position.getY());
		if (stone == null || stone.getColor() != gameBoard.getTurn()) {
			throw new BadNews("No stone of the current player at position. Exiting.");
		}
		return stone;
	}

	/**
	 * Takes the commandType and subCommandType and assigns the relevant variables
	 * sensibly based on the given expected commandType types
	 * @param commandType
	 * @throws BadNews 
	 */
	private static void parseCommand(int commandType, int subCommandType) throws BadNews {

		// Tokens are split on single spaces, so the positions of the tokens follow the exact
		// layout generateCommand produces.
		String[] tokens = networkCommand.split(" ");

		// Clearing happens for every command, including OK, which is how the queues of a sent move
		// are emptied.
		networkFromPositions.clear();
		networkToPositions.clear();
		networkMoveTypes.clear();

		if (commandType == 1) {
			if (subCommandType == 1) {
				if (tokens[0].equals("INFO")) {
					if (tokens.length < 5) {
						throw new BadNews("Incomplete 'INFO' received. Exiting.");
					}
					// Sizes outside 1 to 13 are rejected because the board has to fit the 13 by 13
					// button grid.
					boardWidth = Integer.parseInt(tokens[1]);
					boardHeight = Integer.parseInt(tokens[2]);
					if (boardWidth < 1 || boardWidth > 13 || boardHeight < 1 || boardHeight > 13) {
						throw new BadNews("Board size out of range. Exiting.");
					}
					// The letter is the client's colour, so W means the server plays black.
					if (tokens[3].equals("W")) {
						isServerBlack = true;
					} else {
						isServerBlack = false;
					}
					time = Integer.parseInt(tokens[4]);
					if (time < 0) {
						throw new BadNews("Time out of range. Exiting.");
					}
				} else {
					throw new BadNews("Expected 'INFO'. Did not receive. Exiting.");
				}
			} else if (subCommandType == 2) {
				if (tokens[0].equals("BEGIN")) {
				} else {
					throw new BadNews("Expected 'BEGIN'. Did not receive. Exiting.");
				}
			}
		} else if (commandType == 2) {
			if (subCommandType == 1) {
				// Each step takes six tokens: the letter, four coordinates and the " + "
				// separator, which is skipped without being checked.
				for (int i = 0; i < tokens.length; i += 6) {
					if (tokens[i].equals("A")) {
						networkMoveTypes.add(1);
					} else if (tokens[i].equals("W")) {
						networkMoveTypes.add(2);
					} else {
						throw new BadNews("Expected 'A' or 'W'. Did not receive. Exiting");
					}
					// The five tokens at i through i + 4 must exist; "A 1 1 2 2" has length 5, so
					// it passes at i = 0.
					if (tokens.length < i + 5) {
						throw new BadNews("Incomplete move received. Exiting");
					}
					networkFromPositions.add(parsePosition(tokens[i+1], tokens[i+2]));
					networkToPositions.add(parsePosition(tokens[i+3], tokens[i+4]));
				}
				// Every step is parsed and bounds-checked before the first one is applied, so a
				// bad coordinate anywhere in the chain leaves the board untouched.
				for (int i = 0; i < networkMoveTypes.size(); i++) {
					int theMoveType = networkMoveTypes.get(i);
					Position fromPosition = networkFromPositions.get(i);
					Position toPosition = networkToPositions.get(i);
					Stone theStone = getOwnStone(fromPosition);
					gameBoard.updateBoard(theMoveType, theStone, toPosition.getX(), toPosition.getY());
				}
				gameBoard.getContentPane().repaint();
				return;
			} else if (subCommandType == 2) {
				if (tokens[0].equals("P")) {
					if (tokens.length < 5) {
						throw new BadNews("Incomplete move received. Exiting");
					}
					// A paika move is applied as type 0, the same type generateCommand leaves out
					// of capture chains.
					networkMoveTypes.add(0);
					networkFromPositions.add(parsePosition(tokens[1], tokens[2]));
					networkToPositions.add(parsePosition(tokens[3], tokens[4]));
					int theMoveType = networkMoveTypes.get(0);
					Position fromPosition = networkFromPositions.get(0);
					Position toPosition = networkToPositions.get(0);
					Stone theStone = getOwnStone(fromPosition);
					gameBoard.updateBoard(theMoveType, theStone, toPosition.getX(), toPosition.getY());
					gameBoard.getContentPane().repaint();
				} else {
					throw new BadNews("Expected 'P'. Did not receive. Exiting");
				}
			} else if (subCommandType == 3) {
				if (tokens[0].equals("S")) {
					if (tokens.length < 3) {
						throw new BadNews("Incomplete move received. Exiting");
					}
					networkMoveTypes.add(0);
					networkFromPositions.add(parsePosition(tokens[1], tokens[2]));
					Position fromPosition = networkFromPositions.get(0);
					Stone theStone = getOwnStone(fromPosition);
					// A sacrifice is applied as type 3 with a dummy target, just like the 's' key
					// handler.
					gameBoard.updateBoard(3, theStone, 0, 0);
					gameBoard.getContentPane().repaint();
				} else {
					throw new BadNews("Expected 'S'. Did not receive. Exiting");
				}
			}
		} else if (commandType == 3) {
			// The control words are only checked for; none of them changes any state here.
			if (subCommandType == 1) {
				if (tokens[0].equals("WELCOME")) {
				} else {
					throw new BadNews("Expected 'WELCOME'. Did not receive. Exiting.");
				}
			} else if (subCommandType == 2) {
				if (tokens[0].equals("READY")) {
				} else {
					throw new BadNews("Expected 'READY'. Did not receive. Exiting.");
				}
			} else if (subCommandType == 3) {
				if (tokens[0].equals("OK")) {
				} else {
					throw new BadNews("Expected 'OK'. Did not receive. Exiting.");
				}
			} else if (subCommandType == 4) {
				if (tokens[0].equals("ILLEGAL")) {
				} else {
					throw new BadNews("Expected 'ILLEGAL'. Did not receive. Exiting.");
				}
			} else if (subCommandType == 5) {
				if (tokens[0].equals("TIME")) {
				} else {
					throw new BadNews("Expected 'TIME'. Did not receive. Exiting.");
				}
			} else if (subCommandType == 6) {
				if (tokens[0].equals("LOSER")) {
				} else {
					throw new BadNews("Expected 'LOSER'. Did not receive. Exiting.");
				}
			} else if (subCommandType == 7) {
				if (tokens[0].equals("WINNER")) {
				} else {
					throw new BadNews("Expected 'WINNER'. Did not receive. Exiting.");
				}
			} else if (subCommandType == 8) {
				if (tokens[0].equals("TIE")) {
				} else {
					throw new BadNews("Expected 'TIE'. Did not receive. Exiting.");
				}
			}
		}
	}
}
