package com.velrania.console.inventories.filter.sw;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 * Parses filter XML with SAX into an SwXmlInventoryObj. The result comes from the handler after
 * parsing, whether or not the parse completed.
 */
public class SwInventoryFilterParser {
	
	private SAXParserFactory factory = null;
	private SAXParser saxParser      = null;
	
	public SwInventoryFilterParser() {
		
	}
	
	/**
	 * A new factory and parser are created on every call, so one instance holds no parse state
	 * between calls.
	 */
	public SwXmlInventoryObj parse( String sXml ) {
		
		SwXmlInventoryObj xmlObj = null;
		
		factory    = SAXParserFactory.newInstance();
		MyHandler handler = new MyHandler();
		
		/* try to parse the data
		 * in case of error, the stack trace is printed and
		 * whatever the handler collected is still returned
		 * */
		try {
			// external entities are not resolved
			factory.setFeature( "http://xml.org/sax/features/external-general-entities", false );
			// The features must be set on the factory before newSAXParser, because parsers created
			// earlier do not take them.
			factory.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
			saxParser = factory.newSAXParser();
			
			// skip anything before the xml header
			while( !sXml.startsWith( "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" )
					&& sXml.contains( "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" ) ) {
				// If the input contains this exact header, with the same quotes and "UTF-8" casing,
				// leading characters are dropped one at a time until it starts the string.
				sXml	= sXml.substring(1);
			}
			
			// The string is encoded as UTF-8 to match the encoding the header declares.
			saxParser.parse( new ByteArrayInputStream( sXml.getBytes( "UTF-8" ) ), handler );
			
		} catch( Throwable t ) {
			 t.printStackTrace();
		}
		
		/* extracting results 
		 */
		xmlObj = handler.GetCompleteObject();
		return xmlObj;
	}

}
