package brilalio;

import java.awt.Component;
import java.awt.Container;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Test helper: drives the program's own dialogs and board buttons the way a user's clicks do, and
 * reads the program's state. Its main runs a second copy of the program as a network client.
 */
final class Ui {

	/**
	 * A second copy of the program, started as a user starts it: Enable Network Play, role Client,
	 * network player Computer, Start, the port given, Connect. At the end it prints the result and
	 * the board, then clicks OK.
	 */
	public static void main(String[] args) {
		new Thread(() -> Brilalio.main(new String[0])).start();
		connect(dialog("Brilalio Settings"), args[0]);
		JDialog end = dialog("Game Over", "Bad News");
		System.out.println(report(end));
		click(end, "OK");
	}

	/** In the settings for a new game: Enable Network Play (role Client), Start, the port, Connect. */
	static void connect(JDialog settings, String port) {
		click(settings, "Enable Network Play");
		click(settings, "Start!");
		JDialog setup = dialog("Client Setup");
		type(setup, 0, port);
		click(setup, "Connect");
	}

	/** The end dialog's title and text, then the board, on two lines. */
	static String report(JDialog end) {
		return "RESULT " + end.getTitle() + ": " + text(end) + "\nBOARD " + stones(board()) + "\n";
	}

	/** Exit statuses that the program asked for while trapExits was in force. */
	static final List<Integer> exits = new ArrayList<>();

	/** Keeps System.exit from ending the test JVM: the status is recorded and the caller's thread stops. */
	static void trapExits() {
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				// JFrame.setDefaultCloseOperation asks too; only a real System.exit is stopped.
				if (StackWalker.getInstance().walk(frames -> frames.anyMatch(f ->
						f.getClassName().equals("java.lang.Runtime") && f.getMethodName().equals("exit")))) {
					exits.add(status);
					throw new SecurityException("exit " + status);
				}
			}
		});
	}

	static void releaseExits() {
		System.setSecurityManager(null);
	}

	static void await(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 180000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
			sleep(50);
		}
	}

	static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/** Waits for a showing dialog with one of these titles. */
	static JDialog dialog(String... titles) {
		JDialog[] found = new JDialog[1];
		await("dialog " + String.join(" or ", titles), () -> (found[0] = showing(titles)) != null);
		return found[0];
	}

	static JDialog showing(String... titles) {
		for (Window w : Window.getWindows())
			for (String title : titles)
				if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle()))
					return (JDialog) w;
		return null;
	}

	static <T extends Component> List<T> all(Container root, Class<T> type) {
		List<T> list = new ArrayList<>();
		for (Component c : root.getComponents()) {
			if (type.isInstance(c)) list.add(type.cast(c));
			if (c instanceof Container) list.addAll(all((Container) c, type));
		}
		return list;
	}

	/** The texts of all labels in a dialog, joined by spaces. */
	static String text(Container root) {
		StringBuilder sb = new StringBuilder();
		for (JLabel l : all(root, JLabel.class)) sb.append(l.getText()).append(' ');
		return sb.toString();
	}

	/** Clicks the button whose label or action command is given, as a user's click does. */
	static void click(Container root, String name) {
		for (AbstractButton b : all(root, AbstractButton.class)) {
			if (name.equals(b.getText()) || name.equals(b.getActionCommand())) {
				SwingUtilities.invokeLater(() -> b.doClick(0));
				flush();
				return;
			}
		}
		throw new AssertionError("no button " + name);
	}

	static void type(Container root, int field, String text) {
		JTextField f = all(root, JTextField.class).get(field);
		onEdt(() -> f.setText(text));
	}

	/** Waits until the event thread has handled what was queued before. */
	static void flush() {
		onEdt(() -> { });
	}

	static void onEdt(Runnable r) {
		try {
			SwingUtilities.invokeAndWait(r);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Runs the program's own start of a new game on a thread of its own, as main and a game end do. */
	static void startNewGame() {
		new Thread(() -> {
			try {
				Method m = Brilalio.class.getDeclaredMethod("startNewGame");
				m.setAccessible(true);
				m.invoke(null);
			} catch (ReflectiveOperationException e) {
				e.printStackTrace();
			}
		}).start();
	}

	/**
	 * Starts a game: the settings dialog gets these clicks, then Start!. "#1=2" types 2 into its
	 * second text field (the first is the time limit, the second the AI depth).
	 */
	static void play(String... clicks) {
		click(choose(clicks), "Start!");
		await("the game to start", () -> !(boolean) get("isGameOver"));
	}

	/** Opens the settings for a new game and makes these choices, as play does, without starting. */
	static JDialog choose(String... clicks) {
		startNewGame();
		JDialog settings = dialog("Brilalio Settings");
		for (String c : clicks) {
			if (c.startsWith("#")) type(settings, c.charAt(1) - '0', c.substring(3));
			else click(settings, c);
		}
		return settings;
	}

	/** Replaces a board's stones, e.g. "W2,2 B4,2", each with its strong or weak point for the size. */
	static void place(Board board, int width, int height, String stones) {
		board.getStones().clear();
		for (String s : stones.split(" ")) {
			String[] xy = s.substring(1).split(",");
			Stone stone = new Stone(Integer.parseInt(xy[0]), Integer.parseInt(xy[1]),
					s.charAt(0) == 'W' ? java.awt.Color.white : java.awt.Color.black);
			stone.setInvertIntersectionType(width, height);
			stone.setIntersectionType();
			board.getStones().add(stone);
		}
	}

	@SuppressWarnings("unchecked")
	static <T> T get(String name) {
		try {
			Field f = Brilalio.class.getDeclaredField(name);
			f.setAccessible(true);
			return (T) f.get(null);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	static Board board() {
		return get("gameBoard");
	}

	/** Clicks the board point (x, y) of the game window. */
	static void point(int x, int y) {
		String label = String.format("%02d, %02d", x + (13 - (int) get("boardWidth")) / 2,
				y + (13 - (int) get("boardHeight")) / 2);
		click(board().getContentPane(), label);
	}

	static void pressS() {
		onEdt(() -> KeyboardFocusManager.getCurrentKeyboardFocusManager().dispatchEvent(new KeyEvent(
				board(), KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_S, 's')));
	}

	/** The stones of a board, sorted, as "W4,2 B0,0 ...". */
	static String stones(Board b) {
		List<String> list = new ArrayList<>();
		for (Stone s : new ArrayList<>(b.getStones()))
			list.add((s.getColor() == java.awt.Color.white ? "W" : "B") + s.getX() + "," + s.getY());
		list.sort(null);
		return String.join(" ", list);
	}
}
