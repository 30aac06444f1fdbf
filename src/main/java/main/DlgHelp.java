/*
 * Shows a modal list of buttons, one per String function, each of which opens a modal
 * DlgHelpDetail for that function. Every button runs the same listener body: it passes this
 * dialog's current bounds and the button's own text to DlgHelpDetail. DlgHelpDetail parses the
 * function name out of that text, so each label also serves as the lookup key. A close button in
 * the bottom bar disposes the dialog.
 */
package main;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class DlgHelp extends JDialog {
	private static final long		serialVersionUID	= 1L;
	private final JPanel			contentPanel		= new JPanel();

	/**
	 * Create the dialog.
	 */
	public DlgHelp(Rectangle bounds) {
		setTitle("String函数");
		setModal(true);
		// A default size is set first so that getBounds() on the next line has a width and height
		// to pass to util.EUtil.uiBoundFit. The rectangle it returns, computed from the centre of
		// the caller's bounds, then replaces these coordinates.
		setBounds(100, 100, 450, 431);
		setBounds(util.EUtil.uiBoundFit(bounds.getCenterX(), bounds.getCenterY(), getBounds()));
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		// With a null layout, every button below is placed by absolute setBounds, so adding a
		// button means picking the next free y offset by hand.
		contentPanel.setLayout(null);
		{
			// Each label must keep the form "String.<name>(...)". DlgHelpDetail takes the name
			// between the 7-character "String." prefix and the first '(' and looks it up in its
			// text tables. A label without '(' makes that step throw.
			JButton btnStringlength = new JButton("String.length()");
			btnStringlength.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					JButton btn = (JButton) e.getSource();
					// getBounds() resolves to the enclosing DlgHelp because the anonymous listener
					// has no such method, so the detail dialog is fitted around this dialog's
					// centre. Because DlgHelpDetail is modal, setVisible blocks here until it is
					// closed.
					DlgHelpDetail dlg = new DlgHelpDetail(getBounds(), btn.getText());
					dlg.setVisible(true);
				}
			});
			// Rows are 35 pixels apart and 35 pixels tall, so the nine buttons tile the panel from
			// y=0 down to y=315 with no gaps.
			btnStringlength.setBounds(0, 0, 432, 35);
			contentPanel.add(btnStringlength);
		}
		{
			JButton btnStringcharat = new JButton("String.charAt(n)");
			btnStringcharat.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					JButton btn = (JButton) e.getSource();
					DlgHelpDetail dlg = new DlgHelpDetail(getBounds(), btn.getText());
					dlg.setVisible(true);
				}
			});
			btnStringcharat.setBounds(0, 35, 432, 35);
			contentPanel.add(btnStringcharat);
		}
		{
			JButton btnStringsubstring = new JButton("String.subString(n,m)");
			btnStringsubstring.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					JButton btn = (JButton) e.getSource();
					DlgHelpDetail dlg = new DlgHelpDetail(getBounds(), btn.getText());
					dlg.setVisible(true);
				}
			});
			btnStringsubstring.setBounds(0, 70, 432, 35);
			contentPanel.add(btnStringsubstring);
		}
		{
			JButton btnStringreplaceat = new JButton("String.replaceAt(n,c)");
			btnStringreplaceat.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					JButton btn = (JButton) e.getSource();
					DlgHelpDetail dlg = new DlgHelpDetail(getBounds(), btn.getText());
					dlg.setVisible(true);
				}
			});
			btnStringreplaceat.setBounds(0, 105, 432, 35);
			contentPanel.add(btnStringreplaceat);
		}
		{
			JButton btnStringtostring = new JButton("String.toString(i,j)");
			btnStringtostring.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					JButton btn = (JButton) e.getSource();
					DlgHelpDetail dlg = new DlgHelpDetail(getBounds(), btn.getText());
					dlg.setVisible(true);
				}
			});
			btnStringtostring.setBounds(0, 140, 432, 35);
			contentPanel.add(btnStringtostring);
		}
		{
			JButton btnStringprtstring = new JButton("String.prtString()");
			btnStringprtstring.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					JButton btn = (JButton) e.getSource();
					DlgHelpDetail dlg = new DlgHelpDetail(getBounds(), btn.getText());
					dlg.setVisible(true);
				}
			});
			btnStringprtstring.setBounds(0, 175, 432, 35);
			contentPanel.add(btnStringprtstring);
		}
		{
			JButton btnStringstringhex = new JButton("String.stringHex()");
			btnStringstringhex.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					JButton btn = (JButton) e.getSource();
					DlgHelpDetail dlg = new DlgHelpDetail(getBounds(), btn.getText());
					dlg.setVisible(true);
				}
			});
			btnStringstringhex.setBounds(0, 210, 432, 35);
			contentPanel.add(btnStringstringhex);
		}
		{
			JButton btnStringhexstring = new JButton("String.hexString()");
			btnStringhexstring.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					JButton btn = (JButton) e.getSource();
					DlgHelpDetail dlg = new DlgHelpDetail(getBounds(), btn.getText());
					dlg.setVisible(true);
				}
			});
			btnStringhexstring.setBounds(0, 245, 432, 35);
			contentPanel.add(btnStringhexstring);
		}
		{
			JButton btnStringindexof = new JButton("String.indexOf(s)");
			btnStringindexof.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					JButton btn = (JButton) e.getSource();
					DlgHelpDetail dlg = new DlgHelpDetail(getBounds(), btn.getText());
					dlg.setVisible(true);
				}
			});
			btnStringindexof.setBounds(0, 280, 432, 35);
			contentPanel.add(btnStringindexof);
		}
		{
			JPanel buttonPane = new JPanel();
			buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
			getContentPane().add(buttonPane, BorderLayout.SOUTH);
			{
				JButton cancelButton = new JButton("关闭");
				cancelButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						// dispose releases the dialog, which also returns control to the caller
						// that was blocked in setVisible(true) on this modal dialog.
						dispose();
					}
				});
				cancelButton.setActionCommand("Cancel");
				buttonPane.add(cancelButton);
			}
		}
	}
}
