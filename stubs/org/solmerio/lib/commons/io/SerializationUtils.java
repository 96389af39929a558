/* A small stand-in for the commons library org.solmerio.lib.commons, written from its callers here. */
package org.solmerio.lib.commons.io;

import java.io.NotSerializableException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/** Helpers for classes that refuse Java serialization. */
public class SerializationUtils {

	/** Refuses to write an object. */
	public static void unsupportedWriteObject(ObjectOutputStream out, String message) throws NotSerializableException {
		throw new NotSerializableException(message);
	}

	/** Refuses to read an object. */
	public static void unsupportedReadObject(ObjectInputStream in, String message) throws NotSerializableException {
		throw new NotSerializableException(message);
	}
}
