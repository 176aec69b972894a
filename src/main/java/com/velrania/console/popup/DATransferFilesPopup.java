/*
 * Builds a dialog with two browsers side by side: the left one works on the local file system
 * through java.io.File, and the right one asks the agent proxy to list, create, delete and rename
 * entries. Both tables are anonymous subclasses whose load methods fill rows in one fixed column
 * order. The overridden pane methods act on their table and then call ManageCommandButtonStatus,
 * so the send, receive and stop buttons follow the current paths, the selection and the transfer
 * flag. A send or receive click starts a worker thread that runs TransferFile. It asks about
 * overwrites, hands the work to a TransfertFileManager and receives progress back through the
 * TransfertFileClient callbacks, which update the header labels and the two progress bars. An
 * atomic flag stops a second transfer from starting while one runs, and a volatile stop flag, set
 * after the user confirms, is what CanContinue reports.
 */
package com.velrania.console.popup;

import com.velrania.console.datatable.DataTableDATransferFiles;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.remotecontrol.DATransferPane;
import com.velrania.console.remotecontrol.FileWrapper;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.ButtonSplitPane;
import com.velrania.console.utils.DateTools;
import com.velrania.console.utils.FileElement;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.QuickSort;
import com.velrania.console.utils.SizeConverter;
import com.velrania.console.utils.ToolbarSplitPane;
import com.velrania.console.utils.TransfertFileClient;
import com.velrania.console.utils.TransfertFileManager;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.filechooser.FileSystemView;

/**
 * <p>
 * Description: This class is a Popup which display two file browser for manage
 * (transfers, deletes, renames) them from one device to the second
 * </p>
 */
public class DATransferFilesPopup extends PopupBase implements TransfertFileClient {
  /**
   * Start path handed to the remote table when it is built; the two-argument constructor leaves it
   * empty.
   */
  private String strOpenOnPath;
  private ConsoleNodeServices console;
  /**
   * Table over the local file system, created by InitialiseLocalTable before the pane that wraps
   * it.
   */
  private DataTableDATransferFiles localTable;
  /**
   * Table over the agent's file system, created by InitialiseRemoteTable and opened on
   * strOpenOnPath.
   */
  private DataTableDATransferFiles remoteTable;
  /**
   * Divider buttons: all three start disabled and only ManageCommandButtonStatus or the stop
   * confirmation change them.
   */
  private ButtonSplitPane buttonSend;
  private ButtonSplitPane buttonRecieve;
  private ButtonSplitPane buttonStop;

  /**
   * This is the constructor of the DATransferFilesPopup class.
   *
   * @param console    ConsoleNodeServices
   * @param clientAgent       AgentXmlProxy
   * @param strOpenOnPath The current path to open when the Dialogue is opened
   */
  public DATransferFilesPopup(ConsoleNodeServices console, AgentXmlProxy clientAgent, String strOpenOnPath) {
    // Field initializers such as the labels, progress bars and header card panel run after this
    // super call returns, so they already exist when Initialise runs from the body below.
    super("_WINTITLE_FILETRANSFER_POPUP_", PopupBase.CLOSE_BUTTON, console);
    this.console = console;
    // clientAgent and strOpenOnPath must be set before Initialise, because building the remote
    // table and its first Refresh read them.
    this.clientAgent = clientAgent;
    this.strOpenOnPath = strOpenOnPath;

    Initialise();
  }

  /**
   * This is the constructor of the DATransferFilesPopup class.
   *
   * @param console    ConsoleNodeServices
   * @param clientAgent       AgentXmlProxy
   */
  public DATransferFilesPopup(ConsoleNodeServices console, AgentXmlProxy clientAgent) {
    super("_WINTITLE_FILETRANSFER_POPUP_", PopupBase.CLOSE_BUTTON, console);
    this.console = console;
    this.clientAgent = clientAgent;
    // An empty start path stands in for the one the other constructor receives.
    this.strOpenOnPath = new String();
    Initialise();
  }

  /**
   * Set the dimension of the dialog to optimal size
   */
  private void SetOptimisedSize() {
    // Get the screen size
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    // Margin in percent taken off each screen side: on a 1920x1080 screen the default size becomes
    // 1920-192 = 1728 by 1080-108 = 972; integer division truncates, so 1366 gives 1366-136 =
    // 1230.
    int iDiff = 10;

    // Configure optimal size
    int iDiffWidth = (screenSize.width * iDiff / 100);
    this.iDefaultWidth = screenSize.width - iDiffWidth;
    int iDiffHeight = (screenSize.height * iDiff / 100);
    this.iDefaultHeight = screenSize.height - iDiffHeight;
  }

  /**
   * Initialise the File Transfer Popup
   */
  protected void Initialise() {
    // The frame's close control does nothing; with windowClosing left empty, the dialog goes away
    // only through dispose, which first asks before abandoning a running transfer.
    this.setDefaultCloseOperation(javax.swing.JFrame.DO_NOTHING_ON_CLOSE);
    this.fAutoResising = false;

    this.SetOptimisedSize();
    // Both fonts come from the console preferences and must be ready before CreateHeaderPanel
    // runs, since it derives every header font from them.
    DefaultFontPB = new Font(this.console.GetPreference("RowFontType"), Font.PLAIN, this.console.GetPreferenceInteger("RowFontHeight"));
    DefaultFontPBBold = DefaultFontPB.deriveFont(Font.BOLD);

    // The main panel
    this.GetPanel().setLayout(new BorderLayout());

    // Blank Area North
    JPanel labelPanelN = new JPanel();
    // Each of the four 5x5 empty panels fills one BorderLayout edge, giving a fixed margin around
    // the central content.
    labelPanelN.setMaximumSize(new Dimension(5, 5));
    labelPanelN.setMinimumSize(new Dimension(5, 5));
    labelPanelN.setPreferredSize(new Dimension(5, 5));
    // Blank Area East
    JPanel labelPanelE = new JPanel();
    labelPanelE.setMaximumSize(new Dimension(5, 5));
    labelPanelE.setMinimumSize(new Dimension(5, 5));
    labelPanelE.setPreferredSize(new Dimension(5, 5));
    // Blank Area West
    JPanel labelPanelW = new JPanel();
    labelPanelW.setMaximumSize(new Dimension(5, 5));
    labelPanelW.setMinimumSize(new Dimension(5, 5));
    labelPanelW.setPreferredSize(new Dimension(5, 5));
    // Blank Area South
    JPanel labelPanelS = new JPanel();
    labelPanelS.setMaximumSize(new Dimension(5, 5));
    labelPanelS.setMinimumSize(new Dimension(5, 5));
    labelPanelS.setPreferredSize(new Dimension(5, 5));

    // Add the blank Area
    this.GetPanel().add(labelPanelN, BorderLayout.NORTH);
    this.GetPanel().add(labelPanelE, BorderLayout.EAST);
    this.GetPanel().add(labelPanelW, BorderLayout.WEST);
    this.GetPanel().add(labelPanelS, BorderLayout.SOUTH);

    // Create the local and remote tables
    InitialiseLocalTable();
    InitialiseRemoteTable();

    // Compose the local DATransferPane panel (operations on the local file system)
    DATransferPane localPane = new DATransferPane(localTable, console) {
      @Override
      public void ButtonParentFolderAction() {
        // SetParentPath moves the current path up one level; an empty result means the top level,
        // where the list of roots is shown instead of a folder listing.
        dataTableBrowse.SetParentPath();
        if (dataTableBrowse.GetCurrentPath().equals("")) {
          dataTableBrowse.LoadRootDirectory();
        } else {
          dataTableBrowse.LoadSubDirectory();
        }
        // Passing true also zeroes the total bar and switches the header back to its note card.
        DATransferFilesPopup.this.ManageCommandButtonStatus(true);
      }

      @Override
      public void Refresh() {
        // A null path means nothing is loaded yet, so a refresh does nothing instead of failing on
        // equals.
        String strCurrentPath = dataTableBrowse.GetCurrentPath();
        if (strCurrentPath == null)
          return;
        if (strCurrentPath.equals("")) {
          dataTableBrowse.LoadRootDirectory();
        } else {
          dataTableBrowse.LoadSubDirectory();
        }
      }

      @Override
      public void MakeDirectory() {
        new DATransferInputPopup(DATransferFilesPopup.this.console, "_WINTITLE_TRANSFERMKDIR_POPUP_",
            IconTable.LoadImageIcon("device/directaccess/tf_mkdir.gif"),
            WidgetLocale.Lookup("_POPUP_TRANSFERMKDIR_NOTE_"), "") {
          @Override
          protected void OkClicked() {
            String strCurrentPath = dataTableBrowse.GetCurrentPath();
            String strDirectoryName = pathField.getText();
            // Builds the new path with a forward slash, e.g. current "/home/u" and name "logs"
            // give "/home/u/logs".
            String strNewPath = strCurrentPath + "/" + strDirectoryName;
            // An empty name skips mkdir without any message; a false return from mkdir, which also
            // happens when the folder already exists, shows the error dialog.
            if (!strDirectoryName.equals("") && !strNewPath.equals("") && !new File(strNewPath).mkdir()) {
              OptionPane.ShowMessageDialog(DATransferFilesPopup.this.console,
                  WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                  WidgetLocale.Lookup("_ERROR_MKDIR_FAILED_"), OptionPane.ERROR_MESSAGE);
            }
            // The listing is reloaded whether or not the folder was made, then the inherited
            // OkClicked closes the input popup.
            DATransferFilesPopup.this.localTable.LoadSubDirectory();
            super.OkClicked();
          }
        }.setVisible(true);
      }

      /**
       * Delete recursively the content of a local directory
       *
       * @param directory File
       */
      private void DeleteDir(File directory) {
        // listFiles returns null for a path that cannot be listed, which ends this branch of the
        // recursion.
        File[] listFiles = directory.listFiles();
        if (listFiles == null)
          return;
        for (int i = 0; i < listFiles.length; i++) {
          File fileObject = listFiles[i];
          // Symbolic links to folders are removed as links rather than followed, so the content
          // they point to is kept; real folders are emptied first because File.delete fails on a
          // non-empty folder.
          if (fileObject.isDirectory() && !Files.isSymbolicLink(fileObject.toPath())) {
            DeleteDir(fileObject);
          }
          // Each failed delete shows its own dialog and the loop goes on, so a folder with many
          // locked entries can raise many dialogs.
          if (!fileObject.delete()) {
            OptionPane.ShowMessageDialog(DATransferFilesPopup.this.console,
                WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                WidgetLocale.Lookup("_ERROR_DELETE_FAILED_"), OptionPane.ERROR_MESSAGE);
          }
        }
      }

      @Override
      public void Delete() {
        // Only a YES answer deletes anything; the listing below is reloaded either way.
        if (OptionPane.ShowConfirmDialog(DATransferFilesPopup.this.console,
            WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRMATION_"),
            WidgetLocale.Lookup("_MESSAGEBOX_FILEORDIRECTORY_REMOVE_"), OptionPane.QUESTION_MESSAGE) == OptionPane.YES_OPTION) {
          // Raw Vector whose elements are FileElement instances, each giving the full path of one
          // selected row.
          Vector vSelectedPaths = DATransferFilesPopup.this.localTable.GetSelectedPaths();
          for (int i = 0; i < vSelectedPaths.size(); i++) {
            String strPath = ((FileElement) vSelectedPaths.elementAt(i)).GetPath();
            File fileObject = new File(strPath);
            if (fileObject.isDirectory() && !Files.isSymbolicLink(fileObject.toPath())) {
              DeleteDir(fileObject);
            }
            if (!fileObject.delete()) {
              OptionPane.ShowMessageDialog(DATransferFilesPopup.this.console,
                  WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                  WidgetLocale.Lookup("_ERROR_DELETE_FAILED_"), OptionPane.ERROR_MESSAGE);
            }
          }
        }
        DATransferFilesPopup.this.localTable.LoadSubDirectory();
      }

      @Override
      public void Rename() {
        // Only the first selected element is renamed, even when several rows are selected.
        FileElement currentFile = DATransferFilesPopup.this.localTable.GetSelectedPaths().elementAt(0);
        String strCurrentName = currentFile.GetName();
        new DATransferInputPopup(DATransferFilesPopup.this.console, "_WINTITLE_TRANSFERRENAME_POPUP_",
            IconTable.LoadImageIcon("device/directaccess/tf_rename.gif"),
            WidgetLocale.Lookup("_POPUP_TRANSFERRENAME_NOTE_"), strCurrentName) {
          @Override
          protected void OkClicked() {
            String strCurrentPath = dataTableBrowse.GetCurrentPath();
            String strNewName = pathField.getText();
            // The rename is skipped when the new name is empty or when the table shows the root
            // list, where the current path is empty.
            if (!strNewName.equals("") && !strCurrentPath.equals("")) {
              // Source and target are rebuilt from the current folder and the names, not from
              // FileElement.GetPath, so both stay in the same folder.
              String strSrcPath = strCurrentPath + "/" + currentFile.GetName();
              String strDestPath = strCurrentPath + "/" + strNewName;
              // renameTo reports failure by returning false rather than throwing, which is what
              // triggers the error dialog.
              if (!new File(strSrcPath).renameTo(new File(strDestPath))) {
                OptionPane.ShowMessageDialog(DATransferFilesPopup.this.console,
                    WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                    WidgetLocale.Lookup("_ERROR_RENAME_FAILED_"), OptionPane.ERROR_MESSAGE);
              }
            }
            DATransferFilesPopup.this.localTable.LoadSubDirectory();
            super.OkClicked();
          }
        }.setVisible(true);
      }
    };
    localPane.SetLocalisationIcon(IconTable.LoadImageIcon("device/directaccess/home.png"), WidgetLocale.Lookup("_POPUP_LOCAL_NOTE_"));

    // Compose the remote DATransferPane panel (operations performed by the agent)
    DATransferPane remotePane = new DATransferPane(remoteTable, console) {
      @Override
      public void ButtonParentFolderAction() {
        // Same parent-folder rule as the local pane: an empty path after SetParentPath loads the
        // agent's file systems instead of a folder.
        dataTableBrowse.SetParentPath();
        if (dataTableBrowse.GetCurrentPath().equals("")) {
          dataTableBrowse.LoadRootDirectory();
        } else {
          dataTableBrowse.LoadSubDirectory();
        }
        DATransferFilesPopup.this.ManageCommandButtonStatus(true);
      }

      @Override
      public void Refresh() {
        String strCurrentPath = dataTableBrowse.GetCurrentPath();
        if (strCurrentPath == null)
          return;
        if (strCurrentPath.equals("")) {
          dataTableBrowse.LoadRootDirectory();
        } else {
          dataTableBrowse.LoadSubDirectory();
        }
      }

      @Override
      public void MakeDirectory() {
        new DATransferInputPopup(DATransferFilesPopup.this.console, "_WINTITLE_TRANSFERMKDIR_POPUP_",
            IconTable.LoadImageIcon("device/directaccess/tf_mkdir.gif"),
            WidgetLocale.Lookup("_POPUP_TRANSFERMKDIR_NOTE_"), "") {
          @Override
          protected void OkClicked() {
            String strCurrentPath = dataTableBrowse.GetCurrentPath();
            String strDirectoryName = pathField.getText();
            // The folder name is joined with a forward slash, whatever the agent's own separator
            // is.
            String strNewPath = strCurrentPath + "/" + strDirectoryName;
            if (!strDirectoryName.equals("") && !strNewPath.equals("")) {
              Hashtable<Object, Object> params = new Hashtable<Object, Object>();
              params.put(Handler.AGTMOD_PARAM_COREUTILS_PATH, strNewPath);
              // An error is shown only when PerformAction returns true and the agent's latest
              // result is non-zero; if PerformAction itself returns false, nothing is shown here.
              if (DATransferFilesPopup.this.clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_COREUTILS_CREATEDIRECTORY, params)
                  && DATransferFilesPopup.this.clientAgent.GetLatestResult() != 0) {
                OptionPane.ShowMessageDialog(DATransferFilesPopup.this.console,
                    WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                    WidgetLocale.Lookup("_ERROR_MKDIR_FAILED_"), OptionPane.ERROR_MESSAGE);
              }
            }
            DATransferFilesPopup.this.remoteTable.LoadSubDirectory();
            super.OkClicked();
          }
        }.setVisible(true);
      }

      @Override
      public void Delete() {
        if (OptionPane.ShowConfirmDialog(DATransferFilesPopup.this.console,
            WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRMATION_"),
            WidgetLocale.Lookup("_MESSAGEBOX_FILEORDIRECTORY_REMOVE_"), OptionPane.QUESTION_MESSAGE) == OptionPane.YES_OPTION) {
          Vector vSelectedPaths = DATransferFilesPopup.this.remoteTable.GetSelectedPaths();
          for (int i = 0; i < vSelectedPaths.size(); i++) {
            FileElement element = (FileElement) vSelectedPaths.elementAt(i);
            String strPath = element.GetPath();
            Hashtable<Object, Object> params = new Hashtable<Object, Object>();
            // Folders go through DIRDELETE with the recursive flag set to true, files through
            // DELETEFILE; each selected entry is one separate agent call.
            if (element.IsDir()) {
              params.put(Handler.AGTMOD_PARAM_COREUTILS_PATH, strPath);
              params.put(Handler.AGTMOD_PARAM_COREUTILS_RECURSIVE, new Boolean(true));
              if (DATransferFilesPopup.this.clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_COREUTILS_DIRDELETE, params)
                  && DATransferFilesPopup.this.clientAgent.GetLatestResult() != 0) {
                OptionPane.ShowMessageDialog(DATransferFilesPopup.this.console,
                    WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                    WidgetLocale.Lookup("_ERROR_DELETE_FAILED_"), OptionPane.ERROR_MESSAGE);
              }
            } else {
              params.put(Handler.AGTMOD_PARAM_COREUTILS_PATH, strPath);
              if (DATransferFilesPopup.this.clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_COREUTILS_DELETEFILE, params)
                  && DATransferFilesPopup.this.clientAgent.GetLatestResult() != 0) {
                OptionPane.ShowMessageDialog(DATransferFilesPopup.this.console,
                    WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                    WidgetLocale.Lookup("_ERROR_DELETE_FAILED_"), OptionPane.ERROR_MESSAGE);
              }
            }
          }
          // The remote listing is reloaded only after a YES answer, unlike the local Delete, which
          // reloads in both cases.
          DATransferFilesPopup.this.remoteTable.LoadSubDirectory();
        }
      }

      @Override
      public void Rename() {
        // As in the local pane, only the first selected element is renamed.
        FileElement currentFile = DATransferFilesPopup.this.remoteTable.GetSelectedPaths().elementAt(0);
        String strCurrentName = currentFile.GetName();
        new DATransferInputPopup(DATransferFilesPopup.this.console, "_WINTITLE_TRANSFERRENAME_POPUP_",
            IconTable.LoadImageIcon("device/directaccess/tf_rename.gif"),
            WidgetLocale.Lookup("_POPUP_TRANSFERRENAME_NOTE_"), strCurrentName) {
          @Override
          protected void OkClicked() {
            String strCurrentPath = dataTableBrowse.GetCurrentPath();
            String strNewName = pathField.getText();
            if (!strNewName.equals("") && !strCurrentPath.equals("")) {
              Hashtable<Object, Object> params = new Hashtable<Object, Object>();
              String strSrcPath = strCurrentPath + "/" + currentFile.GetName();
              String strDestPath = strCurrentPath + "/" + strNewName;
              String strAction;
              // The agent action is chosen by the entry type, RENAMEDIR for folders and RENAMEFILE
              // otherwise; both take the same source and target path parameters.
              if (currentFile.IsDir()) {
                strAction = Handler.AGTMOD_ACTNAME_COREUTILS_RENAMEDIR;
              } else {
                strAction = Handler.AGTMOD_ACTNAME_COREUTILS_RENAMEFILE;
              }
              params.put(Handler.AGTMOD_PARAM_COREUTILS_SRCPATH, strSrcPath);
              params.put(Handler.AGTMOD_PARAM_COREUTILS_DESTPATH, strDestPath);
              if (DATransferFilesPopup.this.clientAgent.PerformAction(strAction, params)
                  && DATransferFilesPopup.this.clientAgent.GetLatestResult() != 0) {
                OptionPane.ShowMessageDialog(DATransferFilesPopup.this.console,
                    WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                    WidgetLocale.Lookup("_ERROR_RENAME_FAILED_"), OptionPane.ERROR_MESSAGE);
              }
            }
            // Reloads the remote listing even when the rename was skipped or failed, then closes
            // the input popup.
            DATransferFilesPopup.this.remoteTable.LoadSubDirectory();
            super.OkClicked();
          }
        }.setVisible(true);
      }
    };
    remotePane.SetLocalisationIcon(IconTable.LoadImageIcon("device/directaccess/remote.png"), WidgetLocale.Lookup("_POPUP_REMOTE_NOTE_"));

    // Compose the JSplitPane
    splitPane = new ToolbarSplitPane(JSplitPane.HORIZONTAL_SPLIT, localPane, remotePane);

    // The sending button
    buttonSend = new ButtonSplitPane(IconTable.LoadImageIcon("menus/right.gif"));
    buttonSend.SetHorizontalImageIcon(IconTable.LoadImageIcon("menus/down.gif"));
    // Clicks reach actionPerformed of this popup, which dispatches on this command string.
    buttonSend.setActionCommand(DATransferFilesPopup.EVENT_SEND_FILE);
    buttonSend.addActionListener(this);
    buttonSend.setToolTipText(WidgetLocale.Lookup("_TOOLTIP_SENDFILE_"));
    // Stays disabled until ManageCommandButtonStatus finds both tables inside a folder, a local
    // selection and no transfer running.
    buttonSend.setEnabled(false);
    splitPane.AddButton(buttonSend);

    // The receive Button
    buttonRecieve = new ButtonSplitPane(IconTable.LoadImageIcon("menus/left.gif"));
    buttonRecieve.SetHorizontalImageIcon(IconTable.LoadImageIcon("menus/up.gif"));
    buttonRecieve.setActionCommand(DATransferFilesPopup.EVENT_RECEIVE_FILE);
    buttonRecieve.addActionListener(this);
    buttonRecieve.setToolTipText(WidgetLocale.Lookup("_TOOLTIP_RECEIVEFILE_"));
    // Enabled only under the mirror rule: both tables inside a folder, a remote selection and no
    // transfer running.
    buttonRecieve.setEnabled(false);
    splitPane.AddButton(buttonRecieve);

    // Create the Stop Button
    buttonStop = new ButtonSplitPane(IconTable.LoadImageIcon("device/directaccess/stop_transfer.gif"));
    buttonStop.setActionCommand(DATransferFilesPopup.EVENT_STOP);
    buttonStop.addActionListener(this);
    buttonStop.setToolTipText(WidgetLocale.Lookup("_TOOLTIP_STOPTRANSFER_"));
    // Enabled only while fTransferInProgress is true.
    buttonStop.setEnabled(false);
    splitPane.AddButton(buttonStop);

    // Initialise the divider properties
    splitPane.InitialiseDividerCommandPanel(false, true);

    // Compose the right panel
    // The main panel
    JPanel rightPanel = new JPanel(new GridBagLayout());

    // Initialise the layout Manager
    GridBagConstraints layoutConstraint = new GridBagConstraints();
    // gridy is left at its default, so the header takes the first row of column 1; zero weights
    // keep it at its preferred height.
    layoutConstraint.gridwidth = 1;
    layoutConstraint.gridheight = 1;
    layoutConstraint.gridx = 1;
    layoutConstraint.weightx = 0.0;
    layoutConstraint.weighty = 0.0;
    layoutConstraint.insets = new Insets(5, 5, 5, 5);
    layoutConstraint.anchor = GridBagConstraints.CENTER;
    layoutConstraint.fill = GridBagConstraints.BOTH;
    // Add the header Panel
    rightPanel.add(CreateHeaderPanel(), layoutConstraint);

    // The contains panel
    layoutConstraint = new GridBagConstraints();
    layoutConstraint.gridwidth = 1;
    layoutConstraint.gridheight = 1;
    layoutConstraint.gridx = 1;
    // Row 2 in the same column puts the split pane under the header, and weights of 1.0 give it
    // all the extra space when the dialog grows.
    layoutConstraint.gridy = 2;
    layoutConstraint.weightx = 1.0;
    layoutConstraint.weighty = 1.0;
    layoutConstraint.insets = new Insets(5, 5, 5, 5);
    layoutConstraint.anchor = GridBagConstraints.CENTER;
    layoutConstraint.fill = GridBagConstraints.BOTH;
    // Add the splite pane
    rightPanel.add(splitPane, layoutConstraint);

    // Add the specific panel to the Dialogue
    this.GetPanel().add(rightPanel, BorderLayout.CENTER);

    // Indicate that the object is now initialise
    fObjectInitialised = true;

    // Perform all refresh requested
    remotePane.Refresh();
    localPane.Refresh();

    // Pack the object
    super.pack();
  }

  /**
   * Header: logo on the left and, on the right, the card panel headerRightPart, which switches
   * between the progress card and a static note card.
   */
  private JPanel CreateHeaderPanel() {
    JPanel pan = new JPanel(new BorderLayout());
    JLabel headerLogo = new JLabel();
    headerLogo.setIcon(IconTable.LoadImageIcon("device/directaccess/header_transfer.png"));
    pan.add(headerLogo, BorderLayout.WEST);

    JPanel headerProgressPanel = new JPanel(new GridBagLayout());
    GridBagConstraints infosLayoutConstraint = new GridBagConstraints();
    infosLayoutConstraint.gridx = 0;
    infosLayoutConstraint.insets = new Insets(5, 5, 5, 5);
    infosLayoutConstraint.gridwidth = 1;
    infosLayoutConstraint.gridheight = 1;
    infosLayoutConstraint.weightx = 1.0;
    infosLayoutConstraint.anchor = GridBagConstraints.CENTER;
    infosLayoutConstraint.fill = GridBagConstraints.BOTH;
    // The labels and bars are fields built at declaration; only their text and fonts are set here.
    labelProcessing.setText(WidgetLocale.Lookup("_POPUP_TRANSFERWAITING_NOTE_"));
    labelProcessing.setFont(DefaultFontPBBold);
    labelProgressTotal.setText(WidgetLocale.Lookup("_POPUP_TRANSFERWAITING_NOTE_"));
    // deriveFont with the same point size gives a plain copy of the default font.
    labelProgressTotal.setFont(DefaultFontPB.deriveFont(DefaultFontPB.getSize2D()));
    labelProgressFile.setText(WidgetLocale.Lookup("_POPUP_TRANSFERWAITING_NOTE_"));
    labelProgressFile.setFont(DefaultFontPB.deriveFont(DefaultFontPB.getSize2D()));

    headerProgressPanel.add(labelProcessing, infosLayoutConstraint);
    headerProgressPanel.add(labelProgressTotal, infosLayoutConstraint);
    headerProgressPanel.add(progressBarTotal, infosLayoutConstraint);
    headerProgressPanel.add(labelProgressFile, infosLayoutConstraint);
    headerProgressPanel.add(progressBar, infosLayoutConstraint);

    JTextArea areaText = new JTextArea(WidgetLocale.Lookup("_POPUP_TRANSFERHEADERTITLE_NOTE_"));
    areaText.setLineWrap(true);
    areaText.setWrapStyleWord(true);
    areaText.setEditable(false);
    areaText.setOpaque(false);
    areaText.setFont(DefaultFontPBBold);
    areaText.setBorder(BorderFactory.createEmptyBorder(25, 0, 0, 0));

    JTextArea notice = new JTextArea(WidgetLocale.Lookup("_POPUP_TRANSFERHEADERDESC_NOTE_"));
    notice.setLineWrap(true);
    notice.setWrapStyleWord(true);
    notice.setEditable(false);
    notice.setOpaque(false);
    // The notice is drawn at 80 percent of the default size, e.g. 12 pt becomes 9.6 pt.
    notice.setFont(DefaultFontPB.deriveFont(DefaultFontPB.getSize2D() * 0.8f));
    notice.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));

    JPanel noticePanel = new JPanel(new BorderLayout());
    noticePanel.add(areaText, BorderLayout.NORTH);
    noticePanel.add(notice, BorderLayout.CENTER);
    JPanel headerTextPanel = new JPanel(new BorderLayout());
    headerTextPanel.add(noticePanel, BorderLayout.CENTER);

    // CardLayout shows the first card added, so the progress card is visible until
    // ResetProgressBar switches to the note card.
    headerRightPart.add(headerProgressPanel, HEADER_PROGRESSINFOS_CARD);
    headerRightPart.add(headerTextPanel, HEADER_NOTE_CARD);
    pan.add(headerRightPart, BorderLayout.CENTER);
    return pan;
  }

  /**
   * Remove the backslash at the end of the path string, for windows platform
   *
   * @param strValue String
   * @return String
   */
  private String RemoveBackSlash(String strValue) {
    // Drops one trailing backslash, e.g. "C:\" becomes "C:"; Unix roots such as "/" have none and
    // come back unchanged.
    if (strValue.endsWith("\\"))
      return strValue.substring(0, strValue.length() - 1);
    else
      return strValue;
  }

  /**
   * Initialized the Local directory table
   */
  private void InitialiseLocalTable() {
    // Local table: its load methods are overridden here to read the disk through java.io.File.
    localTable = new DataTableDATransferFiles(console, false) {
      /**
       * Load the Root Folder
       */
      public void LoadRootDirectory() {
        // Clear the old content
        localTable.RemoveAllRows();

        // listRoots is static even though it is called on an instance; it gives every file system
        // root of this machine.
        File[] listFiles = new File("").listRoots();
        for (int i = 0; i < listFiles.length; i++) {
          // Every row uses one column order: name, size or kind text, date text, entry type,
          // hidden flag, numeric size, then path or name. Root rows store the root path in the
          // last column. The initial capacity of 3 grows as needed.
          Vector<Object> row = new Vector<Object>(3);
          String strDisplayName = FileSystemView.getFileSystemView().getSystemDisplayName(listFiles[i]);
          String strPath = listFiles[i].toString();

          // A root with no display name shows its path instead.
          if (strDisplayName.length() == 0) {
            strDisplayName = strPath;
          }
          // Both the shown name and the stored path lose a trailing backslash.
          strDisplayName = RemoveBackSlash(strDisplayName);
          strPath = RemoveBackSlash(strPath);

          row.add(strDisplayName);
          row.add(WidgetLocale.Lookup("Physical Disk"));
          row.add("");
          row.add(FileElement.TYPE_ROOT);
          row.add(new Boolean(false));
          row.add(new Integer(0));
          row.add(strPath);

          // Add the row to the data table
          localTable.AddRow(row);
        }
        // Reload the data table
        this.Reload();
      }

      /**
       * Load the Sub-folder
       */
      public void LoadSubDirectory() {
        // Set the visibility to false
        this.SetVisible(false);

        // Initialise the base variable
        String strEntryPath = new String("");
        // Separator added only when strFullPath does not already end with one.
        String strSeparator = new String("");

        // If the filesystem on Windows or Unix
        if (strFullPath.startsWith("/")) {
          if (strFullPath.startsWith("//")) {
            strFullPath = strFullPath.replaceFirst("//", "/");
          }
          if (strFullPath.endsWith("/") == false)
            strSeparator = "/";
        } else {
          if (strFullPath.endsWith("\\") == false)
            strSeparator = "\\";
        }

        String strPath = strFullPath + strSeparator;

        // Get the file list
        File directoryFileList[] = new File(strPath).listFiles();

        // If the directory can not be listed, go back to the displayed path
        if (directoryFileList == null) {
          strFullPath = this.daTransferPane.GetDirectoryPath();
          this.SetVisible(true);
          return;
        }

        // Remove all the row of the datatable
        localTable.RemoveAllRows();
        // Rows are collected here and handed to the table in one AddListRow call after the old
        // rows are cleared.
        Vector<Vector<Object>> directoryFileListContent = new Vector<Vector<Object>>();

        // Quick sort of the directory.
        Vector<FileWrapper> fileVector = new Vector<FileWrapper>();
        // Add all the Files to this vector
        for (int i = 0; i < directoryFileList.length; i++) {
          // Files are wrapped in FileWrapper so QuickSort can order them; the resulting order
          // comes from FileWrapper.
          fileVector.add(new FileWrapper(directoryFileList[i]));
        }
        // Sort the Files
        QuickSort.sort(fileVector);

        // For each file of the directory
        for (int i = 0; i < fileVector.size(); i++) {
          File fileObject = fileVector.elementAt(i).GetFile();
          String strFileName = fileObject.getName();

          if (this.strFullPath.equals("/")) {
            strEntryPath = "/" + strFileName;
          } else {
            strEntryPath = this.strFullPath + "/" + strFileName;
          }

          Vector<Object> directoryRow = new Vector<Object>();
          directoryRow.add(strFileName);

          // The numeric size stays 0 for folders; only files read their length.
          long lSize = 0;
          boolean fIsDirectory = fileObject.isDirectory();

          if (fIsDirectory == true) {
            directoryRow.add(WidgetLocale.Lookup("Folder"));
          } else {
            lSize = fileObject.length();
            directoryRow.add(SizeConverter.Convert(lSize));
          }
          // File.lastModified returns 0 when the time cannot be read, and that value is formatted
          // as is.
          directoryRow.add(DateTools.FormatMillisAs(fileObject.lastModified(), 0, super.GetConsole()));

          if (fIsDirectory == true) {
            directoryRow.add(FileElement.TYPE_DIRECTORY);
          } else {
            directoryRow.add(FileElement.TYPE_FILE);
          }

          // Hidden flag as reported by File.isHidden.
          directoryRow.add(new Boolean(fileObject.isHidden()));
          directoryRow.add(new Long(lSize));

          // Add the name in the last column
          directoryRow.add(strFileName);

          directoryFileListContent.add(directoryRow);
        }
        // Add the list to the table structure
        this.AddListRow(directoryFileListContent);
        // Refresh the table content
        this.Reload();
        // Set the visibility to true
        this.SetVisible(true);
      }

      // Double-clicks are ignored while a transfer runs; otherwise the base class handles the row
      // and the buttons are recomputed.
      @Override
      public void RowDoubleClicked(int iRowIndex) {
        if (fTransferInProgress == true)
          return;
        super.RowDoubleClicked(iRowIndex);
        ManageCommandButtonStatus(true);
      }

      // Selection changes are ignored while a transfer runs, so the button state set for the
      // transfer is not overwritten.
      public void RowsSelected(Vector vSelectedIndex) {
        if (fTransferInProgress == true)
          return;
        ManageCommandButtonStatus(true);
        super.RowsSelected(vSelectedIndex);
      }
    };
  }

  /**
   * Initialized the Remote directory table
   */
  private void InitialiseRemoteTable() {
    // Remote table: its load methods ask the agent for file systems and folder listings instead of
    // reading the local disk.
    remoteTable = new DataTableDATransferFiles(console, this.strOpenOnPath, false) {

      /**
       * Load the Root Folder
       */
      public void LoadRootDirectory() {
        // Clear the old content
        remoteTable.RemoveAllRows();
        // Create the hashtable
        Hashtable<Object, Object> params = new Hashtable<Object, Object>();
        // Get the resources of the agent
        if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_COREUTILS_GETFILESYSTEMS, params)) {
          // Get the column name of the agent answer's
          Vector<?> drives = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
          if (drives != null) {
            // Put each in the directory table
            for (int i = 0; i < drives.size(); i++) {
              Hashtable<?, ?> hashTableDrive = (Hashtable<?, ?>) drives.elementAt(i);
              String strName = (String) hashTableDrive.get(Handler.DB_PARAM_NAME);
              Integer iDriveType = (Integer) hashTableDrive.get(Handler.DB_PARAM_DRIVETYPE);
              String strLabel = (String) hashTableDrive.get(Handler.DB_PARAM_VOLUMENAME);
              String strDriveType = new String();
              // A missing drive type becomes 0, which falls through to the default label.
              if (iDriveType == null) {
                iDriveType = 0;
              }
              // Only the codes 2, 4, 5 and 6 get their own localised label; every other code,
              // including a missing one, gets the physical disk label.
              switch (iDriveType.intValue()) {
              case 2:
                strDriveType = WidgetLocale.Lookup("_NODENAME_REMOVABLEDISK_");
                break;
              case 5:
                strDriveType = WidgetLocale.Lookup("_NODENAME_CDROMDISK_");
                break;
              case 4:
                strDriveType = WidgetLocale.Lookup("_NODENAME_REMOTEDISK_");
                break;
              case 6:
                strDriveType = WidgetLocale.Lookup("_NODENAME_RAMDISK_");
                break;
              default:
                strDriveType = WidgetLocale.Lookup("Physical Disk");
              }

              Vector<Object> row = new Vector<Object>(3);
              // Shown as "label (name)", while the last column keeps the bare name returned by the
              // agent.
              row.add(strLabel + " (" + strName + ")");
              row.add(strDriveType);
              row.add("");
              row.add(FileElement.TYPE_ROOT);
              row.add(new Boolean(false));
              row.add(new Integer(0));
              row.add(strName);

              // Add the row to the data table
              remoteTable.AddRow(row);
            }
          }
        }
        // Reload the data table
        this.Reload();
      }

      /**
       * Load the Sub-folder
       */
      public void LoadSubDirectory() {
        // Set the visibility to false
        this.SetVisible(false);

        // Create the hashtable
        Hashtable<Object, Object> params = new Hashtable<Object, Object>();
        // Set the parameters
        params.put(Handler.DB_PARAM_KEYPATH, this.strFullPath);
        params.put("Offset", new Integer(0));
        params.put("Count", new Integer(10000));
        params.put(Handler.AGTMOD_PARAM_COREUTILS_PARAMETERS, new Boolean(true));

        // Get the resources of the agent
        if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_COREUTILS_GETDIRLIST, params)) {
          // Get the column name of the agent answer's
          Vector<?> columnValues = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
          // A null values field clears the table and shows it empty, through the else branch
          // below.
          if (columnValues != null) {
            // Clear the old content
            remoteTable.RemoveAllRows();

            // Put each in the directory table
            Vector<Vector<Object>> directoryListContent = new Vector<Vector<Object>>();
            for (int i = 0; i < columnValues.size(); i++) {
              Hashtable<?, ?> directoryContent = (Hashtable<?, ?>) columnValues.elementAt(i);
              // Each entry must carry a name and a directory flag, because both are dereferenced
              // without a null check; a file entry's size must be a Long.
              String strFileName = directoryContent.get(Handler.DB_PARAM_NAME).toString();
              Object oSize = directoryContent.get(Handler.DB_PARAM_SIZE);
              Object oModifyDate = directoryContent.get(Handler.DB_PARAM_MODIFYDATE);
              Object oMode = directoryContent.get(Handler.DB_PARAM_MODE);
              Object oIsDirectory = directoryContent.get(Handler.DB_PARAM_ISDIRECTORY);
              Boolean bIsText = (Boolean) directoryContent.get(Handler.DB_PARAM_ISTEXT);
              Boolean fIsHiden = (Boolean) directoryContent.get(Handler.DB_PARAM_ISHIDDEN);

              // Initialise Optional value when null
              if (fIsHiden == null) {
                fIsHiden = new Boolean(false);
              }
              if (bIsText == null) {
                bIsText = new Boolean(false);
              }

              // Convert value
              boolean fIsDirectory = Boolean.valueOf(oIsDirectory.toString()).booleanValue();

              String strEntryPath = new String();
              if (strFullPath.equals("/")) {
                strEntryPath = "/" + strFileName;
              } else {
                strEntryPath = strFullPath + "/" + strFileName;
              }

              // Add the object to the current row (Store some informations for execute operation)
              Vector<Object> directoryRow = new Vector<Object>();
              directoryRow.add(strFileName);
              long lSize = 0;
              if (fIsDirectory == true) {
                directoryRow.add(WidgetLocale.Lookup("Folder"));
              } else {
                lSize = ((Long) oSize).longValue();
                directoryRow.add(SizeConverter.Convert(lSize));
              }

              if (oModifyDate == null) {
                directoryRow.add("?");
              } else {
                // The agent gives seconds, parsed as an int and scaled to milliseconds, e.g. 90
                // becomes 90000; a missing date shows "?".
                directoryRow.add(DateTools.FormatMillisAs(Integer.parseInt(oModifyDate.toString()) * 1000l, 0, super.GetConsole()));
              }

              if (fIsDirectory == true) {
                directoryRow.add(FileElement.TYPE_DIRECTORY);
              } else {
                directoryRow.add(FileElement.TYPE_FILE);
              }
              directoryRow.add(fIsHiden);
              directoryRow.add(new Long(lSize));
              directoryRow.add(strFileName);

              directoryListContent.add(directoryRow);
            }
            // Add the list to the table structure
            this.AddListRow(directoryListContent);
          } else
            // Clear the old content
            remoteTable.RemoveAllRows();

          // Reload the data table
          this.Reload();
        } else { // If the directory can not be listed, go back to the displayed path
          // When the agent call fails, the path goes back to the one the pane shows, and only when
          // that path is empty is the root list loaded again.
          strFullPath = this.daTransferPane.GetDirectoryPath();
          if (strFullPath.equals("")) {
            LoadRootDirectory();
          }
        }
        // Set the visibility to true
        this.SetVisible(true);
      }

      @Override
      public void RowDoubleClicked(int iRowIndex) {
        if (fTransferInProgress == true)
          return;
        super.RowDoubleClicked(iRowIndex);
        ManageCommandButtonStatus(true);
      }

      public void RowsSelected(Vector vSelectedIndex) {
        if (fTransferInProgress == true)
          return;
        ManageCommandButtonStatus(true);
        super.RowsSelected(vSelectedIndex);
      }
    };
  }

  /**
   * Place the divider of the split pane in the middle
   */
  public void pack() {
    // Only puts the divider at half the width; the dialog's own sizing is done by the super.pack
    // call in Initialise.
    splitPane.setDividerLocation(0.5);
  }

  /**
   * function assure the fonction of all the buttons in the Popup panel
   *
   * @param objActionEvent ActionEvent
   */
  public void actionPerformed(ActionEvent objActionEvent) {
    // Send and receive each run TransferFile on a new thread so the event thread stays free for
    // dialogs and the Stop button; 0 means local to remote and 1 means remote to local.
    if (objActionEvent.getActionCommand().equals(DATransferFilesPopup.EVENT_SEND_FILE)) {
      // Use of a different thread for avoid GUI Thread Problem
      new Thread("sendFileToRemoteDevice") {

        public void run() {
          TransferFile(0);
        }
      }.start();
    } else if (objActionEvent.getActionCommand().equals(DATransferFilesPopup.EVENT_RECEIVE_FILE)) {
      // Use of a different thread for avoid GUI Thread Problem
      new Thread("receiveFileFromRemoteDevice") {

        public void run() {
          TransferFile(1);
        }
      }.start();
    } else if (objActionEvent.getActionCommand().equals(DATransferFilesPopup.EVENT_STOP)) {
      // Stopping only sets fStop once the user confirms; the transfer ends when the manager sees
      // CanContinue return false.
      if (AskUserStopTransferConfirmation() == true) {
        buttonStop.setEnabled(false);
      }
    } else {
      // Any other command, such as the close button, goes to the base popup.
      super.actionPerformed(objActionEvent);
    }
  }

  /**
   * Check if selected elements already exist in the target folder and ask the
   * user to confirm the overwrite
   * 
   * @param iWay int (0 send, 1 receive)
   * @param vSelectedDirectories Vector
   * @param vTreeElement Vector
   * @return boolean
   */
  private boolean CheckIfOverride(int iWay, Vector<FileElement> vSelectedDirectories, Vector<FileElement> vTreeElement) {
    // Returns true when no selected name exists in the target listing, or when the user agrees to
    // overwrite.
    boolean fOwerride = true;

    // Initialise the base variable
    boolean fDirectoryExist = false;
    String strFileList = new String();

    // For each directory selected overrided element in the tree ?
    for (int i = 0; i < vSelectedDirectories.size(); i++) {
      String strName = vSelectedDirectories.elementAt(i).GetName();
      for (int j = 0; j < vTreeElement.size(); j++) {
        // Names are matched exactly and case-sensitively; each match is added with a trailing
        // space, e.g. "a.txt b ".
        if (strName.compareTo(vTreeElement.elementAt(j).GetName()) == 0) {
          fDirectoryExist = true;
          strFileList += strName + " ";
        }
      }
    }
    // If override. Ask user what to do
    if (fDirectoryExist) {
      String strMessage = new String();
      if (iWay == 0) {
        // The {TargetList} placeholder is replaced, and quoteReplacement keeps any "$" or "\" in
        // file names literal.
        strMessage = WidgetLocale.Lookup("_MESSAGEBOX_DATRANSFER_REMOTEOVERWRITE_").replaceAll(new String("\\{TargetList\\}"), Matcher.quoteReplacement(strFileList));
        if (OptionPane.ShowConfirmDialog(console, 
            WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRMATION_"), strMessage, OptionPane.QUESTION_MESSAGE) != OptionPane.YES_OPTION) {
          fOwerride = false;
        }
      } else if (iWay == 1) {
        strMessage = WidgetLocale.Lookup("_MESSAGEBOX_DATRANSFER_LOCALOVERWRITE_").replaceAll(new String("\\{TargetList\\}"), Matcher.quoteReplacement(strFileList));
        if (OptionPane.ShowConfirmDialog(console, 
            WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRMATION_"), strMessage, OptionPane.QUESTION_MESSAGE) != OptionPane.YES_OPTION) {
          fOwerride = false;
        }
      }
    }
    return fOwerride;
  }

  /**
   * Transfer the selected files between the local and the remote device
   *
   * @param iWay int implementing the way of the transfer (0 send, 1 receive)
   */
  public void TransferFile(int iWay) {
    // compareAndSet makes a second click return at once while a transfer runs; the finally block
    // clears the flag even if the transfer throws.
    if (!transferRunning.compareAndSet(false, true))
      return;
    try {
    // Get the list of selected elements and the elements of the target folder
    Vector<FileElement> vSelectedDirectories = null;
    Vector<FileElement> vTreeElement = null;

    if (iWay == 0) {
      // For a send, the source is the local selection and the entries to check are those in the
      // remote folder; a receive swaps the two.
      vSelectedDirectories = localTable.GetSelectedPaths();
      vTreeElement = remoteTable.GetAllFileElements();
    } else if (iWay == 1) {
      vSelectedDirectories = remoteTable.GetSelectedPaths();
      vTreeElement = localTable.GetAllFileElements();
    }

    if (CheckIfOverride(iWay, vSelectedDirectories, vTreeElement) == true) {
      // Initialise fStop and fTransferInProgress
      fStop = false;
      // Setting the flag before updating the buttons makes ManageCommandButtonStatus disable send
      // and receive and enable Stop.
      fTransferInProgress = true;
      ManageCommandButtonStatus(false);
      // Shows the progress card in place of the note for the length of the transfer.
      headerCardManager.show(headerRightPart, HEADER_PROGRESSINFOS_CARD);

      labelProcessing.setText(WidgetLocale.Lookup("_POPUP_TRANSFERWAITING_NOTE_"));
      labelProgressTotal.setText(WidgetLocale.Lookup("_POPUP_TRANSFERWAITING_NOTE_"));
      labelProgressFile.setText(WidgetLocale.Lookup("_POPUP_TRANSFERWAITING_NOTE_"));

      TransfertFileManager transfertManager = null;
      if (iWay == 1) {
        // The selection is read again here; the source and target folders are each table's current
        // directory.
        transfertManager = new TransfertFileManager(console, clientAgent, this, remoteTable.GetSelectedPaths(), remoteTable.GetCurrentDirectory(), localTable.GetCurrentDirectory(), iWay);
      } else if (iWay == 0) {
        transfertManager = new TransfertFileManager(console, clientAgent, this, localTable.GetSelectedPaths(), localTable.GetCurrentDirectory(), remoteTable.GetCurrentDirectory(), iWay);
      }

      // The lines below clear the transfer state, so they run once ExecuteTransfer has returned on
      // this worker thread.
      transfertManager.ExecuteTransfer();

      progressBar.setIndeterminate(false);
      // After a stop the total bar is zeroed and the note card returns; a completed transfer keeps
      // the progress card with its final values.
      if (fStop == true) {
        ResetProgressBar();
      }
      fTransferInProgress = false;
      // Passing false keeps the progress display as it is while the buttons are re-enabled.
      ManageCommandButtonStatus(false);
    }
    } finally {
      transferRunning.set(false);
    }
  }

  /**
   * Zeroes only the total bar; the per-file bar keeps its value while the note card hides both.
   */
  private void ResetProgressBar() {
    progressBarTotal.setValue(0);
    headerCardManager.show(headerRightPart, HEADER_NOTE_CARD);
  }

  /**
   * Computes all button states from the current paths, the selections and fTransferInProgress; an
   * empty path in either table means that table shows the root list, which disables both transfer
   * directions.
   */
  private void ManageCommandButtonStatus(boolean fResetProgressBar) {
    if (fObjectInitialised == false)
      return;

    boolean fEnableControlButton = false;
    // Send file Button
    if (remoteTable.GetCurrentPath().equals("") == false && localTable.GetCurrentPath().equals("") == false && localTable.IsRowsSelected() == true && fTransferInProgress == false) {
      fEnableControlButton = true;
    } else {
      fEnableControlButton = false;
    }
    buttonSend.setEnabled(fEnableControlButton);

    // Receive the file Button
    if (localTable.GetCurrentPath().equals("") == false && remoteTable.GetCurrentPath().equals("") == false && remoteTable.IsRowsSelected() == true && fTransferInProgress == false) {
      fEnableControlButton = true;
    } else {
      fEnableControlButton = false;
    }
    buttonRecieve.setEnabled(fEnableControlButton);

    // Local table
    localTable.GetTransferPane().ManageTransferPaneButtons(fTransferInProgress, localTable.GetSelectedRowCount());

    // Remote Table
    remoteTable.GetTransferPane().ManageTransferPaneButtons(fTransferInProgress, remoteTable.GetSelectedRowCount());

    // Stop Button
    if (fTransferInProgress == true) {
      buttonStop.setEnabled(true);
    } else {
      buttonStop.setEnabled(false);
    }
    if (fResetProgressBar == true) {
      if (progressBar != null) {
        ResetProgressBar();
      }
    }
  }

  /**
   * Left empty so an OK action on this popup does nothing.
   */
  protected void OkClicked() {
  }

  /**
   * Returns true and sets fStop only on a YES answer; any other answer leaves the transfer
   * running.
   */
  private boolean AskUserStopTransferConfirmation() {
    // Ask confirmation to user if he really want to stop process
    if (OptionPane.ShowConfirmDialog(console, 
        WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRMATION_"), 
        WidgetLocale.Lookup("_MESSAGEBOX_DATRANSFER_STOPTRANSFER_"), OptionPane.QUESTION_MESSAGE) == OptionPane.YES_OPTION) {
      fStop = true;
      return true;
    }
    return false;
  }

  /**
   * While a transfer runs, closing needs a confirmed stop; after YES the dialog closes at once,
   * with fStop already set for the worker thread.
   */
  public void dispose() {
    if (fTransferInProgress == true) {
      if (AskUserStopTransferConfirmation() == false) {
        return;
      }
    }
    super.dispose();
  }

  /**
   * Left empty so the window's close control has no effect; closing goes through dispose.
   */
  @Override
  public void windowClosing(WindowEvent event) {
    // Do not perform a JDialog.windowClosing method (force the button for close)
  }

  /**
   * Manager callback after each finished file: the per-file bar starts over from zero.
   */
  public void OneFileSent(TransfertFileManager fileTransfertThread) {
    progressBar.setValue(0);
  }

  /**
   * Reports false once the user has confirmed a stop, telling the manager to end the transfer.
   */
  public boolean CanContinue() {
    return !fStop;
  }

  /**
   * Shows the name of the file now being transferred and restarts the per-file bar.
   */
  public void SetOneFileName(TransfertFileManager fileTransfertThread, String strFileName) {
    labelProgressFile.setText(strFileName);
    progressBar.setValue(0);
  }

  public void SetOneFileSize(long lFileSize) {
    // Kept for SetOneFileSizeDataSent, so it must be set for a file before progress for that file
    // arrives.
    this.lFileSize = lFileSize;
  }

  public void SetOneFileSizeDataSent(long lOctetSent) {
    // Scales bytes sent to the range 0 to 10000, e.g. 2500 of 10000 bytes gives 2500, a quarter of
    // the bar; for a size of 0, sending 0 bytes gives NaN, which the int cast turns into 0.
    progressBar.setValue((int) (((double) lOctetSent / (double) lFileSize) * PROGRESSBAR_PRECISION));
  }

  public void SetTotalOfFilesToTransfert(int iTotalFiles) {
    // The total bar counts files, from 0 up to this number.
    progressBarTotal.setMaximum(iTotalFiles);
  }

  public void SetTheCurrentFileIndex(int iSentFileIndex) {
    String strNote = new String("");
    // Fills the {FileIndex} and {FilesCount} placeholders, with the index taken as one-based: file
    // 3 of 5 shows "3" while the bar sits at 2, the number of files already done.
    strNote = WidgetLocale.Lookup("_POPUP_SENDFILENUMBEROF_NOTE_").replaceAll(new String("\\{FileIndex\\}"), "" + iSentFileIndex).replaceAll(new String("\\{FilesCount\\}"), "" + progressBarTotal.getMaximum());
    labelProgressTotal.setText(strNote);
    progressBarTotal.setValue(iSentFileIndex - 1);
  }

  public void RootFolderHasBeenChanged(TransfertFileManager fileTransfertThread) {
    // After the manager changes the target folder, the target table reloads: the remote one for a
    // send (way 0), the local one otherwise.
    if (fileTransfertThread.GetWay() == 0) {
      remoteTable.LoadSubDirectory();
    } else {
      localTable.LoadSubDirectory();
    }
  }

  /**
   * Fills both bars; setting the total maximum to 1 with value 1 shows it full whatever the file
   * count was.
   */
  private void SetProgressEntireFill() {
    progressBar.setValue(PROGRESSBAR_PRECISION);
    progressBarTotal.setMaximum(1);
    progressBarTotal.setValue(1);
  }

  /**
   * Update the User Interface for status informations
   * 
   * @param iActionStatus int
   * @param strParam String
   */
  public void UpdateStatus(int iActionStatus, String strParam) {
    // Placeholder text that stays when the status code matches no case.
    String strNote = new String("???????????????");
    // Codes 0 to 7 pick a localised note for labelProcessing; only 2, 6 and 7 use strParam or
    // change other labels and bars.
    switch (iActionStatus) {
    case 0:
      strNote = WidgetLocale.Lookup("_POPUP_SENDFILE_NOTE_");
      break;
    case 1:
      strNote = WidgetLocale.Lookup("_POPUP_RECEIVEFILE_NOTE_");
      break;
    case 2:
      strNote = WidgetLocale.Lookup("_POPUP_CREATEDIRECTORY_NOTE_");
      labelProgressTotal.setText(strNote);
      // For code 2, strParam is shown as the file line, under the create-directory note.
      labelProgressFile.setText(strParam);
      break;
    case 3:
      strNote = WidgetLocale.Lookup("_POPUP_ADDALIAS_NOTE_");
      break;
    case 4:
      strNote = WidgetLocale.Lookup("_POPUP_DELETEALIAS_NOTE_");
      break;
    case 5:
      strNote = WidgetLocale.Lookup("_POPUP_RENAMEFILE_NOTE_");
      break;
    case 6:
      strNote = WidgetLocale.Lookup("_POPUP_TRANSFERFINISHED_NOTE_");
      // Code 6 marks the end: both bars are filled and both progress lines show the terminate
      // note.
      SetProgressEntireFill();
      labelProgressTotal.setText(WidgetLocale.Lookup("_POPUP_TRANSFERTERMINATE_NOTE_"));
      labelProgressFile.setText(WidgetLocale.Lookup("_POPUP_TRANSFERTERMINATE_NOTE_"));
      break;
    case 7:
      // The {FolderPath} placeholder is replaced with strParam, quoted so that "$" and "\" in the
      // path stay literal.
      strNote = WidgetLocale.Lookup("_POPUP_SCANFOLDER_NOTE_").replaceAll(new String("\\{FolderPath\\}"), Matcher.quoteReplacement(strParam));
      break;
    }
    labelProcessing.setText(strNote);
  }


  /**
   * An instance of the progress bar
   */
  private JProgressBar progressBar = new JProgressBar(0, PROGRESSBAR_PRECISION);

  /**
   * This member the size of the file being sent in the progress bar
   */
  private long lFileSize;

  /**
   * An instance of the progress bar
   */
  private JProgressBar progressBarTotal = new JProgressBar();

  /**
   * An instance of the label containing general information
   */
  private JLabel labelProcessing = new JLabel(WidgetLocale.Lookup("_POPUP_TRANSFERWAITING_NOTE_"));
  
  /**
   * An instance of the label containing the overall progress message
   */
  private JLabel labelProgressTotal = new JLabel(WidgetLocale.Lookup("_POPUP_TRANSFERWAITING_NOTE_"));
  
  /**
   * An instance of the label containing the current file message
   */
  private JLabel labelProgressFile = new JLabel(WidgetLocale.Lookup("_POPUP_TRANSFERWAITING_NOTE_"));

  /**
   * The agent proxy of the remote device
   */
  private AgentXmlProxy clientAgent;

  /** Action id send file */
  public static final String EVENT_SEND_FILE = "event_send_file";

  /** Action id receive file */
  public static final String EVENT_RECEIVE_FILE = "event_receive_file";

  /** Action id stop file transfer */
  public static final String EVENT_STOP = "event_stop";

  /**
   * Boolean indicating if the transfer is currently in progress
   */
  private boolean fTransferInProgress = false;

  /**
   * Boolean indicating if the object is initialised
   */
  private boolean fObjectInitialised = false;

  /**
   * Boolean indicating if the stop of the transfer was required
   */
  private volatile boolean fStop = false;

  /**
   * Boolean indicating if a transfer worker thread is currently running
   */
  private final AtomicBoolean transferRunning = new AtomicBoolean(false);

  /** Split pane object containing the two transfer panes */
  private ToolbarSplitPane splitPane;
  
  /**
   * Card names shared by the add calls in CreateHeaderPanel and the show calls that switch the
   * header.
   */
  private static final String HEADER_NOTE_CARD = new String("header_note_card");
  private static final String HEADER_PROGRESSINFOS_CARD = new String("header_progressinfos_card");
  /**
   * headerRightPart must be built with this same CardLayout instance, or the show calls would have
   * no effect on it.
   */
  CardLayout headerCardManager = new CardLayout();
  JPanel headerRightPart = new JPanel(headerCardManager);
  
  /**
   * Both fonts stay null until Initialise sets them, so CreateHeaderPanel can only run after that
   * point.
   */
  private Font DefaultFontPB = null;
  private Font DefaultFontPBBold = null;
  
  /**
   * The precision of the Progress Bar
   */
  private static final int PROGRESSBAR_PRECISION = 10000;
}
