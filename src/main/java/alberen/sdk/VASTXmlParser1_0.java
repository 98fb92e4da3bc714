/*
 * Parses a VAST ad XML string with the Android pull parser from inside the constructor. It walks
 * VAST (or VideoAdServingTemplate), then Ad, then InLine or Wrapper, then Creatives, Creative and
 * Linear, down into Duration, TrackingEvents, MediaFiles and VideoClicks, and it also reads the
 * older Video and Impression/URL layouts. Each reader starts on its element's start tag and
 * consumes up to the matching end tag, handing unknown children to skip, so each caller's while
 * loop stops on its own end tag. Results go to instance fields and the trackings list, read back
 * through the getters, and are also appended to shared static lists such as vLogURL, vBannerURL
 * and vVidTrack. An Ad holding a Wrapper sets hasWrapper, after which the getters and isReady
 * block until setWrapper supplies a ready wrapped parser, whose values are merged in recursively.
 */
package alberen.sdk;

import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class VASTXmlParser1_0
{

	/**
	 * Matched case-sensitively against getName(). Namespace processing is turned off in readVAST,
	 * so a prefixed tag keeps its prefix in the name and would not match these.
	 */
	private static final String VAST_START_TAG = "VAST";
	private static final String VAST_AD_TAG = "Ad";
	private static final String VAST_WRAPPER_TAG = "Wrapper";
	private static final String VAST_ADTAGURI_TAG = "VASTAdTagURI";
	private static final String VAST_INLINE_TAG = "InLine";
	private static final String VAST_IMPRESSION_TAG = "Impression";
	private static final String VAST_CREATIVES_TAG = "Creatives";
	private static final String VAST_CREATIVE_TAG = "Creative";
	private static final String VAST_LINEAR_TAG = "Linear";
	private static final String VAST_DURATION_TAG = "Duration";

	
	private static final String VAST_TRACKINGEVENTS_TAG = "TrackingEvents";
	private static final String VAST_TRACKING_TAG = "Tracking";
	
	private static final String VAST_MEDIAFILES_TAG = "MediaFiles";
	private static final String VAST_MEDIAFILE_TAG = "MediaFile";

	private static final String VAST_CLICKTHROUGH_TAG = "ClickThrough";
	private static final String VAST_CLICKTRACKING_TAG = "ClickTracking";
	private static final String VAST_VIDEOCLICKS_TAG = "VideoClicks";
        
	/**
	 * Parser for the document the wrapper points to, supplied later through setWrapper and null
	 * until then. Getters fall through to it when their own value is missing, and list getters
	 * append its results.
	 */
	private volatile VASTXmlParser1_0 wrappedVASTXml;
	/**
	 * Set true by readAd when an Ad contains a Wrapper element, and nothing in this class resets
	 * it. Once it is set, every waiting getter depends on setWrapper being called.
	 */
	private volatile boolean hasWrapper;
        /**
         * Passed as the class label in every exception report, including those from the inner
         * Tracking class.
         */
        String ClassName = "VASTXmlParser1_0";

	/**
	 * Raw trimmed text of the last Duration element read, such as "00:00:30". It is never
	 * converted to a number.
	 */
	private String duration;
	/**
	 * Stays 0 when no Linear carries a skipoffset attribute and becomes -1 for a clock-style
	 * value. getSkipOffset treats both as missing.
	 */
	private int skipOffset;
	/**
	 * Each of these holds only the last value read. Every URL is also appended to a shared static
	 * list, so when an element repeats, the list has all values but the field keeps the final one.
	 */
	private String mediaFileUrl;
	private String clickThroughUrl;
	
	private String impressionTrackerUrl;
	private String clickTrackingUrl;
		
	/**
	 * One entry per URL found under a Tracking element, in document order. readTrakingUrl fills it
	 * and getTrackingByType filters it.
	 */
	private List<Tracking> trackings;
	
	/**
	 * False while parsing runs and set true at the end of the constructor whatever the outcome,
	 * because parse errors are caught inside.
	 */
	private boolean ready;

	public VASTXmlParser1_0(String strXML)
	{
            try{
		// Created before readVAST runs because readTrakingUrl appends to it during parsing.
		trackings = new ArrayList<Tracking>();
		ready = false;

		//parse the template
                try{
		readVAST(strXML);
                }catch(Exception e){
                    DebugTrack.SendExceptionReport(e.toString(), "VASTXmlParser1_0()", "", "", "", "", ClassName, 0);//Adding Exception To Debug Dashboard
                    if (Boolean.parseBoolean(AlberenConstants.strDebugMode))
                    {
                  		e.printStackTrace();
      	            }

                 }

            }catch(Exception e){
                DebugTrack.SendExceptionReport(e.toString(), "VASTXmlParser1_0()", "", "", "", "", ClassName, 0);//Adding Exception To Debug Dashboard
            }
		// Reached even when readVAST failed, so ready means the attempt has finished, not that any
		// data was found.
		ready = true;
	}

	
	/**
	 * Reads a ClickThrough element whose URL children hold the link. With two URL children,
	 * clickThroughUrl ends as the second one while vClickURL receives both.
	 */
	private void getClickUrl(XmlPullParser parser) throws IOException,
			XmlPullParserException
                {
            try{
		parser.require(XmlPullParser.START_TAG, null, VAST_CLICKTHROUGH_TAG);
		// Stops at the first end tag at this level, which is ClickThrough's own, because readText
		// and skip each leave the parser on the child's end tag.
		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			String name = parser.getName();
			if (name != null && name.equals("URL"))
                        {
				parser.require(XmlPullParser.START_TAG, null, "URL");		
				clickThroughUrl = readText(parser);
				// Confirms that readText left the parser on the URL end tag before the loop calls
				// next() again.
				parser.require(XmlPullParser.END_TAG, null, "URL");
                                 AlberenConstants.vClickURL.add(clickThroughUrl);
			} else
                        {
				skip(parser);
			}
		}
              }catch(Exception e){
                  DebugTrack.SendExceptionReport(e.toString(), "getClickUrl()", "", "", "", "", ClassName, 0);//Adding Exception To Debug Dashboard
              }

	}

	/**
	 * Same pattern for Impression/URL: the field keeps the last URL, and every URL goes to
	 * vLogURL.
	 */
	private void getImpression(XmlPullParser parser) throws IOException,
			XmlPullParserException
                {
            try{
		parser.require(XmlPullParser.START_TAG, null, VAST_IMPRESSION_TAG);		
		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			String name = parser.getName();
			if (name != null && name.equals("URL"))
                        {
				parser.require(XmlPullParser.START_TAG, null, "URL");
				impressionTrackerUrl = readText(parser);
				parser.require(XmlPullParser.END_TAG, null, "URL");
                                 AlberenConstants.vLogURL.add(impressionTrackerUrl);
			} else
                        {
				skip(parser);
			}
		}
            }catch(Exception e){
                    DebugTrack.SendExceptionReport(e.toString(), "getImpression()", "", "", "", "", ClassName, 0);//Adding Exception To Debug Dashboard
            }
	}

	/**
	 * Called by readMediaFiles only for mp4 entries. For each URL child it stores mediaFileUrl,
	 * appends it to vBannerURL and appends one Parameter.md5 result to md5Vector, so both lists
	 * grow by one per URL.
	 */
	private void getMediaFile(XmlPullParser parser) throws IOException,
			XmlPullParserException
                {
            try{
		parser.require(XmlPullParser.START_TAG, null, VAST_MEDIAFILE_TAG);
		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			String name = parser.getName();

			if (name != null && name.equals("URL")) {
				parser.require(XmlPullParser.START_TAG, null, "URL");
				mediaFileUrl = readText(parser);
				parser.require(XmlPullParser.END_TAG, null, "URL");
                                 AlberenConstants.vBannerURL.add(mediaFileUrl);
                                String domain = mediaFileUrl;
                                StringBuffer sb=new StringBuffer();
                                // The trailing pipe is part of the hashed input, so a URL u is
                                // hashed as u followed by "|".
                                sb.append(domain).append("|");
                                String str=Parameter.md5(sb.toString());
                                AlberenConstants.md5Vector.add(str);

                        } else
                        {
				skip(parser);
			}
		}
            }catch(Exception e){
                    DebugTrack.SendExceptionReport(e.toString(), "getMediaFile()", "", "", "", "", ClassName, 0);//Adding Exception To Debug Dashboard
            }
	}

	/**
	 * Handles a Video element under InLine. Duration text goes to duration, MediaFiles and
	 * VideoClicks use the same readers as Linear, and AdID and anything else are skipped whole.
	 */
	private void getVideo(XmlPullParser parser) throws IOException,
			XmlPullParserException
                {
            try{
		parser.require(XmlPullParser.START_TAG, null, "Video");
		while (parser.next() != XmlPullParser.END_TAG) {
			// getName() returns null on text events, and the name is read here before the event
			// type is checked, which is why every branch below tests name for null.
			String name = parser.getName();
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			if (name != null && name.equals(VAST_DURATION_TAG)) 
                        {
				parser.require(XmlPullParser.START_TAG, null, VAST_DURATION_TAG);
				duration = readText(parser);
				parser.require(XmlPullParser.END_TAG, null, VAST_DURATION_TAG);

			} else if (name != null
					&& name.equals("AdID")) 
                                {
				skip(parser);
			}else if (name != null
					&& name.equals(VAST_MEDIAFILES_TAG)) 
                                {
				readMediaFiles(parser);
			} else if (name != null
					&& name.equals(VAST_VIDEOCLICKS_TAG)) 
                                {
				readVideoClicks(parser);
			} else 
                        {
				skip(parser);
			}

		}
                }catch(Exception e){
                    DebugTrack.SendExceptionReport(e.toString(), "getVideo()", "", "", "", "", ClassName, 0);//Adding Exception To Debug Dashboard
                }
	}

	/**
	 * Consumes the VASTAdTagURI element. Its text is read only to move the parser onto the end tag
	 * and is then dropped, so this class keeps no copy of the URI.
	 */
	private void getWrappedVast(XmlPullParser parser) throws IOException,
			XmlPullParserException
                {
            try{
		parser.require(XmlPullParser.START_TAG, null, VAST_ADTAGURI_TAG);
		readText(parser);
		parser.require(XmlPullParser.END_TAG, null, VAST_ADTAGURI_TAG);
                }catch(Exception e){
                    DebugTrack.SendExceptionReport(e.toString(), "getWrappedVast()", "", "", "", "", ClassName, 0);//Adding Exception To Debug Dashboard
                }
	}

	// /////////////////////////////////////////
	// READ
	// /////////////////////////////////////////
	private void readAd(XmlPullParser parser) throws IOException,
			XmlPullParserException
                {
            try{
		// Walks the children of one Ad. An InLine is parsed in place; a Wrapper both marks
		// hasWrapper and is parsed for its impression, creatives and tag URI.
		parser.require(XmlPullParser.START_TAG, null, VAST_AD_TAG);

		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			String name = parser.getName();
			// No null check is needed here, because only start tags get past the check above and a
			// start tag always has a name.
			if (name.equals(VAST_INLINE_TAG))
                        {
				readInLine(parser);
			}
			if (name.equals(VAST_WRAPPER_TAG)) 
                        {
				// Set before readWrapper runs, so the flag is on even if parsing the wrapper body
				// fails. From then on the getters and isReady wait for setWrapper.
				hasWrapper = true;
				readWrapper(parser);
			}
		}
                }catch(Exception e){
                    DebugTrack.SendExceptionReport(e.toString(), "readAd()", "", "", "", "", ClassName, 0);//Adding Exception To Debug Dashboard
                }
	}

	/**
	 * Looks for a Linear inside one Creative; any other child is skipped whole.
	 */
	private void readCreative(XmlPullParser parser)throws IOException, XmlPullParserException{
            try{
		parser.require(XmlPullParser.START_TAG, null, VAST_CREATIVE_TAG);

		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			String name = parser.getName();
			if (name != null && name.equals(VAST_LINEAR_TAG)) {
				String skipOffsetString = parser.getAttributeValue(null, "skipoffset");
				// a plain value such as "5s" has its last character stripped; a time value (with ':') gives -1
				if(skipOffsetString != null && skipOffsetString.indexOf(":")<0) {
					// "10%" also gives 10, since only the last character is removed. A non-numeric
					// value throws NumberFormatException, which the catch reports, and then
					// readLinear is not run for this Creative.
					skipOffset = Integer.parseInt(skipOffsetString.substring(0, skipOffsetString.length() -1));		
				} else if(skipOffsetString != null && skipOffsetString.indexOf(":")>=0) {
					skipOffset = -1;
				} 
				// The parser is still on the Linear start tag, because reading attributes does not
				// move it, which is what readLinear's require expects.
				readLinear(parser);
			} else {
				skip(parser);
			}

		}
              }catch(Exception e){
                  DebugTrack.SendExceptionReport(e.toString(), "readCreative()", "", "", "", "", ClassName, 0);//Adding Exception To Debug Dashboard
              }
	}

	/**
	 * Sends each Creative child to readCreative. Both InLine and Wrapper call this, so a wrapper's
	 * linear data lands in this parser's own fields and static lists.
	 */
	private void readCreatives(XmlPullParser parser) throws IOException,XmlPullParserException
        {
            try{
		parser.require(XmlPullParser.START_TAG, null, VAST_CREATIVES_TAG);
		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			String name = parser.getName();
			if (name != null && name.equals(VAST_CREATIVE_TAG)) {
				readCreative(parser);
			} else {
				skip(parser);
			}
		}
            }catch(Exception e){
                DebugTrack.SendExceptionReport(e.toString(), "readCreatives()", "", "", "", "", ClassName, 0);//Adding Exception To Debug Dashboard
            }
	}

	private void readImpression(XmlPullParser parser) throws IOException,XmlPullParserException{
            try{
		parser.require(XmlPullParser.START_TAG, null, "URL");
		AlberenConstants.vLogURL.add(impressionTrackerUrl);
		impressionTrackerUrl = readText(parser);
            }catch(Exception e){
                DebugTrack.SendExceptionReport(e.toString(), "readImpression()", "", "", "", "", ClassName, 0);//Adding Exception To Debug Dashboard
            }
	}

	/**
	 * Handles InLine children. Impression, Creatives, the older Video element and a TrackingEvents
	 * block placed directly under InLine all feed the same fields and lists, so a document using
	 * both layouts adds entries from each.
	 */
	private void readInLine(XmlPullParser parser) throws IOException,XmlPullParserException
        {
            try{
		parser.require(XmlPullParser.START_TAG, null, VAST_INLINE_TAG);

		while (parser.next() != XmlPullParser.END_TAG)
                {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			String name = parser.getName();
			if (name != null && name.equals(VAST_IMPRESSION_TAG)) {
				parser.require(XmlPullParser.START_TAG, null, VAST_IMPRESSION_TAG);
				getImpression(parser);
			} else if (name != null && name.equals(VAST_CREATIVES_TAG)) {
				readCreatives(parser);
			} else if (name != null && name.equals("Video")) {
				getVideo(parser);
			}else if (name != null && name.equals(VAST_TRACKINGEVENTS_TAG)) {
				parser.require(XmlPullParser.START_TAG, null, VAST_TRACKINGEVENTS_TAG);			
				readTrackingEvents(parser);
			} else {
				skip(parser);
			}
		}

              }catch(Exception e){
                  DebugTrack.SendExceptionReport(e.toString(), "readInLine()", "", "", "", "", ClassName, 0);//Adding Exception To Debug Dashboard
              }
	}

	/**
	 * Reads the body of a Linear element. Duration here and in getVideo write the same field, so
	 * whichever is read later wins.
	 */
	private void readLinear(XmlPullParser parser) throws IOException,XmlPullParserException
        {
          try{
            parser.require(XmlPullParser.START_TAG, null, VAST_LINEAR_TAG);

            while (parser.next() != XmlPullParser.END_TAG) {
                String name = parser.getName();
		if (parser.getEventType() != XmlPullParser.START_TAG) {
			continue;
		}
		// Branches test the name only after the event type, but the name was already fetched for
		// text events too, hence the null guards.
		if (name != null && name.equals(VAST_DURATION_TAG)) {
                    parser.require(XmlPullParser.START_TAG, null, VAST_DURATION_TAG);
                    duration = readText(parser);
                    parser.require(XmlPullParser.END_TAG, null, VAST_DURATION_TAG);
                } else if (name != null && name.equals(VAST_TRACKINGEVENTS_TAG)) 
                {
                    readTrackingEvents(parser);
                } else if (name != null && name.equals(VAST_MEDIAFILES_TAG)) 
                {
                    readMediaFiles(parser);
                } else if (name != null && name.equals(VAST_VIDEOCLICKS_TAG)) 
                {
                    parser.require(XmlPullParser.START_TAG, null, VAST_VIDEOCLICKS_TAG);
                    readVideoClicks(parser);
                } else 
                {
                    skip(parser);
                }

            }
          }catch(Exception e){
              DebugTrack.SendExceptionReport(e.toString(), "readLinear()", "", "", "", "", ClassName, 0);//Adding Exception To Debug Dashboard
          }
	}

	/**
	 * Reads every MediaFile under MediaFiles and keeps only mp4 files; other types and other
	 * children are skipped whole.
	 */
	private void readMediaFiles(XmlPullParser parser) throws IOException,XmlPullParserException
        {
          try{
		parser.require(XmlPullParser.START_TAG, null, VAST_MEDIAFILES_TAG);
		while (parser.next() != XmlPullParser.END_TAG) 
                {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			String name = parser.getName();
			if (name != null && name.equals(VAST_MEDIAFILE_TAG)) {
				String type, width;
				// Attributes are read while the parser sits on the MediaFile start tag. A missing
				// type gives null, so type.contains throws; the catch reports it, and the
				// remaining MediaFiles are not read.
				type = parser.getAttributeValue(null, "type");
				width = parser.getAttributeValue(null, "width");
				parser.require(XmlPullParser.START_TAG, null, VAST_MEDIAFILE_TAG);
				// only mp4 media files are taken
				if(type.contains("mp4")){
                                    // vType, vWidth and vHeight each get one entry per mp4
                                    // MediaFile, which keeps the three index-aligned. vHeight
                                    // always gets the fixed string "-3", and a missing width is
                                    // added as null.
                                    AlberenConstants.vType.add("video");
                                    AlberenConstants.vWidth.add(width);
                                    AlberenConstants.vHeight.add("-3");
                                    getMediaFile(parser);
				} else {
					skip(parser);
				}
			} else 
                        {
				skip(parser);
			}
		}
              }catch(Exception e){
                  DebugTrack.SendExceptionReport(e.toString(), "readMediaFiles()", "", "", "", "", ClassName, 0);//Adding Exception To Debug Dashboard
              }
	}

	// reads and returns text of element
	private String readText(XmlPullParser parser) throws IOException,
			XmlPullParserException
                {
		// Starts on a start tag. For a Duration holding 00:00:30, next() returns TEXT, the text is
		// kept and nextTag() moves onto the end tag. For an empty element, next() is already the
		// end tag and "" is returned. Either way the parser ends on the end tag, which is what the
		// callers' require checks expect.
		String result = "";
                try{
		if (parser.next() == XmlPullParser.TEXT) {
			result = parser.getText();
			parser.nextTag();
		}
                }catch(Exception e){
                    DebugTrack.SendExceptionReport(e.toString(), "readText()", "", "", "", "", ClassName, 0);//Adding Exception To Debug Dashboard
                }
		// Trimming removes the line breaks and indentation that pretty-printed XML leaves around a
		// URL.
		return result.trim();
	}

	private void readTrackingEvents(XmlPullParser parser) throws IOException,XmlPullParserException
        {
            try{
		parser.require(XmlPullParser.START_TAG, null, VAST_TRACKINGEVENTS_TAG);

		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			String name = parser.getName();
			if (name != null && name.equals(VAST_TRACKING_TAG)) 
                        {
				// The event attribute must be read here on the Tracking start tag, because
				// readTrakingUrl moves past that tag before it needs the value.
				String event = parser.getAttributeValue(null, "event");
                                parser.require(XmlPullParser.START_TAG, null, VAST_TRACKING_TAG);
				readTrakingUrl(parser, event);
			} else {
				skip(parser);
			}
		}
               }catch(Exception e){
                   DebugTrack.SendExceptionReport(e.toString(), "readTrackingEvents()", "", "", "", "", ClassName, 0);//Adding Exception To Debug Dashboard
               }
	}

	/**
	 * Each URL child under one Tracking becomes its own Tracking entry with the same event name. A
	 * start Tracking with two URLs adds two entries and, through the Tracking constructor, extends
	 * the start list twice.
	 */
	private void readTrakingUrl(XmlPullParser parser, String trackingEvent) throws IOException, XmlPullParserException
        {
            try{
		parser.require(XmlPullParser.START_TAG, null, VAST_TRACKING_TAG);
		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			String name = parser.getName();
			if (name != null && name.equals("URL")) {
				parser.require(XmlPullParser.START_TAG, null, "URL");
				String trackingUrl = readText(parser);
				trackings.add(new Tracking(trackingEvent, trackingUrl));
			} else {
				skip(parser);
			}
		}
              }catch(Exception e){
                  DebugTrack.SendExceptionReport(e.toString(), "readTrakingUrl()", "", "", "", "", ClassName, 0);//Adding Exception To Debug Dashboard
              }
	}

	private void readVAST(String strVAST) throws XmlPullParserException,IOException
        {
              try{
		// Builds an Android pull parser over the string. nextTag moves to the root start tag,
		// skipping leading whitespace.
		XmlPullParser parser = Xml.newPullParser();
		parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);

		parser.setInput(new StringReader(strVAST));
		parser.nextTag();

		// The root tag is either VAST or, as a fall back, VideoAdServingTemplate
		try {
			parser.require(XmlPullParser.START_TAG, null, VAST_START_TAG);
		} catch (Exception e) {
                        DebugTrack.SendExceptionReport(e.toString(), "readVAST()", "", "", "", "", ClassName, 0);//Adding Exception To Debug Dashboard
			// If the root is neither name, this require throws and the outer catch reports it,
			// leaving every field at its default.
			parser.require(XmlPullParser.START_TAG, null, "VideoAdServingTemplate");
		}

		// Looks for the Ad tags under the root tag
		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			String name = parser.getName();
			if (name.equals(VAST_AD_TAG)) {
				readAd(parser);
			}
		}
               }catch(Exception e){
                   DebugTrack.SendExceptionReport(e.toString(), "readVAST()", "", "", "", "", ClassName, 0);//Adding Exception To Debug Dashboard
               }
	}

	/**
	 * Collects ClickThrough through getClickUrl and reads ClickTracking text directly into
	 * clickTrackingUrl; any other child is skipped.
	 */
	private void readVideoClicks(XmlPullParser parser) throws IOException,
			XmlPullParserException
                {
          try{
		parser.require(XmlPullParser.START_TAG, null, VAST_VIDEOCLICKS_TAG);

		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			String name = parser.getName();
			if (name != null && name.equals(VAST_CLICKTHROUGH_TAG)) 
                        {
				parser.require(XmlPullParser.START_TAG, null, VAST_CLICKTHROUGH_TAG);
				getClickUrl(parser);
			} else
			if (name != null && name.equals(VAST_CLICKTRACKING_TAG)) 
                        {
				parser.require(XmlPullParser.START_TAG, null,VAST_CLICKTRACKING_TAG);
				clickTrackingUrl = readText(parser);
				parser.require(XmlPullParser.END_TAG, null,VAST_CLICKTRACKING_TAG);
                                // all click tracking urls are kept as one pipe separated entry
                                if(AlberenConstants.vVidTrack.size()>0)
                                {
                                    // After "a" the vector holds ["a"]; a second URL "b" replaces
                                    // that with ["a|b"]. Nothing in this class clears the vector,
                                    // so an entry left by an earlier parse is extended too.
                                    String temp=AlberenConstants.vVidTrack.get(0);
                                    temp=temp+"|"+clickTrackingUrl;

                                    AlberenConstants.vVidTrack.removeAllElements();
                                    AlberenConstants.vVidTrack.add(temp);
                                }
                                else
                                     AlberenConstants.vVidTrack.add(clickTrackingUrl);
			} else {
				skip(parser);
			}
		}
          }catch(Exception e){
              DebugTrack.SendExceptionReport(e.toString(), "readVideoClicks()", "", "", "", "", ClassName, 0);//Adding Exception To Debug Dashboard
          }
	}

	/**
	 * Reads the parts of a Wrapper this class uses. Its Impression text is taken straight from the
	 * element, not from a URL child, and is not added to vLogURL. Its Creatives are parsed, and
	 * its VASTAdTagURI is consumed by getWrappedVast.
	 */
	private void readWrapper(XmlPullParser parser) throws IOException, XmlPullParserException
        {
            try{
		parser.require(XmlPullParser.START_TAG, null, VAST_WRAPPER_TAG);

		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			String name = parser.getName();
			if (name != null && name.equals(VAST_IMPRESSION_TAG)) 
                        {
				parser.require(XmlPullParser.START_TAG, null, VAST_IMPRESSION_TAG);
				impressionTrackerUrl = readText(parser);
				parser.require(XmlPullParser.END_TAG, null, VAST_IMPRESSION_TAG);
			} else if (name != null && name.equals(VAST_CREATIVES_TAG)) {
				readCreatives(parser);
			} else if (name != null && name.equals(VAST_ADTAGURI_TAG)) {
				getWrappedVast(parser);
			} else {
				skip(parser);
			}
		}
              }catch(Exception e){
                  DebugTrack.SendExceptionReport(e.toString(), "readWrapper()", "", "", "", "", ClassName, 0);//Adding Exception To Debug Dashboard
              }

	}

	/**
	 * Consumes the current element and everything inside it, ending on its matching end tag. For
	 * an a element holding an empty b and text: b's start makes depth 2, b's end 1, the text
	 * leaves it unchanged, and a's end 0.
	 */
	private void skip(XmlPullParser parser) throws XmlPullParserException,IOException
        {
            try{
		// Starting anywhere but a start tag would count depth from the wrong place, so the method
		// refuses. The exception is caught and reported below like any other.
		if (parser.getEventType() != XmlPullParser.START_TAG) 
                {
			throw new IllegalStateException();
		}

		int depth = 1;
		while (depth != 0) 
                {
			switch (parser.next()) 
                        {
			case XmlPullParser.END_TAG:
                         depth--;
                        break;
			case XmlPullParser.START_TAG:
			 depth++;
			 break;
			}
		}
            }catch(Exception e){
                DebugTrack.SendExceptionReport(e.toString(), "skip()", "", "", "", "", ClassName, 0);//Adding Exception To Debug Dashboard
            }
	}

	/**
	 * Polls every 750 ms and returns when there is no wrapper, when a wrapped parser set through
	 * setWrapper reports ready, or when the thread is interrupted (the interrupt flag is kept).
	 * Until then every getter that calls this blocks the calling thread. The fields are volatile
	 * so that a value set by another thread is seen here.
	 */
	private void waitForWrapper() 
        {
            if (hasWrapper) {
                // hasWrapper is checked again on each pass. The wrapped parser's isReady can
                // itself wait if that parser also has a wrapper, so a chain is waited on link by
                // link.
                while (hasWrapper && (wrappedVASTXml == null || !wrappedVASTXml.isReady())) 
                {
                    try
                    {
                        Thread.sleep(750);
                    }
                    catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        return;
                    }
                    Thread.yield();
                }
            }
	}

       /**
        * The own value wins. Only a null, meaning never parsed, falls back to the wrapped parser,
        * which can recurse further down a chain of wrappers.
        */
       public String getClickThroughUrl()
	{
	    waitForWrapper();

            if( clickThroughUrl == null && wrappedVASTXml != null ) {
		return wrappedVASTXml.getClickThroughUrl();
	    } else {
		return clickThroughUrl;
	    }
	}
	
	/**
	 * Unlike the single-value getters, this combines both levels: this parser's URL first if there
	 * is one, then every URL from the wrapped chain.
	 */
	public List<String> getClickTrackingUrl()
	{
	    waitForWrapper();
	    List<String> urls = new ArrayList<String>();
	    if (clickTrackingUrl != null) { 
	    urls.add(clickTrackingUrl);
	    } 
	    if (wrappedVASTXml != null) {
	    	
	    	urls.addAll(wrappedVASTXml.getClickTrackingUrl());
	    } 
	   
	    return urls;
	}
	
	public String getDuration()
	{
	    waitForWrapper();
	    // Same rule as getClickThroughUrl: the wrapped duration is used only when this document
	    // had none.
	    if( duration == null && wrappedVASTXml != null ) {
		return wrappedVASTXml.getDuration();
	    } else {
		return duration;
	    }
	}

	public List<String> getImpressionTrackerUrl()
	{
	    waitForWrapper();
	    List<String> urls = new ArrayList<String>();
	    // Added even when null, so a document with no impression gives a list whose first entry is
	    // null.
	    urls.add(impressionTrackerUrl);
	    if( wrappedVASTXml != null ) {
		urls.addAll(wrappedVASTXml.getImpressionTrackerUrl());
	    }
	    return urls;
	}

	public String getMediaFileUrl()
	{
	    waitForWrapper();
	    if( mediaFileUrl == null && wrappedVASTXml != null ) {
		return wrappedVASTXml.getMediaFileUrl();
	    } else {
		return mediaFileUrl;
	    }
	}

	public int getSkipOffset()
	{
	    waitForWrapper();
	    // Both 0 (no attribute) and -1 (clock-style value) count as missing, so either one defers
	    // to the wrapped parser when there is one.
	    if( skipOffset <= 0 && wrappedVASTXml != null ) {
		return wrappedVASTXml.getSkipOffset();
	    } else {
		return skipOffset;
	    }
	}

	/**
	 * Compares against the integer codes from Tracking. EVENT_START (2) returns the URLs whose
	 * event attribute was exactly "start". Entries with an unmapped event carry -1 and match only
	 * a request for -1. Wrapped results come after this parser's.
	 */
	public List<String> getTrackingByType(int event)
	{
	    waitForWrapper();
	    Iterator<VASTXmlParser1_0.Tracking> it = trackings.iterator();
	    List<String> urls = new ArrayList<String>();
	    while (it.hasNext()) {
		Tracking tracking = it.next();
		if (tracking.getEvent() == event) {
		    urls.add(tracking.getUrl());
		}
	    }			
	    if( wrappedVASTXml != null ) {
		urls.addAll(wrappedVASTXml.getTrackingByType(event));
	    }
	    return urls;
		
	}

	public List<VASTXmlParser1_0.Tracking> getTrackings()
	{
	    waitForWrapper();
	    // Copying first means the wrapped entries added next do not go into this parser's own
	    // field, so repeated calls do not grow it.
	    List<VASTXmlParser1_0.Tracking> trackings = new ArrayList<VASTXmlParser1_0.Tracking>(this.trackings);
	    if( wrappedVASTXml != null ) {
		trackings.addAll(wrappedVASTXml.getTrackings());
	    }
	    return trackings;
	}

	public VASTXmlParser1_0 getWrappedVASTXml()
	{
	    // Returns at once without waiting, so it can be null while the wrapped parser is still
	    // outstanding.
	    return wrappedVASTXml;
	}

	public boolean hasWrapper()
	{
	    return hasWrapper;
	}

    /**
     * Synchronized and calls waitForWrapper, so a caller can hold this parser's lock while
     * sleeping. setWrapper is not synchronized and can still run from another thread.
     */
    public synchronized boolean isReady()
    {
	    waitForWrapper();
	    // With no wrapper this is just ready; with one, it also needs the wrapped parser's
	    // isReady. If the wait was interrupted before setWrapper, wrappedVASTXml is null and
	    // hasWrapper is true, so this returns false.
	    return ready && (wrappedVASTXml != null ? wrappedVASTXml.isReady() : !hasWrapper);
    }
    
    public void setWrapper(final VASTXmlParser1_0 vastWrapper)
    {
        // The only assignment of wrappedVASTXml. Once the given parser reports ready,
        // waitForWrapper stops blocking the getters.
        this.wrappedVASTXml = vastWrapper;
    }
	/**
	 * One tracking URL with its event code. Its constructor also appends the URL to a shared
	 * per-event static list as a side effect.
	 */
	public class Tracking{
		/**
		 * The position in this array is the event code that findEvent returns, so its order must
		 * match the EVENT_ constants below; "midpoint" sits at 4, which is EVENT_MID.
		 */
		public final String[] EVENT_MAPPING = {
				"finalReturn", 
				"impression", 
				"start", 
				"firstQuartile", 
				"midpoint", 
				"thirdQuartile",
				"complete",
				"mute", // sound off
				"unmute", // sound on
				"pause", 
				"resume",
				"fullscreen"
		};
		
	    public static final int EVENT_FINAL_RETURN	= 0x00;
	    public static final int EVENT_IMPRESSION	= 0x01;
	    public static final int EVENT_START			= 0x02;
	    public static final int EVENT_FIRSTQ		= 0x03;
	    public static final int EVENT_MID   		= 0x04;
	    public static final int EVENT_THIRDQ  		= 0x05;
	    public static final int EVENT_COMPLETE		= 0x06;
	    public static final int EVENT_MUTE  		= 0x07;
	    public static final int EVENT_UNMUTE		= 0x08;
	    public static final int EVENT_PAUSE    	    = 0x09;
	    public static final int EVENT_RESUME 		= 0x0a;
	    public static final int EVENT_FULLSCREEN 	= 0x0b;
	    
		private int event;
		private String url;
		
		public Tracking( String sEvent, String url){
                   try {
			// The event is looked up and the url stored before the branches. A null sEvent
			// therefore still yields a Tracking with event -1 and its url, and the
			// NullPointerException from equalsIgnoreCase is only reported.
			this.event = findEvent(sEvent);
			this.url = url;
			// urls of one event are kept as one pipe separated entry
			if(sEvent.equalsIgnoreCase("start"))
                        {
                            // Same accumulation as in readVideoClicks: start URLs u1 then u2 leave
                            // vdTrackStartURLs with the single entry "u1|u2".
                            if(AlberenConstants.vdTrackStartURLs.size() > 0)
                            {
                                String temp=AlberenConstants.vdTrackStartURLs.get(0);
                                temp=temp+"|"+url;
                                AlberenConstants.vdTrackStartURLs.removeAllElements();
                                AlberenConstants.vdTrackStartURLs.add(temp);
                            }
                            else
                                AlberenConstants.vdTrackStartURLs.add(url);
                        }
			else if(sEvent.equalsIgnoreCase("midpoint"))
                        {
                             if(AlberenConstants.vdTrackSecondQUrls.size() > 0)
                            {
                                String temp=AlberenConstants.vdTrackSecondQUrls.get(0);
                                temp=temp+"|"+url;
                                AlberenConstants.vdTrackSecondQUrls.removeAllElements();
                                AlberenConstants.vdTrackSecondQUrls.add(temp);
                            }
                            else
                                AlberenConstants.vdTrackSecondQUrls.add(url);
                        }
			else if(sEvent.equalsIgnoreCase("firstQuartile"))
                        {
                           if(AlberenConstants.vdTrackFirstQUrls.size() > 0)
                            {
                                String temp=AlberenConstants.vdTrackFirstQUrls.get(0);
                                temp=temp+"|"+url;
                                AlberenConstants.vdTrackFirstQUrls.removeAllElements();
                                AlberenConstants.vdTrackFirstQUrls.add(temp);
                            }
                            else
                                AlberenConstants.vdTrackFirstQUrls.add(url);
                        }
			else if(sEvent.equalsIgnoreCase("thirdQuartile"))
                        {
                           if(AlberenConstants.vdTrackMidPointUrls.size() > 0)
                            {
                                String temp=AlberenConstants.vdTrackMidPointUrls.get(0);
                                temp=temp+"|"+url;
                                AlberenConstants.vdTrackMidPointUrls.removeAllElements();
                                AlberenConstants.vdTrackMidPointUrls.add(temp);
                            }
                            else
                                AlberenConstants.vdTrackMidPointUrls.add(url);
                        }

			else if(sEvent.equalsIgnoreCase("complete"))
                        {
                           if(AlberenConstants.vdTrackCompleteUrls.size() > 0)
                            {
                                String temp=AlberenConstants.vdTrackCompleteUrls.get(0);
                                temp=temp+"|"+url;
                                AlberenConstants.vdTrackCompleteUrls.removeAllElements();
                                AlberenConstants.vdTrackCompleteUrls.add(temp);
                            }
                            else
                                AlberenConstants.vdTrackCompleteUrls.add(url);
                        }
			else if(sEvent.equalsIgnoreCase("click"))
			{
			}			
			else if(sEvent.equalsIgnoreCase("mute"))
			{
			}else if(sEvent.equalsIgnoreCase("pause"))
			{
			}
			else if(sEvent.equalsIgnoreCase("fullscreen"))
			{
			}
			else if(sEvent.equalsIgnoreCase("unmute"))
			{
			}
			else if(sEvent.equalsIgnoreCase("resume"))
			{
			}
              	}catch(Exception e){
                 DebugTrack.SendExceptionReport(e.toString(), "Tracking()", "", "", "", "", ClassName, 0);//Adding Exception To Debug Dashboard
              }
		}
		
		/**
		 * Exact, case-sensitive lookup, whereas the constructor's branches ignore case. "Start"
		 * therefore extends the start list but gets event -1, and an unmatched or null name
		 * returns -1.
		 */
		private int findEvent(String sEvent){
                    try {
			for (int i=0;i<EVENT_MAPPING.length;i++){
				if (EVENT_MAPPING[i].equals(sEvent))
					return i;
			}
		}catch(Exception e){
                 DebugTrack.SendExceptionReport(e.toString(), "findEvent()", "", "", "", "", ClassName, 0);//Adding Exception To Debug Dashboard
                }
			return -1;
		}
		
		public int getEvent() {
			return event;
		}
		public String getUrl() {
			return url;
		}
	
	}
	public interface VASTWrapperListener
    {
		public void onVASTWrapperFound(String url);
	}
	
}
