/*
 * Tests the debug window end to end: a loopback server socket stands in for the debug server, and
 * the system properties that HSocket reads point the program at it before MainFrame.main runs. All
 * tests share the one frame and connection set up once in start, so each test must read every
 * message its clicks send, or the next receive gets a stale one. Swing state is only read or
 * changed through onEdt. The app's messages are read with receive, answers go back through reply,
 * and waitFor polls until the window shows the result.
 */
package main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Drives the window that MainFrame.main opens, with a peer on loopback in place of the debug
 * server.
 */
public class MainFrameTest {

	private static Socket			peer;
	private static DataInputStream	fromApp;
	private static DataOutputStream	toApp;
	private static MainFrame		frame;

	@BeforeClass
	public static void start() throws Exception {
		// Port 0 picks a free port. The timeout makes accept fail after 10 s instead of hanging if
		// the program never connects.
		ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		server.setSoTimeout(10000);
		// HSocket.init reads these when it connects, so they must be set before MainFrame.main.
		System.setProperty("debug.host", "127.0.0.1");
		System.setProperty("debug.port", String.valueOf(server.getLocalPort()));
		MainFrame.main(new String[0]);
		// The listening socket already exists, so a connection made inside main waits in the
		// backlog of 1 until this accept.
		peer = server.accept();
		// Gives every receive a 10 s limit; after that it throws instead of blocking forever.
		peer.setSoTimeout(10000);
		// Only this one connection is expected, so the listener is closed right away.
		server.close();
		fromApp = new DataInputStream(peer.getInputStream());
		toApp = new DataOutputStream(peer.getOutputStream());
		frame = (MainFrame) window(MainFrame.class);
	}

	@Test
	public void startCentresWindowAndConnects() throws Exception {
		assertTrue(frame.isVisible());
		assertTrue(peer.isConnected());
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		// The delta of 1 pixel allows for the window position being a whole number. For example,
		// an odd width of 801 on a 1366-pixel screen can put the centre at 683.5 rather than 683.
		assertEquals(screen.width / 2.0, frame.getBounds().getCenterX(), 1);
		assertEquals(screen.height / 2.0, frame.getBounds().getCenterY(), 1);
	}

	@Test
	public void fileAnalysisFillsInterfaces() throws Exception {
		analyse("readTemp|SENDUART|COM1", "onData|RECVSOCK|8080");
		assertEquals("readTemp|SENDUART|COM1", find(frame, JComboBox.class, 0).getSelectedItem());
	}

	@Test
	public void emptyFileFieldSendsNothing() throws Exception {
		setField(0, "");
		click(frame, "\u6587\u4EF6\u5206\u6790");
		// The next message must be the one sent after the field is filled.
		setField(0, "/data/b.txt");
		click(frame, "\u6587\u4EF6\u5206\u6790");
		// If the click with the empty field had sent anything, that message would be read here and
		// the assertion would fail.
		assertEquals("10001#/data/b.txt", new String(receive(), StandardCharsets.UTF_8));
	}

	@Test
	public void ordinaryInterfaceDebugShowsOutput() throws Exception {
		analyse("readTemp|SENDUART|COM1");
		click(frame, "\u63A5\u53E3\u8C03\u8BD5");
		// The chosen entry's '|' separators become '#' after the 10003 code.
		assertEquals("10003#readTemp#SENDUART#COM1", new String(receive(), StandardCharsets.UTF_8));
		// A 10010 message is output text. waitForResult checks that the text area ends with
		// everything after "10010#".
		reply("10010#readTemp called\n");
		waitForResult("readTemp called\n");
	}

	@Test
	public void receiveInterfaceSendsParameterBytes() throws Exception {
		analyse("onData|RECVSOCK|8080");
		byte[] head = "10005#onData#RECVSOCK#8080#".getBytes(StandardCharsets.UTF_8);
		// Hex tokens are matched regardless of case, and a single digit counts, so "3" becomes
		// 0x03.
		setField(1, "0A ff 3");
		click(frame, "\u63A5\u53E3\u8C03\u8BD5");
		assertArrayEquals(concat(head, new byte[] { 0x0A, (byte) 0xFF, 0x03 }), receive());
		// Because "hello" is not hex, the whole field goes out as its text bytes, including the
		// literal "0A".
		setField(1, "hello 0A");
		click(frame, "\u63A5\u53E3\u8C03\u8BD5");
		assertArrayEquals(concat(head, "hello 0A".getBytes()), receive());
		reply("10010#onData received 8 bytes\n");
		waitForResult("onData received 8 bytes\n");
	}

	@Test
	public void outputWithHashIsKeptAndClearEmptiesIt() throws Exception {
		// Only the first '#' separates the code; the '#' characters after it must reach the output
		// unchanged.
		reply("10010#a#b#\n");
		waitForResult("a#b#\n");
		click(frame, "\u6E05\u9664");
		assertEquals("", onEdt(new Callable<String>() {
			public String call() {
				return find(frame, JTextArea.class, 0).getText();
			}
		}));
	}

	@Test
	public void helpShowsDetailAndCloses() throws Exception {
		// The help button is the one with an icon; the dialogs are modal, so clicks that open
		// them are queued rather than waited for.
		for (final AbstractButton b : all(frame, AbstractButton.class)) {
			// These clicks are queued with clickLater. doClick inside invokeAndWait would block
			// while the modal dialog it opens stays up, so the test thread would never return.
			if (b.getIcon() != null) {
				clickLater(b);
			}
		}
		// This works while the modal list is up because its dialog loop still runs the events that
		// invokeAndWait posts.
		final DlgHelp list = (DlgHelp) window(DlgHelp.class);
		assertEquals("String\u51FD\u6570", list.getTitle());
		clickLater(button(list, "String.indexOf(s)"));
		final DlgHelpDetail detail = (DlgHelpDetail) window(DlgHelpDetail.class);
		String text = onEdt(new Callable<String>() {
			public String call() {
				return find(detail, JLabel.class, 1).getText();
			}
		});
		assertTrue(text.contains("s:\u67E5\u627E\u7684\u5B50\u5B57\u7B26\u4E32"));
		assertTrue(text.contains("a=str.indexOf(\"3456\")"));
		// Each close is run by that dialog's modal loop on the event thread, so click returns once
		// the dialog is disposed.
		click(detail, "\u5173\u95ED");
		click(list, "\u5173\u95ED");
		assertTrue(onEdt(new Callable<Boolean>() {
			public Boolean call() {
				// isDisplayable becomes false once a dialog is disposed, not just hidden.
				return !detail.isDisplayable() && !list.isDisplayable();
			}
		}));
	}

	/** Runs 文件分析 and answers its 10001 message with the given interfaces. */
	private static void analyse(String... interfaces) throws Exception {
		setField(0, "/data/a.txt");
		click(frame, "\u6587\u4EF6\u5206\u6790");
		assertEquals("10001#/data/a.txt", new String(receive(), StandardCharsets.UTF_8));
		// The entries go back joined by '#', the same form the 10002 answer uses.
		reply("10002#" + String.join("#", interfaces));
		final List<String> expected = Arrays.asList(interfaces);
		// The combo box is filled later through invokeLater from the reader thread, so the test
		// polls until it holds exactly these items in order.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				JComboBox<?> comb = find(frame, JComboBox.class, 0);
				List<Object> items = new ArrayList<Object>();
				for (int i = 0; i < comb.getItemCount(); i++) {
					items.add(comb.getItemAt(i));
				}
				return items.equals(expected);
			}
		});
	}

	/**
	 * Reads one frame: a 4-byte big-endian length, then readFully blocks until that many bytes
	 * arrive or the socket timeout throws.
	 */
	private static byte[] receive() throws Exception {
		byte[] b = new byte[fromApp.readInt()];
		fromApp.readFully(b);
		return b;
	}

	/**
	 * Uses the same framing as HSocket.send, so the program's reader thread decodes it as one
	 * message.
	 */
	private static void reply(String msg) throws Exception {
		byte[] b = msg.getBytes(StandardCharsets.UTF_8);
		toApp.writeInt(b.length);
		toApp.write(b);
		toApp.flush();
	}

	private static void waitForResult(final String tail) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The text area keeps adding output, so only its end is compared.
				return find(frame, JTextArea.class, 0).getText().endsWith(tail);
			}
		});
	}

	private static byte[] concat(byte[] a, byte[] b) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(a, 0, a.length);
		out.write(b, 0, b.length);
		return out.toByteArray();
	}

	/** The file field is the frame's first text field, the parameter field its second. */
	private static void setField(final int index, final String text) throws Exception {
		onEdt(new Callable<Void>() {
			public Void call() {
				find(frame, JTextField.class, index).setText(text);
				return null;
			}
		});
	}

	/** Clicks on the event thread and waits for the click to be handled. */
	private static void click(final Container root, final String text) throws Exception {
		onEdt(new Callable<Void>() {
			public Void call() {
				button(root, text).doClick();
				return null;
			}
		});
	}

	private static void clickLater(final AbstractButton b) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				b.doClick();
			}
		});
	}

	/**
	 * Returns the first button whose text matches exactly, in the order given by all. It fails the
	 * test with an AssertionError if none matches.
	 */
	private static AbstractButton button(Container root, String text) {
		for (AbstractButton b : all(root, AbstractButton.class)) {
			if (text.equals(b.getText())) {
				return b;
			}
		}
		throw new AssertionError("no button " + text);
	}

	private static <T> T find(Container root, Class<T> type, int index) {
		return all(root, type).get(index);
	}

	/**
	 * Searches depth first: a matching container comes before its children. This order fixes the
	 * indices that find and setField rely on.
	 */
	private static <T> List<T> all(Container root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component c : root.getComponents()) {
			if (type.isInstance(c)) {
				found.add(type.cast(c));
			}
			if (c instanceof Container) {
				found.addAll(all((Container) c, type));
			}
		}
		return found;
	}

	/** Waits for a shown window of the given class; modal dialogs are opened from the event thread. */
	private static Window window(final Class<?> type) throws Exception {
		// A one-element array lets the anonymous condition hand the window back.
		final Window[] found = new Window[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				for (Window w : Window.getWindows()) {
					// If several matching windows are showing, the last one in getWindows wins.
					if (type.isInstance(w) && w.isShowing()) {
						found[0] = w;
					}
				}
				return found[0] != null;
			}
		});
		return found[0];
	}

	private static void waitFor(Callable<Boolean> condition) throws Exception {
		// Checks every 20 ms and gives up after 10 s with a "timed out" failure. Each check runs
		// on the event thread.
		long end = System.currentTimeMillis() + 10000;
		while (!onEdt(condition)) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	@SuppressWarnings("unchecked")
	private static <T> T onEdt(final Callable<T> task) throws Exception {
		final Object[] result = new Object[1];
		// invokeAndWait must not be called from the event thread. An exception thrown by the task
		// reaches the caller wrapped in an InvocationTargetException.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				try {
					result[0] = task.call();
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
		return (T) result[0];
	}
}
