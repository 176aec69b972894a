package com.velrania.console.utils;

import com.velrania.console.nodes.ConsoleNodeServices;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import javax.swing.JOptionPane;

/**
 * Base64Tools
 * 
 * This utility class is used handle decoding. It reads no files; it
 * operates entirely on the bytes it is passed. It simply understands
 * the encoding rules.
 *
 * It can decode and encode any byte array.
 *
 */
public class Base64Tools
{
	
	/**
	 * DecodeBase64
	 * 
	 * @param strBase64In
	 * The Base64 string we want to decode 
	 * 
	 * @return
	 * 		The decoded string 
	 */
	public static String DecodeBase64(ConsoleNodeServices console, String strBase64In)
	{
		// If UTF-8 is unavailable, an error dialog is shown when a console is given and the
		// platform default charset is used.
		byte[] bytes = DecodeBase64Bytes(console, strBase64In);
		String strReturn;
		try
		{
			strReturn = new String(bytes, "utf-8");
		}
		catch (UnsupportedEncodingException e)
		{
			if (console != null)
				OptionPane.ShowMessageDialog(console, 
											    WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
											    WidgetLocale.Lookup("_MESSAGEBOX_ILLEGALCHARACTER_"),  
											    JOptionPane.ERROR_MESSAGE); 
			strReturn = new String(bytes);
		}
		return strReturn;
	}
	
	/**
	 * Decodes with the standard alphabet. Decoding stops at the first character outside it,
	 * including '='; bytes not written stay zero.
	 */
	public static byte[] DecodeBase64Bytes(ConsoleNodeServices console, String strBase64In)
	{
		int iPaddingBytes = 0;
		if (strBase64In.endsWith("="))
			iPaddingBytes++;
		if (strBase64In.endsWith("=="))
			iPaddingBytes++;
		// Input length rounded up to a multiple of 4, times 3/4, minus padding; e.g. "QUI=" gives
		// 3 - 1 = 2 bytes.
		byte [] bytesIn = new byte[((strBase64In.length()+3)/4)*3 - iPaddingBytes];
		int iOffset = 0;
		try
		{
			for (int j=0; j<strBase64In.length(); j++)
			{
				int value = strAlphabet.indexOf(strBase64In.charAt(j));
				
				// illegal character
				if (value == -1)
					break;

				// Four 6-bit values fill three bytes: the high bits of a value complete the
				// current byte, its low bits start the next.
				switch (j%4)
				{
					case 0:
						bytesIn[iOffset] =  (byte)( value<<2 ); 
						break;
					case 1:
						bytesIn[iOffset++] |=  (byte)( (value>>4)&3 );  
						bytesIn[iOffset] = (byte)(  value<<4 );
						break;
					case 2:
						bytesIn[iOffset++] |=  (byte)( (value>>2)&15 ); 
						bytesIn[iOffset] = (byte)( value<<6);
						break;
					case 3:
						bytesIn[iOffset++] |=  (byte)( value&63 ); 	
						break;
				}
			}
		}
		catch (ArrayIndexOutOfBoundsException e)
		{ /*ignore extra data*/ }
		
		return bytesIn;
	}       
	
	/**
	 * EncodeBase64
	 * 
	 * This function takes a string, gets its bytes, and converts it to Base64
	 * 
	 * @param strIn
	 * 		The input string we want to convert 
	 * 
	 * @return
	 * 		The base64 output 
	 */
	public static String EncodeBase64(String strIn)
	{
		// The default-charset bytes are kept only if UTF-8 encoding throws.
		byte [] bytes = strIn.getBytes();
		
		try
		{
			bytes = strIn.getBytes("UTF-8");
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return EncodeBase64(bytes); // encode these bytes
	}
	
	/**
	 *  EncodeBase64
	 *  
	 *  Encode a sequence of bytes into Base64
	 * 
	 * @param bytes
	 * 		This is the array of bytes that needs to be encoded to Base64
	 * 
	 * @return
	 * 		This is the encoded string
	 */
	public static String EncodeBase64( byte [] bytes )
	{
		// Empty input gives an empty string; otherwise 4 chars per started group of 3 bytes, e.g.
		// 4 bytes give 8 chars.
		if ( bytes.length == 0 ) return "";
		
		// we have at least one byte
		char [] charValues = new char[ ( (bytes.length - 1) / 3 + 1) * 4];
		
   		// these are the bitmasks we need
   		int[] masks = new int[]{0xFC0000, 0x03F000, 0x000FC0, 0x00003F };
   		
    	// positions in bytes to store charValues
    	int nSteps = 0;
    	int nIndexBytes = 0;        
    	
    	// as long as we don't run short of bytes
    	while( nIndexBytes + 3 <= bytes.length )
    	{	
    		// Three bytes packed big-endian; & 0xFF keeps negative bytes from sign-extending into
    		// the higher bits.
    		int nByteFrame = 0x0000;
    		// read 3 bytes to create one 24-bit frame
       		nByteFrame |= ( ( bytes[nIndexBytes++] & 0xFF ) << 16 );    
    		nByteFrame |= ( ( bytes[nIndexBytes++] & 0xFF ) << 8 );
    		nByteFrame |= ( ( bytes[nIndexBytes++] & 0xFF ) << 0 );
    		
    		// now apply the masks to extract out the four 6-bit values
    		charValues[nSteps++] = strAlphabet.charAt( (nByteFrame & masks[0] ) >> 18);
    		charValues[nSteps++] = strAlphabet.charAt( (nByteFrame & masks[1] ) >> 12);
    		charValues[nSteps++] = strAlphabet.charAt( (nByteFrame & masks[2] ) >> 6  );
    		charValues[nSteps++] = strAlphabet.charAt( (nByteFrame & masks[3] ) >> 0  );        	    	
    	}
    	
    	// what happens if we run out of bytes?
    	// Case 1: if we're left-over with two bytes
    	if( bytes.length - nIndexBytes == 2 )
    	{
    		// 16 bits give three characters, the third holding the last 4 bits followed by zeros,
    		// then one '='.
    		int nByteFrame = 0;
    		nByteFrame |= ( ( bytes[nIndexBytes++] & 0xFF ) << 16 );    
    		nByteFrame |= ( ( bytes[nIndexBytes++] & 0xFF ) << 8 );
    		// create the first six bits and store
        	charValues[nSteps++] = strAlphabet.charAt( (nByteFrame & masks[0] ) >> 18);    		
 
        	// second six bits next
        	charValues[nSteps++] = strAlphabet.charAt( (nByteFrame & masks[1] ) >> 12);    		        	

        	// third six bits next
        	charValues[nSteps++] = strAlphabet.charAt( (nByteFrame & masks[2] ) >> 6);    		
        	
        	// finally, one padding '=' char
        	charValues[nSteps++] = '=';
    	}
    	else if( bytes.length - nIndexBytes == 1 )
    	{
    		// case 2: if are left-over with one byte
    		int nByteFrame = 0;
    		// One byte gives two characters, the second holding its low 2 bits followed by zeros;
    		// e.g. "M" encodes to "TQ==".
    		nByteFrame |= ( ( bytes[nIndexBytes++] & 0xFF ) << 16 );    
    		// create the first six bits and store
        	charValues[nSteps++] = strAlphabet.charAt( (nByteFrame & masks[0] ) >> 18);    		
        	
        	// second six bits next
        	charValues[nSteps++] = strAlphabet.charAt( (nByteFrame & masks[1] ) >> 12);    		        	

        	// two padding '=' characters
        	charValues[nSteps++] = '=';
        	charValues[nSteps++] = '=';
    	}
    	
		return new String(charValues);
	}

	// constants	
	private static String strAlphabet = new String(
			"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/" 
	);
}
