package com.velrania.console.remotecontrol;

/**
 * Decodes run-length coded entries of iBitsPerEntry bits each, read most significant bit first.
 */
class BitDecompress
{
	public BitDecompress()
	{
	}
	
	/**
	 * Starts at byte nIndex with no run pending; call this before the first GetNextEntry.
	 */
	public void Init(byte abData[], int nIndex, int nBitsPerEntry)
	{
		data = abData;
		iBitIndex = 7;
		iIndex = nIndex;
		iBitsPerEntry = nBitsPerEntry;
		iNbRepeats = 0;
		iNbDifferent = 0;
		
	}
	
	// Reads nBits bits MSB first; whole bytes are read directly when byte-aligned
	private int GetBits(int nBits)
	{
		int nBuf = 0;
		int nByte;
		int nBit;
		int Value;
		// The byte path is taken only at bit 7 with nBits a multiple of 8. For example, 16 bits
		// read two bytes, and the first byte is the high one.
		if (iBitIndex==7 && (nBits&7)==0)
		{
			for (nByte = 0; nByte<(nBits>>3); nByte++)
			{
				nBuf<<=8;
				nBuf |=data[iIndex]&0xFF;
				iIndex++;
			}
		}
		else
		{
			for (nBit = 0; nBit<nBits; nBit++)
			{
				Value = (data[iIndex] & (1<<iBitIndex)) >>iBitIndex;
				nBuf<<=1;
				nBuf|=Value;
				if (iBitIndex == 0)
				{
					iBitIndex = 7;
					iIndex++;
				}
				else
					iBitIndex--;
			}
		}
		return(nBuf);
	}
	
	// Run-length header: high bit set means a repeated entry, the low 7 bits give the run length
	public int GetNextEntry()
	{
		int Header;
		if (iNbRepeats != 0)
		{
			iNbRepeats--;
			return(iCurrentRepeatedEntry);
		}
		if (iNbDifferent != 0)
		{
			iNbDifferent--;
			return(GetBits(iBitsPerEntry));
		}
		Header = GetBits(8);
		if ((Header&0x80) != 0)
		{
			// Header 0x85 gives 5 equal entries: this one plus 4 served from iNbRepeats.
			iNbRepeats = (Header&0x7F)-1;
			iCurrentRepeatedEntry = GetBits(iBitsPerEntry);
			return(iCurrentRepeatedEntry);
		}
		else
		{
			// Same count rule for literal runs, but each entry is read from the stream.
			iNbDifferent = (Header&0x7F)-1;
			return(GetBits(iBitsPerEntry));
		}
	}
	
  byte [] data;
  int iBitIndex;
  int iIndex;
  int iBitsPerEntry;
  
  int iNbRepeats;
  int iCurrentRepeatedEntry;
  int iNbDifferent;
};
