package org.zaldenia.fwk.util.xml;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.Dom4JDriver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Cette classe définit les convertisseurs utilisés pour serialiser les objets d'un bean.<br/>
 * Version XML.
 */
public class XStreamSupport {

	/**
	 * log
	 */	
	protected Log log = LogFactory.getLog(getClass());
	
	/**
	 * Convertisseur XML
	 */
	private XStream xstream = createXStream(); 

	/**
	 * Construction du convertisseur XML, limité aux types par défaut et aux classes déclarées par alias
	 */
	private static XStream createXStream() {
		XStream x = new XStream(new Dom4JDriver());
		// With the default security setup, only standard types and classes passed to addAlias can
		// be read back. Any other type in the XML makes fromXML fail.
		XStream.setupDefaultSecurity(x);
		return x;
	}

	/**
	 * Ajout d'un alias pour une classe
	 * @param id
	 * @param c
	 */
	public void addAlias(String id, Class c){
		this.xstream.alias(id, c);
		// Only this exact class is allowed, not its subclasses. An alias added after a read only
		// affects later reads.
		this.xstream.allowTypes(new Class[] { c });
	}
	
	
	/**
	 * Lecture d'un fichier XML
	 * @param file
	 * @throws XmlException
	 */
	public Object readFile(File file) throws XmlException{
		InputStreamReader isr=null;
		try{
	    	isr = new InputStreamReader(new FileInputStream(file));			
			return xstream.fromXML(isr);	    
		} catch(Exception e){
			throw new XmlException(e);
		}
	}
	
	/**
	 * Lecture d'un fichier XML
	 * @param url
	 * @throws XmlException
	 */
	public Object readFile(URL url) throws XmlException{
		InputStreamReader isr=null;
		try{
	    	// The reader is closed in finally whatever the outcome, and a failing close is only
	    	// logged. Reading and writing both use the platform default charset.
	    	isr = new InputStreamReader(url.openStream());
			return xstream.fromXML(isr);	    
		} catch(Exception e){
			throw new XmlException(e);
		} finally {
			try {
				if (isr != null)
					isr.close();
			} catch (IOException e) {
				log.error(e);
			}
		}
	}
	
	/**
	 * Ecriture d'un fichier XML
	 * @param object
	 * @param file
	 * @throws XmlException
	 */
	public void writeFile(Object object, File file) throws XmlException {		
		FileOutputStream fos = null;
		try{
			fos = new FileOutputStream(file);
			OutputStreamWriter osw = new OutputStreamWriter(fos);
			this.xstream.toXML(object,osw);
			// Closing the writer flushes the buffered XML into the file.
			osw.close();
			fos.close();
		} catch (Exception e){
			throw new XmlException(e);
		} finally {
			try {
				if (fos != null)
					fos.close();
			} catch (IOException e) {
				log.error(e);
			}
		}
	}
	
}
