package com.melnevo.commons;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fasterxml.jackson.databind.MapperFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.json.JsonMapper;
import com.fasterxml.jackson.module.paramnames.ParameterNamesModule;

import java.io.IOException;

/** The Jackson mapper that the stored classes are meant for: it sees only what is annotated. */
public class JsonRoundTrip {

	/** The mapper, as the README sets it up. */
	public static final ObjectMapper MAPPER = JsonMapper.builder().addModule(new ParameterNamesModule())
			.disable(MapperFeature.AUTO_DETECT_FIELDS, MapperFeature.AUTO_DETECT_GETTERS,
					MapperFeature.AUTO_DETECT_IS_GETTERS, MapperFeature.AUTO_DETECT_SETTERS,
					MapperFeature.AUTO_DETECT_CREATORS)
			.build();

	/** Writes the value as JSON, reads it back, checks that every stored field came back and returns the copy. */
	@SuppressWarnings("unchecked")
	public static <T> T roundTrip(T value) throws IOException {
		// Reads back into the value's runtime class, so a subclass is restored as itself.
		T copy = (T) MAPPER.readValue(MAPPER.writeValueAsString(value), value.getClass());
		// Compares JSON trees, not objects, so only annotated members are checked, and classes
		// without equals can be tested too.
		assertEquals(MAPPER.valueToTree(value), MAPPER.valueToTree(copy));
		return copy;
	}
}
