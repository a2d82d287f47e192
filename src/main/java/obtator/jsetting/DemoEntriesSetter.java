/*
 * Rewrites the "demo" section of the given INI file with the link texts of a LinkEntries, numbered
 * from 1 in iteration order.
 */
package obtator.jsetting;

import java.util.Iterator;

import obtator.jclient.login.LinkEntries;
import obtator.jutils.StringUtils;

final class DemoEntriesSetter implements Runnable
{
	DemoEntriesSetter(String fileName, LinkEntries linkEntries)
	{
		this.fileName = fileName;
		this.linkEntries = linkEntries;
	}

	public void run()
	{
		JtsIniSettings settings = new JtsIniSettings();
		boolean loaded = settings.load(this.fileName);
		
		StringUtils[] controlFlowKeys = JtsIniSettings.getControlFlowKeys();
		
		int index = loaded ? 1 : 0;
		if( controlFlowKeys != null )
		{
			// With control-flow keys present, a failed load aborts. Otherwise the old demo section
			// is removed and numbering restarts at zero.
			if( !loaded )
				return;
			settings.remove("demo");
			index = 0;
		}

		final String   demolevel = "demo";
		for( Iterator _it = this.linkEntries.getLinkTexts().iterator(); _it.hasNext(); )
		{
			// The counter is pre-incremented, so texts A and B are stored as 1=A and 2=B.
			settings.setString( demolevel, ++index + "", (String) _it.next());
			// Without control-flow keys, the loop returns after the first entry and the file is
			// never saved.
			if( controlFlowKeys == null )
				return;
		}
		JtsIniSettings.saveFile(settings, this.fileName);
	}

	final LinkEntries linkEntries;
	final String fileName;
}
