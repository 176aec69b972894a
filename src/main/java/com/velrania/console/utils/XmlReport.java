package com.velrania.console.utils;

import java.awt.Font;
import java.io.ByteArrayInputStream;
import java.util.Vector;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that reads a chart report from XML and builds its DataChart. The XML has the form
 * the console's own chart export writes, with the chart format on the VIEW element:
 * <pre>
 * &lt;VIEW title="..." type="_DB_REPORTFORMAT_PIE_"&gt;
 *   &lt;VALUES&gt;
 *     &lt;VALUE name="label"&gt;&lt;SERIE0&gt;12&lt;/SERIE0&gt;&lt;SERIE1&gt;3&lt;/SERIE1&gt;&lt;/VALUE&gt;
 *   &lt;/VALUES&gt;
 * &lt;/VIEW&gt;
 * </pre>
 * The VALUE names are the labels and each SERIEn gives one row of values; DataChart draws the
 * first. A VIEW without a type gives a bar chart.
 */
public class XmlReport extends DefaultHandler {

    public XmlReport(String xml, Font font) {
        this.font = font;
        SAXParserFactory parserFactory = SAXParserFactory.newInstance();
        try {
            // do not resolve external entities from the parsed report
            parserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            SAXParser parser = parserFactory.newSAXParser();
            parser.parse(new ByteArrayInputStream(xml.getBytes("UTF-8")), this);
        }
        catch (Throwable err) {
            err.printStackTrace();
        }
    }

    public void startElement(String namespaceURI, String sName, String qName, Attributes attrs) throws SAXException {
        if (qName.equals("VIEW")) {
            if (attrs.getValue("title") != null) strTitle = attrs.getValue("title");
            if (attrs.getValue("type") != null) strType = attrs.getValue("type");
        }
        else if (qName.equals("VALUE")) {
            String strName = attrs.getValue("name");
            vecLabels.add(strName == null ? "" : strName);
        }
        else if (qName.startsWith("SERIE")) {
            iSerie = Integer.parseInt(qName.substring(5));
            text.setLength(0);
        }
    }

    public void characters(char buf[], int offset, int len) throws SAXException {
        if (iSerie >= 0) text.append(buf, offset, len);
    }

    public void endElement(String namespaceURI, String sName, String qName) throws SAXException {
        if (qName.startsWith("SERIE") && iSerie >= 0) {
            // A series first seen at a later label starts with "0" for the labels before it.
            while (vecSeries.size() <= iSerie) {
                Vector vecSerie = new Vector();
                for (int i = 0; i < vecLabels.size() - 1; i++) vecSerie.add("0");
                vecSeries.add(vecSerie);
                vecCols.add("SERIE" + (vecSeries.size() - 1));
                vecFlags.add("0");
            }
            Vector vecSerie = (Vector)vecSeries.elementAt(iSerie);
            // Labels that omitted this series get "0" so the value stays at its label's index.
            while (vecSerie.size() < vecLabels.size() - 1) vecSerie.add("0");
            vecSerie.add(text.toString().trim());
            iSerie = -1;
        }
    }

    /**
     * The chart of the report; a report without values gives an empty pane.
     */
    public DataChart GetChartsVector() {
        if (vecSeries.isEmpty())
            return new DataChart(strTitle, DataChart.TABLE, "", font);
        Vector vecLabelRows = new Vector();
        vecLabelRows.add(vecLabels);
        return new DataChart(strTitle, strType, font, vecLabelRows, vecFlags, vecSeries, vecCols, vecFlags, new Vector(), new Vector());
    }

    private Font font;
    private String strTitle = "";
    private String strType = DataChart.BAR_CHART;
    private Vector vecLabels = new Vector();
    private Vector vecSeries = new Vector();
    private Vector vecCols = new Vector();
    private Vector vecFlags = new Vector();
    private int iSerie = -1;
    private StringBuilder text = new StringBuilder();
}
