/*
 * Lazily creates one registry that parses NotificationManifest.xml from the app's assets into a
 * map from type string to NotificationDispatcher, then answers lookups by type. getInstance checks
 * without locking, and initInstance checks again under the class lock, so the constructor runs at
 * most once. The first Context passed is the one whose assets are read.
 */
package com.velnevia.community.notifications;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

import com.velnevia.community.notifications.message.NotificationDispatcher;

public class NotificationRegistry
{

	final String fileName = "NotificationManifest.xml";
	HashMap<String, NotificationDispatcher> handlers = new HashMap<String, NotificationDispatcher> ();

	static NotificationRegistry instance;

	NotificationRegistry(Context context)
	{
		loadManifest (context);
	}

	public static NotificationRegistry getInstance(Context context)
	{
		if(instance == null)
		{
			initInstance (context);
		}
		return instance;
	}

	synchronized private static void initInstance(Context context)
	{
		if(instance == null)
		{
			instance = new NotificationRegistry (context);
		}
	}

	/**
	 * 根据 Type 类型，查找对应的消息处理器
	 */
	public NotificationDispatcher getHandler(String type)

	{
		NotificationDispatcher handler = null;
		// Returns null when the type is unknown or when the manifest failed to load, since the map
		// then stays empty.
		if(handlers != null && handlers.containsKey (type))
		{
			handler = handlers.get (type);
		}
		return handler;
	}

	/**
	 * 加载解析主配置文件
	 */
	void loadManifest(Context context)
	{
		// Any parse or I/O failure is printed and swallowed, which leaves the initial empty map in
		// place, so every lookup returns null.
		try
		{
			InputStream stream = context.getAssets ().open (fileName);
			SAXParserFactory parserFactory = SAXParserFactory.newInstance ();
			SAXParser parser = parserFactory.newSAXParser ();
			ManifestParser xmlParser = new ManifestParser ();
			parser.parse (stream , xmlParser);
			stream.close ();
			// The map is assigned only after a full parse, so a parse that throws midway never
			// replaces the empty map.
			handlers = xmlParser.getHandlers ();

		}
		catch(ParserConfigurationException e)
		{
			e.printStackTrace ();
		}
		catch(SAXException e)
		{
			e.printStackTrace ();
		}
		catch(IOException e)
		{
			e.printStackTrace ();
		}
	}
}
