/*
 * Stand-in for the script engine's debug server, which is outside this program. It runs no
 * script: it speaks the debugger's framing (a 4-byte big-endian length before each message,
 * text in UTF-8) and computes every answer from what it receives.
 * Start: java stubs/DebugServer.java [port]   (default port 8600)
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DebugServer {

	/** The interface entries of the last analysed file, e.g. "onData|RECVSOCK|8080". */
	private static List<String> interfaces = new ArrayList<String>();

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8600;
		try (ServerSocket server = new ServerSocket(port)) {
			System.out.println("DebugServer stand-in listening on port " + port);
			while (true) {
				try (Socket socket = server.accept()) {
					DataInputStream in = new DataInputStream(socket.getInputStream());
					DataOutputStream out = new DataOutputStream(socket.getOutputStream());
					while (true) {
						byte[] msg = new byte[in.readInt()];
						in.readFully(msg);
						byte[] reply = answer(msg).getBytes(StandardCharsets.UTF_8);
						out.writeInt(reply.length);
						out.write(reply);
						out.flush();
					}
				} catch (IOException e) {
					System.out.println("connection closed: " + e);
				}
			}
		}
	}

	static String answer(byte[] msg) {
		String text = new String(msg, StandardCharsets.UTF_8);
		if (text.startsWith("10001#")) {
			String path = text.substring(6);
			try {
				List<String> found = new ArrayList<String>();
				for (String line : Files.readAllLines(Paths.get(path), StandardCharsets.UTF_8)) {
					line = line.trim();
					if (!line.isEmpty() && !line.startsWith("#")) {
						found.add(line);
					}
				}
				interfaces = found;
				return "10002#" + String.join("#", found);
			} catch (IOException e) {
				return "10010#cannot read script file " + path + ": " + e + "\n";
			}
		} else if (text.startsWith("10003#")) {
			String name = text.substring(6).replace('#', '|');
			if (!interfaces.contains(name)) {
				return "10010#unknown interface: " + name + "\n";
			}
			return "10010#" + name + " called\n";
		} else if (text.startsWith("10005#")) {
			for (String name : interfaces) {
				byte[] head = ("10005#" + name.replace('|', '#') + "#").getBytes(StandardCharsets.UTF_8);
				if (msg.length >= head.length && Arrays.equals(Arrays.copyOf(msg, head.length), head)) {
					StringBuilder hex = new StringBuilder();
					for (int i = head.length; i < msg.length; i++) {
						hex.append(String.format(" %02X", msg[i] & 0xFF));
					}
					return "10010#" + name + " received " + (msg.length - head.length) + " bytes:" + hex + "\n";
				}
			}
			return "10010#unknown interface in: " + text + "\n";
		}
		return "10010#unknown command: " + text + "\n";
	}
}
