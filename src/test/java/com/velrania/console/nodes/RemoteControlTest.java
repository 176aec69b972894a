package com.velrania.console.nodes;

import static org.junit.Assert.assertArrayEquals;

import com.velrania.console.ConsoleWindow;
import com.velrania.console.StandInSession;
import com.velrania.console.datatable.DataTableDATransferFiles;
import com.velrania.console.popup.DATransferFilesPopup;
import com.velrania.console.remotecontrol.DARemoteControlPanel;
import com.velrania.console.utils.DeviceObjectAttr;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Random;
import java.util.function.BooleanSupplier;

import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.junit.Test;

/**
 * Remote control and file transfer with the device's agent, through the server's tunnel.
 * The remote control node is built as OneDeviceCN builds it behind its licence check; the screen
 * the stand-in sends is decoded and shown until the session is ended. A file made here is sent to
 * the device and received back whole.
 */
public class RemoteControlTest
{
	@Test
	public void ScreenOfTheDeviceIsShownUntilDisconnected() throws Exception
	{
		ConsoleWindow console = StandInSession.Console();
		Integer iDevice = ObjectTools.GetObjectId("agent", Handler.OBJECTTYPE_DEVICE, console);
		DATopRemoteControlCN remoteControl = new DATopRemoteControlCN(console, iDevice, new DeviceObjectAttr(console, iDevice));
		try
		{
			SwingUtilities.invokeAndWait(() -> {
				((ConsoleNode) ((DefaultMutableTreeNode) console.GetJTree().getModel().getRoot()).getUserObject()).AddChildNode(remoteControl);
				((DefaultTreeModel) console.GetJTree().getModel()).reload();
				console.GetJTree().setSelectionPath(new TreePath(remoteControl.GetJTreeNode().getPath()));
			});
			DARemoteControlPanel panel = (DARemoteControlPanel) console.GetSelectedConsolePane();
			SwingUtilities.invokeLater(() -> remoteControl.actionPerformed(new ActionEvent(console, 0, DATopRemoteControlCN.EVENT_CONNECT)));
			// The stand-in's screen is blue but for the grey bar of its bottom 30 lines.
			WaitFor(() -> panel.connection != null && panel.connection.memImageSource != null && panel.connection.iArraySourcePixels[640 * 100 + 300] == 0xFF3A6EA5
				&& panel.connection.iArraySourcePixels[640 * 470 + 300] == 0xFFC0C0C0);

			SwingUtilities.invokeLater(() -> remoteControl.actionPerformed(new ActionEvent(console, 0, DATopRemoteControlCN.EVENT_DISCONNECT)));
			StandInSession.Press(StandInSession.Await(w -> w instanceof Dialog && WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRMATION_").equals(((Dialog) w).getTitle())),
				WidgetLocale.Lookup("_MISC_YES_"));
			// The console leaves the full screen it took for the session.
			WaitFor(() -> !panel.IsConnected() && !console.GetFullScreen());
		}
		finally
		{
			SwingUtilities.invokeAndWait(remoteControl::RemoveThisNode);
		}
	}

	@Test
	public void FolderRemovedAfterItIsPickedEndsTheTransfer() throws Exception
	{
		ConsoleWindow console = StandInSession.Console();
		File sent = Files.createTempDirectory("sent").toFile(), folder = new File(sent, "folder" + System.nanoTime());
		folder.mkdir();

		DATransferFilesPopup popup = OpenTransfer(console);
		try
		{
			ShowFolders(popup, sent);
			folder.delete();
			popup.TransferFile(0);
		}
		finally
		{
			SwingUtilities.invokeLater(popup::dispose);
		}
		// No transfer is left running, so the window closes without asking to stop one.
		WaitFor(() -> !popup.isDisplayable());
	}

	@Test
	public void FileMadeHereArrivesWhole() throws Exception
	{
		ConsoleWindow console = StandInSession.Console();
		File sent = Files.createTempDirectory("sent").toFile(), received = Files.createTempDirectory("received").toFile();
		byte[] data = new byte[300000];
		new Random(9).nextBytes(data);
		String strName = "file" + System.nanoTime() + ".bin";
		Files.write(new File(sent, strName).toPath(), data);

		DATransferFilesPopup popup = OpenTransfer(console);
		DataTableDATransferFiles local = Table(popup, "localTable"), remote = Table(popup, "remoteTable");
		try
		{
			ShowFolders(popup, sent);
			popup.TransferFile(0);

			SwingUtilities.invokeAndWait(() -> {
				local.strFullPath = received.getPath();
				local.LoadSubDirectory();
				remote.LoadSubDirectory();
				for (int i = 0; i < remote.GetRowCount(); i++)
					if (strName.equals(remote.GetValueAt(i, 0)))
						remote.SetRowSelectionInterval(i, i);
			});
			popup.TransferFile(1);
			assertArrayEquals(data, Files.readAllBytes(new File(received, strName).toPath()));
		}
		finally
		{
			SwingUtilities.invokeAndWait(popup::dispose);
		}
	}

	private static DATransferFilesPopup OpenTransfer(ConsoleWindow console) throws Exception
	{
		Integer iDevice = ObjectTools.GetObjectId("agent", Handler.OBJECTTYPE_DEVICE, console);
		new Thread(() -> console.OpenDeviceNode("FileTransfer", "agent", iDevice)).start();
		return (DATransferFilesPopup) StandInSession.Await(w -> w instanceof DATransferFilesPopup);
	}

	/** Shows the local folder with its first entry picked, and the device's drive C:. */
	private static void ShowFolders(DATransferFilesPopup popup, File folder) throws Exception
	{
		DataTableDATransferFiles local = Table(popup, "localTable"), remote = Table(popup, "remoteTable");
		SwingUtilities.invokeAndWait(() -> {
			local.strFullPath = folder.getPath();
			local.LoadSubDirectory();
			local.SetRowSelectionInterval(0, 0);
			remote.strFullPath = "C:";
			remote.LoadSubDirectory();
		});
	}

	private static DataTableDATransferFiles Table(DATransferFilesPopup popup, String strField) throws Exception
	{
		return (DataTableDATransferFiles) StandInSession.Member(popup, DATransferFilesPopup.class, strField);
	}

	private static void WaitFor(BooleanSupplier condition) throws InterruptedException
	{
		for (long lEnd = System.currentTimeMillis() + StandInSession.TIMEOUT_MS; !condition.getAsBoolean(); Thread.sleep(200))
			if (System.currentTimeMillis() > lEnd)
				throw new AssertionError("not reached within " + StandInSession.TIMEOUT_MS + " ms");
	}
}
