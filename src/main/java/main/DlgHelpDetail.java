/*
 * Builds a modal dialog that documents one String function, chosen by the title passed in. The
 * constructor lays out a title label and an HTML detail label inside a white bordered panel, then
 * init extracts the function name from the title and fills both labels. Four lookup methods share
 * the same set of names, and each returns an HTML fragment for one section: description,
 * parameters, return value or example. A name none of them recognises yields empty fragments, so
 * the dialog then shows only the section headings.
 */
package main;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

public class DlgHelpDetail extends JDialog {
	private static final long	serialVersionUID	= 1L;
	private final JPanel		contentPanel		= new JPanel();
	/**
	 * lblTitle and lblDetail show placeholder text until init replaces it at the end of the
	 * constructor.
	 */
	private JLabel				lblTitle;
	private JLabel				lblDetail;
	private JPanel				panel;

	/**
	 * Create the dialog.
	 */
	public DlgHelpDetail(Rectangle bounds, String title) {
		setModal(true);
		setBounds(100, 100, 632, 468);
		// As in DlgHelp, the default size is set first so util.EUtil.uiBoundFit receives it
		// together with the centre of the caller's bounds.
		setBounds(util.EUtil.uiBoundFit(bounds.getCenterX(), bounds.getCenterY(), getBounds()));
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		contentPanel.setLayout(null);
		{
			lblTitle = new JLabel("New label");
			lblTitle.setFont(new Font("宋体", Font.PLAIN, 18));
			lblTitle.setBounds(14, 13, 586, 27);
			contentPanel.add(lblTitle);
		}
		{
			panel = new JPanel();
			panel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
			panel.setBackground(Color.WHITE);
			// The panel starts 53 pixels down, below the title label (13 + 27 = 40, plus a
			// margin). Because it also uses a null layout, lblDetail's bounds are relative to this
			// panel.
			panel.setBounds(0, 53, 614, 331);
			contentPanel.add(panel);
			panel.setLayout(null);
			{
				lblDetail = new JLabel("New label");
				lblDetail.setFont(new Font("宋体", Font.ITALIC, 15));
				lblDetail.setBounds(14, 7, 586, 311);
				panel.add(lblDetail);
				lblDetail.setBackground(Color.WHITE);
				// A JLabel centres its content vertically by default; top alignment keeps short
				// HTML text at the top of the 311-pixel-high label.
				lblDetail.setVerticalAlignment(SwingConstants.TOP);
			}
		}
		{
			JPanel buttonPane = new JPanel();
			buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
			getContentPane().add(buttonPane, BorderLayout.SOUTH);
			{
				JButton cancelButton = new JButton("关闭");
				cancelButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						dispose();
					}
				});
				cancelButton.setActionCommand("Cancel");
				buttonPane.add(cancelButton);
			}
		}
		// Must run last: init writes into lblTitle and lblDetail, which are null until the
		// blocks above create them.
		init(title);
	}

	/**
	 * Each entry is one <p> paragraph indented with three non-breaking spaces, because HTML
	 * collapses ordinary spaces. Keys are matched with case-sensitive equals against the name init
	 * extracts, so "substring" would fall through to "".
	 */
	private String getDesc(String funName) {
		if (funName.equals("length")) {
			return "<p>&nbsp;&nbsp;&nbsp;获取String长度";
		} else if (funName.equals("charAt")) {
			return "<p>&nbsp;&nbsp;&nbsp;获取String第n个字符的内容";
		} else if (funName.equals("subString")) {
			return "<p>&nbsp;&nbsp;&nbsp;获取String指定位置的子字符串";
		} else if (funName.equals("replaceAt")) {
			return "<p>&nbsp;&nbsp;&nbsp;替换String指定位置的字符";
		} else if (funName.equals("toString")) {
			return "<p>&nbsp;&nbsp;&nbsp;把整型变量转成16进制字符串";
		} else if (funName.equals("prtString")) {
			return "<p>&nbsp;&nbsp;&nbsp;把整型变量按10进制打印为字符串";
		} else if (funName.equals("stringHex")) {
			return "<p>&nbsp;&nbsp;&nbsp;把一个16进制字符串(每一个Byte为'0'~'f')直接按16进制转换";
		} else if (funName.equals("hexString")) {
			return "<p>&nbsp;&nbsp;&nbsp;把一个字符串转换为16进制字符串(每一个Byte为'0'~'f')";
		} else if (funName.equals("indexOf")) {
			return "<p>&nbsp;&nbsp;&nbsp;在String中找到匹配的子字符串,返回子字符串的位置,如找不到,返回-1";
		}
		return "";
	}

	/**
	 * Functions with arguments get one paragraph per parameter, built by concatenation. Functions
	 * without arguments return "", just like an unknown name, which leaves the parameter heading
	 * empty in the rendered text.
	 */
	private String getPara(String funName) {
		if (funName.equals("length")) {
			return "";
		} else if (funName.equals("charAt")) {
			return "<p>&nbsp;&nbsp;&nbsp;n:字符串中第n个字符;n范围为0~String长度-1";
		} else if (funName.equals("subString")) {
			String text = "<p>&nbsp;&nbsp;&nbsp;n:子字符串的开始位置,n取值>=0,<m,m<=String长度-1";
			text += "<p>&nbsp;&nbsp;&nbsp;m:子字符串的结束位置,m>n";
			return text;
		} else if (funName.equals("replaceAt")) {
			String text = "<p>&nbsp;&nbsp;&nbsp;n:指定字符的位置,n范围0~String长度-1";
			text += "<p>&nbsp;&nbsp;&nbsp;c:需要替换的字符";
			return text;
		} else if (funName.equals("toString")) {
			String text = "<p>&nbsp;&nbsp;&nbsp;i:整型数字的第i个Byte,i范围0~3,在结果的String中这个Byte在最前面";
			text += "<p>&nbsp;&nbsp;&nbsp;j:整型数字的第j个Byte,i范围0~3";
			return text;
		} else if (funName.equals("prtString")) {
			return "";
		} else if (funName.equals("stringHex")) {
			return "";
		} else if (funName.equals("hexString")) {
			return "";
		} else if (funName.equals("indexOf")) {
			return "<p>&nbsp;&nbsp;&nbsp;s:查找的子字符串";
		}
		return "";
	}

	/**
	 * Unlike getPara, every known name has a non-empty return description here; unknown names
	 * still give "".
	 */
	private String getReturn(String funName) {
		if (funName.equals("length")) {
			return "<p>&nbsp;&nbsp;&nbsp;字符串长度";
		} else if (funName.equals("charAt")) {
			return "<p>&nbsp;&nbsp;&nbsp;该字符的内容，数据类型为整型";
		} else if (funName.equals("subString")) {
			return "<p>&nbsp;&nbsp;&nbsp;指定位置的子字符串";
		} else if (funName.equals("replaceAt")) {
			return "<p>&nbsp;&nbsp;&nbsp;替代后的String";
		} else if (funName.equals("toString")) {
			return "<p>&nbsp;&nbsp;&nbsp;转换后的字符串";
		} else if (funName.equals("prtString")) {
			return "<p>&nbsp;&nbsp;&nbsp;10进制转换后的字符串";
		} else if (funName.equals("stringHex")) {
			return "<p>&nbsp;&nbsp;&nbsp;转换后的字符串";
		} else if (funName.equals("hexString")) {
			return "<p>&nbsp;&nbsp;&nbsp;转换后的16进制字符串";
		} else if (funName.equals("indexOf")) {
			return "<p>&nbsp;&nbsp;&nbsp;返回子字符串的位置,如找不到,返回-1";
		}

		return "";
	}

	/**
	 * Each branch builds its example line by line in text and returns as soon as it matches. The
	 * quotes are Java escapes, so the label shows plain double quotes.
	 */
	private String getExample(String funName) {
		String text = "";
		if (funName.equals("length")) {
			text = "<p>&nbsp;&nbsp;&nbsp;str=\"12345\"";
			text += "<p>&nbsp;&nbsp;&nbsp;len=str.length()";
			text += "<p>&nbsp;&nbsp;&nbsp;#结果,len=5,str的长度";
			return text;
		} else if (funName.equals("charAt")) {
			text = "<p>&nbsp;&nbsp;&nbsp;str=\"12345\"";
			text += "<p>&nbsp;&nbsp;&nbsp;ch=str.charAt(2)";
			text += "<p>&nbsp;&nbsp;&nbsp;#结果,ch='2',String中第二个字符的值";
			return text;
		} else if (funName.equals("subString")) {
			text = "<p>&nbsp;&nbsp;&nbsp;str=\"12345678\"";
			text += "<p>&nbsp;&nbsp;&nbsp;str2=str.subString(1,5)";
			text += "<p>&nbsp;&nbsp;&nbsp;#结果,str2=\"2345\",结果包括第n个字符,但不包括第m个字符";
			return text;
		} else if (funName.equals("replaceAt")) {
			text = "<p>&nbsp;&nbsp;&nbsp;str=\"12345678\"";
			text += "<p>&nbsp;&nbsp;&nbsp;str2=str.replaceAt(1,'5')";
			text += "<p>&nbsp;&nbsp;&nbsp;#结果,str2=\"15345678\"";
			return text;
		} else if (funName.equals("toString")) {
			text = "<p>&nbsp;&nbsp;&nbsp;a=0x010203";
			text += "<p>&nbsp;&nbsp;&nbsp;str1=a.toString(0,3)";
			text += "<p>&nbsp;&nbsp;&nbsp;#结果,str1=\"03020100\"";
			text += "<p>&nbsp;&nbsp;&nbsp;str2=a.toString(2,0)";
			text += "<p>&nbsp;&nbsp;&nbsp;#结果,str2=\"010203\"";
			return text;
		} else if (funName.equals("prtString")) {
			text = "<p>&nbsp;&nbsp;&nbsp;a=0x010203";
			text += "<p>&nbsp;&nbsp;&nbsp;str=a.prtString()";
			text += "<p>&nbsp;&nbsp;&nbsp;#结果,str=\"66051\",0x010203的10进制为66051";
			return text;
		} else if (funName.equals("stringHex")) {
			text = "<p>&nbsp;&nbsp;&nbsp;str=\"12345678\"";
			text += "<p>&nbsp;&nbsp;&nbsp;str1=str.stringHex()";
			text += "<p>&nbsp;&nbsp;&nbsp;#结果,str1=[0x12,0x34,0x56,0x78]";
			return text;
		} else if (funName.equals("hexString")) {
			text = "<p>&nbsp;&nbsp;&nbsp;str=[0x12,0x34,0x56,0x78]";
			text += "<p>&nbsp;&nbsp;&nbsp;str1=str.hexString()";
			text += "<p>&nbsp;&nbsp;&nbsp;#结果,str1=\"12345678\"";
			return text;
		} else if (funName.equals("indexOf")) {
			text = "<p>&nbsp;&nbsp;&nbsp;str=\"12345678\"";
			text += "<p>&nbsp;&nbsp;&nbsp;a=str.indexOf(\"3456\")";
			text += "<p>&nbsp;&nbsp;&nbsp;#结果,a=2";
			return text;
		}
		return "";
	}

	/**
	 * show and detail are HTML templates with %placeholders%. The <html> wrapper makes each JLabel
	 * render markup, including the <p> fragments returned by the four lookups.
	 */
	private void init(String title) {
		String show = "<html><b><font color=\"blue\">%name%</font></b></html>";
		String detail = "<html><p><b>说明:</b>%desc%<p><p><b>参数:</b>%para%<p><p><b>返回值:</b>%return%<p><p><b>举例:</b>%example%</html>";
		// For "String.subString(n,m)", this takes characters 7 up to the '(' at index 16, giving
		// "subString". A title without '(' makes indexOf return -1, and substring then throws
		// StringIndexOutOfBoundsException.
		String funName = title.substring("String.".length(), title.indexOf('('));
		lblTitle.setText(show.replaceAll("%name%", title));
		// replaceAll treats its first argument as a regex and its second as a replacement pattern
		// in which '$' and '\' are special. The current fragments contain neither character, but
		// adding one to any lookup text would alter or break the output. Each placeholder appears
		// once in the template, so each section is inserted once.
		lblDetail.setText(detail.replaceAll("%desc%", getDesc(funName)).replaceAll("%para%", getPara(funName)).replaceAll("%return%", getReturn(funName)).replaceAll("%example%", getExample(funName)));
	}
}
