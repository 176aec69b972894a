/*
 * Turns an XML string of table markup into nested vectors that describe a grid layout, and parses
 * it with SAX inside the constructor. The startElement callback opens a new row vector at each tr
 * and builds a cell vector at each td. The endElement callback adds the cell to the current row
 * and the row to the layout, and records the widest row. Callers read the results through
 * GetVecLayout and GetColCount once construction returns. The shared writer to standard output
 * only gets line separators, at the start and end of the document.
 */
package com.velrania.console.utils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Vector;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XmlReportStyle extends DefaultHandler {

    public XmlReportStyle(String xml) {
        SAXParserFactory parserFactory = SAXParserFactory.newInstance();
        SAXParser parser = null;
        try {
            // The field is static, so each constructor call replaces the writer that every
            // instance shares.
            out = new OutputStreamWriter(System.out, "UTF-8");
            // do not resolve external entities from the parsed layout
            parserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            parser = parserFactory.newSAXParser();
            // Parsing runs inside the constructor, so the layout is complete when it returns. Any
            // error is printed and then thrown, so a partly filled layout is never returned.
            parser.parse( new ByteArrayInputStream( xml.getBytes("UTF-8") ), this);
        }
        catch (Throwable err) {
            err.printStackTrace ();
            throw new IllegalArgumentException("Could not parse layout XML", err);
        }
    }

    public void startDocument() throws SAXException {
        newLine();
    }

    /**
     * Writes a final line separator and then flushes. The flush is what makes the output appear,
     * because newLine does not flush.
     */
    public void endDocument() throws SAXException {
        if(out != null) {
            try     {
                this.newLine();
                out.flush();
            } catch(IOException e) {
                throw new SAXException("I/O error", e);
            }
        }
    }

    public void startElement(String namespaceURI, String sName, String qName, Attributes attrs) throws SAXException
    {
        if (qName.equals("body") && attrs != null) {
            // The getValue call returns null when the attribute is absent, which replaces the ""
            // default.
            strBgColor = attrs.getValue("bgcolor");
        }
        else if (qName.equals("tr")) {
            iRows++;
            vecRow = new Vector();
        }
        else if (qName.equals("td")) {
            if (attrs != null) {
                String strColSpan = attrs.getValue("colspan");
                String strRowSpan = attrs.getValue("rowspan");
                String strWidth = attrs.getValue("width");

                // A non-numeric span throws NumberFormatException, which leaves parse and comes
                // back from the constructor as IllegalArgumentException.
                if(strColSpan != null) {
                    iWidth = new Integer(strColSpan);
                } else {
                    iWidth = new Integer(1);
                }

                if(strRowSpan != null) {
                    iHeight = new Integer(strRowSpan);
                } else {
                    iHeight = new Integer(1);
                }

                if(strWidth != null) {
                    // The number before any unit is kept, so "50%" and "50px" give 50. A value
                    // that does not start with a number stops the parse.
                    strWidth = strWidth.trim().replaceFirst("^(\\d+).*$", "$1");
                    iWeight = new Integer(strWidth);
                } else {
                    // When no width is given, the cell's weight defaults to 100.
                    iWeight = new Integer(100);
                }
            }

            // The count holds the td elements in the current row and is reset when the row closes.
            iCols++;
            vecCell = new Vector();
            // The cell stores colspan at index 0, rowspan at 1 and the width number at 2. For
            // example, <td colspan="2" width="30%"> gives [2, 1, 30].
            vecCell.add(iWidth);
            vecCell.add(iHeight);
            vecCell.add(iWeight);
        }
    }

    public void endElement(String namespaceURI, String sName, String qName) throws SAXException {
        if (qName.equals("tr")) {
            // The widest row is measured in cells, not in summed colspans, so a row of two cells
            // with colspan 3 counts as 2.
            if (iCols>iColMax) iColMax=iCols;
            // A row joins the layout only when it closes, after all its cells have been added at
            // their own closing tags.
            vecLayout.add(vecRow);
            iCols = 0;
        }
        if (qName.equals("td")) {
            vecRow.add(vecCell);
        }
    }

    public void characters(char buf [], int offset, int len) throws SAXException
    {
        new String(buf, offset, len);
    }

    /**
     * An IOException is wrapped as a SAXException so that it stops the parse.
     */
    private void showData(String data) throws SAXException {
        if(out != null) {
            try {
                out.write(data);
                out.flush();
            } catch(IOException e) {
                throw new SAXException("I/O error", e);
            }
        }
    }

    private void newLine() throws SAXException {
        if(out != null) {
            // The platform line separator is used, so the output differs between operating
            // systems.
            String lineEnd =  System.getProperty("line.separator");
            try {
                out.write(lineEnd);
            } catch(IOException e) {
                throw new SAXException("I/O error", e);
            }
        }
    }

    /**
     * The method returns the field itself, so callers share the vector that parsing filled.
     */
    public Vector GetVecLayout() {
        return vecLayout;
    }

    public int GetColCount() {
        return iColMax;
    }

    /**
     * The layout holds one vector per row, and each row holds one three-element vector per cell.
     */
    private Vector vecLayout = new Vector();
    private Vector vecRow = new Vector();
    private Vector vecCell = new Vector();
    private String strBgColor = "";
    private int iRows = 0;
    private int iCols = 0;
    private int iColMax = 0;
    private Integer iWidth, iHeight, iWeight;

    private static Writer out;
}
