/*
 * Replacement for the GXL Java library (net.sourceforge.gxl), which no package registry serves.
 * It holds only the members that ucot.output.GXLOutput calls, and writes and reads plain GXL XML.
 */
package net.sourceforge.gxl;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

/**
 * A GXL document, whose root is the gxl element.
 */
public class GXLDocument {

	private final GXLGXL root;

	public GXLDocument() {
		root = new GXLGXL();
	}

	/**
	 * Reads a GXL document; an external DTD named in it is not loaded.
	 */
	public GXLDocument(InputStream in) throws IOException {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			root = (GXLGXL) GXLElement.fromDOM(factory.newDocumentBuilder().parse(in).getDocumentElement());
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException("Not a GXL document: " + e.getMessage(), e);
		}
	}

	public GXLGXL getDocumentElement() {
		return root;
	}

	public void write(File file) throws IOException {
		try {
			DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			Document document = builder.newDocument();
			document.appendChild(root.toDOM(document));
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.transform(new DOMSource(document), new StreamResult(file));
		} catch (Exception e) {
			throw new IOException("Cannot write " + file + ": " + e.getMessage(), e);
		}
	}
}
