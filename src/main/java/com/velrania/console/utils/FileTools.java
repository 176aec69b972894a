package com.velrania.console.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class FileTools 
	{
	public static boolean FileCopy(String strSrcFile, String strDestFile )
		{
		File f = new File( strSrcFile );
		 
		// A missing source is reported. The copy is still attempted, and FileInputStream's
		// exception is caught below, where false is returned.
		if( !f.exists() )
			System.out.println(strSrcFile + " does not exists");
		 
		try ( FileChannel in = new FileInputStream( strSrcFile ).getChannel();
		      FileChannel out = new FileOutputStream( strDestFile ).getChannel() )
			{
			// Copies bytes 0 up to the source size read here.
			out.transferFrom(in, 0, in.size());
			in.close();
			out.close();
			return true;
			}
		 catch(IOException e) 
			{
			System.out.println("** couldn't write the dest file" + e);
			return false;
			}
		}

	}
