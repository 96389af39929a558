/*
 * Checks that a parse log message logged through log4j with the parse-log marker reaches an
 * appender unchanged, so that whoever consumes the event can read the step, text, path and line.
 * It also checks that the message survives a JSON round trip.
 */
package eu.galriro.check.framework.shallowparser.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.melnevo.commons.JsonRoundTrip;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.appender.AbstractAppender;
import org.apache.logging.log4j.core.config.LoggerConfig;
import org.apache.logging.log4j.core.config.Property;
import org.junit.jupiter.api.Test;

class ParseLogMessageTest {

	@Test
	void consumerOfTheLogEventGetsTheParseLogData() {
		List<LogEvent> events = new ArrayList<>();
		// Each event is stored through toImmutable, so that what is kept does not depend on log4j
		// reusing a mutable event object.
		AbstractAppender appender = new AbstractAppender("parse-log", null, null, true, Property.EMPTY_ARRAY) {
			@Override
			public void append(LogEvent event) {
				events.add(event.toImmutable());
			}
		};
		appender.start();
		LoggerContext context = (LoggerContext) LogManager.getContext(false);
		LoggerConfig root = context.getConfiguration().getRootLogger();
		// Attaching the appender to the root logger's configuration lets it receive the event from
		// LogManager.getLogger().
		root.addAppender(appender, null, null);
		try {
			LogManager.getLogger().error(ParseLogMessage.PARSE_LOG_ENTRY_MARKER,
					new ParseLogMessage("preprocessing", "Unknown macro", "src/a.c", 12));
		} finally {
			// Removing the appender in finally keeps it from collecting events in later tests,
			// even if logging throws.
			root.removeAppender("parse-log");
		}

		assertEquals(1, events.size());
		assertSame(ParseLogMessage.PARSE_LOG_ENTRY_MARKER, events.getFirst().getMarker());
		// The cast works only because the message object is handed to the appender as it was
		// logged.
		ParseLogMessage message = (ParseLogMessage) events.getFirst().getMessage();
		assertEquals("Unknown macro", message.getFormattedMessage());
		assertEquals("src/a.c", message.getUniformPath());
		assertEquals(12, message.getLineNumber());
		assertEquals("preprocessing", message.getParseLogOriginStep());
	}

	@Test
	void comesBackFromJson() throws IOException {
		ParseLogMessage copy = JsonRoundTrip.roundTrip(new ParseLogMessage("preprocessing", "Unknown macro", "src/a.c", 12));

		assertEquals("Unknown macro", copy.getFormattedMessage());
	}
}
