/*
 * An IOException subtype with no message and no members of its own.
 */
package com.albetia.utils.tools.base64;

import java.io.IOException;

public class CEStreamExhausted extends IOException {

}
