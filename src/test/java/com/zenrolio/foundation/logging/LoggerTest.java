/*
 * Feeds a LogFacade through a Logger with a ThresholdLevels filter into a writer that records only
 * level names, checking that a Warn threshold passes WARN alone and a Debug threshold passes DEBUG
 * and INFO.
 */
package com.zenrolio.foundation.logging;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class LoggerTest
{
	private final List<String> written = new ArrayList<String>();

	private final LogWriter writer = new LogWriter()
	{
		@Override
		public void write(String sourceName, String context, String level, String format, Object... args)
		{
			// Only the level is kept, so the assertions test which calls got through, not how
			// messages are formatted.
			written.add(level);
		}
	};

	@Test
	public void writesOnlyLevelsFromTheThresholdUp()
	{
		LogFacade log = new LogFacade(new Logger("test", new ThresholdLevels("test", LogLevel.Warn), writer));

		log.debug("debug");
		log.info("info");
		log.warn("warn");

		assertEquals(1, written.size());
		assertEquals("WARN", written.get(0));
	}

	@Test
	public void debugThresholdWritesDebugAndInfo()
	{
		LogFacade log = new LogFacade(new Logger("test", new ThresholdLevels("test", LogLevel.Debug), writer));

		log.debug("debug");
		log.info("info %s", "x");

		assertEquals(2, written.size());
		assertEquals("DEBUG", written.get(0));
		assertEquals("INFO", written.get(1));
	}
}
