package org.zaldenia.fwk.util.xml;

import java.io.File;
import java.io.StringReader;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.XPath;
import org.dom4j.io.SAXReader;
import org.dom4j.tree.DefaultElement;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;
import org.xml.sax.SAXException;

/**
 * Helper de manipulation de document XML à l'aide de dom4J
 */
public class XmlUtil {


		protected static Log log = LogFactory.getLog(XmlUtil.class );
	
		/**
	     * Retourne un nœud du document à partir del'expression xpath du nœud à retourner
	     *
	     * @param element l'objet de type Document, Element, Node, etc
	     * @param xPath expression xpath
	     *
	     * @return le nœud
	     */
	  public static Element getNode(Object element, String xPath) {
	    XPath xpathSelector = DocumentHelper.createXPath(xPath);
	    // The xPath must select an element or nothing. An attribute or text match makes the cast
	    // throw ClassCastException, and no match returns null.
	    return (Element)xpathSelector.selectSingleNode(element);
	  }
	  
	  /**
	   * Retourne la liste des nœuds d'un document suivant l'expression xpath d'un noeud
	   * 
	   * @param element l'objet de type Document, Element, Node, etc
	   * @param xPath expression xpath
	   * @return les nœuds
	   */
	  public static List<Element> getNodes(Object element,String xPath) {
		  
		  XPath xpathSelector = DocumentHelper.createXPath(xPath);
		  // Matches are not checked to be elements. A non-element match only fails once the caller
		  // reads it as an Element.
		  return xpathSelector.selectNodes(element);
		  
	  }
	  

	  /**
	    * Retourne la valeur textuelle d'un nœud du document à partir de l'expression xpath
	    *
	    * @param document l'objet document
	    * @param xPath expression xpath
	    * @return la valeur textuelle du nœud
	   * @throws XmlException 
	    */
	  public static String getNodeValueText(Document document, String xPath) throws XmlException {
	    // Only the first match is read, and getText gives that element's own text without its
	    // descendants' text. Returns null when nothing matches. A bad expression or a non-element
	    // match comes back as XmlException.
	    String value = null;
	    
	    try {
	    XPath xpathSelector = DocumentHelper.createXPath(xPath);
	    List<Element> nodes = xpathSelector.selectNodes(document);
	    
	    Element element=null;
	    
	    if ((nodes!=null) && (nodes.size()>0)) {
		    element = nodes.get(0);
		    value = element.getText();
	    	} 
	    } catch (Exception e) {
	    	throw new XmlException("Erreur lors de la récupération de la valeur du noeud \"" + xPath + "\"", e);
	    }	    
	    return value;
	  }
	  
	  /**
	   * Retourne la valeur entière d'un nœud du document à partir de l'expression xpath
	   *
	   * @param document l'objet document
	   * @param xPath expression xpath
	   * @return la valeur entière du nœud, -1 si le nœud n'existe pas ou si sa valeur n'est pas un nombre
	 * @throws XmlException 
	   */
	  public static Integer getNodeValueInt(Document document, String xPath) throws XmlException {
		  // -1 stands for both a missing node and text that isn't an integer, so a node holding -1
		  // looks the same. Digits with surrounding spaces also count as not a number, since
		  // parseInt doesn't trim.
		  Integer value = -1;
	    
		  try {
			  XPath xpathSelector = DocumentHelper.createXPath(xPath);
			  List<Element> nodes = xpathSelector.selectNodes(document);
		    
			  Element element=null;
		    
			  if ((nodes!=null) && (nodes.size()>0)) {
				  element = nodes.get(0);
				  try {
					  value = Integer.parseInt(element.getText());
				  } catch (NumberFormatException e) {
					  log.warn("La valeur du noeud \"" + xPath + "\" " +
					  	"n'est pas un nombre");
				  }
			  }
		  }catch (Exception e) {
			  throw new XmlException("Erreur lors de la récupération de la valeur du noeud \"" + xPath + "\"", e);
		  }
		  
		  return value;
	  }
	  
	  /**
	   * Retourne le nombre de nœuds fils d'un élement
	   *
	   * @param document l'objet document
	   * @param xPath expression xpath
	   * @return le nombre de nœuds fils, -1 si le nœud n'existe pas
	 * @throws XmlException 
	   */
	  public static int getNodeCount(Document document, String xPath) throws XmlException {
	    Iterator it1;
	    Iterator it2;
	    List nodes;
	    // -1 means no match. Otherwise only element children of the first match are counted, so
	    // <a><b/>x<c/></a> gives 2.
	    int count = -1;

	    try {
			    XPath xpathSelector = DocumentHelper.createXPath(xPath);
			    
			    nodes = xpathSelector.selectNodes(document);
			    it1 = nodes.iterator();
			    Element elt = null;
			    
			    if (it1.hasNext()) {
			      elt = (Element)it1.next();
			      if (elt != null) {
			        it2 = elt.elementIterator();
			        count = 0; 
			        
			        while (it2.hasNext()) {
			          count++;
			          it2.next();
			        }	
			      } // else: aucun élément trouvé
			    } // else: le nœud n'existe pas
		    
	    } catch (Exception e) {
	      throw new XmlException("Erreur lors de la récupération du nombre de noeuds fils du noeud \"" + xPath + "\"", e);
	    } 
	    
	    return count;
	  }
	  
	  
	  /**
	     * Ajoute un nœud au document sous le nœud spécifié par xPathParentNode
	     *
	     * @param document l'objet document
	     * @param node elément à ajouter
	     * @param xPathParentNode expression xpath du nœud parent
	     */
	  public static void addNode(Document document, Element node, String xPathParentNode) {
			// The parent xPath must match an element. With no match, getNode returns null and add
			// throws NullPointerException.
			Element parentNode = getNode(document,xPathParentNode);
			parentNode.add(node);
			
		  }
	  
	  /**
	   * Construit un lecteur SAX qui ne résout pas les entités externes
	   */
	  private static SAXReader createReader() throws SAXException {
		  // Neither external entities nor an external DTD are loaded, so parsing doesn't fetch
		  // files or URLs referenced through entities or a DOCTYPE.
		  SAXReader reader = new SAXReader();
		  reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
		  reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		  reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		  return reader;
	  }
	  
	  /**
	     * Construit un objet Document à partir d'un chemin de fichier XML
	     *
	     * @param fileName nom du fichier XML à parser
	     * @return le document
	     */
	  public static Document parseFile(String fileName) throws XmlException {
	    Document document = null;
	    
	    try {
	      SAXReader reader = createReader();
	      document = reader.read(new File(fileName));
	    } catch (Exception e) {
	      throw new XmlException("Erreur lors de la lecture du fichier XML \"" + fileName + "\"", e);
	    } 
	    
	    return document;
	  }
	  
	  /**
	   * Construit un objet Document à partir d'un flux XML
	   * 
	   * @param xml flux XML à parser
	   * @return le document
	   * @throws XmlException
	   */
	  public static Document parse(String xml)throws XmlException{
		  Document document = null;
		  try{
			  SAXReader reader = createReader();
			  document=reader.read(new StringReader(xml));
		  }catch (Exception e){
			  // The whole input text goes into the message, so large inputs make large messages.
			  throw new XmlException("Erreur lors de la lecture du flux XML \"" + xml + "\"", e);
		  }
		  return document;
	  }
	  
	  /**
	     * Méthode de convertion du document en String
	     *
	     * @param document document
	     * @return la chaine de caractères du document
	     */
	   public static String toString(Document document) {
	     // The dom4j output is written as is, whereas the JDOM overload below is indented and
	     // declares UTF-8.
	     return document.asXML();
	   }
	   
	   
	   public static String toString(org.jdom.Document document) {
		   // Pretty-printed with a UTF-8 declaration. PieChartProvider builds its amChart data
		   // through this overload.
		   XMLOutputter outputter = new XMLOutputter(Format.getPrettyFormat().setEncoding("UTF-8")); 
	    	return outputter.outputString(document); 
	   }
	   

	  /**
	   * Test/Unit
	   * 
	   * @param args
	   */
	  public static void main(String[] args) {
		  // The parsed file must contain a //settings/graphs element, or addNode throws
		  // NullPointerException.
		  Document doc = null;  
		  try {
			  doc = parseFile("L:/_workspace-3.4/oudini/WebContent/oudini/pages/dsr/fragments/amChart_settings.xml");
			  Element graph = new DefaultElement("graph");
			  graph.addAttribute("xid", "1");
			  Element title = graph.addElement("title");
			  title.setText("RTE test");
			  addNode(doc, graph,"//settings/graphs");
			  System.out.println(toString(doc));
		  } catch (XmlException e) {
			  e.printStackTrace();
		  }
	     
	  }
}
