/*
 * Keeps the search history as strings in the public history list, read from config/history.xml
 * under the app data path when the store is built. It can copy the entries into a
 * SearchHistoryAdapter and write them back as XML: a baiduimage root with one history element per
 * entry, in list order. Parse and write errors are printed; a failed load keeps the entries read
 * so far, and a failed save returns false.
 */
package unnamed;

import android.content.Context;
import android.util.Xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public final class SearchHistoryStore
{
	public ArrayList history = new ArrayList();
	private File historyFile;
	
	public SearchHistoryStore(Context context)
	{
		String filePathPrefix = FileUtils.getAppDataPath(context);
        historyFile = FileUtils.getOrCreateFile(filePathPrefix + 
        		"config/history.xml");
        
        // The file is parsed only if it exists.
        if(this.historyFile.exists() == true)
    		this.loadFromFile(this.historyFile);
	}
	
	private void loadFromFile(File file)
	{
		
		XmlPullParser parser = Xml.newPullParser();
		try (FileInputStream in = new FileInputStream(file)) {
			parser.setInput(in, "UTF-8");
			// The loop walks parser events until the end of the document and acts only on start
			// tags.
			for (int eventTag = parser.getEventType(); eventTag != XmlPullParser.END_DOCUMENT; eventTag = parser.next()) {
				switch (eventTag) {
				default:
					break;
				case XmlPullParser.START_TAG:
					String tagName = parser.getName();
					// The tag name is matched ignoring case, so "History" is read as well.
					if(tagName.equalsIgnoreCase("history") == true)
					{
						String text = parser.nextText();
						Logger.notice("SearchHistoryData", "text:" + text);
						this.history.add(text);
					}
					break;
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public final void populateAdapter(SearchHistoryAdapter searchHistoryAdapter)
	{
		// The adapter is emptied first, so repeated calls do not duplicate entries.
		searchHistoryAdapter.clearItems();
		
		for(int i = 0; i < this.history.size(); i++)
		{
			searchHistoryAdapter.addItem((String)(this.history.get(i)));
		}
	}
	
	public final boolean saveToFile()
	{
		XmlSerializer serializer;
		FileWriter writer = null;
		
		// A missing file is created first, and if that fails nothing is written.
		if(this.historyFile.exists() == false)
		{
			try {
				this.historyFile.createNewFile();
			} catch (IOException e2) {
				e2.printStackTrace();
				return false;
			}
		}
		
		
		serializer = Xml.newSerializer();
		try {
			writer = new FileWriter(this.historyFile);
			serializer.setOutput(writer);
			// The XML declaration names UTF-8 and marks the document standalone.
			serializer.startDocument("UTF-8", true);
			serializer.startTag(null, "baiduimage");
			for(int i = 0; i < this.history.size(); i++)
			{
				serializer.startTag(null, "history");
				serializer.text((String)(this.history.get(i)));
				serializer.endTag(null, "history");
			}
			serializer.endTag(null, "baiduimage");
			serializer.endDocument();
			writer.flush();
			writer.close();
			writer = null;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			return false;
		} catch (IllegalStateException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		
		// True only after the whole document has been written, flushed and closed.
		return true;
	}
}
