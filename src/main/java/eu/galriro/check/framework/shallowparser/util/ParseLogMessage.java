package eu.galriro.check.framework.shallowparser.util;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import org.apache.logging.log4j.Marker;
import org.apache.logging.log4j.MarkerManager;
import org.apache.logging.log4j.message.Message;
import org.solmerio.lib.commons.test.IndexValueClass;

/**
 * A log4j message that carries parse log data as well as text, so the file, line and origin step
 * stay available to whatever consumes the log event. Log it with PARSE_LOG_ENTRY_MARKER.
 */
@IndexValueClass
public class ParseLogMessage implements Message {
	/** Marker used when writing logs which contain {@link ParseLogMessage}s */
	public static final Marker PARSE_LOG_ENTRY_MARKER = MarkerManager.getMarker("parse-log");

	/**
	 * Name of the parse log origin step where the record was added. This is
	 * needed when merging parse logs of several files to indicate in which
	 * context the log entry was generated.
	 */
	@JsonProperty
	private final String parseLogOriginStep;

	/** The actual record message. */
	@JsonProperty
	private final String message;

	/** The path to the file that this parse log record was about. */
	@JsonProperty
	private final String uniformPath;

	/** The line number that this parse log record was about. */
	@JsonProperty
	private final int lineNumber;

	/**
	 * Jackson calls this constructor when reading a stored entry. The four arguments are stored
	 * unchecked, so any of the strings may be null.
	 */
	@JsonCreator
	public ParseLogMessage(@JsonProperty String parseLogOriginStep, @JsonProperty String message,
			@JsonProperty String uniformPath, @JsonProperty int lineNumber) {
		this.parseLogOriginStep = parseLogOriginStep;
		this.message = message;
		this.uniformPath = uniformPath;
		this.lineNumber = lineNumber;
	}

	@Override
	public String getFormattedMessage() {
		return message;
	}

	@Override
	public String getFormat() {
		// There is no format pattern, because the text is stored already formatted.
		return "";
	}

	@Override
	public String[] getParameters() {
		// The only parameter is the message itself, so the text still reaches consumers that read
		// parameters.
		return new String[] { message };
	}

	@Override
	public Throwable getThrowable() {
		// Parse log entries never carry an exception.
		return null;
	}

	public String getParseLogOriginStep() {
		return parseLogOriginStep;
	}

	public String getUniformPath() {
		return uniformPath;
	}

	public int getLineNumber() {
		return lineNumber;
	}
}
