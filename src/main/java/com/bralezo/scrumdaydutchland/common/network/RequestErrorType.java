/*
 * Maps network exception types to user-facing message string resources; GsonRequest looks up a
 * constant by the exception's upper-cased simple class name, so constant names must match exactly.
 */
package com.bralezo.scrumdaydutchland.common.network;

import com.bralezo.scrumdaydutchland.R;

public enum RequestErrorType {

    CONNECTEXCEPTION(R.string.err_connect_exception),
    UNKNOWNHOSTEXCEPTION(R.string.err_unknown_host_exception),
    SSLEXCEPTION(R.string.err_ssl_exception),
    SOCKETTIMEOUTEXCEPTION(R.string.err_socket_timeout_exception),
    SSLHANDSHAKEEXCEPTION(R.string.err_ssl_handshake_exception)
    ;

    /**
     * Every constant's constructor overwrites this zero.
     */
    private int messageResId = 0;

    RequestErrorType(int messageResId){
        this.messageResId = messageResId;
    }

    public int getMessageResId(){
        return messageResId;
    }
	
}
