/*
 * A Swing window for a scripting and debugging tool that talks to a server through the shared
 * HSocket instance. Each button builds a command string that starts with a numeric code, separates
 * fields with '#' and is sent by the socket. Replies come back through doSocketRecv: code 10002
 * refills the interface list and code 10010 appends output to the result area. main builds the
 * frame on the event thread, hands it to the socket and only then calls init.
 */
package main;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.nio.ByteBuffer;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import util.EUtil;

public class MainFrame extends JFrame {

	private static final long serialVersionUID = 1L;
	private JPanel contentPane;
	private JTextField txtFileName;
	private JTextField txtInput;
	private JTextArea txtResultArea;
	/**
	 * Holds the fields of the last 10002 message; when an item is sent, each '|' in it becomes
	 * '#'.
	 */
	private JComboBox<String> combInterface;	

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					// The screen size is taken only to find its centre, which positions the
					// window.
					int screenWidth = Toolkit.getDefaultToolkit().getScreenSize().width;
					int screenHeight = Toolkit.getDefaultToolkit().getScreenSize().height;
					Rectangle screenBound =  new Rectangle(0, 0, screenWidth, screenHeight);	
					
					MainFrame frame = new MainFrame(screenBound);
					frame.setVisible(true);
					HSocket sock = HSocket.sharedInstance();
					sock.mainFrame = frame;
					sock.init();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Create the frame.
	 */
	@SuppressWarnings("serial")
	public MainFrame(Rectangle bounds) {
		setTitle("AcmeI.O.T\u811A\u672C\u8C03\u8BD5 V1.2");
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		// The fixed 535x537 size is set first so that getBounds() can pass that size, together
		// with the screen centre, to EUtil.uiBoundFit.
		setBounds(100, 100, 535, 537);
		setBounds(EUtil.uiBoundFit(bounds.getCenterX(), bounds.getCenterY(), getBounds()));
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		// With a null layout, every child is placed by its own setBounds in absolute pixels.
		contentPane.setLayout(null);
		
		JPanel panel = new JPanel();
		panel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null), "\u8BBE\u7F6E", TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0, 0)));
		panel.setBounds(14, 38, 498, 144);
		contentPane.add(panel);
		panel.setLayout(null);
		
		JLabel label = new JLabel("\u6587\u4EF6:");
		label.setBounds(14, 25, 59, 18);
		panel.add(label);
		
		txtFileName = new JTextField();
		txtFileName.setBounds(61, 22, 368, 24);
		panel.add(txtFileName);
		txtFileName.setColumns(10);
		
		JButton btnSelect = new JButton("New button");
		btnSelect.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String fileName = getFileName();
				// getFileName returns "" when no file is chosen, so the field keeps its earlier
				// text.
				if(fileName != null && !fileName.equals("")){
					txtFileName.setText(fileName);
				}
			}
		});
		btnSelect.setBounds(434, 21, 46, 27);
		panel.add(btnSelect);
		
		JButton btnDocumentParse = new JButton("\u6587\u4EF6\u5206\u6790");
		btnDocumentParse.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String fileName = txtFileName.getText();
				if(fileName != null && !fileName.equals("")){
					// For example, the path /w/data/a.txt is sent as "10001#/w/data/a.txt".
					String cmd = "10001#" + fileName;	
					HSocket sock = HSocket.sharedInstance();
					sock.send(cmd);
				}
			}
		});
		btnDocumentParse.setBounds(371, 59, 113, 27);
		panel.add(btnDocumentParse);
		
		JLabel label_1 = new JLabel("\u5916\u90E8\u63A5\u53E3\uFF1A");
		label_1.setBounds(14, 61, 75, 18);
		panel.add(label_1);
		
		combInterface = new JComboBox<String>();
		combInterface.setBounds(103, 59, 254, 24);
		panel.add(combInterface);
		
		txtInput = new JTextField();
		txtInput.setBounds(103, 96, 254, 24);
		panel.add(txtInput);
		txtInput.setColumns(10);
		
		JLabel label_2 = new JLabel("\u53C2\u6570\uFF1A");
		label_2.setBounds(14, 99, 75, 18);
		panel.add(label_2);
		
		JButton btnItfDebug = new JButton("\u63A5\u53E3\u8C03\u8BD5");
		btnItfDebug.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Null before a 10002 message has filled the combo box; nothing is sent then.
				String str = (String)combInterface.getSelectedItem();
				if (str == null){
					return;
				}
				String cmd = null;
				
				// Items that contain RECVSOCK or RECVUART also carry the parameter as raw bytes
				// after the text header, using code 10005.
				if(str.indexOf("RECVSOCK")>=0 || str.indexOf("RECVUART")>=0){
					String para = txtInput.getText();
					if (para == null){
						para = "";
					}
					// The trailing '#' separates the header from the payload; the item
					// "A|RECVSOCK" gives "10005#A#RECVSOCK#".
					cmd = "10005#" + str.replaceAll("\\|", "#") + "#";
					byte[] bPara = paraToByte(para);
					ByteBuffer strBuf = EUtil.stringToByteBuffer(cmd);
					// The buffer is sized to exactly header plus payload, and flip sets position 0
					// and the limit at that size so send reads all of it.
					ByteBuffer cmdBuf = ByteBuffer.allocate(strBuf.remaining() + bPara.length);
					cmdBuf.put(strBuf).put(bPara);
					cmdBuf.flip();
					HSocket sock = HSocket.sharedInstance();
					sock.send(cmdBuf);
					strBuf.clear();
					cmdBuf.clear();
				} else{
					// Other items are sent as text only; "X|Y" becomes "10003#X#Y" and the
					// parameter field is ignored.
					cmd = "10003#" + str.replaceAll("\\|", "#");
					HSocket sock = HSocket.sharedInstance();
					sock.send(cmd);
				}
			}
		});
		btnItfDebug.setBounds(371, 99, 113, 27);
		panel.add(btnItfDebug);
		
		JPanel panel_1 = new JPanel();
		panel_1.setLayout(null);
		panel_1.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null), "\u8FD0\u884C\u7ED3\u679C", TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0, 0)));
		panel_1.setBounds(14, 190, 498, 290);
		contentPane.add(panel_1);
		
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setBounds(14, 25, 470, 216);
		panel_1.add(scrollPane);
		
		txtResultArea = new JTextArea();
		scrollPane.setViewportView(txtResultArea);
		
		JButton btnClear = new JButton("\u6E05\u9664");
		btnClear.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				txtResultArea.setText("");
			}
		});
		btnClear.setBounds(404, 250, 80, 27);
		panel_1.add(btnClear);
		
		JButton btnHelp = new JButton("");
		btnHelp.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				DlgHelp dlg = new DlgHelp(getBounds());
				dlg.setVisible(true);
			}
		});
		btnHelp.setIcon(new ImageIcon("help.png"));
		btnHelp.setBounds(477, 0, 35, 35);
		contentPane.add(btnHelp);
	}
	
	/**
	 * The hex reading is tried first and the text's default-charset bytes are used only if it
	 * fails. "01 ff" gives {0x01, (byte)0xFF}, while "hello" gives its five character bytes. An
	 * empty field fails the hex check and so yields an empty array.
	 */
	private byte[] paraToByte(String para){
		byte[] b = hexToBytes(para);
		if(b == null){
			b = para.getBytes();
		}
		return b;
	}
	
	
	/**
	 * Every space-separated token must be one or two hex digits, otherwise null is returned. A
	 * double space makes an empty token and so also gives null.
	 */
	private byte[] hexToBytes(String para){
		
		String[] splits = para.split(" ");
		int len = splits.length;
		byte[] b = new byte[len];
		
		for(int i = 0;i < len; i++){
			String strTmp = splits[i];
			if (strTmp.length() != 1 && strTmp.length() != 2){
				return null;
			}
			
			Integer hex = parseHex(strTmp);
			if(hex == null){
				return null;
			}
			
			// "ff" parses to 255 and is stored as the signed byte -1.
			b[i] = (byte) (hex & 0xFF);
		}
		return b;
	}
	
	/**
	 * Returns null instead of throwing, so that hexToBytes can fall back to plain text.
	 */
	private Integer parseHex(String str){
		
		try{
			return Integer.parseInt(str, 16);
		} catch (Exception e){
			e.printStackTrace();
			return null;
		}
	}
	
	private String getFileName(){
		JFileChooser jfc = new JFileChooser();
		 jfc.setFileSelectionMode(JFileChooser.FILES_ONLY);
		 String workHome = EUtil.getWorkHome();
		 // The chooser opens in the data folder under the work home.
		 File dir =  new File(workHome + "/data/");
		 jfc.setCurrentDirectory(dir);
		 jfc.showDialog(new JLabel(), "选择");
		 File file = jfc.getSelectedFile();
		 if(file != null){
			 String name = file.getAbsolutePath();
			 // Windows separators are turned into '/', so the path in the 10001 command always
			 // uses forward slashes.
			 name = name.replace('\\', '/');
			 return name;
		 }
		 
		return "";
	}
	
	/**
	 * Element 0 is the message code and the rest become the combo items, in order. "10002#A|B#C"
	 * gives the items "A|B" and "C", with the first one selected. A message with only the code
	 * leaves the list unchanged.
	 */
	private void updateComb(String[] splits){

		int len = splits.length;
		if(len >= 2){
			String[] str = new String[len - 1];
			for(int i = 0; i < len - 1; i++){
				str[i] = splits[i+1];
			}
			combInterface.setModel(new DefaultComboBoxModel<String>(str));
			combInterface.setSelectedIndex(0);
		}
	}
	
	private void addResult(String str){
		txtResultArea.append(str);
		// Moving the caret to the end makes the scroll pane follow the newest output.
		txtResultArea.setCaretPosition(txtResultArea.getDocument().getLength());		
	}
	
	/**
	 * Handles one message from the socket. Fields are split on '#', and the first field is the
	 * message code. Code 10002 replaces the interface list. Code 10010 appends everything after
	 * the first '#', so output may itself contain '#'.
	 */
	public void doSocketRecv(String cmd){
		String splits[] = cmd.split("#");
		if(splits.length > 0){
			if(splits[0].equals("10002")){
				updateComb(splits);
			} else if(splits[0].equals("10010") && cmd.indexOf('#') > 0) {
				addResult(cmd.substring(cmd.indexOf('#') + 1));
			}
		}
	}
}
