/*
 * Downloads one RSS document over HTTP, parses it with the platform DOM parser and turns each item
 * element into an RSSItem appended to a single RSSFeed held by the parser instance. That feed is
 * never reset, so repeated parseXml calls on one instance keep appending and each returns the same
 * object, which makes the last call's result hold every source. Items whose title matches one
 * already in the feed are dropped. Description HTML gives up its first image source through jsoup
 * and is then flattened to text by removeHtmlTags, which the two node helpers also use.
 */
package com.evmetro.parser;

import android.text.Html;
import android.util.Log;

import com.evmetro.util.DateUtil;

import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.jsoup.Jsoup;
import org.jsoup.select.Elements;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DOMParser{
    // Parsing from RSS feed
    private RSSFeed _feed;

    public DOMParser(){
        _feed= new RSSFeed();
    }

    /**
     * Any failure in fetching or parsing is logged and swallowed, and the feed comes back with
     * whatever items were added before it. A malformed link leaves url null, so openConnection
     * throws and the feed is returned unchanged.
     */
    public RSSFeed parseXml(String link,String source){
        try {
            URL url=null;
            try {
                url = new URL(link);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // do not resolve external entities from downloaded feeds
            try {
                dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
                dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (ParserConfigurationException e) {
                // feature not supported by this parser
            }
            DocumentBuilder db = dbf.newDocumentBuilder();
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            
            // Both limits are 2*1000 = 2000 ms, so a slow source fails into the outer catch
            // quickly.
            connection.setReadTimeout(2*1000);
            connection.setConnectTimeout(2* 1000);
            connection.setRequestMethod("GET");
            connection.setDoInput(true);
            // Starts the query 
            connection.setRequestProperty("User-Agent", "My Custom UA Header String");
    		connection.connect();
            // Download the XML file 
            Document doc;
            // Parsing reads the stream to the end before disconnect runs in finally, so the
            // connection is released whether parse succeeds or throws.
            try {
                doc = db.parse(connection.getInputStream());
            } finally {
                connection.disconnect();
            }
            doc.getDocumentElement().normalize();
            // Get all nodes with tag "item"
            NodeList nl = doc.getElementsByTagName("item");
            Log.d("Document", "["+doc.getNodeValue()+"]");
            // Extract the required information into the RSSFeed object
            int length = nl.getLength();
            for (int i=0; i<length; i++) {
                Node currentNode = nl.item(i);
                RSSItem _item =new RSSItem();
                NodeList nchild = currentNode.getChildNodes();
                int clength = nchild.getLength();
                // Reset for each item. It is set when this item's title equals the title of any
                // item already in the feed, from this call or an earlier one, and then the whole
                // item is dropped.
                boolean existsTitle = false;
                for (int j=0; j<clength; j++) {
                	// Each child is guarded on its own. Whitespace text nodes between elements
                	// have no first child, so the null dereference skips just that node. Only a
                	// child's first node is read: a text or CDATA node yields its content, and an
                	// element yields null and is ignored.
                	try{
                    Node thisNode = nchild.item(j);
                    String nodeName = thisNode.getNodeName();
                    // get value from nchild
                    String theString =nchild.item(j).getFirstChild().getNodeValue();
                    // check data <> null
                    if (theString != null) {
                    	// set title to control 
                        if ("title".equals(nodeName)) {
                        	// check whether the title exists
                        	int countFeed = _feed.getItemCount();
    						for(int il =0;il<countFeed ;il++){
    							if(_feed.getItem(il).getTitle().equals(theString)){
    								 existsTitle = true;
    								 break;
    							}
    						}
                        	// set title to item
                            _item.setTitle(theString);
                        }
                        // set image + description
                        else if("description".equals(nodeName)) {
                            // attr("src") on the selected images gives the src of the first image
                            // carrying one, or an empty string when there is none.
                            org.jsoup.nodes.Document docHtml = Jsoup.parse(theString);
                            Elements imgEle = docHtml.select("img");
                            _item.setImage(imgEle.attr("src"));
                            Log.d("Desc web description 1", ""+theString);
                            theString = removeHtmlTags(theString);
                            _item.setDescription(" "+theString);
                            Log.d("Desc web description 2?", ""+theString);
                        }
                        // set link
                        else if("link".equals(nodeName)){
                        	_item.setLink(theString);
                        	Log.d("LINK web", ""+theString);
                        }
                        else if("pubDate".equals(nodeName)){
                        	// Only the exact suffixes " +0000" and " +0700" are removed. Any other
                        	// offset stays in the string passed to DateUtil.getDate with the
                        	// caller's source label.
                        	String formatedDate = theString.replace(" +0000", "");
                        	formatedDate = formatedDate.replace(" +0700", "");
                        	_item.setDate(formatedDate);
                        	_item.setDatetime(DateUtil.getDate(formatedDate,source));
                        }
                    }
                }catch(Exception ex){
                }
              }
                if(existsTitle){
                	Log.d("title exists", "title exists");
                }else{
                	_item.setSource(source);
                	// add item to feed
                    _feed.addItem(_item);
                }
           }
        } catch (Exception e) {
        	Log.d("XML error", "URL"+link+" source:"+source);
        	e.printStackTrace();
        }

        return _feed;
    }

  /**
   * For example, "<p>A&nbsp;B</p>" renders to A, a non-breaking space and B followed by line
   * breaks. The replacements turn those into plain spaces, and trim leaves "A B". U+FFFC is what
   * fromHtml puts in place of images.
   */
  public static String removeHtmlTags(String htmlString) 
  {
      String result = Html.fromHtml(htmlString).toString().replace('\n', ' ').replace('\u00A0', ' ').replace('\uFFFC', ' ').trim();
      return result;
  }
  
  /**
   * Returns the tag-stripped value of the first TEXT_NODE child; CDATA and element children are
   * passed over. A null node, a childless node or one with no text child gives "".
   */
  public final String getElementValue( Node elem ) {
      Node child;
      if( elem != null){
          if (elem.hasChildNodes()){
              for( child = elem.getFirstChild(); child != null; child = child.getNextSibling() ){
                  if( child.getNodeType() == Node.TEXT_NODE ){
                      return removeHtmlTags(child.getNodeValue());
                  }
              }
          }
      }
      return "";
  }

  /**
   * Takes the first descendant named str. When none exists, n.item(0) is null and the result is
   * "". The text goes through removeHtmlTags twice.
   */
  public String getValue( Element item, String str ) {  
     NodeList n = item.getElementsByTagName(str);  
     return removeHtmlTags(this.getElementValue(n.item(0)));
  }  
}
