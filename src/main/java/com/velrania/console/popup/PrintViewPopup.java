/*
 * Shows a print preview of the selected console node's data table. Construction writes the table
 * as HTML to a fixed file under the user's home temp folder. It then loads that file read-only
 * into an editor pane sized to a default page's imageable area. The button bar offers print and
 * close. Printing wraps the pane in a pageable and shows the system print dialog. Both printing
 * and closing delete the HTML file and the sibling printpagesys directory before the window goes
 * away.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNode;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.PrintSwingComponent;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class PrintViewPopup extends PopupBase
{
	public PrintViewPopup(ConsoleNodeServices 	refConsoleService,
    				   	  ConsoleNode 			refConsoleNode,
    				   	  boolean				fOption)
	{
		super(WidgetLocale.Lookup("_WINTITLE_PRINTVIEW_POPUP_"), refConsoleService);

		consoleNode = refConsoleNode;
		// The HTML must be written before Init, because Init loads the page from this same path.
		consoleNode.GetSelectedDataTable().SaveAsHtml(PRINTPAGESYS_PATH, "", true, fOption);
		console = refConsoleService;
		
		Init();
	}

	private void Init()
	{
		format = new PageFormat();

		File file = new File(PRINTPAGESYS_PATH);
		jEditorPane = new JEditorPane();
		jEditorPane.setEditable(false);
		jEditorPane.setContentType("text/html; charset=UTF-8");

		URL url;
		// Load failures are only logged to stderr, and the dialog still opens with an empty pane.
		try
		{
			url = file.toURL();
			if (url != null)
			{
				try
				{
					jEditorPane.setPage(url);
				}
				catch (IOException ioe)
				{
					System.err.println("Attempted to read a bad URL: " + url);
				}
			}
			else
			{
				System.err.println("Couldn't find file: " + file.getAbsolutePath());
			}
		}
		catch (IOException e2)
		{
			System.err.println("Couldn't find file: " + file.getAbsolutePath());
		}

		JScrollPane scrolljEditorPane = new JScrollPane(jEditorPane);
	    scrolljEditorPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
	    console.NormalizeScrollingIncrements(scrolljEditorPane);
	    
	    GetPanel().add(scrolljEditorPane,BorderLayout.CENTER);
	   
	    // The default PageFormat's imageable area, in points, is used as the window's pixel size.
	    // For the default Letter page with one-inch margins this is 468x648.
	    this.setBounds(new Rectangle(new Dimension((int) format.getImageableWidth(),
	    										   (int) format.getImageableHeight())));

		CenterWindow();
		// The window is fixed in size so the preview keeps the page's width.
		this.setResizable(false);
	}

	/**
	 * Left empty. CreateButtons builds only the print and close buttons.
	 */
	protected void OkClicked()
	{
	}
	
	/**
	 * Deletes the HTML file, then each entry directly inside the printpagesys directory, then the
	 * directory itself. Deletion goes one level deep, so a nested subdirectory would keep the
	 * directory from being removed.
	 */
	protected void CloseClicked()
	{
		File file = new File(PRINTPAGESYS_PATH);
		if (file != null)
		{
			file.delete();
		}
		
		File f = new File(PRINTPAGESYS_DIR);
		if (f.exists())
		{
			File[] files = f.listFiles();
			for(int i = 0; i < files.length;i++)
			{
				files[i].delete();
			}
			f.delete();
		}
		
		super.CloseClicked();
	}

	/**
	 * Replaces the base button bar. The print button uses EVENT_PRINTVIEW, handled in
	 * actionPerformed here, and the close button's "event_close" is left to the base
	 * actionPerformed.
	 */
	protected void CreateButtons(String title)
	{
		JPanel   bottomPanel   = new JPanel ();

		GetPanel().setLayout(new BorderLayout());
		this.add(GetPanel());

		FlowLayout bottomPanelLayout = new FlowLayout ();
		bottomPanelLayout.setAlignment(FlowLayout.RIGHT);
		bottomPanelLayout.setVgap (5);
		bottomPanel.setLayout (bottomPanelLayout);

		JButton btnSaveAsHtml = new JButton(WidgetLocale.Lookup("_ACTION_PRINTVIEW_"));
		btnSaveAsHtml.addActionListener(this);
		btnSaveAsHtml.setActionCommand(EVENT_PRINTVIEW);
		btnSaveAsHtml.setFont(DefaultFontPB);
		btnSaveAsHtml.setMinimumSize(new Dimension (80, 25));

		buttonClose = new JButton(WidgetLocale.Lookup("_ACTION_CLOSE_"));
		buttonClose.addActionListener(this);
		buttonClose.setActionCommand("event_close");
		buttonClose.setFont(DefaultFontPB);
		buttonClose.setMinimumSize(new Dimension (80, 25));

		bottomPanel.add (btnSaveAsHtml);
		bottomPanel.add(buttonClose);
		GetPanel().add(bottomPanel, BorderLayout.SOUTH);
	}

	public void actionPerformed(ActionEvent e)
	{
		// Print runs before CloseClicked so the pane still holds its content. The temp files are
		// removed afterwards whether the user printed or cancelled.
		if (e.getActionCommand().equals(EVENT_PRINTVIEW))
		{
			Print();
			CloseClicked();
		}
		else
			super.actionPerformed(e);
	}

	public void windowOpened(WindowEvent e)
	{
	}

	/**
	 * printDialog returns false when the user cancels, and then nothing is printed. Printer errors
	 * are only dumped to the stack trace.
	 */
	private void Print()
	{
		job = PrinterJob.getPrinterJob();
		PrintSwingComponent swingComponent = new PrintSwingComponent(jEditorPane, format);
		job.setPageable(swingComponent);
		try
		{
			if (job.printDialog())
				job.print();

		}
		catch (PrinterException e3)
		{
			e3.printStackTrace();
		}
	}

	private JEditorPane jEditorPane = null;
	private PrinterJob job = null;
	private PageFormat format = null;

	protected static final String EVENT_PRINTVIEW = "event_printview";

	private ConsoleNodeServices console;
	private ConsoleNode consoleNode;

	/**
	 * Every instance shares these fixed paths, so opening a second preview overwrites the first
	 * one's file.
	 */
	public final static String PRINTPAGESYS_PATH = System.getProperty("user.home") + "/" + "temp" + "/" + "printpagesys.html";
	public final static String PRINTPAGESYS_DIR = System.getProperty("user.home") + "/" + "temp" + "/" + "printpagesys";

	@SuppressWarnings("unused")
	private FileReader fileReader = null;
}
