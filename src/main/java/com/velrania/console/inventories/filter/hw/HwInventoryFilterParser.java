/*
 * Parses XML configuration text with SAX, feeding events to a handler built from the console
 * services and then returning whatever object that handler has assembled. External general and
 * parameter entities are switched off before the parser is created. The text is re-encoded as
 * UTF-8 bytes for the parser.
 */
package com.velrania.console.inventories.filter.hw;

import com.velrania.console.nodes.ConsoleNodeServices;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public class HwInventoryFilterParser {

	private SAXParserFactory factory = null;
	private SAXParser saxParser = null;
	
	/**
	 * parse
	 */
	public HwXmlInventoryObj parse(ConsoleNodeServices services, String sXml) throws IOException, SAXException {

	
		SAXParserFactory factory = SAXParserFactory.newInstance();

		//Init our Handler
		MyHandler handler = new MyHandler(services);

		try{

			// Do not resolve external entities
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

			SAXParser p = factory.newSAXParser();

			// A single leading byte-order-mark character is stripped, so the parser sees the XML
			// declaration first.
			if (sXml.startsWith("\ufeff") || sXml.startsWith("\ufffe")) {
				sXml = sXml.substring(1);
			}
			
			p.parse( new ByteArrayInputStream(sXml.getBytes("UTF-8")), handler);

		} catch (Throwable t){
			// Any failure here, including malformed XML or a null string, is printed instead of
			// thrown, and the handler's result is returned anyway.
			t.printStackTrace();
		}


		return (handler).GetCompleteObject();

	}

}
