/*
 * Parses a VAST 2.0 XML string with the DOM parser and appends what it finds to static vectors in
 * AlberenConstants. This code never clears those vectors, so results add to those of any earlier
 * parse. Constructing the object does all the work, and it keeps no state of its own.
 */
package alberen.sdk;

import java.io.StringReader;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Reads a VAST 2.0 answer into the creative vectors as VASTXmlParser1_0 does for VAST 1.0: one
 * entry per mp4 media file, impressions, clicks and the quartile tracking URLs ("|"-joined). A
 * Wrapper sets AlberenConstants.isWrapper and strWrapperUrl to the ad tag it points to.
 */
public class VASTXmlParser2_0 {

	public VASTXmlParser2_0(String xml) {
		try {
			Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader(xml)));
			// Only the first VASTAdTagURI counts, and a document without one leaves isWrapper as
			// it was.
			NodeList adTag = document.getElementsByTagName("VASTAdTagURI");
			if (adTag.getLength() > 0) {
				AlberenConstants.isWrapper = true;
				AlberenConstants.strWrapperUrl = adTag.item(0).getTextContent().trim();
			}
			for (String url : texts(document, "Impression")) {
				AlberenConstants.vLogURL.add(url);
			}
			for (String url : texts(document, "ClickThrough")) {
				AlberenConstants.vClickURL.add(url);
			}
			for (String url : texts(document, "ClickTracking")) {
				AlberenConstants.vVidTrack.add(url);
			}
			NodeList files = document.getElementsByTagName("MediaFile");
			for (int i = 0; i < files.getLength(); i++) {
				Element file = (Element) files.item(i);
				// Media files whose type lacks "mp4" are skipped, and each kept file adds one
				// element to all five creative vectors so they stay index-aligned.
				if (file.getAttribute("type").contains("mp4")) {
					String url = file.getTextContent().trim();
					AlberenConstants.vType.add("video");
					AlberenConstants.vWidth.add(file.getAttribute("width"));
					AlberenConstants.vHeight.add("-3");
					AlberenConstants.vBannerURL.add(url);
					AlberenConstants.md5Vector.add(Parameter.md5(url + "|"));
				}
			}
			NodeList trackings = document.getElementsByTagName("Tracking");
			for (int i = 0; i < trackings.getLength(); i++) {
				Element tracking = (Element) trackings.item(i);
				String event = tracking.getAttribute("event");
				// Events other than the five listed, along with their URLs, are ignored.
				Vector<String> urls = event.equalsIgnoreCase("start") ? AlberenConstants.vdTrackStartURLs
						: event.equalsIgnoreCase("firstQuartile") ? AlberenConstants.vdTrackFirstQUrls
						: event.equalsIgnoreCase("midpoint") ? AlberenConstants.vdTrackSecondQUrls
						: event.equalsIgnoreCase("thirdQuartile") ? AlberenConstants.vdTrackMidPointUrls
						: event.equalsIgnoreCase("complete") ? AlberenConstants.vdTrackCompleteUrls : null;
				if (urls != null) {
					String url = tracking.getTextContent().trim();
					// Each event vector keeps a single entry: start URLs a and then b become
					// "a|b", and a later URL is joined to any entry already there.
					if (urls.size() > 0) {
						urls.set(0, urls.get(0) + "|" + url);
					} else {
						urls.add(url);
					}
				}
			}
		} catch (Exception e) {
			// Any parse or cast failure is reported and swallowed, and whatever was added to the
			// vectors before it stays.
			DebugTrack.SendExceptionReport(e.toString(), "VASTXmlParser2_0()", "", "", "", "", "VASTXmlParser2_0", 0);
		}
	}

	private static Vector<String> texts(Document document, String tag) {
		Vector<String> texts = new Vector<String>();
		NodeList nodes = document.getElementsByTagName(tag);
		for (int i = 0; i < nodes.getLength(); i++) {
			// Whitespace around each text is trimmed, and empty elements are dropped, in document
			// order.
			String text = nodes.item(i).getTextContent().trim();
			if (text.length() > 0) {
				texts.add(text);
			}
		}
		return texts;
	}
}
