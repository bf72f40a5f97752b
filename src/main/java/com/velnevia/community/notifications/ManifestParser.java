/*
 * A SAX handler that builds a map from item id to NotificationDispatcher while a manifest XML is
 * being parsed. The id, handler and desc attributes of each item element fill one new dispatcher.
 * The caller reads the map with getHandlers after the parse ends. The document and end callbacks
 * only pass through to DefaultHandler.
 */
package com.velnevia.community.notifications;

import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import com.velnevia.community.notifications.message.NotificationDispatcher;

public class ManifestParser extends DefaultHandler
{
	HashMap<String, NotificationDispatcher> handlers = new HashMap<String, NotificationDispatcher> ();

	public HashMap<String, NotificationDispatcher> getHandlers()
	{
		return handlers;
	}

	@Override
	public void endDocument() throws SAXException
	{
		super.endDocument ();
	}

	@Override
	public void endElement(String uri , String localName , String qName) throws SAXException
	{
		super.endElement (uri , localName , qName);
	}

	@Override
	public void startDocument() throws SAXException
	{
		super.startDocument ();
	}

	@Override
	public void startElement(String uri , String localName , String qName , Attributes attributes)
	{
		// Element names are matched on qName without regard to case, and other elements are
		// ignored. A repeated id replaces the earlier dispatcher in the map.
		if(qName.equalsIgnoreCase ("item"))
		{
			// A missing attribute gives null, so an item without an id is stored under a null key.
			String id = attributes.getValue ("id");
			String handlerName = attributes.getValue ("handler");
			String name = attributes.getValue ("desc");

			NotificationDispatcher dispatcher = new NotificationDispatcher ();
			dispatcher.setName (name);
			dispatcher.setHandlerName (handlerName);
			dispatcher.setTag (id);

			handlers.put (id , dispatcher);
		}
	}
}
