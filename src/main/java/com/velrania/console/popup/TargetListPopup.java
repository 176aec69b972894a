package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.BalloonTip;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.net.InetAddress;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class TargetListPopup extends PopupBase {

	public TargetListPopup(ConsoleNodeServices nodeServices) {
		super(WidgetLocale.Lookup("_WINTITLE_ADDDEVICE_TARGETLIST_POPUP_"), nodeServices, WidgetLocale.Lookup("_POPUP_ADDDEVICE_TARGETLIST_NOTE_"));
		// Instance fields are already initialised after the super call, so the text fields exist
		// when the layout is built here.
		CreateAndPlaceObjects();
		CenterWindow();
	}

	protected void CreateAndPlaceObjects() {
		AddBalloonTipButton();
		
		JLabel memberLabel1 = new JLabel(WidgetLocale.Lookup("TargetMember"));
		JLabel memberLabel2 = new JLabel(WidgetLocale.Lookup("TargetExcludedMember"));
		
		JPanel MainPanel = new JPanel();
		MainPanel.setLayout(new GridBagLayout());
		MainPanel.setFont(DefaultFontPB);
	
		// Top out the groupbox, but give us a bit of room
		MainPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(WidgetLocale.Lookup("_POPUP_ADDDEVICE_TARGETLIST_NOTE_")), BorderFactory.createEmptyBorder(5, 5, 5, 5)));
		GridBagConstraints ctr = new GridBagConstraints();
		
		// Start at the top of the page
		ctr.insets = new Insets(10, 5, 5, 5);
		ctr.fill = GridBagConstraints.HORIZONTAL;
		ctr.anchor = GridBagConstraints.NORTH;
		GetPanel().add(MainPanel, BorderLayout.CENTER);
		
		// Add the first input field, a small margin on the bottom
		ctr.gridx = 0;
		ctr.gridy = 0;
		MainPanel.add(memberLabel1, ctr);

		ctr.gridx = 1;
		ctr.gridy = 0;
		// Only the input column grows in width, and the labels keep their preferred size.
		ctr.weightx = 1.0;
		ctr.weighty = 0.0;
		
		// Add a balloon tip to this field explaining uses
		new BalloonTip(fieldMember, "TargetMember");
		MainPanel.add(fieldMember, ctr);

		// Add the second input field, a small margin on the bottom
		ctr.insets = new Insets(5, 5, 5, 5);
		ctr.gridx = 0;
		ctr.gridy = 1;
		ctr.weightx = 0.0;
		// Row 1 takes all spare height, so with the NORTH anchor the first row stays at the top of
		// the panel.
		ctr.weighty = 1.0;
		MainPanel.add(memberLabel2, ctr);

		ctr.gridx = 1;
		ctr.gridy = 1;
		ctr.weightx = 1.0;
		ctr.weighty = 1.0;
		
		// Add a balloon tip to this field explaining uses
		new BalloonTip(fieldExcludedMember, "TargetExcludedMember");
		MainPanel.add(fieldExcludedMember, ctr);
		
		//this regex handles valid IPs, IP ranges (x.x.x.x-y.y.y.y) and/or subnet/cidr (x.x.x.x/b)
		String ipv4_block  = "(?:" +				//to say "X or Y", use "(?: X | Y )"
							 "(?:0*1\\d{2})|" +		//matches "100" to "199" (0 or more zeros "0*" followed by "1" followed by any two digits "\\d{2}"
							 "(?:0*2[0-4]\\d)|" +	//matches "200" to "249" (0 or more zeros "0*" followed by "2" followed by a "0" to "4" followed by any digit "\\d"
							 "(?:0*25[0-5])|" +		//matches "250" to "255" (0 or more zeros "0*" followed by "25" followed by a "0" to "5" "[0-5]"
							 "(?:0*\\d{1,2})" +		//matches "0" to "99" (0 or more zeros "0*" followed by any one digit "\\d" or any two digits "\\d{2}"
							 ")";
	
		String ipv4_lastBlock  = "(?:" +			//to say "X or Y", use "(?: X | Y )"
							 "(?:0*1\\d{2})|" +		//matches "100" to "199" (0 or more zeros "0*" followed by "1" followed by any two digits "\\d{2}"
							 "(?:0*2[0-4]\\d)|" +	//matches "200" to "249" (0 or more zeros "0*" followed by "2" followed by a "0" to "4" followed by any digit "\\d"
							 "(?:0*25[0-4])|" +		//matches "250" to "254" (0 or more zeros "0*" followed by "25" followed by a "0" to "4" "[0-4]"
							 "(?:0*\\d{1,2})" +		//matches "0" to "99" (0 or more zeros "0*" followed by any one digit "\\d" or any two digits "\\d{2}"
							 ")";
	
		// The last octet of a member address stops at 254, while the excluded grammar below also
		// allows 255.
		String ipv4_address = "(?:" + ipv4_block + "\\." + ipv4_block + "\\." + ipv4_block + "\\." + ipv4_lastBlock + ")";
		
		//Allows host names: each dot-separated part has a letter after any leading digits
		String hostname_address = "(?:\\d*[a-zA-Z][\\w-_]*(?:\\.\\d*[a-zA-Z][\\w-_]*)*)";
		
		String ipv4_cidr = "(?:" + ipv4_block +					//matches x.
						   "\\." + ipv4_block +					//matches x.x.
						   "\\." + ipv4_block +					//matches x.x.x.
						   "\\." + ipv4_lastBlock + 			//matches x.x.x.x
						   "/" + 
							"(?:(?:[1-9])"+					//matches "1" to "9" [single digit number matching]
							"|(?:1[0-9])"+					//matches "10" to"19" [double digit number matching]
							"|(?:2[0-9])"+					//matches "20" to "29" [double digit number matching]
							"|(?:3[0-2])"+					//matches "30" to "32"
							")"+
						")";

		// Excluded addresses may use 255 in the last octet as well
		String excluded_ipv4_address = "(?:" + ipv4_block + "\\." + ipv4_block + "\\." + ipv4_block + "\\." + ipv4_block + ")";
		// An excluded item is an address, an address range, or a host name. CIDR is not part of
		// this list grammar.
		String excluded_address = "(?:" + excluded_ipv4_address + "(?:-" + excluded_ipv4_address + ")?|" + hostname_address + ")";
		
		String excludedMembersRegex = "^" + excluded_address + "(?:,(?:" + excluded_address + ")" + ")*$";
		String memberRegex = "^" + "(?:" + ipv4_address + "(?:-" + ipv4_address + ")?|" + hostname_address  +"|" + ipv4_cidr + ")" + "(?:,(?:" + ipv4_address + "(?:-" + ipv4_address + ")?|" + hostname_address + "|" + ipv4_cidr + ")" + ")*$";

		final Pattern pattern = Pattern.compile(memberRegex);
		// This pattern is not anchored, but matches() still requires the whole text to be one CIDR
		// block. Its prefix must be 1 to 32.
		final Pattern patternCIDR = Pattern.compile(ipv4_cidr);
		final Pattern patternExcluded = Pattern.compile(excludedMembersRegex);
		
		fieldMember.addKeyListener(new KeyListener() {
			@Override
			public void keyPressed(KeyEvent e) {
			}

			@Override
			public void keyReleased(KeyEvent e) {
			    // A member entry is valid if the whole text matches the comma-separated member
			    // grammar or is one CIDR block on its own. A pink background means invalid, and
			    // the OK button follows it.
			    if(!pattern.matcher(fieldMember.getText()).matches() && !patternCIDR.matcher(fieldMember.getText()).matches()) {
					fieldMember.setBackground(Color.PINK);
					SetIsOkButtonEnabled(false);
				} else {
					fieldMember.setBackground(Color.WHITE);
					// An empty excluded field is reset to white here too, so clearing it and then
					// fixing the member field leaves no stale pink.
					if (fieldExcludedMember.getText().isEmpty()) {
						fieldExcludedMember.setBackground(Color.WHITE);
					}
					SetIsOkButtonEnabled(!fieldExcludedMember.getBackground().equals(Color.PINK));
				}
			}

			@Override
			public void keyTyped(KeyEvent e) {
			}
		});
		//this forces the textfield to go pink if initial input is non-matching
		if(!pattern.matcher(fieldMember.getText()).matches() && !patternCIDR.matcher(fieldMember.getText()).matches()) {
			// The field starts empty and the member grammar needs at least one item, so a new
			// popup opens with this field pink and OK disabled.
			fieldMember.setBackground(Color.PINK);
			SetIsOkButtonEnabled(false);
		}
		
		fieldExcludedMember.addKeyListener(new KeyListener() {
			@Override
			public void keyPressed(KeyEvent e) {
			}

			@Override
			public void keyReleased(KeyEvent e) {
			    if(!patternExcluded.matcher(fieldExcludedMember.getText()).matches() && !patternCIDR.matcher(fieldExcludedMember.getText()).matches()) {
					fieldExcludedMember.setBackground(Color.PINK);
					SetIsOkButtonEnabled(false);
					// An empty excluded field fails the pattern but is allowed. It goes back to
					// white, and OK then depends only on the member field.
					if (fieldExcludedMember.getText().isEmpty()) {
						fieldExcludedMember.setBackground(Color.WHITE);
						// The member field's background colour is the only record of its validity
						// here. OK is re-enabled only while that field is white, so both listeners
						// must keep using the same two colours.
						if (fieldMember.getBackground().equals(Color.WHITE)) {
							SetIsOkButtonEnabled(true);
						} 
					}
				} else {
					fieldExcludedMember.setBackground(Color.WHITE);
					SetIsOkButtonEnabled(true);
					if (fieldMember.getBackground().equals(Color.PINK)) {
						SetIsOkButtonEnabled(false);
					}
				}
			}

			@Override
			public void keyTyped(KeyEvent e) {
			}
		});
		//this forces the textfield to go pink if initial input is non-matching
		if(!patternExcluded.matcher(fieldExcludedMember.getText()).matches() && !patternCIDR.matcher(fieldExcludedMember.getText()).matches()) {
			// Same rule as the listener: empty excluded text ends up white, while any other
			// non-matching text stays pink and disables OK.
			fieldExcludedMember.setBackground(Color.PINK);
			SetIsOkButtonEnabled(false);
			if (fieldExcludedMember.getText().isEmpty()) {
				fieldExcludedMember.setBackground(Color.WHITE);
				if (fieldMember.getBackground().equals(Color.PINK)) {
					SetIsOkButtonEnabled(false);
				} 
			}
		}

		this.pack();
	}

	// Grow the packed size a bit so the border looks better.
	@Override
	public void pack() {
		super.pack();
		dimension = getSize();
		double w, h;
		w = dimension.getWidth();
		h = dimension.getHeight();
		boolean bResized = false;
		boolean bResizedDown = false;
		
		// The stored default width is scaled in place, so the growth compounds on each pack()
		// call. For example, 200 becomes 320, and a second call gives 500.
		iDefaultWidth *= 1.5;
		iDefaultWidth += 20;
		
		if (iDefaultWidth == 0)
			iDefaultWidth = POPUP_MINIMUM_SIZE_X;
		
		// Enforce minimum sizing
		iDefaultHeight += 50;

		if (iDefaultHeight == 0)
			iDefaultHeight = POPUP_MINIMUM_SIZE_Y;
				
		if (dimension.getWidth() < iDefaultWidth) {
			w = iDefaultWidth;
			bResized = true;			
		}
		
		if (dimension.getHeight() < iDefaultHeight) {
			h = iDefaultHeight;
			bResized = true;			
		}
			

		if (bResized) {
			dimension = new Dimension((int) w, (int) h);
			this.setSize(dimension);
		}
		
		// Make sure the window will fit on the user's display
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		
		// The window keeps a 100-pixel margin inside the screen. A dimension that is not too large
		// keeps the value it had after the minimum-size step.
		if (dimension.getWidth() > (screenSize.width - 100)) { 
			w = screenSize.width - 100;
			bResizedDown = true; 
		}
		if (dimension.getHeight() > (screenSize.height - 100)) { 
			bResizedDown = true; 
			h = screenSize.height - 100; 
		}
		
		if (bResizedDown) {
			dimension = new Dimension((int) w, (int) h);
			this.setSize(dimension);
		}
		
		// Centring is done after both resizes so that it uses the final size.
		CenterWindow();
	}

	// Called when the user clicks the Cancel button 
	@Override
	protected void CancelClicked() {
		// The flag is set before the base handler runs, so anything it triggers already sees
		// isCancelled() return true.
		fCancel = true;
		super.CancelClicked();
	}
	
	// Called when the user clicks the Ok button
	@Override
	protected void OkClicked() {
		// The limit applies to each field separately, not to their sum.
		long nCntInc = howManyIPs(fieldMember.getText());
		long nCntExc = howManyIPs(fieldExcludedMember.getText());

		if ((nCntInc > MAX_TARGET_SPECIFICATION_PER_FIELD) || (nCntExc > MAX_TARGET_SPECIFICATION_PER_FIELD)) {
			String allmsg = WidgetLocale.Lookup("_MESSAGEBOX_TOOMANYTARGETS_INTRO_") + ".\r\n\r\n";

			if (nCntInc > MAX_TARGET_SPECIFICATION_PER_FIELD) {
				allmsg += " " + WidgetLocale.Lookup("_MESSAGEBOX_TOOMANYTARGETS_INCLUDED_") + ": " + Long.toString(nCntInc) + "\r\n";
			}
			if (nCntExc > MAX_TARGET_SPECIFICATION_PER_FIELD) {
				allmsg += " " + WidgetLocale.Lookup("_MESSAGEBOX_TOOMANYTARGETS_EXCLUDED_") + ": " + Long.toString(nCntExc) + "\r\n";
			}

			allmsg += "\r\n" + WidgetLocale.Lookup("_MESSAGEBOX_TOOMANYTARGETS_CONTINUE_");
			
			int userChoice = OptionPane.ShowConfirmDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"), allmsg, JOptionPane.OK_CANCEL_OPTION);
			// ShowConfirmDialog answers OptionPane.YES_OPTION (1) for Yes, which closes the popup as
			// if the counts were under the limit, and NO_OPTION (0, the value of
			// JOptionPane.OK_OPTION) for No, which returns without closing.
			if (userChoice == JOptionPane.OK_OPTION) {
				return;
			}	
		}
		
		CloseWindow();		
	}
	
	/**
	 * Tests a whole comma-separated list against the member grammar, with CIDR prefixes from 0 to
	 * 32.
	 */
	private boolean CheckIPRange(String token) {
		String ipv4_block  = "(?:" +				//to say "X or Y", use "(?: X | Y )"
				 "(?:0*1\\d{2})|" +		//matches "100" to "199" (0 or more zeros "0*" followed by "1" followed by any two digits "\\d{2}"
				 "(?:0*2[0-4]\\d)|" +	//matches "200" to "249" (0 or more zeros "0*" followed by "2" followed by a "0" to "4" followed by any digit "\\d"
				 "(?:0*25[0-5])|" +		//matches "250" to "255" (0 or more zeros "0*" followed by "25" followed by a "0" to "5" "[0-5]"
				 "(?:0*\\d{1,2})" +		//matches "0" to "99" (0 or more zeros "0*" followed by any one digit "\\d" or any two digits "\\d{2}"
				 ")";
		
		String ipv4_lastBlock  = "(?:" +			//to say "X or Y", use "(?: X | Y )"
							 "(?:0*1\\d{2})|" +		//matches "100" to "199" (0 or more zeros "0*" followed by "1" followed by any two digits "\\d{2}"
							 "(?:0*2[0-4]\\d)|" +	//matches "200" to "249" (0 or more zeros "0*" followed by "2" followed by a "0" to "4" followed by any digit "\\d"
							 "(?:0*25[0-4])|" +		//matches "250" to "254" (0 or more zeros "0*" followed by "25" followed by a "0" to "4" "[0-4]"
							 "(?:0*\\d{1,2})" +		//matches "0" to "99" (0 or more zeros "0*" followed by any one digit "\\d" or any two digits "\\d{2}"
							 ")";
		String ipv4_lastCIDRBlock  = "(?:" +		//to say "X or Y", use "(?: X | Y )"
							 "(?:[0-9])|" +			//matches "0" to "9" (single digit number matching)
							 "(?:1[0-9])|" +		//matches "10" to"19" (double digit number matching)
							 "(?:2[0-9])|" +		//matches "20" to "29" (double digit number matching)
							 "(?:3[0-2])" +		    //matches "30" to "32"
							 ")";
		String ipv4_address = "(?:" + ipv4_block + "\\." + ipv4_block + "\\." + ipv4_block + "\\." + ipv4_lastBlock + ")";
		
		//Allows host names: each dot-separated part has a letter after any leading digits
		String hostname_address = "(?:\\d*[a-zA-Z][\\w-_]*(?:\\.\\d*[a-zA-Z][\\w-_]*)*)";
		
		String ipv4_cidr = "(?:" + ipv4_block +					//matches x.
							   "\\." + ipv4_block +					//matches x.x.
							   "\\." + ipv4_block +					//matches x.x.x.
							   "\\." + ipv4_lastBlock + 			//matches x.x.x.x
							   "/" + ipv4_lastCIDRBlock +
							")";
		
		String memberRegex = "^" + "(?:" + ipv4_address + "(?:-" + ipv4_address + ")?|" + hostname_address  +"|" + ipv4_cidr + ")" + "(?:,(?:" + ipv4_address + "(?:-" + ipv4_address + ")?|" + hostname_address + "|" + ipv4_cidr + ")" + ")*$";
		final Pattern pattern = Pattern.compile(memberRegex);
		
		if(!pattern.matcher(token).matches()) {
			return false;
		}
		return true;
	}
	
	private long howManyIPs(String strBlockList) {
		// Aim here is to break the block list into tokens first, limited by commas
		StringTokenizer stk2 = new StringTokenizer(strBlockList, ",");
		// An empty list yields no tokens and counts 0. Empty items between commas are skipped by
		// StringTokenizer.
		long nIPs = 0;
		
		while (stk2.hasMoreTokens()) {
			String token = stk2.nextToken();
			String origToken = token;
			boolean bIsRange = false;

			// A CIDR token is counted through its expanded range, so a /24 counts 254. A token
			// that is not a valid CIDR keeps its text and falls through to the tests below.
			if (IsIPCIDR(token)) {
				token = getIPRangeFromCIDR(origToken);
			}			
			
			if (IsIP(token)) {
				nIPs++;			
			} else {
				if (IsIPRange(token)) {
					nIPs += countIPsFromRange(token);
				} else {
					// Host names and any other non-empty text count as one target each.
					if (token.length() > 0) {
						// This code branch will happen for any valid, non IP address
						nIPs++;
					}
				}									
			}
		}
		
		return nIPs;
	}

	// Used to determine how many IPs a specified range has
	private long countIPsFromRange(String token2) {
		long nRC = 0;
		if (!IsIPRange(token2)) {
			return nRC;
		}
		
		StringTokenizer stk = new StringTokenizer(token2, "-");
		long lFirst = ipToInt(stk.nextToken());
		long lLast = ipToInt(stk.nextToken());

		// Swap
		if (lLast < lFirst) {
			long t = lFirst;
			lFirst = lLast;
			lLast = t;			
		}

		// Both ends of the range are included
		nRC = (lLast - lFirst) + 1;
		
		return nRC;
	}
	
	// Method to convert an IP address to an integer
	public static long ipToInt(String addr) {
	    // Expects four dot-separated decimal parts. A non-numeric part throws
	    // NumberFormatException, and a leading zero is read as decimal, so "010" is 10.
	    String[] addrArray = addr.split("\\.");
	    
	    long num = 0;
	    for (int i=0;i<addrArray.length;i++) {
		int power = 3-i;
		
		num += ((Integer.parseInt(addrArray[i])%256 * Math.pow(256,power)));
	    }
	    return num;
	}
	
	// Converts an integer back to a dotted IP address; returns an empty string on failure
	public static String IntToIP(long IP_I)
	{
		String strRC = "";
		byte addrBlob[] = new byte[4];
		// The byte casts keep only the low 8 bits of each shift, so a negative long maps to the
		// same four octets as its low 32 bits.
		addrBlob[0] = (byte) (IP_I >>> 24);
		addrBlob[1] = (byte) ((IP_I >> 16) & 0xff);
		addrBlob[2] = (byte) ((IP_I >> 8) & 0xff);
		addrBlob[3] = (byte) (IP_I & 0xff);

		try {
			// Four bytes always give an IPv4 address. On any exception strRC stays empty, and
			// callers test its length.
			InetAddress ina = InetAddress.getByAddress(addrBlob);
			strRC = ina.getHostAddress();
		} catch (Exception ex) {
		}
		
		return strRC;
	}
	
	private String getIPRangeFromCIDR(String strCIDR) {
		// We're given a CIDR, we've got to derive the begin and end IP addresses from it
		// Let's break it up
		String strRC = "";
		if (!IsIPCIDR(strCIDR)) {
			return strRC;
		}		
		
		StringTokenizer stk2 = new StringTokenizer(strCIDR, "/");
		String strIP = stk2.nextToken();
		Integer intCIDRRange = Integer.valueOf(stk2.nextToken());

		// Prefixes 32 and 31 leave no host range to expand
		if ((intCIDRRange == 32) || (intCIDRRange == 31)) {
			// An empty result is neither an address nor a range, so howManyIPs counts nothing for
			// a /31 or /32 token.
			return "";
		}
			
		stk2 = new StringTokenizer(strIP, ".");		
		
		// Combine the four octets into one value
		Integer ip1 = Integer.valueOf(stk2.nextToken());
		Integer ip2 = Integer.valueOf(stk2.nextToken());
		Integer ip3 = Integer.valueOf(stk2.nextToken());
		Integer ip4 = Integer.valueOf(stk2.nextToken());

		// The shifts are done in int, so a first octet of 128 or more gives a negative value that
		// is sign-extended to long. IntToIP reads only the low 32 bits, so the octets still come
		// back correctly.
		long longIP = (ip1 << 24) | ((ip2 & 0xFF) << 16 | ((ip3 & 0xFF) << 8) | (ip4 & 0xFF));
		
		// Network mask for the prefix length
		long ipMask = -1 << (32 - intCIDRRange);
		
		// The mask is built as an int, and -1 << 8 widens to a long with every high bit set, so
		// the AND keeps the sign-extended high bits of longIP.
		longIP &= ipMask;
		
		// Adjust by 1 to get the lower, or first non-subnet related IP address
		longIP++;

		// Last host address: the one just below the broadcast address
		long lastIP = (longIP - 1) + ((1 << (32-intCIDRRange)) - 1) - 1;
		
		// Express the result as a range of IP addresses
		String strFirst = IntToIP(longIP);
		String strLast = IntToIP(lastIP);
		
		if ((strFirst.length() > 0) && (strLast.length() > 0)) {
			if (strFirst == strLast) {
				// The range is a single address
				strRC = strFirst;
				} else {
				strRC = strFirst + "-" + strLast;
			}
		} else {
			// didn't work out correctly.  Just return the whole mess back to them and let them deal with it
			strRC = strCIDR;
		}
		
		return strRC;
	}
	
	// Tests whether the token is a single IPv4 address
	private boolean IsIP(String sToken) {
		String ipv4_block  = "(?:" +				//to say "X or Y", use "(?: X | Y )"
			 "(?:0*1\\d{2})|" +		//matches "100" to "199" (0 or more zeros "0*" followed by "1" followed by any two digits "\\d{2}"
			 "(?:0*2[0-4]\\d)|" +	//matches "200" to "249" (0 or more zeros "0*" followed by "2" followed by a "0" to "4" followed by any digit "\\d"
			 "(?:0*25[0-5])|" +		//matches "250" to "255" (0 or more zeros "0*" followed by "25" followed by a "0" to "5" "[0-5]"
			 "(?:0*\\d{1,2})" +		//matches "0" to "99" (0 or more zeros "0*" followed by any one digit "\\d" or any two digits "\\d{2}"
			 ")";
		
		String ipv4_lastBlock  = "(?:" +		   //to say "X or Y", use "(?: X | Y )"
			 "(?:0*1\\d{2})|" +		   //matches "100" to "199" (0 or more zeros "0*" followed by "1" followed by any two digits "\\d{2}"
			 "(?:0*2[0-4]\\d)|" +	 //matches "200" to "249" (0 or more zeros "0*" followed by "2" followed by a "0" to "4" followed by any digit "\\d"
			 "(?:0*25[0-4])|" +	  //matches "250" to "254" (0 or more zeros "0*" followed by "25" followed by a "0" to "4" "[0-4]"
			 "(?:0*\\d{1,2})" +	  //matches "0" to "99" (0 or more zeros "0*" followed by any one digit "\\d" or any two digits "\\d{2}"
			 ")";
		
		final Pattern pattern = Pattern.compile(new StringBuilder("^").append(ipv4_block).append("\\.").append(ipv4_block).append("\\.").append(ipv4_block).append("\\.").append(ipv4_lastBlock).append("$").toString());
		if(!pattern.matcher(sToken).matches()) {
			return false;
		}
		return true;
	}

	/**
	 * Both ends of a range may end in 255 here, unlike a single address in IsIP.
	 */
	private boolean IsIPRange(String sToken) {
		String ipv4_block  = "(?:" +				//to say "X or Y", use "(?: X | Y )"
			 "(?:0*1\\d{2})|" +		//matches "100" to "199" (0 or more zeros "0*" followed by "1" followed by any two digits "\\d{2}"
			 "(?:0*2[0-4]\\d)|" +	//matches "200" to "249" (0 or more zeros "0*" followed by "2" followed by a "0" to "4" followed by any digit "\\d"
			 "(?:0*25[0-5])|" +		//matches "250" to "255" (0 or more zeros "0*" followed by "25" followed by a "0" to "5" "[0-5]"
			 "(?:0*\\d{1,2})" +		//matches "0" to "99" (0 or more zeros "0*" followed by any one digit "\\d" or any two digits "\\d{2}"
			 ")";
		
		String ipv4_address = "(?:" + ipv4_block + "\\." + ipv4_block + "\\." + ipv4_block + "\\." + ipv4_block + ")";
		
		final Pattern pattern = Pattern.compile("^" + ipv4_address + "-" + ipv4_address + "$");
		
		if(!pattern.matcher(sToken).matches()) {
			return false;
		}
		return true;	
	}

	/**
	 * The prefix here may be 0 to 32, while the field pattern only admits 1 to 32.
	 */
	private boolean IsIPCIDR(String sToken) {
		String ipv4_block  = "(?:" +				//to say "X or Y", use "(?: X | Y )"
			 "(?:0*1\\d{2})|" +		//matches "100" to "199" (0 or more zeros "0*" followed by "1" followed by any two digits "\\d{2}"
			 "(?:0*2[0-4]\\d)|" +	//matches "200" to "249" (0 or more zeros "0*" followed by "2" followed by a "0" to "4" followed by any digit "\\d"
			 "(?:0*25[0-5])|" +		//matches "250" to "255" (0 or more zeros "0*" followed by "25" followed by a "0" to "5" "[0-5]"
			 "(?:0*\\d{1,2})" +		//matches "0" to "99" (0 or more zeros "0*" followed by any one digit "\\d" or any two digits "\\d{2}"
			 ")";
		String ipv4_lastBlock  = "(?:" +		   //to say "X or Y", use "(?: X | Y )"
			 "(?:0*1\\d{2})|" +		   //matches "100" to "199" (0 or more zeros "0*" followed by "1" followed by any two digits "\\d{2}"
			 "(?:0*2[0-4]\\d)|" +	 //matches "200" to "249" (0 or more zeros "0*" followed by "2" followed by a "0" to "4" followed by any digit "\\d"
			 "(?:0*25[0-4])|" +	  //matches "250" to "254" (0 or more zeros "0*" followed by "25" followed by a "0" to "4" "[0-4]"
			 "(?:0*\\d{1,2})" +	  //matches "0" to "99" (0 or more zeros "0*" followed by any one digit "\\d" or any two digits "\\d{2}"
			 ")";
		String ipv4_lastCIDRBlock  = "(?:" +		 //to say "X or Y", use "(?: X | Y )"
			 "(?:[0-9])|" +		   //matches "0" to "9" (single digit number matching)
			 "(?:1[0-9])|" +		//matches "10" to "19" (double digit number matching)
			 "(?:2[0-9])|" +		//matches "20" to "29" (double digit number matching)
			 "(?:3[0-2])" +			//matches "30" to "32"
			 ")";
		final Pattern pattern = Pattern.compile(new StringBuilder("^").append(ipv4_block).append("\\.").append(ipv4_block).append("\\.").append(ipv4_block).append("\\.").append(ipv4_lastBlock).append("/").append(ipv4_lastCIDRBlock).append("$").toString());
		if(!pattern.matcher(sToken).matches()) {
			return false;
		}
		return true;
	}	
	
	public String getExcludedMember() {
		return fieldExcludedMember.getText();
	}

	public String getMember() {
		return fieldMember.getText();
	}

	public void setExcludedMember(String s) {
		fieldExcludedMember.setText(s);
		fieldExcludedMember.setBackground(Color.WHITE);
	}

	public void setMember(String s) {
		// Text set here skips the pattern check, since no key is released. The field stays white
		// until the next key release re-checks it, and the OK button is not updated.
		fieldMember.setText(s);
		fieldMember.setBackground(Color.WHITE);
	}

	// Returns true if the user clicked Cancel, false otherwise
	public boolean isCancelled() {
		return fCancel;
	}
	
	private JTextField fieldMember = new JTextField();
	private JTextField fieldExcludedMember = new JTextField();
	private boolean fCancel = false;

	protected boolean fDisplayBalloonTips = false;
	protected JButton BalloonTipsButton = null;
	protected String strBalloonPrefix = "";

	/**
	 * Exceeding this per-field count only produces a warning. The user's answer to that warning
	 * decides whether the popup closes.
	 */
	public final static int MAX_TARGET_SPECIFICATION_PER_FIELD = 16384;
}
