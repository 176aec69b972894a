package com.velrania.console.utils;

import com.velrania.console.nodes.ConsoleNodeServices;

import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.activation.FileDataSource;
import javax.mail.Address;
import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.SendFailedException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.swing.JOptionPane;

/**
 * Collects sender, recipients, subject, text and attachments through the Add methods; SendMessage
 * then builds and sends one multipart message over SMTP. Failures are kept for GetErrorMessage
 * instead of being thrown.
 */
public class MailMessage
{
	/** 
	 * Constructor
	 * 
	 * Initialize default values
	 */
	public MailMessage()
	{
		// strFrom, the recipient lists and strFilePath stay null here, so AddSender and
		// AddRecipients must be called before SendMessage, which calls equals on them.
		strFromLabel = new String("");
		strSubject = new String("");
		strRecipientsLabel = new String("");
		strCCRecipientsLabel = new String("");
		strBCCRecipientsLabel = new String("");
		strText = new String("");
		strUser = new String("");
		strPassword = new String("");

		strErrorMessage = new String("");
	}

	/**
	 * AddSmtpServer
	 * 
	 * Define the SMTP server to be used
	 * 
	 * @param String to contain the name or ip address of the SMTP server
	 * 
	 */
	public void AddSmtpServer(String strIn)
	{
		strSmtpServer = strIn;
	}
	
	/**
	 * AddSmtpPort
	 * 
	 * Define the port of the SMTP server
	 * 
	 * @param Integer to contain the port
	 * 
	 */
	public void AddSmtpPort(Integer iIn)
	{
		iSmtpPort = iIn;
	}
	
	/**
	 * Both values are read only when the session asks for credentials. SMTP authentication is
	 * requested only when both are non-empty.
	 */
	public void AddUserAuthentication(String strUserIn, String strPasswordIn)
	{
		strUser = strUserIn;
		strPassword = strPasswordIn;
	}


	/**
	 * AddSender
	 * 
	 * Define the sender
	 * 
	 * @param String to contain the sender address
	 * 
	 */
	public void AddSender(String strIn)
	{
		strFrom = strIn;
		strFromLabel = strFrom;
	}

	/**
	 * AddRecipients
	 * 
	 * Define recipients list
	 * 
	 * @param String to contain recipients separate with ";"
	 * 
	 */
	public void AddRecipients(String strIn)
	{
		strRecipients = strIn;
		// The label is the address itself. The loops in SendMessage cut label and address with the
		// same indices, so both must keep the same length.
		strRecipientsLabel = strRecipients;
	}

	/**
	 * AddCCRecipients
	 * 
	 * Define CC recipients list
	 * 
	 * @param String to contain CC recipients separate with ";"
	 * 
	 */
	public void AddCCRecipients(String strIn)
	{
		strCCRecipients = strIn;
		strCCRecipientsLabel = strCCRecipients;
	}

	/**
	 * AddBCCRecipients
	 * 
	 * Define BCC recipients list
	 * 
	 * @param String to contain BCC recipients separate with ";"
	 * 
	 */
	public void AddBCCRecipients(String strIn)
	{
		strBCCRecipients = strIn;
		strBCCRecipientsLabel = strBCCRecipients;
	}

	/** 
	 * AddSubject
	 * 
	 * Define the mail subject
	 * 
	 * @param String to contain subject
	 * 
	 */
	public void AddSubject(String strIn)
	{
		strSubject = strIn;
	}

	/** 
	 * AddText
	 * 
	 * Define the mail text
	 * 
	 * @param String to contain message text
	 * 
	 */
	public void AddText(String strIn)
	{
		strText = strIn;
	}

	/**
	 * AddAttachements
	 * 
	 * Define the files to attach
	 * 
	 * @param String to contain attached file paths separate with ";"
	 * 
	 */
	public void AddAttachements(String strIn)
	{
		strFilePath = strIn;
	}

	/**
	 * GetErrorMessage
	 * 
	 * Return any error message
	 * 
	 */
	public String GetErrorMessage()
	{
		return strErrorMessage;
	}

	/** 
	 * SendMessage
	 * 
	 * Send the message following all data added before 
	 * 
	 * @return Boolean
	 * 
	 */
	public boolean SendMessage()
	{
		// Returns false without touching the error message, so GetErrorMessage still returns
		// whatever was set before.
		if (strSmtpServer.equals("") || strFrom.equals("") || strRecipients.equals(""))
			return false;

		// Catch order matters: SendFailedException extends MessagingException, so its handler must
		// stay first.
		try
		{
			// Use the properties system to store the SMTP server name:
			Properties props = System.getProperties();

			PopupAuthenticator pa = new PopupAuthenticator() ;
			
			// These go into the JVM-wide system properties, so the host, the port and the auth flag
			// stay set for later sessions in the same process; the auth flag is rewritten on each send.
			props.put("mail.smtp.host", strSmtpServer);
			props.put("mail.smtp.port", iSmtpPort.toString());
			if (strUser.length() > 0 && strPassword.length() > 0)
				props.put("mail.smtp.auth", "true");
			else
				props.put("mail.smtp.auth", "false");

			// Open an e-mail session
			Session session = Session.getInstance(props, pa) ;
			
			// Construct a MimeMessage (derived from Message) to represent 
			// the message we want to send
			MimeMessage mime_msg = new MimeMessage(session);

			// Set the sender's address
   			mime_msg.setFrom(new InternetAddress(strFrom, strFromLabel));
			
  			// Set the recipients of the email
			// -1 means no more separator in the recipients list
			int iStart = 0;
			int iEnd = 0;
			// Example: "a@x;b@y" adds a@x here and b@y after the loop. A trailing ";" leaves
			// nothing for the final step.
			while (-1 != (iEnd = strRecipients.indexOf(";", iStart)))
			{
				// Add each recipient of the list
    			mime_msg.addRecipient(Message.RecipientType.TO, new InternetAddress(strRecipients.substring(iStart, iEnd), strRecipientsLabel.substring(iStart, iEnd)));
    			iStart = iEnd + 1;
			}
			if (iStart < strRecipients.length())
			{
			    mime_msg.addRecipient(Message.RecipientType.TO, new InternetAddress(strRecipients.substring(iStart), strRecipientsLabel.substring(iStart)));
			}

			// Set the CC recipients of the email
			if (strCCRecipients != null && strCCRecipients.length() != 0)
			{
				// Same splitting as the TO list. A null or empty list adds no CC recipient.
				iStart = 0;
				iEnd = 0;
				while (-1 != (iEnd = strCCRecipients.indexOf(";", iStart)))
				{
					// Create list of CC recipients
			    	mime_msg.addRecipient(Message.RecipientType.CC, new InternetAddress(strCCRecipients.substring(iStart, iEnd), strCCRecipientsLabel.substring(iStart, iEnd)));
			    	iStart = iEnd + 1;
				}
				if (iStart < strCCRecipients.length())
				{
				    mime_msg.addRecipient(Message.RecipientType.CC, new InternetAddress(strCCRecipients.substring(iStart), strCCRecipientsLabel.substring(iStart)));
				}
			}

			// Set the BCC recipients of the email
			if (strBCCRecipients != null && strBCCRecipients.length() != 0)
			{
				iStart = 0;
				iEnd = 0;
				while (-1 != (iEnd = strBCCRecipients.indexOf(";", iStart)))
				{
					// Create list of BCC recipients
			    	mime_msg.addRecipient(Message.RecipientType.BCC, new InternetAddress(strBCCRecipients.substring(iStart, iEnd), strBCCRecipientsLabel.substring(iStart, iEnd)));
			    	iStart = iEnd + 1;
				}
				if (iStart < strBCCRecipients.length())
				{
				    mime_msg.addRecipient(Message.RecipientType.BCC, new InternetAddress(strBCCRecipients.substring(iStart), strBCCRecipientsLabel.substring(iStart)));
				}
			}

	  		// Set the email subject header field
    		mime_msg.setSubject(strSubject, strCharset);
			
		    // Create the message part 
		    MimeBodyPart messageBodyPart = new MimeBodyPart();
		    // Fill the message
		    messageBodyPart.setText(strText, strCharset);	
    		// Create a multi part message
    		Multipart multipart = new MimeMultipart();
    		// The text part is always first, and attachments follow in the order of the path list.
    		multipart.addBodyPart(messageBodyPart);

  			if (null != strFilePath)
			{
				iStart = 0;
			  	iEnd = 0;
  				while (-1 != (iEnd = strFilePath.indexOf(";", iStart)))
				{
				    // Create another message part
				    messageBodyPart = new MimeBodyPart();
    
					// Attach a file
    				DataSource source = new FileDataSource(strFilePath.substring(iStart, iEnd));
				    messageBodyPart.setDataHandler(new DataHandler(source));
					// getName gives only the last path element, which becomes the attachment name.
					messageBodyPart.setFileName(source.getName());
					multipart.addBodyPart(messageBodyPart);
			    	iStart = iEnd + 1;
				}
				if (iStart < strFilePath.length())
				{
				    // Create another message part
				    messageBodyPart = new MimeBodyPart();

					// Attach a file
    				DataSource source = new FileDataSource(strFilePath.substring(iStart));
				    messageBodyPart.setDataHandler(new DataHandler(source));
					messageBodyPart.setFileName(source.getName());
					multipart.addBodyPart(messageBodyPart);
				}	
			}

			// Put the multi part in message
			mime_msg.setContent(multipart);        	

			// Send the message
			Transport.send(mime_msg);
    	}
		catch (SendFailedException e) 
		{
			// Create a temp. list of recipients with list of invalid addresses
		   	Address listAddress[] = e.getInvalidAddresses();
		   	String strInvalidAddressList = new String("");
		   	String strCurrentAddress = new String("");
		   	
		   	if (null != listAddress)
		   	{
    	   		for (int j = 0; j < listAddress.length; j++)
	    		{
	    			if (j > 0)
	    			{
	    				strInvalidAddressList = strInvalidAddressList + ";";
	    			}
	    		    strCurrentAddress = listAddress[j].toString(); 
	    		    // Keeps the text from "<" on. Example: two invalid addresses give " <a@x>;
	    		    // <b@y>".
	    		    strInvalidAddressList = strInvalidAddressList + " " + strCurrentAddress.substring(strCurrentAddress.indexOf("<"));
	    		}
	    		strErrorMessage = WidgetLocale.Lookup(Handler.PARAM_INVALIDEMAILADDRESS_ERROR) + strInvalidAddressList;
		   	}
		   	else
	   			strErrorMessage = WidgetLocale.Lookup(Handler.PARAM_UNSENTEMAIL_ERROR);
		    	   			
		   	return false;
		}
		// Catch any other exception
		catch (MessagingException me)
		{
	   		strErrorMessage = WidgetLocale.Lookup(Handler.PARAM_UNSENTEMAIL_ERROR);
			// Print the error message
			System.out.println(me.toString());
		    
			// Exception occured
			return false;
		} 
		catch (UnsupportedEncodingException e)
		{
	   		// Raised by the InternetAddress constructors that take a personal name.
	   		strErrorMessage = WidgetLocale.Lookup(Handler.PARAM_UNSENTEMAIL_ERROR);
			// Print the error message
			System.out.println(e.toString());
		    
			// Exception occured
			return false;
		}
		
		return true;
	}
	
	public boolean CheckMailServer(String strHost, Integer iPort)
	{
		Socket s = null;
		boolean ok = true;

		try 
		{
		    // Only opens and closes a TCP connection, with no SMTP exchange. Any failure,
		    // including a null iPort, gives false.
		    s = new Socket(strHost, iPort.intValue());
		    // Close the test connection
		    s.close();
		} 
		catch (Throwable t)
		{
		    ok = false;
		}

		s = null;

		return ok;
	}

	/**
	 * Shows an error dialog for a failed mail attempt and always returns false. The strSmtpServer
	 * parameter, not the field, picks the text, and bSystemLevel picks which settings hint is
	 * appended.
	 */
	public boolean MailErrorMessage(String strSmtpServer, boolean bSystemLevel, ConsoleNodeServices services)
	{
		String strCrLf = new String("");
		if (bSystemLevel)
			strCrLf = strCrLf + "\r\n" + WidgetLocale.Lookup("_MESSAGEBOX_MAIL_CHANGESYSVARSETTINGS_");
		else
			strCrLf = strCrLf + "\r\n" + WidgetLocale.Lookup("_MESSAGEBOX_MAIL_CHANGEUSERPREFSETTINGS_");
			
		if (strSmtpServer.equals(""))
		{
			strErrorMessage = WidgetLocale.Lookup("_MESSAGEBOX_MAIL_NOSMTPSERVER_") + strCrLf;				
		}
		else 
		{	
			strErrorMessage = GetErrorMessage();
			// Falls back to the not-contactable text when no earlier send left a message.
			if (strErrorMessage.length() == 0)
				strErrorMessage = WidgetLocale.Lookup("_MESSAGEBOX_MAILSERVERNOTCONTACTABLE_");
			strErrorMessage = strErrorMessage + strCrLf;			
		}
		// Display the error dialog
		OptionPane.ShowMessageDialog(services, 
									 WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), 
								     strErrorMessage, 
								     JOptionPane.ERROR_MESSAGE);	
		return false;
	}

	/**
	 * An inner class, so it reads the current strUser and strPassword at the moment the session
	 * asks for them.
	 */
	class PopupAuthenticator extends Authenticator
	{
		public PasswordAuthentication getPasswordAuthentication()
		{
			return new PasswordAuthentication(strUser, strPassword) ;
		}
	}

	String strSmtpServer = new String("localhost");
	Integer iSmtpPort = new Integer(25);
	String strFrom;
	String strRecipients;
	String strCCRecipients;
	String strBCCRecipients;
	String strFromLabel; 
	String strRecipientsLabel; 
	String strCCRecipientsLabel; 
	String strBCCRecipientsLabel; 
	/**
	 * Charset for both the subject and the body text.
	 */
	String strCharset = new String("utf-8");
	String strSubject; 
	String strText;
	String strFilePath;
	String strUser; 
	String strPassword;
	
	private String strErrorMessage;
}
