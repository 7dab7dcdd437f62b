/*
 * Checked exception for encryption and decryption failures, built from either a cause or a
 * message.
 */
package com.obvitec.app.wordbang.util.encrypt;

public class WdbEncryptException extends Exception {
    private static final long serialVersionUID = 1L;

    public WdbEncryptException(Throwable e) {
        super(e);
    }
    public WdbEncryptException(String message) {
        super(message);
    }
}
