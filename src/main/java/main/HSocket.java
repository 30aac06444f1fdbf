package main;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import javax.swing.SwingUtilities;

import util.EUtil;

/**
 * The program's end of the debug connection. Every message, both ways, is a 4-byte big-endian
 * length followed by that many bytes; text is UTF-8. The server is found through the system
 * properties debug.host and debug.port.
 */
public class HSocket {

	/**
	 * Created eagerly, so sharedInstance always returns this same object.
	 */
	private static final HSocket	instance	= new HSocket();
	public MainFrame				mainFrame;
	private DataOutputStream		out;

	public static HSocket sharedInstance() {
		return instance;
	}

	/**
	 * Connects, then starts a thread that hands each received message to mainFrame.doSocketRecv
	 * on the Swing event thread.
	 */
	public void init() throws IOException {
		String host = System.getProperty("debug.host", "localhost");
		// Falls back to 8600 when debug.port is unset or not a number.
		int port = Integer.getInteger("debug.port", 8600);
		Socket socket = new Socket(host, port);
		out = new DataOutputStream(socket.getOutputStream());
		final DataInputStream in = new DataInputStream(socket.getInputStream());
		Thread reader = new Thread(new Runnable() {
			public void run() {
				try {
					while (true) {
						byte[] b = new byte[in.readInt()];
						in.readFully(b);
						final String msg = new String(b, StandardCharsets.UTF_8);
						// Swing components may only be touched on the event thread, so each
						// message is handed over there in arrival order.
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								mainFrame.doSocketRecv(msg);
							}
						});
					}
				} catch (IOException e) {
					// End of stream or a closed socket ends the loop; no later message is
					// delivered.
					e.printStackTrace();
				}
			}
		});
		// A daemon thread does not keep the program alive once the window is gone.
		reader.setDaemon(true);
		reader.start();
	}

	public void send(String str) {
		send(EUtil.stringToByteBuffer(str));
	}

	/**
	 * Writes the buffer's remaining bytes as one message before returning.
	 */
	public synchronized void send(ByteBuffer buf) {
		byte[] b = new byte[buf.remaining()];
		buf.get(b);
		try {
			out.writeInt(b.length);
			out.write(b);
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
