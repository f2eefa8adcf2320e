/*
 * An IOException subtype that only carries a message string.
 */
package com.albetia.utils.tools.base64;

import java.io.IOException;

public class CEFormatException extends IOException {

	public CEFormatException(String message) {
		super(message);
	}
}
